/*
 * Tests the list screen MainActivity shows for one menu table, chosen by the TABLE_INDEX extra.
 * open starts the screen and waits until the adapter has rows and the FAB has its click listener,
 * so each test sees a loaded, wired list. Rows are built straight from the adapter with getView
 * instead of read from laid-out children, and title, position and assertFavourite read them back.
 * Favourites are checked both on the row drawables and in SQLite through stored; taps are followed
 * to the spoken text, the dialog, or the Intent that starts the next screen.
 */
package com.oblenia.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.oblenia.conversation.adapter.MainAdapter;
import com.oblenia.conversation.common.Config;
import com.oblenia.conversation.common.EntryItem;
import com.oblenia.conversation.database.DatabaseIO;
import com.oblenia.conversation.helper.LocaleHelper;
import com.oblenia.conversation.service.MusicPlayerService;
import com.oblenia.conversation.util.StorageUtil;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The framework list id, used by the activity's list.
     */
    private static final int LIST = android.R.id.list;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    /** Per table: title, row count (Listening by level), a row's subtitle (null: none), favourite. */
    @Test
    public void everyMenuTableListsItsRows() {
        // Each row: table index, expected row count, title of the row to inspect, its subtitle or
        // null when hidden, and whether the table has a favourite button (true) or none (false).
        Object[][] tables = {
                {1, 3, "Greetings", null, true},
                {2, 2, "My Morning Routine", null, true},
                {3, 2, "A Weekend Trip", null, true},
                {4, 2, "Working from Home", null, true},
                {7, 3, "Travel", null, false},
                {8, 3, "Food and drink", null, false},
                {10, 3, "Break the ice", "To start a conversation in a relaxed way.\nOften used when people"
                        + " meet for the first time.\nExample: He told a joke to break the ice.", true},
                {11, 3, "Shopping", "Phrases for buying things in shops.", true},
                {12, 4, "go", "Past Simple: went\nPast Participle: gone\n3rd Person Singular: goes\n"
                        + "Present Participle/Gerund: going\n\nDefinition: To move from one place to another."
                        + "\nTo leave.", false},
                {13, 3, "Better late than never.", "It is better to do something late than not at all.", true},
                {14, 3, "Chill", "Relaxed and calm.\nDon't worry, he's really chill.", false},
                {15, 3, "Animals", null, false},
                {16, 3, "Give up", "Definition: To stop trying.\nExample: Don't give up, you're almost there!", true},
                {17, 3, "candid", "Definition: honest and direct\nExample: Thank you for your candid answer.", true},
                {18, 3, "laconic", "Definition: using very few words\n"
                        + "Example: His laconic reply ended the conversation.", true},
                {19, 3, "mitigate", "Definition: to make something less severe", true},
                {20, 3, "Past simple", null, false},
                {21, 3, "Comparative adjectives", null, true},
                {22, 3, "Say or tell?", null, false},
                {23, 4, "borrow", null, true},
        };
        // Kept to check after every other table has been opened.
        ListView first = null;
        for (Object[] t : tables) {
            int table = (Integer) t[0];
            MainActivity activity = open(table);
            if (first == null) first = activity.findViewById(LIST);
            ListView list = activity.findViewById(LIST);
            // The screen title is the menu entry at the same index in Config.items, so list and
            // menu agree.
            assertEquals(((EntryItem) Config.items.get(table)).getTitle(), activity.getTitle().toString());
            assertEquals("rows of " + table, t[1], list.getAdapter().getCount());
            // position finds the row by title, so row order does not matter; for table 12 it finds
            // go among four rows.
            View row = row(list, position(list, (String) t[2]));
            TextView subtitle = row.findViewById(R.id.subtitle);
            // A null subtitle means the TextView is GONE, not just empty.
            assertEquals("subtitle of " + table, t[3] == null ? View.GONE : View.VISIBLE, subtitle.getVisibility());
            if (t[3] != null) assertEquals(t[3], subtitle.getText().toString());
            // true becomes false (button shown, not favourited) and false becomes null (no
            // button), the form assertFavourite takes.
            assertFavourite(row, (Boolean) t[4] ? false : null);
        }
        // The lists opened after it leave the first one's rows alone.
        assertEquals(3, first.getAdapter().getCount());
        // Row 0 of the first list, table 1, still reads Greetings.
        assertEquals("Greetings", title(row(first, 0)));
    }

    /** Taps and scrolling are set up as the list opens, before the screen shows. */
    @Test
    public void listIsSetUpAsItOpens() {
        // Only create() runs, not start or resume, so both listeners must already be set in
        // onCreate; each of the ten rounds checks a fresh instance.
        Intent intent = new Intent(app, MainActivity.class).putExtra("TABLE_INDEX", 10);
        for (int i = 0; i < 10; i++) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).create().get();
            ListView list = activity.findViewById(LIST);
            // Both listeners are checked right after create, with no wait.
            assertTrue(list.getOnItemClickListener() != null && shadowOf(list).getOnScrollListener() != null);
        }
    }

    /** Proverbs have favourites, so their button shows, also after a scroll; Slang's stays hidden. */
    @Test
    public void fabShowsForTablesWithFavouritesAndScrollingKeepsToIt() {
        // 13 has favourites and 14 has none, as the last column of the table above says.
        for (int table : new int[]{13, 14}) {
            MainActivity activity = open(table);
            ListView list = activity.findViewById(LIST);
            View fab = activity.findViewById(R.id.fab);
            int shown = table == 13 ? View.VISIBLE : View.GONE;
            assertEquals("table " + table, shown, fab.getVisibility());
            // The shadow's scroll listener is called directly with view, first visible item,
            // visible count and total count.
            AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
            // First visible item 1 means scrolled down: the FAB hides whichever table it is.
            scroll.onScroll(list, 1, 2, 3);
            AppTestSupport.waitFor(() -> fab.getVisibility() == View.GONE);
            // Back at item 0 the FAB returns to its table's state, so table 14's stays GONE
            // instead of appearing.
            scroll.onScroll(list, 0, 2, 3);
            AppTestSupport.waitFor(() -> fab.getVisibility() == shown);
        }
    }

    /** A row bound again to an item with no audio drops the audio button of the row before. */
    @Test
    public void recycledRowShowsTheAudioButtonOnlyForItemsWithAudio() {
        // The adapter is built by hand with table 1's first lesson and table 10's first row, and
        // bound as table 1 for both.
        DatabaseIO db = DatabaseIO.database(app);
        ArrayList<JSONObject> rows = new ArrayList<>();
        rows.add(db.getLessons(1, false).get(0));
        rows.add(db.getLessons(10, false).get(0));
        MainAdapter adapter = new MainAdapter(app, R.layout.main_list_item, rows);
        adapter.setTableIndex(1);
        // The first bind has no convertView; table 1's lesson has audio, so its download button
        // shows.
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.downloadButton).getVisibility());
        // Rebinding that same view to the table 10 item must set the button back to GONE.
        adapter.getView(1, row, null);
        assertEquals(View.GONE, row.findViewById(R.id.downloadButton).getVisibility());
    }

    @Test
    public void searchFiltersRowsAndEmptySearchShowsAll() {
        // Table 10 has three rows.
        MainActivity activity = open(10);
        ListView list = activity.findViewById(LIST);
        SearchView search = search(activity);
        // The mixed-case query bREAK still matches Break the ice, so case is ignored.
        search.setQuery("bREAK", false);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Break the ice", title(row(list, 0)));
        // An empty query brings back all three rows.
        search.setQuery("", false);
        assertEquals(3, list.getAdapter().getCount());
    }

    /** The favourites list also becomes what the search filters. */
    @Test
    public void fabSwitchesToFavouritesAndBack() {
        // false sets the favourite of id 2 in table 10, Piece of cake, before the screen opens.
        DatabaseIO.database(app).updateFavorite(2, false, 10);
        MainActivity activity = open(10);
        ListView list = activity.findViewById(LIST);
        View fab = activity.findViewById(R.id.fab);
        fab.performClick();
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Piece of cake", title(row(list, 0)));
        assertFavourite(row(list, 0), true);
        SearchView search = search(activity);
        // Typing and then clearing a query keeps the favourites view: the empty search restores
        // one row, not three.
        search.setQuery("x", false);
        search.setQuery("", false);
        assertEquals(1, list.getAdapter().getCount());
        // A second FAB tap returns to all three rows.
        fab.performClick();
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void rowFavouriteTogglesInDatabaseAndOnRow() {
        MainActivity activity = open(1);
        ListView list = activity.findViewById(LIST);
        // The same row view is clicked again later, and a fresh getView confirms the adapter data
        // changed as well as the view.
        View row = row(list, 1);
        row.findViewById(R.id.favoriteButton).performClick();
        // Row 1 of table 1 is id 2 in the Conversation table.
        assertEquals("1", stored("Conversation", 2));
        assertFavourite(row, true);
        assertFavourite(row(list, 1), true);
        row.findViewById(R.id.favoriteButton).performClick();
        assertEquals("0", stored("Conversation", 2));
        assertFavourite(row, false);
    }

    /** A row tap speaks; above 11 so does the row's speak icon. */
    @Test
    public void tapOnAWordSpeaksIt() {
        // Tables whose row tap speaks the row's title.
        for (int table : new int[]{10, 12, 13, 14, 16, 17, 18, 19}) {
            ListView list = open(table).findViewById(LIST);
            shadowOf(list).performItemClick(0);
            ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
            // Only table 10's pass fires onInit(SUCCESS), after the tap, so the assertion expects
            // text tapped before initialisation to be spoken once it completes.
            if (table == 10) tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            assertEquals("table " + table, title(row(list, 0)), tts.getLastSpokenText());
            // Above 11, row 1's avatar speaks that row's own title.
            if (table > 11) {
                View row = row(list, 1);
                row.findViewById(R.id.avatar).performClick();
                assertEquals(title(row), tts.getLastSpokenText());
            }
        }
    }

    @Test
    public void tapOnVocabularyWordShowsItsMeaning() {
        // Table 23's rows show no subtitle; the meaning appears in an alert dialog on tap.
        ListView list = open(23).findViewById(LIST);
        shadowOf(list).performItemClick(position(list, "borrow"));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.contains("To take something that you will give back later."));
    }

    /** Players also get "audioIndex" and "recent"; their OK result brings the playlist back. */
    @Test
    public void tapsRouteToTheirScreens() throws Exception {
        // The service whose playlist is loaded and changed below.
        MusicPlayerService service = AppTestSupport.startService();
        // Tapping table 1, row 1 starts LessonActivity for At the restaurant and stores audioIndex
        // 1.
        MainActivity lessons = assertStarts(1, 1, LessonActivity.class, "At the restaurant");
        assertEquals(1, StorageUtil.loadInt(app, "audioIndex"));
        // recent is written after the tap, hence the wait; it then holds all three rows of table
        // 1.
        AppTestSupport.waitFor(() -> StorageUtil.loadAudio(app, "recent") != null);
        assertEquals(3, StorageUtil.loadAudio(app, "recent").size());
        service.loadPlayList();
        // Row 1 is marked favourite only in the service's playlist, not in the database, so the
        // row shows it only if the OK result copies the playlist back.
        service.getPlaylist().get(1).put("favorite", "1");
        // Delivers RESULT_OK as if the lesson screen had finished.
        shadowOf(lessons).receiveResult(new Intent(app, LessonActivity.class), Activity.RESULT_OK, null);
        assertFavourite(row(lessons.findViewById(LIST), 1), true);

        // Row 0 of table 3 opens ListeningActivity.
        assertStarts(3, 0, ListeningActivity.class, "A Weekend Trip");
        assertStarts(7, 1, ItemActivity.class, "Travel");
        assertStarts(20, 2, ContentActivity.class, "Future with will");
    }

    /** Each favourites query lists just the favourited rows; Listening's spans all levels. */
    @Test
    public void favouritesOnlyListsFavouritedRowsOfEachTable() throws Exception {
        DatabaseIO db = DatabaseIO.database(app);
        for (int table : new int[]{1, 2, 10, 11, 13, 16, 17, 18, 19, 21, 23}) {
            // false sets the favourite; the return is the number of rows updated, one for id 2.
            assertEquals(1, db.updateFavorite(2, false, table));
            ArrayList<JSONObject> rows = db.getLessons(table, true);
            assertEquals("table " + table, 1, rows.size());
            assertEquals(2, rows.get(0).getInt("id"));
        }
        // After id 5 is favourited in table 4, table 3's favourites query returns id 2 and then id
        // 5, so it spans both tables.
        db.updateFavorite(5, false, 4);
        ArrayList<JSONObject> listening = db.getLessons(3, true);
        assertEquals(2, listening.size());
        assertEquals(5, listening.get(1).getInt("id"));
    }

    /** With another language chosen, a conversation row shows its translation. */
    @Test
    public void translationIsTheSubtitleOfConversations() {
        // With fr stored, table 1's first row shows Salutations as its subtitle.
        LocaleHelper.setLocale(app, "fr");
        ListView list = open(1).findViewById(LIST);
        TextView subtitle = row(list, 0).findViewById(R.id.subtitle);
        assertEquals(View.VISIBLE, subtitle.getVisibility());
        assertEquals("Salutations", subtitle.getText().toString());
    }

    /**
     * The search view is the action view of menu_search in the options menu the shadow recorded.
     */
    private static SearchView search(Activity activity) {
        return (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search).getActionView();
    }

    private MainActivity open(int table) {
        Intent intent = new Intent(app, MainActivity.class).putExtra("TABLE_INDEX", table);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ListView list = activity.findViewById(LIST);
        View fab = activity.findViewById(R.id.fab);
        // The adapter and the FAB listener may only be ready after setup returns, so callers wait
        // for both before tapping either.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 0
                && shadowOf(fab).getOnClickListener() != null);
        return activity;
    }

    /**
     * Opens the table, taps a row and checks the next started Intent: its target class and the
     * title inside the EXTRAS JSON string.
     */
    private MainActivity assertStarts(int table, int position, Class<?> screen, String title) throws Exception {
        MainActivity activity = open(table);
        shadowOf((ListView) activity.findViewById(LIST)).performItemClick(position);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(title, new JSONObject(started.getStringExtra("EXTRAS")).getString("title"));
        // TABLE_INDEX is asserted only above 4, where it must equal the table.
        if (table > 4) assertEquals(table, started.getIntExtra("TABLE_INDEX", 0));
        return activity;
    }

    /**
     * A fresh view with no convertView, so it shows the adapter's current data even for rows not
     * on screen.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Linear search by title; when no row matches it throws an AssertionError naming the title, so
     * the test fails with that message.
     */
    private static int position(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(title(row(list, i)))) return i;
        }
        throw new AssertionError("no row " + title);
    }

    /** null: no favourite button. */
    private static void assertFavourite(View row, Boolean favourited) {
        // true or false expects a visible button with the favorited or plain selector; null
        // expects GONE and skips the drawable check.
        View button = row.findViewById(R.id.favoriteButton);
        assertEquals(favourited == null ? View.GONE : View.VISIBLE, button.getVisibility());
        if (favourited != null) {
            assertEquals(favourited ? R.drawable.btn_favorited_selector : R.drawable.btn_favorite_selector,
                    shadowOf(button.getBackground()).getCreatedFromResId());
        }
    }

    /**
     * Same query as in the items test, with the cursor closed by try-with-resources and the id
     * passed as text for the bind argument.
     */
    private String stored(String table, int id) {
        try (Cursor cursor = DatabaseIO.database(app).getReadableDatabase()
                .rawQuery("SELECT favorite FROM " + table + " WHERE id = ?", new String[]{"" + id})) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
