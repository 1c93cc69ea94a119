/*
 * Offers a two-way choice for the field type of the selected ExtendedTextControls. The chosen
 * index maps directly to and from the position of a FieldType constant.
 */
package extendedtext;

import app.label.property.ChoicePropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.ExtendedTextControl;

/**
 * 序列号字段类型：递增编号或固定文本
 */
public class FieldTypeProperty extends ChoicePropertyItem {
    public FieldTypeProperty(PropertyGroup group) {
        // The labels must follow FieldType's declaration order, because index and ordinal are used
        // as the same number.
        super(group, StringIds.DzLabelEditor_contentType_prop_name, new int[]{StringIds.DzLabelEditor_contentType_values_degress, StringIds.DzLabelEditor_contentType_values_manual}, null);
    }

    @Override
    protected int currentIndex() {
        ExtendedTextControl control = (ExtendedTextControl) findControl(ExtendedTextControl.class);
        return control.getFieldType().ordinal();
    }

    @Override
    protected void apply(int index) {
        for (Object c : getControls()) {
            // Index 1 becomes values()[1], the second constant.
            if (c instanceof ExtendedTextControl) {
                ((ExtendedTextControl) c).setFieldType(ExtendedTextControl.FieldType.values()[index]);
            }
        }
    }
}
