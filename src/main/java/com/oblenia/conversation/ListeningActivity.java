/*
 * Shows one track's text in a web view next to playback controls that drive the shared
 * MusicPlayerService instance. On creation, configViews starts GetDataAsyncTask, which registers
 * playerViewListener with the service, takes the track from the intent extras or from the
 * service's current track, and asks the service to play it. Callbacks on that listener then store
 * trackObject and run FillDataAsyncTask, which renders the track's stored content as HTML and
 * refreshes the title, favorite and download icons. Button and menu handlers read trackObject and
 * preferences kept through StorageUtil, while showProgressBar and dismissProgressBar lock and
 * unlock the transport controls during track preparation. Nearly every service call first checks
 * that getInstance() is not null.
 */
package com.oblenia.conversation;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;

import java.util.Date;

import org.json.JSONObject;

public class ListeningActivity extends BASEActivity implements KEYConstants {
    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they stay null until
     * setContentView and bind have both run.
     */
    @BindView(R.id.player)
    RelativeLayout playerGroup;
    @BindView(R.id.webView)
    ObservableWebView webView;
    @BindView(R.id.player_progress)
    ProgressBar progressPlay;
    /**
     * Spinner for the web content: onPreExecute of GetDataAsyncTask shows it, and only
     * onPageFinished hides it, unlike progressPlay, which stands in for the download button.
     */
    @BindView(android.R.id.empty)
    ProgressBar progressBar;
    @BindView(R.id.txt_player_duration)
    TextView txtDuration;
    @BindView(R.id.txt_player_progress)
    TextView txtProgress;
    @BindView(R.id.btn_player_prev)
    ImageButton btnPrev;
    @BindView(R.id.btn_player_backward)
    ImageButton btnBackward;
    @BindView(R.id.btn_player_forward)
    ImageButton btnForward;
    @BindView(R.id.btn_player_next)
    ImageButton btnNext;
    @BindView(R.id.btn_player_play)
    ImageButton btnPlay;
    @BindView(R.id.btn_player_repeat)
    ImageButton btnRepeat;
    @BindView(R.id.btn_player_download)
    ImageButton btnDown;
    @BindView(R.id.btn_player_favorite)
    ImageButton btnFavor;
    @BindView(R.id.player_seekbar)
    SeekBar seekBar;
    @BindView(R.id.btn_player_textsize)
    ImageButton btnTextSize;
    @BindView(R.id.btn_player_speed)
    TextView btnSpeed;
    @BindView(R.id.btn_player_shuffle)
    ImageButton btnShuffle;
    @BindView(R.id.adsView)
    LinearLayout adsView;

