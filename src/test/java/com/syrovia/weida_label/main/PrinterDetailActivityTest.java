package com.syrovia.weida_label.main;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrovia.editor.label.control.LabelControl;

import com.syrovia.printer.PrinterConfig;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.base.MyListViewActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h2000dp")
public class PrinterDetailActivityTest extends AppTest {

    /** The printer details, reached as a user does: print page, the printer state, "More". */
    static Activity openDetails(MainActivity main) {
        connectPrinter(main, "XX-125867891");
        clickText(main, "Print");
        Activity print = next(main, MyListViewActivity.class);
        click(print.findViewById(R.id.title_opttext_4));
        Activity printers = next(print, DzListViewActivity.class);
        clickText(printers, "More");
        return next(printers, DzListViewActivity.class);
    }

    /** The switch in the row of the details that shows the name. */
    static View switchOf(Activity details, String name) {
        View row = findText(details.getWindow().getDecorView(), name);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        return row.findViewById(R.id.listitem_switch);
    }

    /** Auto feed-out, the paper type and the sound, set on the details, reach the printer, which reports them back. */
    @Test
    public void settingsReachPrinter() {
        MainActivity main = openMain();
        Activity details = openDetails(main);
        assertFalse(PrinterConfig.getInstance().getParam().autoOutPage);
        click(switchOf(details, "Auto feed"));
        waitUntil(() -> PrinterConfig.getInstance().getParam().autoOutPage);
        tapText(row(firstOf(details.getWindow().getDecorView(), ListView.class), "Paper type"), "Black mark");
        waitUntil(() -> PrinterConfig.getInstance().getParam().gapType == LabelControl.GapType.Black.value());
        click(switchOf(details, "Sound"));
        waitUntil(() -> !PrinterConfig.getInstance().getParam().openHintVoice);
    }
}
