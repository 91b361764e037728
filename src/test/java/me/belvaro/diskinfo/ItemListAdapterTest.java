/*
 * Builds a fixed list of eight items covering headers, a device, mounted, unmounted, swap and LVM
 * partitions, memory and a text message. It checks the view type, enabled state and chosen text
 * the adapter gives each row. It then turns on show_free_space and calls refreshSettings on the
 * same adapter. Progress-bar rows must switch to their compact layout and show a percentage.
 */
package me.belvaro.diskinfo;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import me.belvaro.diskinfo.items.Device;
import me.belvaro.diskinfo.items.DeviceMapperItem;
import me.belvaro.diskinfo.items.HeaderItem;
import me.belvaro.diskinfo.items.LvmMessageItem;
import me.belvaro.diskinfo.items.MemoryItem;
import me.belvaro.diskinfo.items.Partition;
import me.belvaro.diskinfo.pro.R;
import me.belvaro.diskinfo.types.PartitionType;
import me.belvaro.diskinfo.util.SizeUtils;

import static me.belvaro.diskinfo.Constants.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ItemListAdapterTest {

    @Test
    public void rowKinds() {
        // Only the two names are given; every other constructor field is null.
        Device device = new Device("sda", "sda", null, null, null, null, null, null, null, null, null, null, null, null);
        device.setTitle("USB drive");
        Partition mounted = part("sda1");
        DeviceMapperItem mount = new DeviceMapperItem("/dev/block/sda1", "/mnt/usb", "vfat", "rw");
        // Sizes of 1000 and 400 bytes give "600 B used" (1000 − 400) and, in compact mode, "60 %"
        // (600 of 1000).
        mount.setSize(1000L, 400L);
        mounted.addMount(mount);
        Partition swap = part("sda2");
        swap.setSwap(true);
        Partition lv = part("dm-1");
        lv.setLvmVg("vg0");
        List items = Arrays.asList(new HeaderItem("Memory"), device, mounted, part("sda3"), swap, lv,
                new MemoryItem("RAM", 100L, 40L), new LvmMessageItem("Logical volumes are shown in the Pro version."));

        Context context = RuntimeEnvironment.getApplication();
        ItemListAdapter adapter = new ItemListAdapter(context, items);
        // The HeaderItem and the Device both map to the header type. sda3 has no mount and gets
        // the unmounted layout. The swap partition and the memory item share the plain
        // progress-bar type, and the LVM partition gets its own.
        assertEquals(Arrays.asList(TYPE_HEADER, TYPE_HEADER, TYPE_PROGRESSBAR_PARTITION_FRAGMENT,
                TYPE_UNMOUNTED_PARTITION_FRAGMENT, TYPE_PROGRESSBAR_PARTITION_FRAGMENT,
                TYPE_PROGRESSBAR_PARTITION_FRAGMENT_LVM, TYPE_PROGRESSBAR_PARTITION_FRAGMENT, TYPE_TEXT_FRAGMENT),
                types(adapter));
        // Only the two headers and the text message are disabled, so partition and memory rows can
        // be tapped.
        assertEquals(Arrays.asList(false, false, true, true, true, true, true, false), enabled(adapter));
        assertEquals("USB drive", text(adapter.getView(1, null, null), R.id.hdr_title));
        // The LVM row shows its volume group in the used field instead of a size.
        assertEquals("VG: vg0", text(adapter.getView(5, null, null), R.id.used));
        assertEquals("600 B used", text(adapter.getView(2, null, null), R.id.used));
        assertEquals("Logical volumes are shown in the Pro version.", text(adapter.getView(7, null, null), R.id.text));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("show_free_space", true).commit();
        adapter.refreshSettings(context);
        // Compact mode replaces the plain and LVM progress-bar types alike, while headers, the
        // unmounted partition and the text row keep theirs.
        assertEquals(Arrays.asList(TYPE_HEADER, TYPE_HEADER, TYPE_PROGRESSBAR_PARTITION_COMPACT_FRAGMENT,
                TYPE_UNMOUNTED_PARTITION_FRAGMENT, TYPE_PROGRESSBAR_PARTITION_COMPACT_FRAGMENT,
                TYPE_PROGRESSBAR_PARTITION_COMPACT_FRAGMENT, TYPE_PROGRESSBAR_PARTITION_COMPACT_FRAGMENT,
                TYPE_TEXT_FRAGMENT), types(adapter));
        assertEquals("60 %", text(adapter.getView(2, null, null), R.id.percentage));
        // Here both values come back divided by 1024: 1024 / 1024 = 1, and 3,000,000,000 / 1024 =
        // 2,929,687.5, truncated to 2,929,687.
        assertEquals(new Pair<>(1, 2929687), SizeUtils.scaleToIntPair(1024L, 3000000000L));
    }

    private static Partition part(String name) {
        // Each test partition has the same size, parent sda and SCSI type; only the name differs.
        return new Partition("", name, 1000L, "sda", PartitionType.SCSI, 1, 8);
    }

    private static List<Integer> types(ItemListAdapter adapter) {
        Integer[] t = new Integer[adapter.getCount()];
        for (int i = 0; i < t.length; i++) {
            t[i] = adapter.getItemViewType(i);
        }
        return Arrays.asList(t);
    }

    private static List<Boolean> enabled(ItemListAdapter adapter) {
        Boolean[] e = new Boolean[adapter.getCount()];
        for (int i = 0; i < e.length; i++) {
            e[i] = adapter.isEnabled(i);
        }
        return Arrays.asList(e);
    }

    /**
     * Reads a child TextView's text from a row built by getView with no recycled view and no
     * parent.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
