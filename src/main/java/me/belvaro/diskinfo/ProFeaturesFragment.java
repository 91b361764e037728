/*
 * Inflates the pro-features screen. Only below Lollipop, and only while attached to an activity,
 * the button's background is set to the accent colour. Newer versions keep the layout's own
 * styling, and a missing button is skipped.
 */
package me.belvaro.diskinfo;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import me.belvaro.diskinfo.pro.R;

public class ProFeaturesFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_pro_features, container, false);

        if ((getActivity() != null) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            Button button = (Button) v.findViewById(R.id.button);
            if (button != null) {
                button.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
        }

        return v;
    }
}
