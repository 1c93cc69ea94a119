package com.syrovia.weida_label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.common.CommonViewIds;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import cloudserver.CloudServer;

/**
 * Runs the app as a user does, under Robolectric: the manifest's application starts, screens open from the
 * ones before them. The cloud stand-in server listens at the app's cloud_url (127.0.0.1:3643) and the printer
 * stand-in writes printed pages into {@link #pages}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static CloudServer server;
    protected static File pages;

    @BeforeClass
    public static void startStandIns() throws Exception {
        if (server == null) {
            server = new CloudServer(Files.createTempDirectory("cloud").toFile(), 3643).start();
            pages = Files.createTempDirectory("pages").toFile();
            System.setProperty("dzprinter.pages", pages.getPath());
        }
    }

    /** Opens an activity and shows it. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Opens the editor behind the splash's genuine check, agreeing to the first-start agreement. */
    protected static MainActivity openMain() {
        MainActivity main = open(MainActivity.class, null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            click(agreement.getWindow().findViewById(CommonViewIds.tv_agree));
        }
        return main;
    }

    /** Opens the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and background work run until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** The first shown view under root whose text is the given text. */
    protected static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows \"" + text + "\"", view);
        click(view);
    }

    /** Clicks the nearest view around the shown text that listens to clicks, e.g. the list row showing it. */
    protected static void clickAround(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view shows \"" + text + "\"", view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        click(view);
    }
}
