/*
 * Collects one line of text: the InputFragment reports each change to onTextChanged, which
 * overwrites text, and onConfirmClick hands the latest value to the callback. The title goes to
 * the fragment rather than the frame, and the top line is hidden.
 */
package com.syrovia.view.dialog;

import androidx.fragment.app.Fragment;

import com.syrovia.fragment.InputFragment;
import com.syrovia.view.DzDialogFragment;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.StringRes;

public class InputDialog extends DzDialogFragment {
    private final String title;
    private final String hint;
    private String text;
    private final boolean allowEmpty;
    private final InputCallback listener;

    public InputDialog() {
        // All fields are null and empty input is disallowed.
        this(null, null, null, false, null);
    }

    public InputDialog(String title, String hint, String text, boolean allowEmpty, InputCallback listener) {
        this.title = title;
        this.hint = hint;
        this.text = text;
        this.allowEmpty = allowEmpty;
        this.listener = listener;
    }

    @Override
    protected Fragment getFragment() {
        // If called again, the fragment starts from the latest typed text rather than the
        // constructor value.
        return new InputFragment(title, hint, text, false, this::onTextChanged);
    }

    private void onTextChanged(String s) {
        text = s;
    }

    @Override
    protected float getWidthRatio() {
        return 0.7F;
    }

    @Override
    protected boolean shownTopLine() {
        return false;
    }

    @Override
    protected String getCancelButtonText() {
        return ResourceUtils.getString(StringRes.DzCommon_cancel);
    }

    @Override
    protected String getConfirmButtonText() {
        return ResourceUtils.getString(StringRes.DzCommon_confirm);
    }

    /**
     * Reports the last text seen by onTextChanged, or the initial text if nothing changed. An
     * empty text, unless allowEmpty, keeps the dialog open and reports nothing.
     */
    @Override
    protected void onConfirmClick() {
        if (!allowEmpty && android.text.TextUtils.isEmpty(text)) {
            return;
        }
        // super runs before the listener; with allowEmpty set, a null or empty text is passed on
        // as it is.
        super.onConfirmClick();
        if (listener != null) {
            listener.onInput(text);
        }
    }

    public interface InputCallback {
        void onInput(String text);
    }
}
