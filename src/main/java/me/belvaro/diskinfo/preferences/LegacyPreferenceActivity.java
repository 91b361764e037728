package me.belvaro.diskinfo.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import me.belvaro.diskinfo.pro.R;

/**
 * Settings screen for versions before API 11, which have no PreferenceFragment.
 */
public class LegacyPreferenceActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_row_display);
    }
}
