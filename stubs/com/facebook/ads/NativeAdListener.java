// Stand-in for the Audience Network SDK's NativeAdListener: callbacks of a native ad load.
package com.facebook.ads;

/**
 * Receives native ad events. Under this stand-in only onError is ever called.
 */
public interface NativeAdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
