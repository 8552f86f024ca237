// Stand-in for the AdMob SDK's MediaContent: the media of a native ad (never produced here).
package com.google.android.gms.ads;

/**
 * Media of a native ad.
 */
public interface MediaContent {
}
