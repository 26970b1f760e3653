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
 * Counts launches and remembers the first launch in its own preferences file ("apprater"). Once
 * the app is at least DAYS_UNTIL_PROMPT days old and has been launched LAUNCHES_UNTIL_PROMPT times,
 * it asks to rate the app: "Rate" opens the store page and "No thanks" both stop it asking again,
 * "Later" starts the count over.
 */
public class AppRater {

    private static final String PREFS_NAME = "apprater";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "date_firstlaunch";
    private static final String KEY_DONT_SHOW_AGAIN = "dontshowagain";

    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Call once per launch. The prompt shows only when the context is an activity.
     */
    public static void app_launched(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) return;

        long now = System.currentTimeMillis();
        long launchCount = prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1;
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0);
        if (firstLaunch == 0) {
            firstLaunch = now;
        }
        prefs.edit()
                .putLong(KEY_LAUNCH_COUNT, launchCount)
                .putLong(KEY_FIRST_LAUNCH, firstLaunch)
                .apply();

        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && now - firstLaunch >= DAYS_UNTIL_PROMPT * DAY_MS
                && context instanceof Activity
                && !((Activity) context).isFinishing()) {
            showRateDialog((Activity) context, prefs);
        }
    }

    private static void showRateDialog(final Activity activity, final SharedPreferences prefs) {
        CharSequence appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        new AlertDialog.Builder(activity)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy using " + appName
                        + ", please take a moment to rate it. Thanks for your support!")
                // One of the three answers must be picked, so the prompt is never silently lost.
                .setCancelable(false)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName()));
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit()
                                .putLong(KEY_LAUNCH_COUNT, 0)
                                .putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
                                .apply();
                    }
                })
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
                    }
                })
                .show();
    }
}
