package me.belvaro.diskinfo.reader;

import java.util.List;

import shell.command.exec.PrimaryShell;

/**
 * Reads the ro.crypto.* system properties once: enabled when the device is encrypted and names its
 * crypto block device (e.g. /dev/block/dm-0).
 */
public class DefaultDataMountPolicy implements DataMountPolicy {
	private final boolean enabled;
	private final String cryptoBlkdev;

	public DefaultDataMountPolicy() {
		cryptoBlkdev = getprop("ro.crypto.fs_crypto_blkdev");
		enabled = getprop("ro.crypto.state").equals("encrypted") && cryptoBlkdev.length() > 0;
	}

	private static String getprop(String key) {
		List lines = PrimaryShell.run("getprop " + key);
		return lines.isEmpty() ? "" : ((String) lines.get(0)).trim();
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public String getPartitionName() {
		return cryptoBlkdev.substring(cryptoBlkdev.lastIndexOf('/') + 1);
	}

	@Override
	public String getCryptoBlockDevice() {
		return cryptoBlkdev;
	}
}
