/*
 * Holds the attributes read for one storage device, such as vendor, model, card register values
 * and revisions, plus a category that starts as INTERNAL and is reassigned afterwards through
 * setCategory. Most getters return "unknown" for a null value and otherwise pass the text through
 * StringUtils.strip with a space. getType, getRealName and getCategory return their fields
 * unchanged, so getType can return null.
 */
package me.belvaro.diskinfo.items;

import me.belvaro.diskinfo.types.DeviceCategory;
import me.belvaro.diskinfo.util.StringUtils;

public class Device extends DiskItem {
    private DeviceCategory category;
    private String type;
    private String vendor;
    private String model;
    private String date;
    private String csd;
    private String cid;
    private String fwrev;
    private String hwrev;
    private String manfid;
    private String oemid;
    private String devName;
    private String serial;
    /**
     * realName may differ from the name passed to super: ItemLoader groups all MTD partitions
     * under the name "MTD" and passes the first partition's own name here, which is also the name
     * its attributes were read with.
     */
    private String realName;

	public Device(String name, String realName,
				  String type, String vendor, String model, String date,
				  String csd, String cid, String fwrev, String hwrev, String manfid,
				  String oemid, String devName, String serial) {
        super(name);
		this.realName = realName;
		this.type = type;
        this.vendor = vendor;
        this.model = model;
		this.date = date;
		this.csd = csd;
		this.cid = cid;
		this.fwrev = fwrev;
		this.hwrev = hwrev;
		this.manfid = manfid;
		this.oemid = oemid;
		this.devName = devName;
		this.serial = serial;
		// Every device starts as INTERNAL; ItemLoader reclassifies it through setCategory right
		// after construction.
		this.category = DeviceCategory.INTERNAL;
    }

    public void setCategory(DeviceCategory category) {
        this.category = category;
    }

    @Override
    public String getDisplayName() {
        // title is the DiskItem field that ItemLoader replaces through setTitle when classifying
        // the device, so the display name can differ from the constructor's name.
        return title;
    }

    public DeviceCategory getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

	public String getVendor() {
		return vendor == null ? "unknown" : StringUtils.strip(vendor, ' ');
    }

	public String getModel() {
		return model == null ? "unknown" : StringUtils.strip(model, ' ');
    }

	public String getDate() {
		return date == null ? "unknown" : StringUtils.strip(date, ' ');
	}

	public String getRealName() { return realName; }

	public String getCsd() {
		return csd == null ? "unknown" : StringUtils.strip(csd, ' ');
	}

	public String getCid() {
		return cid == null ? "unknown" : StringUtils.strip(cid, ' ');
	}

	public String getFwrev() {
		return fwrev == null ? "unknown" : StringUtils.strip(fwrev, ' ');
	}

	public String getHwrev() {
		return hwrev == null ? "unknown" : StringUtils.strip(hwrev, ' ');
	}

	public String getManfid() {
		return manfid == null ? "unknown" : StringUtils.strip(manfid, ' ');
	}

	public String getOemid() {
		return oemid == null ? "unknown" : StringUtils.strip(oemid, ' ');
	}

	@Override
	public String toString() {
		// toString prints the raw fields, so missing values appear as "null" here rather than
		// "unknown".
		return "Device{" +
				"category=" + category +
				", type='" + type + '\'' +
				", vendor='" + vendor + '\'' +
				", model='" + model + '\'' +
				", date='" + date + '\'' +
				", csd='" + csd + '\'' +
				", cid='" + cid + '\'' +
				", fwrev='" + fwrev + '\'' +
				", hwrev='" + hwrev + '\'' +
				", manfid='" + manfid + '\'' +
				", oemid='" + oemid + '\'' +
				", devName='" + devName + '\'' +
				", serial='" + serial + '\'' +
				", realName='" + realName + '\'' +
				'}';
	}

	public String getDevName() {
		return devName == null ? "unknown" : StringUtils.strip(devName, ' ');
	}

	public String getSerial() {
		return serial == null ? "unknown" : StringUtils.strip(serial, ' ');
	}
}
