/*
 * Shows the label of one registered item, found by id. onCreate reads the ITEM_ID argument and
 * looks it up in ItemRegistry.itemsById. onCreateView, which runs after onCreate, writes the label
 * into the detail view. If the id is missing or not registered, mount stays null and the view
 * keeps its default text.
 */
package me.belvaro.diskinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.belvaro.diskinfo.content.Item;
import me.belvaro.diskinfo.content.ItemRegistry;
import me.belvaro.diskinfo.pro.R;

public class MountDetailFragment extends Fragment {

    private Item mount;

    public MountDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mount_detail, container, false);
        if (mount != null) {
            ((TextView) rootView.findViewById(R.id.mount_detail)).setText(mount.label);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is dereferenced here, so the fragment needs an arguments bundle before it
        // is created.
        if (getArguments().containsKey(Constants.ITEM_ID)) {
            mount = (Item) ItemRegistry.itemsById.get(getArguments().getString(Constants.ITEM_ID));
        }
    }
}
