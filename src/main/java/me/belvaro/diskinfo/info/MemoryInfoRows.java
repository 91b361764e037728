/*
 * Turns a swap item into detail rows: one InfoEntry per swap area, then one per vm tunable that
 * holds a value, in a fixed order. Sizes go through the shared SizeFormatter.
 */
package me.belvaro.diskinfo.info;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import me.belvaro.diskinfo.format.SizeFormatter;
import me.belvaro.diskinfo.items.DiskItem;
import me.belvaro.diskinfo.items.SwapInfo;
import me.belvaro.diskinfo.pro.R;

/**
 * Detail rows of the swap item: each swap area, then the kernel vm tunables that were read.
 */
public class MemoryInfoRows {
	private final Resources r;
	private final SwapInfo swap;

	public MemoryInfoRows(Resources r, SwapInfo swap) {
		this.r = r;
		this.swap = swap;
	}

	/**
	 * A swap area of 536866816 bytes with 1048576 used gives the value "512 MB, 1.0 MB " followed
	 * by the used string.
	 */
	public List getRows() {
		List rows = new ArrayList();
		SizeFormatter f = SizeFormatter.getInstance();
		for (me.belvaro.diskinfo.parsers.SwapInfo.Entry e
				: (List<me.belvaro.diskinfo.parsers.SwapInfo.Entry>) swap.getSwapEntries()) {
			rows.add(new InfoEntry(e.filename,
					f.format(e.size) + ", " + f.format(e.used) + " " + r.getString(R.string.used)));
		}
		addTunable(rows, "swappiness", swap.getSwappiness());
		addTunable(rows, "dirty_ratio", swap.getDirtyRatio());
		addTunable(rows, "dirty_background_ratio", swap.getDirtyBackgroundRatio());
		addTunable(rows, "vfs_cache_pressure", swap.getVfsCachePressure());
		addTunable(rows, "dirty_writeback_centisecs", swap.getDirtyWritebackCentisecs());
		addTunable(rows, "dirty_expire_centisecs", swap.getDirtyExpireCentisecs());
		return rows;
	}

	private static void addTunable(List rows, String name, Integer value) {
		// Integer.equals compares values, so a tunable read as -1 (NOT_SET) is left out just as a
		// null one is.
		if (value != null && !value.equals(DiskItem.NOT_SET)) {
			rows.add(new InfoEntry(name, value.toString()));
		}
	}
}
