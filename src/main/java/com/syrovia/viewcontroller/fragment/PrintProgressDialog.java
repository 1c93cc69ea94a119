/*
 * Progress dialog for printing that lazily creates a PrintProgressFragment, forwards progress and
 * error updates to it, and reports button clicks to a ProgressCallback. The confirm button starts
 * without text. It gains a continue label when an error is shown and loses it again when progress
 * is updated.
 */
package com.syrovia.viewcontroller.fragment;

import androidx.fragment.app.Fragment;

import com.syrovia.view.DzDialogFragment;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.StringRes;

public class PrintProgressDialog extends DzDialogFragment {
    private PrintProgressFragment progressFragment;
    private final String title;
    private final ProgressCallback callback;

    public PrintProgressDialog() {
        this(null, null);
    }

    public PrintProgressDialog(String title, ProgressCallback callback) {
        this.title = title;
        this.callback = callback;
    }

    @Override
    protected Fragment getFragment() {
        // Created on first request; until then showErrorMessage and updateProgress return without
        // effect.
        if (progressFragment == null) {
            progressFragment = new PrintProgressFragment();
        }
        return progressFragment;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected float getWidthRatio() {
        return 0.7f;
    }

    @Override
    protected boolean shownTopLine() {
        return true;
    }

    @Override
    protected String getConfirmButtonText() {
        return null;
    }

    public void showErrorMessage(String message) {
        if(progressFragment == null) {
            return;
        }
        progressFragment.showErrorMessage(message);
        setConfirmButtonText(ResourceUtils.getString(StringRes.DzCommon_str_continue));
    }

    public void updateProgress(int progress, int total) {
        if(progressFragment == null) {
            return;
        }
        progressFragment.showProgress(progress, total);
        // Clearing the text undoes the continue label that showErrorMessage set.
        setConfirmButtonText(null);
    }

    @Override
    protected void onCancelClick() {
        if(callback != null) {
            callback.onCancel();
        }
    }

    @Override
    protected void onConfirmClick() {
        if(callback != null) {
            callback.onConfirm();
        }
    }

    public interface ProgressCallback {
        void onCancel();

        void onConfirm();
    }
}
