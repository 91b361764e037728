package me.belvaro.diskinfo.reader;

import java.util.List;
import java.util.Map;

import me.belvaro.diskinfo.items.Partition;

public class LabelAssigner {
	
	/**
	 * Partitions whose name has no entry keep their current label2.
	 */
	public static void applyLabels(Map labels, List partitions) {
		for (Partition p : (List<Partition>) partitions) {
			String major = p.getName(); 

			if (labels.containsKey(major)) {
				p.label2 = (String) labels.get(major);
			}
		}
	}
}
