/*
 * List adapter for the detail rows: ArrayAdapter puts each label from DetailFragment's static
 * labels list into the row, and getView then sets the value from the static values list at the
 * same position through a cached RowViewHolder.
 */
package me.belvaro.diskinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import me.belvaro.diskinfo.pro.R;

class DetailRowAdapter extends ArrayAdapter {
    final DetailFragment fragment;

    public DetailRowAdapter(DetailFragment fragment) {
        // R.id.label is the text view ArrayAdapter fills with the label string.
        super(fragment.getActivity(), R.layout.details_row, R.id.label, DetailFragment.labels);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        RowViewHolder holder = (RowViewHolder) view.getTag();
        // A recycled view already carries its holder, so the value view is looked up once per
        // view.
        if (holder == null) {
            holder = new RowViewHolder(this, view);
            view.setTag(holder);
        }
        holder.valueView.setText((CharSequence) DetailFragment.values.get(position));

        return view;
    }
}
