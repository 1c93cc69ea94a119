package table;

import app.label.property.InputPropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.TableControl;
import com.syrovia.view.CmActivity;

/**
 * 各行高度（毫米，逗号分隔）
 */
public class RowHeightProperty extends InputPropertyItem {
    public RowHeightProperty(CmActivity activity, PropertyGroup group) {
        super(activity, group, StringIds.DzLabelEditor_row_height, false);
    }

    @Override
    protected String currentText() {
        TableControl control = (TableControl) findControl(TableControl.class);
        return control.getString(TableControl.ROW_HEIGHTS);
    }

    @Override
    protected void apply(String text) {
        for (Object c : getControls()) {
            if (c instanceof TableControl) {
                ((TableControl) c).setRowHeights(TableControl.parseSizes(text, ((TableControl) c).getRowHeights()));
            }
        }
    }
}
