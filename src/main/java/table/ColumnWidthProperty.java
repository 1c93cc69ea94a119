package table;

import app.label.property.InputPropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.TableControl;
import com.syrovia.view.CmActivity;

/**
 * 各列宽度（毫米，逗号分隔）
 */
public class ColumnWidthProperty extends InputPropertyItem {
    public ColumnWidthProperty(CmActivity activity, PropertyGroup group) {
        super(activity, group, StringIds.DzLabelEditor_column_width, false);
    }

    @Override
    protected String currentText() {
        TableControl control = (TableControl) findControl(TableControl.class);
        return control.getString(TableControl.COLUMN_WIDTHS);
    }

    @Override
    protected void apply(String text) {
        for (Object c : getControls()) {
            if (c instanceof TableControl) {
                ((TableControl) c).setColumnWidths(TableControl.parseSizes(text, ((TableControl) c).getColumnWidths()));
            }
        }
    }
}
