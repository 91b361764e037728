package me.belvaro.diskinfo.items;

/**
 * A section header of the list; its one string is the title.
 */
public class HeaderItem extends DiskItem {

    public HeaderItem(String title) {
        super(title);
        setTitle(title);
    }

    @Override
    public String describe() {
        return "\n" + title + ":";
    }
}
