package text;

import android.view.View;
import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.view.menu.SliderItem;

/**
 * 字体大小（0.1毫米）
 */
public class FontSizeProperty extends PropertyItem {
    public FontSizeProperty(PropertyGroup group) {
        super(group);
        menuItem = new SliderItem(StringIds.DzLabelEditor_fontSize_prop_name, 0, 10, 300) {
            @Override
            protected void onValueChanged(View view, int oldValue, int value) {
                if (oldValue == value) {
                    return;
                }
                for (Object c : getControls()) {
                    if (c instanceof FontControl) {
                        ((FontControl) c).setFontSize(value / 10f);
                    }
                }
            }
        };
    }

    @Override
    public void refreshMenu(int state) {
        FontControl control = (FontControl) findControl(FontControl.class);
        ((SliderItem) menuItem).setValue(Math.round(control.getFontSize() * 10));
    }
}
