/*
 * Feeds single lines of mountinfo, blkid and df output to the MountEntry, BlkidEntry and DfEntry
 * constructors. It checks the parsed fields and that malformed lines throw ParseException. bad
 * builds the entry type named by kind and requires the exception message to end with the rejected
 * line.
 */
package me.belvaro.diskinfo.items;

import org.junit.Test;

import me.belvaro.diskinfo.exceptions.ParseException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class EntryLinesTest {

    @Test
    public void mountinfoLines() throws ParseException {
        // The optional fields between the options and the "-" separator stay joined by a space.
        // mode takes only the first option, rw out of "rw,noatime".
        MountEntry e = new MountEntry("36 35 98:0 /mnt1 /mnt2 rw,noatime master:1 shared:2 - ext3 /dev/root rw,uid=0");
        assertEquals(98, e.majorNum);
        assertEquals(0, e.minorNum);
        assertEquals("98:0", e.majorMinor);
        assertEquals("/mnt2", e.mountPoint);
        assertEquals("rw", e.mode);
        assertEquals("master:1 shared:2", e.optionalFields);
        assertEquals("ext3", e.fsType);
        assertEquals("/dev/root", e.mountSource);
        assertTrue(e.rootOwned);

        // With no optional fields the string is empty; a proc mount with source proc is expected
        // to be virtual and not root-owned.
        e = new MountEntry("20 1 0:4 / /proc ro,nosuid - proc proc rw");
        assertEquals("", e.optionalFields);
        assertEquals("ro", e.mode);
        assertEquals("proc", e.mountSource);
        assertTrue(e.virtual);
        assertFalse(e.rootOwned);

        // A line without the "-" separator, and one with a non-numeric first field, must both be
        // rejected.
        bad("mountinfo", "36 35 98:0 /mnt1 /mnt2 rw master:1 ext3 /dev/root rw");
        bad("mountinfo", "x 35 98:0 / / rw - ext4 /dev/vda rw");
    }

    @Test
    public void blkidLines() throws ParseException {
        BlkidEntry e = new BlkidEntry("/dev/block/sda1: UUID=\"1234-ABCD\" TYPE=\"vfat\"");
        assertEquals("sda1", e.device);
        assertEquals("vfat", e.type);
        // The /dev/ prefix is stripped as well as /dev/block/, and a line with an unquoted TYPE
        // still parses.
        assertEquals("mmcblk0p2", new BlkidEntry("/dev/mmcblk0p2: LABEL=\"data\" TYPE=ext4").device);
        bad("blkid", "/dev/block/sda2: UUID=\"1234\"");
        bad("blkid", "");
    }

    @Test
    public void dfLines() throws ParseException {
        // Tab and space both act as field separators.
        DfEntry e = new DfEntry("/dev/block/sda1\t/data 1000 250 25");
        assertEquals("/dev/block/sda1", e.getDevice());
        assertEquals("/data", e.getMountPoint());
        assertEquals(1000, e.getTotalBlocks());
        assertEquals(250, e.getUsedBlocks());
        // A trailing percent sign on the last column, and a line with too few columns, must both
        // be rejected.
        bad("df", "/dev/block/sda1 /data 1000 250 25%");
        bad("df", "/dev/block/sda1 /data 1000");
    }

    private static void bad(String kind, String line) {
        try {
            switch (kind) {
                case "mountinfo": new MountEntry(line); break;
                case "blkid": new BlkidEntry(line); break;
                default: new DfEntry(line);
            }
            fail("parsed: " + line);
        } catch (ParseException e) {
            assertTrue(e.getMessage().endsWith(line));
        }
    }
}
