/*
 * Adds AdMob banner and interstitial ads to activities that extend this one. admobBanner builds a
 * banner sized to the screen width, starts its load and places it in the given container, which is
 * made visible once an ad arrives. For interstitials, loadADS or admobCreateOrLoadInterstitial
 * starts a background load that fills mInterstitialAd. showInterstitialAd shows that ad if one is
 * ready and otherwise starts a load, so a call made before any load has finished shows nothing.
 * The banner held in mAdView is destroyed in onDestroy.
 */
package com.oblenia.conversation.parent;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.oblenia.conversation.common.Config;
import com.oblenia.conversation.util.Connectivity;
import com.oblenia.conversation.util.StorageUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Every ad path is skipped when the stored flag under "com.oblenia.conversation" is true or there
 * is no connection. The flag defaults to false when absent, so ads run until it is stored as true.
 */
public class ADSActivity extends AppCompatActivity {

    protected static String TAG = ADSActivity.class.getName();
    /**
     * Stays null when admobBanner skips the banner, which is why onDestroy checks it before
     * destroying.
     */
    private AdView mAdView;
    /**
     * Null until a load succeeds, and set back to null when a load fails or the ad is shown, so
     * each loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;

    protected void loadADS(Context context) {
        admobCreateOrLoadInterstitial(context);
    }

    /**
     * adsView is only ever made visible here, on a successful load; a skipped or failed banner
     * leaves its visibility as the caller set it. Any exception is printed and the screen goes on
     * without a banner.
     */
    protected void admobBanner(Context context, LinearLayout adsView) {
        try {
            if (!StorageUtil.loadBool(this, "com.oblenia.conversation", false)) {
                if (Connectivity.isConnected(context)) {
                    mAdView = new AdView(context);
                    mAdView.setAdSize(getAdSize());
                    mAdView.setAdUnitId(Config.ADMOB_BANNER_ADS_ID);

                    mAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            adsView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            // A failed load starts a new request on the same view straight away.
                            mAdView.loadAd(new AdRequest.Builder().build());
                        }
                    });

                    mAdView.loadAd(new AdRequest.Builder().build());
                    // Clearing the container first means calling this again leaves a single banner
                    // in it, not a stack of them.
                    adsView.removeAllViews();
                    adsView.addView(mAdView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an anchored adaptive banner size as wide as the display in dp, for the current
     * orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates: 1080 px at density 2.75 gives 392.7, so the banner is 392 dp wide.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * InterstitialAd.load is asynchronous, so this returns before mInterstitialAd is set; the
     * callbacks write the field later on the main thread.
     */
    protected void admobCreateOrLoadInterstitial(Context context) {
        try {
            if (!StorageUtil.loadBool(this, "com.oblenia.conversation", false)) {
                if (Connectivity.isConnected(context)) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(context, Config.ADMOB_INTER_ADS_ID, adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            mInterstitialAd = null;
                        }
                    });
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * When no ad is loaded yet, this only requests one, and a later call shows it. The connection
     * is checked again here because the ad may have loaded while online.
     */
    protected void showInterstitialAd() {
        if (!StorageUtil.loadBool(this, "com.oblenia.conversation", false)) {
            if (Connectivity.isConnected(getBaseContext())) {
                if (mInterstitialAd != null) {
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            // Clearing the field as soon as the ad appears makes the next call
                            // load a fresh ad rather than show this one again.
                            mInterstitialAd = null;
                        }
                    });
                    mInterstitialAd.show(this);
                } else {
                    admobCreateOrLoadInterstitial(this);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null)
            mAdView.destroy();

        super.onDestroy();
    }
}
