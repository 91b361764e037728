/*
 * Robolectric tests of item details, all opened through the "item_position" extra or argument,
 * which is an index into App.getItems(). The first test taps the first Partition in the loaded
 * list, checks the header and rows, and goes Up. On a sw600dp screen, DetailFragment replaces
 * itself in the detail container and starts no activity. The last test adds hand-built items to
 * the App list and reads the rows by label. The helpers find an item by its exact class, start a
 * detail screen for a position, and read its header and label/value rows.
 */
package me.belvaro.diskinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.belvaro.diskinfo.items.Device;
import me.belvaro.diskinfo.items.DeviceMapperItem;
import me.belvaro.diskinfo.items.DiskItem;
import me.belvaro.diskinfo.items.MemoryItem;
import me.belvaro.diskinfo.items.Partition;
import me.belvaro.diskinfo.items.SwapInfo;
import me.belvaro.diskinfo.pro.R;
import me.belvaro.diskinfo.types.PartitionType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Item details: in their own screen from a tapped row, beside the list on a large screen, and the
 * rows DetailFragment builds for each kind of item.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Before
    public void setUp() {
        ListLoad.reset();
    }

    @Test
    public void tappedRowOpensDetailsAndUpReturnsToList() throws Exception {
        ItemListActivity main = Robolectric.setupActivity(ItemListActivity.class);
        ListView list = main.findViewById(android.R.id.list);
        ListLoad.await(list);
        // The first Partition in the list; the assertions below expect it to be mounted at "/".
        int pos = indexOf(Partition.class);
        Partition root = (Partition) App.getItems().get(pos);
        // The row view comes from the adapter, and position and id are both pos, as a real tap
        // would give.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(pos, intent.getIntExtra("item_position", -1));

        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
        String title = root.getDisplayName(false, true);
        assertEquals(title, detail.getSupportActionBar().getTitle());
        View header = header(detail);
        // The header shows the title with the partition's name in parentheses after it.
        assertEquals(title + " (" + root.getName() + ")", text(header, R.id.details_header));
        assertEquals(View.VISIBLE, header.findViewById(R.id.details_pie).getVisibility());
        assertEquals(root.getSize().getTotalText(), text(header, R.id.details_total));
        assertEquals(root.getSize().getUsedText(), text(header, R.id.details_used));
        assertEquals(root.getSize().getFreeText(), text(header, R.id.details_free));
        assertEquals("(" + root.getSize().getTotalBytesText() + ")", text(header, R.id.details_total_b));
        // The pie label is the used percentage from the same size object, followed by "%".
        assertEquals(root.getSize().getUsedPercent() + "%", text(header, R.id.piePercentage));
        Map<String, String> rows = rows(detail);
        assertEquals("/", rows.get("Mount path"));
        assertEquals(root.getFsType(), rows.get("File system"));
        assertEquals("Read-write", rows.get("Mount type"));
        assertEquals(root.getName(), rows.get("Name"));

        // android.R.id.home is the action bar's Up button.
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertBackToList(detail);

        // RAM: the pie without rows; a position no longer in the list goes back to the list.
        ItemDetailActivity ram = start(indexOf(MemoryItem.class));
        assertEquals(View.VISIBLE, header(ram).findViewById(R.id.details_pie).getVisibility());
        assertTrue(rows(ram).isEmpty());
        ram.onBackPressed();
        assertTrue(ram.isFinishing());
        // Index size() is one past the last item, so no item can be shown and the screen has to go
        // back to the list.
        assertBackToList(start(App.getItems().size()));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void largeScreenShowsDetailsBesideList() throws Exception {
        ItemListActivity main = Robolectric.setupActivity(ItemListActivity.class);
        // On sw600dp the list lives in the item_list fragment, not in the activity's own list.
        ListView list = ((ItemListFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.item_list)).getListView();
        ListLoad.await(list);
        // Without a tap, the detail container already shows the first Partition.
        DetailFragment first = (DetailFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.item_detail_container);
        assertEquals(indexOf(Partition.class), first.getArguments().getInt("item_position"));

        int ram = indexOf(MemoryItem.class);
        list.performItemClick(list.getAdapter().getView(ram, null, list), ram, ram);
        // Idling runs the pending fragment transaction, so the replacement is in place before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        DetailFragment shown = (DetailFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.item_detail_container);
        assertNotSame(first, shown);
        assertEquals(ram, shown.getArguments().getInt("item_position"));
        // No activity start: on a large screen a tap replaces the fragment beside the list.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rowsFollowTheKindOfItem() {
        // The read-only options ("ro,...") should give the "Read-only" mount type below, and the
        // crypto device gives the encryption rows.
        Partition crypt = mounted("dm-0", "/data", "ext4", "ro,noatime");
        crypt.setCryptoBlockDevice("/dev/block/mmcblk0p20");
        Partition usb = mounted("sdb1", "/mnt/usb", "fuseblk", "rw");
        // The device has vendor and serial values, yet the USB partition's rows must not show
        // them.
        Device sd = new Device("mmcblk1", "mmcblk1", "SD", "vendor", "model", null, null, null,
                null, null, null, null, null, "0x1234");
        sd.setTitle("SD card (MMC)");
        usb.setDevice(sd);
        Partition swap = new Partition("", "sdc2", 1048576L, "sdc", PartitionType.SCSI, 2, 8);
        swap.setSwap(true);
        Partition pv = new Partition("", "sdc3", 2097152L, "sdc", PartitionType.SCSI, 3, 8);
        pv.setLvmVg("vg0");
        // The zram line gives size 512 and used 1, which the zram item shows as "512 KB, 1.0 KB
        // used" under its file name.
        SwapInfo zram = new SwapInfo(524288L, 1024L, me.belvaro.diskinfo.parsers.SwapInfo.parse(Arrays.asList(
                "Filename Type Size Used Priority", "/dev/zram0 partition 512 1 -2")));
        // start(0) to start(4) address these five items by position, which assumes App's item list
        // held nothing before addAll.
        App.ensureItems().addAll(Arrays.asList(crypt, usb, swap, pv, zram));

        Map<String, String> rows = rows(start(0));
        assertEquals("Yes", rows.get("Encrypted"));
        assertEquals("/dev/block/mmcblk0p20", rows.get("Encrypted block device"));
        assertEquals("Read-only", rows.get("Mount type"));

        rows = rows(start(1));
        assertEquals("fuseblk (more details in Pro)", rows.get("File system"));
        assertEquals("SD card (mmcblk1)", rows.get("Device"));
        assertEquals("SD", rows.get("Device type"));
        assertFalse(rows.containsKey("Vendor") || rows.containsKey("Serial number"));
        assertFalse(rows.containsKey("Encrypted"));

        // The swap partition has no mount, so there is no mount path row and the pie is hidden,
        // but the total size row is still shown.
        ItemDetailActivity unmounted = start(2);
        rows = rows(unmounted);
        assertEquals(swap.getSize().getTotalText(), rows.get("Total size"));
        assertEquals("Yes", rows.get("Swap partition"));
        assertFalse(rows.containsKey("Mount path"));
        assertEquals(View.GONE, header(unmounted).findViewById(R.id.details_pie).getVisibility());

        // The LVM row label keeps its colon, exactly as the fragment writes it.
        assertEquals("vg0", rows(start(3)).get("Hosts Volume Group:"));

        rows = rows(start(4));
        assertEquals("512 KB, 1.0 KB used", rows.get("/dev/zram0"));
        assertTrue(rows.containsKey("swappiness"));
    }

    private static Partition mounted(String name, String path, String fs, String options) {
        // Every mounted test item is a 4096000-byte MMC partition whose single mount has 1024000
        // bytes free.
        Partition p = new Partition("", name, 4096000L, name, PartitionType.MMC, 1, 179);
        DeviceMapperItem mount = new DeviceMapperItem("/dev/block/" + name, path, fs, options);
        mount.setSize(4096000L, 1024000L);
        p.addMount(mount);
        return p;
    }

    /**
     * Only the exact class counts, not a subclass; when nothing matches, the AssertionError lists
     * the items.
     */
    private static int indexOf(Class<? extends DiskItem> kind) {
        List items = App.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getClass() == kind) {
                return i;
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " in " + items);
    }

    private static ItemDetailActivity start(int position) {
        // The same extra key the list puts in the intent when a row is tapped.
        Intent intent = new Intent().putExtra("item_position", position);
        return Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
    }

    /**
     * Robolectric's Activity.navigateUpTo does nothing (its task service answers false), so the
     * way back shows as the slide-out transition that navigateBackToList and finish set.
     */
    private static void assertBackToList(Activity detail) {
        Intent up = shadowOf(detail).getNextStartedActivity();
        // Any of three outcomes counts as going back: the activity is finishing, an Up intent to
        // ItemListActivity was started, or the slide-out transition is pending.
        assertTrue(detail.isFinishing() || up != null
                && ItemListActivity.class.getName().equals(up.getComponent().getClassName())
                || shadowOf(detail).getPendingTransitionExitAnimationResourceId() == R.anim.slide_out_right);
    }

    private static View header(Activity detail) {
        ListView list = detail.findViewById(android.R.id.list);
        // The header is the adapter's view at position 0.
        return list.getAdapter().getView(0, null, list);
    }

    private static Map<String, String> rows(Activity detail) {
        ListView list = detail.findViewById(android.R.id.list);
        Map<String, String> rows = new LinkedHashMap<>();
        // Reading starts after the header views; LinkedHashMap keeps the rows in order, and a
        // repeated label keeps only its last value.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.put(text(row, R.id.label), text(row, R.id.value));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
