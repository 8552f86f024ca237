// Stand-in for the MoPub SDK's native NativeAd: a loaded native ad. No instance is ever produced
// here, since every request reports no fill.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A loaded native ad and the calls that draw it.
 */
public abstract class NativeAd {

    public abstract String getAdUnitId();

    public abstract View createAdView(Context context, ViewGroup parent);

    public abstract void prepare(View view);

    public abstract void renderAdView(View view);
}
