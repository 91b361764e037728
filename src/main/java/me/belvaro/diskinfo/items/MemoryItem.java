package me.belvaro.diskinfo.items;

/**
 * A memory row (RAM or swap) with its total and used bytes.
 */
public class MemoryItem extends DiskItem {

    public MemoryItem(String name, Long total, Long used) {
        super(name);
        space.setTotalAndFree(total, total != null && used != null ? total - used : null);
    }
}
