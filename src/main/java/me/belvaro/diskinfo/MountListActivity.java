package me.belvaro.diskinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import me.belvaro.diskinfo.pro.R;

/**
 * twoPane is set only when the layout has mount_detail_container. In that case a selection
 * replaces the detail pane instead of starting MountDetailActivity.
 */
public class MountListActivity extends FragmentActivity implements StringCallback {
	private boolean twoPane;

	@Override
	public void accept(String id) {
		if (twoPane) {
			Bundle arguments = new Bundle();
			arguments.putString(Constants.ITEM_ID, id);
			MountDetailFragment fragment = new MountDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.mount_detail_container, fragment)
					.commit();

		} else {
			Intent detailIntent = new Intent(this, MountDetailActivity.class);
			detailIntent.putExtra(Constants.ITEM_ID, id);
			startActivity(detailIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mount_list);

		if (findViewById(R.id.mount_detail_container) != null) {
			// The detail container view is only present in the
			// two-pane layouts. If this view is present, then the
			// activity should be in two-pane mode.
			twoPane = true;

			// In two-pane mode, list items should be given the
			// 'activated' state when touched.
			((MountListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mount_list))
					.setActivateOnItemClick(true);
		}
	}
}
