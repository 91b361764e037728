package me.belvaro.diskinfo;

import android.content.SharedPreferences;

class ItemListPrefListenerAlt implements android.content.SharedPreferences.OnSharedPreferenceChangeListener {
    final ItemListActivity activity;

    ItemListPrefListenerAlt(ItemListActivity itemlistactivity) {
        this.activity = itemlistactivity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String s) {
        // Same as ItemListPrefListener: every preference change, whatever its key, only marks the
        // list for a later refresh.
        activity.pendingRefresh = true;
    }
}
