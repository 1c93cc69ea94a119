package com.syrovia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.syrovia.common.CommonViewIds;
import com.syrovia.common.DzApplication;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class AgreementDialogTest extends AppTest {

    /**
     * The first start asks for the agreement (its links show the pages); Cancel reports firstStartFailed (the splash, which alone
     * listens for it, then quits) and asks again next time; Agree is remembered and reports firstStartDone.
     */
    @Test
    public void firstStartAsksUntilAgreed() {
        List<Integer> reports = new ArrayList<>();
        DzApplication.startDispatcher.register(new Handler(Looper.getMainLooper(), m -> reports.add(m.what)));

        open(MainActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Its privacy link shows the policy from the cloud stand-in in a web dialog, closed by its own button.
        click(dialog.getWindow().findViewById(CommonViewIds.tv_privacy));
        Dialog web = ShadowDialog.getLatestDialog();
        WebView webView = web.getWindow().findViewById(CommonViewIds.webview);
        assertEquals("http://127.0.0.1:3643/agreement/privacy.html", shadowOf(webView).getLastLoadedUrl());
        click(web.getWindow().findViewById(CommonViewIds.tv_agree));
        assertFalse(web.isShowing());
        assertTrue(dialog.isShowing());
        click(dialog.getWindow().findViewById(CommonViewIds.tv_cancel));
        assertFalse(dialog.isShowing());
        assertEquals(List.of(DzApplication.firstStartFailed), reports);

        open(MainActivity.class, null);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getWindow().findViewById(CommonViewIds.tv_agree));
        assertFalse(dialog.isShowing());
        assertEquals(List.of(DzApplication.firstStartFailed, DzApplication.firstStartDone), reports);

        ShadowDialog.reset();
        open(MainActivity.class, null);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(DzApplication.firstStartDone, (int) reports.get(2));
    }
}
