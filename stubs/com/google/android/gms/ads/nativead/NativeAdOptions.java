// Stand-in for the AdMob SDK's NativeAdOptions: options of native ad requests, which never load
// here.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

/**
 * Options of native ad requests.
 */
public class NativeAdOptions {

    private NativeAdOptions() {
    }

    /**
     * Builds the options.
     */
    public static class Builder {

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
