package me.belvaro.diskinfo.items;

import java.util.List;

import me.belvaro.diskinfo.reader.BlkidReader;
import me.belvaro.diskinfo.reader.LabelAssigner;

/**
 * Fuse Blk Utility
 *
 * Applies the blkid labels to the partitions when a fuseblk mount is present.
 */
public class FuseBlkUtil {

	/**
	 * Labels from blkid are applied only when at least one partition's file-system type contains "fuseblk".
	 */
	static void applyLabelsIfFuseblk(List partitions) {
		if (hasFuseblk(partitions)) {
			LabelAssigner.applyLabels(BlkidReader.readAll(), partitions);
		}
	}

	public static boolean hasFuseblk(List partitions) {
		boolean foundFuseblk = false;
		// A null list counts as having no fuseblk mount.
		if (partitions != null) {
			for (Partition p : (List<Partition>) partitions) {
				foundFuseblk = p.getFsType().contains("fuseblk");
				if (foundFuseblk) break;
			}
		}
		return foundFuseblk;
	}
}
