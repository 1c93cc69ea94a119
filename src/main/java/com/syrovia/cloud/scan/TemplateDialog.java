/*
 * Shows RibbonTemplateFragment in an untitled dialog sized at 0.95 by 0.9 ratios and reports the
 * outcome to one listener. The listener gets the chosen label, or null when the dialog is
 * cancelled or confirmed without a choice.
 */
package com.syrovia.cloud.scan;

import androidx.fragment.app.Fragment;

import com.syrovia.cloud.label.LabelsManager.LabelInfo;
import com.syrovia.view.DzDialogFragment;

import java.util.List;

/**
 * 模版库的Dialog
 */
public class TemplateDialog extends DzDialogFragment {

    private String mFilePath;
    private List<LabelInfo> mLabelInfoList;
    private RibbonTemplateFragment.OnUseDownloadedTemplateClickListener mListener;

    /**
     * Leaves the path, the label list and the listener all null.
     */
    public TemplateDialog() {
        this(null, null, null);
    }

    public TemplateDialog(String filePath, List<LabelInfo> labelInfoList, RibbonTemplateFragment.OnUseDownloadedTemplateClickListener listener) {
        mFilePath = filePath;
        mLabelInfoList = labelInfoList;
        mListener = listener;
    }

    @Override
    protected Fragment getFragment() {
        // Choosing a template closes the dialog through the base cancel, which reports nothing.
        // The listener therefore gets only the chosen label.
        return new RibbonTemplateFragment(mFilePath, mLabelInfoList, new RibbonTemplateFragment.OnUseDownloadedTemplateClickListener() {
            @Override
            public void onUse(LabelInfo labelInfo) {
                TemplateDialog.super.onCancelClick();
                if (mListener != null) {
                    mListener.onUse(labelInfo);
                }
            }
        });
    }

    /**
     * Cancel and confirm both report null, meaning that no template was chosen.
     */
    @Override
    protected void onCancelClick() {
        super.onCancelClick();
        if (mListener != null) {
            mListener.onUse(null);
        }
    }

    @Override
    protected void onConfirmClick() {
        super.onConfirmClick();
        if (mListener != null) {
            mListener.onUse(null);
        }
    }

    /**
     * Height and width are given as ratios that the base dialog class applies.
     */
    @Override
    protected float getHeightRatio() {
        return 0.9f;
    }

    @Override
    protected float getWidthRatio() {
        return 0.95f;
    }

    @Override
    protected int dialogStyle() {
        return STYLE_NO_TITLE;
    }

}
