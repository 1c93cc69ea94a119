/*
 * Edits the Y position of the selected controls from typed input or step changes. applyInputValue
 * caps the typed value at the owning label's maximum height, rounds it to two decimals and gives
 * every selected control the same Y. onValueChanged moves each control by the delta and snaps each
 * control's own result to the global grid step, so the controls keep separate positions. No
 * per-control minimum applies and no tables are re-laid out.
 */
package label.property;

import android.view.View;

import app.label.property.LengthPropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.common.FloatValue;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.view.CmActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.dialog.InputDialog;

import java.util.List;

/**
 * y prop
 *
 */
public class YPositionProperty extends LengthPropertyItem {
    /**
     * Used only for its fragment manager when the input dialog is shown.
     */
    private final CmActivity activity;

    public YPositionProperty(CmActivity activity, PropertyGroup propertyGroup) {
        super(propertyGroup, StringIds.wd_y_prop_name, 0.5f, -999999f, 999999f, true);
        this.activity = activity;
    }

    @Override
    public float currentValue() {
        return getControl().getY();
    }

    @Override
    public void onValueClick(View v, String value) {
        new InputDialog(
                ResourceUtils.getString(StringIds.wd_y_prop_name),
                ResourceUtils.getString(StringIds.DzLabelEditor_general_hint_mm),
                value, true, this::applyInputValue)
                .show(activity.getSupportFragmentManager(), "InputDialog");
    }

    private void applyInputValue(String value) {
        // The cast is outside the try, so the primary control's owner must be a LabelControl. The
        // label's maximum height is the upper bound for Y.
        LabelControl label = (LabelControl) getControl().getOwner();

        float oldY;
        try {
            oldY = label.getMaxHeight();
            float newY = FloatValue.parse(value).value;
            // Clamp the input to the label's maximum height
            if (!(newY > oldY)) {
                oldY = newY;
            }

        } catch (Throwable e) {
            // Unparseable input leaves the selected controls where they are.
            e.printStackTrace();
            return;
        }

        for (BaseControl c : (List<BaseControl>) getControls()) {
            // Rounds to two decimals, so 4.123 becomes 412.3 + 0.5 = 412.8, which floors to 412,
            // giving 4.12. The same value goes to every selected control.
            oldY = (int) Math.floor(oldY * 100 + 0.5) / 100f;
            c.setY(oldY);
        }
    }

    @Override
    public void onValueChanged(float value) {
        // Each control snaps independently by flooring. With step 0.5, Y 3.9 moved by 0.5 is 4.4,
        // and 4.4 / 0.5 = 8.8 floors to 8, giving 4.0.
        float step = LabelManager.global.getGridStep();

        for (BaseControl control : (List<BaseControl>) getControls()) {
            float y = control.getY() + value;
            y = (int) Math.floor((double) y / step) * step;
            control.setY(y);
        }
    }

}
