/*
 * Builds the detail screen for one disk, partition, device-mapper or swap entry, picked from the
 * app-wide item list by the position passed in the fragment arguments. onCreate reads that
 * position and the two-pane flag. onActivityCreated then resolves the item, fills the static label
 * and value lists through populateRows, sets the title, adds a pie-chart header and attaches a
 * DetailRowAdapter that reads the same lists by index. Rows must be filled before the adapter is
 * set, and both lists must stay the same length because one index addresses both. When the item
 * can't be resolved, the host activity is asked to refresh its list or to go back to it.
 */
package me.belvaro.diskinfo;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannedString;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.belvaro.diskinfo.customviews.PieChart;
import me.belvaro.diskinfo.info.InfoEntry;
import me.belvaro.diskinfo.info.MemoryInfoRows;
import me.belvaro.diskinfo.items.Device;
import me.belvaro.diskinfo.items.DeviceMapperItem;
import me.belvaro.diskinfo.items.DiskItem;
import me.belvaro.diskinfo.items.FuseHandler;
import me.belvaro.diskinfo.items.MemoryItem;
import me.belvaro.diskinfo.items.MountableItem;
import me.belvaro.diskinfo.items.Partition;
import me.belvaro.diskinfo.items.SwapInfo;
import me.belvaro.diskinfo.pro.R;
import me.belvaro.diskinfo.types.PartitionType;
import me.belvaro.diskinfo.util.StringUtils;

/**
 * A fragment representing a single Item detail screen.
 * This fragment is either contained in a {@link ItemListActivity}
 * in two-pane mode or a {@link ItemDetailActivity}.
 */
public class DetailFragment extends ListFragment {
    /**
     * Static, so every instance of this fragment shares it, and DetailRowAdapter reads it
     * directly; labels.get(i) pairs with values.get(i).
     */
    static List labels = new ArrayList();
    static List values = new ArrayList();
    /**
     * -1 means no position argument was passed, and onActivityCreated then leaves item null.
     */
    private int itemPosition = -1;
    private DiskItem item = null;
    private boolean twoPane;
    /**
     * Static; set in onActivityCreated before updateToolbar and createHeaderView, which both
     * compare it with the item name.
     */
    private static String title;

