package me.belvaro.diskinfo.items;

import me.belvaro.diskinfo.reader.DeviceLookup;

public class ListedPartition extends MountableItem {
	

    /**
     * The item's name is the mount's mount point. That same text is used to look up a nickname.
     */
    public ListedPartition(DeviceMapperItem mount) {
        super(mount.getMountPoints());
        this.addMount(mount);
        setNickname(DeviceLookup.lookupName(this.getMountPoints()));
    }

    @Override
	public String describe() {

		StringBuilder d = new StringBuilder();
		d.append(" * ").append(getDisplayName());

        // Mount points and device are shown only when showMounts is true. Size info is always
        // appended.
        if (showMounts) {
            d.append(" (").append(getMountPoints()).append(")");
            d.append(" [").append(getDevice()).append("]");
        }
        d.append("\n   ").append(space.toString());

		return d.toString();
	}

	protected boolean showMounts;

}
