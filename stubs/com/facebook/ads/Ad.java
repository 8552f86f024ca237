// Stand-in for the Audience Network SDK's Ad: what every ad object has.
package com.facebook.ads;

/**
 * An ad object with a placement id.
 */
public interface Ad {

    String getPlacementId();
}
