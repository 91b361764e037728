/*
 * Builds the flat list of display items: partitions grouped under per-device headers, then UBIFS
 * volumes, logical volumes, tmpfs mounts and memory entries, each group led by a HeaderItem. init
 * must be called first, because the strings map is read unconditionally in memoryItems. load reads
 * the preferences into static flags, gathers partitions, by-name labels, swaps, LVM volumes,
 * device-mapper details, MTD entries and mounts, and lets a MountMatcher attach the mounts before
 * nicknames are assigned and the groups are assembled. The helper methods read the static flags
 * that the last load refreshed.
 */
package me.belvaro.diskinfo.items;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.belvaro.diskinfo.types.DeviceCategory;
import me.belvaro.diskinfo.types.PartitionType;
import me.belvaro.diskinfo.util.DebugFlags;
import me.belvaro.diskinfo.reader.DiskHelper;
import me.belvaro.diskinfo.reader.MountMatcher;
import me.belvaro.diskinfo.reader.MountReader;
import me.belvaro.diskinfo.reader.MtdReader;
import me.belvaro.diskinfo.reader.PartitionReader;
import me.belvaro.diskinfo.info.MountInfoSource;
import me.belvaro.diskinfo.parsers.SwapInfo;
import me.belvaro.diskinfo.logs.Stopwatch;
import me.belvaro.diskinfo.pro.R;

/**
 * This class loads all items into an ArrayList.
 */
public class ItemLoader {
	/**
	 * While context is null, loadPrefs changes nothing and the flags keep their earlier values, or
	 * false if never set.
	 */
	private static Context context = null; // for preferences access
	/**
	 * Localized texts keyed by names such as proVersion, hdrSDCard, hdrInternalStorage, hdrLVs,
	 * hdrTmpfs, hdrMemory, memTotal and memFree; proVersion must hold the text "true" to enable
	 * the pro paths.
	 */
	private static Map strings;

	// preferences
	private static boolean showUnmounted;
	private static boolean expertMode;
	private static boolean showLoop;
	private static boolean showTmpfs;
	private static boolean memFromMeminfo;
	private static boolean showName;

