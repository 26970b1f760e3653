/*
 * Shows one conversation lesson as a list of sentence lines, with a player bar that drives a track
 * held by the shared MusicPlayerService instance. On start, GetDataAsyncTask registers
 * playerViewListener with the service. It takes the track from the launching intent's "EXTRAS"
 * JSON, or else from the service's current track, and asks the service to play it. The service
 * then reports duration, position, play or pause state and download state through the listener,
 * which updates the views, mostly by posting to playerGroup. Each track it sends reloads the lines
 * from the database in FillDataAsyncTask, and a line picked in the adapter plays its own clip from
 * app assets through a separate local MediaPlayer.
 */
package com.oblenia.conversation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblenia.conversation.adapter.LessonAdapter;
import com.oblenia.conversation.database.DatabaseIO;
import com.oblenia.conversation.database.KEYConstants;
import com.oblenia.conversation.dialog.CountdownDialog;
import com.oblenia.conversation.dialog.SleepTimerDialog;
import com.oblenia.conversation.listener.CallbackListener;
import com.oblenia.conversation.parent.BASEActivity;
import com.oblenia.conversation.service.MusicPlayerService;
import com.oblenia.conversation.timer.TimerManager;
import com.oblenia.conversation.util.Connectivity;
import com.oblenia.conversation.util.DialogUtil;
import com.oblenia.conversation.util.FileUtils;
import com.oblenia.conversation.util.MUtil;
import com.oblenia.conversation.util.StorageUtil;
import com.oblenia.conversation.util.UIUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * trackObject is read and replaced by the listener, the button handlers and both background tasks,
 * and it stays null until the intent or the service supplies a track.
 */
public class LessonActivity extends BASEActivity implements KEYConstants {

    /**
     * Starts empty and is refilled by FillDataAsyncTask each time the service sends a non-null
     * track.
     */
    private LessonAdapter lessonAdapter;

    /**
     * JSON of the shown track; this class reads its "id", "title", "audio" and "favorite" keys,
     * where "favorite" equal to "1" means favorited.
     */
    private JSONObject trackObject;

    /**
     * Mirrors the stored "REPEAT" flag, default true; true shows the repeat-one icon and false the
     * repeat-all icon.
     */
    private boolean repeatTrack;
    /**
     * Mirrors the stored "PREFS_SHUFFLE" flag, default false; this class only toggles, stores and
     * displays it.
     */
    private boolean shuffle;

    @BindView(R.id.player)
    RelativeLayout playerGroup;
    @BindView(R.id.btn_player_shuffle)
    ImageButton btnShuffle;
    @BindView(R.id.btn_player_prev)
    ImageButton btnPrev;
    @BindView(R.id.btn_player_play)
    ImageButton btnPlay;
    @BindView(R.id.btn_player_next)
    ImageButton btnNext;
    @BindView(R.id.btn_player_repeat)
    ImageButton btnRepeat;
    @BindView(R.id.btn_player_speed)
    TextView btnSpeed;
    @BindView(R.id.btn_player_forward)
    ImageButton btnForward;
    @BindView(R.id.btn_player_download)
    ImageButton btnDown;
    /**
     * Spinner that takes the download button's place; showProgressBar, dismissProgressBar and
     * onDownloading always swap the two so only one is visible.
     */
    @BindView(R.id.player_progress)
    ProgressBar progressPlay;
    @BindView(R.id.btn_player_backward)
    ImageButton btnBackward;
    @BindView(R.id.btn_player_favorite)
    ImageButton btnFavor;

    @BindView(R.id.player_seekbar)
    SeekBar seekBar;
    @BindView(R.id.txt_player_progress)
    TextView txtProgress;
    @BindView(R.id.txt_player_duration)
    TextView txtDuration;

    /**
     * Set as the list's empty view, so it shows until the adapter holds at least one line.
     */
    @BindView(android.R.id.empty)
    ProgressBar progressBar;

    @BindView(R.id.adsView)
    LinearLayout adsView;

    @BindView(android.R.id.list) ObservableListView mListView;

