/*
 * Screen that inflates a layout holding a list and a segment control, keeps both in protected
 * fields for subclasses, and registers itself as the segment control's change listener. Segment
 * changes and title-option clicks do nothing beyond the base class here, so subclasses supply that
 * behavior.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.syrovia.view.ios.IOSSegmentView;
import com.syrovia.view.ios.IOSStyleView;

import listener.OnChangedListener;

@SuppressLint("HandlerLeak")
public class DzGroupListActivity extends DzActivity implements OnChangedListener {

    protected DzListView listView;
    protected IOSSegmentView segmentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_grouplist_ios);

        listView = findViewById(IdRes.lv_listview);
        segmentView = findViewById(IdRes.lv_group);
        // Both lookups must succeed before this line; a null segmentView makes onCreate throw.
        segmentView.setOnChangedListener(this);
    }

    @Override
    public void onSegmentChanged(View v, int index, int selectIndex, IOSStyleView.OnChangeType type) {

    }

    @Override
    public void onTitleOption2Click(View view) {
		super.onTitleOption2Click(view);
    }

    @Override
    public void onTitleOption3Click(View view) {
		super.onTitleOption3Click(view);
    }

    @Override
    public void onTitleOptionClick(View view) {
		super.onTitleOptionClick(view);
    }
}