	/**
	 * Loads all elements
	 *
	 * @return all the elements
	 */
	public static ArrayList load() {
		// Preferences must be loaded first, since showLoop is passed to PartitionReader below and
		// the other flags steer the filtering later in load.
		loadPrefs();

		// Timing for the debug log
		Stopwatch sw = Stopwatch.start();

		Map nameToLabel = DiskHelper.readByNameLabels();

		DebugFlags.log("ItemsLoader", "[LI] byName " + sw.elapsedMicros());

		ArrayList partitions = new PartitionReader(showLoop).read();

		DebugFlags.log("ItemsLoader", "[LI] partition " + sw.elapsedMicros());

		// Create HashMap <name, Partition>
		Map partitionMap = new HashMap();

		for (Partition item : (ArrayList<Partition>) partitions) {
			// The bulk by-name map is consulted first; only partitions missing from it fall back
			// to a per-partition lookup.
			if (nameToLabel.containsKey(item.getName())) {
				item.setByNameLabel((String) nameToLabel.get(item.getName()));
			} else {
				item.setByNameLabel(DiskHelper.findByNameLabel(item.getDeviceName(), item.getName()));
			}

			// Keyed by partition name; a duplicate name replaces the earlier entry, while the
			// partitions list still holds both.
			partitionMap.put(item.getName(), item);
		}

		DebugFlags.log("ItemsLoader", "[LI] partitionMap " + sw.elapsedMicros());

		SwapInfo si = DiskHelper.readSwaps(partitionMap);

		DebugFlags.log("ItemsLoader", "[LI] swaps " + sw.elapsedMicros());

		// lvs
		Map lvs = null;
		ArrayList pre = new ArrayList();
		// Without proVersion the volumes are not loaded and lvs stays null, so lvItems adds
		// nothing; instead a header and notice are queued in pre, which buildItems only emits when
		// partitions exist.
		if (DiskHelper.hasLvm()) {
			if (((String) strings.get("proVersion")).equals("true")) {
				DiskHelper.loadLogicalVolumes(partitionMap);
				lvs = DiskHelper.getLogicalVolumes();
			} else {
				pre.add(new HeaderItem((String) strings.get("hdrLVM")));
				pre.add(new LvmMessageItem((String) strings.get("lvmMessage")));
			}
		}

		DebugFlags.log("ItemsLoader", "[LI] lvs " + sw.elapsedMicros());

		DiskHelper.applyDeviceMapperInfo(partitionMap, false);
		DiskHelper.applyDeviceMapperInfo(partitionMap, true);

		DebugFlags.log("ItemsLoader", "[LI] mtd " + sw.elapsedMicros());

		ArrayList mtd = new MtdReader().read();
		MountReader mountReader = new MountReader();
		mountReader.setProVersion(((String) strings.get("proVersion")).equals("true"));

		MountInfoSource mountInfo = MountInfoSource.load();

		DebugFlags.log("ItemsLoader", "[LI] mi " + sw.elapsedMicros());

		List mounts = mountReader.read(mountInfo);

		DebugFlags.log("ItemsLoader", "[LI] mounts " + sw.elapsedMicros());

		// The matcher receives the mounts, MTD entries, partitions and logical volumes together so
		// each mount can be attached to the item it belongs to; matchAll needs setSource to have
		// run first.
		MountMatcher matcher = new MountMatcher(mounts, mtd, partitionMap, lvs, null);

		DebugFlags.log("ItemsLoader", "[LI] comb0 " + sw.elapsedMicros());

		matcher.setSource(mountInfo);
		matcher.matchAll();

		DebugFlags.log("ItemsLoader", "[LI] comb " + sw.elapsedMicros());

		// Apply the blkid labels when a fuseblk mount is present
		FuseBlkUtil.applyLabelsIfFuseblk(partitions);

		// Nicknames are assigned after matching and blkid labelling have updated the partitions.
		DiskHelper.assignNicknames(partitions, expertMode);
		DiskHelper.assignLvNicknames(lvs, expertMode);

		DebugFlags.log("ItemsLoader", "[LI] nn " + sw.elapsedMicros());

		// The group order below fixes the screen order: device groups, UBIFS, logical volumes,
		// tmpfs, memory.
		ArrayList items = buildItems(partitions, pre);
		DebugFlags.log("ItemsLoader", "[LI] filter1 " + sw.elapsedMicros());
		items.addAll(ubifsItems(matcher.getUbiMounts()));
		DebugFlags.log("ItemsLoader", "[LI] filter2 " + sw.elapsedMicros());
		items.addAll(lvItems(lvs));
		DebugFlags.log("ItemsLoader", "[LI] filter3 " + sw.elapsedMicros());
		items.addAll(tmpfsItems(matcher.getTmpfsMounts()));
		DebugFlags.log("ItemsLoader", "[LI] filter4 " + sw.elapsedMicros());
		items.addAll(memoryItems(si));
		DebugFlags.log("ItemsLoader", "[LI] filter5 " + sw.elapsedMicros());
		if (DebugFlags.isEnabled()) {
			Iterator it = items.iterator();
			while (it.hasNext()) {
				DebugFlags.log("ItemsLoader", "il: " + it.next());
			}
		}
		return items;
	}

