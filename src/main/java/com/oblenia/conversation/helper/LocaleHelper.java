/*
 * Stores and reads a chosen language code in the default shared preferences under one key.
 * onAttach reads the stored code, falling back to the given default, and writes it back through
 * setLocale; getLanguage falls back to the device locale's language instead. setLocale only
 * persists the code and returns the same context unchanged, so no configuration is applied here.
 */
package com.oblenia.conversation.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Single preference key shared by reads and writes.
     */
    private static final String SELECTED_LANGUAGE = "Helper.Selected.Language";

    public static Context onAttach(Context context, String defaultLanguage) {
        String lang = getPersistedData(context, defaultLanguage);
        return setLocale(context, lang);
    }

    public static String getLanguage(Context context) {
        return getPersistedData(context, Locale.getDefault().getLanguage());
    }

    public static Context setLocale(Context context, String language) {
        persist(context, language);
        return context;
    }

    private static String getPersistedData(Context context, String defaultLanguage) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    private static void persist(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_LANGUAGE, language);
        // apply writes to disk asynchronously, while reads in the same process see the new value
        // at once.
        editor.apply();
    }
}
