// Stand-in for the Audience Network SDK's MediaView: an empty FrameLayout, the media or icon view of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Plain FrameLayout so layouts can inflate it.
 */
public class MediaView extends FrameLayout {

    /**
     * Shows nothing, unlike the SDK's view, which renders the ad's media.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
