/*
 * Binds a data column as a property; the constructor only hands the activity and group to
 * DataColumnProperty.
 */
package image;

import app.label.property.PropertyGroup;
import calridor.DataColumnProperty;
import com.syrovia.view.CmActivity;

/**
 * 绑定的数据列
 */
public class ExcelDataProperty extends DataColumnProperty {
    public ExcelDataProperty(CmActivity activity, PropertyGroup group) {
        super(activity, group);
    }
}
