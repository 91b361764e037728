package me.belvaro.diskinfo.parsers;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class SwapInfoTest {

    @Test
    public void swapsLines() {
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
        assertEquals((524284 + 100) * 1024L, si.getTotal());
        assertEquals(1024 * 1024L, si.getUsed());
    }
}
