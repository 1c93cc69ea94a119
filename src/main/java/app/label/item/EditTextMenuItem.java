/*
 * Shows a single EditText row whose contents are copied back into the item's text field, which
 * getText returns. A holder stored as the view's tag keeps the EditText and the watcher currently
 * attached to it. A recycled row can therefore drop the previous item's watcher before it is bound
 * again.
 */
package app.label.item;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syrovia.view.menu.ItemBase;

import app.resid.IdRes;
import app.resid.LayoutRes;

public class EditTextMenuItem extends ItemBase {

    private String text;

    public EditTextMenuItem(String text) {
        super(null, null);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    protected View initView(View convertView, ViewGroup parent) {
        EditTextHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_edittext_item, null);
            holder = new EditTextHolder();
            holder.editText = convertView.findViewById(IdRes.et_net_data_api);
            convertView.setTag(holder);
        } else {
            holder = (EditTextHolder) convertView.getTag();
        }

        // The old watcher is detached before setText. Otherwise setting this item's text would
        // fire it and overwrite the text of the item that last used this view.
        if (holder.watcher != null) {
            holder.editText.removeTextChangedListener(holder.watcher);
        }
        holder.editText.setText(text);
        holder.watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                text = s.toString();
            }

        };
        // The watcher is attached after setText, so the initial text does not pass back through
        // afterTextChanged.
        holder.editText.addTextChangedListener(holder.watcher);
        return convertView;
    }

    @Override
    protected boolean isClickable() {
        return false;
    }

    public static class EditTextHolder {
        private EditText editText;
        private TextWatcher watcher;
    }

}
