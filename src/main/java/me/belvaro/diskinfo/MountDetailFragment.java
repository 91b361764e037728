package me.belvaro.diskinfo;

import android.os.Bundle;
import android.support.v4.a.t;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.belvaro.diskinfo.content.Item;
import me.belvaro.diskinfo.content.ItemRegistry;
import me.belvaro.diskinfo.pro.R;

/**
 * Shows the label of one Item, found in ItemRegistry by the string stored under Constants.ITEM_ID.
 */
public class MountDetailFragment extends t {

    private Item mount;

    public MountDetailFragment() {
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mount_detail, container, false);
        // mount stays null when the key is absent or the registry has no such id, and the text is
        // then left as laid out.
        if (mount != null) {
            ((TextView) rootView.findViewById(R.id.mount_detail)).setText(mount.label);
        }
        return rootView;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        if (b().containsKey(Constants.ITEM_ID)) {
            mount = (Item) ItemRegistry.itemsById.get(b().getString(Constants.ITEM_ID));
        }
    }
}
