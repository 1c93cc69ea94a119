package table;

import android.app.Activity;
import android.view.View;

import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;
import com.syrovia.editor.label.control.TableControl;
import com.syrovia.view.CmActivity;
import com.syrovia.view.DzActivity;
import com.syrovia.view.menu.ValueItem;
import com.syrovia.weida_label.data.TableSettingInfo;
import com.syrovia.weida_label.main.TableSettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 各列宽度（毫米），在列宽设置界面中逐列调整
 */
public class ColumnWidthProperty extends PropertyItem {
    public ColumnWidthProperty(final CmActivity activity, PropertyGroup group) {
        super(group);
        menuItem = new ValueItem(null, StringIds.DzLabelEditor_column_width, "", true) {
            @Override
            public void onClick(View view) {
                List<Float> widths = new ArrayList<>();
                for (float w : ((TableControl) findControl(TableControl.class)).getColumnWidths()) {
                    widths.add(w);
                }
                TableSettingActivity.start(activity, StringIds.DzLabelEditor_column_width, widths, new DzActivity.ActivityCallback() {
                    @Override
                    public void onOk(Activity a, Object data) {
                        List<Float> values = data instanceof TableSettingInfo ? ((TableSettingInfo) data).values : null;
                        if (values == null) {
                            return;
                        }
                        float[] sizes = new float[values.size()];
                        for (int i = 0; i < sizes.length; i++) {
                            sizes[i] = values.get(i);
                        }
                        for (Object c : getControls()) {
                            if (c instanceof TableControl && ((TableControl) c).getColumnCount() == sizes.length) {
                                ((TableControl) c).setColumnWidths(sizes);
                            }
                        }
                        refreshMenu(0);
                    }
                });
            }
        };
    }

    @Override
    public void refreshMenu(int state) {
        TableControl control = (TableControl) findControl(TableControl.class);
        ((ValueItem) menuItem).setValue(control.getString(TableControl.COLUMN_WIDTHS));
    }
}
