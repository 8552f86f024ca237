// Stand-in for the MoPub SDK's RequestParameters: the parameters of a native request, which never
// loads here.
package com.mopub.nativeads;

import java.util.EnumSet;

/**
 * Parameters of a native request.
 */
public class RequestParameters {

    private RequestParameters() {
    }

    /**
     * Assets of a native ad.
     */
    public enum NativeAdAsset {
        TITLE, TEXT, CALL_TO_ACTION_TEXT, MAIN_IMAGE, ICON_IMAGE, STAR_RATING
    }

    /**
     * Builds the parameters.
     */
    public static class Builder {

        public Builder desiredAssets(EnumSet<NativeAdAsset> assets) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
