/*
 * Tests parsing of /proc/swaps text, and how DiskHelper.readSwaps marks the partitions listed
 * there. The ProcSwaps shadow replaces DiskHelper.readLines, so readSwaps sees one fixed zram0
 * line instead of the host's file. instrumentedPackages lets Robolectric apply that shadow to the
 * reader package.
 */
package me.belvaro.diskinfo.parsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.belvaro.diskinfo.items.Partition;
import me.belvaro.diskinfo.reader.DiskHelper;
import me.belvaro.diskinfo.types.PartitionType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SwapInfoTest.ProcSwaps.class, instrumentedPackages = "me.belvaro.diskinfo.reader")
public class SwapInfoTest {

    /**
     * A phone's /proc/swaps in place of this machine's.
     */
    @Implements(DiskHelper.class)
    public static class ProcSwaps {
        @Implementation
        public static List readLines(String path) {
            return Arrays.asList("Filename Type Size Used Priority", "/dev/block/zram0 partition 524284 10240 -2");
        }
    }

    @Test
    public void swapsLines() {
        // Only two of the five lines become entries. The header line, /swapfile with four fields
        // and /swapfile2 with priority "x" are not counted, leaving zram0 and /swapfile3.
        SwapInfo si = SwapInfo.parse(Arrays.asList(
                "Filename\t\t\t\tType\t\tSize\tUsed\tPriority",
                "/dev/block/zram0                        partition\t524284\t1024\t-2",
                "/swapfile file 1000 0",
                "/swapfile2 file 2000 500 x",
                "/swapfile3 file 100 0 -3"));
        assertEquals(2, si.getEntries().size());
        SwapInfo.Entry e = (SwapInfo.Entry) si.getEntries().get(0);
        assertEquals("/dev/block/zram0", e.filename);
        assertEquals("partition", e.type);
        assertEquals(-2, e.priority);
        // Sizes are in KiB: the total sums the two kept lines, (524284 + 100) × 1024 bytes, and
        // used comes from zram0's 1024 KiB.
        assertEquals((524284 + 100) * 1024L, si.getTotal());
        assertEquals(1024 * 1024L, si.getUsed());
    }

    @Test
    public void swapPartitionsGetTheirUsage() {
        // zram0's size is 524288 KiB expressed in bytes; sda1 does not appear in the shadowed
        // swaps.
        Partition zram = new Partition("", "zram0", 524288L * 1024, "zram0", PartitionType.UNKNOWN, 0, 252);
        Partition other = new Partition("", "sda1", 1024L, "sda", PartitionType.SCSI, 1, 8);
        Map partitions = new HashMap();
        partitions.put("zram0", zram);
        partitions.put("sda1", other);
        // Only zram0 matches the single shadowed swap line.
        assertEquals(1, DiskHelper.readSwaps(partitions).getEntries().size());
        assertTrue(zram.isSwap());
        // The partition keeps its own total, while its free size becomes the swap size minus used,
        // (524284 − 10240) × 1024.
        assertEquals(Long.valueOf(524288L * 1024), zram.getSize().getTotal());
        assertEquals(Long.valueOf((524284L - 10240) * 1024), zram.getSize().getFree());
        assertFalse(other.isSwap());
        // A partition absent from swaps keeps a null free size.
        assertNull(other.getSize().getFree());
    }
}
