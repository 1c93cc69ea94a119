/*
 * Edits the prefix text of the selected ExtendedTextControls. The field shows the prefix of one
 * control, and the entered text is set unchanged on each of them.
 */
package extendedtext;

import app.label.property.InputPropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.ExtendedTextControl;
import com.syrovia.view.CmActivity;

/**
 * 序列号前缀
 */
public class PrefixProperty extends InputPropertyItem {
    public PrefixProperty(CmActivity activity, PropertyGroup group) {
        super(activity, group, StringIds.DzLabelEditor_prefix_prop_name, true);
    }

    @Override
    protected String currentText() {
        ExtendedTextControl control = (ExtendedTextControl) findControl(ExtendedTextControl.class);
        return control.getPrefix();
    }

    @Override
    protected void apply(String text) {
        // Controls that are not ExtendedTextControls are skipped.
        for (Object c : getControls()) {
            if (c instanceof ExtendedTextControl) {
                ((ExtendedTextControl) c).setPrefix(text);
            }
        }
    }
}
