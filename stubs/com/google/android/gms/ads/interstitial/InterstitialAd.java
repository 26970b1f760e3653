/*
 * Stand-in written for this project: there is no ad network here and no registry serves the Google
 * Mobile Ads SDK in a form this build can use. Only the members the app calls exist. It serves no
 * ad and calls no listener.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {

    /**
     * Loads nothing and calls nothing, so the callback never receives an ad.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
