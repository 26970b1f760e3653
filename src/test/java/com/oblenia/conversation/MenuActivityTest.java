/*
 * Checks the app's start: the Application class, the launcher Intent from the package manager, and
 * the menu rows MenuActivity shows, then follows two row taps to the screens they start.
 */
package com.oblenia.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblenia.conversation.common.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * The start: the manifest's application and launcher, and the menu rows they show (printed).
     */
    @Test
    public void startShowsTheMenu() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest names UIApplication, so Robolectric creates that class as the application.
        assertTrue(app instanceof UIApplication);
        AppTestSupport.startService();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());

        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // One adapter row per Config.items entry, section headers included.
        assertEquals(Config.items.size(), adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = adapter.getView(i, null, list).findViewById(R.id.title);
            TextView subtitle = adapter.getView(i, null, list).findViewById(R.id.subtitle);
            // Only section rows carry list_item_section_text; other rows print their index, title
            // and subtitle.
            TextView section = adapter.getView(i, null, list).findViewById(R.id.list_item_section_text);
            System.out.println(section != null ? "== " + section.getText()
                    : i + ". " + title.getText() + " - " + subtitle.getText());
        }

        // Row 1 opens MainActivity with TABLE_INDEX 1, the same index as the row.
        shadowOf(list).performItemClick(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("TABLE_INDEX", 0));
        // Row 24 opens the pronunciation screen instead of a table list.
        shadowOf(list).performItemClick(24);
        assertEquals(PronActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
