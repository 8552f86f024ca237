// Stand-in for the AdMob SDK's AdError: a code and a message.
package com.google.android.gms.ads;

/**
 * An ad error with a code and a readable message.
 */
public class AdError {

    private final int code;
    private final String message;

    /**
     * The code is used only by toString; unlike AdMob's AdError there is no getCode, domain or
     * cause.
     */
    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
