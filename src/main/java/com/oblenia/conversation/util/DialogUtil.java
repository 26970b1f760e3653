package com.oblenia.conversation.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.webkit.WebSettings;

import com.oblenia.conversation.R;
import com.oblenia.conversation.listener.CallbackListener;

import java.util.Arrays;

/**
 * Builds the app's dialogs. Each method returns the dialog unshown; the caller shows it.
 */
public class DialogUtil {

    private static final String[] SPEEDS = {"0.5", "0.75", "1.0", "1.25", "1.5", "2.0"};

    /**
     * Shows the HTML content as formatted text, closed with OK.
     */
    public static Dialog meaningDialog(Activity activity, String content) {
        CharSequence message;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            message = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        } else {
            message = Html.fromHtml(content);
        }
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.meaning_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * The stored "SPEED" (default "1.0") starts checked. A tap hands the picked speed string to
     * the listener and closes the dialog.
     */
    public static Dialog speedDialog(Activity activity, final CallbackListener.DialogListener listener) {
        String current = StorageUtil.loadString(activity, "SPEED", "1.0");
        return singleChoiceDialog(activity, R.string.speed_title, SPEEDS, current, listener);
    }

    /**
     * Lists the WebSettings.TextSize names, SMALLEST to LARGEST. The stored "WEB_TEXT_SIZE"
     * (default "NORMAL") starts checked. A tap hands the picked name to the listener and closes
     * the dialog.
     */
    public static Dialog textSizeDialog(Activity activity, final CallbackListener.DialogListener listener) {
        WebSettings.TextSize[] sizes = WebSettings.TextSize.values();
        String[] names = new String[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            names[i] = sizes[i].name();
        }
        String current = StorageUtil.loadString(activity, "WEB_TEXT_SIZE", "NORMAL");
        return singleChoiceDialog(activity, R.string.text_size_title, names, current, listener);
    }

    /**
     * OK hands "OK" to the listener; Cancel only closes the dialog.
     */
    public static Dialog deleteDialog(Context context, String message, final CallbackListener.DialogListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onCallback("OK");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private static Dialog singleChoiceDialog(Activity activity, int titleId, final String[] values,
                                             String current, final CallbackListener.DialogListener listener) {
        // -1 checks nothing when the stored value is not in the list.
        int checked = Arrays.asList(values).indexOf(current);
        return new AlertDialog.Builder(activity)
                .setTitle(titleId)
                .setSingleChoiceItems(values, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onCallback(values[which]);
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
