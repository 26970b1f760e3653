package com.oblenia.conversation.service;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.oblenia.conversation.R;
import com.oblenia.conversation.download.DownloadReceiver;
import com.oblenia.conversation.download.DownloadTask;
import com.oblenia.conversation.listener.CallbackListener;
import com.oblenia.conversation.player.OtherPlayer;
import com.oblenia.conversation.util.StorageUtil;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

/**
 * Bound player service behind the conversation and listening screens. It plays the tracks of the
 * stored "recent" playlist through OtherPlayer and reports to one PlayerViewListener. The
 * registered ActivityListeners are the screens it closes when it is stopped.
 */
public class MusicPlayerService extends Service {

    public static final String ACTION_PREVIOUS = "com.oblenia.conversation.action.PREVIOUS";
    public static final String ACTION_PLAY = "com.oblenia.conversation.action.PLAY";
    public static final String ACTION_NEXT = "com.oblenia.conversation.action.NEXT";
    public static final String ACTION_CLOSE = "com.oblenia.conversation.action.CLOSE";

    private static final String CHANNEL_ID = "player";
    private static final int NOTIFICATION_ID = 1;
    // Rewind and forward move by 10 seconds.
    private static final int SEEK_STEP = 10000;

    private static MusicPlayerService instance;

    private final IBinder binder = new PlayerServiceBinder();
    private final ArrayList<CallbackListener.ActivityListener> activityListeners = new ArrayList<>();
    private CallbackListener.PlayerViewListener playerViewListener;
    private OtherPlayer player;
    private DownloadReceiver downloadReceiver;
    private ArrayList<JSONObject> playlist = new ArrayList<>();
    private JSONObject currentTrack;
    private boolean pause;
    private boolean notificationShown;
    private long currentPosition;
    private int duration;

    /**
     * The running service, or null before MenuActivity has bound it and after it is destroyed.
     */
    public static MusicPlayerService getInstance() {
        return instance;
    }

