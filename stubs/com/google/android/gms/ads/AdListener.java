// Stand-in for the AdMob SDK's AdListener: callbacks of an ad load; all no-ops by default.
package com.google.android.gms.ads;

/**
 * Receives ad events. Under this stand-in only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
