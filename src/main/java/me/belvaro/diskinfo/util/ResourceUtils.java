package me.belvaro.diskinfo.util;

import android.content.Context;
import android.content.res.Resources;

import me.belvaro.diskinfo.App;

/**
 * Reads strings where no Context is at hand, through the application context.
 */
public class ResourceUtils {
    /**
     * Returns the string, or fallback when the application context is not set yet or the
     * resource is missing.
     */
    public static String getString(int resId, String fallback) {
        Context context = App.getContext();
        if (context == null) {
            return fallback;
        }
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            return fallback;
        }
    }
}
