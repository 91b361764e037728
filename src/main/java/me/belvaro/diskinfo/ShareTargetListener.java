/*
 * Share-target listener that takes no action and returns false for every target chosen. It only
 * keeps a reference to its fragment.
 */
package me.belvaro.diskinfo;

import android.content.Intent;
import android.support.v7.widget.ShareActionProvider;

class ShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {
    final ItemListFragment fragment;

    ShareTargetListener(ItemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
        return false;
    }
}
