/*
 * Parses one whitespace-separated text line into a device, a mount point, total and used block
 * counts, and a whole-number use percentage, taking those five fields in that order. The
 * constructor throws ParseException, including the line, when parsing fails.
 */
package me.belvaro.diskinfo.items;

import me.belvaro.diskinfo.exceptions.ParseException;
import me.belvaro.diskinfo.util.StringUtils;

/**
 * Information for single entry in {@code df} output.
 */
public class DfEntry {

    String device;
    long totalBlocks;
    long usedBlocks;
    int usePercent;
    String mountPoint;

    public DfEntry(String line) throws ParseException {
        if (!parseLine(line)) {
            throw new ParseException("Failed to parse " + getClass()
				.getSimpleName() + ": " + line);
        }
    }

    private boolean parseLine(String line) {
        boolean result = true;
        // Tabs become spaces first, so tab-separated and space-separated columns split the same
        // way.
        final String[] parts = StringUtils.splitBySpaces(line.replaceAll("\t", " "));
        // Fewer than five fields or a non-numeric count makes the result false; for example "sda1
        // /data 100 40 4%" fails on its last field.
        try {
            device = parts[0];
            mountPoint = parts[1];
            totalBlocks = Long.parseLong(parts[2]);
            usedBlocks = Long.parseLong(parts[3]);
            usePercent = Integer.parseInt(parts[4]);
        } catch (NumberFormatException | IndexOutOfBoundsException | NullPointerException ex) {
            result = false;
        }
        return result;

    }

    public String getDevice() {
        return device;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    public long getTotalBlocks() {
        return totalBlocks;
    }

    public long getUsedBlocks() { return usedBlocks; }

}
