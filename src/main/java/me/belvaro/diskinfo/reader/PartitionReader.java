package me.belvaro.diskinfo.reader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.belvaro.diskinfo.items.Partition;
import me.belvaro.diskinfo.types.PartitionType;
import me.belvaro.diskinfo.util.StringUtils;

/**
 * Reads the partitions listed in /proc/partitions.
 */
public class PartitionReader extends BaseReader {
	/** mmcblk0p3, mmcblk0boot0 and nvme0n1p2 belong to mmcblk0, mmcblk0 and nvme0n1. */
	private static final Pattern NUMBERED_DEVICE = Pattern.compile("^(mmcblk\\d+|.*\\d)(p\\d+|boot\\d+|rpmb)$");
	/** sda1, vda1 and hdb2 belong to sda, vda and hdb. */
	private static final Pattern LETTERED_DEVICE = Pattern.compile("^((?:sd|vd|hd|xvd)[a-z]+)\\d+$");

	private final boolean showLoop;

	/**
	 * @param showLoop also return loop and ram devices
	 */
	public PartitionReader(boolean showLoop) {
		super("partitions");
		this.showLoop = showLoop;
	}

	/**
	 * The partitions in file order; empty when /proc/partitions cannot be read.
	 */
	public ArrayList read() {
		try {
			reader = new BufferedReader(new FileReader("/proc/partitions"));
			return read(reader);
		} catch (IOException e) {
			return new ArrayList();
		} finally {
			closeReader();
		}
	}

	/**
	 * Parses /proc/partitions content; the header, blank and bad lines are skipped. Device-mapper
	 * partitions are always kept (encrypted /data is matched through them; ItemLoader hides them),
	 * loop and ram devices only with showLoop.
	 */
	ArrayList read(BufferedReader in) throws IOException {
		ArrayList partitions = new ArrayList();
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			Partition p = parseLine(line);
			if (p != null && (showLoop || (p.getType() != PartitionType.LOOP && p.getType() != PartitionType.RAM))) {
				partitions.add(p);
			}
		}
		return partitions;
	}

	/**
	 * Parses "major minor #blocks name", e.g. "179 3 524288 mmcblk0p3"; null for other lines.
	 */
	static Partition parseLine(String line) {
		String[] f = StringUtils.splitWhitespace(line);
		if (f.length != 4) {
			return null;
		}
		try {
			int major = Integer.parseInt(f[0]);
			int minor = Integer.parseInt(f[1]);
			long blocks = Long.parseLong(f[2]);
			return new Partition("", f[3], blocks * 1024, deviceNameOf(f[3]), typeOf(f[3]), minor, major);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The whole disk a partition belongs to; a whole disk gives itself, MTD blocks "MTD".
	 */
	static String deviceNameOf(String name) {
		if (name.startsWith("mtdblock")) {
			return "MTD";
		}
		Matcher m = NUMBERED_DEVICE.matcher(name);
		if (m.matches()) {
			return m.group(1);
		}
		m = LETTERED_DEVICE.matcher(name);
		return m.matches() ? m.group(1) : name;
	}

	static PartitionType typeOf(String name) {
		if (name.startsWith("mmcblk")) {
			return PartitionType.MMC;
		} else if (name.startsWith("sd")) {
			return PartitionType.SCSI;
		} else if (name.startsWith("mtdblock")) {
			return PartitionType.MTD;
		} else if (name.startsWith("loop")) {
			return PartitionType.LOOP;
		} else if (name.startsWith("ram")) {
			return PartitionType.RAM;
		} else if (name.startsWith("dm-")) {
			return PartitionType.DM;
		}
		return PartitionType.UNKNOWN;
	}
}
