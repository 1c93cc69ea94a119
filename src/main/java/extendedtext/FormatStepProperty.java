/*
 * Edits the numbering step as text. The integer from one ExtendedTextControl is shown in decimal,
 * and the entered text is parsed and set on every selected ExtendedTextControl.
 */
package extendedtext;

import app.label.property.InputPropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.ExtendedTextControl;
import com.syrovia.view.CmActivity;

/**
 * 编号步长
 */
public class FormatStepProperty extends InputPropertyItem {
    public FormatStepProperty(CmActivity activity, PropertyGroup group) {
        super(activity, group, StringIds.DzLabelEditor_formatStep_prop_name, false);
    }

    @Override
    protected String currentText() {
        ExtendedTextControl control = (ExtendedTextControl) findControl(ExtendedTextControl.class);
        return String.valueOf(control.getFormatStep());
    }

    @Override
    protected void apply(String text) {
        // The inherited parseInt gets 1 as its second argument; other control types are skipped.
        for (Object c : getControls()) {
            if (c instanceof ExtendedTextControl) {
                ((ExtendedTextControl) c).setFormatStep(parseInt(text, 1));
            }
        }
    }
}
