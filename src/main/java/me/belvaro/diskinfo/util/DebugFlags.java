package me.belvaro.diskinfo.util;

import android.util.Log;

/**
 * Debug switch and an in-memory log that LogsGatherer attaches to its report.
 */
public class DebugFlags {
    /**
     * Off by default; nothing in the app turns it on.
     */
    private static boolean enabled = false;
    private static final StringBuilder log = new StringBuilder();

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Appends "tag: msg" as one line to the in-memory log and to logcat, only when enabled.
     */
    public static void log(String tag, String msg) {
        if (!enabled) {
            return;
        }
        synchronized (log) {
            log.append(tag).append(": ").append(msg).append("\n");
        }
        Log.d(tag, msg);
    }

    public static String getLog() {
        synchronized (log) {
            return log.toString();
        }
    }
}
