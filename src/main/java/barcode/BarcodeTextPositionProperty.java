/*
 * Builds a three-segment choice row for a barcode's text position, where the segment index is the
 * control's text position value. The value is read from the control findControl returns and
 * written to every BarcodeControl in the group. A caller may pass the allowed positions, which are
 * turned into the disabled indexes the choice row takes.
 */
package barcode;

import app.label.property.ChoicePropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.BarcodeControl;
import java.util.ArrayList;
import java.util.List;

/**
 * 条码文本位置：不显示、下方、上方
 */
public class BarcodeTextPositionProperty extends ChoicePropertyItem {
    public BarcodeTextPositionProperty(PropertyGroup group) {
        this(group, null);
    }

    /**
     * @param allowedPositions 可选的位置，null 表示全部可选
     */
    public BarcodeTextPositionProperty(PropertyGroup group, List<Integer> allowedPositions) {
        super(group, StringIds.DzLabelEditor_showText_prop_name, new int[]{StringIds.DzLabelEditor_label_hide,
                StringIds.DzLabelEditor_label_barcode_bottom, StringIds.DzLabelEditor_label_barcode_top}, notAllowed(allowedPositions));
    }

    private static List<Integer> notAllowed(List<Integer> allowed) {
        // null means every position is allowed, so no index is disabled.
        if (allowed == null) {
            return null;
        }
        List<Integer> ret = new ArrayList<>();
        // Only indexes 0 to 2 are checked, one per segment, so allowed [0, 2] gives [1], and
        // allowed values outside 0..2 are ignored.
        for (int i = 0; i < 3; i++) {
            if (!allowed.contains(i)) {
                ret.add(i);
            }
        }
        return ret;
    }

    @Override
    protected int currentIndex() {
        BarcodeControl control = (BarcodeControl) findControl(BarcodeControl.class);
        return control.getTextPosition();
    }

    @Override
    protected void apply(int index) {
        for (Object c : getControls()) {
            if (c instanceof BarcodeControl) {
                ((BarcodeControl) c).setTextPosition(index);
            }
        }
    }
}
