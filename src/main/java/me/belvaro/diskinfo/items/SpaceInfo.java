/*
 * Keeps an item's total and free byte counts and derives used bytes, a used percent and text forms
 * from them. Each derived value turns unknown, or empty text, as soon as an input it needs is
 * null.
 */
package me.belvaro.diskinfo.items;

import me.belvaro.diskinfo.format.SizeFormatter;

/**
 * Total and free bytes of an item; null means unknown.
 */
public class SpaceInfo {
    private Long total;
    private Long free;

    public void setTotal(Long total) {
        this.total = total;
    }

    public void setFree(Long free) {
        this.free = free;
    }

    public void setTotalAndFree(Long total, Long free) {
        this.total = total;
        this.free = free;
    }

    public Long getTotal() {
        return total;
    }

    public Long getFree() {
        return free;
    }

    /**
     * Known only when both the total and the free space are.
     */
    public Long getUsed() {
        return total != null && free != null ? total - free : null;
    }

    /**
     * Rounded to a whole percent; 0 when the usage is unknown or the total is 0.
     */
    public int getUsedPercent() {
        Long used = getUsed();
        // The total is read only after used is known, and used is only known when total is
        // non-null, so this never unboxes a null.
        if (used == null || total <= 0) {
            return 0;
        }
        // Total 1000 and free 250 give used 750 and 75; used 2 of total 3 gives 66.67, rounded to
        // 67.
        return (int) Math.round(used * 100.0 / total);
    }

    public String getTotalText() {
        return SizeFormatter.getInstance().format(total);
    }

    public String getFreeText() {
        return SizeFormatter.getInstance().format(free);
    }

    public String getUsedText() {
        return SizeFormatter.getInstance().format(getUsed());
    }

    public String getTotalBytesText() {
        return bytesText(total);
    }

    public String getFreeBytesText() {
        return bytesText(free);
    }

    public String getUsedBytesText() {
        return bytesText(getUsed());
    }

    private static String bytesText(Long bytes) {
        // The grouping separator follows the default locale, e.g. "1,048,576 B" in an English one.
        return bytes == null ? "" : String.format("%,d B", bytes);
    }

    @Override
    public String toString() {
        if (total == null) {
            return "size unknown";
        }
        if (free == null) {
            return "total " + getTotalText();
        }
        return "total " + getTotalText() + ", used " + getUsedText() + " (" + getUsedPercent() + "%), free " + getFreeText();
    }
}
