package com.syrovia.weida_label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovia.common.CommonViewIds;
import com.syrovia.common.PreferenceUtils;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cloudserver.CloudServer;
import paths.AppPaths;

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

    /** Lets the main looper and background work run until the condition holds (30 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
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

    /** Taps the text as a finger would: the click goes to the nearest view under it that handles clicks (a list row). */
    protected static void tapText(Activity activity, String text) {
        idle();
        tapText(activity.getWindow().getDecorView(), text);
    }

    /**
     * PreferenceUtils keeps the first application's settings for the whole JVM (one process on a device); Robolectric
     * makes a new application per test, so drop it after each test: the next one starts as a fresh install.
     */
    @After
    public void forgetSettings() throws Exception {
        Field instance = PreferenceUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Clicks the shown view with the text, or its nearest ancestor that takes clicks. */
    protected static void tapText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view shows \"" + text + "\"", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        click(view);
    }

    /** Presses the print button and waits for the given number of new pages; returns their file names in print order. */
    protected static List<String> printPages(View button, int count) {
        List<String> before = Arrays.asList(pages.list());
        click(button);
        waitUntil(() -> pages.list().length == before.size() + count);
        List<String> printed = new ArrayList<>(Arrays.asList(pages.list()));
        printed.removeAll(before);
        Collections.sort(printed);
        return printed;
    }

    /** Types the text (null: keeps what it shows) into the first text field of the dialog shown last and presses its Confirm. */
    protected static void enterInDialog(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (text != null) firstOf(root, EditText.class).setText(text);
        tapText(root, "Confirm");
    }

    /** The first view of the type under root. */
    protected static <T extends View> T firstOf(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Scrolls the list until a row shows the title; returns that row. */
    protected static View row(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getLeft() + 720, list.getTop() + 400);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (findText(list.getChildAt(c), title) != null) return list.getChildAt(c);
            }
        }
        throw new AssertionError("no row \"" + title + "\"");
    }

    /** The number of dark pixels in the bitmap. */
    protected static int darkPixels(Bitmap bitmap) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                if (Color.alpha(p) > 128 && Color.red(p) + Color.green(p) + Color.blue(p) < 384) n++;
            }
        }
        return n;
    }

    /** Decodes the barcode or 2-D code the bitmap shows (zxing), with a white margin around it as its quiet zone. */
    protected static Result decode(Bitmap printed) throws NotFoundException {
        Bitmap bitmap = Bitmap.createBitmap(printed.getWidth() + 40, printed.getHeight() + 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new Canvas(bitmap).drawBitmap(printed, 20, 20, null);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE); // the print holds nothing else
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        }
    }
    /** Presses the activity's button with the text (a property row may show the same text). */
    protected static void press(Activity activity, String text) {
        Button button = button(activity.getWindow().getDecorView(), text);
        assertNotNull("no button \"" + text + "\"", button);
        click(button);
    }

    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The app fixes its storage folders (AppPaths) once per process, here in the first test of the JVM, while
     * Robolectric gives every test a new external storage: each test gets the app's folders back, so that
     * files shared through the FileProvider lie under its roots.
     */
    @Before
    public void keepAppStorage() {
        int at = AppPaths.root.indexOf("/Android/data/");
        if (at > 0) ShadowEnvironment.setExternalStoragePublicDirectory(new File(AppPaths.root.substring(0, at)).toPath());
    }

    /**
     * Bluetooth and the location service on, their permissions granted, and one printer with the given name
     * bonded to the phone (the printer stand-in answers behind its socket).
     */
    protected static android.bluetooth.BluetoothDevice bondPrinter(String name, String address) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        android.bluetooth.BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(android.bluetooth.BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(java.util.Collections.singleton(device));
        return device;
    }

    /** Taps the row of a list that shows the given text. */
    protected static void clickRow(Activity activity, String text) {
        clickRow(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row of a list under root (a dialog's window, say) that shows the given text. */
    protected static void clickRow(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no row shows \"" + text + "\"", view);
        while (!(view.getParent() instanceof android.widget.AdapterView)) view = (View) view.getParent();
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        // as on a device: a row with its own click listener takes the tap, else the list reports an item click
        if (!view.hasOnClickListeners() || !view.performClick()) {
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        idle();
    }

    /** Connects the bonded printer through the editor's printer page, as a user picks it from the list. */
    protected static void connectPrinter(Activity main, String name) {
        com.syrovia.printer.PrinterConfig.getInstance().disconnect(); // a link an earlier test left
        bondPrinter(name, "00:11:22:33:44:55");
        clickText(main, "Printers");
        Activity page = next(main, com.syrovia.view.DzListViewActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        clickRow(page, name);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        waitUntil(page::isFinishing);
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
