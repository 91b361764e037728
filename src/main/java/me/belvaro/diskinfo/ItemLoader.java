/*
 * AsyncTask that loads the disk item list off the UI thread and hands it to a fragment.
 * onPreExecute sets the shared static ItemListFragment.loading flag. doInBackground sets up the
 * item loader with this task's header map and context, then loads. onPostExecute passes the result
 * and the refresh flag to the fragment's populateList.
 */
package me.belvaro.diskinfo;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Map;

class ItemLoader extends AsyncTask<Void, Void, ArrayList> {

    Map headers;
    boolean refresh = false;
    ItemListFragment fragment = null;
    private Context context;

    ItemLoader(Map headers, Context context, ItemListFragment fragment, boolean refresh) {
        this.headers = headers;
        this.context = context;
        this.fragment = fragment;
        this.refresh = refresh;
    }

    /**
     * init runs before every load so the loader uses this task's header map and context.
     */
    protected ArrayList loadItems(Void... params) {
        me.belvaro.diskinfo.items.ItemLoader.init(headers, context);
        return me.belvaro.diskinfo.items.ItemLoader.load();
    }

    void detachFragment() {
        this.fragment = null;
    }

    /**
     * Runs on the UI thread. After detachFragment, or with a null fragment, the result is dropped,
     * not held for later; setFragment can attach a new target.
     */
    protected void deliverResult(ArrayList result) {
        if (fragment != null) {
            fragment.populateList(result, refresh);
        }
    }

    void setFragment(ItemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return loadItems(params);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ItemListFragment.loading = true;
    }
}
