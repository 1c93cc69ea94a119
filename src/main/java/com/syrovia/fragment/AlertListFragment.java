/*
 * Shows a vertical list of items and reports which row the user tapped. The constructor captures
 * the items, a mode value and an optional listener. onCreateView inflates the layout, then
 * initView attaches an AlertListDialogAdapter whose row clicks are forwarded to that listener.
 */
package com.syrovia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.view.DzBaseFragment;
import com.syrovia.view.IdRes;
import com.syrovia.view.LayoutIds;
import com.syrovia.view.adapter.AlertListDialogAdapter;

import java.util.List;

public class AlertListFragment extends DzBaseFragment {

    private final AlertItemListener listener;
    private final List items;
    private final int mode;

    /**
     * The no-argument form leaves items and listener null and mode zero, so the adapter receives a
     * null list and taps are dropped.
     */
    public AlertListFragment() {
        this(null, 0, null);
    }

    public AlertListFragment(List items, int mode, AlertItemListener listener) {
        this.items = items;
        this.mode = mode;
        this.listener = listener;
    }

    public interface AlertItemListener{
        void onItemClick(int pos);
    }

    private void initView(View view){
        RecyclerView rvAlert = view.findViewById(IdRes.recycler_alert);
        rvAlert.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false));
        // Clicks reach the fragment by overriding the adapter's onItemClick hook. The position is
        // passed on unchanged and ignored when no listener was given.
        AlertListDialogAdapter dialogAdapter = new AlertListDialogAdapter(items, mode){
            @Override
            public void onItemClick(int pos) {
                if (AlertListFragment.this.listener != null){
                    AlertListFragment.this.listener.onItemClick(pos);
                }
            }
        };
        rvAlert.setAdapter(dialogAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.layout_alert_list_dialog,container, false);
        initView(view);
        return view;
    }

}
