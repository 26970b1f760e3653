/*
 * Runs off the main thread to queue a download of the "audio" URL from the first JSON argument
 * into the app's file directory, unless a file for that URL already exists. The result is the
 * DownloadManager id of the queued request, or null when nothing was queued or something failed.
 * The callback hears onStart just before queuing, onComplete when the file already exists or no
 * argument is given, and onError for a missing "audio" key or any exception. The visible flag
 * decides whether the system shows a download notification.
 */
package com.oblenia.conversation.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.oblenia.conversation.R;
import com.oblenia.conversation.database.KEYConstants;
import com.oblenia.conversation.listener.CallbackListener;
import com.oblenia.conversation.util.FileUtils;

import java.io.File;

import org.json.JSONObject;

public class DownloadTask extends AsyncTask<JSONObject, Integer, Long> implements KEYConstants {

    private static final String TAG = "DownloadTask";
    private CallbackListener.DownloadCallback downloadCallback;
    private Context context;
    /**
     * True shows the system download notification, false hides it; only applied on Honeycomb and
     * later.
     */
    private boolean visible;

    public DownloadTask(Context context, CallbackListener.DownloadCallback downloadCallback, boolean visible) {
        this.context = context;
        this.downloadCallback = downloadCallback;
        this.visible = visible;
    }

    @Override
    protected Long doInBackground(JSONObject... params) {
        try {
            // A null or empty argument list counts as nothing to do and reports onComplete.
            if(params != null && params.length != 0){
                JSONObject jsonObject = params[0];
                if(jsonObject.has("audio")) {
                    String url = jsonObject.getString("audio");
                    // An existing file skips the download entirely; onComplete fires and null is
                    // returned.
                    if (!FileUtils.fileExists(context, url)) {
                        Uri uri = Uri.parse(url);
                        // The destination is the app file directory joined with a name derived
                        // from the URL, the same helpers the existence check above relies on.
                        Uri file = Uri.fromFile(new File(FileUtils.getFileDir(context) + "/" + FileUtils.fileName(url)));
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        // Media scanning and notification visibility are only set on API 11 and
                        // later; older versions skip both settings.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(visible ? DownloadManager.Request.VISIBILITY_VISIBLE : DownloadManager.Request.VISIBILITY_HIDDEN);
                        }
                        // A missing "title" throws JSONException here. The catch below reports it
                        // through onError and null is returned.
                        request.setAllowedOverRoaming(false)
                                .setTitle(jsonObject.getString("title"))
                                .setDescription(context.getString(R.string.app_name))
                                .setDestinationUri(file);
                        // Wi-Fi or mobile data are allowed as a combined bitmask, while roaming
                        // was switched off above.
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                        // onStart fires before enqueue, so if enqueue throws the callback sees
                        // onStart followed by onError.
                        if (downloadCallback != null) downloadCallback.onStart();
                        // The download id becomes the task result.
                        return downloadManager.enqueue(request);
                    } else {
                        if (downloadCallback != null) downloadCallback.onComplete();
                    }
                }else {
                    // A JSON object without "audio" is reported as an error and null is returned.
                    if (downloadCallback != null) downloadCallback.onError();
                }
            }else {
                if (downloadCallback != null) downloadCallback.onComplete();
            }
        }catch (Exception e){
            e.printStackTrace();
            // Every callback call here is null-checked, so the task can run without a listener.
            if (downloadCallback != null) downloadCallback.onError();
        }
        // Reached on every path except a successful enqueue.
        return null;
    }
}
