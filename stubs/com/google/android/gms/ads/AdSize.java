/*
 * Stand-in written for this project: there is no ad network here and no registry serves the Google
 * Mobile Ads SDK in a form this build can use. Only the members the app calls exist. It serves no
 * ad and calls no listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /**
     * The size is not kept: no ad is ever laid out in it.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
