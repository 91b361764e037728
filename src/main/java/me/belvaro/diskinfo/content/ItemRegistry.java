/*
 * At class load, registers three items into both an ordered list and a map keyed by id.
 */
package me.belvaro.diskinfo.content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemRegistry {
    public static List items = new ArrayList();
    public static Map itemsById = new HashMap();

    static {
        register(new Item("1", "Item 1"));
        register(new Item("2", "Item 2"));
        register(new Item("3", "Item 3"));
    }
    
    private static void register(Item item) {
        items.add(item);
        // A repeated id would overwrite the map entry while the list keeps both items.
        itemsById.put(item.id, item);
    }
}
