package com.oblenia.conversation.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Locale;

/**
 * View and display helpers.
 */
public class UIUtil {

    /**
     * Safe from any thread: the change is posted to the view's thread.
     */
    public static void setBackgroundResource(final View view, final int resId) {
        if (view == null) return;
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundResource(resId);
            }
        });
    }

    /**
     * Safe from any thread: the change is posted to the view's thread.
     */
    public static void setImageResource(final ImageView view, final int resId) {
        if (view == null) return;
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setImageResource(resId);
            }
        });
    }

    /**
     * Milliseconds as "mm:ss". Hours roll into the minutes, so 1 h 2 min 3 s gives "62:03".
     */
    public static String toTimeAudio(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Screen width in pixels.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Stores the choice under "NIGHT_MODE" (UIApplication applies it at start) and applies it now.
     */
    public static void setNightMode(Context context, boolean nightMode) {
        StorageUtil.storeBool(context, "NIGHT_MODE", nightMode);
        AppCompatDelegate.setDefaultNightMode(nightMode
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
