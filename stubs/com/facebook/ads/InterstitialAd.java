// Stand-in for the Audience Network SDK's InterstitialAd: no network; every load reports no fill
// and nothing is shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. loadAd calls the configured listener's onError on the main looper.
 */
public class InterstitialAd implements Ad {

    private final String placementId;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /**
     * Unlike the Audience Network SDK, which fetches an ad over the network, this never loads one:
     * it posts onError with NO_FILL to the main looper, so listeners run only when that looper is
     * idled.
     */
    public void loadAd(InterstitialLoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.listener != null) {
                config.listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    /**
     * Shows nothing, as no ad is ever loaded.
     */
    public boolean show() {
        return false;
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * A built load configuration.
     */
    public static final class InterstitialLoadAdConfig {

        final AbstractAdListener listener;

        InterstitialLoadAdConfig(AbstractAdListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Collects the listener of a load.
     */
    public static class InterstitialAdLoadConfigBuilder {

        private AbstractAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(AbstractAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
