/*
 * Checks SizeFormatter's 1024-based units: bytes below 1024 print as whole numbers, 1.5 and 2.0 GB
 * keep one decimal, 512 MB and 16 GB keep none, and null gives an empty string.
 */
package me.belvaro.diskinfo.format;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SizeFormatterTest {

    @Test
    public void binaryUnits() {
        SizeFormatter f = SizeFormatter.getInstance();
        assertEquals("0 B", f.format(0L));
        assertEquals("1023 B", f.format(1023L));
        assertEquals("512 MB", f.format(512L << 20));
        assertEquals("1.5 GB", f.format(3L << 29));
        assertEquals("2.0 GB", f.format(2L << 30));
        assertEquals("16 GB", f.format(16L << 30));
        assertEquals("", f.format(null));
    }
}
