/*
 * Sets the horizontal text scale of the selected font controls from a percentage slider, storing
 * value / 100 on each one and reading it back as a rounded percentage on refresh.
 */
package text;

import android.view.View;
import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.view.menu.SliderItem;

/**
 * 文字水平缩放（百分比）
 */
public class TextScaleProperty extends PropertyItem {
    public TextScaleProperty(PropertyGroup group) {
        super(group);
        menuItem = new SliderItem(StringIds.DzLabelEditor_textScale_prop_name, 0, 50, 200) {
            @Override
            protected void onValueChanged(View view, int oldValue, int value) {
                if (oldValue == value) {
                    return;
                }
                // Every FontControl gets the same factor, so 150 becomes 1.5f; other control types
                // are skipped.
                for (Object c : getControls()) {
                    if (c instanceof FontControl) {
                        ((FontControl) c).setFloat(FontControl.TEXT_SCALE, value / 100f);
                    }
                }
            }
        };
    }

    @Override
    public void refreshMenu(int state) {
        // Shows only the first FontControl found, so a factor of 1.25f shows as 125.
        FontControl control = (FontControl) findControl(FontControl.class);
        ((SliderItem) menuItem).setValue(Math.round(control.getFloat(FontControl.TEXT_SCALE) * 100));
    }
}
