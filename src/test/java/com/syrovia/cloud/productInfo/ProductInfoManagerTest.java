package com.syrovia.cloud.productInfo;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.syrovia.cloud.consumable.ConsumableManager;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.Test;

import ribbon.ColorRange;

public class ProductInfoManagerTest extends AppTest {

    /** J46: the roll read from the printer (product R1, colour 0) gives the label the ribbon colours the cloud lists for it. */
    @Test
    public void consumableFromPrinterSetsRibbonColours() {
        server.putConfig("ConsumableInfo", JSON.parseObject("{\"version\":\"1\",\"ribbonColors\":[{\"name\":\"red\",\"product\":\"R1\",\"no\":0,"
                + "\"color\":[{\"hex\":\"#FF0000\",\"left\":0,\"width\":48}]}]}"));
        server.addSerialNo("label", "R1", 1, 100000, 0, "2025-11-10", "");
        MainActivity main = openMain();
        waitUntil(() -> ConsumableManager.getRibbonColors() != null);
        connectPrinter(main, "XX-125867891");
        waitUntil(() -> LabelManager.ribbonColumns != null);
        assertEquals(0xFFFF0000, ((ColorRange) LabelManager.ribbonColumns.get(0)).color);
    }
}