    /**
     * Player for single sentence clips, apart from the service's track; null until the first line
     * is played and replaced on each later one.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Once GetDataAsyncTask registers it, the service calls these methods; label, icon tag and
     * visibility changes are posted through a view so they run on the UI thread.
     */
    CallbackListener.PlayerViewListener playerViewListener = new CallbackListener.PlayerViewListener() {

        @Override
        public void updateData(JSONObject trackObj) {

            // The field is assigned before the null check, so a null track clears it without
            // reloading; a non-null one refreshes the list, title, favorite and download icons.
            trackObject = trackObj;
            if (trackObject != null) {

                new FillDataAsyncTask().execute();
            }
        }

        @Override
        public void onPreparedAudio(int duration) {

            // onTimeChanged sets progress against this maximum, and a dragged progress goes back
            // to seekTo unchanged, so duration, position and seek target must share one unit.
            seekBar.setMax(duration);
            try {
                playerGroup.post(new Runnable() {

                    @Override
                    public void run() {

                        txtDuration.setText(UIUtil.toTimeAudio(duration));
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public void onDuration(int duration) {

            // Same handling as onPreparedAudio: seek bar maximum plus the formatted duration
            // label.
            seekBar.setMax(duration);
            try {
                playerGroup.post(new Runnable() {

                    @Override
                    public void run() {

                        txtDuration.setText(UIUtil.toTimeAudio(duration));
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public void onCompletedAudio() {

            // Track finished: the bar and both time labels go back to zero.
            resetPlayerInfo();
        }

        @Override
        public void onPaused() {

            // The background uses the selector, while the tag records the plain play icon id for
            // the paused state.
            UIUtil.setBackgroundResource(btnPlay, R.drawable.btn_play_selector);
            playerGroup.post(new Runnable() {

                @Override
                public void run() {

                    btnPlay.setTag(R.drawable.ic_play_normal);
                }
            });
        }

        @Override
        public void onPlaying() {

            // Mirror of onPaused: pause selector as background and the plain pause icon id as tag.
            UIUtil.setBackgroundResource(btnPlay, R.drawable.btn_pause_selector);
            playerGroup.post(new Runnable() {

                @Override
                public void run() {

                    btnPlay.setTag(R.drawable.ic_pause_normal);
                }
            });
        }

        @Override
        public void onTimeChanged(final long currentPosition) {

            seekBar.post(new Runnable() {

                @Override
                public void run() {

                    // The long position is narrowed to int for the seek bar, so it keeps its value
                    // only up to Integer.MAX_VALUE.
                    seekBar.setProgress((int) currentPosition);
                }
            });

            // This setProgress is not a user change, so onProgressChanged sees fromUser false and
            // does not seek the service back.
            try {
                playerGroup.post(new Runnable() {

                    @Override
                    public void run() {

                        txtProgress.setText(UIUtil.toTimeAudio(currentPosition));
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public void onPreparing(boolean preparing) {

            try {
                // true disables the transport buttons and shows the spinner; false re-enables them
                // and shows the download button again.
                if (preparing) {

                    showProgressBar();
                } else {

                    dismissProgressBar();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCache() {

            // Caching counts as on when "CACHE_KEY" was never stored. A download starts only if it
            // is on, the device is connected and storage permission is granted; false is passed
            // here, where the download button passes true.
            final boolean CACHE_ON = StorageUtil.loadBool(getApplicationContext(), "CACHE_KEY", true);
            if (CACHE_ON) {

                if (Connectivity.isConnected(getApplicationContext())) {

                    if (MUtil.isStoragePermissionGranted(LessonActivity.this)) {

                        MusicPlayerService service = MusicPlayerService.getInstance();
                        if (service != null) {
                            service.download(false);
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloading(final boolean downloading) {

            playerGroup.post(new Runnable() {

                @Override
                public void run() {

                    // While downloading, the spinner replaces the download button; afterwards the
                    // button comes back.
                    progressPlay.setVisibility(downloading ? View.VISIBLE : View.GONE);
                    btnDown.setVisibility(downloading ? View.GONE : View.VISIBLE);
                }
            });
        }

        @Override
        public void onDownloadSuccess() {

            // The done icon is shown and the button made unclickable, though a later
            // dismissProgressBar makes it clickable again.
            UIUtil.setBackgroundResource(btnDown, R.drawable.ic_download_done_normal);
            playerGroup.post(new Runnable() {

                @Override
                public void run() {

                    btnDown.setClickable(false);
                }
            });
        }

        @Override
        public void onKill() {

            // The service can close this screen; the overridden finish still returns RESULT_OK.
            finish();
        }
    };

    private String TAG = "IAP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Binding must come before initViews, which touches the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen while audio plays makes the service show its notification player; a
        // paused or stopped service gets none here.
        MusicPlayerService musicService = MusicPlayerService.getInstance();
        if (musicService != null) {
            if (musicService.isPlaying()) {
                musicService.createNotificationPlayer();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.detail, menu);
        // The speed menu item shows only when the reported width is at most 1080 on API 23 or
        // later; configViews shows btnSpeed on wider screens, so API 23+ always offers exactly one
        // speed control.
        if (UIUtil.getWidth(getApplicationContext()) <= 1080 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MenuItem speedItem = menu.findItem(R.id.menu_speed_player);
            speedItem.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {

            case R.id.menu_speed_player:
                try {
                    // btnSpeedOnClick never reads its view argument, so null is passed.
                    btnSpeedOnClick(null);
                } catch (Exception ignored) {
                }
                break;
            case R.id.menu_timer_off:

                try {

                    // A scheduled time still ahead of now means a timer is running, so its
                    // countdown is shown; a null or past time opens SleepTimerDialog instead.
                    Date dateTimer = TimerManager.get(this).getScheduledTime();
                    Date currentDate = new Date();
                    if (dateTimer != null && dateTimer.getTime() > currentDate.getTime()) {
                        CountdownDialog.getInstance().show(getSupportFragmentManager(), "countdownDialog");
                    } else {
                        SleepTimerDialog.getInstance().show(getSupportFragmentManager(), "sleepTimerDialog");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {

        mListView.setVisibility(View.VISIBLE);
        // The adapter starts with an empty list, so the empty-view spinner stays until
        // FillDataAsyncTask adds lines.
        lessonAdapter = new LessonAdapter(this, R.layout.conversation_item_left, new ArrayList<JSONObject>());
        // A callback with a position plays that line's clip; the no-argument callback does
        // nothing.
        lessonAdapter.setCallbackListener(new CallbackListener.ActivityListener() {
            @Override
            public void onCallback() {

            }

            @Override
            public void onCallback(int position) {

                speakSound(position);
            }
        });
        mListView.setAdapter(lessonAdapter);
        mListView.setEmptyView(progressBar);
        // onCreate already runs on the UI thread, so runOnUiThread runs configViews at once rather
        // than queuing it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                configViews();
            }
        });
        // Stores 1 under "TABLE_INDEX" each time the screen is built.
        StorageUtil.storeInt(this, "TABLE_INDEX", 1);
    }

    private void configViews() {

        // The task registers with the service and requests playback in the background while this
        // method resets the bar and disables the buttons; they stay disabled until
        // onPreparing(false) or a failed prev or next call re-enables them.
        new GetDataAsyncTask().execute();
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        resetPlayerInfo();
        showProgressBar();

        // Icons are set from stored flags so the bar matches the last choice before any tap.
        repeatTrack = StorageUtil.loadBool(getApplicationContext(), "REPEAT", true);
        UIUtil.setBackgroundResource(btnRepeat, repeatTrack ? R.drawable.btn_repeat_one_selector : R.drawable.btn_repeat_all_selector);

        shuffle = StorageUtil.loadBool(getApplicationContext(), "PREFS_SHUFFLE", false);
        UIUtil.setBackgroundResource(btnShuffle, shuffle ? R.drawable.btn_shuffle_selector : R.drawable.btn_shuffle_off_selector);

        // Wider screens get the inline speed button labelled with the stored speed plus "x": a
        // stored "1.25" shows "1.25x", and nothing stored shows "1.0x".
        if (UIUtil.getWidth(getApplicationContext()) > 1080 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            btnSpeed.setVisibility(View.VISIBLE);
            String speed = StorageUtil.loadString(getApplicationContext(), "SPEED", "1.0");
            btnSpeed.setText(speed + "x");
        }
    }

    /**
     * The item's "audio" name is lowercased and opened under audio/sentences/, so "Hello.MP3"
     * opens audio/sentences/hello.mp3. Any failure, such as a missing key or asset or a prepare
     * error, is printed and the line stays silent.
     */
    private void speakSound(int position) {

        try {

            if (mediaPlayer != null) {

                // If MediaPlayer object already exists, then stop the
                // playback
                // and release all of its media resources
                mediaPlayer.stop();
                // A released player cannot be reused, so a new instance follows; stopping first
                // keeps only one clip playing at a time.
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            } else {

                // Instantiate MediaPlayer object
                mediaPlayer = new MediaPlayer();
            }

            JSONObject jsonObject = lessonAdapter.getItem(position);
            // Get the filename of the audio
            String audio = jsonObject.getString("audio").toLowerCase();
            // AssetFileDescriptor.openFd works only for assets stored uncompressed; the offset and
            // length locate the clip inside the package file.
            AssetFileDescriptor afd = getAssets().openFd("audio/sentences/" + audio);
            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            // MediaPlayer allows closing the descriptor once setDataSource returns.
            afd.close();

            // prepare is synchronous, so the clip is ready by the time start is called.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1.0f, 1.0f);

            // Start playing the audio
            mediaPlayer.start();
        } catch (Exception e) {

            // Print the stack trace onto the standard error output
            // This is useful for debugging runtime errors
            e.printStackTrace();
        }
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // ================= procedure when dragging the progress bar =================
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Only drags by the user seek the service; programmatic updates from onTimeChanged
            // also arrive here, with fromUser false.
            MusicPlayerService service = MusicPlayerService.getInstance();
            if (fromUser && service != null) {
                service.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public void btnRewindOnClick(View view) {

        try {
            MusicPlayerService service = MusicPlayerService.getInstance();
            if (service != null) {
                // Both skip buttons call seekTime, with true here and false in btnForwardOnClick
                // choosing the direction.
                service.seekTime(true);
            }
        } catch (Exception ignored) {
        }
    }

    public void btnForwardOnClick(View view) {

        try {
            MusicPlayerService service = MusicPlayerService.getInstance();
            if (service != null) {
                service.seekTime(false);
            }
        } catch (Exception ignored) {
        }
    }

    public void btnFavoriteOnClick(View view) {

        try {
            if (trackObject != null) {

                // The current flag is passed to updateFavorite, and any result other than -1
                // counts as success.
                boolean isFavor = trackObject.getString("favorite").equals("1");
                int state = DatabaseIO.database(getApplicationContext())
                        .updateFavorite(trackObject.getInt("id"), isFavor, 0);
                if (state != -1) {

                    MusicPlayerService service = MusicPlayerService.getInstance();
                    if (service != null && service.getPlaylist() != null && service.getPlaylist().size() != 0) {
                        // The entry at the stored "audioIndex" gets the flipped flag. The icon
                        // then shows the new state, so a track that was favorited gets the plain
                        // icon. With no service or an empty playlist, neither the entry nor the
                        // icon changes.
                        int i = StorageUtil.loadInt(getApplicationContext(), "audioIndex");
                        JSONObject object = service.getPlaylist().get(i);
                        object.put("favorite", isFavor ? "0" : "1");
                        UIUtil.setBackgroundResource(btnFavor, isFavor ? R.drawable.btn_favorite_selector : R.drawable.btn_favorited_selector);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void btnShuffleOnClick(View view) {

        try {
            shuffle = !shuffle;
            // Stored at once, so the choice survives leaving the screen.
            StorageUtil.storeBool(this, "PREFS_SHUFFLE", shuffle);
            UIUtil.setBackgroundResource(btnShuffle, shuffle ? R.drawable.btn_shuffle_selector : R.drawable.btn_shuffle_off_selector);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void btnPrevOnClick(View view) {

        MusicPlayerService service = MusicPlayerService.getInstance();
        // Without a service the tap does nothing and the bar is left as it is.
        if (service == null) {
            return;
        }

        // The bar is cleared and the buttons disabled before the call; only a thrown exception
        // re-enables them here, and otherwise onPreparing(false) does.
        resetPlayerInfo();
        showProgressBar();

        try {
            service.previousAudio();
        } catch (Exception e) {
            dismissProgressBar();
            e.printStackTrace();
        }
    }

    public void btnNextOnClick(View view) {

        MusicPlayerService service = MusicPlayerService.getInstance();
        if (service == null) {
            return;
        }

        // Same sequence as btnPrevOnClick, asking the service for the next track.
        resetPlayerInfo();
        showProgressBar();

        try {
            service.nextAudio();
        } catch (Exception e) {
            dismissProgressBar();
            e.printStackTrace();
        }
    }

    public void btnPlayOnClick(View view) {

        try {

            MusicPlayerService service = MusicPlayerService.getInstance();
            if (service == null) {
                return;
            }

            // Playing pauses (argument true), paused resumes, and any other state starts
            // trackObject through playTrack.
            if (service.isPlaying()) {

                service.pauseMedia(true);
            } else if (service.isPause()) {

                service.playMedia();
            } else {

                service.playTrack(trackObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void btnRepeatOnClick(View view) {

        try {
            repeatTrack = !repeatTrack;
            // Stored at once; the repeat-one icon shows for true and repeat-all for false.
            StorageUtil.storeBool(getApplicationContext(), "REPEAT", repeatTrack);
            UIUtil.setBackgroundResource(btnRepeat, repeatTrack ? R.drawable.btn_repeat_one_selector : R.drawable.btn_repeat_all_selector);
        } catch (Exception ignored) {
        }
    }

    public void btnDownloadOnClick(View view) {

        // A manual download needs a connection and storage permission: no connection shows a
        // toast, and missing permission does nothing here.
        if (Connectivity.isConnected(getApplicationContext())) {

            boolean isGranted = MUtil.isStoragePermissionGranted(LessonActivity.this);
            if (isGranted) {

                MusicPlayerService service = MusicPlayerService.getInstance();
                if (service != null) {
                    service.download(true);
                }
            }
        } else {
            MUtil.toastMessage(getApplicationContext(), getString(R.string.no_connection_message));
        }
    }

    public void btnSpeedOnClick(View view) {

        try {
            // The dialog's callback runs later, when a speed is chosen.
            Dialog dialog = DialogUtil.speedDialog(this, new CallbackListener.DialogListener() {

                @Override
                public void onCallback(String speed) {

                    String lastSpeed = StorageUtil.loadString(getApplicationContext(), "SPEED", "1.0");
                    // Nothing happens if the choice equals the stored speed, which defaults to
                    // "1.0". Otherwise the label, the service speed and the stored value all
                    // change, so "0.75" shows "0.75x" and sets 0.75f.
                    if (!lastSpeed.equals(speed)) {

                        btnSpeed.setText(speed + "x");
                        MusicPlayerService service = MusicPlayerService.getInstance();
                        if (service != null) {
                            service.setSpeed(Float.parseFloat(speed));
                        }

                        // Stored last, so the next comparison uses the speed just applied.
                        StorageUtil.storeString(getApplicationContext(), "SPEED", speed);
                    }
                }
            });

            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bar and labels are zeroed first, then the clip player is released.
        resetPlayerInfo();
        // The player of a line's clip is released with the screen.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        try {
            MusicPlayerService service = MusicPlayerService.getInstance();
            if (service != null) {
                // Unregistering stops the service calling into this destroyed screen's views.
                service.unRegisterServicePlayerListener();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Every close, onKill included, returns RESULT_OK with the launching intent as data.
        setResult(Activity.RESULT_OK, getIntent());
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // requestCode is not checked and only the first result is read, so any granted request
        // starts download(false), the same call onCache makes.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }

        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            MusicPlayerService service = MusicPlayerService.getInstance();
            if (service != null) {
                service.download(false);
            }
        }
    }

    /**
     * Loads the lines for trackObject's "id" off the UI thread; a null track or any failure
     * returns null, and the old list is then kept.
     */
    private class FillDataAsyncTask extends AsyncTask<Context, Void, ArrayList<JSONObject>> {

        @Override
        protected ArrayList<JSONObject> doInBackground(Context... params) {

            try {

                if (trackObject != null) {

                    return DatabaseIO.database(context)
                            .getConversationDetail(trackObject.getInt("id"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<JSONObject> conversationDetails) {
            super.onPostExecute(conversationDetails);

            try {

                if (conversationDetails != null) {

                    // clear followed by addAll replaces the whole list rather than adding to it.
                    lessonAdapter.clear();
                    lessonAdapter.addAll(conversationDetails);
                    lessonAdapter.notifyDataSetChanged();
                }

                // Runs even if the load failed; a null trackObject throws here and the catch skips
                // the title and icons.
                setTitle(trackObject.getString("title"));
                boolean isFavor = trackObject.getString("favorite").equals("1");
                UIUtil.setBackgroundResource(btnFavor, isFavor ? R.drawable.btn_favorited_selector : R.drawable.btn_favorite_selector);

                // The download icon shows done when FileUtils finds the track's audio file, and
                // the normal selector otherwise.
                boolean isFileExists = FileUtils.fileExists(getApplicationContext(), trackObject.getString("audio"));
                if (isFileExists) {
                    UIUtil.setBackgroundResource(btnDown, R.drawable.ic_download_done_normal);
                } else {
                    UIUtil.setBackgroundResource(btnDown, R.drawable.btn_download_selector);
                }
            } catch (Exception ignored) {
            }
        }
    }

    private class GetDataAsyncTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown on the UI thread before the background work starts.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Context... params) {

            // Without a running service nothing is registered or played, but onPostExecute still
            // runs.
            MusicPlayerService service = MusicPlayerService.getInstance();
            if (service != null) {
                service.registerServicePlayerListener(playerViewListener);
                try {
                    Bundle bundle = getIntent().getExtras();
                    // Intent extras take priority over the service's current track; a malformed
                    // "EXTRAS" string throws, and the catch skips playback.
                    if (bundle != null) {
                        trackObject = new JSONObject(bundle.getString("EXTRAS"));
                    } else {
                        trackObject = service.getCurrentTrack();
                    }

                    if (trackObject != null) {
                        service.playTrack(trackObject);
                    }
                } catch (Exception ignored) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Boolean aVoid) {
            super.onPostExecute(aVoid);
            // Back on the UI thread after playback was requested, the banner is added and the
            // service loads its playlist.
            admobBanner(getApplicationContext(), adsView);

            MusicPlayerService service = MusicPlayerService.getInstance();
            if (service != null) {
                service.loadPlayList();
            }
        }
    };

    /**
     * The visibility swap is posted, but the clickable flags change at once. Speed, shuffle,
     * repeat and favorite stay usable throughout.
     */
    private void showProgressBar() {

        try {
            playerGroup.post(new Runnable() {

                @Override
                public void run() {

                    progressPlay.setVisibility(View.VISIBLE);
                    btnDown.setVisibility(View.GONE);
                }
            });
        } catch (Exception ignored) {
        }

        btnPlay.setClickable(false);
        btnDown.setClickable(false);
        btnNext.setClickable(false);
        btnPrev.setClickable(false);
        btnBackward.setClickable(false);
        btnForward.setClickable(false);
    }

    /**
     * Reverses showProgressBar and makes btnDown clickable again, even after onDownloadSuccess
     * disabled it.
     */
    private void dismissProgressBar() {

        try {
            playerGroup.post(new Runnable() {

                @Override
                public void run() {

                    progressPlay.setVisibility(View.GONE);
                    btnDown.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception ignored) {
        }
        btnPlay.setClickable(true);
        btnDown.setClickable(true);
        btnNext.setClickable(true);
        btnPrev.setClickable(true);
        btnForward.setClickable(true);
        btnBackward.setClickable(true);
    }

    /**
     * Both labels show R.string.zero_progress and the bar goes to 0; this runs at setup, before
     * prev or next, on completion and on destroy.
     */
    private void resetPlayerInfo() {

        try {

            seekBar.setProgress(0);
            playerGroup.post(new Runnable() {

                @Override
                public void run() {

                    txtProgress.setText(getString(R.string.zero_progress));
                    txtDuration.setText(getString(R.string.zero_progress));
                }
            });
        } catch (Exception ignored) {
        }
    }
}
