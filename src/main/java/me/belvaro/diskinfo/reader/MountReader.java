package me.belvaro.diskinfo.reader;

import android.os.Build;
import android.os.StatFs;

import java.util.ArrayList;
import java.util.List;

import me.belvaro.diskinfo.info.MountInfoSource;
import me.belvaro.diskinfo.items.DeviceMapperItem;
import me.belvaro.diskinfo.items.MountEntry;

/**
 * Turns the mountinfo entries into mounts, with their space read through StatFs.
 */
public class MountReader {
	/**
	 * Stored for the pro-only mount details; in the free app the list locks root-owned read-only
	 * mounts itself (ItemListAdapter), so nothing read here depends on it yet.
	 */
	private boolean proVersion;

	public void setProVersion(boolean proVersion) {
		this.proVersion = proVersion;
	}

	/**
	 * One mount per entry that is not a virtual file system, in mountinfo order.
	 */
	public List read(MountInfoSource source) {
		List mounts = new ArrayList();
		for (MountEntry entry : (List<MountEntry>) source.getEntries()) {
			if (entry.virtual) {
				continue;
			}
			DeviceMapperItem mount = new DeviceMapperItem(entry.mountSource, entry.mountPoint, entry.fsType, entry.mountOptions);
			try {
				StatFs fs = new StatFs(entry.mountPoint);
				// The long getters came with API 18; the int ones are widened before multiplying.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					mount.setSize(fs.getTotalBytes(), fs.getAvailableBytes());
					mount.blockSize = fs.getBlockSizeLong();
				} else {
					long blockSize = fs.getBlockSize();
					mount.setSize(fs.getBlockCount() * blockSize, fs.getAvailableBlocks() * blockSize);
					mount.blockSize = blockSize;
				}
			} catch (Exception ignored) {
			}
			mounts.add(mount);
		}
		return mounts;
	}
}
