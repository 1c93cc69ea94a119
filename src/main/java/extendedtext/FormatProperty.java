/*
 * Edits the numbering format string of the selected ExtendedTextControls as text. It reads the
 * format from one control and writes the entered text to every ExtendedTextControl among them.
 */
package extendedtext;

import app.label.property.InputPropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.ExtendedTextControl;
import com.syrovia.view.CmActivity;

/**
 * 编号格式，例如 0000
 */
public class FormatProperty extends InputPropertyItem {
    public FormatProperty(CmActivity activity, PropertyGroup group) {
        super(activity, group, StringIds.DzLabelEditor_format_prop_name, true);
    }

    @Override
    protected String currentText() {
        ExtendedTextControl control = (ExtendedTextControl) findControl(ExtendedTextControl.class);
        // The format is shown as stored, with no conversion.
        return control.getFormat();
    }

    @Override
    protected void apply(String text) {
        for (Object c : getControls()) {
            // Controls that are not ExtendedTextControls are skipped.
            if (c instanceof ExtendedTextControl) {
                ((ExtendedTextControl) c).setFormat(text);
            }
        }
    }
}
