package me.belvaro.diskinfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.belvaro.diskinfo.reader.DiskHelper;
import me.belvaro.diskinfo.items.DiskItem;
import me.belvaro.diskinfo.items.LvmMessageItem;
import me.belvaro.diskinfo.items.MemoryItem;
import me.belvaro.diskinfo.logs.Stopwatch;
import me.belvaro.diskinfo.pro.R;
import me.belvaro.diskinfo.util.DebugFlags;

/**
 * A list fragment representing a list of Items. This fragment also supports
 * two-pane layouts by allowing list items to be given an 'activated' state upon
 * selection. This helps indicate which item is currently being viewed in a
 * {@link DetailFragment}.
 * <p>
 * Activities containing this fragment MUST implement the {@link IntCallback}
 * interface.
 */
public class ItemListFragment extends ListFragment {

	/**
	 * Static, so it is shared by every instance and survives recreation. refreshData skips while
	 * it is set, and populateList clears it whatever the outcome.
	 */
	static boolean loading = false;
	
	private List items      = null;
	private Map headers = null;

	private ItemLoader loadTask = null;
	private ImageView refreshButton;
	private ShareActionProvider shareProvider;
	private Stopwatch loadTimer;
	MenuItem refreshItem;
	/**
	 * Placeholder used while no activity is attached, so callbacks is never null.
	 */
	private static IntCallback defaultCallbacks = new NoOpIntCallback();
	/**
	 * Static, so the last clicked row survives fragment recreation. It is reset to -1 in onCreate.
	 */
	private static int selectedPosition = -1;
	private IntCallback callbacks = defaultCallbacks;
	private int activatedPosition = -1;

	/**
	 * Builds header data for ItemLoader.
	 */
	private void buildHeaders() {
		// Rebuilt before every load so that labels and the memory totals read here are current
		// when ItemLoader runs.
		headers = new HashMap<String, String>();
		headers.put("hdrInternalStorage", getString(R.string.hdr_internal_storage));
		headers.put("hdrExternalStorage", getString(R.string.hdr_external_storage));
		headers.put("hdrUSBDrive", getString(R.string.hdr_usb_drive));
		headers.put("hdrSDCard", getString(R.string.hdr_sd_card));
		headers.put("hdrMemory", getString(R.string.hdr_memory));
		headers.put("hdrTmpfs", getString(R.string.hdr_tmpfs));
		headers.put("hdrLVs", getString(R.string.hdr_lvs));
		headers.put("hdrLVM", getString(R.string.hdr_lvm));
		headers.put("lvmMessage", getString(R.string.lvm_message));
		MemoryItem memory = DiskHelper.readMemory(getActivity());
		headers.put("memTotal", String.valueOf(memory.getSize().getTotal()));
		headers.put("memFree", String.valueOf(memory.getSize().getFree()));
		// "true" only when running under the me.belvaro.diskinfo.pro package name.
		headers.put("proVersion",
				getActivity().getPackageName().equals("me.belvaro.diskinfo.pro") ? "true"
						: "false");
	}

