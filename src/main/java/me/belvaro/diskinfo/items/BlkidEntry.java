/*
 * Parses one line of blkid output into a device name, with its trailing colon and any /dev/block/
 * or /dev/ prefix removed, and the value of its TYPE field with the surrounding quotes stripped.
 */
package me.belvaro.diskinfo.items;

import me.belvaro.diskinfo.exceptions.ParseException;
import me.belvaro.diskinfo.util.StringUtils;

public class BlkidEntry {
	public String device;
	public String type;

	public BlkidEntry(final String line) throws ParseException {
		// parse reports failure as false rather than throwing, so the constructor turns that
		// result into a ParseException carrying the line.
		if (!parse(line)) {
			throw new ParseException("Failed to parse " + getClass().getSimpleName() + ": " + line);
		}
	}

	/**
	 * Finds the TYPE field among the fields
	 *
	 * @param fields
	 *            array of all the fields
	 */
	private boolean parseFields(final String[] fields) {
		boolean typeParsed = false;
		type = "";

		for (String str : fields) {
			if (str.startsWith("TYPE=")) {
				parseType(str);
				typeParsed = true;
				break;
			}
		}
		return typeParsed;
	}

	private void parseDevice(final String dev) {
		device = StringUtils.strip(dev, ':');
		// /dev/block/ has to be removed before /dev/; in the other order "/dev/block/sda1" would
		// become "block/sda1".
		device = device.replace("/dev/block/", "");
		device = device.replace("/dev/", "");
	}

	private void parseType(final String str) {
		int idx = str.lastIndexOf("=");
		// A bare TYPE= with no value leaves type as the empty string set in parseFields, yet the
		// field still counts as parsed.
		if (idx != -1 && str.length() > "TYPE=".length()) {
			type = str.substring(idx + 1);
			type = StringUtils.strip(type, '"');
		}
	}

	public boolean parse(final String line) {
		boolean parsed = false;
		final String[] span = StringUtils.splitWhitespace(line.trim());
		try {
			parseDevice(span[0]);
			parsed = parseFields(span);
		} catch (Exception e) {
		}
		return parsed;
	}
}
