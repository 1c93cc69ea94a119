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

    /** Clicks the view under root showing the text, or its nearest parent that takes clicks (a list row). */
    protected static void clickItem(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            view = scrollTo(root, text);
        }
        assertNotNull("no view shows \"" + text + "\"", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Scrolls the lists under root until a row shows the text; returns that view or null. */
    private static View scrollTo(View root, String text) {
        if (root instanceof android.widget.ListView) {
            android.widget.ListView list = (android.widget.ListView) root;
            for (int i = 0; i < list.getCount(); i++) {
                list.setSelection(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                View found = findText(list, text);
                if (found != null) return found;
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = scrollTo(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the last shown view under root with the text: the one on top when a sheet over a screen repeats a word. */
    protected static void clickLast(View root, String text) {
        View last = lastText(root, text);
        assertNotNull("no view shows \"" + text + "\"", last);
        click(last);
    }

    private static View lastText(View root, String text) {
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                View found = lastText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown() ? root : null;
    }

    /** The shown views of a type under root, in drawing order. */
    protected static <T extends View> java.util.List<T> views(View root, Class<T> type, java.util.List<T> into) {
        if (type.isInstance(root) && root.isShown()) into.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), type, into);
        }
        return into;
    }
}
