package com.oblenia.conversation.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oblenia.conversation.service.MusicPlayerService;

import java.util.Date;

/**
 * The sleep timer. A Runnable posted on the main looper stops the player service when the time is
 * up. Nothing is stored, so a new process starts with no timer.
 */
public class TimerManager {

    private static TimerManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Date scheduledTime;

    /**
     * One instance for the process, so a new process starts with no timer.
     */
    public static synchronized TimerManager get(Context context) {
        if (instance == null) {
            instance = new TimerManager();
        }
        return instance;
    }

    /**
     * The time the timer fires, or null when none is set. It is wall-clock time, as the menus
     * compare it with new Date().
     */
    public Date getScheduledTime() {
        return scheduledTime;
    }

    /**
     * Replaces any running timer with one that fires after delayMillis.
     */
    public void setTimer(long delayMillis) {
        handler.removeCallbacks(timeUp);
        scheduledTime = new Date(new Date().getTime() + delayMillis);
        handler.postDelayed(timeUp, delayMillis);
    }

    public void cancelTimer() {
        handler.removeCallbacks(timeUp);
        scheduledTime = null;
    }

    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            scheduledTime = null;
            // stopService stops playback and closes the player screens.
            MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
            if (musicPlayerService != null) {
                musicPlayerService.stopService();
            }
        }
    };
}
