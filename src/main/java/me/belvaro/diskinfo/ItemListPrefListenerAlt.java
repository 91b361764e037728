/*
 * Same behaviour as ItemListPrefListener: any shared preference change, whatever its key, sets the
 * activity's pendingRefresh flag so the list reloads later.
 */
package me.belvaro.diskinfo;

import android.content.SharedPreferences;

class ItemListPrefListenerAlt implements SharedPreferences.OnSharedPreferenceChangeListener {
    final ItemListActivity activity;

    ItemListPrefListenerAlt(ItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        activity.pendingRefresh = true;
    }
}
