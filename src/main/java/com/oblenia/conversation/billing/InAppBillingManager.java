package com.oblenia.conversation.billing;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.oblenia.conversation.R;
import com.oblenia.conversation.util.MUtil;
import com.oblenia.conversation.util.StorageUtil;

import java.util.Collections;
import java.util.List;

/**
 * Sells the one in-app product that removes the ads, over Google Play Billing. The connection
 * follows the observed lifecycle: it opens in onCreate and closes in onDestroy. The only thing that
 * stores the "com.oblenia.conversation" flag (which ADSActivity reads) is a purchase Play reports
 * as PURCHASED for that product.
 */
public class InAppBillingManager implements DefaultLifecycleObserver, PurchasesUpdatedListener {

    public static final String SKU_REMOVE_ADS = "remove_ads";

    private static final String PURCHASED_KEY = "com.oblenia.conversation";

    private final Context context;
    private BillingClient billingClient;

    public InAppBillingManager(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // A client that was ended cannot connect again, so each start builds a new one.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // purchase() reports the service as unavailable until the next start.
                }
            });
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Looks up the product and opens Play's purchase screen for it. Without a connected billing
     * service (no Play Store) it only shows the billing_unavailable toast.
     */
    public void purchase(final Activity activity) {
        if (billingClient == null || !billingClient.isReady()) {
            MUtil.toastMessage(activity, activity.getString(R.string.billing_unavailable));
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(SKU_REMOVE_ADS))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                        || skuDetailsList == null || skuDetailsList.isEmpty() || billingClient == null) {
                    MUtil.toastMessage(activity, activity.getString(R.string.billing_unavailable));
                    return;
                }
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsList.get(0))
                        .build();
                billingClient.launchBillingFlow(activity, flowParams);
            }
        });
    }

    /**
     * The result of the purchase screen. Cancelled and failed purchases change nothing.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        }
    }

    /**
     * Only a completed (PURCHASED, not PENDING) purchase of the product stores the flag. Play
     * refunds purchases left unacknowledged, so they are acknowledged here.
     */
    private void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                    || !purchase.getSkus().contains(SKU_REMOVE_ADS)) {
                continue;
            }
            if (!purchase.isAcknowledged() && billingClient != null) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    }
                });
            }
            StorageUtil.storeBool(context, PURCHASED_KEY, true);
        }
    }
}
