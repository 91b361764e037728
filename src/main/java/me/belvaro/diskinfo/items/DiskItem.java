package me.belvaro.diskinfo.items;

/**
 * Base of every row in the disk list: a name, an optional title and the space it holds.
 */
public class DiskItem {
    /**
     * Marks a number that was never read.
     */
    public static final Integer NOT_SET = -1;

    protected String name;
    protected String title;
    protected SpaceInfo space;

    public DiskItem(String name) {
        this.name = name;
        this.space = new SpaceInfo();
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The title when one is set, otherwise the name.
     */
    public String getDisplayName() {
        return title != null ? title : name;
    }

    public String getDisplayName(boolean includeDevice, boolean includeLabel) {
        return getDisplayName();
    }

    public SpaceInfo getSize() {
        return space;
    }

    public String getDevice() {
        return "";
    }

    public String getFsType() {
        return "";
    }

    public String getMountPoints() {
        return "";
    }

    public String getMountFlags() {
        return "";
    }

    public String getDeviceType() {
        return "";
    }

    /**
     * The item as one entry of the shared plain text list.
     */
    public String describe() {
        return " * " + getDisplayName() + "\n   " + space;
    }

    /**
     * Keeps the name and forgets the size.
     */
    protected void resetState() {
        space = new SpaceInfo();
    }

    @Override
    public String toString() {
        return "DiskItem{name='" + name + "', title='" + title + "', space=" + space + "}";
    }
}
