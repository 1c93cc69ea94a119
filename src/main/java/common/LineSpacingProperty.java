/*
 * Binds a slider to the line spacing of the selected text controls. A slider step is stored as
 * that step divided by ten, and the stored float is scaled back to a step.
 */
package common;

import android.view.View;
import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.view.menu.SliderItem;

/**
 * 行间距（0.1毫米）
 */
public class LineSpacingProperty extends PropertyItem {
    public LineSpacingProperty(PropertyGroup group) {
        super(group);
        menuItem = new SliderItem(StringIds.DzLabelEditor_lineSpace_prop_name, 0, 0, 50) {
            @Override
            protected void onValueChanged(View view, int oldValue, int value) {
                // An unchanged step writes nothing.
                if (oldValue == value) {
                    return;
                }
                for (Object c : getControls()) {
                    // Only FontControls take the value; step 12 is stored as 1.2f.
                    if (c instanceof FontControl) {
                        ((FontControl) c).setFloat(FontControl.LINE_SPACING, value / 10f);
                    }
                }
            }
        };
    }

    @Override
    public void refreshMenu(int state) {
        // Shows the spacing of the FontControl that findControl returns. Rounding corrects float
        // error, so 1.2f * 10 becomes step 12.
        FontControl control = (FontControl) findControl(FontControl.class);
        ((SliderItem) menuItem).setValue(Math.round(control.getFloat(FontControl.LINE_SPACING) * 10));
    }
}
