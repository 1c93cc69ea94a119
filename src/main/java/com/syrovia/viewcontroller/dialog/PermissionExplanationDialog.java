/*
 * Shows a permission explanation dialog. The title reaches the base dialog through getTitle, and
 * the message is handed to a PermissionExplanationFragment, which renders it as the body. No
 * cancel button text is set.
 */
package com.syrovia.viewcontroller.dialog;

import androidx.fragment.app.Fragment;

import com.syrovia.view.DzDialogFragment;
import com.syrovia.viewcontroller.fragment.PermissionExplanationFragment;

/**
 * 权限说明弹框
 */
public class PermissionExplanationDialog extends DzDialogFragment {
    private final String title;
    private final String message;

    /**
     * Android recreates fragments through this no-arg constructor, which leaves both title and
     * message null.
     */
    public PermissionExplanationDialog() {
        this(null, null);
    }

    public PermissionExplanationDialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    protected Fragment getFragment() {
        return new PermissionExplanationFragment(message);
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected int dialogStyle() {
        return 2;
    }

    @Override
    protected String getCancelButtonText() {
        return null;
    }

    @Override
    protected float getWidthRatio() {
        return 0.95f;
    }
}
