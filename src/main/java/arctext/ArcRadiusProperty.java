/*
 * Builds an input row for the arc radius that does not accept empty input. The shown text is the
 * radius of the control findControl returns, and each ArcTextControl in the group gets the typed
 * number.
 */
package arctext;

import app.label.property.InputPropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.ArcTextControl;
import com.syrovia.view.CmActivity;

/**
 * 弧形文本的半径（毫米，0为按控件大小）
 */
public class ArcRadiusProperty extends InputPropertyItem {
    public ArcRadiusProperty(CmActivity activity, PropertyGroup group) {
        super(activity, group, StringIds.DzLabelEditor_arcRadius_prop_name, false);
    }

    @Override
    protected String currentText() {
        ArcTextControl control = (ArcTextControl) findControl(ArcTextControl.class);
        return String.valueOf(control.getArcRadius());
    }

    @Override
    protected void apply(String text) {
        // Text that is not a number becomes 0, so "abc" sets a radius of 0 on every arc-text
        // control.
        for (Object c : getControls()) {
            if (c instanceof ArcTextControl) {
                ((ArcTextControl) c).setArcRadius(parseFloat(text, 0f));
            }
        }
    }
}
