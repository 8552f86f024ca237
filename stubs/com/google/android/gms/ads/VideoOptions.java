// Stand-in for the AdMob SDK's VideoOptions: video options of native ads, which never load here.
package com.google.android.gms.ads;

/**
 * Video playback options of native ads.
 */
public class VideoOptions {

    private VideoOptions() {
    }

    /**
     * Builds the options.
     */
    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
