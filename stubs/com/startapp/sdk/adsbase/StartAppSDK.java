// Stand-in for the StartApp SDK's StartAppSDK: initialisation; does nothing here.
package com.startapp.sdk.adsbase;

import android.content.Context;

/**
 * SDK entry point.
 */
public final class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
