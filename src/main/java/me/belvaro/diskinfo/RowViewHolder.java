/*
 * Caches the value TextView of a detail row, found once when the row view is first bound, so
 * DetailRowAdapter can set values without another lookup.
 */
package me.belvaro.diskinfo;

import android.view.View;
import android.widget.TextView;

import me.belvaro.diskinfo.pro.R;

class RowViewHolder {
    final DetailRowAdapter adapter;
    TextView valueView;

    RowViewHolder(DetailRowAdapter adapter, View view) {
        this.adapter = adapter;
        valueView = (TextView) view.findViewById(R.id.value);
    }
}
