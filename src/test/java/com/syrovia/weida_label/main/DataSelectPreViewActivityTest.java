/*
 * Tests the screen for choosing rows of a label's spreadsheet data: picking rows by a scanned code
 * and by search, giving a row extra copies, single choice that updates the editor, and printing
 * every row when none is chosen. The static helpers are shared with the other test classes in this
 * package. openBoundLabel builds the data-bound label that every test starts from. connectPrinter
 * links a printer through Robolectric's Bluetooth shadows before printPages is called. shownText
 * identifies a printed page by redrawing the label with each candidate text and keeping the
 * closest match.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.cloud.print.DzPrinterInfo;
import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.base.MyListViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import app.resid.IdRes;
import scan.ScanLauncher;

public class DataSelectPreViewActivityTest extends AppTest {

    /**
     * Enables the shadow adapter and makes a bonded shadow device with the same name and address
     * later given to DzPrinterManager. It then blocks until the manager stops reporting the
     * printer as disconnected, so any print that follows has a printer to send pages to.
     */
    static void connectPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("XX-12556789");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        DzPrinterManager.setCurrPrinter(new DzPrinterInfo("XX-12556789", "00:11:22:33:44:55", 16), DzPrinterManager.DzConnectCause.Manual);
        waitUntil(() -> !DzPrinterManager.isCurrPrinterDisconnected());
    }

    /** The shown view with the id in the list row whose name is the text. */
    static View rowChild(Activity activity, String text, int id) {
        // Starts at the view showing the text and walks up its parents until one contains a view
        // with the id. The text must be on screen and the id must sit in the same row, or the walk
        // runs off the top of the tree.
        View view = findText(activity.getWindow().getDecorView(), text);
        while (view.findViewById(id) == null) view = (View) view.getParent();
        return view.findViewById(id);
    }

    /** A label with a text element bound to column 1 of the file; the editor shows it. */
    static MainActivity openBoundLabel(File file) {
        MainActivity main = openMain();
        LabelControl label = main.labelView.getLabelControl();
        label.setDataFile(file.getPath(), "1");
        // The element reads column 1, headed "Name", which is the header the callers write as the
        // first cell of their data.
        ContentControl text = (ContentControl) label.createControl("Text");
        text.setContentType(ContentControl.ContentType.Excel);
        text.setDataColumn(1);
        text.setDataColumnName("Name");
        label.addChild(text);
        // Redraws the texts so the editor shows the bound value before the caller goes on.
        main.refreshTexts();
        return main;
    }

    /** Which of the texts a printed page shows: the one that, typed into the element, prints closest to it. */
    static String shownText(File page, LabelControl label, ContentControl text, String... texts) throws Exception {
        byte[] png = Files.readAllBytes(page.toPath());
        Bitmap printed = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The type is saved and switched to Fixed so that setContent alone decides what is drawn;
        // it is restored before returning.
        ContentControl.ContentType type = text.getContentType();
        text.setContentType(ContentControl.ContentType.Fixed);
        String best = null;
        // Starting at Long.MAX_VALUE means the first candidate is always taken; with no candidates
        // the result is null.
        long least = Long.MAX_VALUE;
        for (String each : texts) {
            text.setContent(each);
            // Each candidate is drawn as print page 0 of the whole label and compared with the
            // printed PNG over their common area only.
            Bitmap typed = LabelView.createBitmap(label, BaseControl.DrawResult.Print, 0);
            long differ = 0;
            for (int y = 0; y < Math.min(typed.getHeight(), printed.getHeight()); y++) {
                for (int x = 0; x < Math.min(typed.getWidth(), printed.getWidth()); x++) {
                    // A pixel counts as a difference when exactly one of the two images is dark
                    // there (red below 128). For example, mismatch counts of 40 for Apple, 300 for
                    // Pear and 500 for Plum make Apple the answer.
                    if ((Color.red(typed.getPixel(x, y)) < 128) != (Color.red(printed.getPixel(x, y)) < 128)) differ++;
                }
            }
            // The comparison is strict, so on a tie the earlier candidate wins.
            if (differ < least) {
                least = differ;
                best = each;
            }
        }
        text.setContentType(type);
        return best;
    }

    /** Writes a picture of a QR code for the camera stand-in to "take". */
    static void pointCameraAt(String content) throws Exception {
        // The 200 by 200 QR matrix is copied pixel by pixel into black and white.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        File file = File.createTempFile("camera", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The PNG's path is published through ScanLauncher.PICTURE_PROPERTY; callers set it just
        // before tapping the scan option.
        System.setProperty(ScanLauncher.PICTURE_PROPERTY, file.getPath());
    }

    /** The user allows the permissions the activity asks for. */
    static void grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            // A new int array holds only zeros, the value of PackageManager.PERMISSION_GRANTED, so
            // every requested permission comes back granted. When nothing was requested, no
            // callback runs.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            idle();
        }
    }

    static void clickRow(RecyclerView rows, int position) {
        // The row must already be laid out, or findViewHolderForAdapterPosition returns null.
        click(rows.findViewHolderForAdapterPosition(position).itemView.findViewById(IdRes.data_item_view));
    }

    /**
     * On the print page, "different copies per label" opens the row list; Plum is found by scanning
     * its code, Apple by typing in the search box; Plum gets 2 copies; the printer gets Apple once, Plum twice.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void chosenRowsPrintWithTheirCopies() throws Exception {
        // The test runs on a tall screen (h1600dp), so the later rows are laid out and can be
        // clicked.
        File file = DataListActivityTest.writeXls("rows.xls", new String[]{"Name", "Apple", "Pear", "Plum"});
        MainActivity main = openBoundLabel(file);
        // Grants the Bluetooth and location permissions up front so printing does not stop to ask
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        clickText(main, "Print");
        MyListViewActivity print = next(main, MyListViewActivity.class);
        click(rowChild(print, "Different copies per label", com.syrovia.view.IdRes.listitem_switch));

        DataSelectPreViewActivity select = next(print, DataSelectPreViewActivity.class);
        RecyclerView rows = select.findViewById(IdRes.recycler_view);
        // There are four items for the four cells written. After the scan filters to Plum, two
        // items remain, and the match sits at position 1.
        assertEquals(4, rows.getAdapter().getItemCount());
        pointCameraAt("Plum");
        click(select.findViewById(IdRes.option_scan));
        // The scan asks for a permission; granting it lets the scan run and filter the list.
        grantAsked(select);
        assertEquals(2, rows.getAdapter().getItemCount());
        clickRow(rows, 1);
        ((EditText) select.findViewById(IdRes.edit_search)).setText("App");
        idle();
        assertEquals(2, rows.getAdapter().getItemCount());
        clickRow(rows, 1);
        click(select.findViewById(IdRes.option_ok));

        DataSetPrintNumActivity copies = next(select, DataSetPrintNumActivity.class);
        RecyclerView counts = copies.findViewById(IdRes.recycler_view);
        // The two chosen rows follow another item at position 0, in data order. Position 2 is
        // Plum, and one tap on plus raises it to 2 copies, so three pages print: Apple, Plum,
        // Plum.
        assertEquals(3, counts.getAdapter().getItemCount());
        click(counts.findViewHolderForAdapterPosition(2).itemView.findViewById(IdRes.img_add));
        clickText(copies, "Confirm");

        connectPrinter();
        List<String> printed = printPages(print.findViewById(IdRes.btn_search_View), 3);
        LabelControl label = main.labelView.getLabelControl();
        ContentControl text = (ContentControl) label.getChildControls().getList().get(0);
        String[] expected = {"Apple", "Plum", "Plum"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], shownText(new File(pages, printed.get(i)), label, text, "Apple", "Pear", "Plum"));
        }
    }

    /** Single choice: "Data row" lists the rows of the label's data; the row tapped is the one the editor shows. */
    @Test
    public void chosenRowShownInEditor() throws Exception {
        File file = DataListActivityTest.writeXls("one.xls", new String[]{"Name", "Apple", "Pear", "Plum"});
        MainActivity main = openBoundLabel(file);
        clickText(main, "Data row");
        DataSelectPreViewActivity select = next(main, DataSelectPreViewActivity.class);
        // Position 2 is Pear, counting from the header cell at position 0. In single-choice mode
        // the tap alone closes the screen.
        clickRow((RecyclerView) select.findViewById(IdRes.recycler_view), 2);
        assertTrue(select.isFinishing());
        ContentControl text = (ContentControl) main.labelView.getLabelControl().getChildControls().getList().get(0);
        assertEquals("Pear", text.getContentValue());
    }

    /** Printing a data-bound label without choosing rows prints every row from the current page on. */
    @Test
    public void allRowsPrintFromTheCurrentPage() throws Exception {
        File file = DataListActivityTest.writeXls("all.xls", new String[]{"Name", "Apple", "Pear", "Plum"});
        MainActivity main = openBoundLabel(file);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        clickText(main, "Print");
        MyListViewActivity print = next(main, MyListViewActivity.class);
        connectPrinter();
        List<String> printed = printPages(print.findViewById(IdRes.btn_search_View), 3);
        File last = new File(pages, printed.get(2));
        // Waits until the last page decodes, since its file may still be incomplete when its name
        // is returned.
        waitUntil(() -> BitmapFactory.decodeFile(last.getPath()) != null);
        LabelControl label = main.labelView.getLabelControl();
        ContentControl text = (ContentControl) label.getChildControls().getList().get(0);
        // With no rows chosen, all three rows print in order, so the third page shows Plum.
        assertEquals("Plum", shownText(new File(pages, printed.get(2)), label, text, "Apple", "Pear", "Plum"));
    }
}
