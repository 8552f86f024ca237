// Stand-in for the MoPub SDK's MoPubStaticNativeAdRenderer: the renderer of static native ads,
// which never load here, so it draws nothing.
package com.mopub.nativeads;

/**
 * Renderer of static native ads.
 */
public class MoPubStaticNativeAdRenderer {

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
