// Stand-in for the Audience Network SDK's AdOptionsView: an empty FrameLayout in place of the
// ad choices icon.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The ad choices view of a native ad; empty here.
 */
public class AdOptionsView extends FrameLayout {

    /**
     * Ignores both ad arguments; the SDK's view shows the AdChoices icon.
     */
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