	/**
	 * Updates the ShareActionProvider so that when the user clicks share or goes 
	 * into the overflow menu and clicks Share, the latest data set is used to 
	 * build the Intent (Intent includes data).
	 */
	private void updateShareIntent() {
		ShareTextBuilder stb = new ShareTextBuilder(items);
		// shareProvider stays null until the options menu is built, so earlier calls set nothing.
		// setupShareProvider calls this again once it exists.
		if (shareProvider != null) {
			shareProvider.setShareIntent(stb.createShareIntent());
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void startRefreshAnimation() {
		// refreshItem is null before the menu is created. refreshButton is only assigned on API
		// 11+, which matches the version check below.
		if (refreshItem == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Animation rotation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.rotate);
			refreshButton.startAnimation(rotation);
		}
	}
	
	/**
	 * performItemClick goes through onListItemClick, so selectedPosition follows this position.
	 * notify adds a direct callback on top of that.
	 */
	private void selectItem(ListView lv, int position, boolean notify) {
		setActivatedPosition(position);
		
		View view = lv
				.getAdapter().getView(position, null, null);
		lv
				.performItemClick(view, position, position);
		if (notify && items != null) {
			callbacks.accept(position);
		}
	}

	void populateList(ArrayList itemList, boolean notifyTwoPane) {

		// getListView throws IllegalStateException when the content view does not exist. Such
		// failures are only logged, so loading is cleared either way.
		try {
			DebugFlags.log("ItemListFragment", "[LI] master "
					+ loadTimer.elapsedMillis());
			// Check for existing list
			if (items == null) {
				// Adopts the app-wide list, which is then cleared and refilled in place and never
				// replaced.
				items = App.ensureItems();
			}

			items.clear();
			items.addAll(itemList);
			updateShareIntent();
			// The first load installs the adapter over items. Later loads reuse it, reapply the
			// display settings and notify it.
			if (getListView().getAdapter() == null) {
				setListAdapter(new ItemListAdapter(getActivity(), items));
			} else {
				ItemListAdapter adapter = (ItemListAdapter) getListAdapter();
				if (adapter != null) {
					adapter.refreshSettings(getActivity().getApplicationContext());
					adapter.notifyDataSetChanged();
				}
			}

			if (((ItemListActivity) getActivity()).isTwoPane()) {
				// Keep previous selection instead of on the first row
				ListView lv = getListView();
				if (lv != null) {
					int pos = -1;
					// Keeps the last selection while it is still in range. Otherwise row 1 is
					// chosen, or row 3 when row 1 is an LvmMessageItem and the list has more than
					// 3 rows.
					if (selectedPosition != -1 && selectedPosition < items.size()) {
						pos = selectedPosition;
					} else if (lv.getCount() > 1) {
						DiskItem item = (DiskItem) lv.getItemAtPosition(1);
						pos = 1;
						if (item instanceof LvmMessageItem && lv.getCount() > 3) {
							pos = 3;
						}
					}
					selectItem(lv, pos, notifyTwoPane);
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		loading = false;
	}

	/**
	 * Turns on activate-on-click mode. When this mode is on, list items will be
	 * given the 'activated' state when touched.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// When setting CHOICE_MODE_SINGLE, ListView will automatically
		// give items the 'activated' state when touched.
		getListView().setChoiceMode(
				activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE);
	}

	/**
	 * INVALID_POSITION (-1) unchecks the previously activated row instead of checking a new one.
	 * smoothScrollToPosition exists from API 8.
	 */
	private void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(activatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				getListView().smoothScrollToPosition(position);
			}
		}

		activatedPosition = position;
	}

	private void setupShareProvider(Menu menu) {
		MenuItem shareItem = menu.findItem(R.id.share);
		shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
		if (shareProvider != null) {
			updateShareIntent();
			shareProvider
					.setOnShareTargetSelectedListener(new ShareTargetListener(
							this));
		}
	}

	/**
	 * Requests made while a load is running are ignored, not queued.
	 */
	public void refreshData() {
		// Skip if already loading
		if (loading) {
			return;
		}

		startRefreshAnimation();
		buildHeaders();
		loadTimer = Stopwatch.start();
		loadTask = new ItemLoader(headers, getActivity().getApplicationContext(), this, true);
		loadTask.execute();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof IntCallback)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		callbacks = (IntCallback) activity;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.list, menu);

		// Hide Get Pro
		if (!getActivity().getPackageName()
				.equals("me.belvaro.diskinfo")) {
			MenuItem pro = menu.findItem(R.id.pro_features);
			if (pro != null) {
				pro.setVisible(false);
			}
		}

		refreshItem = menu.findItem(R.id.refresh);
		if (refreshItem != null
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The rotating action view is used only on API 11+, so refreshButton stays null on
			// older versions.
			refreshItem.setActionView(R.layout.rotating_refresh);
			refreshButton = (ImageView) refreshItem.getActionView()
					.findViewById(R.id.refreshButton);
			refreshButton
					.setOnClickListener(new FragmentClickListener(this));
		}

		setupShareProvider(menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restore the previously serialized activated item position.
		if (savedInstanceState != null
				&& savedInstanceState
						.containsKey("activated_position")) {
			setActivatedPosition(savedInstanceState
					.getInt("activated_position"));
		}
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		// In two-pane mode, tapping the row that is already selected does nothing; single-pane
		// mode always reacts. No callback is sent while items is null.
		if (!((ItemListActivity) getActivity())
				.isTwoPane() || selectedPosition != position) {
			// Notify the active callbacks interface (the activity, if the
			// fragment is attached to one) that an item has been selected.
			if (items != null) {
				callbacks.accept(position);
			}
			selectedPosition = position;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			refreshData();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		// Clear position here
		selectedPosition = -1;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ListView lv = getListView();
		if (lv != null) {
			lv.setDrawSelectorOnTop(true);
			lv.setClipToPadding(false);
			lv.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
			lv.setCacheColorHint(Color.TRANSPARENT);
		}

		// Reuse the running ItemLoader and the shared item list; a new
		// ItemLoader is only started when there is no data yet.
		items = App.getItems();
		updateShareIntent();
		buildHeaders();

		// A loader kept from an earlier view of this same instance is re-pointed here instead of a
		// second one being started.
		if (loadTask == null) {
			// A load starts only when the shared list is absent or empty. Otherwise the existing
			// data is shown without reloading.
			if (items == null || items.size() == 0) {
				loadTimer = Stopwatch.start();
				loadTask = new ItemLoader(
						headers,
						getActivity().getApplicationContext(),
						this, false);
				loadTask.execute();
			} else if (getListView().getAdapter() == null) {
					setListAdapter(new ItemListAdapter(getActivity(),
							items));
			}
		} else {
			loadTask.setFragment(this);
		}

		setRetainInstance(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a real selection is saved; onViewCreated restores it only when the key is present.
		if (activatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt("activated_position",
					activatedPosition);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (loadTask != null) {
			loadTask.detachFragment();
		}
		// From here on, accept calls go to the no-op placeholder.
		callbacks = defaultCallbacks;
	}
}
