/*
 * Keeps the caller's activity, file path, label control, button text and listener. getFragment
 * builds the preview with a callback that records the sheet the user picks. On confirm, the dialog
 * closes and the listener gets the path with a sheet id.
 */
package com.syrovia.weida_label.view;

import androidx.fragment.app.Fragment;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.CmActivity;
import com.syrovia.view.DzDialogFragment;
import com.syrovia.weida_label.data.SelectedDataInfo;
import com.syrovia.weida_label.fragment.DataFilePreviewFragment;

/**
 * Shows a data file's sheets in a dialog; confirm hands the file with the chosen sheet to the
 * listener.
 */
public class DataFilePreviewDialog extends DzDialogFragment {

    public interface DataSelectListener {
        void onDataSelected(SelectedDataInfo info);
    }

    private final CmActivity activity;
    private final String filePath;
    private final LabelControl labelControl;
    private final String confirmText;
    private final DataSelectListener listener;
    /**
     * The index is zero-based and stays 0 if the fragment never reports a pick, so a plain confirm
     * sends sheet "1".
     */
    private int sheetIndex = 0;

    /**
     * Android recreates fragments through a public no-argument constructor. This one leaves every
     * field null, so a recreated dialog sends nothing on confirm.
     */
    public DataFilePreviewDialog() {
        this(null, null, null, null, null);
    }

    public DataFilePreviewDialog(CmActivity activity, String filePath, LabelControl labelControl, String confirmText, DataSelectListener listener) {
        this.activity = activity;
        this.filePath = filePath;
        this.labelControl = labelControl;
        this.confirmText = confirmText;
        this.listener = listener;
    }

    @Override
    protected Fragment getFragment() {
        // Each call builds a new fragment whose pick callback overwrites sheetIndex.
        return new DataFilePreviewFragment(activity, filePath, labelControl, index -> sheetIndex = index);
    }

    @Override
    protected String getConfirmButtonText() {
        return confirmText;
    }

    @Override
    protected void onConfirmClick() {
        // The dialog closes before the listener runs; for example, sheetIndex 2 is sent as "3".
        dismiss();
        // Sheet ids count from 1.
        if (listener != null) listener.onDataSelected(new SelectedDataInfo(filePath, (sheetIndex + 1) + ""));
    }
}
