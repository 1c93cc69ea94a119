/*
 * Displays a permission explanation message: onCreateView inflates the layout and writes the
 * constructor's text into its AutoScaleTextView.
 */
package com.syrovia.viewcontroller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrovia.view.DzBaseFragment;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;

import res.IdResources;
import res.LayoutResources;

/**
 * 权限说明文案界面
 */
public class PermissionExplanationFragment extends DzBaseFragment {
    private final String message;

    /**
     * No-arg form used when Android recreates the fragment; the message is then null.
     */
    public PermissionExplanationFragment() {
        this(null);
    }

    public PermissionExplanationFragment(String message) {
        this.message = message;
    }

    /**
     * Expects the inflated layout to contain the tip_dialog_desc view; the message is set once
     * here and is not updated later.
     */
    private void initView(@NonNull View view) {
        AutoScaleTextView messageText = view.findViewById(IdResources.tip_dialog_desc);
        messageText.setText(message);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.layout_permission_explanation_dialog, container, false);
        initView(view);
        return view;
    }
}
