/*
 * Creates a new banner view on each call and swaps it in, so repeated calls drop the earlier
 * banner.
 */
package com.fenmelio.fmradio.myanmarradiolive.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenmelio.fmradio.myanmarradiolive.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Banner ads.
 */
public class AdUtils {

    /**
     * Loads an AdMob banner into the container, replacing what it held.
     */
    public static void loadBannerAd(Activity activity, ViewGroup container) {
        // A null container is ignored, so callers whose layout has no banner slot need no check.
        if (container == null) return;
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.admob_banner_id));
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
