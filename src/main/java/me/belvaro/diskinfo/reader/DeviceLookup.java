package me.belvaro.diskinfo.reader;

import java.util.HashMap;
import java.util.Map;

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
	 * "Data"; null when none is known.
	 */
	public static String lookupName(String mountPoints) {
		if (mountPoints == null) {
			return null;
		}
		for (String point : mountPoints.split(",")) {
			String name = (String) NAMES.get(point.trim());
			if (name != null) {
				return name;
			}
		}
		return null;
	}
}
