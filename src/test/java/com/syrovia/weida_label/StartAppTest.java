/*
 * Launches an activity under Robolectric and saves what it shows, as a PNG of its window and an
 * indented text dump of its view tree under target/screens. The activity class and its string
 * extras come from system properties, with the splash as the default. start builds the intent,
 * drives the activity through its lifecycle only if it did not finish in onCreate, and runs
 * pending main-looper work. It then calls save, which lays out a window that has no size before
 * drawing it and hands the tree to the recursive dump.
 */
package com.syrovia.weida_label;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Starts the app as Android does (the manifest's application, then the launcher activity) and saves what it
 * shows under target/screens/: a PNG of the window and a text dump of the view tree.
 * <p>
 * {@code mvn test -Dtest=StartAppTest -Dapp.activity=com.syrovia.weida_label.main.SettingActivity -Dapp.extras=k=v,k2=v2}
 * opens that activity instead, behind the splash's genuine check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void start() throws Exception {
        // A fully qualified class name is expected here, and Class.forName below fails the test
        // with ClassNotFoundException for an unknown name.
        String name = System.getProperty("app.activity", "com.syrovia.weida_label.main.SplashActivity");
        Intent intent = new Intent();
        String extras = System.getProperty("app.extras", "");
        // An empty property splits into one empty piece with no '=', so no extras are added. For
        // example, "k=v,k2=v2" gives k→"v" and k2→"v2".
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pieces with no '=' and pieces with an empty key. The value keeps
            // everything after the first '=', so "a=b=c" gives a→"b=c"; every extra is a String.
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        Activity activity = controller.get();
        // As on Android, an activity that finishes in onCreate is neither started nor shown.
        if (!activity.isFinishing()) controller.start().postCreate(null).resume().visible();
        // Runs tasks posted to the main looper during the lifecycle calls, so the capture shows
        // their effect.
        ShadowLooper.idleMainLooper();
        save(activity, type.getSimpleName());
        System.out.println(type.getSimpleName() + (activity.isFinishing()
                ? " closed itself while starting (the splash does so at its genuine check)" : " is shown")
                + "; screen saved in target/screens/" + type.getSimpleName() + ".png");
        // The check is on the key's presence, so naming the splash explicitly also skips the
        // assertion.
        if (!System.getProperties().containsKey("app.activity")) {
            // The launcher ends at the genuine check, which stays in force: the splash closes itself.
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * Overwrites any earlier name.png and name.txt. If mkdirs fails, the FileOutputStream below
     * throws the IOException.
     */
    static void save(Activity activity, String name) throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        // A window that never became visible has zero size; it is then drawn at 720×1280.
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        // Measuring with EXACTLY specs forces the tree to fill the fallback size. This happens
        // only when the width is zero.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // UTF-8 keeps non-ASCII view text readable in the dump.
        try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            dump(root, "", out);
        }
    }

    /**
     * Writes depth-first in pre-order, one line per view: class name, #id, quoted text for
     * TextViews and a visibility mark. Each level of children is indented two more spaces.
     */
    private static void dump(View view, String indent, PrintWriter out) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws a RuntimeException for ids not defined in resources,
                // so those fall back to the number.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Visible views get no mark.
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        out.println(indent + view.getClass().getName() + id + text + shown);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
