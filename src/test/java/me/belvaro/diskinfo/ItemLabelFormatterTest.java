/*
 * Checks how ItemLabelFormatter shortens a size string against a total and builds a row's size
 * label. It runs once with the default display settings, then turns on show_free_space and reloads
 * the settings into the same formatter instance.
 */
package me.belvaro.diskinfo;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.belvaro.diskinfo.items.MemoryItem;
import me.belvaro.diskinfo.preferences.DisplaySettings;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ItemLabelFormatterTest {

    /**
     * One binary gigabyte, 2^30 bytes.
     */
    private static final long GB = 1L << 30;

    @Test
    public void sizeText() {
        Context context = RuntimeEnvironment.getApplication();
        ItemLabelFormatter f = ItemLabelFormatter.create(DisplaySettings.forContext(context));
        // The expected values drop the unit for zero and when it matches the total's unit ("1.5
        // GB" against "16 GB" gives "1.5"). They keep it for MB against GB and when the total is
        // empty.
        assertEquals("0", f.trimSize("0 B", "16 GB"));
        assertEquals("1.5", f.trimSize("1.5 GB", "16 GB"));
        assertEquals("512 MB", f.trimSize("512 MB", "2.0 GB"));
        assertEquals("512 MB", f.trimSize("512 MB", ""));

        // The two sizes are 16 GB and 14.5 GB, and the label with free space on is expected to
        // show their 1.5 GB difference.
        MemoryItem half = new MemoryItem("RAM", 16 * GB, 16 * GB - 3 * GB / 2);
        MemoryItem noTotal = new MemoryItem("RAM", null, null);
        noTotal.getSize().setFree(512L << 20);
        assertEquals("16 GB", f.formatSize(half).toString());
        assertEquals("", f.formatSize(noTotal).toString());

        // commit() writes synchronously, so the settings reloaded on the next line already see
        // show_free_space.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("show_free_space", true).commit();
        f.setPreferences(DisplaySettings.forContext(context));
        assertEquals("f: 1.5/16 GB", f.formatSize(half).toString());
        assertEquals("f: 0/2.0 GB", f.formatSize(new MemoryItem("RAM", 2 * GB, 2 * GB)).toString());
        // With no total the label stops right after the slash, while with the setting off the same
        // item gave an empty label.
        assertEquals("f: 512 MB/", f.formatSize(noTotal).toString());
    }
}
