/*
 * Opens Help from the main screen and checks three things: its WebView loads the help URL with
 * language=en, the server answers that URL with a page containing Help, and Refresh loads it
 * again.
 */
package com.syrovia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DzHelpActivityTest extends AppTest {

    /** Help loads dz_help_url with the app's language, which the stand-in serves; Refresh loads it again. */
    @Test
    public void helpPageLoadsWithLanguage() throws Exception {
        MainActivity main = openMain();
        clickText(main, "Help");
        DzHelpActivity help = next(main, DzHelpActivity.class);
        assertEquals("Help", help.getTitle().toString());
        WebView webView = help.findViewById(R.id.wv_agreement);
        String url = "http://127.0.0.1:3643/help?language=en";
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The page is fetched directly because the Robolectric WebView only records URLs and loads
        // nothing.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Help"));
        }
        // Loading another page first shows that Refresh sets the help URL again, rather than
        // leaving the old one in place.
        webView.loadUrl("about:blank");
        clickText(help, "Refresh");
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
