package table;

import android.view.View;
import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;
import com.syrovia.editor.label.control.TableControl;
import com.syrovia.view.menu.ValueItem;

/**
 * 平均分配行高
 */
public class EqualRowHeightProperty extends PropertyItem {
    public EqualRowHeightProperty(PropertyGroup group) {
        super(group);
        menuItem = new ValueItem(null, StringIds.wd_prop_table_divide_all_equally, "", false) {
            @Override
            public void onClick(View view) {
                for (Object c : getControls()) {
                    if (c instanceof TableControl) {
                        TableControl table = (TableControl) c;
                        float[] sizes = new float[table.getRowCount()];
                        java.util.Arrays.fill(sizes, table.getHeight() / sizes.length);
                        table.setRowHeights(sizes);
                    }
                }
            }
        };
    }
}
