/*
 * Tests scanning by feeding the camera a QR code. cameraSees renders text into a 200 x 200 PNG and
 * publishes its path through the camera.picture system property, and cameraOff clears it after
 * each test so no picture carries into the next. Each test sets up the server, scans, then waits
 * for the effect: a printer connection, approval of a scan login, a downloaded and opened
 * template, or the waiting dialog closing for a missing template.
 */
package com.syrovia.cloud.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.view.ResourceUtils;

import app.res2.ResourceIds;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.syrovia.cloud.label.OpenedLabels;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.weida_label.R;

import org.robolectric.shadows.ShadowDialog;

import paths.AppPaths;

import java.io.File;
import java.nio.file.Files;
import java.io.FileOutputStream;

public class ScanMangerTest extends AppTest {

    /** What the camera sees: a QR code holding the text. */
    static void cameraSees(String text) throws Exception {
        // The matrix is requested at the bitmap's own size, so each pixel takes exactly one matrix
        // entry.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Set entries become opaque black and the rest opaque white, giving the decoder
                // full contrast.
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = File.createTempFile("camera", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoder reads exactly the pixels drawn; the quality value
            // has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("camera.picture", file.getPath());
    }

    @After
    public void cameraOff() {
        System.clearProperty("camera.picture");
    }

    /** Scanning the QR code on a printer connects to that printer. */
    @Test
    public void printerCodeConnects() throws Exception {
        MainActivity main = openMain();
        // Disconnecting first makes sure that a Connected state seen below follows the scan.
        PrinterConfig.getInstance().disconnect();
        // The printer is bonded under the same name the QR code holds, so the scan can find it
        // among bonded devices.
        bondPrinter("XX-125867891", "00:11:22:33:44:55");
        cameraSees("XX-125867891");
        clickText(main, "Scan");
        waitUntil(() -> DzPrinterManager.getCurrPrinterState() == IDzPrinter.PrinterState.Connected);
        assertEquals("XX-125867891", DzPrinterManager.getCurrPrinter().mDeviceName);
    }

    /** Scanning another client's login code while logged in approves that login for this account. */
    @Test
    public void loginCodeApproved() throws Exception {
        server.addFactory("ScanFactory", "fpw", 0);
        server.addUser("ScanFactory", "scanner", "upw", "mpw", 0);
        MainActivity main = openMain();
        LoginManager.login("ScanFactory", "scanner", "upw");
        // Login finishes asynchronously, and the scan needs a login ID to approve with.
        waitUntil(() -> LoginManager.getLoginID() != null);
        // Creates a pending login on the server; the code below carries its ID as slID.
        String slID = server.newScanLogin();
        cameraSees("http://127.0.0.1:3643/sl?app=" + ResourceUtils.getString(ResourceIds.app_no) + "&slID=" + slID);
        clickText(main, "Scan");
        // Passes once the server records this account's login ID as the one that approved slID.
        waitUntil(() -> LoginManager.getLoginID().equals(server.scanLoginBy(slID)));
    }

    /** Scanning a template code downloads the template group's label; Download puts it among the labels, opened. */
    @Test
    public void templateCodeDownloads() throws Exception {
        server.addFactory("TplFactory", "tpw", 0);
        MainActivity main = openMain();
        LabelControl label = ((LabelView) main.findViewById(R.id.label_view)).getLabelControl();
        label.setLabelName("Scanned tag");
        // The template body is the editor's current label saved under the new name and read back
        // as UTF-8 text.
        File made = File.createTempFile("made", ".wdfx");
        assertTrue(label.saveAs(made.getPath(), false));
        String id = server.addTemplate("TplFactory", "Scanned tag", new String(Files.readAllBytes(made.toPath()), "UTF-8"));
        // Group G47 links the global ID in the scanned code to the template ID the server
        // assigned.
        server.putItem("group", new JSONObject().fluentPut("globalID", "G47").fluentPut("templateID", id).fluentPut("name", "Scanned tag"));
        cameraSees("http://127.0.0.1:3643/t?app=" + ResourceUtils.getString(ResourceIds.app_no) + "&globalID=G47");
        clickText(main, "Scan");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Download") != null);
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Download"));
        // The downloaded file is named after the template ID, inside the label directory.
        File got = new File(AppPaths.labelDir + id + ".wdfx");
        assertTrue(got.isFile());
        assertEquals(got.getPath(), OpenedLabels.getOpenedLabels().get(0).getFilePath());
    }

    /** A template code naming a template the cloud no longer has closes the waiting dialog. */
    @Test
    public void missingTemplateEndsWaiting() throws Exception {
        // The group points to a template ID that was never added to the server.
        server.putItem("group", new JSONObject().fluentPut("globalID", "G48").fluentPut("templateID", "0F0F0F0F-0000-0000-0000-000000000000").fluentPut("name", "Gone"));
        MainActivity main = openMain();
        cameraSees("http://127.0.0.1:3643/t?app=" + ResourceUtils.getString(ResourceIds.app_no) + "&globalID=G48");
        clickText(main, "Scan");
        // Requires that a progress dialog was shown and that none is still showing, so the test
        // cannot pass if no waiting dialog ever appeared.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog)
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }
}