    public class PlayerServiceBinder extends Binder {
        public MusicPlayerService getService() {
            return MusicPlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        player = new OtherPlayer(this, serviceListener);
        // DownloadManager reports every finished download, the player's and the lists' alike.
        downloadReceiver = new DownloadReceiver(downloadCallback);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, filter);
        }
        loadPlayList();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Runs the buttons of the notification player.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_PREVIOUS.equals(action)) {
            previousAudio();
        } else if (ACTION_PLAY.equals(action)) {
            if (isPlaying()) {
                pauseMedia(true);
            } else {
                playMedia();
            }
        } else if (ACTION_NEXT.equals(action)) {
            nextAudio();
        } else if (ACTION_CLOSE.equals(action)) {
            stopService();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        player.stop();
        unregisterReceiver(downloadReceiver);
        getNotificationManager().cancel(NOTIFICATION_ID);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void registerServicePlayerListener(CallbackListener.PlayerViewListener listener) {
        playerViewListener = listener;
    }

    public void unRegisterServicePlayerListener() {
        playerViewListener = null;
    }

    public void registerCallbackActivityListener(CallbackListener.ActivityListener listener) {
        if (!activityListeners.contains(listener)) {
            activityListeners.add(listener);
        }
    }

    public void unRegisterCallbackListener(CallbackListener.ActivityListener listener) {
        activityListeners.remove(listener);
    }

    /**
     * Reads the playlist MainActivity stored under "recent". The track in play takes its row's
     * place, so a favourite flipped on getPlaylist().get(audioIndex) is flipped on the very object
     * the screen was handed in updateData.
     */
    public void loadPlayList() {
        ArrayList<JSONObject> list = StorageUtil.loadAudio(this, "recent");
        playlist = list != null ? list : new ArrayList<JSONObject>();
        int index = StorageUtil.loadInt(this, "audioIndex");
        if (currentTrack != null && index >= 0 && index < playlist.size()
                && currentTrack.optString("audio").equals(playlist.get(index).optString("audio"))) {
            playlist.set(index, currentTrack);
        }
    }

    public ArrayList<JSONObject> getPlaylist() {
        return playlist;
    }

    public JSONObject getCurrentTrack() {
        return currentTrack;
    }

    /**
     * Hands the track to the screen and plays its "audio": the local copy when one was
     * downloaded, else the URL.
     */
    public void playTrack(JSONObject track) {
        if (track == null) return;
        currentTrack = track;
        pause = false;
        currentPosition = 0;
        CallbackListener.PlayerViewListener listener = playerViewListener;
        if (listener != null) {
            listener.updateData(track);
        }
        player.play(track.optString("audio"));
        updateNotification();
    }

    public void playMedia() {
        pause = false;
        player.continueAudio();
    }

    /**
     * pause true keeps the track paused, so isPause() lets the play button resume it.
     */
    public void pauseMedia(boolean pause) {
        player.pauseAudio();
        this.pause = pause;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isPause() {
        return pause;
    }

    public void nextAudio() {
        moveTrack(1);
    }

    public void previousAudio() {
        moveTrack(-1);
    }

    /**
     * Steps through the playlist, wrapping at both ends, or picks any track when shuffle is on.
     * An empty playlist throws, which the screens catch to unlock their controls.
     */
    private void moveTrack(int step) {
        int size = playlist.size();
        int index = StorageUtil.loadInt(this, "audioIndex");
        if (StorageUtil.loadBool(this, "PREFS_SHUFFLE", false)) {
            index = new Random().nextInt(size);
        } else {
            index = ((index + step) % size + size) % size;
        }
        StorageUtil.storeInt(this, "audioIndex", index);
        playTrack(playlist.get(index));
    }

    public void seekTo(int position) {
        currentPosition = position;
        player.seekTo(position);
    }

    /**
     * true rewinds and false skips forward by SEEK_STEP, kept within the track.
     */
    public void seekTime(boolean rewind) {
        long position = currentPosition + (rewind ? -SEEK_STEP : SEEK_STEP);
        seekTo((int) Math.max(0, Math.min(position, duration)));
    }

    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    /**
     * Queues the current track with DownloadManager. visible shows the system's download
     * notification.
     */
    public void download(boolean visible) {
        if (currentTrack != null) {
            new DownloadTask(this, downloadCallback, visible).execute(currentTrack);
        }
    }

    /**
     * Shows the player in the notification shade until the service is stopped. Its buttons come
     * back through onStartCommand.
     */
    public void createNotificationPlayer() {
        notificationShown = true;
        updateNotification();
    }

    private void updateNotification() {
        if (!notificationShown || currentTrack == null) return;
        NotificationManager manager = getNotificationManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        boolean playing = isPlaying();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_headphone_normal)
                .setContentTitle(currentTrack.optString("title"))
                .setContentText(getString(R.string.app_name))
                .setOngoing(playing)
                .addAction(R.drawable.ic_prev_normal, "Previous", actionIntent(ACTION_PREVIOUS))
                .addAction(playing ? R.drawable.ic_pause_normal : R.drawable.ic_play_normal,
                        playing ? "Pause" : "Play", actionIntent(ACTION_PLAY))
                .addAction(R.drawable.ic_next_normal, "Next", actionIntent(ACTION_NEXT))
                .addAction(R.drawable.ic_close_normal, "Close", actionIntent(ACTION_CLOSE));
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private PendingIntent actionIntent(String action) {
        Intent intent = new Intent(this, MusicPlayerService.class).setAction(action);
        return PendingIntent.getService(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Stops playback, removes the notification and closes the screens: the player screen through
     * onKill, the others through onCallback.
     */
    public void stopService() {
        player.stop();
        pause = false;
        notificationShown = false;
        getNotificationManager().cancel(NOTIFICATION_ID);
        CallbackListener.PlayerViewListener listener = playerViewListener;
        if (listener != null) {
            listener.onKill();
        }
        for (CallbackListener.ActivityListener activityListener : new ArrayList<>(activityListeners)) {
            activityListener.onCallback();
        }
        stopSelf();
    }

    private final CallbackListener.DownloadCallback downloadCallback = new CallbackListener.DownloadCallback() {
        @Override
        public void onStart() {
            CallbackListener.PlayerViewListener listener = playerViewListener;
            if (listener != null) listener.onDownloading(true);
        }

        @Override
        public void onComplete() {
            CallbackListener.PlayerViewListener listener = playerViewListener;
            if (listener != null) {
                listener.onDownloading(false);
                listener.onDownloadSuccess();
            }
        }

        @Override
        public void onError() {
            CallbackListener.PlayerViewListener listener = playerViewListener;
            if (listener != null) listener.onDownloading(false);
        }
    };

    /**
     * Passes OtherPlayer's reports on to the screen's listener, keeping the position for
     * seekTime and playing on when a track completes.
     */
    private final CallbackListener.PlayerViewListener serviceListener = new CallbackListener.PlayerViewListener() {
        @Override
        public void onPreparing(boolean preparing) {
            CallbackListener.PlayerViewListener listener = playerViewListener;
            if (listener != null) listener.onPreparing(preparing);
        }

        @Override
        public void onPreparedAudio(int length) {
            duration = length;
            CallbackListener.PlayerViewListener listener = playerViewListener;
            if (listener != null) listener.onPreparedAudio(length);
        }

        /**
         * With REPEAT on (the default) the same track plays again, otherwise the next one.
         */
        @Override
        public void onCompletedAudio() {
            CallbackListener.PlayerViewListener listener = playerViewListener;
            if (listener != null) listener.onCompletedAudio();
            if (StorageUtil.loadBool(MusicPlayerService.this, "REPEAT", true)) {
                playTrack(currentTrack);
            } else {
                nextAudio();
            }
        }

        @Override
        public void onTimeChanged(long position) {
            currentPosition = position;
            CallbackListener.PlayerViewListener listener = playerViewListener;
            if (listener != null) listener.onTimeChanged(position);
        }

        // OtherPlayer never reports these four; the service sends them itself.
        @Override
        public void onDownloading(boolean downloading) {
        }

        @Override
        public void onDownloadSuccess() {
        }

        @Override
        public void onCache() {
            CallbackListener.PlayerViewListener listener = playerViewListener;
            if (listener != null) listener.onCache();
        }

        @Override
        public void onKill() {
        }

        @Override
        public void updateData(JSONObject jsonObject) {
        }

        @Override
        public void onPlaying() {
            CallbackListener.PlayerViewListener listener = playerViewListener;
            if (listener != null) listener.onPlaying();
            updateNotification();
        }

        @Override
        public void onPaused() {
            CallbackListener.PlayerViewListener listener = playerViewListener;
            if (listener != null) listener.onPaused();
            updateNotification();
        }

        @Override
        public void onDuration(int length) {
            duration = length;
            CallbackListener.PlayerViewListener listener = playerViewListener;
            if (listener != null) listener.onDuration(length);
        }
    };
}
