package com.oblenia.conversation.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oblenia.conversation.R;

/**
 * Intents for sharing, the store pages and feedback mail. Those taking a plain Context add
 * FLAG_ACTIVITY_NEW_TASK, since the context may not be an activity.
 */
public class StoreUtil {

    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    /**
     * Shares the share message followed by the app's store link, through a chooser.
     */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_message)
                + " " + STORE_LINK + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.menu_share)));
    }

    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void moreApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:" + context.getString(R.string.store_publisher)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void sendEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
