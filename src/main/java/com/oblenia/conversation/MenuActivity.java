/*
 * Shows the main menu list from Config.items and sends each tapped row to another screen, to a
 * store action, or to a resume of the last played audio. On creation it attaches the application's
 * billing manager to this activity's lifecycle and binds to MusicPlayerService, whose registered
 * callback can finish this screen. It also loads ads and the rating prompt. The action bar menu
 * toggles night mode and opens the language, purchase, share and sleep-timer actions. Back must be
 * pressed twice within two seconds to leave, and on destroy the activity stops and unbinds the
 * player service if bound, then closes the database.
 */
package com.oblenia.conversation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblenia.conversation.adapter.MenuAdapter;
import com.oblenia.conversation.billing.InAppBillingManager;
import com.oblenia.conversation.common.Config;
import com.oblenia.conversation.database.DatabaseIO;
import com.oblenia.conversation.dialog.BottomDialogLanguage;
import com.oblenia.conversation.dialog.CountdownDialog;
import com.oblenia.conversation.dialog.SleepTimerDialog;
import com.oblenia.conversation.listener.CallbackListener;
import com.oblenia.conversation.parent.BASEActivity;
import com.oblenia.conversation.service.MusicPlayerService;
import com.oblenia.conversation.timer.TimerManager;
import com.oblenia.conversation.util.StorageUtil;
import com.oblenia.conversation.util.StoreUtil;
import com.oblenia.conversation.util.UIUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import java.util.ArrayList;
import java.util.Date;

import org.codechimp.apprater.AppRater;
import org.json.JSONObject;

public class MenuActivity extends BASEActivity {

    private MenuAdapter menuAdapter;

    @BindView(android.R.id.list)
    ObservableListView mListView;

    @BindView(android.R.id.empty)
    ProgressBar progressBar;

    /**
     * Becomes true in onServiceConnected and false on disconnect. onDestroy stops and unbinds the
     * service only while it is true, so a bind that never completed is not unbound.
     */
    private boolean mBounded;

    /**
     * Set by the first back press and cleared by a delayed runnable two seconds later; a second
     * press while it is true exits.
     */
    private boolean doubleBackToExitPressedOnce;

    private InAppBillingManager inAppBillingManager;

    private String TAG = "IAP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The bound fields stay null until this call, so it must come before mListView and
        // progressBar are used below.
        ButterKnife.bind(this);

        // Adds the shared billing manager as a lifecycle observer of this activity, so it follows
        // this screen's lifecycle events from creation on.
        loadIAP();

        initService();

