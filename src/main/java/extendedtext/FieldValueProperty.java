/*
 * Edits the fixed-text value of the selected ExtendedTextControls. The field shows the value of
 * one control, and the entered text is written unchanged to each of them.
 */
package extendedtext;

import app.label.property.InputPropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.ExtendedTextControl;
import com.syrovia.view.CmActivity;

/**
 * 固定文本字段的值
 */
public class FieldValueProperty extends InputPropertyItem {
    public FieldValueProperty(PropertyGroup group) {
        // No activity is given; null goes to the superclass.
        super(null, group, StringIds.DzLabelEditor_str_text, true);
    }

    @Override
    protected String currentText() {
        ExtendedTextControl control = (ExtendedTextControl) findControl(ExtendedTextControl.class);
        return control.getFieldValue();
    }

    @Override
    protected void apply(String text) {
        // Other control types are skipped.
        for (Object c : getControls()) {
            if (c instanceof ExtendedTextControl) {
                ((ExtendedTextControl) c).setFieldValue(text);
            }
        }
    }
}
