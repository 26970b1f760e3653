package com.oblenia.conversation.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Every app setting lives in one SharedPreferences file. Writes use apply(), so the in-memory
 * value changes at once and the disk write happens later.
 */
public class StorageUtil {

    private static final String STORAGE = "com.oblenia.conversation.STORAGE";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
    }

    public static boolean loadBool(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void storeBool(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Gives -1 when nothing is stored under the key.
     */
    public static int loadInt(Context context, String key) {
        return preferences(context).getInt(key, -1);
    }

    public static void storeInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static String loadString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void storeString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * The list is stored as the string of one JSON array.
     */
    public static void storeAudio(Context context, ArrayList<JSONObject> list, String key) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (JSONObject object : list) {
                array.put(object);
            }
        }
        storeString(context, key, array.toString());
    }

    /**
     * Gives null when nothing is stored under the key or the stored string is not a JSON array.
     */
    public static ArrayList<JSONObject> loadAudio(Context context, String key) {
        String json = loadString(context, key, null);
        if (json == null) return null;
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
