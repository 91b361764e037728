package me.belvaro.diskinfo.dialogs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;

import me.belvaro.diskinfo.pro.R;

/**
 * The changelog dialog. shouldShow() says whether this installed version has not shown it yet.
 */
public class ChangelogDialog {
    private static final String KEY_VERSION = "changelog_version";

    private final Activity activity;

    public ChangelogDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * True once per installed version: the versionCode is compared with the one stored in the
     * default preferences, and stored when they differ.
     */
    public boolean shouldShow() {
        int current = getVersionCode();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (prefs.getInt(KEY_VERSION, -1) == current) {
            return false;
        }
        prefs.edit().putInt(KEY_VERSION, current).apply();
        return true;
    }

    public MaterialDialog build() {
        return new MaterialDialog.Builder(activity)
                .title(R.string.cl_title)
                .content(R.string.changelog_text)
                .positiveText(android.R.string.ok)
                .build();
    }

    /**
     * 0 when the package cannot be looked up.
     */
    private int getVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
