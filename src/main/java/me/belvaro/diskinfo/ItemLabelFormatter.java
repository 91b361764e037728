package me.belvaro.diskinfo;

import android.text.Html;
import android.text.SpannedString;

import java.util.ArrayList;
import java.util.List;

import me.belvaro.diskinfo.items.DeviceMapperItem;
import me.belvaro.diskinfo.items.DiskItem;
import me.belvaro.diskinfo.items.MemoryItem;
import me.belvaro.diskinfo.items.Partition;
import me.belvaro.diskinfo.preferences.DisplaySettings;

/**
 * Builds the HTML labels, size and percent texts shown for disk items,
 * according to the display settings.
 */
public class ItemLabelFormatter {
	private DisplaySettings preferences;
	/**
	 * Per-call state: format sets it before any build method reads it.
	 */
	private DiskItem item;

	private ItemLabelFormatter(DisplaySettings prefs) {
		preferences = prefs;
	}
	
	public static ItemLabelFormatter create(DisplaySettings prefs) {
		return new ItemLabelFormatter(prefs);
	}
	
	private String buildNameHtml() {
		String s = item.getDisplayName(
				preferences.getNameFormat(), true);
		// An empty name stays empty, so no empty bold tags are produced.
		if (s.length() > 0) {
			s = "<b>" + s + "</b>";
		}
		return s;
	}

	private String buildDetailHtml() {
		if (preferences.showDetails()
				&& !(item instanceof MemoryItem)
				&& !(item instanceof DeviceMapperItem)) {
			String s = item.getName();
			String cmp = item.getDisplayName(
					preferences.getNameFormat(), true);
			// The raw name is dropped when it equals the display name, so the same text is not shown twice.
			if (!s.equals(cmp)) {
				return s;
			}
		}
		return "";
	}

	private String buildSwapHtml() {
		String s = "";
		if (item instanceof Partition
				&& ((Partition) item).isSwap()) {
			s = "<font color=\"#33b5e5\">[Swap]</font>";
		}
		return s;
	}
	
	private String buildTypeHtml() {
		String s = "";
		if (preferences.showType()) {
			String type = item.getDeviceType();
			// The type is shown only when it is non-empty and differs from the display name.
			if (type.length() > 0 && !type.equals(item.getDisplayName(
					preferences.getNameFormat(), true))) {
				s = "<font color=\"#FEC303\">(" + type + ")</font>";
			}
		}
		return s;
	}
	
	private String buildInfoHtml() {
		String s = "";
		
		if (preferences.showInfo()) {
			String info = item.getFsType();
			
			if (item instanceof Partition) {
				String blkidType = ((Partition) item).blkidType;
				// blkidType is added unless it is empty or equals info. For example, info "fuseblk"
				// with blkidType "ntfs" gives "fuseblk (ntfs)", and an empty info gives just "ntfs".
				if (blkidType.length() > 0 && !blkidType.equals(info)) {
					if (info.length() > 0) {
						info += " (" + blkidType + ")";
					} else {
						info += blkidType;
					}
				}
			}
			
			if (info.length() > 0) {
				s = "<font color=\"#BDBDBD\">[" + info + "]</font>";
			}
		}

		return s;
	}

	/**
	 * "Render" a formatted label from the partition data
	 * @param partition partition to get data from
	 * @return an itemname for the partition
     */
	public SpannedString format(DiskItem partition) {
		item = partition;
		List<String> str = new ArrayList<String>();
		
		str.add(buildNameHtml());
		str.add(buildDetailHtml());
		str.add(buildSwapHtml());
		str.add(buildTypeHtml());
		str.add(buildInfoHtml());

		StringBuilder sb = new StringBuilder();
		// Empty parts leave extra spaces. trim removes them at the ends, and HTML rendering
		// collapses the ones in between.
		for (String s : str) {
			sb.append(s).append(" ");
		}
		
		return new SpannedString(Html.fromHtml(sb.toString().trim()));
	}
	
	/**
	 * Shortens the free size text: "0 B" becomes "0", and the unit is dropped
	 * when it matches the unit of the total size text.
	 * @param free free size text
	 * @param total total size text
     * @return the shortened free size text
     */
	protected String trimSize(String free, String total) {
		String trimmed = free;
		
		// Example: free "1.5 GB" with total "16 GB" share the unit letter 'G', so three characters
		// are cut and the result is "1.5". With free "512 MB" and total "2.0 GB" the unit is kept.
		if (free.equals("0 B")) {
			trimmed = "0";
		} else if (free.length() > 3 && total.length() > 3) {
			if (free.charAt(free.length() - 2)
					== total.charAt(total.length() - 2)) {
				trimmed = free.substring(0, free.length() - 3);
			}
		}
		
		return trimmed;
	}
	
	public boolean shouldShowSpace() {
		return preferences.showFreeSpace();
	}
	
	public SpannedString formatSize(DiskItem partition) {
		SpannedString ss;
		if (partition.getSize().getTotal() == null) {
			ss = new SpannedString("");
		} else {
			ss = new SpannedString(Html.fromHtml("<b>"
					+ partition.getSize().getTotalText() + "</b>"));
		}

		if (preferences.showFreeSpace()
				&& partition.getSize().getFree() != null) {
			
			String freeSizeStr = partition.getSize().getFreeText();
			if (freeSizeStr == null) {
				freeSizeStr = "";
			}
			freeSizeStr = freeSizeStr.trim();
			
			// ss here holds the plain total text, since fromHtml drops the bold tags. When the
			// total is null, ss is empty and the free text keeps its unit.
			freeSizeStr = trimSize(freeSizeStr, ss.toString());
			
			ss = new SpannedString(Html.fromHtml(
					"<font color=\"#aaaaaa\"> f: <b>"
					+ freeSizeStr
					+ "</b>/</font><b>" + ss + "</b>"
				));
		}
		
		return ss;
	}

	public void setPreferences(DisplaySettings prefs) {
		preferences = prefs;
	}
	
	public String formatPercent(DiskItem partition) {
		// A used percent of 42 gives "42 %".
		return partition.getSize().getUsedPercent() + " %";
	}
}
