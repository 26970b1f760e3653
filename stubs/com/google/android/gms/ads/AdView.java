/*
 * Stand-in written for this project: there is no ad network here and no registry serves the Google
 * Mobile Ads SDK in a form this build can use. Only the members the app calls exist. It serves no
 * ad and calls no listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty banner view: it stays blank and loadAd never reports anything.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * Serves no ad and calls no listener.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
