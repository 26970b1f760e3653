/*
 * Lists pronunciation entries read from the database and plays their audio through an OtherPlayer,
 * with a play/pause button, a seek bar and a loading spinner. onCreate binds the views, wires the
 * scroll and seek-bar listeners, and starts a background task that builds the player and reads the
 * category list. When the task returns, the adapter is set and the player bar shown. Row taps
 * reach adapterCallback, which plays the row's audio value. Player events return through
 * playerViewListener, which updates the views, mostly by posting to them so the changes run on the
 * UI thread. onDestroy stops and drops the player.
 */
package com.oblenia.conversation;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblenia.conversation.adapter.SpeakAdapter;
import com.oblenia.conversation.common.Item;
import com.oblenia.conversation.database.DatabaseIO;
import com.oblenia.conversation.database.KEYConstants;
import com.oblenia.conversation.listener.CallbackListener;
import com.oblenia.conversation.parent.BASEActivity;
import com.oblenia.conversation.player.OtherPlayer;
import com.oblenia.conversation.util.UIUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class PronActivity extends BASEActivity implements KEYConstants {

    private SpeakAdapter speakAdapter;
    /**
     * Created in GetDataAsyncTask.doInBackground; stopped and cleared in onDestroy.
     */
    private OtherPlayer player;

    @BindView(android.R.id.list)
    ObservableListView mListView;

    @BindView(android.R.id.empty)
    ProgressBar progressBar;

    @BindView(R.id.adsView)
    LinearLayout adsView;

    @BindView(R.id.btn_player_play)
    ImageButton btnPlay;

    @BindView(R.id.seekbar)
    SeekBar seekBar;

    @BindView(R.id.progressBar)
    ProgressBar progressPlay;

    @BindView(R.id.player)
    RelativeLayout playerGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pronunciation);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before the background task has created the
        // player.
        if (player != null) {
            player.stop();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * Init views
     */
    private void initViews() {
        mListView.setEmptyView(progressBar);

        // initViews runs inside onCreate on the UI thread, so runOnUiThread runs configViews at
        // once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                configViews();
            }
        });

        // ##### load data
        new GetDataAsyncTask().execute();
    }

    private void configViews() {
        mListView.setScrollViewCallbacks(this);
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    private CallbackListener.AdapterCallback adapterCallback = new CallbackListener.AdapterCallback() {
        @Override
        public void onCallback(JSONObject object) {
            // play audio
            try {
                // Rows without an audio key are ignored, and a failed play is only printed.
                if (object.has("audio")) {
                    player.play(object.getString("audio"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void showAds() {
            showInterstitialAd();
        }
    };

    // Media Button
    public void btnPlayOnClick(View v) {
        // Pauses or resumes depending on the current state; the button icon changes later, through
        // the onPaused and onPlaying callbacks.
        if (player.isPlaying()) {
            player.pauseAudio();
        } else {
            player.continueAudio();
        }
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek. The setProgress calls from onTimeChanged report fromUser as
            // false, so playback updates do not loop back into seekTo.
            if (fromUser && player != null) player.seekTo(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * progressbar media
     */
    private void showProgressBar() {
        // The spinner is shown through a post on the UI thread, but the button is disabled at once
        // so it cannot be pressed while loading; dismissProgressBar reverses both.
        try {
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    progressPlay.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception ex) {
        }
        btnPlay.setClickable(false);
    }

    private void dismissProgressBar() {
        try {
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    progressPlay.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
        }
        btnPlay.setClickable(true);
    }

    private CallbackListener.PlayerViewListener playerViewListener = new CallbackListener.PlayerViewListener() {
        @Override
        public void updateData(JSONObject object) {

        }

        @Override
        public void onPreparedAudio(int duration) {
            dismissProgressBar();
            // Using the duration as the maximum puts seekTo values and onTimeChanged progress in
            // the same unit.
            seekBar.setMax(duration);
        }

        @Override
        public void onDuration(int duration) {
            seekBar.setMax(duration);
        }

        @Override
        public void onCache() {

        }

        @Override
        public void onDownloadSuccess() {

        }

        @Override
        public void onCompletedAudio() {
            // Rewinds the bar and restores the play icon; the tag records which icon id is shown.
            seekBar.setProgress(0);
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    UIUtil.setBackgroundResource(btnPlay, R.drawable.btn_play_selector);
                    btnPlay.setTag(R.drawable.ic_play_normal);
                }
            });
        }

        @Override
        public void onKill() {

        }

        @Override
        public void onPaused() {
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    UIUtil.setBackgroundResource(btnPlay, R.drawable.btn_play_selector);
                    btnPlay.setTag(R.drawable.ic_play_normal);
                }
            });
        }

        @Override
        public void onPlaying() {
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    UIUtil.setBackgroundResource(btnPlay, R.drawable.btn_pause_selector);
                    btnPlay.setTag(R.drawable.ic_pause_normal);
                }
            });
        }

        @Override
        public void onTimeChanged(final long progress) {
            seekBar.post(new Runnable() {
                @Override
                public void run() {
                    // The long progress is narrowed to int for the seek bar.
                    seekBar.setProgress((int) progress);
                }
            });
        }

        @Override
        public void onPreparing(boolean state) {
            try {
                // true shows the spinner and disables the button, false hides it and enables the
                // button; exceptions are only printed.
                if (state) {
                    showProgressBar();
                } else {
                    dismissProgressBar();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDownloading(final boolean state) {
            playerGroup.post(new Runnable() {
                @Override
                public void run() {
                    progressPlay.setVisibility(state ? View.VISIBLE : View.GONE);
                }
            });
        }
    };

    /**
     * Builds the player and reads the category list off the UI thread. On any exception it returns
     * null; onPostExecute then sets no adapter but still loads the interstitial ad.
     */
    private class GetDataAsyncTask extends AsyncTask<Context, Void, ArrayList<Item>> {

        @Override
        protected ArrayList<Item> doInBackground(Context... contexts) {
            try {
                player = new OtherPlayer(getApplicationContext(), playerViewListener);
                return DatabaseIO.database(getApplicationContext()).getPCategory();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before the background work, so the banner starts
            // loading into adsView first.
            super.onPreExecute();
            // ##### init Banner ADS
            admobBanner(getApplicationContext(), adsView);
        }

        @Override
        protected void onPostExecute(ArrayList<Item> items) {
            super.onPostExecute(items);
            try {
                // A null or empty result keeps the progress bar as the empty view and leaves
                // playerGroup's visibility unchanged.
                if ((items != null) && (items.size() != 0)) {
                    speakAdapter = new SpeakAdapter(PronActivity.this, items, adapterCallback);
                    mListView.setAdapter(speakAdapter);

                    // enable Audio player
                    playerGroup.setVisibility(View.VISIBLE);

                    speakAdapter.notifyDataSetChanged();
                }

                // load Interstitial ADS
                loadADS(getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
