// Stand-in for the MoPub SDK's NativeErrorCode: why a native request failed.
package com.mopub.nativeads;

/**
 * Native request failure reasons; this stand-in only ever reports NETWORK_NO_FILL.
 */
public enum NativeErrorCode {
    NETWORK_NO_FILL
}
