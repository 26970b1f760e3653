/*
 * Groups the callback interfaces components use to report back: player, notification, activity,
 * dialog, adapter, download and billing events. The class holds no state and only serves as a
 * namespace for the nested interfaces.
 */
package com.oblenia.conversation.listener;

import org.json.JSONObject;

public class CallbackListener {

    public interface PlayerViewListener {
        void onPreparing(boolean preparing);
        void onPreparedAudio(int duration);
        void onCompletedAudio();
        void onTimeChanged(long currentPosition);
        void onDownloading(boolean downloading);
        void onDownloadSuccess();
        void onCache();
        void onKill();
        void updateData(JSONObject jsonObject);
        void onPlaying();
        void onPaused();
        void onDuration(int duration);
    }

    public interface NotificationListener{
        void onPlaying();
        void onPaused();
        void updateTitle(String title);
        void onCompletedAudio();
    }

    public interface ActivityListener{
        void onCallback();
        void onCallback(int position);
    }

    public interface DialogListener{
        void onCallback(String value);
    }

    public interface AdapterCallback{
        void onCallback(JSONObject jsonObject);
        void showAds();
    }

    /**
     * In the download code, onStart comes just before a download is queued, then onComplete or
     * onError; a file that already exists goes straight to onComplete.
     */
    public interface DownloadCallback{
        void onStart();
        void onComplete();
        void onError();
    }

    public interface BillingCallbackListener{
        void onSuccess();
        void onError();
    }
}
