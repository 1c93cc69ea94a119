/*
 * Text-input property for the border line width, in millimetres, of the selected rectangle
 * controls. The field shows one control's width as text, and apply parses the entered text and
 * sets it on each RectangleControl.
 */
package rectangle;

import app.label.property.InputPropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.RectangleControl;
import com.syrovia.view.CmActivity;

/**
 * 边框线宽（毫米）
 */
public class BorderWidthProperty extends InputPropertyItem {
    public BorderWidthProperty(CmActivity activity, PropertyGroup group) {
        super(activity, group, StringIds.DzLabelEditor_lineWidth_prop_name, false);
    }

    @Override
    protected String currentText() {
        RectangleControl control = (RectangleControl) findControl(RectangleControl.class);
        // The width is shown exactly as String.valueOf formats it, with no rounding or unit.
        return String.valueOf(control.getLineWidth());
    }

    @Override
    protected void apply(String text) {
        for (Object c : getControls()) {
            if (c instanceof RectangleControl) {
                ((RectangleControl) c).setLineWidth(parseFloat(text, ((RectangleControl) c).getDefaultLineWidth()));
            }
        }
    }
}
