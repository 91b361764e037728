package me.belvaro.diskinfo.items;

/**
 * The notice row the free app shows where logical volumes would be listed.
 */
public class LvmMessageItem extends DiskItem {

    public LvmMessageItem(String text) {
        super(text);
        setTitle(text);
    }

    @Override
    public String describe() {
        return " " + title;
    }
}
