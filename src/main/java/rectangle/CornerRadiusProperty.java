/*
 * Text-input property for the corner radius, in millimetres, of the selected rectangle controls.
 * The current radius of one control is shown as text, and the parsed entry is written to every
 * RectangleControl in the selection.
 */
package rectangle;

import app.label.property.InputPropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.RectangleControl;
import com.syrovia.view.CmActivity;

/**
 * 圆角半径（毫米）
 */
public class CornerRadiusProperty extends InputPropertyItem {
    public CornerRadiusProperty(CmActivity activity, PropertyGroup group) {
        super(activity, group, StringIds.DzLabelEditor_cornerWidth_prop_name, false);
    }

    @Override
    protected String currentText() {
        RectangleControl control = (RectangleControl) findControl(RectangleControl.class);
        return String.valueOf(control.getCornerRadius());
    }

    @Override
    protected void apply(String text) {
        for (Object c : getControls()) {
            if (c instanceof RectangleControl) {
                ((RectangleControl) c).setCornerRadius(parseFloat(text, ((RectangleControl) c).getDefaultCornerRadius()));
            }
        }
    }
}
