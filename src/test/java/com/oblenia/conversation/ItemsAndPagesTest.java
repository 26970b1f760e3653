/*
 * Opens the item, content and pronunciation screens the way a list tap would, then checks their
 * titles, listed rows, favourites, speech and audio playback against the seeded database. Every
 * screen here is started by open, which builds its Intent from the same DatabaseIO row the caller
 * list would pass, so each screen receives exactly that row's JSON. Rows are read only through
 * rows, which first waits until the adapter holds the expected count and then lays the children
 * out. Favourites are checked on the row, in the adapter's JSON and directly in SQLite through
 * favorite.
 */
package com.oblenia.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblenia.conversation.database.DatabaseIO;
import com.oblenia.conversation.util.SpeechUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ItemsAndPagesTest {

    /**
     * Robolectric's application for the running test; it serves as the Context for DatabaseIO and
     * for every Intent built here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Every test starts after this reset; assertions such as exactly one favourite after one
        // tap depend on it.
        AppTestSupport.reset();
    }

    /**
     * Starts the screen as MainActivity does for a tap on the row of table's list.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> screen, int table, int row) {
        // getLessons with false gives the table's full list, not only favourites; row picks one
        // JSON object, so table 7, row 0 is the object titled Everyday life, sent as a string
        // under EXTRAS.
        JSONObject extras = DatabaseIO.database(app).getLessons(table, false).get(row);
        // setup() runs create, start and resume, so the controller holds a shown activity.
        return Robolectric.buildActivity(screen, new Intent(app, screen)
                .putExtra("TABLE_INDEX", table).putExtra("EXTRAS", extras.toString())).setup();
    }

    /**
     * Waits for the list to hold count rows and lays them out; gives the rows' titles.
     */
    private static List<String> rows(ListView list, int count) {
        // The count check also guards against reading a list that still holds its previous rows,
        // e.g. two rows just after the FAB asks for the one favourite.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        // Without a layout pass the ListView has no children; populateItems lays them out so
        // getChildAt returns real row views.
        shadowOf(list).populateItems();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Reads the favorite column straight from SQLite, bypassing the adapter, so a tap is shown to
     * have reached the right table; the table name is concatenated because bind arguments only
     * take values, not identifiers.
     */
    private String favorite(String table, int id) {
        Cursor cursor = DatabaseIO.database(app).getReadableDatabase().rawQuery(
                "SELECT favorite FROM " + table + " WHERE id = ?", new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }

    /**
     * Common phrases, common words, a topic and an idiom topic: titled with the tapped row, and
     * listing that row's items (matched by id, by name for 15); the lists opened later leave the
     * first one's items alone.
     */
    @Test
    public void itemListsOpenWithTheirItems() throws Exception {
        // Each case: table index, row of that table's list, expected screen title, and the
        // expected item titles in order.
        Object[][] cases = {
                {7, 0, "Everyday life", List.of("Nice to meet you.", "What time is it?")},
                {8, 1, "Travel", List.of("airport", "hotel")},
                {11, 2, "At the doctor", List.of("I have a headache.",
                        "I've had a fever since yesterday.", "Do I need a prescription?")},
                {15, 0, "Animals", List.of("Let the cat out of the bag", "The elephant in the room")}};
        // The first screen's list is kept to check its rows again after the later screens have
        // loaded theirs.
        ListView first = null;
        for (Object[] c : cases) {
            ItemActivity activity = open(ItemActivity.class, (int) c[0], (int) c[1]).get();
            assertEquals(c[2], activity.getTitle().toString());
            List<?> expected = (List<?>) c[3];
            if (first == null) first = activity.findViewById(android.R.id.list);
            assertEquals(expected, rows(activity.findViewById(android.R.id.list), expected.size()));
        }
        // Still two rows with the second Everyday life phrase, so opening tables 8, 11 and 15 left
        // the data behind the first adapter unchanged.
        assertEquals(2, first.getAdapter().getCount());
        // Adapter items are the database JSONObjects themselves, so getItem(1) is the second row's
        // object.
        assertEquals("What time is it?", ((JSONObject) first.getAdapter().getItem(1)).getString("title"));
    }

    /**
     * A row's favourite turns on in its table (not in the other items table with the same id) and
     * on the row, the FAB then lists it alone, and a second tap turns it off.
     */
    @Test
    public void itemFavouriteTogglesAndShowsInFavourites() throws Exception {
        // Table 7, row 0 lists two phrases; the second one is id 2 in MostPhrases.
        ItemActivity activity = open(ItemActivity.class, 7, 0).get();
        ListView list = activity.findViewById(android.R.id.list);
        rows(list, 2);
        list.getChildAt(1).findViewById(R.id.favoriteButton).performClick();
        assertEquals("1", favorite("MostPhrases", 2));
        // MostWords id 2 stays 0, so the update is keyed by the table as well as by the id.
        assertEquals("0", favorite("MostWords", 2));
        // The adapter's own JSON now reads 1, which is why the row can show the favorited selector
        // without reloading.
        assertEquals("1", ((JSONObject) list.getAdapter().getItem(1)).getString("favorite"));
        assertEquals(R.drawable.btn_favorited_selector, shadowOf(list.getChildAt(1)
                .findViewById(R.id.favoriteButton).getBackground()).getCreatedFromResId());

        // The FAB switches to favourites only; with one favourite the list shrinks to that one
        // row.
        activity.findViewById(R.id.fab).performClick();
        assertEquals(List.of("What time is it?"), rows(list, 1));
        // Unfavouriting from the favourites view writes 0 back to MostPhrases.
        list.getChildAt(0).findViewById(R.id.favoriteButton).performClick();
        assertEquals("0", favorite("MostPhrases", 2));
        // A second FAB tap returns to the full list of two rows.
        activity.findViewById(R.id.fab).performClick();
        rows(list, 2);
    }

    /**
     * Opening and showing the list says nothing; the speak icon says its own row.
     */
    @Test
    public void itemSpeakIconSpeaksItsRow() {
        // The speech singleton is created first so a TextToSpeech shadow exists; onInit(SUCCESS)
        // is fired by hand so the engine counts as ready before any row is bound.
        SpeechUtil.getInstance(app);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // Table 8, row 0 lists two words; the second is friend.
        ListView list = open(ItemActivity.class, 8, 0).get().findViewById(android.R.id.list);
        rows(list, 2);
        // An empty spoken list shows that opening and binding rows triggers no speech.
        assertTrue(tts.getSpokenTextList().isEmpty());
        // The avatar view is the row's speak icon.
        list.getChildAt(1).findViewById(R.id.avatar).performClick();
        assertEquals(List.of("friend"), tts.getSpokenTextList());
    }

    /**
     * The same id in three items tables: each favourite lands in its own table, and each
     * favourites-only list holds its table's favourites of every category.
     */
    @Test
    public void itemFavouritesKeepToTheirTable() throws Exception {
        DatabaseIO db = DatabaseIO.database(app);
        // Passing false sets a favourite and passing true clears it, as the check on table 15
        // below shows: after the true call its favourites list is empty.
        db.updateFavoriteItem(1, false, 8);
        db.updateFavoriteItem(3, false, 8);
        db.updateFavoriteItem(1, false, 15);
        // MostPhrases id 1 stays 0 although id 1 was favourited in tables 8 and 15.
        assertEquals("0", favorite("MostPhrases", 1));
        List<String> titles = new ArrayList<>();
        // The category argument "1" is ignored once favouritesOnly is true: both favourites of
        // table 8 come back, family and airport.
        for (JSONObject item : db.getItems(8, "1", true)) titles.add(item.getString("title"));
        assertEquals(List.of("family", "airport"), titles);
        // Table 7 got no favourite, so its favourites-only list is empty.
        assertTrue(db.getItems(7, "1", true).isEmpty());
        // The category passed is Food, yet the favourite of table 15, Cost an arm and a leg, is
        // returned.
        assertEquals("Cost an arm and a leg", db.getItems(15, "Food", true).get(0).getString("title"));
        db.updateFavoriteItem(1, true, 15);
        // After clearing, the favourites-only list of table 15 is empty, with any category passed.
        assertTrue(db.getItems(15, "Money", true).isEmpty());
    }

    /**
     * A tense, a grammar and a grammar usage page: titled with the row, showing its content.
     */
    @Test
    public void pagesOpenWithTheirContent() {
        // Each case: table, row, expected title, and the start of the HTML handed to the WebView.
        Object[][] cases = {
                {20, 1, "Past simple", "<h3>Past simple</h3>"},
                {21, 0, "Articles: a, an, the", "<h3>Articles</h3>"},
                {22, 2, "Since or for?", "<h3>Since or for?</h3>"}};
        for (Object[] c : cases) {
            ContentActivity activity = open(ContentActivity.class, (int) c[0], (int) c[1]).get();
            WebView page = activity.findViewById(R.id.webView);
            // The page is loaded through loadDataWithBaseURL, which may happen after setup
            // returns, so the test waits until a call has been recorded before reading it.
            AppTestSupport.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
            assertEquals(c[2], activity.getTitle().toString());
            // Only the prefix is compared, the heading the page opens with.
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith((String) c[3]));
        }
    }

    /**
     * Categories, a category's sounds, a sound's examples; an example's speak button plays its
     * audio, and the play button pauses and resumes it.
     */
    @Test
    public void pronunciationPlaysAnExample() {
        // Every MediaPlayer the app creates is collected, so the last one, the example's player,
        // can be inspected.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // PronActivity is built with no extras; its list shows the sound categories.
        ActivityController<PronActivity> controller = Robolectric.buildActivity(PronActivity.class).setup();
        PronActivity activity = controller.get();
        ListView categories = activity.findViewById(android.R.id.list);
        assertEquals(List.of("Vowels", "Consonants"), rows(categories, 2));

        // Tapping Consonants opens a dialog listing that category's sounds.
        categories.getChildAt(1).performClick();
        Dialog soundsDialog = ShadowDialog.getLatestDialog();
        ListView sounds = soundsDialog.findViewById(android.R.id.list);
        assertEquals(List.of("/θ/ as in think", "/ð/ as in this"), rows(sounds, 2));
        // Item 1 is /ð/ as in this; tapping it opens a second dialog with its example words.
        shadowOf(sounds).performItemClick(1);
        Dialog examplesDialog = ShadowDialog.getLatestDialog();
        // A different dialog object shows the examples are a new dialog, not the sounds dialog
        // refilled.
        assertNotSame(soundsDialog, examplesDialog);
        ListView examples = examplesDialog.findViewById(android.R.id.list);
        assertEquals(List.of("this", "mother"), rows(examples, 2));

        // Speak on the second example, mother, starts playback of mother.mp3.
        examples.getChildAt(1).findViewById(R.id.speak).performClick();
        // The play button belongs to the activity, not the dialog, and exposes its state through
        // its tag, the id of the drawable it shows.
        View play = activity.findViewById(R.id.btn_player_play);
        MediaPlayer player = players.get(players.size() - 1);
        AppTestSupport.waitFor(() -> Integer.valueOf(R.drawable.ic_pause_normal).equals(play.getTag()));
        assertEquals(DataSource.toDataSource("https://media.example/pronunciation/mother.mp3"),
                shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());

        // A tap while playing pauses: the tag turns to the play icon and the player stops.
        play.performClick();
        AppTestSupport.waitFor(() -> Integer.valueOf(R.drawable.ic_play_normal).equals(play.getTag()));
        assertFalse(player.isPlaying());
        // A second tap resumes the same player.
        play.performClick();
        AppTestSupport.waitFor(() -> Integer.valueOf(R.drawable.ic_pause_normal).equals(play.getTag()));
        assertTrue(player.isPlaying());

        // A finished clip starts again from the play button.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        // After 21 seconds of main-looper time the clip has ended, so completion has turned the
        // button back to the play icon.
        AppTestSupport.waitFor(() -> Integer.valueOf(R.drawable.ic_play_normal).equals(play.getTag()));
        // Play after completion starts the same player again.
        play.performClick();
        AppTestSupport.waitFor(() -> Integer.valueOf(R.drawable.ic_pause_normal).equals(play.getTag()));
        assertTrue(player.isPlaying());
        controller.destroy();
    }
}
