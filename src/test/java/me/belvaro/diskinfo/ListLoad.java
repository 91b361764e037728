package me.belvaro.diskinfo;

import android.os.Looper;
import android.widget.ListView;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the item list's background load finish in tests, and clears what the app keeps between starts.
 */
public final class ListLoad {

    private ListLoad() {
    }

    /**
     * Forgets the shared list of an earlier test, so the next start loads again.
     */
    public static void reset() {
        List items = App.getItems();
        if (items != null) {
            items.clear();
        }
        ItemListFragment.loading = false;
    }

    /**
     * Runs the main looper until the loader has delivered and the list is not loading, at most 10 s.
     */
    public static void await(ListView list) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && (ItemListFragment.loading || list.getAdapter() == null
                || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
