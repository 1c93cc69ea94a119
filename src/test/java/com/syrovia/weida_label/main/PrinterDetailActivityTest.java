package com.syrovia.weida_label.main;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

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

    /** J43: switching auto feed-out on reaches the printer, which reports it back. */
    @Test
    public void autoFeedOutReachesPrinter() {
        MainActivity main = openMain();
        Activity details = openDetails(main);
        assertFalse(PrinterConfig.getInstance().getParam().autoOutPage);
        View row = findText(details.getWindow().getDecorView(), "Auto feed");
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        click(row.findViewById(R.id.listitem_switch));
        waitUntil(() -> PrinterConfig.getInstance().getParam().autoOutPage);
    }
}
