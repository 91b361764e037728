/*
 * Follows the Get Pro path in the free build. The list's pro_features item is visible and starts
 * ProFeaturesActivity, whose button and toolbar get_pro item must each fire a view intent for the
 * store page. It then confirms the package is still the free one and that the item stays visible
 * after the list's menu is rebuilt.
 */
package me.belvaro.diskinfo;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.belvaro.diskinfo.pro.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProFeaturesTest {

    /**
     * The market URI that both the button and the menu item are expected to carry as intent data.
     */
    private static final String STORE_PAGE = "market://details?id=me.belvaro.diskinfo.pro";

    @Before
    public void setUp() {
        ListLoad.reset();
    }

    /** Get Pro shows in the free app and opens the page; its button and menu item ask for the store page. */
    @Test
    public void proPageOpensStorePageAndUnlocksNothing() throws Exception {
        ItemListActivity list = Robolectric.setupActivity(ItemListActivity.class);
        ListLoad.await((ListView) list.findViewById(android.R.id.list));
        MenuItem proItem = proItem(list);
        assertTrue(proItem.isVisible());
        list.onOptionsItemSelected(proItem);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ProFeaturesActivity.class.getName(), started.getComponent().getClassName());

        ProFeaturesActivity pro = Robolectric.buildActivity(ProFeaturesActivity.class, started).setup().get();
        assertTrue(pro.findViewById(R.id.button).performClick());
        assertStorePage(shadowOf(pro).getNextStartedActivity());
        // Runs pending main-looper work so the toolbar menu exists before get_pro is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem getPro = ((Toolbar) pro.findViewById(R.id.toolbar)).getMenu().findItem(R.id.get_pro);
        assertTrue(pro.onOptionsItemSelected(getPro));
        assertStorePage(shadowOf(pro).getNextStartedActivity());

        // Nothing changes after visiting the page: the package is the free one, and the rebuilt
        // menu still shows Get Pro.
        assertEquals(Constants.FREE_PACKAGE, pro.getPackageName());
        list.invalidateOptionsMenu();
        assertTrue(proItem(list).isVisible());
    }

    private static MenuItem proItem(ItemListActivity list) {
        // Idles the main looper first so the toolbar menu has been created or, after
        // invalidateOptionsMenu, rebuilt.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.pro_features);
    }

    private static void assertStorePage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE_PAGE, intent.getDataString());
    }
}
