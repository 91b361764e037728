package me.belvaro.diskinfo.info;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.belvaro.diskinfo.exceptions.ParseException;
import me.belvaro.diskinfo.items.MountEntry;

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
		List lines = new ArrayList();
		try (BufferedReader r = new BufferedReader(new FileReader("/proc/self/mountinfo"))) {
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				lines.add(line);
			}
		} catch (IOException ignored) {
		}
		return fromLines(lines);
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
