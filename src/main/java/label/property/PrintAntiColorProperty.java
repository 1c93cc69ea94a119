/*
 * Shows a switch that sets the print-anti-color flag on every selected control. On updateState its
 * checked state is read back from the primary control alone.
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
 * 属性菜单：是否支持反色打印
 *
 */
public class PrintAntiColorProperty extends PropertyItem {

    public PrintAntiColorProperty(PropertyGroup propertyGroup) {
        this(propertyGroup, StringIds.wdvc_print_anti_color);
    }

    /**
     * Public so that callers can supply another title string. The switch starts unchecked and
     * reflects a control only after updateState.
     */
    public PrintAntiColorProperty(PropertyGroup propertyGroup, int nameId) {
        super(propertyGroup);

        menuItem = new SwitchItem(null, nameId, false) {
            @Override
            protected void onSwitchChanged(View v, boolean isChecked, OnChangeType onChangeType) {
                for (BaseControl control : (List<BaseControl>) PrintAntiColorProperty.this.getControls()) {
                    // Each selected control gets the same flag, which makes a mixed selection
                    // uniform.
                    control.setPrintAntiColor(isChecked);
                }
            }
        };
    }

    @Override
    public void updateState(int requestCode) {
        ((SwitchItem) menuItem).setChecked(getControl().isPrintAntiColor());
    }
}
