/*
 * Image-source property with no members of its own; its constructor passes the activity and group
 * to ContentTypeProperty.
 */
package image;

import app.label.property.PropertyGroup;
import calridor.ContentTypeProperty;
import com.syrovia.view.CmActivity;

/**
 * 图片来源：图片文件或数据列
 */
public class ImageSourceProperty extends ContentTypeProperty {
    public ImageSourceProperty(CmActivity activity, PropertyGroup group) {
        super(activity, group);
    }
}
