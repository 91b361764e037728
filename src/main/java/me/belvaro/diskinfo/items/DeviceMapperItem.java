/*
 * Holds one mount's source, mount point, file system type and options, and answers the DiskItem
 * queries from them; the mount point doubles as the item's name. Size comes later through setSize,
 * and describe prints the mount with its space.
 */
package me.belvaro.diskinfo.items;

import me.belvaro.diskinfo.util.StringUtils;

/**
 * One mount: its source device, mount point, file system and options.
 */
public class DeviceMapperItem extends DiskItem {
    private String source;
    private String mountPoint;
    private String fsType;
    private String options;
    /**
     * Block size of the mounted file system; null when unknown.
     */
    public Long blockSize;

    public DeviceMapperItem(String source, String mountPoint, String fsType, String options) {
        super(mountPoint);
        this.source = source;
        this.mountPoint = mountPoint;
        this.fsType = fsType;
        this.options = options;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    @Override
    public String getMountPoints() {
        return mountPoint;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String getDevice() {
        return source;
    }

    @Override
    public String getFsType() {
        return fsType;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    /**
     * The first mount option, "ro" or "rw".
     */
    @Override
    public String getMountFlags() {
        // Only the text before the first comma is taken, so "ro,relatime" gives "ro".
        return StringUtils.isNotEmpty(options) ? StringUtils.split(options, ',')[0] : "";
    }

    public boolean isReadOnly() {
        // The flag must be exactly "ro"; any other first option, or none, counts as writable.
        return getMountFlags().equals("ro");
    }

    public void setSize(Long total, Long free) {
        space.setTotalAndFree(total, free);
    }

    @Override
    public String describe() {
        // The space part is SpaceInfo.toString, e.g. "total 2.0 GB" when the free space is
        // unknown.
        return " * " + mountPoint + " [" + source + "]\n   " + space;
    }
}
