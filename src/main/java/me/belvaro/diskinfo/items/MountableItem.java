/*
 * A disk item that gathers the mounts matched to it and reports its device, file-system type,
 * mount points, flags and size from them. addMount appends a mount and takes block size, total and
 * free space from the first mount that supplies them, then falls back to StatFs on the mount point
 * while free space is still unknown. Within this class, mounted is set only by setNickname with a
 * non-null value, not by adding a mount.
 */
package me.belvaro.diskinfo.items;

import android.os.Build;
import android.os.StatFs;

import java.util.ArrayList;

import me.belvaro.diskinfo.format.SizeFormatter;

public class MountableItem extends DiskItem {
	/**
	 * Stays null until the first addMount, so getMounts can return null.
	 */
	protected ArrayList mounts = null;
	protected String label = "";
	protected String nickname = "";
	protected Long blockSize;

	protected boolean mounted;

	public MountableItem(String location) {
		super(location);
	}

	/**
	 * Adds a mount point.
	 *
	 * @param item
	 *          mount point info
	 */
	public void addMount(DeviceMapperItem item) {
		if (mounts == null) {
			mounts = new ArrayList();
		}
		mounts.add(item);
		// The block size is taken from the first mount that supplies one, and later mounts never
		// replace it.
		if (blockSize == null) {
			blockSize = item.blockSize;
		}

		// If the total is unknown, both values are copied from the mount; otherwise only a missing
		// free value is filled, so the first total found is kept.
		if (getSize().getTotal() == null) {
			space.setTotalAndFree(item.getSize().getTotal(), item.getSize().getFree());
		} else if (getSize().getFree() == null) {
			space.setFree(item.getSize().getFree());
		}

		// If free space is still unknown, attempt to get it via StatFs
		if (getSize().getFree() == null) {
			try {
				StatFs fs = new StatFs(item.getMountPoints());

				Long total;
				Long free;

				// From API 18 the 64-bit byte getters are used; earlier, block counts are widened
				// to long before multiplying, since 4,000,000 blocks of 4096 bytes give
				// 16,384,000,000, beyond int range.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					total = fs.getTotalBytes();
					free = fs.getAvailableBytes();
				} else {
					total = (long) fs.getBlockCount() * fs.getBlockSize();
					free = (long) fs.getAvailableBlocks() * fs.getBlockSize();
				}

				// StatFs replaces the total as well, even when a mount had already supplied one.
				space.setTotal(total);
				space.setFree(free);
			} catch (Exception e) {
				// Ignore exceptions while creating statfs
			}
		}
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
		// An empty nickname also marks the item mounted, while null leaves the flag unchanged;
		// mounted is never cleared here.
		if (nickname != null) {
			markMounted();
		}
	}

	@Override
	public String getDisplayName() {
		return nickname != null && nickname.length() > 0 ? nickname : getName();
	}

	@Override
	public String getDevice() {
		if (hasMounts()) {
			for (int i = 0; i < mounts.size(); i++) {
				// Mounts on /mnt/secure/asec are passed over; if every mount is there, the first
				// mount's device is returned.
				if (!((DeviceMapperItem) mounts.get(i)).getMountPoints().equals("/mnt/secure/asec")) {
					return ((DeviceMapperItem) mounts.get(i)).getDevice();
				}
			}
			return ((DeviceMapperItem) mounts.get(0)).getDevice();
		}
		return "";
	}

	@Override
	public String getFsType() {
		return hasMounts() ? ((DeviceMapperItem) mounts.get(0)).getFsType() : "";
	}

	@Override
	public String getMountPoints() {
		if (hasMounts()) {
			StringBuilder b = new StringBuilder();
			for (DeviceMapperItem item : (ArrayList<DeviceMapperItem>) mounts) {
				String ext = item.getMountPoints();
				// Prefixing ", " lets the first entry match too, so mounts on /data, /data and
				// /cache give "/data, /cache".
				if ((", " + b).indexOf(", " + ext + ", ") == -1) {
					b.append(ext).append(", ");
				}
			}
			if (b.length() > 1) {
				// Drops the trailing ", " left by the last append.
				return b.substring(0, b.length() - 2);
			}
		}
		return "";
	}

	/**
	 * The first mount's flags, "ro" or "rw".
	 */
	@Override
	public String getMountFlags() {
		return hasMounts() ? ((DeviceMapperItem) mounts.get(0)).getMountFlags() : "";
	}

	public String getSizeText() {
		// A null block size and -1 both mean unknown.
		return blockSize != null && blockSize != -1 ? SizeFormatter.getInstance().format(blockSize) : "unknown";
	}


	public ArrayList getMounts() {
		return mounts;
	}

	public boolean isReadOnly() {
		return hasMounts() && ((DeviceMapperItem) mounts.get(0)).isReadOnly();
	}

	public String getLabelOrEmpty() {
		return label == null ? "" : label;
	}

	public boolean hasMounts() {
		return mounts != null && mounts.size() > 0;
	}

	public String getNicknameOrEmpty() {
		return nickname == null ? "" : nickname;
	}


	public boolean isMounted() {
		return mounted;
	}

	protected void markMounted() {
		mounted = true;
	}

	@Override
	public String toString() {
		return "MountableItem{" +
				"mounts=" + mounts +
				", label='" + label + '\'' +
				", nickname='" + nickname + '\'' +
				"}, " + super.toString();
	}
}
