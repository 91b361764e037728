/*
 * Shared keys and the integer view-type codes that ItemListAdapter uses to pick a row layout for
 * each item.
 */
package me.belvaro.diskinfo;

public final class Constants {
    public static final String FREE_PACKAGE = "me.belvaro.diskinfo";
    public static final String ITEM_ID = "item_id";

    // Types of displayed views
    public static final int TYPE_HEADER = 0;

    /**
     * The view types run from 0 to 5 with no gaps, which is why getViewTypeCount returns 6. Adding
     * a type means raising that count.
     */
    public static final int TYPE_UNMOUNTED_PARTITION_FRAGMENT = 2;
    public static final int TYPE_PROGRESSBAR_PARTITION_FRAGMENT = 1;
    public static final int TYPE_PROGRESSBAR_PARTITION_COMPACT_FRAGMENT = 3;
    public static final int TYPE_PROGRESSBAR_PARTITION_FRAGMENT_LVM = 4;

    public static final int TYPE_TEXT_FRAGMENT = 5;
}
