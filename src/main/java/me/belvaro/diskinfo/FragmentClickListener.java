/*
 * Handles a view click by passing the fragment's refreshItem to its onOptionsItemSelected, so a
 * click behaves like choosing that menu item.
 */
package me.belvaro.diskinfo;

import android.view.View;

class FragmentClickListener implements View.OnClickListener {
    final ItemListFragment fragment;

    FragmentClickListener(ItemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onOptionsItemSelected(fragment.refreshItem);
    }
}
