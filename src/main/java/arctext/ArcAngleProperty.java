/*
 * Builds a slider row for the arc angle. A changed slider value is set on every ArcTextControl
 * among the group's controls, and other kinds are skipped. refreshMenu shows the angle of the
 * control findControl returns, rounded, so 45.6 shows as 46.
 */
package arctext;

import android.view.View;
import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;
import com.syrovia.editor.label.control.ArcTextControl;
import com.syrovia.view.menu.SliderItem;

/**
 * 弧形文本的弧度（角度）
 */
public class ArcAngleProperty extends PropertyItem {
    public ArcAngleProperty(PropertyGroup group) {
        super(group);
        menuItem = new SliderItem(StringIds.DzLabelEditor_arcAngle_prop_name, 0, 0, 360) {
            @Override
            protected void onValueChanged(View view, int oldValue, int value) {
                // An equal old and new value means no change, so the controls are left untouched.
                if (oldValue == value) {
                    return;
                }
                for (Object c : getControls()) {
                    if (c instanceof ArcTextControl) {
                        ((ArcTextControl) c).setArcAngle(value);
                    }
                }
            }
        };
    }

    @Override
    public void refreshMenu(int state) {
        ArcTextControl control = (ArcTextControl) findControl(ArcTextControl.class);
        ((SliderItem) menuItem).setValue(Math.round(control.getArcAngle()));
    }
}
