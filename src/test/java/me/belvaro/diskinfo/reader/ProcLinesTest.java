package me.belvaro.diskinfo.reader;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.belvaro.diskinfo.items.DeviceMapperItem;
import me.belvaro.diskinfo.items.Partition;
import me.belvaro.diskinfo.types.PartitionType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ProcLinesTest {

    @Test
    public void partitionsLines() throws IOException {
        Partition p = PartitionReader.parseLine("179 3 524288 mmcblk0p3");
        assertEquals("mmcblk0", p.getDeviceName());
        assertEquals(PartitionType.MMC, p.getType());
        assertEquals("179:3", p.getKey());
        assertEquals(Long.valueOf(524288L * 1024), p.getSize().getTotal());
        assertEquals("sda", PartitionReader.deviceNameOf("sda1"));
        assertEquals("MTD", PartitionReader.deviceNameOf("mtdblock3"));
        assertEquals("nvme0n1", PartitionReader.deviceNameOf("nvme0n1p2"));
        assertEquals("vda", PartitionReader.deviceNameOf("vda"));
        assertNull(PartitionReader.parseLine("major minor  #blocks  name"));
        assertNull(PartitionReader.parseLine("8 x 100 sda1"));

        String file = "major minor  #blocks  name\n\n   7        0      1024 loop0\n   8        1    100000 sda1\n"
                + "bad line\n 253        0      5000 dm-0\n";
        assertEquals(Arrays.asList("sda1", "dm-0"), names(new PartitionReader(false).read(read(file))));
        assertEquals(Arrays.asList("loop0", "sda1", "dm-0"), names(new PartitionReader(true).read(read(file))));
    }

    @Test
    public void posixDfLines() {
        List df = Arrays.asList("Filesystem 1024-blocks Used Available Capacity Mounted on",
                "/dev/block/sda1 1000 250 750 25% /data",
                "tmpfs 1000 x 1000 0% /dev",
                "/dev/block/sda2 1000 250 750 25%");
        Map options = MtdReader.readMountOptions(Arrays.asList("/dev/block/sda1 /data ext4 rw,nosuid 0 0",
                "/dev/block/sda1 /data ext4 ro 0 0", "bad"));
        ArrayList mounts = MtdReader.parse(df, options);
        assertEquals(1, mounts.size());
        DeviceMapperItem m = (DeviceMapperItem) mounts.get(0);
        assertEquals("/dev/block/sda1", m.getSource());
        assertEquals("/data", m.getMountPoint());
        assertEquals("ro", m.getOptions());
        assertEquals(Long.valueOf(1000 * 1024), m.getSize().getTotal());
        assertEquals(Long.valueOf(750 * 1024), m.getSize().getFree());
        assertEquals(0, MtdReader.parse(df.subList(1, 2), new HashMap()).size());
    }

    private static BufferedReader read(String s) {
        return new BufferedReader(new StringReader(s));
    }

    private static List<String> names(List partitions) {
        List<String> names = new ArrayList<>();
        for (Partition p : (List<Partition>) partitions) {
            names.add(p.getName());
        }
        return names;
    }
}
