/*
 * Shows a switch that locks or unlocks movement for every selected control. On updateState the
 * switch takes the primary control's lock flag, so in a mixed selection it shows only that
 * control's state.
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
 * Property menu: Lock control
 *
 */
public class LockMovementProperty extends PropertyItem {

    public LockMovementProperty(PropertyGroup propertyGroup) {
        this(propertyGroup, StringIds.DzLabelEditor_lockMovement_prop_name);
    }

    /**
     * Lets a subclass reuse the same switch behaviour under another title string. The switch
     * starts unchecked until updateState runs.
     */
    protected LockMovementProperty(PropertyGroup propertyGroup, int nameId) {
        super(propertyGroup);

        menuItem = new SwitchItem(nameId, false) {
            @Override
            protected void onSwitchChanged(View v, boolean isChecked, OnChangeType onChangeType) {
                for (BaseControl control : (List<BaseControl>) LockMovementProperty.this.getControls()) {
                    // Each selected control gets the same flag, so toggling makes a mixed
                    // selection uniform.
                    control.setLockMovement(isChecked);
                }
            }
        };
    }

    @Override
    public void updateState(int requestCode) {
        ((SwitchItem) menuItem).setChecked(getControl().isLockMovement());
    }

}
