/*
 * One Robolectric test runs DebugReporter from a list activity once the list has loaded. It then
 * waits for an activity start, reads the logs.txt file in the app's files directory, and checks
 * the chooser intent that offers that file by mail. The mounts section of the log is compared with
 * ShareTextBuilder's text for the same App items.
 */
package me.belvaro.diskinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import me.belvaro.diskinfo.logs.DebugReporter;
import me.belvaro.diskinfo.pro.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugReporterTest {

    @Before
    public void setUp() {
        ListLoad.reset();
    }

    /** Called from an activity: a toast, logs.txt with the system's details, and a chooser with its content URI. */
    @Test
    public void reportWritesLogFileAndOffersItByMail() throws Exception {
        ItemListActivity activity = Robolectric.setupActivity(ItemListActivity.class);
        ListLoad.await((ListView) activity.findViewById(android.R.id.list));

        new DebugReporter(activity, "key").startGathering();
        assertEquals("Gathering logs...", ShadowToast.getTextOfLatestToast());
        // Polls up to 300 times at 100 ms, at most about 30 seconds, and idles the main looper
        // each time so that posted work can run. peek leaves the started intent queued for
        // getNextStartedActivity below.
        for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        File log = new File(activity.getFilesDir(), "logs/logs.txt");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("DiskInfo 1.0"));
        assertTrue(text, text.contains("\npartitions\n") && text.contains(" vda\n"));
        // The mounts section has to contain the exact text that ShareTextBuilder builds from the
        // current App items.
        assertTrue(text, text.contains("\nmounts\n") && text.contains(new ShareTextBuilder(App.getItems()).buildText()));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent in EXTRA_INTENT, and the attachment is the first URI
        // in its EXTRA_STREAM list.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> stream = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        Uri uri = stream.get(0);
        assertEquals("content", uri.getScheme());
        // The authority is taken from the string resource, so the URI belongs to the app's own
        // file provider.
        assertEquals(activity.getString(R.string.log_file_provider_name), uri.getAuthority());
        assertEquals("/logs/logs.txt", uri.getPath());
    }
}
