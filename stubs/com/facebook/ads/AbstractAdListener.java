// Stand-in for the Audience Network SDK's AbstractAdListener: interstitial callbacks, all no-ops
// by default.
package com.facebook.ads;

/**
 * Receives interstitial events. Under this stand-in only onError is ever called.
 */
public abstract class AbstractAdListener {

    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
