// Stand-in for the StartApp SDK's NativeAdPreferences: options of a native ad load, which never
// fills here, so they go unused.
package com.startapp.sdk.ads.nativead;

/**
 * Options of a native load: bitmap download and image sizes.
 */
public class NativeAdPreferences {

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }

    public NativeAdPreferences setSecondaryImageSize(int size) {
        return this;
    }
}
