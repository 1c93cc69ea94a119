/*
 * Shows either a print progress bar with a count text or an error message, never both, because
 * each public method makes one layout visible and hides the other. The view fields are bound only
 * in onCreateView, so showErrorMessage and showProgress must be called after the view has been
 * created.
 */
package com.syrovia.viewcontroller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrovia.view.DzBaseFragment;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.ios.IOSTextView;

import res.IdResources;
import res.LayoutResources;
import app.attr.StringResources;

public class PrintProgressFragment extends DzBaseFragment {
    private LinearLayout progressLayout;
    private IOSTextView printProgressText;
    private ProgressBar progressBar;
    private LinearLayout errorMessageLayout;
    private AutoScaleTextView errorMessageText;

    private void initView(@NonNull View view) {
        progressLayout = view.findViewById(IdResources.progressLayout);
        printProgressText = view.findViewById(IdResources.printProgress);
        progressBar = view.findViewById(IdResources.progressBar);
        errorMessageLayout = view.findViewById(IdResources.errorMessageLayout);
        errorMessageText = view.findViewById(IdResources.astv_message);
    }

    public void showErrorMessage(String message) {
        progressLayout.setVisibility(View.GONE);
        errorMessageLayout.setVisibility(View.VISIBLE);
        errorMessageText.setText(message);
    }

    /**
     * Example: progress 3 and total 10 fill the text template with 3 then 10 and leave the bar 30%
     * full.
     */
    public void showProgress(int progress, int total) {
        progressLayout.setVisibility(View.VISIBLE);
        errorMessageLayout.setVisibility(View.GONE);
        printProgressText.setText(String.format(ResourceUtils.getString(StringResources.wdvc_message_print_progress), progress, total));
        // The maximum is set before the progress because ProgressBar clamps progress to the
        // current maximum; the reverse order could cut the value at an older, smaller maximum.
        progressBar.setMax(total);
        progressBar.setProgress(progress);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.layout_print_progress_dialog, container, false);
        initView(view);
        return view;
    }
}
