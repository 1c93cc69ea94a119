/*
 * Edits the height of the selected controls, either from typed millimetre input or from step
 * changes, and re-lays out tables after each change. currentValue reports the primary control's
 * height. onValueClick opens an input dialog whose result goes to applyInputValue, which caps the
 * value at the owning label's maximum height, raises it to each control's own minimum, rounds it
 * to two decimals and applies it. onValueChanged instead adds a delta and snaps each result to the
 * global grid step.
 */
package label.property;

import android.view.View;

import app.label.property.LengthPropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.common.FloatValue;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.TableControl;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.view.CmActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.dialog.InputDialog;
import table.TableUpdater;

import java.util.List;

/**
 * height prop
 *
 */
public class HeightProperty extends LengthPropertyItem {
    /**
     * Used only for its fragment manager when the input dialog is shown.
     */
    private final CmActivity activity;

    public HeightProperty(CmActivity activity, PropertyGroup propertyGroup) {
        super(propertyGroup, StringIds.wd_height_prop_name, 0.5f, -999999f, 999999f, true);
        this.activity = activity;
    }

    @Override
    public float currentValue() {
        return getControl().getHeight();
    }

    @Override
    public void onValueClick(View v, String value) {
        new InputDialog(
                ResourceUtils.getString(StringIds.wd_height_prop_name),
                ResourceUtils.getString(StringIds.DzLabelEditor_general_hint_mm),
                value, true, this::applyInputValue)
                .show(activity.getSupportFragmentManager(), "InputDialog");
    }

    private void applyInputValue(String value) {
        // The cast is outside the try, so the primary control's owner must be a LabelControl. The
        // cap comes from that one owner, even when several controls are selected.
        LabelControl label = (LabelControl) getControl().getOwner();

        float oldHeight;
        try {
            oldHeight = label.getMaxHeight();
            float newHeight = FloatValue.parse(value).value;
            // Clamp the input to the label's maximum height
            if (!(newHeight > oldHeight)) {
                oldHeight = newHeight;
            }

        } catch (Throwable e) {
            // Unparseable input is rejected and no control changes.
            e.printStackTrace();
            return;
        }

        // Each control starts from the entered value, so a minimum raised for one control does not
        // apply to later ones.
        for (BaseControl c : (List<BaseControl>) getControls()) {
            // Example: entered 2, cap 50, control minimum 5 gives 5 for that control, while the
            // next control with minimum 1 gets 2.
            float height = oldHeight;
            float minHeight = c.getMinHeight();
            if (height < minHeight) {
                height = minHeight;
            }

            // Rounds to two decimals. For example, 12.346 gives 1234.6 + 0.5 = 1235.1, which
            // floors to 1235, so the result is 12.35.
            height = (int) Math.floor(height * 100 + 0.5f) / 100f;
            c.setHeight(height);

            // A table's rows and cells depend on its height, so it is re-laid out right after each
            // resize.
            if (c instanceof TableControl) {
                TableControl tableControl = (TableControl) c;
                TableUpdater.of(tableControl).update(tableControl);
            }
        }
    }

    @Override
    public void onValueChanged(float value) {
        // Snaps by flooring to a multiple of the grid step. With step 0.5, height 10.3 plus delta
        // 0.5 is 10.8, and 10.8 / 0.5 = 21.6 floors to 21, giving 10.5. Flooring always rounds
        // toward negative infinity.
        float step = LabelManager.global.getGridStep();

        for (BaseControl control : (List<BaseControl>) getControls()) {
            float height = control.getHeight() + value;
            height = (int) Math.floor((double) height / step) * step;
            control.setHeight(height);

            if (control instanceof TableControl) {
                TableControl tableControl = (TableControl) control;
                TableUpdater.of(tableControl).update(tableControl);
            }
        }
    }

    @Override
    public void updateState(int requestCode) {
        // The inherited refresh runs first, then every selected table is re-laid out against its
        // current height.
        super.updateState(requestCode);

        for (BaseControl control : (List<BaseControl>) getControls()) {
            if (control instanceof TableControl) {
                TableControl tableControl = (TableControl) control;
                TableUpdater.of(tableControl).update(tableControl);
            }
        }
    }
}
