package me.belvaro.diskinfo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import me.belvaro.diskinfo.content.Item;
import me.belvaro.diskinfo.content.ItemRegistry;

/**
 * A list fragment representing a list of Items.
 * <p>
 * Activities containing this fragment must implement the {@link StringCallback}
 * interface.
 */
public class MountListFragment extends ListFragment {

	/**
	 * Placeholder used while no activity is attached, so callbacks is never null.
	 */
	private static StringCallback defaultCallbacks = new NoOpStringCallback();
	private StringCallback callbacks = defaultCallbacks;
	private int activatedPosition = -1;

	/**
	 * INVALID_POSITION (-1) unchecks the last activated row instead of checking a new one.
	 */
	private void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(activatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}

		activatedPosition = position;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof StringCallback)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		callbacks = (StringCallback) activity;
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
		// position indexes ItemRegistry.items directly. That matches because the adapter set in
		// onCreate is built over the same list.
		Item item = (Item) ItemRegistry.items.get(position);
		// Notify the active callbacks interface (the activity, if the
		// fragment is attached to one) that an item has been selected.
		callbacks.accept(item.id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// simple_list_item_activated_1 shows the activated state that single-choice mode sets in
		// two-pane layouts.
		setListAdapter(new ArrayAdapter<Item>(
				getActivity(),
				android.R.layout.simple_list_item_activated_1,
				android.R.id.text1, ItemRegistry.items));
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

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only when a row is activated.
		if (activatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt("activated_position",
					activatedPosition);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = defaultCallbacks;
	}
}
