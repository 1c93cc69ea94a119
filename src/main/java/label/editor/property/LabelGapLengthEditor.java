/*
 * Edits the gap length of labels in millimetres within 0 to 30. Tapping the value opens an
 * InputDialog whose result goes to applyGapLength, while onValueChanged adds a step difference to
 * each selected LabelControl.
 */
package label.editor.property;

import android.view.View;

import app.label.property.LengthPropertyItem;
import app.label.property.PropertyGroup;

import app.resid.StringIds;

import com.syrovia.common.FloatValue;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.view.CmActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.dialog.InputDialog;

import java.util.List;

/**
 * 标签纸间距编辑器。
 */
public class LabelGapLengthEditor extends LengthPropertyItem {
    private final CmActivity activity;

    public LabelGapLengthEditor(CmActivity a, PropertyGroup g) {
        // The 0.5, 0 and 30 passed here match the 0 to 30 range used in the hint and in
        // applyGapLength.
        super(g, Integer.valueOf(StringIds.wdvc_label_gaplength), 0.5f, 0, 30);
        activity = a;
    }

    @Override
    public Object lengthValue(EditorLength el) {
        return el.toMmString();
    }

    @Override
    public float currentValue() {
        return ((LabelControl) findControl(LabelControl.class)).getGapLength();
    }

    @Override
    public void onValueClick(View v, String _v) {
        String hint = ResourceUtils.getString(StringIds.DzLabelEditor_general_hint_mm) + "\n" + EditorLength.rangeHintMm(0, 30);
        new InputDialog(ResourceUtils.getString(StringIds.wdvc_label_gaplength), hint, _v, true, (String result) -> applyGapLength(result))
                .show(activity.getSupportFragmentManager(), "InputDialog");
    }

    private void applyGapLength(String value) {
        // The starting 30 is kept when parsing throws, so unparsable input sets a gap of 30; 45
        // becomes 30 and -2 becomes 0.
        float ml = 30.0f;
        float maxLen = 30.0f;
        try {
            ml = FloatValue.parse(value).value;
            if (ml < 0) ml = 0f;
            if (ml > maxLen) ml = maxLen;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        applyValue(ml);
        // Only the control from getControl is updated here, whereas onValueChanged walks every
        // selected control.
        LabelControl lc = ((LabelControl) getControl());
        lc.setGapLength(ml);
    }

    @Override
    public void onValueChanged(float valueDiff) {
        for (BaseControl bc : (List<BaseControl>) getControls()) {
            if (bc instanceof LabelControl) {
                LabelControl lc = (LabelControl) bc;
                // No 0 to 30 limit is applied in this method, so steps are added to each label's
                // own gap as they come.
                double newLen = lc.getGapLength() + valueDiff;
                lc.setGapLength((float) newLen);
            }
        }
    }
}
