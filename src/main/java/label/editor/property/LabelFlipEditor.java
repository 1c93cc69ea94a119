/*
 * Binds a switch menu item to a label's flipped state: toggling the switch calls setFlipped on the
 * LabelControl from findControl, and refresh sets the switch from isFlipped.
 */
package label.editor.property;

import android.view.View;

import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;

import app.resid.StringIds;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SwitchItem;

/**
 * 标签翻转属性编辑器。
 */
public class LabelFlipEditor extends PropertyItem {
    public LabelFlipEditor(PropertyGroup g) {
        // Uses the horizontal-flip caption; the two-argument constructor accepts another caption
        // resource.
        this(g, StringIds.wdvc_print_flip_horizontally);
    }

    public LabelFlipEditor(PropertyGroup g, int resId) {
        super(g);

        menuItem = new SwitchItem(null, Integer.valueOf(resId), false) {
            @Override
            protected void onCheckedChanged(View v, boolean state, IOSStyleView.OnChangeType type) {
                ((LabelControl) LabelFlipEditor.this.findControl(LabelControl.class)).setFlipped(state);
            }
        };
    }

    @Override
    public void refresh(int cmd) {
        ((SwitchItem) menuItem).setChecked(((LabelControl) findControl(LabelControl.class)).isFlipped());
    }
}
