package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.syrovia.cloud.logo.LogoManager;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

import app.resid.StringIds;

public class LogoListActivityTest extends AppTest {

    /** J12: the image button's "Logo" choice lists the cloud logos; the one tapped is downloaded and inserted. */
    @Test
    public void logoFromCloudCatalogueIsInserted() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.putFile("star.png", png.toByteArray());
        server.putItem("logo", new JSONObject().fluentPut("type", "Label").fluentPut("logoName", "Star").fluentPut("groupName", "Shapes/Stars")
                .fluentPut("downloadURL", "star.png").fluentPut("logoVersion", "1").fluentPut("sortIndex", 1));

        MainActivity main = openMain();
        main.onInsertImageClick(null);
        clickItem(main.getWindow().getDecorView(), main.getString(StringIds.DzLabelEditor_propHeaderHint_logo));
        LogoListActivity logos = next(main, LogoListActivity.class);
        waitUntil(() -> logoCell(logos) != null);
        click(logoCell(logos));
        assertTrue(logos.isFinishing());
        idle();

        BaseControl inserted = main.labelView.getSelectionManager().getFocusedControl();
        assertTrue(inserted instanceof ImageControl);
        assertTrue(FileUtils.exists(LogoManager.getLogoFile(LogoManager.getLogoInfos().items.get(0))));
    }

    /** The first logo cell of the grid. */
    private static View logoCell(LogoListActivity logos) {
        for (View cell : views(logos.getWindow().getDecorView(), View.class, new java.util.ArrayList<>())) {
            if (cell.getId() == R.id.img_logo) return (View) cell.getParent().getParent();
        }
        return null;
    }
}
