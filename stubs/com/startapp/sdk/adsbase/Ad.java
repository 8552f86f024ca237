// Stand-in for the StartApp SDK's Ad: base of its ad objects, with the last error message.
package com.startapp.sdk.adsbase;

/**
 * An ad object; after a failed load getErrorMessage tells why.
 */
public abstract class Ad {

    /** The message every load in this stand-in reports. */
    protected static final String NO_FILL = "No fill (stand-in SDK, no network)";

    protected String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
