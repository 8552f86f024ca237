// Stand-in for the StartApp SDK's NativeAdDetails: one loaded native ad (never produced here,
// since every load reports no fill).
package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Assets of one native ad.
 */
public interface NativeAdDetails {

    String getTitle();

    String getDescription();

    boolean isApp();

    Bitmap getImageBitmap();

    Bitmap getSecondaryImageBitmap();

    void registerViewForInteraction(View view);
}
