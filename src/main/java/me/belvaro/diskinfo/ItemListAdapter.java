/*
 * Turns a list of disk items into ListView rows. getItemViewType picks one of six layouts for each
 * item from its class and, for a partition, from its LVM, mount and swap state and the showPercent
 * setting. getView inflates that layout once, keeps its widgets in a ViewHolder stored as the
 * view's tag, then fills them through bindRow, bindDetails and the progress-bar code. The
 * formatter and showPercent are read from display settings in the constructor and again in
 * refreshSettings, so a settings change can move a row to a different layout.
 */
package me.belvaro.diskinfo;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import me.belvaro.diskinfo.types.PartitionType;
import me.belvaro.diskinfo.util.SizeUtils;
import me.belvaro.diskinfo.items.DeviceMapperItem;
import me.belvaro.diskinfo.items.Device;
import me.belvaro.diskinfo.items.DiskItem;
import me.belvaro.diskinfo.items.FuseHandler;
import me.belvaro.diskinfo.items.HeaderItem;
import me.belvaro.diskinfo.items.ListedPartition;
import me.belvaro.diskinfo.items.LvmMessageItem;
import me.belvaro.diskinfo.items.MemoryItem;
import me.belvaro.diskinfo.items.MountableItem;
import me.belvaro.diskinfo.items.Partition;
import me.belvaro.diskinfo.preferences.DisplaySettings;
import me.belvaro.diskinfo.pro.R;

