package me.belvaro.diskinfo.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of the paid app. There is no billing here and nothing is unlocked.
 */
public class ProPurchase {
    private static final String PRO_PACKAGE = "me.belvaro.diskinfo.pro";

    /**
     * Tries the market app first and falls back to the web store page when no app handles it.
     */
    public static void launch(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + PRO_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + PRO_PACKAGE)));
        }
    }
}
