/*
 * Two editor tests. One checks that the first back press keeps MainActivity open and the second
 * finishes it. The other has the camera see a text, scans it, chooses the QR code type in the
 * result dialog, and decodes the printed label to get that format and text back.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.weida_label.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.resid.IdRes;

public class MainActivityTest extends AppTest {

    /** Behind the genuine check the editor opens after the agreement; back twice leaves the app. */
    @Test
    public void editorOpensAndBackTwiceExits() {
        MainActivity main = openMain();
        assertTrue(main.labelView.isShown());
        // idle runs the pending main-looper work so the effect of each back press is visible
        // before the check.
        main.onBackPressed();
        idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        idle();
        assertTrue(main.isFinishing());
    }

    /** A scanned code's text, shown in the scan result dialog, is inserted as the type chosen there: a QR code. */
    @Test
    public void scannedTextInsertedAsChosenType() throws Exception {
        MainActivity main = openMain();
        // This must run before the scan is started so the camera yields that text.
        DataSelectPreViewActivityTest.pointCameraAt("HELLO-42");
        clickText(main, "Scan to insert");
        // After the camera permission is granted, the scan result dialog is the latest dialog
        // shown.
        DataSelectPreViewActivityTest.grantAsked(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("HELLO-42", ((TextView) dialog.findViewById(IdRes.shown_result_view)).getText().toString());
        click(dialog.findViewById(IdRes.textView_qrcode));
        click(dialog.findViewById(IdRes.confirm_view));
        // Decoding the Print rendering checks what the printer would get, not just the control's
        // stored data.
        Result printed = decode(LabelView.createBitmap(main.labelView.getLabelControl(), BaseControl.DrawResult.Print, 0));
        assertEquals(BarcodeFormat.QR_CODE, printed.getBarcodeFormat());
        assertEquals("HELLO-42", printed.getText());
    }
}
