/*
 * Offers the control print direction as a segmented value selector whose labels come from a
 * resource string split into parts. A change writes the new index to the selected controls through
 * setPrintDirection. updateState shows the primary control's direction by its enum ordinal, so the
 * label order must match that enum's order. Which listener is built is decided once, at
 * construction, from the type of the primary control.
 */
package label.property;

import android.view.View;

import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;
import com.syrovia.common.StringUtils;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.ios.IOSStyleView.OnChangeType;
import com.syrovia.view.menu.SeparateValueItem;
import com.syrovia.view.ResourceUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Property menu: Control print direction
 *
 */
public class PrintDirectionProperty extends PropertyItem {

    public PrintDirectionProperty(PropertyGroup propertyGroup) {
        super(propertyGroup);

        String[] directions = StringUtils.split(ResourceUtils.getString(StringIds.wdvc_print_directions));
        // A null split result becomes an empty list, so the selector is still created, only with
        // no labels.
        List<String> valueList = Arrays.asList(directions != null ? directions : new String[0]);

        if (getControl() instanceof LabelControl) {
            // For the label itself, only apply when the value actually changes.
            menuItem = new SeparateValueItem(StringIds.DzLabelEditor_print_direction, 0, valueList) {
                @Override
                protected void onSeparatorChanged(View v, int oldValue, int newValue, OnChangeType onChangeType) {
                    if (oldValue == newValue) {
                        return;
                    }

                    for (BaseControl control : (List<BaseControl>) PrintDirectionProperty.this.getControls()) {
                        control.setPrintDirection(newValue);
                    }
                }
            };
        } else {
            // For other controls the new value is written even when it equals the old one, so
            // every selected control ends up with that direction.
            menuItem = new SeparateValueItem(StringIds.DzLabelEditor_print_direction, 0, valueList) {
                @Override
                protected void onSeparatorChanged(View v, int oldValue, int newValue, OnChangeType onChangeType) {
                    for (BaseControl control : (List<BaseControl>) PrintDirectionProperty.this.getControls()) {
                        control.setPrintDirection(newValue);
                    }
                }
            };
        }
    }

    /**
     * Shows only the primary control's direction, by ordinal.
     */
    @Override
    public void updateState(int requestCode) {
        ((SeparateValueItem) menuItem).setState(getControl().getPrintDirection().ordinal());
    }
}
