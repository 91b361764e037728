/*
 * Extends the swap memory item with kernel virtual-memory tuning values and exposes the swap
 * entries of a parser-side SwapInfo. The tuning values are read once, in the constructor, from
 * files under /proc/sys/vm through CommandExecutor. Each value starts as DiskItem.NOT_SET and
 * keeps it when its read or parse fails, so callers compare against NOT_SET rather than expecting
 * null.
 */
package me.belvaro.diskinfo.items;

import java.util.Collections;
import java.util.List;

import me.belvaro.diskinfo.util.StringUtils;
import me.belvaro.diskinfo.reader.CommandExecutor;

public class SwapInfo extends MemoryItem {

	private Integer swappiness;
    private Integer dirtyBackgroundRatio;
    private Integer dirtyRatio;
    private Integer vfsCachePressure;
    private Integer dirtyWritebackCentisecs;
    private Integer dirtyExpireCentisecs;
	
	/**
	 * May be null; hasSource guards every use.
	 */
	private me.belvaro.diskinfo.parsers.SwapInfo source;
    public SwapInfo(Long total, Long used, me.belvaro.diskinfo.parsers.SwapInfo source) {
        super("Swap", total, used);
        this.source = source;
        swappiness = DiskItem.NOT_SET;
        dirtyBackgroundRatio = DiskItem.NOT_SET;
        dirtyRatio = DiskItem.NOT_SET;
        vfsCachePressure = DiskItem.NOT_SET;
        dirtyWritebackCentisecs = DiskItem.NOT_SET;
        dirtyExpireCentisecs = DiskItem.NOT_SET;
        // Each read has its own try, so one missing or unreadable file leaves only that value at
        // NOT_SET. The output goes through trimAt with a newline first, because Integer.parseInt
        // rejects any remaining whitespace.
        try {
            dirtyBackgroundRatio = Integer.parseInt(StringUtils.trimAt(CommandExecutor.execute("cat /proc/sys/vm/dirty_background_ratio"), '\n'));
        } catch (Exception ignored) {}
        try {
            dirtyRatio = Integer.parseInt(StringUtils.trimAt(CommandExecutor.execute("cat /proc/sys/vm/dirty_ratio"), '\n'));
        } catch (Exception ignored) {}
        try {
            vfsCachePressure = Integer.parseInt(StringUtils.trimAt(CommandExecutor.execute("cat /proc/sys/vm/vfs_cache_pressure"), '\n'));
        } catch (Exception ignored) {}
        try {
            dirtyWritebackCentisecs = Integer.parseInt(StringUtils.trimAt(CommandExecutor.execute("cat /proc/sys/vm/dirty_writeback_centisecs"), '\n'));
        } catch (Exception ignored) {}
        try {
            dirtyExpireCentisecs = Integer.parseInt(StringUtils.trimAt(CommandExecutor.execute("cat /proc/sys/vm/dirty_expire_centisecs"), '\n'));
        } catch (Exception ignored) {}
        try {
            swappiness = Integer.parseInt(StringUtils.trimAt(CommandExecutor.execute("cat /proc/sys/vm/swappiness"), '\n'));
        } catch (Exception ignored) {}
    }

	/**
	 * True only for a source whose entry list is non-null and non-empty.
	 */
	private boolean hasSource() {
		return source != null && source.getEntries() != null && source.getEntries().size() > 0;
	}

    public Integer getSwappiness() {
        return swappiness;
    }
	
	public Integer getDirtyBackgroundRatio() {
    	return dirtyBackgroundRatio;
    }

	public Integer getDirtyRatio() {
    	return dirtyRatio;
    }

	public Integer getVfsCachePressure() {
    	return vfsCachePressure;
    }

	public Integer getDirtyWritebackCentisecs() {
    	return dirtyWritebackCentisecs;
    }

	public Integer getDirtyExpireCentisecs() {
    	return dirtyExpireCentisecs;
    }
	
	/**
	 * Returns the source entries or an empty immutable list, never null.
	 */
	public List getSwapEntries() {
		return hasSource() ? source.getEntries() : Collections.emptyList();
	}

    /**
     * Lists only the six tuning values, not the totals or the swap entries.
     */
    @Override
    public String toString() {
        return "Swap{" +
                "swappiness=" + swappiness +
                ", dirty_background_ratio=" + dirtyBackgroundRatio +
                ", dirty_ratio=" + dirtyRatio +
                ", vfs_cache_pressure=" + vfsCachePressure +
                ", dirty_writeback_centisecs=" + dirtyWritebackCentisecs +
                ", dirty_expire_centisecs=" + dirtyExpireCentisecs +
                '}';
    }


}
