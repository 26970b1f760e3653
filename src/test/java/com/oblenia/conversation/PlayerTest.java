/*
 * Drives the app's list, lesson and listening screens under Robolectric against the running
 * MusicPlayerService, checking both what a user sees and what gets stored. Before each test,
 * AppTestSupport.reset is called and a newly started service is kept in service. Most tests reach
 * a player the way a user does: openList builds MainActivity for a table, and open clicks a row,
 * checks which activity the click started, builds that activity from the same intent and waits for
 * playback. Results are read back through the service, StorageUtil preferences, the database,
 * shadowed download and notification managers and the resource ids of view backgrounds. Effects
 * that may come later are passed as conditions to AppTestSupport.waitFor rather than asserted at
 * once.
 */
package com.oblenia.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblenia.conversation.database.DatabaseIO;
import com.oblenia.conversation.download.DownloadTask;
import com.oblenia.conversation.helper.LocaleHelper;
import com.oblenia.conversation.listener.CallbackListener;
import com.oblenia.conversation.service.MusicPlayerService;
import com.oblenia.conversation.util.FileUtils;
import com.oblenia.conversation.util.StorageUtil;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Robolectric's application, used by every helper here for intents, preferences, the database
     * and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started in setUp before each test; tests query its playback state and playlist, and tearDown
     * stops it.
     */
    private MusicPlayerService service;
    /**
     * Set only by openList, so the notification test can check that the list screen is finishing
     * too; it stays null in tests that never open the list.
     */
    private MainActivity list;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // Reset comes first and the service second, in that order for every test, and the returned
        // service is the one the tests inspect.
        service = AppTestSupport.startService();
    }

    @After
    public void tearDown() {
        // Stops the service from setUp so playback from one test does not run on into the next.
        service.stopService();
    }

    /**
     * Builds MainActivity with TABLE_INDEX set to the table and returns its list only once it has
     * more than one row and an item click listener, since open needs both before it can click a
     * row.
     */
    private ListView openList(int table) {
        list = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("TABLE_INDEX", table)).setup().get();
        ListView listView = list.findViewById(android.R.id.list);
        AppTestSupport.waitFor(() -> listView.getAdapter().getCount() > 1 && listView.getOnItemClickListener() != null);
        return listView;
    }

    /**
     * Taps a row of the table's list, as the user does, and opens the player screen it starts.
     */
    private <T extends Activity> ActivityController<T> open(int table, int row, Class<T> screen) {
        // Clicking the row rather than building the player directly also tests the list's routing:
        // whatever intent and extras the click starts are what build the player.
        shadowOf(openList(table)).performItemClick(row);
        Intent started = shadowOf(list).getNextStartedActivity();
        // Fails if the row opens another screen than expected; in these tests, table 1 rows must
        // start LessonActivity and table 2 rows ListeningActivity.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, started).setup();
        // Returns only after the service reports playing, so callers press controls on a track
        // already under way.
        AppTestSupport.waitFor(() -> service.isPlaying());
        return controller;
    }

    private String favorite(int table, int row) throws Exception {
        // Reads a row's favorite column back from the database as a string, compared in the tests
        // with "1" and "0".
        return DatabaseIO.database(app).getLessons(table, false).get(row).getString("favorite");
    }

    /**
     * Collects the id of every request the download manager holds; the tests take index 0 as the
     * first request queued and index 1 as the second.
     */
    private static long[] downloadIds(DownloadManager manager) {
        Cursor cursor = manager.query(new DownloadManager.Query());
        long[] ids = new long[cursor.getCount()];
        // The cursor starts before its first row, so each moveToNext fills the next slot from
        // index 0 until the rows run out.
        for (int i = 0; cursor.moveToNext(); i++) {
            ids[i] = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        cursor.close();
        return ids;
    }

    /**
     * Gives the drawable resource a view's background was created from, which lets tests tell
     * button states apart by comparing selector ids.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void conversationPlaysWithLinesSpeakersTranslationsAndClips() throws Exception {
        // The Spanish locale is set before the screen opens, so the subtitle must show the Spanish
        // translation of the first line.
        LocaleHelper.setLocale(app, "es");
        LessonActivity lesson = open(1, 0, LessonActivity.class).get();
        ListView lines = lesson.findViewById(android.R.id.list);
        // Row 0 of table 1 has five lines; waiting for that count makes sure the lines have loaded
        // before row 0 is inflated.
        AppTestSupport.waitFor(() -> lines.getAdapter().getCount() == 5);
        assertEquals("Greetings", lesson.getTitle().toString());
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("Hi Tom! How are you?", ((TextView) line.findViewById(R.id.title)).getText().toString());
        assertEquals("Anna", ((TextView) line.findViewById(R.id.person)).getText().toString());
        assertEquals("¡Hola, Tom! ¿Cómo estás?", ((TextView) line.findViewById(R.id.subtitle)).getText().toString());
        assertNotNull(((android.widget.ImageView) line.findViewById(R.id.avatar)).getDrawable());

        // The speaker button plays the line's clip on the activity's private mediaPlayer field,
        // which is read by reflection, and not through the service.
        line.findViewById(R.id.speakButton).performClick();
        Field clip = LessonActivity.class.getDeclaredField("mediaPlayer");
        clip.setAccessible(true);
        assertTrue(((MediaPlayer) clip.get(lesson)).isPlaying());
    }

    @Test
    public void listeningShowsItsTranscriptAndTextSizeAndPrint() {
        ListeningActivity listening = open(2, 0, ListeningActivity.class).get();
        WebView webView = listening.findViewById(R.id.webView);
        // The transcript reaches the WebView through loadDataWithBaseURL; the test waits for that
        // call before it searches the HTML.
        AppTestSupport.waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<b>coffee</b>"));
        assertEquals("My Morning Routine", listening.getTitle().toString());

        // The handler is called directly with a null view; item 3 of the size dialog is LARGER,
        // which is both applied to the WebView settings and stored as the string under
        // WEB_TEXT_SIZE.
        listening.btnTextSizeOnClick(null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals(WebSettings.TextSize.LARGER, webView.getSettings().getTextSize());
        assertEquals("LARGER", StorageUtil.loadString(app, "WEB_TEXT_SIZE", null));

        // Printing waits for the page to finish loading.
        shadowOf(listening).clickMenuItem(R.id.menu_print);
        // Compared with the print_message resource rather than fixed text, so the check holds
        // under whatever locale is set.
        assertEquals(listening.getString(R.string.print_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playPauseNextPreviousRepeatAndShuffle() throws Exception {
        // Starts on Greetings, index 0 of a three-track playlist; next reaches At the restaurant,
        // and two previous steps land on Asking for directions at stored audioIndex 2, so previous
        // from the first track wraps to the last.
        LessonActivity lesson = open(1, 0, LessonActivity.class).get();
        lesson.btnPlayOnClick(null);
        assertTrue(service.isPause());
        assertFalse(service.isPlaying());
        lesson.btnPlayOnClick(null);
        assertTrue(service.isPlaying());

        lesson.btnNextOnClick(null);
        AppTestSupport.waitFor(() -> "At the restaurant".contentEquals(lesson.getTitle()));
        lesson.btnPrevOnClick(null);
        lesson.btnPrevOnClick(null);
        AppTestSupport.waitFor(() -> "Asking for directions".contentEquals(lesson.getTitle()));
        assertEquals(2, StorageUtil.loadInt(app, "audioIndex"));

        // REPEAT is on at first: a finished track plays again; off, the next one plays.
        AppTestSupport.waitFor(() -> service.isPlaying());
        // Advances main-looper time by 21 seconds; the same title then playing again is how the
        // test observes repeat.
        ShadowLooper.idleMainLooper(21, java.util.concurrent.TimeUnit.SECONDS);
        AppTestSupport.waitFor(() -> service.isPlaying());
        assertEquals("Asking for directions", service.getCurrentTrack().getString("title"));
        lesson.btnRepeatOnClick(null);
        assertFalse(StorageUtil.loadBool(app, "REPEAT", true));
        // With REPEAT off, finishing Asking for directions at index 2 moves on to Greetings at
        // index 0, so playback wraps at the end of the list too.
        ShadowLooper.idleMainLooper(21, java.util.concurrent.TimeUnit.SECONDS);
        AppTestSupport.waitFor(() -> "Greetings".contentEquals(lesson.getTitle()));

        // Shuffled order has no fixed next title, so the test only checks that the new track is in
        // the playlist and that the button shows the shuffle selector.
        lesson.btnShuffleOnClick(null);
        assertTrue(StorageUtil.loadBool(app, "PREFS_SHUFFLE", false));
        AppTestSupport.waitFor(() -> background(lesson.findViewById(R.id.btn_player_shuffle)) == R.drawable.btn_shuffle_selector);
        lesson.btnNextOnClick(null);
        AppTestSupport.waitFor(() -> service.isPlaying());
        assertTrue(service.getPlaylist().contains(service.getCurrentTrack()));
    }

    @Test
    public void seekRewindForwardAndSpeed() {
        LessonActivity lesson = open(1, 0, LessonActivity.class).get();
        SeekBar seekBar = lesson.findViewById(R.id.player_seekbar);
        TextView progress = lesson.findViewById(R.id.txt_player_progress);
        // Progress is shown as mm:ss: a seek to 5000 ms shows 00:05, forward adds ten seconds to
        // reach 00:15, one rewind returns to 00:05 and a second stops at 00:00 instead of going
        // below zero.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 5000, true);
        AppTestSupport.waitFor(() -> progress.getText().toString().equals("00:05"));
        lesson.btnForwardOnClick(null);
        AppTestSupport.waitFor(() -> progress.getText().toString().equals("00:15"));
        lesson.btnRewindOnClick(null);
        AppTestSupport.waitFor(() -> progress.getText().toString().equals("00:05"));
        lesson.btnRewindOnClick(null);
        AppTestSupport.waitFor(() -> progress.getText().toString().equals("00:00"));

        // Item 4 of the speed dialog is 1.5; it is stored as the string "1.5" under SPEED and
        // shown on the button with an x after it.
        lesson.btnSpeedOnClick(null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals("1.5", StorageUtil.loadString(app, "SPEED", null));
        assertEquals("1.5x", ((TextView) lesson.findViewById(R.id.btn_player_speed)).getText().toString());
    }

    @Test
    public void favouriteTogglesInTheTrackOwnTable() throws Exception {
        LessonActivity lesson = open(1, 0, LessonActivity.class).get();
        // Waiting for the three-track playlist lets the button act on the service's current track,
        // Greetings, row 0 of table 1.
        AppTestSupport.waitFor(() -> service.getPlaylist().size() == 3);
        View button = lesson.findViewById(R.id.btn_player_favorite);
        // Each click flips the stored favorite between "1" and "0" and swaps the button background
        // between the favorited and favorite selectors.
        lesson.btnFavoriteOnClick(button);
        assertEquals("1", favorite(1, 0));
        AppTestSupport.waitFor(() -> background(button) == R.drawable.btn_favorited_selector);
        lesson.btnFavoriteOnClick(button);
        assertEquals("0", favorite(1, 0));
        AppTestSupport.waitFor(() -> background(button) == R.drawable.btn_favorite_selector);
        lesson.finish();

        // A listening track's favourite lands in Listening, not on the conversation with its id.
        ListeningActivity listening = open(2, 0, ListeningActivity.class).get();
        // Table 2 gives a two-track playlist, and its row 0 is the current track.
        AppTestSupport.waitFor(() -> service.getPlaylist().size() == 2);
        listening.btnFavoriteOnClick(null);
        assertEquals("1", favorite(2, 0));
        // Row 0 of table 1 staying "0" shows that the write went to table 2 only.
        assertEquals("0", favorite(1, 0));
    }

    @Test
    public void downloadFromThePlayerAndCachingAfterPreparation() throws Exception {
        DownloadManager manager = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        LessonActivity lesson = open(1, 0, LessonActivity.class).get();
        // Without storage permission, caching asks for it and queues nothing.
        assertEquals(0, downloads.getRequestCount());
        lesson.btnDownloadOnClick(null);
        assertEquals(0, downloads.getRequestCount());

        // Once WRITE_EXTERNAL_STORAGE is granted, the same click queues exactly one request, for
        // the track's audio address, saved to FileUtils.filePath for greetings.mp3, and shows the
        // progress spinner.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        lesson.btnDownloadOnClick(null);
        AppTestSupport.waitFor(() -> downloads.getRequestCount() == 1);
        long id = downloadIds(manager)[0];
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals("https://media.example/lessons/greetings.mp3", shadowOf(request).getUri().toString());
        assertEquals(FileUtils.filePath(app, "greetings.mp3"), shadowOf(request).getDestination().getPath());
        AppTestSupport.waitFor(() -> lesson.findViewById(R.id.player_progress).getVisibility() == View.VISIBLE);

        // Marking the request successful and then broadcasting ACTION_DOWNLOAD_COMPLETE with its
        // id plays the part of the system finishing; the button then switches to the download-done
        // drawable.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        View button = lesson.findViewById(R.id.btn_player_download);
        AppTestSupport.waitFor(() -> background(button) == R.drawable.ic_download_done_normal);

        // With permission, every prepared track is cached (quietly), unless CACHE_KEY is off.
        lesson.btnNextOnClick(null);
        // The second id belongs to the cache request for the next track, and its hidden
        // notification visibility is what keeps caching quiet.
        AppTestSupport.waitFor(() -> downloads.getRequestCount() == 2);
        assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN,
                shadowOf(downloads.getRequest(downloadIds(manager)[1])).getNotificationVisibility());
        StorageUtil.storeBool(app, "CACHE_KEY", false);
        lesson.btnNextOnClick(null);
        // Waiting until the third track plays gives caching its chance to queue before the count
        // is read; the count staying at 2 shows no third request.
        AppTestSupport.waitFor(() -> "Asking for directions".contentEquals(lesson.getTitle()) && service.isPlaying());
        assertEquals(2, downloads.getRequestCount());
    }

    /** A download that fails, whatever its reason, is reported: the spinner goes and so does the entry. */
    @Test
    public void failedDownloadIsReportedAndRemoved() {
        DownloadManager manager = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        LessonActivity lesson = open(1, 0, LessonActivity.class).get();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        lesson.btnDownloadOnClick(null);
        View progress = lesson.findViewById(R.id.player_progress);
        AppTestSupport.waitFor(() -> downloads.getRequestCount() == 1 && progress.getVisibility() == View.VISIBLE);
        long id = downloadIds(manager)[0];
        // STATUS_FAILED is set before the completion broadcast, so the receiver sees a failed
        // download; the spinner going to GONE and the request count dropping to 0 show the entry
        // was taken out of the manager.
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppTestSupport.waitFor(() -> progress.getVisibility() == View.GONE && downloads.getRequestCount() == 0);
    }

    /** A row that can't be queued, here one without a title, is reported as an error. */
    @Test
    public void downloadThatCannotBeQueuedReportsAnError() throws Exception {
        // A one-element array lets the anonymous callback set a flag that the waitFor lambda can
        // read, since captured locals must be effectively final.
        boolean[] failed = new boolean[1];
        new DownloadTask(app, new CallbackListener.DownloadCallback() {
            @Override public void onStart() {
            }

            @Override public void onComplete() {
            }

            @Override public void onError() {
                failed[0] = true;
            }
        }, true).execute(new JSONObject().put("audio", "https://media.example/lessons/greetings.mp3"));
        AppTestSupport.waitFor(() -> failed[0]);
    }

    /** The controls are set up as the screen opens, before it shows. */
    @Test
    public void conversationControlsAreSetUpAsTheScreenOpens() {
        // Each of ten activities is taken only through create, never started or resumed, and each
        // must already have its seek bar listener.
        for (int i = 0; i < 10; i++) {
            LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class).create().get();
            assertNotNull(shadowOf((SeekBar) lesson.findViewById(R.id.player_seekbar)).getOnSeekBarChangeListener());
        }
    }

    @Test
    public void listRowDownloadsAndDeletesItsAudio() throws Exception {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE));
        ListView listView = openList(1);
        View row = listView.getAdapter().getView(0, null, listView);
        // On the list itself, with no player opened, the row's download button queues one request
        // and hides itself.
        row.findViewById(R.id.downloadButton).performClick();
        AppTestSupport.waitFor(() -> downloads.getRequestCount() == 1);
        assertEquals(View.GONE, row.findViewById(R.id.downloadButton).getVisibility());

        // Creating the file by hand at the row's download path makes the rebuilt row treat the
        // audio as present and offer delete instead.
        File file = new File(FileUtils.filePath(app, "greetings.mp3"));
        assertTrue(file.createNewFile());
        row = listView.getAdapter().getView(0, null, listView);
        assertEquals(R.drawable.ic_delete_selector, background(row.findViewById(R.id.downloadButton)));
        // Delete asks for confirmation first; only the dialog's positive button removes the file.
        row.findViewById(R.id.downloadButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> !file.exists());
    }

    @Test
    public void recentReopensTheLastTrack() throws Exception {
        // Playing table 2 row 1 makes it the last track; item 5 of the menu list then reopens it
        // in ListeningActivity, with the track's JSON, titled At the Supermarket, in the EXTRAS
        // extra.
        open(2, 1, ListeningActivity.class);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf((ListView) menu.findViewById(android.R.id.list)).performItemClick(5);
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(ListeningActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("At the Supermarket", new JSONObject(started.getStringExtra("EXTRAS")).getString("title"));
    }

    @Test
    public void notificationPlayerShowsWhenLeftAndItsCloseStopsAll() {
        ActivityController<LessonActivity> controller = open(1, 0, LessonActivity.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // No notification is posted while the player is in front; pausing the activity posts one
        // titled with the track and carrying four actions.
        assertEquals(0, shadowOf(manager).size());
        controller.pause();
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Greetings", shadowOf(notification).getContentTitle().toString());
        assertEquals(4, notification.actions.length);

        // The fourth action's saved intent is handed straight to onStartCommand; it stops
        // playback, clears the notification and finishes both the player and the list screen.
        Intent close = shadowOf(notification.actions[3].actionIntent).getSavedIntent();
        service.onStartCommand(close, 0, 1);
        assertFalse(service.isPlaying());
        assertEquals(0, shadowOf(manager).size());
        assertTrue(controller.get().isFinishing());
        assertTrue(list.isFinishing());
    }
}
