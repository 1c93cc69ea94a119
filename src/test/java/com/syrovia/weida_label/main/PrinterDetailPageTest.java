package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syrovia.common.DzApplication;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h2000dp")
public class PrinterDetailPageTest extends AppTest {

    @After
    public void releaseBuild() {
        DzApplication.debugFlag = false;
    }

    /** The value shown in the row with the name. */
    static String value(Activity page, String name) {
        View row = findText(page.getWindow().getDecorView(), name);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        return ((TextView) row.findViewById(R.id.listitem_value)).getText().toString();
    }

    /**
     * In a debug build the printer details lead to the printer's debug info (identity, counters, memory); the
     * counters tell the label printed before.
     */
    @Test
    public void debugInfoFromPrinterDetails() {
        MainActivity main = openMain();
        DzApplication.debugFlag = true; // what AppConfigurator sets for a debug build
        Activity print = PrintSettingPageTest.openPrintPage(main);
        int before = pages.list().length;
        click(print.findViewById(R.id.btn_search_View));
        waitUntil(() -> pages.list().length == before + 1);
        Activity details = PrinterDetailActivityTest.openDetails(main);
        clickRow(details, "调试信息（1级作弊）");
        Activity debug = next(details, DzListViewActivity.class);
        assertNotNull(findText(debug.getWindow().getDecorView(), "MCU ID"));
        assertNotNull(findText(debug.getWindow().getDecorView(), "HeapMinUnused"));
        assertEquals("1", value(debug, "打印页数"));
        assertNotEquals("0.0 m", value(debug, "打印长度"));
        assertEquals("0.03 m", value(debug, "走纸长度")); // the 30 mm label
        assertNotEquals(value(debug, "打印长度"), value(debug, "走纸长度"));
    }
}
