/*
 * Checks how MountMatcher joins mount entries to partitions, and how DeviceLookup names mount
 * points. The matcher gets the mounts, a df list, partitions keyed by name and two null arguments,
 * then a mountinfo source tying mount points to major:minor numbers. matchAll attaches each mount
 * to its partition, merges df options and sizes, and sets tmpfs and ubi mounts aside.
 */
package me.belvaro.diskinfo.reader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.belvaro.diskinfo.info.MountInfoSource;
import me.belvaro.diskinfo.items.DeviceMapperItem;
import me.belvaro.diskinfo.items.ListedPartition;
import me.belvaro.diskinfo.items.Partition;
import me.belvaro.diskinfo.types.PartitionType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MountMatcherTest {

    @Test
    public void joinsMountsToPartitions() {
        Partition usb = part("sda1", 8, 1);
        Partition usb2 = part("sda2", 8, 2);
        Partition card = part("mmcblk1p1", 179, 65);
        Map byName = new HashMap();
        for (Partition p : Arrays.asList(usb, usb2, card)) {
            byName.put(p.getName(), p);
        }
        // Refers to 179:66, which no partition has, so this mount is expected on no partition.
        DeviceMapperItem vold = mount("/dev/block/vold/public:179,66", "/mnt/media_rw/0000-0000", "rw");
        // /dev/sdx names no partition; the mountinfo line giving 8:1 for /mnt/usb is what places
        // it on sda1.
        DeviceMapperItem byNumbers = mount("/dev/sdx", "/mnt/usb", "rw");
        // Expected on sda2, whose name appears in this /dev/block path.
        DeviceMapperItem byPath = mount("/dev/block/sda2", "/mnt/usb2", "rw");
        DeviceMapperItem tmpfs = mount("tmpfs", "/dev", "rw");
        // Expected on mmcblk1p1 even though its source names no block device.
        DeviceMapperItem fuse = mount("/dev/fuse", "/storage/sdcard1", "rw");
        DeviceMapperItem ubi = mount("/dev/ubi0_0", "/system", "ro");
        // A df entry with the same source and mount point as byNumbers, but with different options
        // and sizes of 1000 and 400.
        DeviceMapperItem df = mount("/dev/sdx", "/mnt/usb", "ro,nosuid");
        df.setSize(1000L, 400L);

        MountMatcher matcher = new MountMatcher(Arrays.asList(vold, byNumbers, byPath, tmpfs, fuse, ubi),
                Collections.singletonList(df), byName, null, null);
        // The malformed third line must not stop the other lines from matching.
        matcher.setSource(MountInfoSource.fromLines(Arrays.asList(
                "30 1 8:1 / /mnt/usb rw - vfat /dev/sdx rw",
                "31 1 179:65 / /mnt/media_rw/sdcard1 rw - vfat /dev/block/vold/179:65 rw",
                "bad line")));
        matcher.matchAll();

        assertEquals(Collections.singletonList(byNumbers), usb.getMounts());
        // byNumbers takes the df entry's options and total, and sda1 gets the free size of 400.
        assertEquals("ro,nosuid", byNumbers.getOptions());
        assertEquals(Long.valueOf(1000), byNumbers.getSize().getTotal());
        assertEquals(Long.valueOf(400), usb.getSize().getFree());
        assertEquals(Collections.singletonList(byPath), usb2.getMounts());
        assertEquals(Collections.singletonList(fuse), card.getMounts());
        assertEquals(Collections.singletonList(tmpfs), matcher.getTmpfsMounts());
        List ubis = matcher.getUbiMounts();
        assertEquals(1, ubis.size());
        assertSame(ubi, ((ListedPartition) ubis.get(0)).getMounts().get(0));
        // No df entry matches byPath, so its total stays null.
        assertNull(byPath.getSize().getTotal());
    }

    @Test
    public void namesKnownAndRemovableMountPoints() {
        // Input is a comma-joined list of mount points; a known one such as /data gives the device
        // its name.
        assertEquals("Data", DeviceLookup.lookupName("/data, /sdcard"));
        assertEquals("SD card", DeviceLookup.lookupName("/mnt/media_rw/ABCD-1234, /storage/ABCD-1234"));
        assertEquals("SD card", DeviceLookup.lookupName("/storage/sdcard1"));
        assertEquals("SD card", DeviceLookup.lookupName("/mnt/extSdCard"));
        assertEquals("SD card", DeviceLookup.lookupName("/storage/MicroSD"));
        assertEquals("USB drive", DeviceLookup.lookupName("/mnt/usbdisk"));
        // A nested /mnt/sdcard path plus emulated storage gives no name even alongside a media_rw
        // path, and null input gives null.
        assertNull(DeviceLookup.lookupName("/mnt/sdcard/x, /storage/emulated/0, /mnt/media_rw/ABCD-1234"));
        assertNull(DeviceLookup.lookupName(null));
    }

    private static Partition part(String name, int major, int minor) {
        // The parent device name comes from PartitionReader.deviceNameOf, and the constructor
        // takes minor before major.
        return new Partition("", name, 1024L * 1024, PartitionReader.deviceNameOf(name), PartitionType.SCSI, minor, major);
    }

    private static DeviceMapperItem mount(String source, String point, String options) {
        return new DeviceMapperItem(source, point, "vfat", options);
    }
}
