/*
 * Runs the app once under Robolectric with native graphics, feeding it the host's real memory
 * figures. It then prints each loaded row's text and renders the window to a PNG. Memory comes
 * from /proc/meminfo and reaches the app through the shadowed ActivityManager before the activity
 * starts. ListLoad waits for the list, texts flattens each row's views, and the decor view is
 * measured, laid out and drawn by hand at 480 by 800.
 */
package me.belvaro.diskinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import me.belvaro.diskinfo.pro.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: the launcher activity, the loaded list printed row by row, and a
 * screenshot in target/launch.png. Run it with the README's start command; the test suite does not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // The host's device reports this machine's memory, as a phone's ActivityManager would.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            String[] f = line.split("\\s+");
            // meminfo reports kB: "MemTotal:  16384000 kB" splits into "MemTotal:", "16384000",
            // "kB" and becomes 16384000 × 1024 bytes. Lines with other keys are ignored.
            if (f[0].equals("MemTotal:")) memory.totalMem = Long.parseLong(f[1]) * 1024;
            if (f[0].equals("MemAvailable:")) memory.availMem = Long.parseLong(f[1]) * 1024;
        }
        // The memory info is set before setupActivity so that the load started by the activity
        // reads these figures.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        ItemListActivity activity = Robolectric.setupActivity(ItemListActivity.class);
        ListView list = activity.findViewById(android.R.id.list);
        ListLoad.await(list);
        ListAdapter adapter = list.getAdapter();
        // The null check lets the printout pass quietly if no adapter was delivered within
        // ListLoad's wait.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            System.out.println(texts(adapter.getView(i, null, list)).trim());
        }
        View root = activity.getWindow().getDecorView();
        // The decor view is not in a real window, so it gets an exact 480 × 800 measure and layout
        // before drawing; otherwise it would have no size to draw into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        // try-with-resources closes the stream even if compress throws; FileOutputStream fails if
        // the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Collects the text of every TextView under a view, depth first, each followed by a space;
     * views with no text, such as progress bars, add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