    /**
     * JSON of the current track; the code reads its "id", "title", "favorite" ("1" means
     * favorited) and "audio" keys. It stays null until GetDataAsyncTask or updateData sets it,
     * which is why several handlers return early on null.
     */
    private JSONObject trackObject;
    /**
     * True shows the repeat-one icon and false the repeat-all icon; it is persisted under "REPEAT"
     * with a default of true.
     */
    private boolean repeatTrack;
    private boolean shuffle;
    /**
     * Cleared by onPageStarted and set by onPageFinished; the print menu item prints only while it
     * is true.
     */
    boolean loadingFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView and come before configViews, because configViews
        // touches the bound views right away.
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        configViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While audio is playing, leaving the screen asks the service for its notification player.
        // Paused or stopped playback gets no notification from here.
        MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
        if (musicPlayerService != null) {
            if (musicPlayerService.isPlaying()) {
                musicPlayerService.createNotificationPlayer();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail, menu);
        // Screens 1080 px wide or narrower get text size, and on API 23 and up speed, as menu
        // items. Wider screens get the same controls as buttons in configViews, so each control
        // shows up in exactly one place.
        if (UIUtil.getWidth(getApplicationContext()) <= 1080) {
            menu.findItem(R.id.menu_text_size).setVisible(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                menu.findItem(R.id.menu_speed_player).setVisible(true);
            }
        }
        // Print is offered only from KitKat on, the same level that createWebPrintJob checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            menu.findItem(R.id.menu_print).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch swallows its own exceptions and then falls through to the superclass call.
        switch (item.getItemId()) {
            case R.id.menu_timer_off:
                try {
                    Date scheduledTime = TimerManager.get(this).getScheduledTime();
                    Date currentDate = new Date();
                    // A scheduled time still in the future opens the countdown. For example, a
                    // time of 10:30 checked at 10:00 shows the countdown dialog, while a null time
                    // or 9:50 opens the sleep timer dialog to set a new one.
                    if (scheduledTime != null && scheduledTime.getTime() > currentDate.getTime()) {
                        CountdownDialog.getInstance().show(getSupportFragmentManager(), "countdownDialog");
                    } else {
                        SleepTimerDialog.getInstance().show(getSupportFragmentManager(), "sleepTimerDialog");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.menu_text_size:
                try {
                    // A null view is passed; neither dialog handler reads its view argument.
                    btnTextSizeOnClick(null);
                } catch (Exception e) {
                }
                break;
            case R.id.menu_speed_player:
                try {
                    btnSpeedOnClick(null);
                } catch (Exception e) {
                }
                break;
            case R.id.menu_print:
                try {
                    // Printing waits for the page to finish loading, since the adapter prints what
                    // the web view currently holds; until then only a toast appears.
                    if (loadingFinished) {
                        createWebPrintJob(webView);
                    } else {
                        MUtil.toastMessage(getApplicationContext(), getString(R.string.print_message));
                    }
                } catch (Exception e) {
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void createWebPrintJob(WebView webView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        try {
            if (trackObject == null) return;
            // Get a PrintManager instance
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            // Get a printDocumentAdapter instance
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
            // Create a print job with name and adapter instance
            printManager.print(getString(R.string.app_name) + trackObject.getString("title"), printAdapter, new PrintAttributes.Builder().build());
        } catch (Exception e) {
        }
    }

    private void configViews() {
        webView.setVisibility(View.VISIBLE);
        webView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // Starting the task before the client is set is harmless: the page only loads in
        // FillDataAsyncTask.onPostExecute on the main thread, which cannot run until configViews
        // returns.
        new GetDataAsyncTask().execute();
        webView.setScrollViewCallbacks(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                loadingFinished = true;
            }
        });
        // valueOf needs the stored string to be a WebSettings.TextSize constant name exactly; the
        // default "NORMAL" is one.
        String textSize = StorageUtil.loadString(getApplicationContext(), "WEB_TEXT_SIZE", "NORMAL");
        webView.getSettings().setTextSize(WebSettings.TextSize.valueOf(textSize));
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        /** Init play info view */
        resetPlayerInfo();
        // The controls stay locked from here until onPreparing(false) calls dismissProgressBar.
        showProgressBar();
        repeatTrack = StorageUtil.loadBool(getApplicationContext(), "REPEAT", true);
        UIUtil.setBackgroundResource(btnRepeat, repeatTrack ? R.drawable.btn_repeat_one_selector : R.drawable.btn_repeat_all_selector);
        // Shuffle defaults to off, whereas repeat defaults to repeat-one.
        shuffle = StorageUtil.loadBool(getApplicationContext(), "PREFS_SHUFFLE", false);
        UIUtil.setBackgroundResource(btnShuffle, shuffle ? R.drawable.btn_shuffle_selector : R.drawable.btn_shuffle_off_selector);
        /** Init text size and speed buttons */
        if (UIUtil.getWidth(getApplicationContext()) > 1080) {
            btnTextSize.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btnSpeed.setVisibility(View.VISIBLE);
                // Speed is stored as text such as "1.0" and shown with an "x" suffix, giving
                // "1.0x".
                String speed = StorageUtil.loadString(getApplicationContext(), "SPEED", "1.0");
                btnSpeed.setText(speed + "x");
            }
        }
        // The value 2 stored here is also the last argument of the DatabaseIO calls in this class.
        StorageUtil.storeInt(this, "TABLE_INDEX", 2);
    }


    /**
     * Rewind passes true to seekTime and forward passes false; the step size is left to the
     * service.
     */
    public void btnRewindOnClick(View v) {
        try {
            MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
            if (musicPlayerService != null) musicPlayerService.seekTime(true);
        } catch (Exception e) {
        }
    }

    public void btnForwardOnClick(View v) {
        try {
            MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
            if (musicPlayerService != null)
                musicPlayerService.seekTime(false);
        } catch (Exception e) {
        }
    }

    public void btnFavoriteOnClick(View v) {
        try {
            if (trackObject == null) return;
            // This holds the state before the click. It is passed to updateFavorite along with the
            // id, and a return of -1 counts as failure, which leaves the UI unchanged.
            boolean favorited = trackObject.getString("favorite").equals("1");
            boolean rs = DatabaseIO.database(getApplicationContext()).updateFavorite(trackObject.getInt("id"), favorited, 2) != -1;
            if (rs) {
                MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
                if (musicPlayerService != null) {
                    if (musicPlayerService.getPlaylist() != null && musicPlayerService.getPlaylist().size() != 0) {
                        // The playlist entry at the saved "audioIndex" gets the inverted flag, so
                        // "1" becomes "0" and the icon flips to the opposite state. An index
                        // outside the playlist throws, and the exception is swallowed after the
                        // database update has already happened.
                        int index = StorageUtil.loadInt(getApplicationContext(), "audioIndex");
                        musicPlayerService.getPlaylist().get(index).put("favorite", favorited ? "0" : "1");
                        UIUtil.setBackgroundResource(btnFavor, favorited ? R.drawable.btn_favorite_selector : R.drawable.btn_favorited_selector);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void btnShuffleOnClick(View v) {
        try {
            shuffle = !shuffle;
            StorageUtil.storeBool(this, "PREFS_SHUFFLE", shuffle);
            UIUtil.setBackgroundResource(btnShuffle, shuffle ? R.drawable.btn_shuffle_selector : R.drawable.btn_shuffle_off_selector);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void btnPrevOnClick(View v) {
        // Without a service nothing changes, not even the lock state.
        MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
        if (musicPlayerService == null) return;
        // Labels are cleared and the controls locked before the skip request. If previousAudio
        // throws, they unlock at once; otherwise they stay locked until onPreparing(false).
        resetPlayerInfo();
        showProgressBar();
        try {
            musicPlayerService.previousAudio();
        } catch (Exception e) {
            dismissProgressBar();
            e.printStackTrace();
        }
    }

    public void btnNextOnClick(View v) {
        MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
        if (musicPlayerService == null) return;
        // Same sequence as btnPrevOnClick, with nextAudio instead: reset, lock, then unlock only
        // if the call throws.
        resetPlayerInfo();
        showProgressBar();
        try {
            musicPlayerService.nextAudio();
        } catch (Exception e) {
            dismissProgressBar();
            e.printStackTrace();
        }
    }

    public void btnPlayOnClick(View v) {
        try {
            MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
            if (musicPlayerService == null) return;
            // There are three cases. Playing pauses with pauseMedia(true), paused resumes, and
            // anything else (stopped or never started) asks for trackObject to be played from
            // scratch, which may be null at this point.
            if (musicPlayerService.isPlaying()) {
                musicPlayerService.pauseMedia(true);
            } else if (musicPlayerService.isPause()) {
                musicPlayerService.playMedia();
            } else {
                musicPlayerService.playTrack(trackObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void btnRepeatOnClick(View v) {
        try {
            // Only the preference and the icon change here; the repeat behaviour itself is left to
            // whatever reads "REPEAT".
            repeatTrack = !repeatTrack;
            StorageUtil.storeBool(getApplicationContext(), "REPEAT", repeatTrack);
            UIUtil.setBackgroundResource(btnRepeat, repeatTrack ? R.drawable.btn_repeat_one_selector : R.drawable.btn_repeat_all_selector);
        } catch (Exception e) {
        }
    }

    public void btnDownloadOnClick(View v) {
        // Offline, only a toast is shown. Online but without storage permission, nothing happens
        // here; onRequestPermissionsResult starts a download with download(false) once the first
        // requested permission is granted.
        if (Connectivity.isConnected(getApplicationContext())) {
            if (MUtil.isStoragePermissionGranted(ListeningActivity.this)) {
                MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
                if (musicPlayerService != null) musicPlayerService.download(true);
            }
        } else {
            MUtil.toastMessage(getApplicationContext(), getString(R.string.no_connection_message));
        }
    }

    public void btnSpeedOnClick(View view) {
        try {
            Dialog dialog = DialogUtil.speedDialog(this, new CallbackListener.DialogListener() {
                @Override
                public void onCallback(String speed) {
                    // The callback acts only when the chosen speed differs from the stored one.
                    // Picking "1.5" with "1.0" stored sets the label to "1.5x", calls
                    // setSpeed(1.5f) and stores "1.5"; picking "1.0" again does nothing.
                    String currentSpeed = StorageUtil.loadString(getApplicationContext(), "SPEED", "1.0");
                    if (!currentSpeed.equals(speed)) {
                        btnSpeed.setText(speed + "x");
                        MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
                        if (musicPlayerService != null) {
                            musicPlayerService.setSpeed(Float.parseFloat(speed));
                        }
                        StorageUtil.storeString(getApplicationContext(), "SPEED", speed);
                    }
                }
            });
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void btnTextSizeOnClick(View view) {
        try {
            Dialog dialog = DialogUtil.textSizeDialog(this, new CallbackListener.DialogListener() {
                @Override
                public void onCallback(String value) {
                    // The chosen value has to be a TextSize constant name for valueOf. After
                    // applying it, FillDataAsyncTask reloads the page so the new size is laid out,
                    // and only then is the value persisted.
                    String textSize = StorageUtil.loadString(getApplicationContext(), "WEB_TEXT_SIZE", "NORMAL");
                    if (!textSize.equals(value)) {
                        if (webView != null) {
                            webView.getSettings().setTextSize(WebSettings.TextSize.valueOf(value));
                            new FillDataAsyncTask().execute();
                        }
                        StorageUtil.storeString(getApplicationContext(), "WEB_TEXT_SIZE", value);
                    }
                }
            });
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later service callbacks from reaching this destroyed activity's
        // views.
        resetPlayerInfo();
        try {
            MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
            if (musicPlayerService != null)
                musicPlayerService.unRegisterServicePlayerListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Every exit, including onKill, hands the launching intent back with RESULT_OK, so the
        // caller gets back the extras it sent.
        setResult(RESULT_OK, getIntent());
        super.finish();
    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked and only the first grant result counts; an empty array,
        // as on a cancelled request, does nothing.
        if (grantResults == null || grantResults.length == 0) return;
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
            if (musicPlayerService != null) musicPlayerService.download(false);
        }
    }

    /**
     * Receives updates about the player. Text, tag and visibility changes are wrapped in
     * View.post, which runs them on the main thread; seekBar.setMax and the setBackgroundResource
     * calls run directly on the calling thread.
     */
    CallbackListener.PlayerViewListener playerViewListener = new CallbackListener.PlayerViewListener() {
        @Override
        public void updateData(JSONObject object) {
            // A null object clears trackObject but leaves the page and icons showing the previous
            // track.
            trackObject = object;
            if (trackObject != null) {
                new FillDataAsyncTask().execute();
            }
        }

        @Override
        public void onPreparedAudio(final int duration) {
            // The seek bar's maximum becomes the duration, so the positions from onTimeChanged and
            // the values sent back through seekTo share its units. onDuration below does the same
            // work.
            seekBar.setMax(duration);
            try {
                playerGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        txtDuration.setText(UIUtil.toTimeAudio(duration));
                    }
                });
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onDuration(final int duration) {
            seekBar.setMax(duration);
            try {
                playerGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        txtDuration.setText(UIUtil.toTimeAudio(duration));
                    }
                });
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onCompletedAudio() {
            // Completion zeroes the seek bar and both time labels; the play button icon is left to
            // onPaused and onPlaying.
            resetPlayerInfo();
        }

        @Override
        public void onPaused() {
            UIUtil.setBackgroundResource(btnPlay, R.drawable.btn_play_selector);
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    // The tag records which icon is showing, so other code can read the button's
                    // state with getTag.
                    btnPlay.setTag(R.drawable.ic_play_normal);
                }
            });
        }

        @Override
        public void onPlaying() {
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
                    // The long position is narrowed to int. Because this setProgress is not from
                    // the user, onProgressChanged does not send a seek back to the service.
                    seekBar.setProgress((int) currentPosition);
                }
            });
            try {
                playerGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        txtProgress.setText(UIUtil.toTimeAudio(currentPosition));
                    }
                });
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onPreparing(boolean preparing) {
            try {
                // Preparing locks the transport controls, and the end of preparing unlocks them.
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
            // An automatic download happens only when "CACHE_KEY" is on (default true), the device
            // is connected and storage permission is granted; otherwise the call is ignored.
            boolean isAutoDownload = StorageUtil.loadBool(getApplicationContext(), "CACHE_KEY", true);
            if (isAutoDownload && Connectivity.isConnected(getApplicationContext()) && MUtil.isStoragePermissionGranted(ListeningActivity.this)) {
                MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
                if (musicPlayerService != null)
                    musicPlayerService.download(false);
            }
        }

        @Override
        public void onDownloading(final boolean value) {
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    // While downloading, the small spinner takes the download button's place.
                    progressPlay.setVisibility(value ? View.VISIBLE : View.GONE);
                    btnDown.setVisibility(value ? View.GONE : View.VISIBLE);
                }
            });
        }

        @Override
        public void onDownloadSuccess() {
            UIUtil.setBackgroundResource(btnDown, R.drawable.ic_download_done_normal);
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    // After a finished download the button shows the done icon and ignores taps,
                    // until dismissProgressBar makes it clickable again.
                    btnDown.setClickable(false);
                }
            });
        }

        @Override
        public void onKill() {
            finish();
        }
    };

    /**
     * The visibility swap is posted, but the clickable flags are cleared immediately, so the six
     * transport and download buttons stop taking taps at once. Repeat, shuffle, favorite and the
     * seek bar stay active.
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
     * This is the exact reverse of showProgressBar and also makes the download button clickable
     * again.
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
     * Used on start, on skip, on completion and on destroy. The seek bar resets directly, while
     * both labels get the zero_progress text through a posted update.
     */
    private void resetPlayerInfo() {
        try {
            seekBar.setProgress(0);
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    txtProgress.setText(ListeningActivity.this.getString(R.string.zero_progress));
                    txtDuration.setText(ListeningActivity.this.getString(R.string.zero_progress));
                }
            });

        } catch (Exception ignored) {
        }
    }

    /**
     * The Context parameter is unused, since the task is executed with no arguments. If no service
     * instance exists, no listener is registered and no track is loaded, so progressBar stays
     * visible because only onPageFinished hides it.
     */
    private class GetDataAsyncTask extends AsyncTask<Context, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Context... params) {
            // This runs off the main thread, so it only touches the service and trackObject and
            // never a view.
            MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
            if (musicPlayerService != null) {
                musicPlayerService.registerServicePlayerListener(playerViewListener);
                try {
                    Bundle bundle = getIntent().getExtras();
                    if (bundle != null) {
                        // Extras win over the service's current track. A bundle without an
                        // "EXTRAS" string or with invalid JSON throws, the exception is swallowed,
                        // and nothing plays.
                        trackObject = new JSONObject(bundle.getString("EXTRAS"));
                    } else {
                        trackObject = musicPlayerService.getCurrentTrack();
                    }
                    if (trackObject != null) {
                        musicPlayerService.playTrack(trackObject);
                    }
                } catch (Exception ignored) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // After the playback request, the ad banner is placed in adsView and the service is
            // asked to load its playlist.
            admobBanner(getApplicationContext(), adsView);
            MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
            if (musicPlayerService != null) {
                musicPlayerService.loadPlayList();
            }
        }
    }

    /**
     * Loads the track content into the web view and updates the title, favorite and download state
     */
    private class FillDataAsyncTask extends AsyncTask<Context, Void, String> {
        @Override
        protected String doInBackground(Context... params) {
            try {
                if (trackObject != null) {
                    // The content is looked up by the track id and 2, then wrapped into a full
                    // page; any failure gives null.
                    return processHtmlWithObject(DatabaseIO.database(getApplicationContext()).getContentWithId(trackObject.getInt("id"), 2));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Null or empty content keeps the previous page, but the title and icons below are
            // still refreshed.
            if (!TextUtils.isEmpty(s)) {
                webView.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
            }
            try {
                setTitle(trackObject.getString("title"));
                boolean favorited = trackObject.getString("favorite").equals("1");
                UIUtil.setBackgroundResource(btnFavor, favorited ? R.drawable.btn_favorited_selector : R.drawable.btn_favorite_selector);
                // The download icon reflects whether a local file exists for the track's "audio"
                // value.
                if (FileUtils.fileExists(getApplicationContext(), trackObject.getString("audio"))) {
                    UIUtil.setBackgroundResource(btnDown, R.drawable.ic_download_done_normal);
                } else {
                    UIUtil.setBackgroundResource(btnDown, R.drawable.btn_download_selector);
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * The content is inserted unescaped, so it renders as HTML markup. The style keeps images
         * within the screen width, the refresh meta reloads the page every 1800 seconds (30
         * minutes), and the text is white when "NIGHT_MODE" is on and black otherwise. Null
         * content comes out as the literal text "null".
         */
        private String processHtmlWithObject(String content) {
            StringBuilder stringBuilder = new StringBuilder("<!DOCTYPE html>");
            try {
                stringBuilder.append("<html>");
                stringBuilder.append("<head>");
                stringBuilder.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
                stringBuilder.append("<style type='text/css'>img { max-width: 100%; width: auto; height: auto; }</style>");
                stringBuilder.append("<meta http-equiv=\"REFRESH\" content=\"1800\" />");
                stringBuilder.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\" />");
                stringBuilder.append("</head>");
                stringBuilder.append("<body>");
                boolean nightMode = StorageUtil.loadBool(getApplicationContext(), "NIGHT_MODE", false);
                String color = (nightMode ? "#ffffff" : "#000000");
                stringBuilder.append("<p><font color=\"" + color + "\">" + content + "<font/></p>");
                stringBuilder.append("</body>");
                stringBuilder.append("</html>");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Only drags by the user seek. Programmatic setProgress calls from onTimeChanged and
     * resetPlayerInfo come in with fromUser false and are ignored, so touch start and stop need no
     * handling.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
            if (fromUser && musicPlayerService != null)
                musicPlayerService.seekTo(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

}
