package com.syrovia.viewcontroller.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.Test;

import java.time.Duration;

import app.attr.StringResources;

public class PrinterActivityTest extends AppTest {

    /**
     * J37: with Bluetooth off the page asks to turn it on; then the search finds the bonded printer, can be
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
}
