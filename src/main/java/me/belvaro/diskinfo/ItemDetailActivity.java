package me.belvaro.diskinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import me.belvaro.diskinfo.pro.R;

/**
 * An activity representing a single Item detail screen. This activity is only
 * used when the list is not shown in two-pane mode; otherwise item details are
 * presented side-by-side with a list of items in a {@link ItemListActivity}.
 * <p>
 * This activity is mostly just a 'shell' activity containing nothing more than
 * a {@link DetailFragment}.
 */
public class ItemDetailActivity extends AppCompatActivity {
	
	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
	}
	
	/**
	 * The slide animation is set right after super.finish() so that it applies to this activity's
	 * exit.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}
	
	/**
	 * Up navigation returns to ItemListActivity with the same slide animation that finish uses, so
	 * Back and Up look alike.
	 */
	public void navigateBackToList() {
		NavUtils.navigateUpTo(this, new Intent(this, ItemListActivity.class));
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		setupToolbar();

		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
		if (savedInstanceState == null) {
			// Create the detail fragment and add it to the activity
			// using a fragment transaction.
			Bundle arguments = new Bundle();
			// An intent without a position passes -1 on to the fragment. two_pane 0 marks this
			// single-pane path; ItemListActivity passes 1 when it embeds the fragment.
			arguments.putInt("item_position",
					getIntent().getIntExtra(
							"item_position", -1));
			arguments.putInt("two_pane", 0);
			DetailFragment fragment = new DetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.detail_container,
							fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			navigateBackToList();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