        menuAdapter = new MenuAdapter(context, Config.items);
        mListView.setAdapter(menuAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
        // The progress bar stands in for the list while the adapter holds no rows.
        mListView.setEmptyView(progressBar);

        // ################ load ADS
        loadADS(this);

        // ###### AppRate init
        AppRater.app_launched(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_day_night_node:
                try {
                    // Reads the stored flag (false when absent) and stores the opposite;
                    // recreate() then rebuilds the activity so the new mode takes effect, and any
                    // exception is ignored.
                    boolean isNightMode = StorageUtil.loadBool(getApplicationContext(), "NIGHT_MODE", false);
                    UIUtil.setNightMode(getApplicationContext(), !isNightMode);
                    recreate();
                } catch (Exception e) {
                }
                break;
            case R.id.menu_language:
                new BottomDialogLanguage().show(getSupportFragmentManager(), "language");
                break;
            case R.id.menu_purchase:
                // Purchase is skipped when the application supplied no billing manager.
                if (inAppBillingManager != null) inAppBillingManager.purchase(this);
                break;
            case R.id.menu_share:
                StoreUtil.shareApp(this);
                break;
            case R.id.menu_timer_off:
                try {
                    Date date = TimerManager.get(MenuActivity.this).getScheduledTime();
                    Date now = new Date();
                    // With no scheduled time, or one at or before now, the dialog to set a timer
                    // opens; otherwise the countdown shows. Example: a timer due five minutes from
                    // now opens CountdownDialog.
                    if (date == null || date.getTime() <= now.getTime()) {
                        SleepTimerDialog.getInstance().show(getSupportFragmentManager(), "sleepTimerDialog");
                    } else {
                        CountdownDialog.getInstance().show(getSupportFragmentManager(), "countdownDialog");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // Every item, handled or not, also goes to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A press at 0 ms and another at 1500 ms exits; presses at 0 ms and 2500 ms only show the
        // toast twice, because the flag was reset at 2000 ms.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any exception from a row's action is printed rather than thrown, so the menu stays
            // open.
            try {
                // Listed positions have fixed actions; any other position opens MainActivity with
                // the position as TABLE_INDEX, e.g. row 3 starts it with TABLE_INDEX 3.
                switch (position) {
                    case 24:
                        Intent intent = new Intent(getApplicationContext(), PronActivity.class);
                        startActivity(intent);
                        break;
                    case 5:
                        // reopen the most recently played audio
                        ArrayList<JSONObject> list = StorageUtil.loadAudio(getApplicationContext(), "recent");
                        if (list != null && list.size() != 0) {
                            // Index into the recent list; a stored -1 skips the resume.
                            int audioIndex = StorageUtil.loadInt(getApplicationContext(), "audioIndex");
                            if (audioIndex != -1) {
                                JSONObject object = list.get(audioIndex);
                                if (object == null) break;
                                // The resume only happens while a player service instance exists;
                                // otherwise the tap does nothing.
                                if (MusicPlayerService.getInstance() != null) {

                                    // ##### SHOW ADS
                                    showInterstitialAd();

                                    int tableIndex = StorageUtil.loadInt(getApplicationContext(), "TABLE_INDEX");
                                    // A stored TABLE_INDEX of 1 opens LessonActivity and any other
                                    // value opens ListeningActivity; the saved entry travels as
                                    // JSON text under EXTRAS.
                                    Intent in = new Intent(getApplicationContext(), tableIndex == 1 ? LessonActivity.class : ListeningActivity.class);
                                    in.putExtra("EXTRAS", object.toString());
                                    startActivity(in);
                                }
                            }
                        }
                        break;
                    case 28:
                        StoreUtil.sendEmail(context);
                        break;
                    case 26:
                        StoreUtil.rateApp(context);
                        break;
                    case 27:
                        StoreUtil.moreApp(context);
                        break;
                    default:
                        Intent i = new Intent(getBaseContext(), MainActivity.class);
                        i.putExtra("TABLE_INDEX", position);
                        startActivity(i);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * On connect it casts the binder to the service's binder type and registers a listener whose
     * no-argument callback finishes this activity. It then marks the activity bound.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicPlayerService.PlayerServiceBinder mLocalBinder = (MusicPlayerService.PlayerServiceBinder) service;
            MusicPlayerService mService = mLocalBinder.getService();
            mService.registerCallbackActivityListener(new CallbackListener.ActivityListener() {
                @Override
                public void onCallback() {
                    finish();
                }

                @Override
                public void onCallback(int position) {

                }
            });
            mBounded = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBounded = false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stopping and unbinding happen only when bound, and failures are only printed. The
            // database close below runs either way, with its errors ignored.
            if (mBounded) {
                MusicPlayerService mPlayerService = MusicPlayerService.getInstance();
                if (mPlayerService != null) {
                    mPlayerService.stopService();
                }
                unbindService(mConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            DatabaseIO.database(this).close();
        } catch (Exception e) {
        }
    }

    /**
     * Check service status
     */
    private void initService() {
        // mBounded starts false, so the call from onCreate always reaches the bind.
        if (!mBounded) {
            startPlayerService();
        } else {
            mBounded = true;
        }
    }

    /**
     * Start service and binding
     */
    private synchronized void startPlayerService() {
        if (!mBounded) {
            Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
            // BIND_AUTO_CREATE creates the service if needed; mBounded is set later, in
            // onServiceConnected, not here.
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void loadIAP() {
        // The cast requires the application object to be a UIApplication, which owns the shared
        // billing manager.
        UIApplication application = ((UIApplication) getApplicationContext());
        inAppBillingManager = application.getInAppBillingManager();
        getLifecycle().addObserver(inAppBillingManager);
    }
}
