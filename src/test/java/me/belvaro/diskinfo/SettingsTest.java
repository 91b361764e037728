/*
 * Uses one ActivityController so the list activity can be paused while the settings screen runs
 * and then resumed. Ticking expert_mode in the real preference fragment sets the list's
 * pendingRefresh flag, after which show_tmpfs and show_free_space are written directly. Resume
 * must clear the flag and reload; afterwards a tmpfs header appears and partition rows use the
 * compact layout.
 */
package me.belvaro.diskinfo;

import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import me.belvaro.diskinfo.items.HeaderItem;
import me.belvaro.diskinfo.items.Partition;
import me.belvaro.diskinfo.preferences.MyPreferenceActivity;
import me.belvaro.diskinfo.pro.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list's Settings item opens the settings screen, and a change there reloads the list when the
 * user comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        ListLoad.reset();
    }

    @Test
    public void settingsChangeTheListOnReturn() throws Exception {
        ActivityController<ItemListActivity> controller = Robolectric.buildActivity(ItemListActivity.class).setup();
        ItemListActivity main = controller.get();
        ListView list = main.findViewById(android.R.id.list);
        ListLoad.await(list);
        int partition = indexOfPartition(list.getAdapter());
        assertEquals(Constants.TYPE_PROGRESSBAR_PARTITION_FRAGMENT, list.getAdapter().getItemViewType(partition));
        // Before any change, the first partition row uses the plain progress-bar layout and no
        // tmpfs header is present.
        assertFalse(hasTmpfsHeader(main, list.getAdapter()));

        shadowOf(main).clickMenuItem(R.id.settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyPreferenceActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing puts the list in the background while settings are open, so the later resume is
        // the return path under test.
        controller.pause();
        MyPreferenceActivity settings = Robolectric.buildActivity(MyPreferenceActivity.class, intent).setup().get();
        // Runs queued work so the preference fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content);
        CheckBoxPreference expert = (CheckBoxPreference) fragment.findPreference("expert_mode");
        assertFalse(expert.isChecked());
        expert.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The paused list activity has already seen the preference change and marked itself for a
        // refresh.
        assertTrue(main.pendingRefresh);
        // These two are written straight to shared preferences rather than through the screen;
        // commit() makes them visible before the resume reloads.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putBoolean("show_tmpfs", true).putBoolean("show_free_space", true).commit();

        controller.resume();
        // Resume consumes the pending flag and starts the reload that ListLoad then waits for.
        assertFalse(main.pendingRefresh);
        ListLoad.await(list);
        assertTrue(hasTmpfsHeader(main, list.getAdapter()));
        partition = indexOfPartition(list.getAdapter());
        // With show_free_space on, the partition row switches to the compact progress-bar type.
        assertEquals(Constants.TYPE_PROGRESSBAR_PARTITION_COMPACT_FRAGMENT, list.getAdapter().getItemViewType(partition));
    }

    /**
     * Returns the index of the first Partition row, failing the test when there is none.
     */
    private static int indexOfPartition(ListAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Partition) {
                return i;
            }
        }
        throw new AssertionError("no partition row");
    }

    /**
     * Matches headers by the hdr_tmpfs string resource, so the check follows the app's own
     * resources rather than a fixed title.
     */
    private static boolean hasTmpfsHeader(ItemListActivity main, ListAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof HeaderItem
                    && main.getString(R.string.hdr_tmpfs).equals(((HeaderItem) item).getTitle())) {
                return true;
            }
        }
        return false;
    }
}
