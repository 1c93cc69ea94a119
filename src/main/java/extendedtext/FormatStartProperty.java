/*
 * Edits the start number of the numbering as text. The integer from one ExtendedTextControl is
 * shown in decimal, and the entered text is parsed and set on each selected ExtendedTextControl.
 */
package extendedtext;

import app.label.property.InputPropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.ExtendedTextControl;
import com.syrovia.view.CmActivity;

/**
 * 编号起始值
 */
public class FormatStartProperty extends InputPropertyItem {
    public FormatStartProperty(CmActivity activity, PropertyGroup group) {
        super(activity, group, StringIds.DzLabelEditor_formatStart_prop_name, false);
    }

    @Override
    protected String currentText() {
        ExtendedTextControl control = (ExtendedTextControl) findControl(ExtendedTextControl.class);
        return String.valueOf(control.getFormatStart());
    }

    @Override
    protected void apply(String text) {
        // Parsing goes through the inherited parseInt, with 1 as its second argument.
        for (Object c : getControls()) {
            if (c instanceof ExtendedTextControl) {
                ((ExtendedTextControl) c).setFormatStart(parseInt(text, 1));
            }
        }
    }
}
