/*
 * Switch property for whether the selected rectangle controls are filled. The switch shows isFill
 * of the control that findControl returns, and toggling it applies the same flag to every
 * RectangleControl in getControls().
 */
package rectangle;

import app.label.property.PropertyGroup;
import app.label.property.SwitchPropertyItem;
import app.resid.StringIds;
import com.syrovia.editor.label.control.RectangleControl;

/**
 * 是否填充
 */
public class FillProperty extends SwitchPropertyItem {
    public FillProperty(PropertyGroup group) {
        super(group, StringIds.DzLabelEditor_filled_prop_name);
    }

    @Override
    protected boolean currentValue() {
        return ((RectangleControl) findControl(RectangleControl.class)).isFill();
    }

    @Override
    protected void apply(boolean checked) {
        for (Object c : getControls()) {
            if (c instanceof RectangleControl) {
                ((RectangleControl) c).setFill(checked);
            }
        }
    }
}
