package me.belvaro.diskinfo.reader;

import java.util.List;
import java.util.Map;

import me.belvaro.diskinfo.items.Partition;

public class LabelAssigner {
	
	/**
	 * Partitions whose name has no entry keep their current blkid type.
	 */
	public static void applyLabels(Map labels, List partitions) {
		for (Partition p : (List<Partition>) partitions) {
			String name = p.getName(); 

			if (labels.containsKey(name)) {
				p.blkidType = (String) labels.get(name);
			}
		}
	}
}
