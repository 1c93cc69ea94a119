/*
 * Shows a titled text-entry dialog with an optional message, a clear button and an EditText
 * prefilled with text, optionally in password mode. Each edit is reported to the listener as a
 * String, which is empty when the field holds nothing. The clear button is shown only while there
 * is text. The watcher is added after the initial setText, so prefilling sends no callback.
 */
package com.syrovia.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.syrovia.common.DisplayUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.view.DzBaseFragment;
import com.syrovia.view.EditTextUtils;
import com.syrovia.view.IdRes;
import com.syrovia.view.LayoutIds;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;

public class InputFragment extends DzBaseFragment {

    private final String title;
    private final String message;
    private final String text;
    private final boolean passwordMode;
    private final InputTextListener listener;
    private EditText editText;

    public InputFragment() {
        this(null, null, null, false, null);
    }

    public InputFragment(String title, String message, String text, boolean passwordMode, InputTextListener listener) {
        this.title = title;
        this.message = message;
        this.text = text;
        this.passwordMode = passwordMode;
        this.listener = listener;
    }

    public interface InputTextListener{
        void onTextChanged2(String text);
    }

    private void initView(View view){
        AutoScaleTextView tvTitle = view.findViewById(IdRes.tv_title);
        tvTitle.setText(title);
        AutoScaleTextView tvMessage = view.findViewById(IdRes.tv_message);
        // An empty message hides its view entirely instead of leaving a blank row.
        if (StringUtils.isEmpty(message)) {
            tvMessage.setVisibility(android.view.View.GONE);
        } else {
            tvMessage.setVisibility(android.view.View.VISIBLE);
            tvMessage.setText(message);
        }
        final ImageView clearButton = view.findViewById(IdRes.view_edit_clear);
        // The lambda reads editText only when tapped, after it has been assigned below. Clearing
        // fires the watcher, which hides the button and reports an empty string.
        clearButton.setOnClickListener(v -> editText.setText(""));
        editText = view.findViewById(IdRes.view_edittext);
        DisplayUtils.initEditText(editText, "", text, passwordMode);
        // This runs before the watcher is attached, so the prefill neither notifies the listener
        // nor changes the clear button. The button keeps its layout visibility until the first
        // edit.
        editText.setText(text);
        EditTextUtils.requestFocus(editText);
        // Only onTextChanged does any work; the before and after hooks are left empty.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // newName starts as "" so a null or empty sequence is reported as an empty string,
                // never null.
                String newName = "";
                if (s != null && !StringUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(android.view.View.VISIBLE);
                    newName = s.toString();
                } else {
                    clearButton.setVisibility(android.view.View.GONE);
                }
                if (listener != null){
                    listener.onTextChanged2(newName);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_input, container, false);
        initView(view);
        return view;
    }

}
