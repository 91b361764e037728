package me.belvaro.diskinfo.info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.belvaro.diskinfo.exceptions.ParseException;
import me.belvaro.diskinfo.items.MountEntry;
import me.belvaro.diskinfo.reader.DiskHelper;

/**
 * The entries of /proc/self/mountinfo, in file order and grouped by mount point.
 */
public class MountInfoSource {
	private final List entries = new ArrayList();
	private final Map byMountPoint = new HashMap();

	/**
	 * Reads /proc/self/mountinfo; an unreadable file gives no entries.
	 */
	public static MountInfoSource load() {
		return fromLines(DiskHelper.readLines("/proc/self/mountinfo"));
	}

	/**
	 * Builds the source from mountinfo lines; lines that do not parse are skipped.
	 */
	public static MountInfoSource fromLines(List lines) {
		MountInfoSource source = new MountInfoSource();
		for (String line : (List<String>) lines) {
			try {
				source.add(new MountEntry(line));
			} catch (ParseException ignored) {
			}
		}
		return source;
	}

	private void add(MountEntry entry) {
		entries.add(entry);
		List atPoint = (List) byMountPoint.get(entry.mountPoint);
		if (atPoint == null) {
			atPoint = new ArrayList();
			byMountPoint.put(entry.mountPoint, atPoint);
		}
		atPoint.add(entry);
	}

	public List getEntries() {
		return entries;
	}

	public Map getByMountPoint() {
		return byMountPoint;
	}
}
