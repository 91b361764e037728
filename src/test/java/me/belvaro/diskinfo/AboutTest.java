/*
 * Robolectric tests of the about page and of the changelog dialog that ItemListActivity shows.
 * setUp clears the default preferences before each test, so every test begins as a first start of
 * the app, and both tests depend on that. The first test opens About through the list's menu,
 * gathers every TextView on the page to check the rows, and clicks the changelog row to get a new
 * dialog. The second test starts the list twice without clearing in between and shows that only
 * the first start raises the changelog.
 */
package me.belvaro.diskinfo;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.belvaro.diskinfo.pro.R;
import me.belvaro.diskinfo.ui.AboutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Before
    public void setUp() {
        ListLoad.reset();
        // commit writes the cleared preferences before returning, so the activity created next
        // sees a first start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    /** AboutActivity turns night mode on app-wide; later tests start from the default. */
    @After
    public void tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** The About menu item opens the about page with all its rows; its changelog row opens the changelog. */
    @Test
    public void aboutOpensFromMenuAndShowsChangelog() throws Exception {
        ItemListActivity list = Robolectric.setupActivity(ItemListActivity.class);
        // The list has to be loaded through ListLoad before the menu item is clicked.
        ListLoad.await((ListView) list.findViewById(android.R.id.list));
        shadowOf(list).clickMenuItem(R.id.about);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

        // The activity is built from the intent the list started; setup takes it through create,
        // start and resume.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        List<TextView> rows = new ArrayList<>();
        // All rows are joined into one string, so each expected text can be found anywhere on the
        // page, and the whole page appears in the failure message.
        collect(about.getWindow().getDecorView(), rows);
        String text = "";
        TextView changelogRow = null;
        for (TextView row : rows) {
            text += row.getText() + "\n";
            if (row.getText().toString().equals(about.getString(R.string.cl_title))) changelogRow = row;
        }
        // The expected version is read from the installed package, so the test follows the build's
        // versionName.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        for (String expected : new String[]{"DiskInfo", "Version " + version, "Changelog", "me.belvaro.diskinfo",
                "Copyright © " + Calendar.getInstance().get(Calendar.YEAR), "Translations", "Italiano"}) {
            assertTrue(expected + " in " + text, text.contains(expected));
        }

        // Because of the cleared preferences, the list's first start has already shown a
        // changelog; keeping it here proves that the click opens a new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(changelogRow.performClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
        assertTrue(((MaterialDialog) dialog).getContentView().getText().toString().contains("First release"));
    }

    /** The changelog shows by itself on the first start of the list and not on the next. */
    @Test
    public void changelogShowsOnFirstStartOnly() throws Exception {
        ItemListActivity first = Robolectric.setupActivity(ItemListActivity.class);
        // The changelog is checked right after setup, before the list load is awaited.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
        assertEquals("Changelog", ((MaterialDialog) dialog).getTitleView().getText().toString());
        ListLoad.await((ListView) first.findViewById(android.R.id.list));
        dialog.dismiss();

        // Reset again so the await below refers to the second activity's list.
        ListLoad.reset();
        ItemListActivity second = Robolectric.setupActivity(ItemListActivity.class);
        ListLoad.await((ListView) second.findViewById(android.R.id.list));
        // Preferences are not cleared between the two starts, so the second start shows nothing
        // new: the latest dialog is still the dismissed one, and one dialog was shown in all.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    private static void collect(View view, List<TextView> out) {
        // Depth-first walk that adds each TextView and recurses into each ViewGroup's children in
        // order.
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
