// Stand-in for the Audience Network SDK's NativeAdBase: native ad with its load config builder;
// no network, every load reports no fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A native ad. loadAd calls the configured listener's onError on the main looper; the asset
 * getters return null as nothing is ever loaded.
 */
public abstract class NativeAdBase implements Ad {

    private final String placementId;

    protected NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /**
     * No network: onError with NO_FILL is posted to the main looper, so it runs only once that
     * looper is idled.
     */
    public void loadAd(NativeLoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.listener != null) {
                config.listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public void downloadMedia() {
    }

    public void unregisterView() {
    }

    /**
     * Releases the ad; nothing is held, as no ad is ever loaded.
     */
    public void destroy() {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    /**
     * Which media a load fetches up front.
     */
    public enum MediaCacheFlag {
        NONE
    }

    /**
     * A built load configuration.
     */
    public static final class NativeLoadAdConfig {

        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Collects the listener and media flag of a load.
     */
    public static class NativeAdLoadConfigBuilder {

        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The flag is ignored, and MediaCacheFlag has only NONE here, unlike the SDK's enum, which
         * also has ALL.
         */
        public NativeAdLoadConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) {
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