    /**
     * Add rows list
     */
    private void populateRows() {
        // The lists are static, so clearing first keeps rows from a previously shown item out of
        // this screen.
        labels.clear();
        values.clear();

        // Plain memory items get no rows, only the header; SwapInfo is a MemoryItem but still gets
        // rows.
        if (item == null || (item instanceof MemoryItem && !(item instanceof SwapInfo)))
            return;
        Resources r = getActivity().getResources();

        // Encryption
        if (item instanceof Partition && ((Partition)item).isEncrypted()) {
            addRow(r.getString(R.string.encrypted), r.getString(R.string.yes));
            addRow(r.getString(R.string.encryptedBlockdev), ((Partition)item).getCryptoBlockDevice());
        }

        // Stays empty for anything but a partition, so the later length checks on it skip other
        // items.
        String blkidType = "";
        if (item instanceof Partition) {
            blkidType = ((Partition)item).blkidType;
        }

        // Mount paths, filesystem, mount flags
        String fs = "";
        // && binds tighter than ||, so this reads as (mountable item with mounts) or any
        // device-mapper item.
        if (item instanceof MountableItem && ((MountableItem)item).hasMounts() || item instanceof DeviceMapperItem) {
            // Mount Path, Mount Paths and other logic there
            String mount = item.getMountPoints();
            // A comma after the first character means several mount points, so the plural label is
            // used; e.g. "/data,/cache" gives mount_paths.
            if (mount.indexOf(',') > 0) {
                addRow(r.getString(R.string.mount_paths), mount);
            }
            else {
                addRow(r.getString(R.string.mount_path), mount);
            }

            fs = item.getFsType();
            // Outside the pro package a fuseblk filesystem gets a hint instead of detail; inside
            // it, a differing blkid type is appended, e.g. fs "fuseblk" with blkid "ntfs" shows
            // "fuseblk (ntfs)".
            if (!getActivity().getPackageName().equals("me.belvaro.diskinfo.pro")) {
                if(fs.equals("fuseblk")) {
                    fs += " (" + r.getString(R.string.more_details_in_pro) + ")";
                }
            }
            else {
                // Also add blkidType here if exists
                if (blkidType.length() > 0 && !blkidType.equals(fs)) {
                    fs += " (" + blkidType + ")";
                }
            }
            addRow(r.getString(R.string.mount_filesystem), fs);

            String flags = item.getMountFlags();
            // Only the exact strings "ro" and "rw" are translated; any other flag string is shown
            // as it is.
            if(flags.equals("ro")){
                flags=r.getString(R.string.readonly);
            }
            else if(flags.equals("rw")){
                flags=r.getString(R.string.readwrite);
            }
            addRow(r.getString(R.string.mount_type), flags);

            if (item instanceof MountableItem) {
                addRow(r.getString(R.string.blksize), ((MountableItem)item).getSizeText());
            }
        }
        else if (item instanceof SwapInfo) {
            // Hide total
        }
        else if (item.getSize().getTotal() != -1L) {
            addRow(r.getString(R.string.total_long), item.getSize().getTotalText());
        }

        // Partition, Dev, LV, VG
        String name = "";
        if (item instanceof Partition) {
            if (((Partition) item).isSwap()) {
                addRow(r.getString(R.string.swap_partition), r.getString(R.string.yes));
            }

            // If filesystem is missing but blkid has value, we add it here
            if(fs.length() == 0 && blkidType.length() > 0) {
                addRow(r.getString(R.string.mount_filesystem), blkidType);
            }

            name = item.getName();
            String otherName = ((Partition) item).getNicknameOrEmpty();
            String label = ((Partition)item).getLabelOrEmpty();
            addRow(r.getString(R.string.partition_name_label), name);
            // The nickname is hidden when it matches the label ignoring case, and the label is
            // hidden when it equals the name, so the same text isn't shown twice.
            if (!otherName.equals("") && !otherName.equalsIgnoreCase(label))  addRow(r.getString(R.string.partition_nickname_label), otherName);
            if (label.length() > 0 && !label.equals(name))  addRow(r.getString(R.string.partition_label), label);
            addRow(r.getString(R.string.partition_number_label), ((Partition) item).getNumber().toString());
            addRow(r.getString(R.string.partition_type_label), ((Partition) item).getType().toString());
            Device dev = ((Partition)item).getParentDevice();
            if (dev != null) {
                if (!dev.getDisplayName().equals("unknown")) {
                    String lbl = dev.getDisplayName();
                    // Drops a trailing parenthesised part together with the character before "(",
                    // e.g. "Internal (mmcblk0)" has ix 9 and becomes "Internal"; the real name is
                    // then appended when the device name is known.
                    int ix = lbl.indexOf("(");
                    if (ix != -1 && ix < lbl.length() - 2) {
                        lbl = lbl.substring(0, ix - 1);
                    }
                    if (!dev.getName().equals("unknown")) {
                        lbl += " (" + dev.getRealName() + ")";
                    }
                    addRow(r.getString(R.string.device_label), lbl);
                }
                if (!dev.getType().equals("unknown")) addRow(r.getString(R.string.device_type_label), dev.getType());
                // Hardware identifiers appear only under the pro package name, and each is skipped
                // when it reads "unknown".
                if (getActivity().getPackageName().equals("me.belvaro.diskinfo.pro") ) {
                    if (!dev.getVendor().equals("unknown")) addRow(r.getString(R.string.device_vendor_label), dev.getVendor());
                    if (!dev.getModel().equals("unknown")) addRow(r.getString(R.string.device_model_label), dev.getModel());
                    if (!dev.getCsd().equals("unknown")) addRow(r.getString(R.string.device_csd_label), dev.getCsd());
                    if (!dev.getCid().equals("unknown")) addRow(r.getString(R.string.device_cid_label), dev.getCid());
                    if (!dev.getFwrev().equals("unknown")) addRow(r.getString(R.string.device_fwrev_label), dev.getFwrev());
                    if (!dev.getHwrev().equals("unknown")) addRow(r.getString(R.string.device_hwrev_label), dev.getHwrev());
                    if (!dev.getManfid().equals("unknown")) addRow(r.getString(R.string.device_manfid_label), dev.getManfid());
                    if (!dev.getOemid().equals("unknown")) addRow(r.getString(R.string.device_oemid_label), dev.getOemid());
                    if (!dev.getDate().equals("unknown")) addRow(r.getString(R.string.device_date_label), dev.getDate());
                    if (!dev.getSerial().equals("unknown")) addRow(r.getString(R.string.device_serial_label), dev.getSerial());
                    if (!dev.getDevName().equals("unknown")) addRow(r.getString(R.string.device_name2_label), dev.getDevName());
                }
            }
            if (((Partition) item).isLvm()) {
                addRow("Hosts Volume Group:", ((Partition) item).getLvmVg());
            }
        }
        else if (item instanceof SwapInfo) {
            // Swap rows come as a batch from MemoryInfoRows instead of separate addRow calls.
            addRows(new MemoryInfoRows(r, (SwapInfo)item).getRows());
        }

        // FuseHandler items get volume group and attribute rows on top of any rows added above.
        if (item instanceof FuseHandler) {
            addRow(r.getString(R.string.lvm_vg), ((FuseHandler) item).getVolumeGroup());
            addRow(r.getString(R.string.lvm_attrs), ((FuseHandler) item).getAttributes());
        }
    }

