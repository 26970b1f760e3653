package com.oblenia.conversation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.oblenia.conversation.service.MusicPlayerService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Shared test set-up: a clean app per test, the player service joined to bindService as Android
 * would, and waiting for the app's own background threads and AsyncTasks.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * The app keeps singletons in static fields, which outlive Robolectric's per-test application;
     * so does AppCompat's list of live screens, which a night mode change recreates. Every data
     * source plays for 20 s after a 100 ms preparation.
     */
    static void reset() throws Exception {
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        clear("com.oblenia.conversation.database.DatabaseIO", "databaseIO");
        clear("com.oblenia.conversation.util.SpeechUtil", "instance");
        clear("com.oblenia.conversation.timer.TimerManager", "instance");
        clear("com.oblenia.conversation.service.MusicPlayerService", "instance");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 100));
    }

    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Creates the service and hands its binder to bindService, which is how MenuActivity reaches it.
     */
    static MusicPlayerService startService() {
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicPlayerService.class), service.onBind(null));
        return service;
    }

    /**
     * Runs the main looper, 10 ms of its clock at a time, until the condition holds, giving the
     * app's worker threads time as well.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }
}