	/**
	 * Groups partitions by device name in first-seen order. With no partitions it returns an empty
	 * list, dropping any LVM notice in pre.
	 */
	private static ArrayList buildItems(ArrayList partitions, ArrayList pre) {
		ArrayList items = new ArrayList();
		if (!partitions.isEmpty()) {
			if (!pre.isEmpty()) {
				items.addAll(pre);
			}
			Map deviceMap = new HashMap(); // <device name, device>
			// HashMap keeps no order, so this list preserves the order in which devices were first
			// met for the header loop.
			ArrayList deviceList = new ArrayList(); // for order preserving
			Map deviceMountpointMap = new HashMap(); // <Device,
														// List<Partition>>
			Partition item;
			String device;
			Device deviceItem;
			String ext = Environment.getExternalStorageDirectory().toString();
			for (Object o : partitions) {
				item = (Partition) o;
				// Device-mapper partitions are skipped unless showLoop is set, which loadPrefs
				// only allows in expert mode.
				if (!showLoop && item.getType().equals(PartitionType.DM)) {
					continue;
				}
				device = item.getDeviceName();
				ArrayList ps;
				if (deviceMap.containsKey(device)) {
					deviceItem = (Device) deviceMap.get(device);
					ps = (ArrayList) deviceMountpointMap.get(deviceItem);
				} else {
					String internalDevice = device;
					// All MTD partitions share the device name "MTD", so they form one Device
					// whose attributes are read with the first MTD partition's name.
					if (device.equals("MTD")) {
						internalDevice = item.getName();
					}
					deviceItem = new Device(
							device,
							internalDevice,
							DiskHelper.readDeviceAttribute(internalDevice, "type"),
							DiskHelper.readDeviceAttribute(internalDevice, "vendor"),
							DiskHelper.readDeviceAttribute(internalDevice, "model"),
							DiskHelper.readDeviceAttribute(internalDevice, "date"),
							DiskHelper.readDeviceAttribute(internalDevice, "csd"),
							DiskHelper.readDeviceAttribute(internalDevice, "cid"),
							DiskHelper.readDeviceAttribute(internalDevice, "fwrev"),
							DiskHelper.readDeviceAttribute(internalDevice, "hwrev"),
							DiskHelper.readDeviceAttribute(internalDevice, "manfid"),
							DiskHelper.readDeviceAttribute(internalDevice, "oemid"),
							DiskHelper.readDeviceAttribute(internalDevice, "name"),
							DiskHelper.readDeviceAttribute(internalDevice, "serial")
					);
					deviceMap.put(device, deviceItem);
					deviceList.add(deviceItem);
					ps = new ArrayList();
					deviceMountpointMap.put(deviceItem, ps);
					// Classification runs once per device, using only its first partition, which
					// may be a hidden one.
					classifyDevice(item, device, deviceItem);
				}
				// Hidden partitions still create their Device, but a device whose list stays empty
				// gets no header below.
				if (shouldShow(item)) {
					if (ps == null) {
						ps = new ArrayList();
					}
					ps.add(item);
					// The device type and back-reference are set only when a type attribute was
					// read for the device.
					if (deviceItem.getType() != null) {
						item.setDeviceType(deviceItem.getType());
						item.setDevice(deviceItem);
					}

				}
				if (deviceItem.getCategory() == DeviceCategory.UNKNOWN) {
					if (item.getMountPoints().toLowerCase().contains(ext)) {
						deviceItem.setCategory(DeviceCategory.SD_CARD);
						deviceItem.setTitle((String) strings.get("hdrSDCard"));
					}
				}
			}

			String headerText;
			ArrayList pps;
			Device di;
			for (Object o : deviceList) {
				di = (Device) o;
				headerText = di.getDisplayName();
				// With showName, the real name is appended except for DM devices and devices whose
				// display name equals their name; for example "Internal Storage (MMC)" for mmcblk0
				// becomes "Internal Storage (MMC) [mmcblk0]".
				if (showName && !di.getCategory().equals(DeviceCategory.DM) && !di.getName().equals(di.getDisplayName())) {
					headerText += " [" + di.getRealName() + "]";
				}
				pps = (ArrayList) deviceMountpointMap.get(di);
				if (pps != null && pps.size() > 0) {
					items.add(new HeaderItem(headerText));
					for (Object pp : pps) {
						items.add(pp);
					}
				}
			}

		}
		return items;
	}

	/**
	 * Shown only with the tmpfs preference, which loadPrefs forces off outside expert mode.
	 */
	private static ArrayList tmpfsItems(List tmpfss) {
		ArrayList temp = new ArrayList();
		if (showTmpfs && !tmpfss.isEmpty()) {
			temp.add(new HeaderItem((String) strings.get("hdrTmpfs")));
			temp.addAll(tmpfss);
		}
		return temp;
	}

	private static ArrayList lvItems(Map lvs) {
		ArrayList temp = new ArrayList();
		if (lvs != null) {
			FuseHandler f;
			String group = "";
			String newGroup;
			// A header is added whenever a volume's group differs from the previous one, so the
			// result depends on the map's iteration order; groups A, B, A would produce three
			// headers.
			for (Object o : lvs.values()) {
				f = (FuseHandler) o;
				if (expertMode || f.isMounted()) { // if expert mode,
											// display everything
											// otherwise only lvs
											// that are mounted
					newGroup = f.getVolumeGroup();
					if (!newGroup.equals(group)) {
						group = newGroup;
						temp.add(new HeaderItem((String) strings.get("hdrLVs") + " (" + group + ")"));
					}
					temp.add(f);
				}
			}
		}
		return temp;
	}

