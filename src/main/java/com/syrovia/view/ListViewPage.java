package com.syrovia.view;

import android.os.Bundle;
import android.view.View;

import com.syrovia.view.menu.ItemsAdapter;
import com.syrovia.view.menu.ItemsBuilder;

/**
 * A page shown by a list activity (DzListViewActivity): the activity hands it itself and its list
 * view, and passes on its lifecycle and title-bar clicks. The page's result goes to the callback
 * it was made with.
 */
public abstract class ListViewPage extends DzActivity.ChainedActivityCallback {

    public DzActivity activity;

    /**
     * The same activity as {@link #activity}.
     */
    public DzActivity hostActivity;

    public DzListView listView;

    public ItemsAdapter adapter;

    protected ListViewPage(DzActivity.ActivityCallback callback) {
        super(callback);
    }

    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        super.onPostCreate(activity, savedInstanceState);
        this.activity = activity;
        this.hostActivity = activity;
    }

    /**
     * The first adapter is attached; later ones are merged into it and the list relaid out.
     * Calls made before listView is set are ignored.
     */
    protected void bindAdapter(ItemsAdapter adapter) {
        if (null == listView) return;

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

    protected void setListPadding(int left, int top, int right, int bottom) {
        if (listView != null) listView.setPadding(left, top, right, bottom);
    }

    protected void onTitleOptionClick(View view) {
    }

    protected void onTitleOption2Click(View view) {
    }

    protected void onTitleOption3Click(View view) {
    }
}
