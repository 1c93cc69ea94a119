/*
 * Checks the Shop page. Two shop items, in categories Shop and Introduction, each point at a PNG
 * the server serves. The test opens the page, waits until both rows show their pictures, then taps
 * each row and checks that the VIEW intent carries that item's shopURL. png builds the served
 * images, and picture finds the icon beside a row's text.
 */
package com.syrovia.cloud.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

public class ShopManagerTest extends AppTest {

    /**
     * Produces an 8 x 8 image of one colour as PNG bytes for the server to serve.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The picture shown in the row that shows the text. */
    private static ImageView picture(DzListViewActivity page, String text) {
        // findText gives the text view, whose parent is the row that holds the icon.
        View row = findText(page.getWindow().getDecorView(), text);
        assertNotNull("no row shows \"" + text + "\"", row);
        return ((View) row.getParent()).findViewById(R.id.listitem_icon_begin);
    }

    /** The editor's Shop page lists the cloud's shop and introduction entries, each with its picture; a tap opens the link. */
    @Test
    public void shopPageShowsEntriesWithPicturesAndOpensLinks() throws Exception {
        server.putFile("shop/tape.png", png(Color.RED));
        server.putFile("shop/intro.png", png(Color.BLUE));
        server.putItem("shop", new JSONObject().fluentPut("category", "Shop").fluentPut("shopNameF", "Tape").fluentPut("shopVersion", "1")
                .fluentPut("shopURL", "http://127.0.0.1:3643/tape").fluentPut("imageURL", "http://127.0.0.1:3643/shop/tape.png"));
        server.putItem("shop", new JSONObject().fluentPut("category", "Introduction").fluentPut("shopNameF", "Intro").fluentPut("shopVersion", "1")
                .fluentPut("shopURL", "http://127.0.0.1:3643/intro").fluentPut("imageURL", "http://127.0.0.1:3643/shop/intro.png"));
        MainActivity main = openMain();
        clickText(main, "Shop");
        DzListViewActivity page = next(main, DzListViewActivity.class);
        assertEquals("Shop", page.getTitle().toString());
        // Pictures load asynchronously, so the wait covers both text and icon visibility; && calls
        // picture only after findText has found the row, because picture fails outright when the
        // row is missing.
        waitUntil(() -> findText(page.getWindow().getDecorView(), "Tape") != null && picture(page, "Tape").isShown()
                && findText(page.getWindow().getDecorView(), "Intro") != null && picture(page, "Intro").isShown());

        tapText(page, "Tape");
        // getNextStartedActivity removes the intent it returns, so the later check sees only the
        // one from the Intro tap.
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1:3643/tape", open.getDataString());
        tapText(page, "Intro");
        assertEquals("http://127.0.0.1:3643/intro", shadowOf(page).getNextStartedActivity().getDataString());
    }
}
