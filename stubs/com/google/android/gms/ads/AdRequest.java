// Stand-in for the AdMob SDK's AdRequest: an empty request object; nothing is ever sent.
package com.google.android.gms.ads;

/**
 * An ad request; carries no targeting.
 */
public class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an empty request.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
