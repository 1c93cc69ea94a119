package com.syrovia.cloud.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;


public class DzCheckUpdateTest extends AppTest {

    /** J62: a newer release on the update server is offered; "download" fetches the package and opens it. */
    @Test
    public void newerReleaseIsDownloadedAndOpened() throws Exception {
        server.setRelease("Label", 999999, "9.9", "fixes");
        server.putFile("update/Label.apk", "apk".getBytes());
        MainActivity main = openMain();
        new DzCheckUpdate().check(main);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        waitUntil(() -> String.valueOf(shadowOf(dialog).getMessage()).contains("9.9"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().toString().endsWith(".apk"));
    }
}
