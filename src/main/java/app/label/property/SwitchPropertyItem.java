/*
 * Builds a property-menu row with a switch item: each toggle goes straight to the subclass's
 * apply, and refreshMenu sets the switch from currentValue.
 */
package app.label.property;

import android.view.View;

import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SwitchItem;

/**
 * A row that switches a boolean value.
 */
public abstract class SwitchPropertyItem extends PropertyItem {

    public SwitchPropertyItem(PropertyGroup group, Object title) {
        super(group);
        menuItem = new SwitchItem(title, false) {
            @Override
            protected void onCheckedChanged(View view, boolean checked, IOSStyleView.OnChangeType type) {
                // Unlike the choice row, no old/new check happens here, so every callback reaches
                // apply.
                apply(checked);
            }
        };
    }

    protected abstract boolean currentValue();

    protected abstract void apply(boolean checked);

    @Override
    public void refreshMenu(int state) {
        ((SwitchItem) menuItem).setChecked(currentValue());
    }
}
