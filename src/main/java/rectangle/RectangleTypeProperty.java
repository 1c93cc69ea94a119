package rectangle;

import app.label.property.ChoicePropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.RectangleControl;

/**
 * 矩形类型
 */
public class RectangleTypeProperty extends ChoicePropertyItem {
    /**
     * Choice property for the shape of the selected rectangle controls. The four labels must stay
     * in RectangleType declaration order, since the index and the ordinal are used as one value.
     * For example, choosing circle gives index 2, which becomes RectangleType.values()[2].
     */
    public RectangleTypeProperty(PropertyGroup group) {
        super(group, StringIds.DzLabelEditor_label_figure_shape, new int[]{StringIds.DzLabelEditor_shape_rectangle, StringIds.DzLabelEditor_shape_round_rectangle, StringIds.DzLabelEditor_shape_circle, StringIds.DzLabelEditor_shape_ellipse}, null);
    }

    @Override
    protected int currentIndex() {
        RectangleControl control = (RectangleControl) findControl(RectangleControl.class);
        return control.getRectangleType().ordinal();
    }

    @Override
    protected void apply(int index) {
        // Non-rectangle controls in a mixed selection are skipped.
        for (Object c : getControls()) {
            if (c instanceof RectangleControl) {
                ((RectangleControl) c).setRectangleType(RectangleControl.RectangleType.values()[index]);
            }
        }
    }
}
