/*
 * Edits the X position of the selected controls from typed input or step changes. applyInputValue
 * caps the typed value at the owning label's maximum width, rounds it to two decimals and gives
 * every selected control the same X. onValueChanged moves each control by the delta and snaps each
 * control's own result to the global grid step, so the controls keep separate positions. Unlike
 * width, no per-control minimum applies and no tables are re-laid out.
 */
package label.property;

import android.view.View;

import app.label.property.PropertyGroup;
import app.label.property.LengthPropertyItem;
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
 * X position prop
 *
 */
public class XPositionProperty extends LengthPropertyItem {

    /**
     * Used only for its fragment manager when the input dialog is shown.
     */
    private final CmActivity activity;

    public XPositionProperty(CmActivity activity, PropertyGroup propertyGroup) {
        super(propertyGroup, StringIds.wd_x_prop_name, 0.5f, -999999f, 999999f, true);
        this.activity = activity;
    }

    @Override
    public float currentValue() {
        return getControl().getX();
    }

    @Override
    public void onValueClick(View v, String value) {
        new InputDialog(
                ResourceUtils.getString(StringIds.wd_x_prop_name),
                ResourceUtils.getString(StringIds.DzLabelEditor_general_hint_mm),
                value, true, this::applyInputValue)
                .show(activity.getSupportFragmentManager(), "InputDialog");
    }

    private void applyInputValue(String value) {
        // The cast is outside the try, so the primary control's owner must be a LabelControl. The
        // label's maximum width is the upper bound for X.
        LabelControl label = (LabelControl) getControl().getOwner();

        float oldX;
        try {
            oldX = label.getMaxWidth();

            float newX = FloatValue.parse(value).value;
            // Clamp the input to the label's maximum width
            if (!(newX > oldX)) {
                oldX = newX;
            }
        } catch (Throwable e) {
            // Unparseable input leaves every selected control where it is.
            e.printStackTrace();
            return;
        }

        for (BaseControl c : (List<BaseControl>) getControls()) {
            // Rounds to two decimals, and rounding the already rounded value again leaves it as it
            // is, so every control in this loop gets the same X. For example, 3.456 becomes 3.46.
            oldX = (int) Math.floor(oldX * 100 + 0.5) / 100f;
            c.setX(oldX);
        }
    }

    @Override
    public void onValueChanged(float value) {
        // Each control snaps independently by flooring. With step 1, X 2.2 moved by -0.5 gives
        // 1.7, which floors to 1.0.
        float step = LabelManager.global.getGridStep();

        for (BaseControl control : (List<BaseControl>) getControls()) {
            float x = control.getX() + value;
            x = (int) Math.floor((double) x / step) * step;
            control.setX(x);
        }
    }
}
