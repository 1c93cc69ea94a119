package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

public class AboutUsActivityTest extends AppTest {

    /** About shows icon, name, version and copyright, and its site, e-mail and phone rows open the browser, mail and dialer. */
    @Test
    public void aboutShowsAppAndContacts() throws Exception {
        SettingActivity settings = SettingActivityTest.openSettings();
        clickItem(settings.getWindow().getDecorView(), "About us");
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        assertEquals("About us", about.getTitle().toString());
        ImageView icon = about.findViewById(R.id.appIcon);
        // The shadow reports the resource the drawable was built from, so icons are compared by
        // resource id, not by pixels.
        assertEquals(R.drawable.app_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Label", ((TextView) about.findViewById(R.id.appName)).getText().toString());
        assertEquals("Label Version 1.0\nCopyright " + Calendar.getInstance().get(Calendar.YEAR),
                ((TextView) about.findViewById(R.id.app_version)).getText().toString());

        tapText(about, "http://127.0.0.1:3643/about");
        // getNextStartedActivity removes the intent it returns, so each later read sees only the
        // intent from the next tap.
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // Actually opens the intent's URL, so something must be serving that page while the test
        // runs.
        try (InputStream in = new URL(site.getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("About"));
        }
        tapText(about, "support@example.com");
        assertEquals("mailto:support@example.com", shadowOf(about).getNextStartedActivity().getDataString());

        // The phone row is below the fold: scroll to it, tap it, pick the number in the sheet, then confirm the call.
        ListView list = about.findViewById(R.id.list_about_us);
        // Selecting the last row makes the ListView create the phone row's view; idling 100 ms
        // lets that scroll and layout finish.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tapText(about, "0000000000");
        // The number is now shown both in the row and in the sheet; lastText returns the sheet's
        // copy, which comes later in the tree.
        click(lastText(about.getWindow().getDecorView(), "0000000000"));
        click(lastText(about.getWindow().getDecorView(), "Call"));
        assertEquals("tel:0000000000", shadowOf(about).getNextStartedActivity().getDataString());
    }

    /**
     * A later match in depth-first order replaces an earlier one, and null means no match. Hidden
     * views are skipped through isShown, and contentEquals compares the characters whatever the
     * CharSequence type.
     */
    private static View lastText(View root, String text) {
        View found = root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown() ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View inner = lastText(((ViewGroup) root).getChildAt(i), text);
                if (inner != null) found = inner;
            }
        }
        return found;
    }
}
