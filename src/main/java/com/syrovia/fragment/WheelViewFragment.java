/*
 * Shows a non-cyclic wheel picker over the given items, starting at initialIndex. Each selection
 * is forwarded through dispatchSelect to an optional listener. Everything is configured once in
 * initView when the view is inflated.
 */
package com.syrovia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.view.DzBaseFragment;
import com.syrovia.view.IdRes;
import com.syrovia.view.LayoutIds;
import com.syrovia.view.wheelView.view.WheelView;

import wheel.WheelViewAdapter;

import java.util.Collections;
import java.util.List;

public class WheelViewFragment extends DzBaseFragment {

    private final int initialIndex;
    private final List items;
    private final WheelSelectListener listener;

    public interface WheelSelectListener {
        void onItemSelected(int index);
    }

    public WheelViewFragment() {
        // Unlike the other fragments' null defaults, this one passes an empty list, so the wheel
        // adapter never receives null from this constructor.
        this(0, Collections.emptyList(), null);
    }

    public WheelViewFragment(int index, List items, WheelSelectListener listener) {
        initialIndex = index;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Selections are dropped when no listener was given.
     */
    private void dispatchSelect(int index) {
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }

    private void initView(View view) {
        WheelView wheelView = view.findViewById(IdRes.view_wheelview);
        wheelView.setAdapter(new WheelViewAdapter(items));
        wheelView.setOnItemSelectedListener(index -> dispatchSelect(index));
        // initialIndex is passed to the wheel unchecked; no range test is made here.
        wheelView.setCurrentItem(initialIndex);
        // Turning cycling off makes the wheel stop at the first and last items instead of wrapping
        // around.
        wheelView.setCyclic(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_wheelview, container, false);
        initView(view);
        return view;
    }

}