public class ItemListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * A raw list. getItemViewType and getView cast every element to DiskItem, so each element must
     * be a DiskItem or null.
     */
    private List items;
    private ItemLabelFormatter settings;
    /**
     * A cached copy of settings.shouldShowSpace(). When true, mounted rows use the compact layout,
     * which shows a percentage instead of used and free text.
     */
    private boolean showPercent;

    public ItemListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // With a null context, inflater and settings stay null and showPercent stays false.
        // getView needs both of them, so a real context is required before rows can be shown.
        if (context != null) {
            inflater = LayoutInflater.from(context);
            settings = ItemLabelFormatter.create(DisplaySettings.forContext(context));

            showPercent = settings.shouldShowSpace();
        } else {
            Log.e("ItemListAdapter", "Context is null...");
        }
    }

    /**
     * The item must be a Partition, because every branch casts it. The LVM check comes first, so
     * an LVM volume never gets the unmounted layout. Example: an unmounted LVM volume with
     * showPercent false gives type 4.
     */
    protected static int viewTypeFor(DiskItem item, boolean showPercent) {
        boolean mounted = ((Partition) item).hasMounts();

        if (((Partition) item).isLvm()) {
            if (showPercent) {
                return Constants.TYPE_PROGRESSBAR_PARTITION_COMPACT_FRAGMENT;
            } else {
                return Constants.TYPE_PROGRESSBAR_PARTITION_FRAGMENT_LVM;
            }
        }

        // An unmounted partition gets the unmounted layout unless it is swap with a known total
        // size. Such swap still shows a bar: type 1, or type 3 when showPercent is true. An
        // unmounted non-swap partition gives type 2 whatever the setting.
        if (!mounted && !(((Partition) item).isSwap() && item.getSize().getTotal() != null)) {
            return Constants.TYPE_UNMOUNTED_PARTITION_FRAGMENT;
        } else if (!showPercent) {
            return Constants.TYPE_PROGRESSBAR_PARTITION_FRAGMENT;
        } else {
            return Constants.TYPE_PROGRESSBAR_PARTITION_COMPACT_FRAGMENT;
        }
    }

    /**
     * Writes the formatted name and size. Only the compact layout fills holder.percentage, so the
     * null check keeps the other layouts from using it.
     */
    private void bindRow(ViewHolder holder, DiskItem item) {
        holder.name.setText(settings.format(item));
        holder.size.setText(settings.formatSize(item));

        if (showPercent && holder.percentage != null) {
            holder.percentage.setText(settings.formatPercent(item));
        }
    }

    private void bindDetails(ViewHolder holder, DiskItem item) {
        // In the free package, a mounted read-only MountableItem shows the root-mount notice in
        // place of its sizes, and the used text is cleared.
        if (context.getPackageName().equals(Constants.FREE_PACKAGE) && MountableItem.class.isAssignableFrom(item.getClass()) && ((MountableItem) item).hasMounts() && ((MountableItem) item).isReadOnly()) {
            holder.size.setText(context.getString(R.string.root_mount));
            holder.available.setText(context.getString(R.string.root_mounts_in_pro_only));
            holder.used.setText("");
        } else {
            // A null total shows "unknown size", and a null free value leaves the available line
            // blank. Otherwise the number is bolded through Html.fromHtml, followed by a localized
            // label.
            if (item.getSize().getTotal() == null) {
                holder.used.setText(context.getString(R.string.unknown_size));
            } else {
                holder.used.setText(Html.fromHtml("<b>" + item.getSize().getUsedText() + "</b> " + context.getString(R.string.used)));
            }

            if (item.getSize().getFree() == null) {
                holder.available.setText("");
            } else {
                holder.available.setText(Html.fromHtml("<b>" + item.getSize().getFreeText() + "</b> " + context.getString(R.string.free)));
            }
        }
    }

    /**
     * Does nothing if settings is null, which happens when the adapter was built with a null
     * context. It reads preferences from the context passed in, not from the stored one.
     */
    public void refreshSettings(Context context) {
        if (settings != null) {
            settings.setPreferences(DisplaySettings.forContext(context));
            showPercent = settings.shouldShowSpace();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    @Override
    public Object getItem(int position) {
        Object item = null;
        try {
            item = items.get(position);
        } catch (IndexOutOfBoundsException ignored) {
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null element or an out-of-range position falls back to type 1. getView then inflates that
     * layout and returns it without binding.
     */
    @Override
    public int getItemViewType(int position) {
        DiskItem item;
        try {
            item = (DiskItem) items.get(position);
            if (item == null) {
                return Constants.TYPE_PROGRESSBAR_PARTITION_FRAGMENT;
            }
        } catch (IndexOutOfBoundsException ignored) {
            return Constants.TYPE_PROGRESSBAR_PARTITION_FRAGMENT;
        }

        // The checks run in order and the first match wins. Headers and devices share the header
        // layout.
        if (item instanceof HeaderItem || item instanceof Device) {
            return Constants.TYPE_HEADER;
        }
        if (item instanceof Partition) {
            return viewTypeFor(item, showPercent);
        }
        // These kinds have no unmounted state, so only showPercent decides between the compact and
        // the full bar layout.
        if (item instanceof MemoryItem || item instanceof FuseHandler || item instanceof DeviceMapperItem || item instanceof ListedPartition) {
            return showPercent ? Constants.TYPE_PROGRESSBAR_PARTITION_COMPACT_FRAGMENT : Constants.TYPE_PROGRESSBAR_PARTITION_FRAGMENT;
        }
        if (item instanceof LvmMessageItem) {
            return Constants.TYPE_TEXT_FRAGMENT;
        }

        return Constants.TYPE_PROGRESSBAR_PARTITION_FRAGMENT;
    }

    /**
     * ListView expects every value from getItemViewType to lie in [0, count). This count covers
     * codes 0 through 5.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header and text-message rows cannot be clicked.
        return getItemViewType(position) != Constants.TYPE_HEADER && getItemViewType(position) != Constants.TYPE_TEXT_FRAGMENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        final ViewHolder holder;

        // ListView hands back a recycled view only for the same view type, so the holder in its
        // tag always fits the layout chosen here.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (viewType) {
                case Constants.TYPE_HEADER:
                    convertView = inflater.inflate(R.layout.item_header, null);
                    assert convertView != null;
                    holder.name = (TextView) convertView.findViewById(R.id.hdr_title);
                    break;
                case Constants.TYPE_UNMOUNTED_PARTITION_FRAGMENT:
                    convertView = inflater.inflate(R.layout.item_unmounted_partition, null);
                    assert convertView != null;
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.size = (TextView) convertView.findViewById(R.id.size);
                    holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    break;
                // LVM rows inflate the same full layout as ordinary mounted rows. They differ only
                // in the volume-group text and the drawable set below.
                case Constants.TYPE_PROGRESSBAR_PARTITION_FRAGMENT:
                case Constants.TYPE_PROGRESSBAR_PARTITION_FRAGMENT_LVM:
                    convertView = inflater.inflate(R.layout.item_mounted_partition, null);
                    assert convertView != null;
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.size = (TextView) convertView.findViewById(R.id.size);
                    holder.used = (TextView) convertView.findViewById(R.id.used);
                    holder.available = (TextView) convertView.findViewById(R.id.available);
                    holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    break;

                // The compact layout has no used or available views, so those holder fields stay
                // null for this type.
                case Constants.TYPE_PROGRESSBAR_PARTITION_COMPACT_FRAGMENT:
                    convertView = inflater.inflate(R.layout.item_mounted_partition_compact, null);
                    assert convertView != null;
                    holder.size = (TextView) convertView.findViewById(R.id.size);
                    holder.percentage = (TextView) convertView.findViewById(R.id.percentage);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    break;
                case Constants.TYPE_TEXT_FRAGMENT:
                    convertView = inflater.inflate(R.layout.item_text, null);
                    assert convertView != null;
                    holder.name = (TextView) convertView.findViewById(R.id.text);
                    break;
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (convertView != null) {
            convertView.setTag(holder);
        }

        // If an element disappears before the lookup, the exception is logged and the view is
        // returned with whatever it showed before.
        try {
            DiskItem item = (DiskItem) items.get(position);
            // A null element leaves the view inflated but unfilled.
            if (item == null) {
                return convertView;
            }
            switch (viewType) {
                case Constants.TYPE_HEADER:
                    holder.name.setText(item.getTitle());
                    break;
                case Constants.TYPE_TEXT_FRAGMENT:
                    holder.name.setText(item.getTitle());
                    break;
                // Unmounted rows show only the name and size. Their progress bar is not changed
                // here.
                case Constants.TYPE_UNMOUNTED_PARTITION_FRAGMENT:
                    bindRow(holder, item);
                    break;
                case Constants.TYPE_PROGRESSBAR_PARTITION_COMPACT_FRAGMENT:
                case Constants.TYPE_PROGRESSBAR_PARTITION_FRAGMENT:
                case Constants.TYPE_PROGRESSBAR_PARTITION_FRAGMENT_LVM:
                    bindRow(holder, item);
                    // The compact layout has no used or available views, so bindDetails is skipped
                    // to avoid writing into null fields.
                    if (viewType != Constants.TYPE_PROGRESSBAR_PARTITION_COMPACT_FRAGMENT) {
                        bindDetails(holder, item);
                    }

                    // The bar's current bounds are saved before any drawable is swapped and put
                    // back at the end, so the new drawable fills the same area.
                    Rect rect = holder.progress.getProgressDrawable().getBounds();

                    if (viewType == Constants.TYPE_PROGRESSBAR_PARTITION_FRAGMENT_LVM) {
                        if (!showPercent) {
                            // Overwrites the used text that bindDetails set with a line naming the
                            // volume group in bold.
                            holder.used.setText(Html.fromHtml(String.format(context.getString(R.string.lvm_partition_vg), "<b>" + (((Partition) item).getLvmVg()) + "</b>")));
                        }
                        holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.space_usage_bar_lv));
                    }

                    // SizeUtils.scaleToIntPair turns total and used into the int pair that
                    // ProgressBar accepts: first becomes the max, second the progress.
                    Pair<Integer, Integer> val = SizeUtils.scaleToIntPair(item.getSize().getTotal(), item.getSize().getUsed());
                    holder.progress.setMax(val.first);
                    holder.progress.setProgress(val.second);
                    holder.progress.setVisibility(View.VISIBLE);

                    // The bar drawable depends on the item kind. For a partition the checks run
                    // LVM, then device mapper, then encrypted, then plain, so an LVM partition
                    // always gets the LV bar.
                    if (item instanceof MemoryItem) {
                        holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.space_usage_bar_mem));
                    } else if (item instanceof Partition) {
                        if (((Partition) item).isLvm()) {
                            holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.space_usage_bar_lv));
                        } else if (((Partition) item).getType().equals(PartitionType.DM)) {
                            holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.space_usage_bar_dm));
                        } else if (((Partition) item).isEncrypted()) {
                            holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.space_usage_bar_crypt));
                        } else {
                            holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.space_usage_bar));
                        }
                    } else if (item instanceof DeviceMapperItem) {
                        holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.space_usage_bar_dm));
                    } else {
                        holder.progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.space_usage_bar));
                    }

                    // nudge the progress so the newly set drawable gets redrawn
                    holder.progress.setProgress(holder.progress.getProgress() + 1);
                    holder.progress.setProgress(holder.progress.getProgress() - 1);
                    // Gives the new drawable the bounds saved before the swap.
                    holder.progress.getProgressDrawable().setBounds(rect);

                    break;
            }
        } catch (IndexOutOfBoundsException e) {
            // The error is only logged, and the row is returned as it is.
            Log.e("ItemListAdapter", e.getMessage());
        }

        return convertView;
    }
}
