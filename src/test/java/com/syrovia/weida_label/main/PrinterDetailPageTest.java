package com.syrovia.weida_label.main;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.syrovia.common.DzApplication;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.weida_label.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h2000dp")
public class PrinterDetailPageTest extends AppTest {

    @After
    public void releaseBuild() {
        DzApplication.debugFlag = false;
    }

    /** J44: in a debug build the printer details lead to the printer's debug info (identity, counters, memory). */
    @Test
    public void debugInfoFromPrinterDetails() {
        MainActivity main = openMain();
        DzApplication.debugFlag = true; // what AppConfigurator sets for a debug build
        Activity details = PrinterDetailActivityTest.openDetails(main);
        clickRow(details, "调试信息（1级作弊）");
        Activity debug = next(details, DzListViewActivity.class);
        assertNotNull(findText(debug.getWindow().getDecorView(), "MCU ID"));
        assertNotNull(findText(debug.getWindow().getDecorView(), "HeapMinUnused"));
    }
}
