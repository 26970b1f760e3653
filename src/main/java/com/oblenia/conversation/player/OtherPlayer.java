/*
 * Plays one audio clip at a time, from a local copy when one exists or else from the network, and
 * reports progress to a PlayerViewListener. play releases any earlier player, creates a new
 * MediaPlayer and hands it to PlayerAsyncTask. That task attaches the listeners on the UI thread,
 * then sets the data source and starts preparation in the background. onPrepared pauses
 * MusicPlayerService, starts playback and launches a polling thread that runs while state is
 * PLAYING. Pausing, stopping or the end of the track moves state off PLAYING and so ends the
 * polling.
 */
package com.oblenia.conversation.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.oblenia.conversation.R;
import com.oblenia.conversation.listener.CallbackListener;
import com.oblenia.conversation.service.MusicPlayerService;
import com.oblenia.conversation.util.Connectivity;
import com.oblenia.conversation.util.FileUtils;
import com.oblenia.conversation.util.MUtil;
import com.oblenia.conversation.util.StorageUtil;

/**
 * Manager playing media either from online or locally
 */
public class OtherPlayer {
    /**
     * Used for the local file lookup, the connection check, the cache preference and the
     * no-connection toast.
     */
    private Context context;
    private MediaPlayer mediaPlayer;
    private CallbackListener.PlayerViewListener playerViewListener;
    /**
     * Volatile because the polling thread reads it while the UI and player callbacks write it.
     * Only NO, PLAYING, PAUSE and STOP are ever assigned in this class.
     */
    private volatile State state = State.NO;


    public OtherPlayer(Context context, CallbackListener.PlayerViewListener playerViewListener) {
        this.context = context;
        this.playerViewListener = playerViewListener;
    }

    /**
     * Stopping first releases the earlier player, so only one MediaPlayer exists. state keeps its
     * old value until onPrepared sets PLAYING.
     */
    public void play(String filePath) {
        stop();
        mediaPlayer = new MediaPlayer();
        new PlayerAsyncTask(mediaPlayer).execute(filePath);
    }

    /**
     * state changes before pause is called, so the polling thread leaves its loop even if pause
     * throws.
     */
    public void pauseAudio() {
        try {
            if (mediaPlayer != null) {
                state = State.PAUSE;
                mediaPlayer.pause();
                if (playerViewListener != null) {
                    playerViewListener.onPaused();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new polling thread is needed because the earlier one ended when state left PLAYING.
     */
    public void continueAudio() {
        if (!isPlaying() && mediaPlayer != null) {
            mediaPlayer.start();
            state = State.PLAYING;
            updateTimeAudio();
            if (playerViewListener != null) {
                playerViewListener.onPlaying();
                playerViewListener.onPreparing(false);
            }
        }
    }

    /**
     * The state becomes STOP only if release succeeds. reset stops the player in any state, also
     * while it prepares; if reset or release throws, mediaPlayer keeps its old reference.
     */
    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                state = State.STOP;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The position is in milliseconds, as MediaPlayer expects. Failures are printed and otherwise
     * ignored.
     */
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * PlaybackParams requires API 23 (M), so on older devices this does nothing.
     */
    public void setSpeed(float speed) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mediaPlayer != null) {
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Also reached after a playback error, because the error listener returns false.
     */
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // A finished track no longer plays, so the time updates end and continueAudio can
            // start it again.
            state = State.PAUSE;
            try {
                if (playerViewListener != null) {
                    playerViewListener.onCompletedAudio();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The music service is paused first so its audio does not play over this clip. onCache is sent
     * only when the CACHE_KEY preference is true, and an unset preference counts as true.
     */
    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            MusicPlayerService playerService = MusicPlayerService.getInstance();
            if (playerService != null && playerService.isPlaying()) { //Stop music player
                playerService.pauseMedia(true);
            }
            mp.start();
            state = State.PLAYING;
            updateTimeAudio();

            if (playerViewListener != null) {
                playerViewListener.onPlaying();
                playerViewListener.onPreparedAudio(mp.getDuration());
                playerViewListener.onPreparing(false);

                //Check offline caching to call the cache callback
                boolean isCacheOn = StorageUtil.loadBool(context, "CACHE_KEY", true);
                if (isCacheOn) {
                    playerViewListener.onCache();
                }
            }
        }
    };

    /**
     * Each call starts a new thread that reports position and duration about five times a second,
     * every 200 ms. The listener is called on that background thread, not the UI thread. Caught
     * exceptions are printed and the loop carries on until state leaves PLAYING.
     */
    private void updateTimeAudio() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                while (isPlaying()) {
                    try {
                        if (playerViewListener != null) {
                            playerViewListener.onTimeChanged(mediaPlayer.getCurrentPosition());
                            playerViewListener.onDuration(mediaPlayer.getDuration());
                        }
                        Thread.sleep(200);
                    } catch (IllegalStateException | InterruptedException | NullPointerException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    /**
     * PREPARE, LOSS_PAUSE and WAITING exist here but nothing in this class assigns them.
     */
    public enum State {
        NO,
        PREPARE, // preparing source
        PLAYING, // playback active
        PAUSE, // paused
        LOSS_PAUSE,
        STOP, // playback stopped, media released
        WAITING
    }

    /**
     * Keeps its own reference to the player it was made for, so a later play call that replaces
     * mediaPlayer does not change which player this task prepares.
     */
    private class PlayerAsyncTask extends AsyncTask<String, Integer, Boolean> {
        private MediaPlayer mPlayer;

        PlayerAsyncTask(MediaPlayer mediaPlayer) {
            this.mPlayer = mediaPlayer;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                String link = strings[0];
                // A local copy is preferred; the network path is tried only when no local file
                // exists and a connection is available.
                if (!FileUtils.fileExists(context, link)) {
                    if (!Connectivity.isConnected(context)) {
                        // Both references are cleared so the other methods see no player, and
                        // false makes onPostExecute show the no-connection toast.
                        mPlayer = null;
                        mediaPlayer = null;
                        return false;
                    }
                    mPlayer.setDataSource(link);
                    // prepareAsync returns at once, and onPrepared runs later to start playback.
                    mPlayer.prepareAsync();
                    if (playerViewListener != null) {
                        // A loading state is shown only for network sources; local files report
                        // onPreparing(false).
                        playerViewListener.onPreparing(true);
                    }
                } else {
                    mPlayer.setDataSource(context, Uri.parse(FileUtils.filePath(context, link)));
                    mPlayer.prepareAsync();
                    if (playerViewListener != null) {
                        playerViewListener.onPreparing(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns true even after a caught exception, so the toast appears only for a missing
            // connection.
            return true;
        }

        /**
         * Runs on the UI thread before doInBackground, so the listeners are in place before
         * prepareAsync can finish.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mPlayer != null) {
                mPlayer.setOnPreparedListener(onPreparedListener);
                mPlayer.setOnCompletionListener(onCompletionListener);
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (playerViewListener != null) {
                            playerViewListener.onPreparing(false);
                        }
                        // Returning false makes MediaPlayer then call onCompletionListener, which
                        // sets PAUSE and reports onCompletedAudio.
                        return false;
                    }
                });
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Runs on the UI thread, where the toast can be shown.
            super.onPostExecute(success);
            if (!success) {
                MUtil.toastMessage(context, context.getString(R.string.no_connection_message));
            }
        }
    }
}
