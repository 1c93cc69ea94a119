/*
 * Binds a switch to the vertical-text flag. Its state is read from one TextControl, and toggling
 * it sets the flag on every selected TextControl.
 */
package content;

import app.label.property.PropertyGroup;
import app.label.property.SwitchPropertyItem;
import app.resid.StringIds;
import com.syrovia.editor.label.control.TextControl;

/**
 * 文本竖排显示
 */
public class TextOrientationProperty extends SwitchPropertyItem {
    public TextOrientationProperty(PropertyGroup group) {
        super(group, StringIds.DzLabelEditor_vertical_display);
    }

    @Override
    protected boolean currentValue() {
        return ((TextControl) findControl(TextControl.class)).isVerticalText();
    }

    @Override
    protected void apply(boolean checked) {
        // Controls that are not TextControls are skipped.
        for (Object c : getControls()) {
            if (c instanceof TextControl) {
                ((TextControl) c).setVerticalText(checked);
            }
        }
    }
}
