// Stand-in for the StartApp SDK's StartAppAd: full-screen ad; no network, every load reports no
// fill and nothing is shown.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

/**
 * A full-screen ad. loadAd calls onFailedToReceiveAd and showAd calls adNotDisplayed, each on the
 * main looper.
 */
public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    /**
     * Turns off the splash ad; there is none here.
     */
    public static void disableSplash() {
    }

    public void loadAd(AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            errorMessage = NO_FILL;
            if (listener != null) {
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public boolean showAd(AdDisplayListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.adNotDisplayed(this);
            }
        });
        return false;
    }
}
