/*
 * Edits label width through an InputDialog and through step changes. A dialog result goes to
 * applyInput, which writes one width to every selected LabelControl, while onValueChanged adds a
 * difference to each selected label's own width. currentValue reads the width of the LabelControl
 * from findControl.
 */
package label.editor.property;

import android.view.View;

import app.label.property.LengthPropertyItem;
import app.label.property.PropertyGroup;

import app.resid.StringIds;

import com.syrovia.common.FloatValue;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.view.CmActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.dialog.InputDialog;

import java.util.List;

public class LabelWidthEditor extends LengthPropertyItem {
    /**
     * When false the dialog opens empty instead of showing the current value text passed to
     * onValueClick.
     */
    protected boolean useCurrentValue;
    private final CmActivity activity;
    private final int minValue = 5;
    private final int maxValue = 1000;

    public LabelWidthEditor(CmActivity a, PropertyGroup g, boolean useCurrent) {
        super(g, Integer.valueOf(StringIds.DzLabelEditor_label_width));
        useCurrentValue = useCurrent;
        activity = a;
    }


    @Override
    public float currentValue() {
        return ((LabelControl) findControl(LabelControl.class)).getLabelWidth();
    }


    @Override
    public void onValueClick(View v, String _v) {
        String defaultValue = useCurrentValue ? _v : null;
        // The hint shows the 5 to 1000 mm range from minValue and maxValue, the same bounds
        // applyInput clamps to.
        new InputDialog(ResourceUtils.getString(StringIds.DzLabelEditor_label_width), EditorLength.rangeHintMm(minValue, maxValue), defaultValue, false, this::applyInput)
                .show(activity.getSupportFragmentManager(), "InputDialog");
    }

    @Override
    public void onValueChanged(float valueDiff) {
        for (BaseControl bc : (List<BaseControl>) getControls()) {
            if (bc instanceof LabelControl) {
                LabelControl lc = (LabelControl) bc;
                // Each label keeps its own width plus the difference, so labels of different
                // widths stay different; no 5 to 1000 clamp is applied on this path.
                double newWidth = lc.getLabelWidth() + valueDiff;
                lc.setLabelWidth((float) newWidth);
            }
        }
    }

    /**
     * Input is clamped to 5–1000, so 2 gives 5 and 1500 gives 1000. Unparsable input falls back to
     * LabelManager.global's width, and every selected label gets the same value.
     */
    private void applyInput(String value) {
        float w = 0f;
        try {
            float _w = FloatValue.parse(value).value;
            w = Math.min(Math.max(_w, minValue), maxValue);
        } catch (Throwable t) {
            t.printStackTrace();
            w = LabelManager.global.getLabelWidth();
        }
        // applyValue receives the clamped or fallback width before the labels are changed, so the
        // item and the labels show the same number.
        applyValue(w);
        for (BaseControl bc : (List<BaseControl>) getControls()) {
            if (bc instanceof LabelControl) {
                LabelControl lc = (LabelControl) bc;
                lc.setLabelWidth(w);
            }
        }
    }
}
