package com.syrovia.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard and focus helpers for input fields.
 */
public abstract class EditTextUtils {

    private static InputMethodManager getManager(Context context) {
        return ContextUtils.getInputMethodManager(context, Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(EditText editText) {
        if (editText == null) return;
        editText.requestFocus();
        InputMethodManager imm = getManager(editText.getContext());
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = getManager(view.getContext());
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard of the activity's focused view.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        hideKeyboard(view != null ? view : activity.getWindow().getDecorView());
    }

    /**
     * Focuses the field, puts the cursor at the end of its text and shows the keyboard.
     */
    public static void requestFocus(EditText editText) {
        if (editText == null) return;
        editText.setSelection(editText.getText().length());
        showKeyboard(editText);
    }
}
