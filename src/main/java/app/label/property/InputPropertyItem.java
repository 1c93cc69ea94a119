/*
 * Builds a property-menu row whose value item opens an InputDialog given the title string and
 * currentText(); on confirm the subclass applies the text to the controls and the row re-reads the
 * value. The parse helpers turn typed text into numbers with a fallback, so subclasses don't
 * handle format errors themselves.
 */
package app.label.property;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.syrovia.view.CmActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.dialog.InputDialog;
import com.syrovia.view.menu.ValueItem;

/**
 * A row that shows a text value and edits it in an input dialog.
 */
public abstract class InputPropertyItem extends PropertyItem {
    protected final CmActivity activity;

    public InputPropertyItem(CmActivity activity, PropertyGroup group, final Object title, final boolean allowEmpty) {
        super(group);
        this.activity = activity;
        menuItem = new ValueItem(null, title, "", true) {
            @Override
            public void onClick(View view) {
                // Prefers the activity given at construction, falls back to the view's context
                // when it is a FragmentActivity, and does nothing when neither is usable, because
                // the dialog needs a fragment manager.
                FragmentActivity host = InputPropertyItem.this.activity;
                if (host == null && view.getContext() instanceof FragmentActivity) {
                    host = (FragmentActivity) view.getContext();
                }
                if (host == null) {
                    return;
                }
                // allowEmpty goes to the dialog; after apply, refreshMenu(0) shows what
                // currentText now returns, which may differ from the typed text when apply parses
                // it.
                new InputDialog(ResourceUtils.getString(title), null, currentText(), allowEmpty, text -> {
                    apply(text);
                    refreshMenu(0);
                }).show(host.getSupportFragmentManager(), "InputDialog");
            }
        };
    }

    /** 当前显示的值 */
    protected abstract String currentText();

    /** 把输入的值设置到所有控件 */
    protected abstract void apply(String text);

    @Override
    public void refreshMenu(int state) {
        ((ValueItem) menuItem).setValue(currentText());
    }

    /** 输入的整数，无效时为 fallback */
    protected static int parseInt(String text, int fallback) {
        // The text is trimmed first, so " 12 " gives 12; "12x" gives fallback, and so does null,
        // because the NullPointerException is a RuntimeException.
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** 输入的小数，无效时为 fallback */
    protected static float parseFloat(String text, float fallback) {
        // Same rule as parseInt: "2.5" gives 2.5, while "abc" or null gives fallback.
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
