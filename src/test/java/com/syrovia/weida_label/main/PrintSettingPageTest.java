/*
 * Tests the print page reached from the editor. openPrintPage connects a printer, adds a text
 * element "HELLO" and opens the page. typeCopies and step work on list rows by climbing from a
 * row's label to the view whose parent is the AdapterView. Each printed page becomes a file in
 * pages, so prints are detected by the file count rising. The dzprinter.fail system property makes
 * the printer fail, and printerWorks clears it after every test.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.ResourceUtils;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.base.MyListViewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import app.attr.StringResources;

@Config(qualifiers = "w360dp-h2000dp")
public class PrintSettingPageTest extends AppTest {

    /**
     * Runs after each test so a failure set by printerFailureIsReported does not reach later tests
     * in the same JVM.
     */
    @After
    public void printerWorks() {
        System.clearProperty("dzprinter.fail");
    }

    /** The editor with a text element, a connected printer and the print page open. */
    static Activity openPrintPage(MainActivity main) {
        // Connecting first makes Print open the print page; without a printer it opens the printer
        // choice instead, as copiesLimitsAndPrintWithoutPrinter checks.
        connectPrinter(main, "XX-125867891");
        clickText(main, "Text");
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edittext_view)).setText("HELLO");
        click(input.findViewById(R.id.confirm_view));
        clickText(main, "Print");
        return next(main, MyListViewActivity.class);
    }

    /** Types the copies on the print page; returns the copies it then shows. */
    static String typeCopies(Activity page, String text) {
        View row = findText(page.getWindow().getDecorView(), "Copies");
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        click(row.findViewById(R.id.listitem_value));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findEdit(dialog).setText(text);
        click(findText(dialog, "Confirm"));
        // The row is looked up again after the dialog closes, so the value is read from the view
        // the list shows at that point.
        row = findText(page.getWindow().getDecorView(), "Copies");
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        return ((android.widget.TextView) row.findViewById(R.id.listitem_value)).getText().toString();
    }

    /** Presses + (1), - (0) or nothing (-1) on the stepper of the row with the name; returns the value the row shows. */
    static String step(Activity page, String name, int button) {
        View row = findText(page.getWindow().getDecorView(), name);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        // A button of -1 skips the click, so the row's current value can be read unchanged.
        if (button >= 0) click(((com.syrovia.view.ios.IOSStepperView) row.findViewById(R.id.listitem_stepper)).getSegmentView(button));
        return ((android.widget.TextView) row.findViewById(R.id.listitem_value)).getText().toString();
    }

    /**
     * The same depth-first search as editText in NetDataSettingsActivityTest: the first EditText
     * under root, or null.
     */
    static EditText findEdit(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Two copies typed on the print page come out of the printer as two pages that show the label, with the
     * darkness and speed stepped on the page; the page starts at the level the label keeps.
     */
    @Test
    public void printsCopiesOfTheLabel() throws Exception {
        MainActivity main = openMain();
        Activity page = openPrintPage(main);
        typeCopies(page, "2");
        // Trace: minus from the start shows "Printer default", plus gives 1, two more pluses give
        // 3, and the minus below brings it back to 2.
        assertEquals("Printer default", step(page, "Darkness", 0));
        assertEquals("1", step(page, "Darkness", 1));
        step(page, "Darkness", 1);
        step(page, "Darkness", 1);
        assertEquals("2", step(page, "Darkness", 0));
        assertEquals("1", step(page, "Speed", 1));
        // Counts the page files that already exist, so only pages from this print are counted
        // below.
        int before = pages.list().length;
        click(page.findViewById(R.id.btn_search_View));
        // Two copies must add exactly two files, and the latest toast must be the success text.
        waitUntil(() -> pages.list().length == before + 2 && ResourceUtils.getString(StringResources.wdvc_title_print_state_success)
                .equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));

        Bitmap label = main.labelView.getDrawBitmap(BaseControl.DrawResult.Print, 0);
        String[] names = pages.list();
        Arrays.sort(names);
        // The last name after sorting is the file checked here and decoded below; with darkness
        // shown as 2 and speed as 1, its name ends in d1 and s0.
        assertTrue(names[names.length - 1], names[names.length - 1].endsWith("-d1-s0.png"));
        clickText(main, "Print");
        // Reopening Print still shows darkness 2, so the stepped level is kept with the label and
        // is where the page starts.
        assertEquals("2", step(next(main, MyListViewActivity.class), "Darkness", -1));
        Bitmap printed = BitmapFactory.decodeStream(new FileInputStream(new File(pages, names[names.length - 1])));
        assertEquals(label.getWidth(), printed.getWidth());
        assertEquals(label.getHeight(), printed.getHeight());
        int black = 0;
        for (int y = 0; y < label.getHeight(); y++) {
            for (int x = 0; x < label.getWidth(); x++) {
                int c = label.getPixel(x, y);
                // A pixel is dark when alpha is at least 128 and its weighted luminance
                // R·299+G·587+B·114 is below 128000; for example black gives 0 and is dark, while
                // grey (128,128,128) gives exactly 128000 and is light.
                boolean dark = Color.alpha(c) >= 128 && Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114 < 128000;
                // Each printed pixel must be pure black exactly where the label pixel is dark, so
                // any shift or scaling fails.
                assertEquals(dark, printed.getPixel(x, y) == Color.BLACK);
                if (dark) black++;
            }
        }
        // More than 50 black pixels shows the text was printed, not only a blank label.
        assertTrue("the label's text is printed", black > 50);
    }

    /** A printer out of paper fails the page; the progress dialog says so and nothing is printed. */
    @Test
    public void printerFailureIsReported() {
        MainActivity main = openMain();
        Activity page = openPrintPage(main);
        // The property is set after the page is open; printerWorks clears it when the test ends.
        System.setProperty("dzprinter.fail", "No_Paper");
        int before = pages.list().length;
        click(page.findViewById(R.id.btn_search_View));
        String message = ResourceUtils.getString(StringResources.DzDataController_message_print_failed_no_paper);
        // Polls until a dialog exists and one of its TextViews contains the no-paper message.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && findTextContaining(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message));
        // The failed print must add no page file.
        assertEquals(before, pages.list().length);
    }

    /**
     * Depth-first; returns true as soon as any TextView under root contains the text, and false if
     * none does.
     */
    static boolean findTextContaining(View root, String text) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (findTextContaining(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Copies stay within 1..500 whatever is typed; with no printer connected, Print opens the printer choice. */
    @Test
    public void copiesLimitsAndPrintWithoutPrinter() {
        MainActivity main = openMain();
        // With the printer disconnected, the page's print button leads to the printer choice
        // instead of printing.
        com.syrovia.printer.PrinterConfig.getInstance().disconnect();
        clickText(main, "Print");
        Activity page = next(main, MyListViewActivity.class);
        // Typed values are clamped: 0 shows as 1, 999 as 500, and the non-number "many" as 1.
        assertEquals("1", typeCopies(page, "0"));
        assertEquals("500", typeCopies(page, "999"));
        assertEquals("1", typeCopies(page, "many"));
        click(page.findViewById(R.id.btn_search_View));
        // The print tap with no printer must start a DzListViewActivity, the printer choice.
        next(page, com.syrovia.view.DzListViewActivity.class);
    }
}
