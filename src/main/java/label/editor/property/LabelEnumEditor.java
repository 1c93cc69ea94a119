/*
 * Reuses PrintDirectionProperty, but refresh selects the menu position equal to the ordinal of the
 * print direction of the LabelControl from findControl.
 */
package label.editor.property;

import app.label.property.PropertyGroup;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.menu.SeparateValueItem;

import label.property.PrintDirectionProperty;

/**
 * 标签枚举。
 */
public class LabelEnumEditor extends PrintDirectionProperty {
    public LabelEnumEditor(PropertyGroup g) {
        super(g);
    }

    @Override
    public void refresh(int cmd) {
        int state = ((LabelControl) findControl(LabelControl.class)).getPrintDirection().ordinal();
        ((SeparateValueItem) menuItem).setState(state);
    }
}
