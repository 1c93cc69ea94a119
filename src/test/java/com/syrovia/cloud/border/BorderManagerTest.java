package com.syrovia.cloud.border;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alibaba.fastjson.JSONObject;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

public class BorderManagerTest extends AppTest {

    /**
     * The label settings list the cloud borders (loaded at the start); the one picked is downloaded and drawn
     * and printed over the label as its frame, the label's elements still showing inside it.
     */
    @Test
    public void cloudBorderFramesTheLabel() throws Exception {
        Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888); // a black ring, clear inside
        Paint ring = new Paint();
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(2);
        new Canvas(frame).drawRect(0, 0, 40, 30, ring);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.putFile("borders/frame.png", png.toByteArray());
        server.putItem("logo", new JSONObject().fluentPut("type", "Border,svg").fluentPut("borderName", "Frame")
                .fluentPut("groupName", "Frames/Plain").fluentPut("downloadURL", "borders/frame.png").fluentPut("borderVersion", "1"));

        MainActivity main = openMain();
        LabelView view = main.findViewById(R.id.label_view);
        waitUntil(() -> !BorderManager.getBorderInfos().items.isEmpty());
        clickItem(main.getWindow().getDecorView(), "Background");
        DzListViewActivity borders = next(main, DzListViewActivity.class);
        clickItem(borders.getWindow().getDecorView(), "Frame");
        assertTrue(borders.isFinishing());
        waitUntil(() -> view.getLabelControl().getBackground() != null);
        press(main, "Text");
        enterInDialog("INSIDE");

        Bitmap print = view.getDrawBitmap(BaseControl.DrawResult.Print, 0);
        assertEquals(Color.BLACK, print.getPixel(1, 1)); // the frame
        assertTrue(darkPixels(Bitmap.createBitmap(print, 12, 12, print.getWidth() / 2, 20)) > 0); // the text inside it
    }

    /** A border whose file the cloud lacks is reported as not downloaded once every address has been tried. */
    @Test
    public void missingBorderFileReportsFailure() {
        openMain();
        Border.BorderInfo info = new Border.BorderInfo();
        info.downloadURL = "borders/missing.png";
        Boolean[] loaded = {null};
        BorderManager.refreshBorderDownloadState(info, (success, file) -> loaded[0] = success);
        waitUntil(() -> loaded[0] != null);
        assertFalse(loaded[0]);
    }
}
