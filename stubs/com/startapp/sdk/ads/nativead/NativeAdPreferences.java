// Stand-in for the StartApp SDK's NativeAdPreferences: options of a native ad load.
package com.startapp.sdk.ads.nativead;

/**
 * Options of a native load: bitmap download and image sizes.
 */
public class NativeAdPreferences {

    private boolean autoBitmapDownload;
    private int primaryImageSize;
    private int secondaryImageSize;

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        this.autoBitmapDownload = autoBitmapDownload;
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        primaryImageSize = size;
        return this;
    }

    public NativeAdPreferences setSecondaryImageSize(int size) {
        secondaryImageSize = size;
        return this;
    }
}