    /**
     * Add rows at the top of ListView
     *
     * @return View to be added
     */
    private View createHeaderView() {
        // Inflated with no parent, because the view is later handed to ListView.addHeaderView.
        View view = View.inflate(getActivity(), R.layout.details_pie_chart, null);

        TextView tv = (TextView) view.findViewById(R.id.details_header);
        if (tv != null) {

            // We don't want to display title twice
            String name = item.getName();
            // An empty name, or one equal to the title, shows only the bold title; otherwise the
            // header reads "Title (name)", with Html.fromHtml rendering the bold tags.
            if (StringUtils.isNotEmpty(name) && !name.equals(title)) {
                tv.setText(new SpannedString(Html.fromHtml("<b>" + title + "</b> (" + name + ")")));
            }
            else {
                tv.setText(new SpannedString(Html.fromHtml("<b>" + title + "</b>")));
            }
        }
        PieChart pie = (PieChart) view.findViewById(R.id.details_pie);
        TableLayout legend = (TableLayout)view.findViewById(R.id.details_pie_legend);
        TextView percentage = (TextView)view.findViewById(R.id.piePercentage);
        TextView percentage2 = (TextView)view.findViewById(R.id.piePercentage2);

        // No usage data available
        if (item == null || item.getSize().getUsed() == null) {
            pie.setVisibility(View.GONE);
            legend.setVisibility(View.GONE);
            percentage.setVisibility(View.GONE);
            percentage2.setVisibility(View.GONE);
            return view;
        }

        TextView total = (TextView) view.findViewById(R.id.details_total);
        TextView usedIcon = (TextView) view.findViewById(R.id.details_used_icon);
        TextView used = (TextView) view.findViewById(R.id.details_used);
        TextView free = (TextView) view.findViewById(R.id.details_free);
        TextView details_used_b = (TextView) view.findViewById(R.id.details_used_b);
        TextView details_free_b = (TextView) view.findViewById(R.id.details_free_b);
        TextView details_total_b = (TextView) view.findViewById(R.id.details_total_b);
        // The byte-count views are null-checked one by one so layouts without them still work; the
        // other views are used without a check.
        if (details_used_b != null) details_used_b.setText("(" + item.getSize().getUsedBytesText() + ")");
        if (details_free_b != null) details_free_b.setText("(" + item.getSize().getFreeBytesText() + ")");
        if (details_total_b != null) details_total_b.setText("(" + item.getSize().getTotalBytesText() + ")");
        total.setText(item.getSize().getTotalText());
        used.setText(item.getSize().getUsedText());
        free.setText(item.getSize().getFreeText());
        percentage.setText(item.getSize().getUsedPercent() + "%");
        int usedColor;
        int usedColorEnd;
        Resources r = getResources();
        // Free is added as the first slice and Used after it; each slice takes a start and an end
        // color.
        pie.addSlice("Free", item.getSize().getFree().longValue(), r.getColor(R.color.available2), r.getColor(R.color.available));
        // The first matching case wins, in the order memory or swap, device-mapper, LVM,
        // encrypted, default; so an encrypted LVM partition gets the LVM colors and icon.
        if (item instanceof MemoryItem || item instanceof SwapInfo) {
            usedColor = r.getColor(R.color.occupied_mem);
            usedColorEnd = r.getColor(R.color.occupied_mem_end);
            usedIcon.setCompoundDrawablesWithIntrinsicBounds(r.getDrawable(R.drawable.used_icon_mem), null, null, null);
        }
        else if ((item instanceof DeviceMapperItem) || (item instanceof Partition && ((Partition) item).getType() == PartitionType.DM)) {
            usedColor = r.getColor(R.color.occupied_dm);
            usedColorEnd = r.getColor(R.color.occupied_dm_end);
            usedIcon.setCompoundDrawablesWithIntrinsicBounds(r.getDrawable(R.drawable.used_icon_dm), null, null, null);
        }
        else if (item instanceof Partition && ((Partition) item).isLvm()) {
            // LVMs
            usedColor = r.getColor(R.color.occupied_lv);
            usedColorEnd = r.getColor(R.color.occupied_lv_end);
            usedIcon.setCompoundDrawablesWithIntrinsicBounds(r.getDrawable(R.drawable.used_icon_lv), null, null, null);
        }
        else if (item instanceof Partition && ((Partition) item).isEncrypted()) {
            // Encrypted
            usedColor = r.getColor(R.color.occupied_crypt);
            usedColorEnd = r.getColor(R.color.occupied_crypt_end);
            usedIcon.setCompoundDrawablesWithIntrinsicBounds(r.getDrawable(R.drawable.used_icon_crypt), null, null, null);
        }
        else {
            usedColor = r.getColor(R.color.occupied);
            usedColorEnd = r.getColor(R.color.occupied_end);
            usedIcon.setCompoundDrawablesWithIntrinsicBounds(r.getDrawable(R.drawable.used_icon), null, null, null);
        }
        if (item.getSize().getUsed() != null) {
            pie.addSlice("Used", item.getSize().getUsed().longValue(), usedColor, usedColorEnd);
        }
        return view;
    }

