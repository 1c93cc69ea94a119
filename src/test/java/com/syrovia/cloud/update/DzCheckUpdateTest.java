/*
 * Opens Settings, About us and Update twice against the server's release record. With version code
 * 1 the app reports that it is up to date. With code 999999 it offers 9.9, and the positive button
 * downloads the package and starts a VIEW activity for it.
 */
package com.syrovia.cloud.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.main.AboutUsActivity;
import com.syrovia.weida_label.main.MainActivity;
import com.syrovia.weida_label.main.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;


public class DzCheckUpdateTest extends AppTest {

    /**
     * Settings → About us → "Update" checks for updates: the release on the update server is this one ("You
     * have the latest version"); once a newer one is there, it is offered and "download" fetches the package and
     * opens it.
     */
    @Test
    public void checkFromAboutThenNewerReleaseIsDownloadedAndOpened() throws Exception {
        server.setRelease("Label", 1, "1.0", "");
        // The package the download fetches; its content doesn't matter, since only the intent that
        // opens it is checked.
        server.putFile("update/Label.apk", "apk".getBytes());
        MainActivity main = openMain();
        clickText(main, "Settings");
        SettingActivity settings = next(main, SettingActivity.class);
        clickItem(settings.getWindow().getDecorView(), "About us");
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        clickText(about, "Update");
        // The dialog is taken right after the click and its message is polled, since the check's
        // answer arrives asynchronously.
        AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        waitUntil(() -> "You have the latest version".equals(String.valueOf(shadowOf(latest).getMessage())));
        latest.dismiss();

        // A version code far above the installed one makes this release newer.
        server.setRelease("Label", 999999, "9.9", "fixes");
        clickText(about, "Update");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        waitUntil(() -> String.valueOf(shadowOf(dialog).getMessage()).contains("9.9"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download runs in the background, so the test waits until an activity has been
        // started before taking it.
        waitUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().toString().endsWith(".apk"));
    }
}
