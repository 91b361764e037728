/*
 * Pairs an id with a label; toString returns only the label, for display.
 */
package me.belvaro.diskinfo.content;

public class Item {
    public String id;
    public String label;

    public Item(String id, String label) {
        this.id = id;
        this.label = label;
    }

    @Override public String toString() {
        return label;
    }
}
