/*
 * Drives the genuine-printer check from the editor's printer list as a user would. Bluetooth
 * permissions are granted, the list page opens from the editor, the no-printer entry leads to a
 * form whose last two text fields take a model and a serial, and the test waits until the
 * wrong-printer answer is shown.
 */
package com.syrovia.viewcontroller.view;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.syrovia.view.DzListViewActivity;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.attr.StringResources;

public class PrinterActivityGenuineTest extends AppTest {

    /** Model + serial (a name the app accepts) of a printer the server does not know gets the "could not be verified" answer. */
    @Test
    public void unknownPrinterIsReportedNotGenuine() {
        MainActivity main = openMain();
        String[] bluetooth = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH};
        shadowOf((Application) main.getApplicationContext()).grantPermissions(bluetooth);
        // PermissionHelper also asks PermissionChecker with the uid in the pid place.
        shadowOf((Application) main.getApplicationContext()).grantPermissions(android.os.Process.myUid(), android.os.Process.myUid(), bluetooth);
        main.onPrintersClick(null);
        DzListViewActivity printers = next(main, DzListViewActivity.class);
        View root = printers.getWindow().getDecorView();
        // clickItem scrolls the page's lists when the text is not yet shown, then climbs to the
        // nearest ancestor with a click listener.
        clickItem(root, printers.getString(StringResources.dzp_printer_genuine_no_printer));
        List<EditText> inputs = views(root, EditText.class, new ArrayList<>());
        // The fields are taken from the end of the shown EditText list, which is in drawing order,
        // so fields of the page beneath the form come earlier and are skipped.
        inputs.get(inputs.size() - 2).setText("XX");
        inputs.get(inputs.size() - 1).setText("12546788");
        // clickLast picks the topmost Confirm, because the form over the list page may repeat the
        // word.
        clickLast(root, printers.getString(StringResources.DzCommon_confirm));
        String wrong = printers.getString(StringResources.dzp_printer_genuine_wrong_printer);
        // The answer arrives after background work, so waitUntil keeps idling the main looper
        // until the text shows, failing after 30 s.
        waitUntil(() -> findText(root, wrong) != null);
    }
}
