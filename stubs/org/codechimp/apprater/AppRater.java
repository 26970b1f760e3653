/*
 * Stand-in written for this project: no registry here serves the app rating library, so this is
 * small code of our own with the one entry point the app calls, AppRater.app_launched(Context).
 */
package org.codechimp.apprater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the launches in a preferences file of its own and, from the fifth launch on, asks whether
 * the user would like to rate the app until either answer is given. "Rate it" opens the store page.
 */
public class AppRater {

    private static final String PREFS_NAME = "rate_prompt";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_ANSWERED = "answered";

    private static final int PROMPT_LAUNCH = 5;

    /**
     * Call once per launch. The prompt shows only when the context is an activity not finishing.
     */
    public static void app_launched(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_ANSWERED, false)) return;

        int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        prefs.edit().putInt(KEY_LAUNCHES, launches).apply();
        if (launches < PROMPT_LAUNCH || !(context instanceof Activity)
                || ((Activity) context).isFinishing()) return;

        final Activity activity = (Activity) context;
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean(KEY_ANSWERED, true).apply();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                }
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage("Do you like learning with this app? Would you rate it in the store?")
                // Only an answer ends the asking, so the dialog can't be dismissed without one.
                .setCancelable(false)
                .setPositiveButton("Rate it", answer)
                .setNegativeButton("No, thanks", answer)
                .show();
    }
}
