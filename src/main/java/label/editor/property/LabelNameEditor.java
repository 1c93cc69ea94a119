/*
 * Shows and edits a label's name through a value menu item. Tapping opens an InputDialog,
 * prefilled with the current name when showCurrent is set; a non-empty result is written to the
 * LabelControl and shown in the item, while an empty one only raises a toast.
 */
package label.editor.property;

import android.text.TextUtils;
import android.view.View;

import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;

import app.resid.StringIds;

import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.CmActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.dialog.InputDialog;
import com.syrovia.view.menu.ValueItem;

/**
 * 标签名称。
 */
public class LabelNameEditor extends PropertyItem {
    private final CmActivity activity;

    /**
     * Starts from the constructor argument and becomes true after the first accepted name, so
     * later dialogs are prefilled.
     */
    protected boolean showCurrent;

    public LabelNameEditor(CmActivity a, PropertyGroup g, boolean s) {
        super(g);
        activity = a;
        showCurrent = s;

        menuItem = new ValueItem(null, StringIds.DzLabelEditor_label_name, null, true) {
            private void applyName(LabelControl labelControl, String name) {
                // TextUtils.isEmpty is true for null and zero length only, so a name made of
                // spaces is accepted.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(StringIds.wd_label_name_cant_empty);
                } else {
                    showCurrent = true;
                    labelControl.setLabelName(name);
                    labelControl.setLabelName(name);
                    setValue(name);
                }
            }

            @Override
            public void onClick(View v) {
                final LabelControl labelControl = (LabelControl) LabelNameEditor.this.findControl(LabelControl.class);
                String name = showCurrent ? labelControl.getLabelName() : null;
                new InputDialog(ResourceUtils.getString(StringIds.DzLabelEditor_label_name), ResourceUtils.getString(StringIds.wd_label_name_cant_empty), name, false, l -> applyName(labelControl, l))
                        .show(activity.getSupportFragmentManager(), "InputDialog");
            }
        };
    }

    @Override
    public void refresh(int cmd) {
        LabelControl labelControl = (LabelControl) findControl(LabelControl.class);
        // Without a LabelControl the shown value is left unchanged.
        if (labelControl != null) {
            ((ValueItem) menuItem).setValue(labelControl.getLabelName());
        }
    }
}
