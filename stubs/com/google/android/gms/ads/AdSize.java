/*
 * Stand-in written for this project: there is no ad network here and no registry serves the Google
 * Mobile Ads SDK in a form this build can use. Only the members the app calls exist. It serves no
 * ad and calls no listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    // The height of a standard banner, in dp.
    private static final int BANNER_HEIGHT = 50;

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Keeps the given width (dp) with a standard banner height.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT);
    }

    // Not called by the app; they make the kept size readable.
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
