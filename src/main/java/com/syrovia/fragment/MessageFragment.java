/*
 * Shows one message string in the description view of the message dialog layout, set once when the
 * view is created.
 */
package com.syrovia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.view.DzBaseFragment;
import com.syrovia.view.IdRes;
import com.syrovia.view.LayoutIds;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;

public class MessageFragment extends DzBaseFragment {

    private final String message;

    /**
     * With this constructor the message is null, and the text view is given null.
     */
    public MessageFragment() {
        this(null);
    }

    public MessageFragment(String message) {
        this.message = message;
    }

    private void initView(View view){
        // message is final and set only here, so the text cannot change after the view is built.
        AutoScaleTextView tvDesc = view.findViewById(IdRes.tip_dialog_desc);
        tvDesc.setText(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.layout_message_dialog, container, false);
        initView(view);
        return view;
    }

}
