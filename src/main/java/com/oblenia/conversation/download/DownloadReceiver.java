/*
 * Reacts to a broadcast carrying a DownloadManager download id by looking up that download's row
 * and reporting its outcome to the callback given at construction. A successful status reports
 * onComplete; a failed status removes the download entry and reports onError. Statuses such as
 * pending, running or paused produce no callback. Any exception during the lookup also reports
 * onError.
 */
package com.oblenia.conversation.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.oblenia.conversation.listener.CallbackListener;

public class DownloadReceiver extends BroadcastReceiver {

    private CallbackListener.DownloadCallback downloadCallback;

    public DownloadReceiver(CallbackListener.DownloadCallback downloadCallback){
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            // When the intent has no download id extra, -1 is used; if no row matches, moveToFirst
            // below fails and no callback fires.
            query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
            Cursor cursor = downloadManager.query(query);
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            // An empty cursor skips every callback, but the cursor is still closed below.
            if (cursor.moveToFirst()) {
                // Only these two statuses are handled; for example STATUS_RUNNING or STATUS_PAUSED
                // falls through with no report.
                switch (cursor.getInt(columnIndex)) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        downloadCallback.onComplete();
                        break;
                    case DownloadManager.STATUS_FAILED:
                        int reasonIdx = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                        int reason = cursor.getInt(reasonIdx);

                        // Every reason, an ERROR_ constant or an HTTP status code such as 404,
                        // removes the entry and reports onError.
                        switch(reason) {
                            case DownloadManager.ERROR_CANNOT_RESUME:
                            case DownloadManager.ERROR_UNKNOWN:
                            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                            case DownloadManager.ERROR_FILE_ERROR:
                            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                            default:
                                // The entry is removed by the id read from the row itself, not
                                // from the intent extra.
                                downloadManager.remove(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
                                downloadCallback.onError();
                                break;
                        }
                        break;
                }
            }
            cursor.close();
        } catch (Exception e) {
            downloadCallback.onError();
            e.printStackTrace();
        }
    }
}
