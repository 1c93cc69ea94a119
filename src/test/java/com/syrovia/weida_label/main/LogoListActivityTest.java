/*
 * Checks the logo-picking flow end to end. The test puts an 8×8 black PNG named star.png on the
 * test server, plus two logo catalogue entries, star and ghost. It then opens the editor and twice
 * goes from the image button's Logo choice to the LogoListActivity grid. logoImages collects the
 * grid's pictures by view id, and picture reads their bitmaps, so dark-pixel counts tell a loaded
 * logo from the empty placeholder. After both taps the label must hold exactly one ImageControl,
 * and the print rendering must contain dark pixels.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.resid.StringIds;

public class LogoListActivityTest extends AppTest {

    /**
     * The image button's "Logo" choice shows the cloud logos' pictures; the one tapped is inserted, drawn and
     * printed. A logo whose picture the cloud can't give inserts nothing.
     */
    @Test
    public void logoFromCloudCatalogueIsInserted() throws Exception {
        // The all-black fill makes the served picture count as dark, which is how the loaded logo
        // is told apart from the placeholder below.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.putFile("star.png", png.toByteArray());
        // Both entries share the group, version and sortIndex, and only star has a file behind its
        // downloadURL.
        for (String name : new String[]{"star", "ghost"}) { // ghost.png is not on the cloud
            server.putItem("logo", new JSONObject().fluentPut("type", "Label").fluentPut("logoName", name).fluentPut("groupName", "Shapes/Stars")
                    .fluentPut("downloadURL", name + ".png").fluentPut("logoVersion", "1").fluentPut("sortIndex", 1));
        }

        MainActivity main = openMain();
        // i runs 1 then 0, so the first pass taps the second cell (ghost, the placeholder) and the
        // second pass taps the first (star); only the star tap adds a control, which gives the
        // count of 1 checked after the loop.
        for (int i = 1; i >= 0; i--) {
            main.onInsertImageClick(null);
            clickItem(main.getWindow().getDecorView(), main.getString(StringIds.DzLabelEditor_propHeaderHint_logo));
            LogoListActivity logos = next(main, LogoListActivity.class);
            // Pictures arrive asynchronously, so this polls until both cells exist and the first
            // one holds dark pixels.
            waitUntil(() -> logoImages(logos).size() == 2 && darkPixels(picture(logoImages(logos).get(0))) > 0);
            assertEquals(0, darkPixels(picture(logoImages(logos).get(1)))); // the "Empty" placeholder
            // The click goes to the ImageView's grandparent rather than to the picture itself.
            click((View) logoImages(logos).get(i).getParent().getParent());
            // Either choice closes the list, even the ghost one that then inserts nothing.
            assertTrue(logos.isFinishing());
        }
        // Insertion follows the download, so the child count is polled instead of read once.
        waitUntil(() -> main.labelView.getLabelControl().getChildren().getItems().size() == 1);
        BaseControl inserted = main.labelView.getLabelControl().getChildren().getItems().get(0);
        assertTrue(inserted instanceof ImageControl);
        assertTrue(darkPixels(main.labelView.getDrawBitmap(BaseControl.DrawResult.Print, 0)) > 0);
    }

    /** The logo pictures of the grid, in order. */
    private static List<ImageView> logoImages(LogoListActivity logos) {
        List<ImageView> images = new ArrayList<>();
        // Filtering by R.id.img_logo keeps out any other images in the window, and the list keeps
        // the order in which views returns them.
        for (ImageView image : views(logos.getWindow().getDecorView(), ImageView.class, new ArrayList<>())) {
            if (image.getId() == R.id.img_logo) images.add(image);
        }
        return images;
    }

    private static Bitmap picture(ImageView image) {
        // The cast assumes a BitmapDrawable; any other drawable type throws ClassCastException.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }
}
