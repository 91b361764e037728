package me.belvaro.diskinfo.items;

import me.belvaro.diskinfo.reader.DeviceLookup;

public class ListedPartition extends MountableItem {
	

    /**
     * The item's name is the device-mapper item's mount points. That same text is used to look up
     * a nickname.
     */
    public ListedPartition(DeviceMapperItem dmi) {
        super(dmi.getMountPoints());
        this.addMount(dmi);
        setNickname(DeviceLookup.lookupName(this.getMountPoints()));
    }

    @Override
	public String describe() {

		StringBuilder d = new StringBuilder();
		d.append(" * ").append(getDisplayName());

        // Mount points and device are shown only when mounted2 is true. Size info is always
        // appended.
        if (mounted2) {
            d.append(" (").append(getMountPoints()).append(")");
            d.append(" [").append(getDevice()).append("]");
        }
        d.append("\n   ").append(space.toString());

		return d.toString();
	}

	protected boolean mounted2;

}
