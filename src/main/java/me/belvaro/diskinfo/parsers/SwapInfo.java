package me.belvaro.diskinfo.parsers;

import java.util.ArrayList;
import java.util.List;

import me.belvaro.diskinfo.util.StringUtils;

/**
 * The swap areas listed in /proc/swaps.
 */
public class SwapInfo {

	/**
	 * One swap area; size and used in bytes.
	 */
	public static class Entry {
		public final String filename;
		public final String type;
		public final long size;
		public final long used;
		public final int priority;

		public Entry(String filename, String type, long size, long used, int priority) {
			this.filename = filename;
			this.type = type;
			this.size = size;
			this.used = used;
			this.priority = priority;
		}
	}

	private final List entries = new ArrayList();

	/**
	 * Parses the lines of /proc/swaps; the "Filename" header and lines that do not parse are skipped.
	 */
	public static SwapInfo parse(List lines) {
		SwapInfo si = new SwapInfo();
		for (String line : (List<String>) lines) {
			Entry e = parseLine(line);
			if (e != null) {
				si.entries.add(e);
			}
		}
		return si;
	}

	/**
	 * Parses "filename type size used priority" (sizes in KiB), e.g.
	 * "/dev/block/zram0 partition 524284 1024 -2"; null for the header or a bad line.
	 */
	public static Entry parseLine(String line) {
		String[] f = StringUtils.splitWhitespace(line);
		if (f.length < 5) {
			return null;
		}
		try {
			return new Entry(f[0], f[1], Long.parseLong(f[2]) * 1024, Long.parseLong(f[3]) * 1024,
					Integer.parseInt(f[4]));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public List getEntries() {
		return entries;
	}

	public long getTotal() {
		long total = 0;
		for (Entry e : (List<Entry>) entries) {
			total += e.size;
		}
		return total;
	}

	public long getUsed() {
		long used = 0;
		for (Entry e : (List<Entry>) entries) {
			used += e.used;
		}
		return used;
	}
}