	public static void init(Map strings, Context context) {
		ItemLoader.strings = strings;
		ItemLoader.context = context;
	}

	/**
	 * Tests run in priority order: type "SD", device-mapper partition, a mount point containing
	 * "usbdisk", a three-letter name starting with "sd" such as "sda", and otherwise internal
	 * storage.
	 */
	private static void classifyDevice(Partition item, String device, Device deviceItem) {
		if (deviceItem.getType() != null && deviceItem.getType().equals("SD")) {
			deviceItem.setCategory(DeviceCategory.SD_CARD);
			deviceItem.setTitle((String) strings.get("hdrSDCard"));
		} else {
			if (item.getType().equals(PartitionType.DM)) {
				deviceItem.setCategory(DeviceCategory.DM);
				deviceItem.setTitle(device);
			} else {
				if (item.getMountPoints().toLowerCase().contains("usbdisk")) {
					deviceItem.setCategory(DeviceCategory.USB);
					deviceItem.setTitle((String) strings.get("hdrUSBDrive"));
				} else {
					if (item.getDeviceName().length() == 3 && item.getDeviceName().startsWith("sd")) {
						// assuming it's sdXx where it's a dev of 3
						// letters (sd..)
						deviceItem.setCategory(DeviceCategory.EXTERNAL);
						deviceItem.setTitle((String) strings.get("hdrExternalStorage"));
					} else {
						// Internal titles get the device type in parentheses, for example "(MMC)";
						// without a type and with showName off, the device name is used instead,
						// since showName would otherwise append it in brackets.
						String title;
						title = (String) strings.get("hdrInternalStorage");
						if (deviceItem.getType() != null) {
							title += " (" + deviceItem.getType() + ")";
						} else if (!showName) {
							title += " (" + deviceItem.getName() + ")";
						}
						deviceItem.setTitle(title);
					}
				}
			}
		}
	}

	/**
	 * Outside expert mode only items marked mounted are shown; in expert mode unmounted partitions
	 * appear with showUnmounted, and partitions with mounts or used as swap always do.
	 */
	private static boolean shouldShow(Partition item) {
		if (expertMode) {
			return showUnmounted || item.hasMounts() || item.isSwap();
		}

		return item.isMounted();
	}

	private static List ubifsItems(List ubiVolumes) {
		List l = new ArrayList();
		if (!ubiVolumes.isEmpty()) {
			// Unlike the other groups, this header text is fixed and not taken from the strings
			// map.
			l.add(new HeaderItem("UBIFS"));
			l.addAll(ubiVolumes);
		}
		return l;
	}

	private static void loadPrefs() {
		try {
			if (context != null) {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
				Resources res = context.getResources();
				showUnmounted = pref.getBoolean(res.getString(R.string.show_unmounted_partitions), false);
				expertMode = pref.getBoolean(res.getString(R.string.expert_mode), false);

				// These options can only be true in expert mode; the loop option is read by a
				// fixed key rather than a resource string.
				showLoop = expertMode && pref.getBoolean("show_loop_partitions", false);
				showTmpfs = expertMode && pref.getBoolean(res.getString(R.string.show_tmpfs), false);
				showName = expertMode && pref.getBoolean(res.getString(R.string.show_name), false);
				memFromMeminfo = pref.getBoolean(res.getString(R.string.mem_from_meminfo), false);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private static ArrayList memoryItems(SwapInfo swapInfo) {
		ArrayList temp = new ArrayList();
		// memFromMeminfo selects the source inside DiskHelper; a null or empty result adds no
		// memory header.
		List memoryItems = DiskHelper.loadMemoryItems(memFromMeminfo, (String) strings.get("memTotal"), (String) strings.get("memFree"), swapInfo);
		if (memoryItems != null && memoryItems.size() > 0) {
			temp.add(new HeaderItem((String) strings.get("hdrMemory")));
			for (Object memoryItem : memoryItems) {
				temp.add(memoryItem);
			}
		}
		return temp;
	}

}
