package me.belvaro.diskinfo.format;

import java.util.Locale;

/**
 * Formats byte counts in binary units: "0 B", "512 MB", "1.5 GB", "16 GB".
 */
public class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};
    private static final SizeFormatter INSTANCE = new SizeFormatter();

    public static SizeFormatter getInstance() {
        return INSTANCE;
    }

    /**
     * One decimal below 10 units, none from 10 on; bytes are never given decimals. Null gives "".
     */
    public String format(Long bytes) {
        if (bytes == null) {
            return "";
        }
        double value = bytes;
        int unit = 0;
        while (Math.abs(value) >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            return bytes + " B";
        }
        return String.format(Locale.US, Math.abs(value) < 10 ? "%.1f %s" : "%.0f %s", value, UNITS[unit]);
    }
}
