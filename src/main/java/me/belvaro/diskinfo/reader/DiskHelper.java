package me.belvaro.diskinfo.reader;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.belvaro.diskinfo.items.FuseHandler;
import me.belvaro.diskinfo.items.MemoryItem;
import me.belvaro.diskinfo.items.MountableItem;
import me.belvaro.diskinfo.items.Partition;
import me.belvaro.diskinfo.parsers.SwapInfo;
import me.belvaro.diskinfo.types.PartitionType;
import me.belvaro.diskinfo.util.FileUtils;
import me.belvaro.diskinfo.util.SizeUtils;
import me.belvaro.diskinfo.util.StringUtils;
import shell.command.exec.FallbackShell;
import shell.command.exec.PrimaryShell;

/**
 * Reads the system details that the item list is built from: memory, by-name labels, swaps,
 * logical volumes, device-mapper devices and sysfs attributes.
 */
public class DiskHelper {
	private static final String LVS_OPTIONS = " --noheadings --units b --separator , -o lv_name,vg_name,lv_attr,lv_size";

	/**
	 * Set by loadLogicalVolumes(): mount source (/dev/mapper/vg-lv) to FuseHandler, in lvs order.
	 */
	private static Map logicalVolumes;

	/**
	 * RAM as ActivityManager reports it.
	 */
	public static MemoryItem readMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return new MemoryItem("RAM", info.totalMem, info.totalMem - info.availMem);
	}

	/**
	 * Partition name to by-name label, from the links in /dev/block/platform/<any>/by-name and
	 * /dev/block/by-name (e.g. system -> mmcblk0p20 gives mmcblk0p20 -> system).
	 */
	public static Map readByNameLabels() {
		Map labels = new HashMap();
		List dirs = platformByNameDirs();
		dirs.add(new File("/dev/block/by-name"));
		for (File dir : (List<File>) dirs) {
			for (File link : listFiles(dir)) {
				String name = resolveName(link);
				if (name.length() > 0) {
					labels.put(name, link.getName());
				}
			}
		}
		return labels;
	}

	/**
	 * The by-name label of the partition named name in /dev/block/platform/<any>/by-name, or "".
	 */
	public static String findByNameLabel(String deviceName, String name) {
		for (File dir : (List<File>) platformByNameDirs()) {
			for (File link : listFiles(dir)) {
				if (resolveName(link).equals(name)) {
					return link.getName();
				}
			}
		}
		return "";
	}

	/**
	 * The swaps in /proc/swaps; partitions named like a swap file's last path element are marked
	 * as swap, with the swap's free space (size less used) as theirs.
	 */
	public static SwapInfo readSwaps(Map partitions) {
		SwapInfo si = SwapInfo.parse(readLines("/proc/swaps"));
		for (SwapInfo.Entry e : (List<SwapInfo.Entry>) si.getEntries()) {
			Partition p = (Partition) partitions.get(e.filename.substring(e.filename.lastIndexOf('/') + 1));
			if (p != null) {
				p.setSwap(true);
				p.getSize().setFree(e.size - e.used);
			}
		}
		return si;
	}

	/**
	 * True when /lvm is a directory or /dev/mapper holds a volume besides "control".
	 */
	public static boolean hasLvm() {
		if (new File("/lvm").isDirectory()) {
			return true;
		}
		for (File f : listFiles(new File("/dev/mapper"))) {
			if (!f.getName().equals("control")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs lvs (plain shell, then root shell, then /lvm/sbin/lvm as root) and keeps its volumes for
	 * getLogicalVolumes(). The partition map is not needed here: applyDeviceMapperInfo marks the
	 * physical volumes.
	 */
	public static void loadLogicalVolumes(Map partitions) {
		List lines = PrimaryShell.run("lvs" + LVS_OPTIONS);
		if (lines.isEmpty()) {
			lines = FallbackShell.run("lvs" + LVS_OPTIONS);
		}
		if (lines.isEmpty()) {
			lines = FallbackShell.run("/lvm/sbin/lvm lvs" + LVS_OPTIONS);
		}
		logicalVolumes = parseLogicalVolumes(lines);
	}

	/**
	 * Parses "lv,vg,attr,size" lines such as "  root,vg0,-wi-ao----,21474836480B"; bad lines are
	 * skipped. Keys are the mount sources, with dashes in names doubled as device-mapper does.
	 */
	static Map parseLogicalVolumes(List lines) {
		Map lvs = new LinkedHashMap();
		for (String line : (List<String>) lines) {
			String[] f = StringUtils.split(line.trim(), ',');
			if (f.length != 4) {
				continue;
			}
			try {
				Long size = SizeUtils.parseSize(StringUtils.strip(f[3], 'B'));
				String key = "/dev/mapper/" + f[1].replace("-", "--") + "-" + f[0].replace("-", "--");
				lvs.put(key, new FuseHandler(f[0], f[1], f[2], size));
			} catch (NumberFormatException ignored) {
			}
		}
		return lvs;
	}

	public static Map getLogicalVolumes() {
		return logicalVolumes;
	}

	/**
	 * For each device-mapper partition (dm-N), marks the partitions under it (its slaves): with
	 * lvm false those of a dm-crypt device (uuid "CRYPT-...") get "dm-N" as crypto block device; with
	 * lvm true those of a logical volume (uuid "LVM-...") get the volume group, the dm name up to
	 * its first '-'.
	 */
	public static void applyDeviceMapperInfo(Map partitions, boolean lvm) {
		for (Partition dm : (Collection<Partition>) partitions.values()) {
			if (dm.getType() != PartitionType.DM) {
				continue;
			}
			String uuid = readFile("/sys/block/" + dm.getName() + "/dm/uuid");
			if (uuid == null || !uuid.startsWith(lvm ? "LVM-" : "CRYPT-")) {
				continue;
			}
			String vg = null;
			if (lvm) {
				String dmName = readFile("/sys/block/" + dm.getName() + "/dm/name");
				if (dmName == null) {
					continue;
				}
				vg = StringUtils.trimAt(dmName, '-');
			}
			for (File slave : listFiles(new File("/sys/block/" + dm.getName() + "/slaves"))) {
				Partition p = (Partition) partitions.get(slave.getName());
				if (p == null) {
					continue;
				}
				if (lvm) {
					p.setLvmVg(vg);
				} else {
					p.setCryptoBlockDevice(dm.getName());
				}
			}
		}
	}

	/**
	 * Mounted partitions with a well-known mount point get its name as nickname (which marks them
	 * mounted, so the simple list shows them); in expert mode the others get "" so they show too.
	 */
	public static void assignNicknames(List partitions, boolean expert) {
		for (Partition p : (List<Partition>) partitions) {
			assignNickname(p, expert);
		}
	}

	/**
	 * The same as assignNicknames for the logical volumes; a null map does nothing.
	 */
	public static void assignLvNicknames(Map lvs, boolean expert) {
		if (lvs != null) {
			for (FuseHandler lv : (Iterable<FuseHandler>) lvs.values()) {
				assignNickname(lv, expert);
			}
		}
	}

	private static void assignNickname(MountableItem item, boolean expert) {
		if (item.hasMounts()) {
			String name = DeviceLookup.lookupName(item.getMountPoints());
			if (name != null) {
				item.setNickname(name);
			} else if (expert) {
				item.setNickname("");
			}
		}
	}

	/**
	 * The trimmed contents of /sys/block/<device>/device/<attr>, or null when missing.
	 */
	public static String readDeviceAttribute(String device, String attr) {
		return readFile("/sys/block/" + device + "/device/" + attr);
	}

	/**
	 * RAM (from /proc/meminfo when memFromMeminfo, otherwise from the two byte counts, skipped when
	 * they are not numbers), then swap when there is any.
	 */
	public static List loadMemoryItems(boolean memFromMeminfo, String memTotal, String memFree, SwapInfo si) {
		List items = new ArrayList();
		Long total = null;
		Long free = null;
		if (memFromMeminfo) {
			Map meminfo = readMeminfo();
			total = (Long) meminfo.get("MemTotal");
			free = (Long) (meminfo.containsKey("MemAvailable") ? meminfo.get("MemAvailable") : meminfo.get("MemFree"));
		} else {
			try {
				total = Long.parseLong(memTotal);
				free = Long.parseLong(memFree);
			} catch (NumberFormatException ignored) {
			}
		}
		if (total != null && free != null) {
			items.add(new MemoryItem("RAM", total, total - free));
		}
		if (si != null && si.getTotal() > 0) {
			items.add(new me.belvaro.diskinfo.items.SwapInfo(si.getTotal(), si.getUsed(), si));
		}
		return items;
	}

	/**
	 * /proc/meminfo values in bytes, keyed by name ("MemTotal:  3902328 kB").
	 */
	private static Map readMeminfo() {
		Map values = new HashMap();
		for (String line : (List<String>) readLines("/proc/meminfo")) {
			String[] f = StringUtils.splitWhitespace(line);
			if (f.length >= 2) {
				try {
					values.put(StringUtils.strip(f[0], ':'), Long.parseLong(f[1]) * 1024);
				} catch (NumberFormatException ignored) {
				}
			}
		}
		return values;
	}

	private static List platformByNameDirs() {
		List dirs = new ArrayList();
		for (File platform : listFiles(new File("/dev/block/platform"))) {
			dirs.add(new File(platform, "by-name"));
		}
		return dirs;
	}

	/**
	 * The partition name a by-name link points to, "" when it is no link or cannot be resolved.
	 */
	private static String resolveName(File link) {
		try {
			return FileUtils.resolveCanonical(link, true);
		} catch (IOException e) {
			return "";
		}
	}

	private static File[] listFiles(File dir) {
		File[] files = dir.listFiles();
		return files != null ? files : new File[0];
	}

	/**
	 * The lines of a file; empty when it cannot be read.
	 */
	public static List readLines(String path) {
		List lines = new ArrayList();
		try (BufferedReader r = new BufferedReader(new FileReader(path))) {
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				lines.add(line);
			}
		} catch (IOException ignored) {
		}
		return lines;
	}

	/**
	 * The trimmed contents of a file, or null when it cannot be read.
	 */
	private static String readFile(String path) {
		StringBuilder b = new StringBuilder();
		try (BufferedReader r = new BufferedReader(new FileReader(path))) {
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				b.append(line).append('\n');
			}
		} catch (IOException e) {
			return null;
		}
		return b.toString().trim();
	}
}
