/*
 * Reads and updates a packaged SQLite database of language-learning content, turning rows into
 * JSONObject lists or Item sections for the screens. Callers get the shared instance from
 * database(), then call getLessons for a top-level list picked by a numeric child id, and getItems
 * for the rows under one chosen entry. getLessonTable and getItemTable turn that id into a table
 * name, and the readers and the favorite updaters all rely on that same mapping. When the app
 * language isn't English, rows also read a column named after that language code. Schema upgrades
 * run asset SQL scripts one version step at a time.
 */
package com.oblenia.conversation.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.oblenia.conversation.common.Item;
import com.oblenia.conversation.common.SectionItem;
import com.oblenia.conversation.helper.LocaleHelper;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Extends SQLiteAssetHelper, which opens the database shipped under the app's assets using
 * DATABASE_NAME and DATABASE_VERSION from KEYConstants. When the stored version is older,
 * onUpgrade is called with both versions.
 */
public class DatabaseIO extends SQLiteAssetHelper implements KEYConstants {
    /**
     * Kept so upgrade scripts can be read from assets and the current app language can be looked
     * up while queries run.
     */
    private final Context context;
    /**
     * Single shared instance, created lazily by database(); every caller after the first gets this
     * same object.
     */
    private static DatabaseIO databaseIO;
    private static final String TAG = DatabaseIO.class.getName();


    /**
     * Passing null as the cursor factory makes the helper use the default cursors. The version
     * constant decides whether onUpgrade runs when the database is first opened.
     */
    public DatabaseIO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Lazy accessor: only the context from the first call is stored. Later calls return the
     * existing instance and ignore their argument, so the same connection helper is reused across
     * screens.
     */
    public static DatabaseIO database(Context context) {
        if (databaseIO == null) {
            databaseIO = new DatabaseIO(context);
        }
        return databaseIO;
    }

