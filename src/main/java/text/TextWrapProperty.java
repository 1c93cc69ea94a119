/*
 * Ties an on/off switch to the automatic line wrap of font controls: the switch shows the first
 * FontControl's setting and writes a new one to every selected FontControl.
 */
package text;

import app.label.property.PropertyGroup;
import app.label.property.SwitchPropertyItem;
import app.resid.StringIds;
import com.syrovia.editor.label.control.FontControl;

/**
 * 是否自动换行
 */
public class TextWrapProperty extends SwitchPropertyItem {
    public TextWrapProperty(PropertyGroup group) {
        super(group, StringIds.DzLabelEditor_autoReturn_prop_name);
    }

    @Override
    protected boolean currentValue() {
        return ((FontControl) findControl(FontControl.class)).isAutoReturn();
    }

    @Override
    protected void apply(boolean checked) {
        // Other control types in the selection are left alone.
        for (Object c : getControls()) {
            if (c instanceof FontControl) {
                ((FontControl) c).setAutoReturn(checked);
            }
        }
    }
}
