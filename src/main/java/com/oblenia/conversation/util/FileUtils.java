package com.oblenia.conversation.util;

import android.content.Context;

import java.io.File;

/**
 * The local copy of a track lives in getFileDir under the last path segment of its URL.
 */
public class FileUtils {

    /**
     * The app's external files directory, made if missing. Falls back to the internal files
     * directory when no external storage is available.
     */
    public static String getFileDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The text after the last '/', e.g. "a.mp3" for "https://host/x/a.mp3".
     */
    public static String fileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static String filePath(Context context, String url) {
        return getFileDir(context) + "/" + fileName(url);
    }

    public static boolean fileExists(Context context, String url) {
        return new File(filePath(context, url)).exists();
    }

    /**
     * True only when a local copy existed and was removed.
     */
    public static boolean deleteFile(Context context, String url) {
        File file = new File(filePath(context, url));
        return file.exists() && file.delete();
    }
}
