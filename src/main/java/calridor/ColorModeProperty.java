/*
 * Builds a three-segment menu item that sets the color mode of every selected image control, and
 * shows the first image control's mode back in the menu. The segments do not map one-to-one onto
 * enum ordinals. Segment 0 maps to ordinal 0, and segments 1 and 2 map to ordinals 2 and 3.
 * refreshMenu applies the reverse mapping.
 */
package calridor;

import android.view.View;

import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SeparateValueItem;

import java.util.List;

/**
 * 图片着色模式属性项
 */
public class ColorModeProperty extends PropertyItem
{
    public ColorModeProperty(PropertyGroup group)
    {
        super(group);

        // Labels are joined with ';' in display order, and that order must match the index shift
        // in onSeparatorChanged and refreshMenu.
        final String items = ResourceUtils.getString(StringIds.DzLabelEditor_label_original) + ";" + ResourceUtils.getString(StringIds.DzLabelEditor_colorMode_values_bw) + ";" + ResourceUtils.getString(StringIds.DzLabelEditor_colorMode_values_half);

        menuItem = new SeparateValueItem(StringIds.DzLabelEditor_colorMode_prop_name, 0, items) {

            @Override
            protected Object getValue() {
                return null;
            }

            @Override
            protected void onSeparatorChanged(View anchor, int oldValue, int newValue, IOSStyleView.OnChangeType type) {
                // A tap on the segment that is already selected changes nothing.
                if (oldValue == newValue) return;
                // Skips ordinal 1: segment 1 becomes ordinal 2 and segment 2 becomes ordinal 3.
                if (newValue > 0) newValue ++;
                for (BaseControl control : (List<BaseControl>) getControls()) {
                    if (control instanceof ImageControl) {
                        ((ImageControl) control).setColorMode(ImageControl.ColorMode.values()[newValue]);
                    }
                }
            }
        };
    }

    @Override
    public void refreshMenu(int changeFlag)
    {
        // Assumes at least one image control is selected, because the result is dereferenced
        // directly.
        ImageControl control = (ImageControl) findControl(ImageControl.class);
        // Reverse of the shift: ordinal 3 shows as segment 2, ordinal 2 as segment 1, and ordinals
        // 0 and 1 both show as segment 0.
        int itemIndex = control.getColorMode().ordinal();
        if (itemIndex > 0)
            itemIndex --;
        ((SeparateValueItem) menuItem).setState(itemIndex);
    }
}
