/*
 * Edits the width of the selected controls, either from typed millimetre input or from step
 * changes, and re-lays out tables after each change. currentValue reports the primary control's
 * width. onValueClick opens an input dialog whose result goes to applyInputValue, which caps the
 * value at the owning label's maximum width, raises it to each control's own minimum, rounds it to
 * two decimals and applies it. onValueChanged instead adds a delta and snaps each result to the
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
 * Width prop
 *
 */
public class WidthProperty extends LengthPropertyItem {

    /**
     * Used only for its fragment manager when the input dialog is shown.
     */
    private final CmActivity activity;

    public WidthProperty(CmActivity activity, PropertyGroup propertyGroup) {
        super(propertyGroup, StringIds.wd_width_prop_name, 0.5f, -999999f, 999999f, true);
        this.activity = activity;
    }

    @Override
    public float currentValue() {
        return getControl().getWidth();
    }

    @Override
    public void onValueClick(View v, String value) {
        new InputDialog(
                ResourceUtils.getString(StringIds.wd_width_prop_name),
                ResourceUtils.getString(StringIds.DzLabelEditor_general_hint_mm),
                value, true, this::applyInputValue)
                .show(activity.getSupportFragmentManager(), "InputDialog");
    }

    private void applyInputValue(String value) {
        // The cast is outside the try, so the primary control's owner must be a LabelControl. The
        // cap comes from that one owner for all selected controls.
        LabelControl label = (LabelControl) getControl().getOwner();

        float oldWidth;
        try {
            oldWidth = label.getMaxWidth();
            float newWidth = FloatValue.parse(value).value;
            // Clamp the input to the label's maximum width
            if (!(newWidth > oldWidth)) {
                oldWidth = newWidth;
            }
        } catch (Throwable e) {
            // Unparseable input is rejected and no control changes.
            e.printStackTrace();
            return;
        }

        // Each control starts from the entered value, so a minimum raised for one control does not
        // apply to later ones.
        for (BaseControl c : (List<BaseControl>) getControls()) {
            // Example: entered 3, cap 60, control minimum 8 gives 8 for that control, while a
            // later control with minimum 2 still gets 3.
            float width = oldWidth;
            float minWidth = c.getMinWidth();
            if (width < minWidth) {
                width = minWidth;
            }
            // Rounds to two decimals. For example, 20.004 gives 2000.4 + 0.5 = 2000.9, which
            // floors to 2000, so the result is 20.0.
            width = (int) Math.floor(width * 100 + 0.5) / 100f;
            c.setWidth(width);

            // A table's columns depend on its width, so it is re-laid out right after each resize.
            if (c instanceof TableControl) {
                TableControl tableControl = (TableControl) c;
                TableUpdater.of(tableControl).update(tableControl);
            }
        }
    }

    @Override
    public void onValueChanged(float value) {
        // Snaps by flooring to a multiple of the grid step. With step 0.5, width 7.1 plus delta
        // 0.5 is 7.6, and 7.6 / 0.5 = 15.2 floors to 15, giving 7.5.
        float step = LabelManager.global.getGridStep();

        for (BaseControl control : (List<BaseControl>) getControls()) {
            float width = control.getWidth() + value;
            width = (int) Math.floor((double) width / step) * step;
            control.setWidth(width);

            if (control instanceof TableControl) {
                TableControl tableControl = (TableControl) control;
                TableUpdater.of(tableControl).update(tableControl);
            }
        }
    }

    @Override
    public void updateState(int requestCode) {
        // The inherited refresh runs first, then every selected table is re-laid out against its
        // current width.
        super.updateState(requestCode);

        for (BaseControl control : (List<BaseControl>) getControls()) {
            if (control instanceof TableControl) {
                TableControl tableControl = (TableControl) control;
                TableUpdater.of(tableControl).update(tableControl);
            }
        }
    }

}
