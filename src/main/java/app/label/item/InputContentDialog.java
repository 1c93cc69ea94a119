/*
 * Builds a dialog pinned to the top of the window at full width, with a text field and up to three
 * buttons: cancel, clear and confirm. Each shown button reports an action code to the listener,
 * together with the EditText and its current text. The listener decides what happens next, because
 * no button dismisses the dialog by itself. The text and height setters take effect only if called
 * before create. setInputText and clearInput do nothing until create has found the input view.
 */
package app.label.item;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovia.common.DisplayUtils;
import com.syrovia.view.EditTextUtils;

import app.editor.EditorContract;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StyleRes;

public class InputContentDialog extends Dialog {
    public InputContentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    /**
     * actionType is 0 for cancel, 1 for clear and 2 for confirm.
     */
    public interface OnInputActionListener {
        void onInputAction(int actionType, EditText inputText, String content);
    }
    public static class Builder {
        private final Context       context;
        private String              cancelText;
        private String              clearText;
        private String              confirmText;
        private OnInputActionListener listener;
        private InputContentDialog  dialog;
        private EditText            inputView;
        /**
         * Defaults to 0; create caps it at the same 30 percent of screen height used as the
         * maximum.
         */
        private int                 minHeight;
        private EditorContract.Presenter presenter;
        private String              hint;
        public Builder(Context context, EditorContract.Presenter presenter) {
            this.context = context;
            this.presenter = presenter;
        }
        public InputContentDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new InputContentDialog(context,StyleRes.InputContentDialog);
            View layout = inflater.inflate(LayoutRes.dialog_input_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            // Top gravity plus a MATCH_PARENT width places the dialog as a full-width strip at the
            // top of the window.
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);

            inputView   = layout.findViewById(IdRes.edittext_view);

            // For example, a 2000-pixel screen gives a maximum of 600, so setMinHeight(800)
            // becomes 600.
            int maxHeight   = (int) (DisplayUtils.getScreenHeight(context) * 0.3);
            if(minHeight > maxHeight){
                minHeight = maxHeight;
            }
            inputView.setMinHeight(minHeight);
            inputView.setMaxHeight(maxHeight);

            TextView cancelView     = layout.findViewById(IdRes.cancel_view);
            if (cancelText != null) {
                cancelView.setText(cancelText);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The button only reports; closing is left to the listener, for example
                        // through dismissDialog.
                        if (listener != null) {
                            listener.onInputAction(0, inputView, getInputText());
                        }
                    }
                });
            } else {
                cancelView.setVisibility(View.GONE);
            }

            TextView clearView = layout.findViewById(IdRes.clear_view);
            if (clearText != null) {
                clearView.setText(clearText);
                clearView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onInputAction(1, inputView, getInputText());
                        }
                    }
                });
            } else {
                clearView.setVisibility(View.GONE);
            }

            TextView confirmView    = layout.findViewById(IdRes.confirm_view);
            if (confirmText != null) {
                confirmView.setText(confirmText);
                confirmView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onInputAction(2, inputView, getInputText());
                        }
                    }
                });
            } else {
                confirmView.setVisibility(View.GONE);
            }
            if(hint != null){
                inputView.setHint(hint);
            }
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
        /**
         * Returns "" before create has set inputView, so the listener always gets a non-null
         * string.
         */
        private String getInputText() {
            if (inputView != null) {
                return inputView.getText().toString();
            }
            return "";
        }
        /**
         * The setters return the builder so calls can be chained before create.
         */
        public Builder setOnInputActionListener(OnInputActionListener listener) {
            this.listener = listener;
            return this;
        }
        public Builder setCancelText(int resId) {
            this.cancelText = (String) context.getText(resId);
            return this;
        }
        public Builder setClearText(int resId) {
            this.clearText = (String) context.getText(resId);
            return this;
        }
        public Builder setConfirmText(int resId) {
            this.confirmText = (String) context.getText(resId);
            return this;
        }
        public Builder setMinHeight(int minHeight) {
            this.minHeight = minHeight;
            return this;
        }
        /**
         * Hides the keyboard first, while the input view is still shown, and then dismisses;
         * before create it does nothing.
         */
        public void dismissDialog(){
            if (dialog != null){
                hideKeyboard();
                dialog.dismiss();
            }
        }
        public void setInputText(String text) {
            if (inputView != null) {
                inputView.setText(text);
            }
        }
        public void clearInput() {
            if (inputView != null) {
                inputView.setText("");
            }
        }

        public void showKeyboard() {
            EditTextUtils.showKeyboard(inputView);
        }

        public void hideKeyboard() {
            EditTextUtils.hideKeyboard(inputView);
        }
    }
}
