// Stand-in for the AdMob SDK's native NativeAd: the assets of a loaded native ad. No instance is
// ever produced here, since every load reports no fill.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/**
 * A loaded native ad and its text and image assets.
 */
public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract Image getIcon();

    public abstract MediaContent getMediaContent();

    public abstract void destroy();

    /**
     * An image asset.
     */
    public abstract static class Image {

        public abstract Drawable getDrawable();
    }

    /**
     * Receives a loaded native ad.
     */
    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