    // Runs one asset script per version step, e.g. upgrade_1-2.sql, upgrade_2-3.sql
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // i walks from oldVersion towards newVersion. If oldVersion is already equal or higher,
        // the loop body never runs and no script executes.
        int i = oldVersion;
        try {
            while (i < newVersion) {


                // Java evaluates the arguments left to right, so i is read before ++i raises it.
                // With oldVersion 1 and newVersion 3 this builds upgrade_1-2.sql and then
                // upgrade_2-3.sql, and the loop stops once i reaches 3.
                final String fileName = String.format("upgrade_%d-%d.sql",
                        i, ++i);


                // A SQL error thrown from inside a script leaves this loop through the catch
                // below, so the steps after a failing script don't run. The failure is only
                // logged, not rethrown to the helper.
                readAndExecuteSQLScript(db, context,
                        fileName);
            }
        } catch (Exception exception) {
            Log.e(TAG, "Exception running upgrade script:", exception);
        }
    }


    /**
     * Opens the named script from the assets databases folder and hands a line reader to
     * executeSQLScript. IOExceptions from opening or reading are logged and swallowed, while SQL
     * errors pass up to onUpgrade.
     */
    private void readAndExecuteSQLScript(SQLiteDatabase db, Context ctx,
                                         String fileName) {
        // An empty or null name is ignored, so nothing is opened.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        AssetManager assetManager = ctx.getAssets();
        BufferedReader reader = null;
        try {
            // The path is relative to the assets root, so scripts must sit in the same databases
            // folder the asset helper uses.
            InputStream is = assetManager.open("databases/" + fileName);
            // No charset is given, so the platform default decodes the script bytes.
            InputStreamReader isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            executeSQLScript(db, reader);
        } catch (IOException e) {
            Log.e(TAG, "IOException:", e);
        } finally {
            // reader stays null if opening the asset failed, so it is only closed when the stream
            // was actually wrapped.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException:", e);
                }
            }
        }
    }


    // Statements may span several lines; each one ends with ';'
    private void executeSQLScript(SQLiteDatabase db, BufferedReader reader)
            throws IOException {

        // Lines are gathered into one buffer until a line ends with a semicolon, and then the
        // whole buffer is executed as one statement.
        String line;
        StringBuilder statement = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            // The newline is added back so that statements spread over several lines keep their
            // breaks, and a trailing "--" comment can't swallow the next line.
            statement.append(line);
            statement.append("\n");
            // Only the last character counts: a semicolon followed by spaces doesn't end the
            // statement. Text after the final terminated line is never run.
            if (line.endsWith(";")) {
                db.execSQL(statement.toString());
                // A fresh builder starts the next statement, so earlier text is never executed
                // twice.
                statement = new StringBuilder();
            }
        }
    }



    /**
     * Returns the list rows for one section, picked by childId through getLessonTable, with each
     * switch branch choosing its own columns and JSON shape. When isFavorite is true, the sections
     * that support it return only rows whose favorite column holds the text '1'. Any exception is
     * printed and whatever rows were collected so far are returned, so an empty list can mean
     * either no rows or a failed query.
     */
    public ArrayList<JSONObject> getLessons(int childId, boolean isFavorite) {
        ArrayList<JSONObject> result = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            // The table name comes from the same mapping that updateFavorite uses, so a childId
            // reads and writes the same table.
            String table = getLessonTable(childId);
            // Cursor columns are read by position, so each getInt and getString index below must
            // match the order of this projection.
            String[] projIn;
            Cursor cursor;
            switch (childId) {
                // Ids 2, 3 and 4 share the Listening table and differ only by level, which is
                // childId minus one: 2 reads level 1 and 4 reads level 3.
                case 2:
                case 3:
                case 4:
                    projIn = new String[]{
                            "id",
                            "title",
                            "audio",
                            "favorite"
                    };
                    builder.setTables(table);
                    if (!isFavorite) {
                        cursor = builder.query(db, projIn,
                                "level" + "= " + (childId - 1), null, null, null, "id", null);
                    } else {
                        // In favorites mode the level filter is dropped, so favorites from every
                        // listening level come back together.
                        cursor = builder.query(db, projIn,
                                "favorite" + " = '1'", null, null, null, "id", null);
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            // The stored audio value is only a file name; a fixed base address is
                            // prefixed to make the full location the player needs.
                            result.add(new JSONObject().put("id",
                                    cursor.getInt(0))
                                    .put("title", cursor.getString(1))
                                    .put("audio",
                                            "https://media.example/listening/" +
                                                    cursor.getString(2))
                                    .put("favorite", cursor.getString(3))
                            );
                        } while (cursor.moveToNext());
                    }

                    break;

                // Both ids read the category list in MostCategories. isFavorite is ignored here,
                // so every category is always returned.
                case 7:
                case 8:
                    projIn = new String[]{"id", "en"};
                    // LocaleHelper gives a language code that is also used as a column name; for
                    // "fr" the projection becomes id, en, fr.
                    String lang = LocaleHelper.getLanguage(context);
                    if (!lang.equals("en")) {
                        projIn = new String[]{"id", "en", lang};
                    }
                    builder.setTables(table);
                    cursor = builder.query(db, projIn,
                            null, null, null, null, "id", null);
                    if (cursor.moveToFirst()) {
                        do {

                            JSONObject item = new JSONObject().put("id",
                                    cursor.getInt(0))
                                    .put("title", cursor.getString(1));
                            // desc appears only when a translation column was projected. For
                            // English, index 2 doesn't exist and must not be read.
                            if (!lang.equals("en"))
                                item.put("desc", cursor.getString(2));
                            result.add(item);
                        } while (cursor.moveToNext());
                    }
                    break;
                // Idioms rows join meaning and example into one desc text, turning the stored
                // **newline** markers into line breaks.
                case 10:
                    projIn = new String[]{
                            "id",
                            "title",
                            "desc",
                            "example",
                            "favorite"
                    };
                    builder.setTables(table);
                    if (!isFavorite) {
                        cursor = builder.query(db, projIn,
                                null, null, null, null, "id", null);
                    } else {
                        cursor = builder.query(db, projIn,
                                "favorite" + " = '1'", null, null, null, "id", null);
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            // In the example, "**newline**o" is removed before plain
                            // "**newline**", so the longer marker isn't left as a stray "o". For
                            // example, "a**newline**ob" becomes "ab".
                            result.add(new JSONObject().put("id",
                                    cursor.getInt(0))
                                    .put("title", cursor.getString(1))
                                    .put("desc", cursor.getString(2).replace("**newline**", "\n")
                                            + "\nExample: " + cursor.getString(3).replace("**newline**o", "").replace("**newline**", ""))
                                    .put("favorite", cursor.getString(4))
                            );

                        } while (cursor.moveToNext());
                    }
                    break;
                // Ids 16 and 17 map to PhrasalVerb and Sat, which share the definition and example
                // columns, so one branch serves both.
                case 16:
                case 17:
                    projIn = new String[]{
                            "id",
                            "title",
                            "definition",
                            "example",
                            "favorite"
                    };
                    builder.setTables(table);
                    if (!isFavorite) {
                        cursor = builder.query(db, projIn,
                                null, null, null, null, "id", null);
                    } else {
                        cursor = builder.query(db, projIn,
                                "favorite" + " = '1'", null, null, null, "id", null);
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            result.add(new JSONObject().put("id",
                                    cursor.getInt(0))
                                    .put("title", cursor.getString(1))
                                    .put("desc", "Definition: " + cursor.getString(2) +
                                            "\nExample: " + cursor.getString(3))
                                    .put("favorite", cursor.getString(4))
                            );
                        } while (cursor.moveToNext());
                    }
                    break;
                // Same output as the 16/17 branch, but the gre table keeps its example in a column
                // named sentence, which is still labelled "Example:".
                case 18:
                    projIn = new String[]{
                            "id",
                            "title",
                            "definition",
                            "sentence",
                            "favorite"
                    };
                    builder.setTables(table);
                    if (!isFavorite) {
                        cursor = builder.query(db, projIn,
                                null, null, null, null, "id", null);
                    } else {
                        cursor = builder.query(db, projIn,
                                "favorite" + " = '1'", null, null, null, "id", null);
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            result.add(new JSONObject().put("id",
                                    cursor.getInt(0))
                                    .put("title", cursor.getString(1))
                                    .put("desc", "Definition: " + cursor.getString(2) +
                                            "\nExample: " + cursor.getString(3))
                                    .put("favorite", cursor.getString(4))
                            );
                        } while (cursor.moveToNext());
                    }
                    break;
                // The gmat table has only a meaning column, so desc holds just a definition line.
                case 19:
                    projIn = new String[]{
                            "id",
                            "title",
                            "meaning",
                            "favorite"
                    };
                    builder.setTables(table);
                    if (!isFavorite) {
                        cursor = builder.query(db, projIn,
                                null, null, null, null, "id", null);
                    } else {
                        cursor = builder.query(db, projIn,
                                "favorite" + " = '1'", null, null, null, "id", null);
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            result.add(new JSONObject().put("id",
                                    cursor.getInt(0))
                                    .put("title", cursor.getString(1))
                                    .put("desc", "Definition: " + cursor.getString(2))
                                    .put("favorite", cursor.getString(3))
                            );
                        } while (cursor.moveToNext());
                    }
                    break;
                // The vocabs table keeps its text in word; the meaning is fetched later by
                // getContentWithId, which switches to the meaning column for id 23.
                case 23:
                    projIn = new String[]{
                            "id",
                            "word",
                            "favorite"
                    };
                    builder.setTables(table);
                    if (!isFavorite) {
                        cursor = builder.query(db, projIn,
                                null, null, null, null, "id", null);
                    } else {
                        cursor = builder.query(db, projIn,
                                "favorite" + " = '1'", null, null, null, "id", null);
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            result.add(new JSONObject().put("id",
                                    cursor.getInt(0))
                                    .put("title", cursor.getString(1))
                                    .put("favorite", cursor.getString(2))
                            );
                        } while (cursor.moveToNext());
                    }
                    break;

                // Irregular verbs have no id or favorite column in this projection, and no ORDER
                // BY is given, so rows come back in the table's natural order.
                case 12:
                    projIn = new String[]{
                            "baseform", "pastsimple", "pastpart", "person3rd", "gerund", "definition"
                    };
                    builder.setTables(table);
                    cursor = builder.query(db, projIn,
                            null, null, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        do {
                            // desc stacks the four verb forms one per line, then a blank line and
                            // the definition, where stored <br> tags become line breaks.
                            result.add(new JSONObject()
                                    .put("title",
                                            cursor.getString(0))
                                    .put("desc",
                                            "Past Simple: " + cursor.getString(1) + "\n"
                                                    + "Past Participle: " + cursor.getString(2) + "\n"
                                                    + "3rd Person Singular: " + cursor.getString(3) + "\n"
                                                    + "Present Participle/Gerund: " + cursor.getString(4) + "\n\n"
                                                    + "Definition: " + cursor.getString(5).replace("<br>", "\n")
                                    )
                            );
                        } while (cursor.moveToNext());
                    }
                    break;
                // Slangs rows have no id; desc is the definition and the example joined by one
                // newline.
                case 14:
                    projIn = new String[]{
                            "title", "definition", "example"
                    };
                    builder.setTables(table);
                    cursor = builder.query(db, projIn,
                            null, null, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        do {
                            result.add(new JSONObject()
                                    .put("title",
                                            cursor.getString(0))
                                    .put("desc",
                                            cursor.getString(1) + "\n" + cursor.getString(2)
                                    )
                            );
                        } while (cursor.moveToNext());
                    }
                    break;
                // Tenses and gramuse rows carry only id and title, so these lists ignore
                // isFavorite.
                case 20:
                case 22:
                    projIn = new String[]{
                            "id", "title"
                    };
                    builder.setTables(table);
                    cursor = builder.query(db, projIn,
                            null, null, null, null, "id", null);
                    if (cursor.moveToFirst()) {
                        do {
                            result.add(new JSONObject()
                                    .put("id",
                                            cursor.getInt(0))
                                    .put("title",
                                            cursor.getString(1))
                            );
                        } while (cursor.moveToNext());
                    }
                    break;
                // Topics and Proverbs already have a desc column, so the values are copied
                // straight across without formatting.
                case 11:
                case 13:
                    projIn = new String[]{
                            "id", "title", "desc", "favorite"
                    };
                    builder.setTables(table);
                    if (!isFavorite) {
                        cursor = builder.query(db, projIn,
                                null, null, null, null, "id", null);
                    } else {
                        cursor = builder.query(db, projIn,
                                "favorite" + " = '1'", null, null, null, "id", null);
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            result.add(new JSONObject().put("id",
                                    cursor.getInt(0))
                                    .put("title", cursor.getString(1))
                                    .put("desc", cursor.getString(2))
                                    .put("favorite", cursor.getString(3))
                            );
                        } while (cursor.moveToNext());
                    }

                    break;
                // Grammar rows store HTML in name, which becomes the displayed title.
                case 21:
                    projIn = new String[]{"id", "name", "content", "favorite"};
                    builder.setTables(table);
                    if (!isFavorite) {
                        cursor = builder.query(db, projIn,
                                null, null, null, null, "id", null);
                    } else {
                        // The favorites list is sorted by name, while the full list is sorted by
                        // id.
                        cursor = builder.query(db, projIn,
                                "favorite" + " = '1'", null, null, null, "name", null);
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            JSONObject obj = new JSONObject().put("id",
                                    cursor.getInt(0))
                                    .put("favorite", cursor.getString(3));
                            // The two-argument fromHtml exists only from API 24 (N); older devices
                            // use the one-argument form. The stored title is the resulting styled
                            // text, not a plain string.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                obj.put("title", Html.fromHtml(cursor.getString(1),
                                        Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                obj.put("title", Html.fromHtml(cursor.getString(1)));
                            }

                            result.add(obj);
                        } while (cursor.moveToNext());
                    }
                    break;
                // Grouping by name returns one row for each distinct name in TopicIdioms, and its
                // title is taken from the name column. getItems id 15 then looks up rows by that
                // name.
                case 15:
                    projIn = new String[]{
                            "title", "name"
                    };
                    builder.setTables(table);
                    cursor = builder.query(db, projIn,
                            null, null, "name", null, null, null);
                    if (cursor.moveToFirst()) {
                        do {
                            result.add(new JSONObject().put("id",
                                    cursor.getInt(0))
                                    .put("title", cursor.getString(1))
                            );
                        } while (cursor.moveToNext());
                    }
                    break;
                // Ids that match no case, such as the Conversation table's default id, read id,
                // English text, audio and favorite, plus the translation column when the language
                // isn't English.
                default:
                    projIn = new String[]{
                            "id", "en", "audio", "favorite"
                    };

                    // The projection sets the translation at index 4, after the four fixed
                    // columns, which is where desc is read below.
                    String localLang = LocaleHelper.getLanguage(context);
                    if (!localLang.equals("en")) {
                        projIn = new String[]{
                                "id", "en", "audio", "favorite",
                                localLang
                        };

                    }

                    builder.setTables(table);
                    if (!isFavorite) {
                        cursor = builder.query(db, projIn,
                                null, null, null, null, "id", null);
                    } else {
                        cursor = builder.query(db, projIn,
                                "favorite" + " = '1'", null, null, null, "id", null);
                    }

                    if (cursor.moveToFirst()) {
                        do {
                            JSONObject obj = new JSONObject().put("id",
                                    cursor.getInt(0))
                                    .put("title", cursor.getString(1))
                                    .put("audio", "https://media.example/lessons/" + cursor.getString(2))
                                    .put("favorite", cursor.getString(3));
                            if (!localLang.equals("en"))
                                obj.put("desc", cursor.getString(4));
                            result.add(obj);

                        } while (cursor.moveToNext());
                    }
                    break;
            }
            // Every branch assigns cursor before reaching here, so the one close after the switch
            // serves whichever query ran.
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the rows under one parent entry. value identifies that parent: a category name, a
     * numeric category id, or an idiom name, depending on childId. The table comes from
     * getItemTable, which updateFavoriteItem also uses. On an exception the partial list is
     * returned.
     */
    public ArrayList<JSONObject> getItems(int childId, String value, boolean isFavorite) {
        ArrayList<JSONObject> result = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

            Cursor cursor;
            String[] projIn;

            String table = getItemTable(childId);
            switch (childId) {
                // Pronunciation rows are filtered by category name, bound as an argument after
                // trimming, so surrounding spaces in value don't stop a match.
                case 5:
                    projIn = new String[]{
                            "id", "title", "audio", "image", "content", "desc"
                    };
                    builder.setTables(table);
                    // Audio and image are passed on as stored here, with no base address added.
                    cursor = builder.query(db, projIn, "category" + "=?", new String[]{value.trim()},
                            null, null, "id", null);
                    if (cursor.moveToFirst()) {
                        do {
                            result.add(new JSONObject().put("id", cursor.getInt(0))
                                    .put("title", cursor.getString(1))
                                    .put("audio", cursor.getString(2))
                                    .put("image", cursor.getString(3))
                                    .put("content", cursor.getString(4))
                                    .put("desc", cursor.getString(5))
                            );
                        } while (cursor.moveToNext());
                    }
                    break;
                // value is placed into the selection text as written, so it is expected to be a
                // numeric category id, for example "3".
                case 6:
                    projIn = new String[]{
                            "id", "content", "audio"
                    };
                    builder.setTables(table);
                    cursor = builder.query(db, projIn, "catID" + "=" + value, null,
                            null, null, "id", null);
                    if (cursor.moveToFirst()) {
                        do {
                            // The content column is exposed under the title key, which is the key
                            // the list screens read.
                            result.add(new JSONObject().put("id", cursor.getInt(0))
                                    .put("title", cursor.getString(1))
                                    .put("audio", cursor.getString(2))
                            );
                        } while (cursor.moveToNext());
                    }
                    break;
                // Phrases under one category of MostPhrases; in favorites mode the category filter
                // is dropped and favorites from every category come back.
                case 7:
                    projIn = new String[]{
                            "id", "en", "audio",
                            "favorite"
                    };
                    // Same language-column rule as getLessons: a non-English code adds that column
                    // at index 4, which becomes desc.
                    String phraseLang = LocaleHelper.getLanguage(context);
                    if (!phraseLang.equals("en")) {
                        projIn = new String[]{
                                "id", "en", "audio",
                                "favorite", phraseLang
                        };
                    }
                    builder.setTables(table);
                    if (!isFavorite) {
                        cursor = builder.query(db, projIn, "catID" + "=" + value, null,
                                null, null, "id", null);
                    } else {
                        cursor = builder.query(db, projIn,
                                "favorite" + " = '1'", null, null, null, "id", null);
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            JSONObject obj = new JSONObject().put("id",
                                    cursor.getInt(0))
                                    .put("title", cursor.getString(1))
                                    .put("audio", cursor.getString(2))
                                    .put("favorite", cursor.getString(3));
                            if (!phraseLang.equals("en"))
                                obj.put("desc", cursor.getString(4));

                            result.add(obj);
                        } while (cursor.moveToNext());
                    }
                    break;

                // Mirrors the phrase branch, reading the MostWords table instead.
                case 8:
                    projIn = new String[]{
                            "id", "en", "audio",
                            "favorite"
                    };
                    String wordLang = LocaleHelper.getLanguage(context);
                    if (!wordLang.equals("en")) {
                        projIn = new String[]{
                                "id", "en", "audio",
                                "favorite", wordLang
                        };
                    }
                    builder.setTables(table);
                    if (!isFavorite) {
                        cursor = builder.query(db, projIn, "catID" + "=" + value, null,
                                null, null, "id", null);
                    } else {
                        cursor = builder.query(db, projIn,
                                "favorite" + " = '1'", null, null, null, "id", null);
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            JSONObject obj = new JSONObject().put("id",
                                    cursor.getInt(0))
                                    .put("title", cursor.getString(1))
                                    .put("audio", cursor.getString(2))
                                    .put("favorite", cursor.getString(3));
                            if (!wordLang.equals("en"))
                                obj.put("desc", cursor.getString(4));

                            result.add(obj);
                        } while (cursor.moveToNext());
                    }
                    break;
                // Idioms under one name from the TopicIdioms list in getLessons, bound as an
                // argument. Favorites mode ignores the name.
                case 15:
                    projIn = new String[]{
                            "id", "title", "desc", "example", "favorite"
                    };
                    builder.setTables(table);
                    if (!isFavorite) {
                        // value isn't trimmed here, unlike the pronunciation branch, so it must
                        // match the stored name exactly.
                        cursor = builder.query(db, projIn,
                                "name" + "=?", new String[]{value}, null,
                                null, "id", null);
                    } else {
                        cursor = builder.query(db, projIn,
                                "favorite" + " = '1'", null, null, null, "id", null);
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            result.add(new JSONObject().put("id",
                                    cursor.getInt(0))
                                    .put("title", cursor.getString(1))
                                    .put("desc", cursor.getString(2)
                                            + "\nExample: " + cursor.getString(3))
                                    .put("favorite", cursor.getString(4))
                            );
                        } while (cursor.moveToNext());
                    }
                    break;
                // Any other id reads TopicPhrases by TopicId, where value must be a numeric topic
                // id.
                default:
                    projIn = new String[]{
                            "id", "explaination", "sentence"
                    };
                    builder.setTables(table);
                    if (!isFavorite) {
                        cursor = builder.query(db, projIn,
                                "TopicId" + "=" + value, null, null,
                                null, "id", null);
                    } else {
                        cursor = builder.query(db, projIn,
                                "favorite" + " = '1'", null, null, null, "id", null);
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            // The columns cross over in the output: the explanation goes into desc
                            // and the sentence into title.
                            result.add(new JSONObject().put("id",
                                    cursor.getInt(0))
                                    .put("desc", cursor.getString(1))
                                    .put("title", cursor.getString(2))
                            );
                        } while (cursor.moveToNext());
                    }
                    break;
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the pronunciation category headers. Grouping by category gives one SectionItem for
     * each distinct category, in id order, and an empty list when the table is empty or the query
     * fails.
     */
    public ArrayList<Item> getPCategory() {
        ArrayList<Item> result = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            String[] projIn = {"category"};

            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("pronun");
            Cursor cursor = builder.query(db, projIn,
                    null, null, "category", null, "id", null);
            if (cursor.moveToFirst()) {
                do {
                    // getItems id 5 later filters on the same category text.
                    result.add(new SectionItem(cursor.getString(0)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the dialogue lines of one conversation in id order. Each line is tagged with the
     * speaker, its audio and a boolean type that flips from line to line, so the display can
     * alternate sides.
     */
    public ArrayList<JSONObject> getConversationDetail(int id) {
        ArrayList<JSONObject> result = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            String[] projIn = {"id", "en", "audio", "person"};
            String lang = LocaleHelper.getLanguage(context);
            if (!lang.equals("en")) {
                projIn = new String[]{
                        "id", "en", "audio", "person",
                        lang
                };
            }
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("ConversationDetail");
            // id is an int, so the concatenated filter is always a plain number such as catID =
            // 12.
            Cursor cursor = builder.query(db, projIn, "catID" + " = " + id, null, null, null, "id", null);
            if (cursor.moveToFirst()) {
                // Starts false and is flipped before its first use, so the first line is tagged
                // true, the second false, and so on.
                boolean next = false;
                do {
                    JSONObject json = new JSONObject().put("id", cursor.getInt(0))
                            .put("title", cursor.getString(1))
                            .put("audio", cursor.getString(2))
                            .put("person", cursor.getString(3));
                    // alternates for every line of the dialogue
                    next = !next;
                    json.put("type", next);
                    if (!lang.equals("en")) {
                        // Index 4 exists only when the language column was added to the projection
                        // above.
                        json.put("desc", cursor.getString(4));
                    }
                    result.add(json);

                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns one text field of a single row from the table mapped from lessonId. The result is an
     * empty string when no row has that id or when the query fails.
     */
    public String getContentWithId(int id, int lessonId) {
        String result = "";
        try {
            SQLiteDatabase db = getReadableDatabase();
            String content = "content";
            // vocabs keeps its text in meaning rather than content; every other table is read
            // through its content column.
            if (lessonId == 23) {
                content = "meaning";
            }
            String[] projIn = {content};
            String table = getLessonTable(lessonId);
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(table);
            Cursor cursor = builder.query(db, projIn, "id" + " = " + id, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Flips a row's favorite flag: the caller passes the current state and the opposite is stored,
     * so true writes "0" and false writes "1". The value is stored as text to match the '1'
     * filters in the favorites queries. The return is the number of rows changed, 0 if the id
     * wasn't found, or -1 if the update threw.
     */
    public int updateFavorite(int id, boolean isFavorite, int childId) {
        int result = -1;
        try {
            // Opening the database for writing can itself throw, and that case also ends in the -1
            // result.
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("favorite", (!isFavorite) ? "1" : "0");
            result = db.update(getLessonTable(childId), cv,
                    "id" + " = " + id, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Same toggle as updateFavorite, but on the table from getItemTable, so the id must be a row
     * id in that table.
     */
    public int updateFavoriteItem(int id, boolean isFavorite, int childId) {
        int result = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("favorite", (!isFavorite) ? "1" : "0");
            result = db.update(getItemTable(childId), cv,
                    "id" + " = " + id, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Maps a childId to the table behind getItems and updateFavoriteItem; any id not listed, such
     * as 9, falls back to TopicPhrases.
     */
    public String getItemTable(int childId) {
        String table = "TopicPhrases";
        switch (childId) {
            // 15 maps to TopicIdioms in both mappings, so the lesson list and its items share one
            // table.
            case 15:
                table = "TopicIdioms";
                break;
            case 5:
                table = "pronun";
                break;
            case 6:
                table = "pronun_detail";
                break;
            case 7:
                table = "MostPhrases";
                break;
            case 8:
                table = "MostWords";
                break;
        }
        return table;
    }

    /**
     * Maps a childId to the table behind getLessons, getContentWithId and updateFavorite. Unlisted
     * ids fall back to Conversation, which is what the default branch of getLessons expects.
     */
    public String getLessonTable(int childId) {
        String table = "Conversation";
        switch (childId) {
            case 20:
                table = "Tenses";
                break;
            // 7 and 8 share the category table here, while getItemTable sends them to separate
            // phrase and word tables.
            case 7:
            case 8:
                table = "MostCategories";
                break;
            case 11:
                table = "Topics";
                break;
            case 15:
                table = "TopicIdioms";
                break;
            // The three listening ids share one table, and getLessons separates them by level.
            case 2:
            case 3:
            case 4:
                table = "Listening";
                break;
            case 12:
                table = "IVerbsFull";
                break;
            case 14:
                table = "Slangs";
                break;
            case 10:
                table = "Idioms";
                break;
            case 16:
                table = "PhrasalVerb";
                break;
            case 21:
                table = "grammars";
                break;
            case 22:
                table = "gramuse";
                break;
            case 23:
                table = "vocabs";
                break;
            case 17:
                table = "Sat";
                break;
            case 18:
                table = "gre";
                break;
            case 19:
                table = "gmat";
                break;
            case 13:
                table = "Proverbs";
                break;
        }
        return table;

    }

}
