/*
 * Lists each border that BorderManager holds as a row in one rounded group; a tap passes that
 * border's info to the callback through onOk and closes the page. The infos are read once in
 * onPostCreate, so the list shows them as they were then.
 */
package com.syrovia.weida_label.main;

import android.os.Bundle;
import android.view.View;

import com.syrovia.cloud.border.Border;
import com.syrovia.cloud.border.BorderManager;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ListViewPage;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.weida_label.R;

import app.label.item.ListValueItem;

/**
 * The cloud borders by name; the one tapped is handed to the callback.
 */
public class BorderListPage extends ListViewPage {

    /**
     * Private, so a page is made only through start, which also launches the list activity that
     * hosts it.
     */
    private BorderListPage(DzActivity.ActivityCallback callback) {
        super(callback);
    }

    public static void start(DzActivity activity, DzActivity.ActivityCallback callback) {
        DzListViewActivity.launch(activity, new BorderListPage(callback));
    }

    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        super.onPostCreate(activity, savedInstanceState);
        activity.setTitle(R.string.DzLabelEditor_propHeaderHint_background);
        ItemsBuilder items = new ItemsBuilder(ItemMode.RoundedRectangle);
        items.addFooter();
        for (Border.BorderInfo info : BorderManager.getBorderInfos().items) {
            // info is a fresh variable on each pass of the loop, so each row's click keeps its own
            // border.
            items.addItem(new ListValueItem(null, info.borderName, null, false) {
                @Override
                public void onClick(View v) {
                    // The callback gets the info before the page's activity finishes.
                    onOk(activity, info);
                    activity.finish();
                }
            });
        }
        items.endGroup();
        bindBuilder(items);
    }
}
