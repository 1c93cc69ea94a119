package com.syrovia.cloud.productInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrovia.cloud.consumable.ConsumableManager;
import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import consumable.info.Consumable;
import ribbon.ColorRange;

public class ProductInfoManagerTest extends AppTest {

    /**
     * The roll read from the printer (product R1, colour 0, 50 x 30 mm, made between the two date gates) gives
     * the label the ribbon colours the cloud lists for it and its size, uploads its serial, gets the cloud's counts
     * written back into the printer and offers the cloud's template of its size, which the editor then shows; once
     * downloaded, it is offered for use when another label is open.
     */
    @Test
    public void consumableFromPrinter() throws Exception {
        server.putConfig("ConsumableInfo", JSON.parseObject("{\"version\":\"1\",\"ribbonColors\":[{\"name\":\"red\",\"product\":\"R1\",\"no\":0,"
                + "\"color\":[{\"hex\":\"#FF0000\",\"left\":0,\"width\":48}]}]}"));
        server.addSerialNo("label", "R1", 1, 100000, 400, "2025-11-10", "G46");
        MainActivity main = openMain();
        LabelView editor = main.findViewById(R.id.label_view);
        File made = File.createTempFile("roll", ".wdfx");
        assertTrue(editor.getLabelControl().saveAs(made.getPath(), false));
        LabelControl roll = LabelControl.loadLabel(made.getPath(), new LabelManager(false));
        roll.setLabelName("Roll");
        roll.setLabelWidth(50);
        assertTrue(roll.saveAs(made.getPath(), false));
        server.addFactory("RollFactory", "rpw", 0);
        String id = server.addTemplate("RollFactory", "Roll", new String(Files.readAllBytes(made.toPath()), "UTF-8"));
        server.putItem("group", new JSONObject().fluentPut("globalID", "G46").fluentPut("templateID", id).fluentPut("name", "Roll"));
        waitUntil(() -> ConsumableManager.getRibbonColors() != null);

        connectPrinter(main, "XX-125867891");
        waitUntil(() -> LabelManager.ribbonColumns != null);
        assertEquals(0xFFFF0000, ((ColorRange) LabelManager.ribbonColumns.get(0)).color);
        assertEquals(50.0, LabelManager.ribbonWidth, 0.01);
        assertEquals(30.0, LabelManager.ribbonHeight, 0.01);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Download") != null);
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitUntil(() -> String.valueOf(firstOf(offer, LabelView.class).getFileName()).endsWith(id + ".wdfx")); // its preview shows the template
        click(findText(offer, "Download"));

        Consumable[] read = {null};
        DzPrinterManager.piManuInfoChanged.register(new Handler(Looper.getMainLooper(), msg -> (read[0] = (Consumable) msg.obj) != null));
        connectPrinter(main, "XX-125867891");
        waitUntil(() -> read[0] != null && editor.getFileName().endsWith(id + ".wdfx"));
        assertEquals(90000, read[0].consumables.get(0).leftLength);
        assertEquals(400, read[0].consumables.get(0).leftPages);
        assertEquals(LabelManager.ribbonWidth, editor.getLabelControl().getLabelWidth(), 0.01);
        // with another label in the editor, the next connection asks to use the template
        press(main, "Save as");
        enterInDialog("Other");
        connectPrinter(main, "XX-125867891");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm") != null);
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm"));
        waitUntil(() -> editor.getFileName().endsWith(id + ".wdfx"));
    }
}
