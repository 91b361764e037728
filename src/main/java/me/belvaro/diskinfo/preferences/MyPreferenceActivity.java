/*
 * Shows the row display settings by placing a SettingsFragment, which loads the same preference
 * XML as the legacy screen, over the activity's content view.
 */
package me.belvaro.diskinfo.preferences;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import me.belvaro.diskinfo.pro.R;

/**
 * Settings screen for API 11 and later: the row display settings in a PreferenceFragment.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    /**
     * Public and static so the framework can recreate it.
     */
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings_row_display);
        }
    }
}
