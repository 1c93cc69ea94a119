/*
 * Chooses between two line types for line controls. currentIndex turns one line's type into a
 * choice index, and apply sets the type at that index on every line control.
 */
package line;

import app.label.property.ChoicePropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.LineControl;

/**
 * 线条类型：实线或虚线
 */
public class LineTypeProperty extends ChoicePropertyItem {
    public LineTypeProperty(PropertyGroup group) {
        // The labels are listed solid, then dash; the last argument is null.
        super(group, StringIds.DzLabelEditor_lineType_prop_name, new int[]{StringIds.DzLabelEditor_lineType_solid, StringIds.DzLabelEditor_lineType_dash}, null);
    }

    @Override
    protected int currentIndex() {
        LineControl control = (LineControl) findControl(LineControl.class);
        // Index and type map through ordinal() and values()[index], so the label order above must
        // follow the declaration order of LineControl.LineType.
        return control.getLineType().ordinal();
    }

    @Override
    protected void apply(int index) {
        // The index must lie within LineType.values(); each LineControl among the controls gets
        // the same type.
        for (Object c : getControls()) {
            if (c instanceof LineControl) {
                ((LineControl) c).setLineType(LineControl.LineType.values()[index]);
            }
        }
    }
}
