package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.view.DzActivity;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.data.SelectedDataInfo;

import org.junit.Test;

import java.io.File;

import app.resid.IdRes;

public class DataPreViewActivityTest extends AppTest {

    static DataPreViewActivity preview(MainActivity main, File file, Object[] chosen) {
        DataPreViewActivity.start(main, main.labelView.getLabelControl(), file.getPath(), true, new DzActivity.ActivityCallback() {
            @Override
            public void onOk(Activity activity, Object data) {
                chosen[0] = data;
            }
        });
        DataPreViewActivity preview = next(main, DataPreViewActivity.class);
        View empty = preview.findViewById(IdRes.empty_view);
        waitUntil(() -> empty.isShown() || preview.findViewById(IdRes.frame_data_view).isShown());
        return preview;
    }

    /** J31: both sheets of an .xls are offered; the second one's rows show, and it is the one chosen. */
    @Test
    public void chooseTheSecondSheet() throws Exception {
        File file = DataListActivityTest.writeXls("two.xls", new String[]{"Name", "Apple"}, new String[]{"City", "Oslo", "Rome"});
        MainActivity main = openMain();
        Object[] chosen = {null};
        DataPreViewActivity preview = preview(main, file, chosen);
        RecyclerView sheets = preview.findViewById(IdRes.data_sheet_title);
        RecyclerView rows = preview.findViewById(IdRes.data_item_recycler);
        assertEquals(2, sheets.getAdapter().getItemCount());
        assertEquals(2, rows.getAdapter().getItemCount());
        clickText(preview, "Sheet2");
        assertEquals(3, rows.getAdapter().getItemCount());
        clickText(preview, "Confirm");
        SelectedDataInfo info = (SelectedDataInfo) chosen[0];
        assertEquals(file.getPath(), info.getmDataFilePath());
        assertEquals("2", info.getmCurrSheetID());
        assertTrue(preview.isFinishing());
    }
}
