/*
 * Shows a vertical list built from two parallel inputs, items and labels, and forwards the tapped
 * row's position to an optional listener. It inflates the same layout resource and RecyclerView id
 * as the alert list, but fills it with a ConfirmCancelDialogAdapter. Everything is wired once in
 * onCreateView through initView.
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
import com.syrovia.view.adapter.ConfirmCancelDialogAdapter;

import java.util.List;

public class ConfirmCancelFragment extends DzBaseFragment {

    private final ConfirmItemListener listener;
    private final List items;
    private final List labels;

    /**
     * All three fields stay null here, so the adapter receives null lists and row taps go nowhere.
     */
    public ConfirmCancelFragment() {
        this(null, null, null);
    }

    public ConfirmCancelFragment(List items, List labels, ConfirmItemListener listener) {
        this.items = items;
        this.labels = labels;
        this.listener = listener;
    }

    public interface ConfirmItemListener{
        void onItemClick(int pos);
    }

    private void initView(View view){
        RecyclerView rvAlert = view.findViewById(IdRes.recycler_alert);
        rvAlert.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false));
        // Row clicks are caught by overriding the adapter's onItemClick. Positions are passed
        // through unchanged and dropped when no listener was supplied.
        ConfirmCancelDialogAdapter dialogAdapter = new ConfirmCancelDialogAdapter(items, labels){
            @Override
            public void onItemClick(int pos) {
                if (ConfirmCancelFragment.this.listener != null){
                    ConfirmCancelFragment.this.listener.onItemClick(pos);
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
        View view = inflater.inflate(LayoutIds.layout_alert_list_dialog, container, false);
        initView(view);
        return view;
    }

}
