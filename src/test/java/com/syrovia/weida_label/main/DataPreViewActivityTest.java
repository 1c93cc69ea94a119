package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.weida_label.AppTest;

import org.junit.Test;

import java.io.File;

import app.resid.IdRes;

public class DataPreViewActivityTest extends AppTest {

    static DataPreViewActivity preview(MainActivity main) {
        clickText(main, "Data preview");
        DataPreViewActivity preview = next(main, DataPreViewActivity.class);
        waitUntil(() -> preview.findViewById(IdRes.frame_data_view).isShown());
        return preview;
    }

    /**
     * "Data preview" opens the label's data file at the label's sheet; both sheets of the .xls are offered, the
     * second one's rows show, and confirmed it is the label's sheet, where the preview then opens.
     */
    @Test
    public void chooseTheSecondSheet() throws Exception {
        File file = DataListActivityTest.writeXls("two.xls", new String[]{"Name", "Apple"}, new String[]{"City", "Oslo", "Rome"});
        MainActivity main = DataSelectPreViewActivityTest.openBoundLabel(file);
        DataPreViewActivity preview = preview(main);
        RecyclerView sheets = preview.findViewById(IdRes.data_sheet_title);
        RecyclerView rows = preview.findViewById(IdRes.data_item_recycler);
        assertEquals(2, sheets.getAdapter().getItemCount());
        assertEquals(2, rows.getAdapter().getItemCount());
        clickText(preview, "Sheet2");
        assertEquals(3, rows.getAdapter().getItemCount());
        clickText(preview, "Confirm");
        assertTrue(preview.isFinishing());
        assertEquals("Sheet2", main.labelView.getLabelControl().getExcelSource().sheet.name);
        DataPreViewActivity again = preview(main);
        assertEquals(3, ((RecyclerView) again.findViewById(IdRes.data_item_recycler)).getAdapter().getItemCount());
        clickText(again, "Confirm");
        assertEquals("Sheet2", main.labelView.getLabelControl().getExcelSource().sheet.name);
    }

    /** The label's data file changed since it was bound; the preview's refresh shows the rows it holds now. */
    @Test
    public void refreshShowsTheFileAsItIsNow() throws Exception {
        File file = DataListActivityTest.writeXls("grow.xls", new String[]{"Name", "Apple"});
        MainActivity main = DataSelectPreViewActivityTest.openBoundLabel(file);
        DataPreViewActivity preview = preview(main);
        RecyclerView rows = preview.findViewById(IdRes.data_item_recycler);
        assertEquals(2, rows.getAdapter().getItemCount());
        DataListActivityTest.writeXls("grow.xls", new String[]{"Name", "Apple", "Pear"});
        click(preview.findViewById(IdRes.dialog_image_refresh));
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
    }
}
