// Stand-in for the Audience Network SDK's AdError: a code and a message.
package com.facebook.ads;

/**
 * An ad error.
 */
public class AdError {

    /** The error every load in this stand-in reports. */
    public static final AdError NO_FILL = new AdError(1001, "No fill (stand-in SDK, no network)");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
