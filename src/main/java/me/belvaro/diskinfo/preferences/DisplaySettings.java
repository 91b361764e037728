package me.belvaro.diskinfo.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Row display settings, read once from the default preferences (keys as in
 * res/xml/settings_row_display.xml). Build a new one to see later changes.
 */
public class DisplaySettings {
    private final boolean nameFormat;
    private final boolean showDetails;
    private final boolean showType;
    private final boolean showInfo;
    private final boolean showFreeSpace;

    private DisplaySettings(SharedPreferences prefs) {
        nameFormat = prefs.getBoolean("name_format", false);
        showDetails = prefs.getBoolean("show_details", true);
        showType = prefs.getBoolean("show_type", false);
        showInfo = prefs.getBoolean("show_info", true);
        showFreeSpace = prefs.getBoolean("show_free_space", false);
    }

    public static DisplaySettings forContext(Context context) {
        return new DisplaySettings(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * Passed as the first flag of DiskItem.getDisplayName(boolean, boolean).
     */
    public boolean getNameFormat() {
        return nameFormat;
    }

    public boolean showDetails() {
        return showDetails;
    }

    public boolean showType() {
        return showType;
    }

    public boolean showInfo() {
        return showInfo;
    }

    public boolean showFreeSpace() {
        return showFreeSpace;
    }
}
