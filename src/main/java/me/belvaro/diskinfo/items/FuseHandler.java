/*
 * Keeps a logical volume's group and lvs attribute string beside the MountableItem it extends.
 */
package me.belvaro.diskinfo.items;

/**
 * A logical volume with its volume group and lvs attributes.
 */
public class FuseHandler extends MountableItem {
    private String volumeGroup;
    private String attributes;

    public FuseHandler(String name, String volumeGroup, String attributes, Long size) {
        super(name);
        this.volumeGroup = volumeGroup;
        this.attributes = attributes;
        // Only the total is known here; free stays null, so used and percent stay unknown.
        space.setTotal(size);
    }

    public String getVolumeGroup() {
        return volumeGroup;
    }

    public String getAttributes() {
        return attributes;
    }
}
