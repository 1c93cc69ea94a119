/*
 * Exercises the editor's printer-list dialog. openDialog opens it from the editor and returns its
 * window, which the test uses first to connect the bonded printer and then, opened again, to walk
 * into More, the printer's details and its debug page. Only the printer link, read through
 * DzPrinterManager, carries over between the two openings.
 */
package com.syrovia.viewcontroller.view;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A very tall screen lets the dialog's lists build rows for more entries, so findText, which walks
 * only existing views, reaches them without scrolling.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class PrinterListDialogTest extends AppTest {

    static View openDialog(MainActivity main) {
        clickText(main, "Printer list");
        // Moving the looper clock 500 ms runs the dialog's posted and delayed work, so the dialog
        // read next is the one just opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * The editor's printer dialog lists the bonded printer and a tap connects it; opened again, "More"
     * shows the connected printer's details and from there its debug info.
     */
    @Test
    public void listDetailsAndDebugInfo() {
        MainActivity main = openMain();
        // Drops a link an earlier test may have left, so the row tap makes a fresh connection.
        PrinterConfig.getInstance().disconnect();
        bondPrinter("XX-125867891", "00:11:22:33:44:55");
        clickRow(openDialog(main), "XX-125867891");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The connection completes through background work; waitUntil idles and polls until the
        // state turns Connected.
        waitUntil(() -> DzPrinterManager.getCurrPrinterState() == IDzPrinter.PrinterState.Connected);

        // Reopened after connecting, the dialog shows the connected printer; More and the debug
        // row change content inside this same window, so its decor view is reused for the later
        // lookups.
        View dialog = openDialog(main);
        click(findText(dialog, "More"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(findText(dialog, "203 DPI"));
        clickRow(dialog, "调试信息（1级作弊）");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(findText(dialog, "MCU ID"));
    }
}
