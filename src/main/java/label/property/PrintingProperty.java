/*
 * Shows a switch that turns printing on or off for every selected control. It starts unchecked,
 * and updateState sets it from the primary control's printing flag.
 */
package label.property;

import android.view.View;

import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.ios.IOSStyleView.OnChangeType;
import com.syrovia.view.menu.SwitchItem;

import java.util.List;

/**
 * Property menu: Whether the control is printed
 *
 */
public class PrintingProperty extends PropertyItem {

    public PrintingProperty(PropertyGroup propertyGroup) {
        super(propertyGroup);

        menuItem = new SwitchItem(StringIds.DzLabelEditor_printing_prop_name, false) {
            @Override
            protected void onSwitchChanged(View v, boolean isChecked, OnChangeType onChangeType) {
                for (BaseControl control : (List<BaseControl>) PrintingProperty.this.getControls()) {
                    // All selected controls get the same flag, so a mixed selection becomes
                    // uniform after a toggle.
                    control.setPrinting(isChecked);
                }
            }
        };
    }

    @Override
    public void updateState(int requestCode) {
        ((SwitchItem) menuItem).setChecked(getControl().isPrinting());

    }
}
