/*
 * Tests the copies screen by starting it directly through DataSetPrintNumActivity.start with a
 * list of row numbers and a callback. The callback stores the DataSetPrintNumResult it receives,
 * whose copyCounts the tests compare. One test checks the 1 to 500 bounds on copies, and the other
 * checks that the result still arrives after the activity is recreated.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.common.DzArrayList;
import com.syrovia.view.DzActivity;
import com.syrovia.weida_label.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

import app.resid.IdRes;

public class DataSetPrintNumActivityTest extends AppTest {

    /** Bounds: a typed 600 copies becomes 500, and minus stops at 1; the screen shows its own title. */
    @Test
    public void copiesStayWithin1To500() throws Exception {
        File file = DataListActivityTest.writeXls("copies.xls", new String[]{"Name", "Apple", "Pear"});
        MainActivity main = DataSelectPreViewActivityTest.openBoundLabel(file);
        // A one-slot array lets the anonymous callback hand back its result, because it can only
        // capture effectively final locals.
        Object[] result = {null};
        DataSetPrintNumActivity.start(main, main.labelView.getLabelControl(), new DzArrayList<>(Arrays.asList(1, 2)),
                new DzActivity.ActivityCallback() {
                    @Override
                    public void onOk(Activity activity, Object data) {
                        result[0] = data;
                    }
                });
        DataSetPrintNumActivity copies = next(main, DataSetPrintNumActivity.class);
        assertEquals("Number of copies", ((TextView) copies.findViewById(IdRes.title_mainname)).getText().toString());
        RecyclerView rows = copies.findViewById(IdRes.recycler_view);
        // Tapping the value of the item at position 1 opens an input dialog; its EditText is the
        // one found next.
        click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(IdRes.listitem_value));
        EditText typed = NetDataSettingsActivityTest.editText(copies.getWindow().getDecorView());
        typed.setText("600");
        View alert = typed;
        while (findText(alert, "Confirm") == null) alert = (View) alert.getParent();
        click(findText(alert, "Confirm"));
        click(rows.findViewHolderForAdapterPosition(2).itemView.findViewById(IdRes.img_minus));
        clickText(copies, "Confirm");
        // Position 0 keeps 1, position 1's typed 600 is capped at 500, and minus at position 2
        // cannot go below 1, giving 1, 500, 1.
        assertEquals(Arrays.asList(1, 500, 1), ((DataSetPrintNumActivity.DataSetPrintNumResult) result[0]).copyCounts);
    }

    /** The screen turned (rebuilt by Android) still hands the copies back on Confirm. */
    @Test
    public void copiesReturnedAfterScreenTurn() throws Exception {
        File file = DataListActivityTest.writeXls("turned.xls", new String[]{"Name", "Apple"});
        MainActivity main = DataSelectPreViewActivityTest.openBoundLabel(file);
        Object[] result = {null};
        DataSetPrintNumActivity.start(main, main.labelView.getLabelControl(), new DzArrayList<>(Arrays.asList(1)),
                new DzActivity.ActivityCallback() {
                    @Override
                    public void onOk(Activity activity, Object data) {
                        result[0] = data;
                    }
                });
        // Idling lets start issue its intent, which is then used to build the activity directly.
        idle();
        DataSetPrintNumActivity copies = Robolectric.buildActivity(DataSetPrintNumActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().recreate().get();
        clickText(copies, "Confirm");
        // One row was passed, yet two counts come back, both at the default of 1, so the callback
        // survived the rebuild.
        assertEquals(Arrays.asList(1, 1), ((DataSetPrintNumActivity.DataSetPrintNumResult) result[0]).copyCounts);
    }
}
