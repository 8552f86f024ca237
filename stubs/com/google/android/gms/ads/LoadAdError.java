// Stand-in for the AdMob SDK's LoadAdError: the error every load reports here.
package com.google.android.gms.ads;

/**
 * Error of a failed load.
 */
public class LoadAdError extends AdError {

    /** Code of a request that got no ad. */
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /**
     * The "no fill" error that every load in this stand-in reports.
     */
    public static LoadAdError noFill() {
        return new LoadAdError(NO_FILL, "No fill (stand-in SDK, no network)");
    }
}
