/*
 * Checks the mount list's two layouts. On a phone, a tap starts MountDetailActivity with the row's
 * id, and that screen shows the label and asks to go up to the list. On an sw600dp screen, the
 * same tap puts a MountDetailFragment in the side container instead. tap checks the three rows and
 * clicks the second in both tests, and UpRecorder captures the Up intent for inspection.
 */
package me.belvaro.diskinfo;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import me.belvaro.diskinfo.pro.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MountListTest {

    /** Phone: the list shows the three items, a tap opens the detail screen with the label, Up returns. */
    @Test
    public void tapOpensDetailScreenAndUpReturns() {
        MountListActivity activity = tap(Robolectric.setupActivity(MountListActivity.class));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MountDetailActivity.class.getName(), started.getComponent().getClassName());
        // Position 1 carries the id "2", matching its label "Item 2".
        assertEquals("2", started.getStringExtra("item_id"));

        // Starting the recording subclass with the captured intent lets the detail screen read the
        // same item_id extra.
        UpRecorder detail = Robolectric.buildActivity(UpRecorder.class, started).setup().get();
        assertEquals("Item 2", ((TextView) detail.findViewById(R.id.mount_detail)).getText().toString());
        assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Up arrives as the home menu item; it must be handled and must produce an intent back to
        // the list.
        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MountListActivity.class.getName(), detail.up.getComponent().getClassName());
    }

    /** Large screen: a tap shows the label beside the list. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void tapShowsDetailBesideListOnLargeScreen() {
        MountListActivity activity = tap(Robolectric.setupActivity(MountListActivity.class));
        // On a large screen no activity is started; the detail goes into the pane instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Fragment pane = activity.getSupportFragmentManager().findFragmentById(R.id.mount_detail_container);
        assertTrue(pane instanceof MountDetailFragment);
        assertEquals("Item 2", ((TextView) pane.getView().findViewById(R.id.mount_detail)).getText().toString());
    }

    /** The host does not carry out Up (Activity.navigateUpTo); this records where the screen asks to go. */
    public static class UpRecorder extends MountDetailActivity {
        /**
         * Null until the screen asks to navigate up.
         */
        Intent up;

        @Override
        public boolean navigateUpTo(Intent upIntent) {
            up = upIntent;
            return true;
        }
    }

    private static MountListActivity tap(MountListActivity activity) {
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("Item " + (i + 1), list.getAdapter().getItem(i).toString());
        }
        // Clicks position 1 with id 1, the second row, passing a freshly built row view.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Runs queued main-looper work so the started intent or the fragment transaction is in
        // place before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
