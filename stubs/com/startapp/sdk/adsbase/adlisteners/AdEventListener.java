// Stand-in for the StartApp SDK's AdEventListener: result of an ad load.
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

/**
 * Receives the result of a load; under this stand-in always onFailedToReceiveAd.
 */
public interface AdEventListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
