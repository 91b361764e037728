package me.belvaro.diskinfo.reader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.belvaro.diskinfo.exceptions.ParseException;
import me.belvaro.diskinfo.items.DeviceMapperItem;
import me.belvaro.diskinfo.items.DfEntry;
import me.belvaro.diskinfo.util.StringUtils;
import shell.command.exec.PrimaryShell;

/**
 * Reads the mounts with their space from {@code df}: MountMatcher's primary source, whose size and
 * options it copies onto the mounts at the same point.
 */
public class MtdReader {

	public ArrayList read() {
		return parse(PrimaryShell.run("df -P -k"), readMountOptions(DiskHelper.readLines("/proc/mounts")));
	}

	/**
	 * Builds one mount per POSIX df line after the header ("Filesystem 1024-blocks Used Available
	 * Capacity Mounted on"); lines that do not parse are skipped. The options come from
	 * /proc/mounts (point to options), since MountMatcher copies them over the mount's own.
	 */
	static ArrayList parse(List dfLines, Map options) {
		ArrayList mounts = new ArrayList();
		for (int i = 1; i < dfLines.size(); i++) {
			String[] f = StringUtils.splitWhitespace((String) dfLines.get(i));
			if (f.length != 6) {
				continue;
			}
			try {
				DfEntry entry = new DfEntry(f[0] + " " + f[5] + " " + f[1] + " " + f[2] + " " + StringUtils.strip(f[4], '%'));
				long total = entry.getTotalBlocks() * 1024;
				DeviceMapperItem mount = new DeviceMapperItem(entry.getDevice(), entry.getMountPoint(), "",
						(String) options.get(entry.getMountPoint()));
				mount.setSize(total, (entry.getTotalBlocks() - entry.getUsedBlocks()) * 1024);
				mounts.add(mount);
			} catch (ParseException ignored) {
			}
		}
		return mounts;
	}

	/**
	 * Mount point to options from /proc/mounts lines ("source point type options 0 0"); the last
	 * mount at a point wins, as df shows it.
	 */
	static Map readMountOptions(List lines) {
		Map options = new HashMap();
		for (String line : (List<String>) lines) {
			String[] f = StringUtils.splitWhitespace(line);
			if (f.length >= 4) {
				options.put(f[1], f[3]);
			}
		}
		return options;
	}
}
