/*
 * Page callback for MyListViewActivity. In its onCreate, the activity sets itself and its list
 * view on this delegate. Title-option clicks and printer-state clicks are then forwarded here; the
 * default handlers do nothing.
 */
package com.syrovia.weida_label.base;

import android.view.View;

import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListView;
import com.syrovia.view.ListViewPage;
import com.syrovia.view.menu.ItemsAdapter;
import com.syrovia.view.menu.ItemsBuilder;

public abstract class ListActivityDelegate extends ListViewPage {

    protected ListActivityDelegate(DzActivity.ActivityCallback delegate) {
        super(delegate);
    }

    protected MyListViewActivity activity;
    protected ItemsAdapter adapter;
    protected DzListView listView;

    protected void onViewClick(View view) {

    }

    /**
     * Does nothing until the activity has set listView. The first adapter is attached to the list.
     * Later adapters are merged into that first instance through update, followed by a relayout,
     * so the list view keeps a single adapter.
     */
    protected void bindAdapter(ItemsAdapter adapter) {
        if (null == listView)
            return;

        if (null == this.adapter) {
            this.adapter = adapter;
            listView.setAdapter(adapter);
        } else {
            this.adapter.update(adapter);
            listView.relayout();
        }

    }

    protected void bindBuilder(ItemsBuilder builder) {
        bindAdapter(builder.build());
    }

    protected void onTitleOption2Click(View clickView) {

    }

    protected void onTitleOption3Click(View clickView) {

    }

    protected void onTitleOptionClick(View clickView) {

    }
}
