package me.belvaro.diskinfo.reader;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Readable names for well-known mount points.
 */
public class DeviceLookup {
	private static final Map NAMES = new HashMap();

	static {
		NAMES.put("/system", "System");
		NAMES.put("/data", "Data");
		NAMES.put("/cache", "Cache");
		NAMES.put("/", "Root");
		NAMES.put("/vendor", "Vendor");
		NAMES.put("/boot", "Boot");
		NAMES.put("/storage/sdcard1", "SD card");
		NAMES.put("/mnt/sdcard", "SD card");
		NAMES.put("/sdcard", "SD card");
		NAMES.put("/efs", "EFS");
	}

	/**
	 * The name of the first known point in a comma-separated list, e.g. "/data, /sdcard" gives
	 * "Data"; null when none is known. Besides the fixed points, the views of an SD card that
	 * MountMatcher.matchFuse accepts give "SD card", and a "usbdisk" point (a USB drive to
	 * ItemLoader) gives "USB drive".
	 */
	public static String lookupName(String mountPoints) {
		if (mountPoints == null) {
			return null;
		}
		for (String point : mountPoints.split(",")) {
			String name = (String) NAMES.get(point.trim());
			if (name == null) {
				name = patternName(point.trim());
			}
			if (name != null) {
				return name;
			}
		}
		return null;
	}

	/**
	 * The mount point tests of MountMatcher.matchFuse, in its order ("/ext" takes any rest).
	 */
	private static String patternName(String point) {
		String lower = point.toLowerCase();
		boolean sdCard;
		if (point.contains("/sdcard"))
			sdCard = find("/sdcard(\\d+)", point);
		else if (lower.contains("/ext") || lower.contains("/microsd"))
			sdCard = true;
		else
			sdCard = find("/storage/([0-9a-fA-F]+-[0-9a-fA-F]+)", point);
		if (sdCard) {
			return "SD card";
		}
		return lower.contains("usbdisk") ? "USB drive" : null;
	}

	private static boolean find(String pattern, String point) {
		return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(point).find();
	}
}
