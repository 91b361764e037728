/*
 * Caches a row's widgets. Fields a layout lacks stay null.
 */
package me.belvaro.diskinfo;

import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {
    TextView name;
    TextView size;
    TextView used;
    TextView available;
    ProgressBar progress;
    TextView percentage;
}
