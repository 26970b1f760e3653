/*
 * Tests the sleep timer as reached through the menu's timer item. With no timer pending, the item
 * opens SleepTimerDialog to pick hours and minutes; with one pending, it opens CountdownDialog
 * showing the time left. Each test resets app state, starts the player service and builds
 * MenuActivity, and openTimerItem clicks the item, idles the main looper and returns the added
 * dialog. Scheduled times are read back through TimerManager.get, and the last test lets a short
 * timer fire in advanced looper time.
 */
package com.oblenia.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.oblenia.conversation.database.DatabaseIO;
import com.oblenia.conversation.dialog.CountdownDialog;
import com.oblenia.conversation.dialog.SleepTimerDialog;
import com.oblenia.conversation.service.MusicPlayerService;
import com.oblenia.conversation.timer.TimerManager;
import com.oblenia.conversation.util.StorageUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    /**
     * Built fresh for each test; its fragment manager hosts the timer dialogs, and it is the
     * context given to TimerManager.get.
     */
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        AppTestSupport.startService();
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /** Clicks the menu's timer item and returns the dialog it shows. */
    private DialogFragment openTimerItem() {
        shadowOf(menu).clickMenuItem(R.id.menu_timer_off);
        // Idling runs the pending fragment transaction, so the dialog is among the fragments
        // before they are searched.
        ShadowLooper.idleMainLooper();
        DialogFragment shown = null;
        // Keeps the last added DialogFragment in the list, so if more than one is added, the later
        // one is returned.
        for (Object fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).isAdded()) {
                shown = (DialogFragment) fragment;
            }
        }
        assertNotNull(shown);
        return shown;
    }

    /**
     * Clicks a dialog button, idles, and checks the dialog was removed, since every button used
     * here closes its dialog.
     */
    private void click(DialogFragment dialog, int id) {
        dialog.requireView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    private Date setTimer(int hours, int minutes) {
        DialogFragment dialog = openTimerItem();
        assertTrue(dialog instanceof SleepTimerDialog);
        View view = dialog.requireView();
        ((NumberPicker) view.findViewById(R.id.hours_picker)).setValue(hours);
        ((NumberPicker) view.findViewById(R.id.minutes_picker)).setValue(minutes);
        click(dialog, R.id.start_timer_button);
        // The scheduled time right after Start, for tests to compare with an expected time or a
        // later reading.
        return TimerManager.get(menu).getScheduledTime();
    }

    /** Start sets the timer the picked hours and minutes ahead. */
    @Test
    public void startSetsTheTimer() {
        // 2 h 15 min is 135 minutes, or 8,100,000 ms after now; the 5000 ms margin covers the time
        // between this line and the click.
        long expected = new Date().getTime() + (2 * 60 + 15) * 60000L;
        Date scheduled = setTimer(2, 15);
        assertNotNull(scheduled);
        assertTrue(Math.abs(scheduled.getTime() - expected) < 5000);
    }

    /** While a timer runs, the item shows the time left as HH:MM:SS. */
    @Test
    public void itemShowsTheTimeLeft() {
        setTimer(1, 30);
        DialogFragment dialog = openTimerItem();
        assertTrue(dialog instanceof CountdownDialog);
        String[] left = ((TextView) dialog.requireView().findViewById(R.id.time_remaining_view))
                .getText().toString().split(":");
        assertEquals(3, left.length);
        // For 1 h 30 min the display starts near 01:30:00, 5400 seconds; the check lets it tick
        // down by less than five seconds but never exceed 5400.
        long seconds = Long.parseLong(left[0]) * 3600 + Long.parseLong(left[1]) * 60 + Long.parseLong(left[2]);
        assertTrue(seconds > 90 * 60 - 5 && seconds <= 90 * 60);
    }

    /** Cancel only closes the countdown; Stop cancels the timer, so the item opens the set dialog. */
    @Test
    public void cancelKeepsAndStopCancelsTheTimer() {
        Date scheduled = setTimer(0, 10);
        click(openTimerItem(), R.id.cancel_timer_button);
        // Cancel leaves the scheduled time equal to the one Start set.
        assertEquals(scheduled, TimerManager.get(menu).getScheduledTime());

        click(openTimerItem(), R.id.stop_timer_button);
        assertNull(TimerManager.get(menu).getScheduledTime());
        assertTrue(openTimerItem() instanceof SleepTimerDialog);
    }

    /** A scheduled time already passed (its run not yet due) counts as no timer. */
    @Test
    public void pastTimeCountsAsNoTimer() throws Exception {
        // A timer of 1 followed by a 20 ms sleep leaves a scheduled time already past but not yet
        // run by the looper; getScheduledTime still returns it, yet the item must offer
        // SleepTimerDialog.
        TimerManager.get(menu).setTimer(1);
        Thread.sleep(20);
        assertNotNull(TimerManager.get(menu).getScheduledTime());
        assertTrue(openTimerItem() instanceof SleepTimerDialog);
    }

    /** When the timer fires, the playing track stops and the conversation screen closes. */
    @Test
    public void firingStopsPlaybackAndClosesThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Row 0 of table 1 is stored as the recent list with audioIndex 0 and passed as EXTRAS, so
        // the lesson opens with that track playing before the timer is set.
        JSONObject row = DatabaseIO.database(app).getLessons(1, false).get(0);
        ArrayList<JSONObject> recent = new ArrayList<>();
        recent.add(row);
        StorageUtil.storeAudio(app, recent, "recent");
        StorageUtil.storeInt(app, "audioIndex", 0);
        Intent intent = new Intent(app, LessonActivity.class).putExtra("EXTRAS", row.toString());
        LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
        MusicPlayerService service = MusicPlayerService.getInstance();
        AppTestSupport.waitFor(service::isPlaying);

        // A timer of 3000 fires within 4 seconds of looper time; afterwards playback has stopped,
        // the lesson is finishing and no scheduled time remains.
        TimerManager.get(lesson).setTimer(3000);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(service.isPlaying());
        assertTrue(lesson.isFinishing());
        assertNull(TimerManager.get(lesson).getScheduledTime());
    }
}
