package me.belvaro.diskinfo;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;

import me.belvaro.diskinfo.dialogs.ChangelogDialog;
import me.belvaro.diskinfo.preferences.LegacyPreferenceActivity;
import me.belvaro.diskinfo.preferences.MyPreferenceActivity;
import me.belvaro.diskinfo.pro.R;
import me.belvaro.diskinfo.ui.AboutActivity;

/**
 * An activity representing a list of Items. This activity has different
 * presentations for single-pane and two-pane layouts. In single-pane mode, the
 * activity presents a list of items, which when touched, lead to a
 * {@link ItemDetailActivity} representing item details. In two-pane mode, the
 * activity presents the list of items and item details side-by-side.
 * <p>
 * The activity makes heavy use of fragments. The list of items is a
 * {@link ItemListFragment} and the item details (if present) is a
 * {@link DetailFragment}.
 * <p>
 * This activity also implements the required
 * {@link IntCallback} interface to listen for item selections.
 */
public class ItemListActivity extends AppCompatActivity implements IntCallback {

	/**
	 * Whether or not the activity is in two-pane mode.
	 */
	private boolean twoPane;

	/**
	 * Request a refresh when this activity becomes visible
	 */
	boolean pendingRefresh = false;

	/**
	 * SharedPreferences keeps registered listeners only weakly, so this field is what keeps the
	 * current listener alive.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener mPrefListener;

	private SharedPreferences prefs;

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}
	}

	private void showDialogIfNeeded() {
		ChangelogDialog changelog = new ChangelogDialog(this);
		if (changelog.shouldShow()) {
			MaterialDialog dialog = changelog.build();
			if (dialog != null) {
				dialog.show();
			}
		}
	}

	/**
	 * twoPane depends only on whether the inflated layout has a detail container. It must run
	 * before anything calls isTwoPane.
	 */
	private void setupLayout() {
		setContentView(R.layout.activity_item_list);

		if (findViewById(R.id.item_detail_container) != null) {
			// The detail container view is only present in the
			// two-pane layouts. If this view is present, then the
			// activity should be in two-pane mode.
			twoPane = true;

			// In two-pane mode, list items should be given the
			// 'activated' state when touched.
			((ItemListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.item_list))
					.setActivateOnItemClick(true);
		}
	}
	
	private void showAbout() {
		startActivity(new Intent(this, AboutActivity.class));
	}
	
	private void openProFeatures() {
		Intent pro = new Intent(this, ProFeaturesActivity.class);
		startActivity(pro);
	}

	/**
	 * Callback method from {@link IntCallback} indicating that
	 * the item at the given position was selected.
	 */
	@Override
	public void accept(int position) {
		// Two-pane replaces the detail pane in place with two_pane 1. Single-pane starts
		// ItemDetailActivity with two_pane 0.
		if (twoPane) {
			// In two-pane mode, show the detail view in this activity by
			// adding or replacing the detail fragment using a
			// fragment transaction.
			Bundle arguments = new Bundle();
			arguments.putInt("item_position", position);
			arguments.putInt("two_pane", 1);
			DetailFragment fragment = new DetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.item_detail_container, fragment)
					.commit();

		} else {
			// In single-pane mode, simply start the detail activity
			// for the selected item position.
			Intent detailIntent = new Intent(this, ItemDetailActivity.class);
			detailIntent.putExtra("item_position", position);
			detailIntent.putExtra("two_pane", 0);
			// ActivityOptions.makeCustomAnimation exists from API 16; older versions start the
			// detail screen without the slide animation.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle();
				startActivity(detailIntent, options);
			} else {
				startActivity(detailIntent);
			}
		}
	}

	public boolean isTwoPane() {
		return twoPane;
	}

	/**
	 * Assumes the list fragment is present under R.id.item_list.
	 */
	public void refreshList() {
		ItemListFragment frag = (ItemListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.item_list);
		frag.refreshData();
	}

	/**
	 * The layout is set first so that twoPane and the toolbar view exist. Passing false to
	 * setDefaultValues fills in defaults only once and never overwrites stored values.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout();
		setupToolbar();
		showDialogIfNeeded();

		PreferenceManager.setDefaultValues(this, R.xml.settings_row_display, false);
		prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		mPrefListener = new ItemListPrefListener(this);
		prefs.registerOnSharedPreferenceChangeListener(mPrefListener);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		if (item.getItemId() == R.id.settings) {
			Intent settings;

			// API 11 and later get MyPreferenceActivity; older versions get
			// LegacyPreferenceActivity.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				settings = new Intent(this, MyPreferenceActivity.class);
			} else {
				settings = new Intent(this, LegacyPreferenceActivity.class);
			}
			
			startActivity(settings);
			// A new listener is registered each time settings opens, and mPrefListener then points
			// at the newest one.
			mPrefListener = new ItemListPrefListenerAlt(this);
			prefs.registerOnSharedPreferenceChangeListener(mPrefListener);

			handled = true;
		} else if (item.getItemId() == R.id.about) {
			showAbout();
			handled = true;
		} else if (item.getItemId() == R.id.pro_features) {
			openProFeatures();
		}

		// Items not handled here, pro_features included, fall through to super.
		return handled || super.onOptionsItemSelected(item);
	}

	/**
	 * pendingRefresh lets a refresh requested while the activity was hidden run once it is
	 * visible. The flag is cleared first so the refresh runs only once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (pendingRefresh) {
			pendingRefresh = false;
			refreshList();
		}
	}
}