    /**
     * Update title and subtitle in the Toolbar and Actionbar
     */
    private void updateToolbar() {
        // Only the single-pane detail activity gets its action bar title and subtitle set; in
        // two-pane mode this does nothing.
        if(!twoPane) {

            android.support.v7.app.ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle(title);
                // We don't want to display title twice
                String name = item.getName();
                // The subtitle is set only when the name is non-empty and differs from the title.
                if (StringUtils.isNotEmpty(name) && !name.equals(title)) {
                    actionBar.setSubtitle(name);
                }
            }
        }
    }

    private void addRow(String label, String value) {
        // Adding to both lists together keeps index i a matching label and value pair for the
        // adapter.
        labels.add(label);
        values.add(value);
    }

    private void addRows(List rows) {
        // Unchecked cast: each entry must be an InfoEntry, or the loop throws ClassCastException.
        for (InfoEntry infoRow : (List<InfoEntry>) rows) {
            labels.add(infoRow.getLabel());
            values.add(infoRow.getValue());
        }
     }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get passed parameters
        if (getArguments().containsKey("item_position")) {
            // Position in the item list
            itemPosition = getArguments().getInt("item_position");
        }
        if (getArguments().containsKey("two_pane")) {
            // Passed as an int; only 1 selects two-pane mode, and any other value means
            // single-pane.
            twoPane = getArguments().getInt("two_pane") == 1;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (itemPosition != -1) {
            List items = App.getItems();
            // A position past the end of the list leaves item null, which leads to the refresh or
            // back-navigation branch below.
            if (items != null && items.size() > itemPosition) {
                item = (DiskItem)items.get(itemPosition);
            }
        }
        if (item != null) {
            populateRows();
            title = item.getDisplayName(false, true);
            // Falls back to the mount points when the display name is empty.
            if (!StringUtils.isNotEmpty(title)) title = item.getMountPoints();

            updateToolbar();
            ListView list = getListView();
            if (list != null) {
                // The header is added before setListAdapter; on older platform versions
                // addHeaderView fails once an adapter is set.
                list.addHeaderView(createHeaderView());
                list.setBackgroundColor(getResources().getColor(R.color.details_background));
                list.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{0xFF555555, 0xFF666666, 0xFF555555}));
                list.setDividerHeight(1);
                list.setCacheColorHint(Color.TRANSPARENT);
                list.setClipToPadding(false);
                list.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
                setListAdapter(new DetailRowAdapter(this));

                final float scale = this.getResources().getDisplayMetrics().density;
                // Converts 8 dp to pixels, rounding to nearest; at density 2.0 that is 16.5, cast
                // to 16.
                int padding = (int) (8 * scale + 0.5f);
                list.setPadding(padding, padding, padding, padding);
                list.setSelector(android.R.color.transparent);
            }
        }
        else {
            // Item is unavailable: reload the item list or go back to it
            if (twoPane) {
                ((ItemListActivity)getActivity()).refreshList();
            }
            else {
                ((ItemDetailActivity)getActivity()).navigateBackToList();
            }
        }
    }
}
