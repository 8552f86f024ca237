// Stand-in for the AdMob SDK's AdSize: the banner size the app asks for.
package com.google.android.gms.ads;

/**
 * Size of a banner.
 */
public final class AdSize {

    /** The standard 320x50 banner. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
