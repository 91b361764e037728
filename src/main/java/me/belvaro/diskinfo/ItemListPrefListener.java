/*
 * Marks the item list activity as needing a refresh whenever any shared preference changes,
 * whatever the key; the activity acts on its pendingRefresh flag.
 */
package me.belvaro.diskinfo;

import android.content.SharedPreferences;

class ItemListPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final ItemListActivity activity;

    ItemListPrefListener(ItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        activity.pendingRefresh = true;
    }
}
