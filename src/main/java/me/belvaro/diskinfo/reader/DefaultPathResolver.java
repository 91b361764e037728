package me.belvaro.diskinfo.reader;

import java.io.File;
import java.io.IOException;

/**
 * Follows symbolic links, e.g. /dev/block/bootdevice/by-name/system to /dev/block/mmcblk0p20.
 */
public class DefaultPathResolver implements PathResolver {

	/**
	 * The canonical path, or the input when it cannot be resolved.
	 */
	@Override
	public String resolve(String path) {
		try {
			return new File(path).getCanonicalPath();
		} catch (IOException e) {
			return path;
		}
	}
}
