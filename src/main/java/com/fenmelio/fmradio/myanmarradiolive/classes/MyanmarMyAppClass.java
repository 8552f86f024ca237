/*
 * Each getter reads its string resource again on every call and caches nothing, so the values
 * always follow the current resources. No state is kept in the application object itself.
 */
package com.fenmelio.fmradio.myanmarradiolive.classes;

import android.app.Application;

import com.fenmelio.fmradio.myanmarradiolive.R;

/**
 * The application. Ad unit ids, the StartApp id, the app-open value and the toolbar link are read
 * from string resources; a missing one throws Resources.NotFoundException, which callers catch.
 */
public class MyanmarMyAppClass extends Application {

    public String getAdmobNativeId() {
        // CategoryFragment catches the NotFoundException from this getter and from the Facebook
        // one, and then shows the list without ad rows.
        return getString(R.string.admob_native_id);
    }

    public String getFacebookNativeId() {
        return getString(R.string.facebook_native_id);
    }

    public String getMoPubNativeId() {
        return getString(R.string.mopub_native_id);
    }

    public String getAdMobInterstitialId() {
        return getString(R.string.admob_interstitial_id);
    }

    public String getFacebookInterstitialId() {
        return getString(R.string.facebook_interstitial_id);
    }

    public String getMoPubInterstitialId() {
        return getString(R.string.mopub_interstitial_id);
    }

    public String getStartAppId() {
        return getString(R.string.startapp_id);
    }

    public String getAppOpen() {
        return getString(R.string.app_open);
    }

    public String getToolbarLinkUrl() {
        return getString(R.string.toolbar_link_url);
    }
}
