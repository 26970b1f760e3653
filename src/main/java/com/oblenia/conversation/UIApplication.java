package com.oblenia.conversation;

import android.app.Application;
import android.content.Context;

import com.oblenia.conversation.billing.InAppBillingManager;
import com.oblenia.conversation.helper.LocaleHelper;
import com.oblenia.conversation.util.StorageUtil;
import com.oblenia.conversation.util.UIUtil;

/**
 * The manifest's Application. It applies the stored night mode before any screen starts and owns
 * the one billing manager the screens share.
 */
public class UIApplication extends Application {

    private InAppBillingManager inAppBillingManager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base, "en"));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UIUtil.setNightMode(this, StorageUtil.loadBool(this, "NIGHT_MODE", false));

        inAppBillingManager = new InAppBillingManager(this);
    }

    public InAppBillingManager getInAppBillingManager() {
        return inAppBillingManager;
    }
}
