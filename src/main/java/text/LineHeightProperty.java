package text;

import app.label.property.InputPropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.view.CmActivity;

/**
 * 多行文本的行间距（毫米）
 */
public class LineHeightProperty extends InputPropertyItem {
    public LineHeightProperty(CmActivity activity, PropertyGroup group) {
        super(activity, group, StringIds.DzLabelEditor_lineSpace_prop_name, false);
    }

    @Override
    protected String currentText() {
        FontControl control = (FontControl) findControl(FontControl.class);
        return String.valueOf(control.getFloat(FontControl.LINE_SPACING));
    }

    @Override
    protected void apply(String text) {
        for (Object c : getControls()) {
            if (c instanceof FontControl) {
                ((FontControl) c).setFloat(FontControl.LINE_SPACING, parseFloat(text, 0f));
            }
        }
    }
}
