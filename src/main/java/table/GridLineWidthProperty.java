package table;

import app.label.property.InputPropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.TableControl;
import com.syrovia.view.CmActivity;

/**
 * 表格线宽（毫米）
 */
public class GridLineWidthProperty extends InputPropertyItem {
    public GridLineWidthProperty(CmActivity activity, PropertyGroup group) {
        super(activity, group, StringIds.DzLabelEditor_lineWidth_prop_name, false);
    }

    @Override
    protected String currentText() {
        TableControl control = (TableControl) findControl(TableControl.class);
        return String.valueOf(control.getLineWidth());
    }

    @Override
    protected void apply(String text) {
        for (Object c : getControls()) {
            if (c instanceof TableControl) {
                ((TableControl) c).setLineWidth(parseFloat(text, ((TableControl) c).getDefaultLineWidth()));
            }
        }
    }
}
