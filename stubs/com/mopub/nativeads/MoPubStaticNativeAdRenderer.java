// Stand-in for the MoPub SDK's MoPubStaticNativeAdRenderer: draws static native ads through a
// ViewBinder (never called here, since no ad loads).
package com.mopub.nativeads;

/**
 * Renderer of static native ads.
 */
public class MoPubStaticNativeAdRenderer {

    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public ViewBinder getViewBinder() {
        return viewBinder;
    }
}
