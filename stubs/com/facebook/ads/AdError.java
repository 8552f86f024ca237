// Stand-in for the Audience Network SDK's AdError: the message of a failed load.
package com.facebook.ads;

/**
 * An ad error.
 */
public class AdError {

    /** The error every load in this stand-in reports. */
    public static final AdError NO_FILL = new AdError("No fill (stand-in SDK, no network)");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Only a message is kept; the Audience Network SDK's AdError also offers getErrorCode.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
