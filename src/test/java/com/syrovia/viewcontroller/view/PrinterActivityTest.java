package com.syrovia.viewcontroller.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.EditText;

import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.printer.PrinterDevice;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.base.MyListViewActivity;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import app.attr.StringResources;

public class PrinterActivityTest extends AppTest {

    /**
     * With Bluetooth off the page asks to turn it on; then the search finds the bonded printer, can be
     * stopped and run again, a tap connects and closes the page, and the connected printer can be disconnected.
     */
    @Test
    public void searchConnectAndDisconnectBluetoothPrinter() {
        MainActivity main = openMain();
        PrinterConfig.getInstance().disconnect();
        bondPrinter("XX-125867891", "00:11:22:33:44:55");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        clickText(main, "Printers");
        DzListViewActivity page = next(main, DzListViewActivity.class);
        clickText(page, ResourceUtils.getString(StringResources.DzCommon_privacy_btn_open_bluetooth_function));
        Intent enable = shadowOf(page).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(page).receiveResult(enable, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        clickText(page, ResourceUtils.getString(StringResources.wdvc_printer_stop_discovery));
        clickText(page, ResourceUtils.getString(StringResources.DzCommon_printer_btn_search_again));
        clickRow(page, "XX-125867891");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil(page::isFinishing);
        assertEquals(IDzPrinter.PrinterState.Connected, DzPrinterManager.getCurrPrinterState());

        clickText(main, "Printers");
        page = next(main, DzListViewActivity.class);
        clickText(page, ResourceUtils.getString(StringResources.DzCommon_printer_disconnect));
        waitUntil(() -> DzPrinterManager.getCurrPrinterState() == IDzPrinter.PrinterState.Disconnected);
        assertTrue(findText(page.getWindow().getDecorView(), "XX-125867891") != null);
    }

    /**
     * Lets the app run until the condition holds (30 s at most), its clock keeping pace with the real one, as the
     * BLE link's timers pace its writes.
     */
    static void runUntil(BooleanSupplier condition) {
        long start = System.currentTimeMillis(), last = start;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", last - start < 30000);
            LockSupport.parkNanos(10_000_000);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }

    /**
     * Types a text label in the editor and prints it from its print page; the printer stand-in with the given name
     * stores the page, which must show the label.
     */
    public static void printText(MainActivity main, String printer) {
        clickText(main, "Text");
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edittext_view)).setText("HELLO");
        click(input.findViewById(R.id.confirm_view));
        clickText(main, "Print");
        Activity page = next(main, MyListViewActivity.class);
        click(page.findViewById(R.id.btn_search_View));
        String stored = printer + "-" + String.format("%03d", pages.list().length + 1) + "-";
        String success = ResourceUtils.getString(StringResources.wdvc_title_print_state_success);
        runUntil(() -> pages.list((dir, name) -> name.startsWith(stored)).length == 1 && success.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Bitmap printed = BitmapFactory.decodeFile(pages.listFiles((dir, name) -> name.startsWith(stored))[0].getPath());
        int dark = darkPixels(printed);
        assertTrue("the label's text is printed in black on white", dark > 50 && dark < printed.getWidth() * printed.getHeight() / 4);
    }

    /** BLE: a BLE printer that the search finds connects over GATT and prints the label. */
    @Test
    public void bleConnectsAndPrints() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        MainActivity main = openMain();
        PrinterConfig.getInstance().disconnect();
        bondPrinter("XX-145367891", "00:11:22:33:44:66");
        clickText(main, "Printers");
        DzListViewActivity page = next(main, DzListViewActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        clickRow(page, "XX-145367891");
        runUntil(page::isFinishing);
        assertEquals(IDzPrinter.PrinterState.Connected, DzPrinterManager.getCurrPrinterState());
        assertEquals(IDzPrinter.AddressType.BLE.value, DzPrinterManager.getCurrPrinter().mDeviceAddrType);
        printText(main, "XX-145367891");
    }

    /** The search finds the Wi-Fi printer on this machine; a tap connects it, and it prints the label. */
    @Test
    public void wifiPrinterIsFoundConnectedAndPrints() throws Exception {
        System.setProperty("dzprinter.wifi", "9100");
        PrinterDevice.serve("XX-125767892");
        MainActivity main = openMain();
        PrinterConfig.getInstance().disconnect();
        bondPrinter("XX-125867891", "00:11:22:33:44:55"); // Bluetooth on and allowed: the page searches
        clickText(main, "Printers");
        DzListViewActivity page = next(main, DzListViewActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitUntil(() -> findText(page.getWindow().getDecorView(), "XX-125767892") != null);
        clickRow(page, "XX-125767892");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil(page::isFinishing);
        assertEquals(IDzPrinter.AddressType.WiFi.value, DzPrinterManager.getCurrPrinter().mDeviceAddrType);
        printText(main, "XX-125767892");
    }
}
