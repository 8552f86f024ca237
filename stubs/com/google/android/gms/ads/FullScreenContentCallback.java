// Stand-in for the AdMob SDK's FullScreenContentCallback: show events of a full-screen ad.
package com.google.android.gms.ads;

/**
 * Receives show events of a full-screen ad; all no-ops by default.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
