package me.belvaro.diskinfo.reader;

/**
 * Tells MountMatcher whether /data sits on an encrypted block device, and which one.
 */
public interface DataMountPolicy {
	boolean isEnabled();

	/**
	 * The name of the encrypted block device, e.g. dm-0.
	 */
	String getPartitionName();

	/**
	 * The crypto block device given to the partition found under the encrypted device.
	 */
	String getCryptoBlockDevice();
}
