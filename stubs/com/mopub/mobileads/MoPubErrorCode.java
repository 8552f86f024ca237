// Stand-in for the MoPub SDK's MoPubErrorCode: why an interstitial failed.
package com.mopub.mobileads;

/**
 * Interstitial failure reasons; this stand-in only ever reports NO_FILL.
 */
public enum MoPubErrorCode {
    NO_FILL
}
