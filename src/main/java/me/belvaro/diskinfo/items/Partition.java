/*
 * Models one block-device partition: its name, number, major number, owning device, partition
 * type, LVM volume group, swap and encryption flags, and two label sources, plus the size and
 * mount data inherited from MountableItem. Readers fill it through the constructor and setters.
 * Display code then combines nickname, label and by-name label in getDisplayName and
 * getLabelOrEmpty. describe builds the text line, which shows mount points and space only when
 * mounts exist.
 */
package me.belvaro.diskinfo.items;

import me.belvaro.diskinfo.types.PartitionType;
import me.belvaro.diskinfo.util.ResourceUtils;
import me.belvaro.diskinfo.util.StringUtils;
import me.belvaro.diskinfo.pro.R;

/**
 * Information about Partition.
 */
public class Partition extends MountableItem {

    private String deviceName;
    private Device device;
    private PartitionType type;
    private Integer number;
    private String deviceType;
    private String lvmVg;
    private String byNameLabel;
    private Boolean swap;
    private boolean encrypted;
    private String cryptoBlockDevice;
    private Integer majorNumber;
    public String blkidType;


    public Partition(String label, String name, Long size, String deviceName,
                     PartitionType type, Integer number, Integer majorNumber) {
        super(name);
        // resetState runs before the assignments below, so the values passed in replace its
        // defaults. byNameLabel is not touched there and gets its empty default here.
        resetState();
        setLabel(label);
        this.number = number;
        this.deviceName = deviceName;
        this.type = type;
        this.deviceType = "unknown";

        space.setTotal(size);
        this.byNameLabel = "";
        swap = false;
        device = null;
        this.majorNumber = majorNumber;
    }

    /**
     * With includeLabel, a nickname and a different label are joined; for example, nickname
     * "Photos" and label "SDCARD" give "Photos (SDCARD)", while a label equal ignoring case is
     * dropped. Without includeLabel, the nickname alone wins over the label. Either way an empty
     * result falls back to name when name is non-empty.
     */
    @Override
    public String getDisplayName(boolean includeDevice, boolean includeLabel) {
		String displayName;
        if (includeLabel) {
            displayName = getNicknameOrEmpty();
            if (displayName.length() == 0) {
                displayName = getLabelOrEmpty();
            } else if (getLabelOrEmpty().length() > 0 && !getLabelOrEmpty().equalsIgnoreCase(getNicknameOrEmpty())) {
                displayName += " (" + getLabelOrEmpty() + ")";
            }
        } else {
            displayName = getNicknameOrEmpty();
            if (displayName.length() == 0) {
                displayName = getLabelOrEmpty();
            }
        }
        if (displayName.length() == 0 && StringUtils.isNotEmpty(name)) {
            displayName = name;
        }
		return displayName;
	}

    @Override
    protected void resetState() {
        super.resetState();
        this.number = NOT_SET;
        this.deviceName = "unknown";
        this.type = PartitionType.UNKNOWN;
        this.deviceType = "unknown";
        // An empty volume group keeps isLvm false until setLvmVg supplies text.
        this.lvmVg = "";
        this.mounted = false;
        this.device = null;
        this.encrypted = false;
        this.blkidType = "";
    }

    public void setSwap(Boolean isSwap) {
        this.swap = isSwap;
    }
    public void setDevice(Device device) {
        this.device = device;
    }
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
    public void setLvmVg(String lvmVg) {
        this.lvmVg = lvmVg;
    }
    public void setByNameLabel(String byNameLabel) {
        this.byNameLabel = byNameLabel;
    }
    /**
     * encrypted becomes true even for a null or empty device, so callers should check isEncrypted
     * rather than the value.
     */
    public void setCryptoBlockDevice(String cryptoBlockDevice) {
        encrypted = true;
        this.cryptoBlockDevice = cryptoBlockDevice;
    }

	@Override
	public String describe() {
		StringBuilder d = new StringBuilder();
		d.append(" * ").append(getDisplayName(true, true));
		d.append(" [").append(name).append("]");

		// Mounted partitions get mount points, device and a second line with space usage.
		// Unmounted ones get the not_mounted_long string instead, with no space line.
		if (this.hasMounts()) {
			d.append(" (").append(getMountPoints()).append(")");
			d.append(" [").append(getDevice()).append("]");
            d.append("\n   ").append(space.toString());
		} else {
			d.append(" ").append(ResourceUtils.getString(R.string.not_mounted_long, "Not mounted"));
		}

		return d.toString();
	}

    public String getDeviceName() {
        return deviceName;
    }

    public PartitionType getType() {
        return type;
    }

    public Integer getNumber() {
        return number;
    }

    /**
     * Combines the label with the by-name label. An empty label yields the by-name label alone.
     * Labels differing ignoring case give, for example, "data (userdata)", and equal ones give
     * just the label. A null result becomes empty. getDisplayName calls this override, so the
     * combined text appears there too.
     */
    @Override
    public String getLabelOrEmpty() {
        String fullLabel = this.label;
        if (!StringUtils.isNotEmpty(this.label)) {
            fullLabel = this.byNameLabel;
        } else if (StringUtils.isNotEmpty(this.byNameLabel) && !this.label.equalsIgnoreCase(this.byNameLabel)) {
            fullLabel += " (" + this.byNameLabel + ")";
        }
        return (fullLabel == null) ? "" : fullLabel;
    }

    public String getLvmVg() {
        return lvmVg;
    }

    @Override
    public String toString() {
        return  super.toString() + " Partition{" +
                "deviceName='" + deviceName + '\'' +
                ", device=" + device +
                ", type=" + type +
                ", deviceType='" + deviceType + '\'' +
                ", number=" + number +
                ", lvmVg='" + lvmVg + '\'' +
                ", byNameLabel='" + byNameLabel + '\'' +
                ", isSwap=" + swap +
                '}';
    }

    @Override
    public String getDeviceType() {
        return deviceType;
    }

    public Device getParentDevice() {
        return device;
    }

    public Boolean isSwap() {
        return swap;
    }

    public boolean isLvm() {
        return lvmVg.length() > 0;
    }

    /**
     * Joins major number and partition number with a colon; for example, 179 and 2 give "179:2". A
     * null part prints as "null".
     */
    public String getKey() {
        return majorNumber + ":" + number;
    }

    public boolean isEncrypted() {
        return encrypted;
    }
    public String getCryptoBlockDevice() {
        return cryptoBlockDevice;
    }
}
