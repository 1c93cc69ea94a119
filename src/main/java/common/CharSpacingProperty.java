/*
 * Binds a slider to the character spacing of the selected text controls. It converts between
 * integer slider steps and the stored float, which is the step divided by ten, in both directions.
 */
package common;

import android.view.View;
import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.view.menu.SliderItem;

/**
 * 字间距（0.1毫米）
 */
public class CharSpacingProperty extends PropertyItem {
    public CharSpacingProperty(PropertyGroup group) {
        super(group);
        menuItem = new SliderItem(StringIds.DzLabelEditor_charSpace_prop_name, 0, 0, 50) {
            @Override
            protected void onValueChanged(View view, int oldValue, int value) {
                // Moving to the same step writes nothing.
                if (oldValue == value) {
                    return;
                }
                for (Object c : getControls()) {
                    // Controls of other types are skipped; step 25 is stored as 2.5f.
                    if (c instanceof FontControl) {
                        ((FontControl) c).setFloat(FontControl.CHAR_SPACING, value / 10f);
                    }
                }
            }
        };
    }

    @Override
    public void refreshMenu(int state) {
        // Reads the value back from the FontControl that findControl returns. Rounding absorbs
        // float error, so 0.3f * 10 maps back to step 3.
        FontControl control = (FontControl) findControl(FontControl.class);
        ((SliderItem) menuItem).setValue(Math.round(control.getFloat(FontControl.CHAR_SPACING) * 10));
    }
}
