/*
 * Drives the real item list activity under Robolectric against the host machine's own disks and
 * memory. ListLoad waits for the background load after the first start and after two reloads: one
 * from the refresh menu item and one from the button inside that item's action view. assertRows
 * checks the row order each time. Finally the shared item list is turned into a share intent, and
 * its text is matched entry for entry against the list.
 */
package me.belvaro.diskinfo;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import me.belvaro.diskinfo.items.DiskItem;
import me.belvaro.diskinfo.items.HeaderItem;
import me.belvaro.diskinfo.items.MemoryItem;
import me.belvaro.diskinfo.items.Partition;
import me.belvaro.diskinfo.pro.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ItemListActivityTest {

    @Before
    public void setUp() {
        // Clears the item list and loading flag that App and ItemListFragment keep in static state
        // across tests, so this start loads afresh.
        ListLoad.reset();
    }

    /** The list loads this machine's disk and memory, reloads from the menu and the spinning button, and shares. */
    @Test
    public void listLoadsRefreshesAndShares() throws Exception {
        ItemListActivity activity = Robolectric.setupActivity(ItemListActivity.class);
        ListView list = activity.findViewById(android.R.id.list);
        ListLoad.await(list);
        assertRows(list.getAdapter());

        // Emptying the shared list before each reload means the rows checked afterwards come from
        // the new load, not the previous one.
        App.getItems().clear();
        shadowOf(activity).clickMenuItem(R.id.refresh);
        // The loading flag is expected to be set as soon as the click returns, before the looper
        // delivers any result.
        assertTrue(ItemListFragment.loading);
        ListLoad.await(list);
        assertRows(list.getAdapter());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem refresh = toolbar.getMenu().findItem(R.id.refresh);
        App.getItems().clear();
        // The refresh item's action view carries its own button, which must start the same reload
        // as the menu click.
        refresh.getActionView().findViewById(R.id.refreshButton).performClick();
        assertTrue(ItemListFragment.loading);
        ListLoad.await(list);
        assertRows(list.getAdapter());

        List items = App.getItems();
        Intent share = new ShareTextBuilder(items).createShareIntent();
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("DiskInfo :: "));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Memory appears as a section line ending in a colon, and RAM as a bullet followed by an
        // indented total line.
        assertTrue(text, text.contains("\nMemory:\n") && text.contains(" * RAM\n   total "));
        // Section lines end with ':' and items start with ' * ', so their count must equal the
        // number of items in the shared list.
        int entries = 0;
        for (String line : text.split("\n")) {
            if (line.startsWith(" * ") || line.endsWith(":")) {
                entries++;
            }
        }
        assertEquals(items.size(), entries);
    }

    /** A device header, the vda partition and the Memory header followed by RAM. */
    private static void assertRows(ListAdapter adapter) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        // The first row is the internal storage device header, and on the host the vda partition
        // mounted at / must be among the rows.
        assertTrue(rows.toString(), ((DiskItem) rows.get(0)).getTitle().startsWith("Internal storage"));
        boolean vda = false;
        for (Object row : rows) {
            vda |= row instanceof Partition && ((Partition) row).getName().equals("vda")
                    && ((Partition) row).getMountPoints().contains("/");
        }
        assertTrue(rows.toString(), vda);
        // Memory is expected to be the last header with RAM as its only row, which puts the header
        // second from the end.
        int memory = rows.size() - 2;
        assertEquals("Memory", ((HeaderItem) rows.get(memory)).getTitle());
        assertEquals("RAM", ((MemoryItem) rows.get(memory + 1)).getName());
    }
}
