/*
 * Offers a menu row that asks the group's environment to pick an image. When a name comes back, it
 * loads the image through the group. For each selected image control, the loaded resource's name
 * is appended to the directory of that control's owner file, and the result is set as the image
 * file. A cancel does nothing, and refreshMenu has no state to sync.
 */
package calridor;

import android.view.View;

import callback.Callbacks;
import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;
import model.ImageResource;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.view.menu.ValueItem;

import java.util.List;

/**
 * 图片属性项
 */
public class ImageChooseProperty extends PropertyItem {
    public ImageChooseProperty(PropertyGroup group)
    {
        super(group);
        menuItem = new ValueItem(null, StringIds.DzLabelEditor_propHeaderHint_image, StringIds.wd_choose_image, true) {

            @Override
            public void onClick(View v) {

                getGroup().getEnvironment().chooseImage(getGroup(), new Callbacks.SelectCallback() {
                    @Override
                    public void onCancel(Object arg) {
                    }

                    @Override
                    public void onSelected(Object arg, Object data) {
                        // Only a String result is handled, and any other data is ignored.
                        if (data instanceof String) {
                            String name = (String) data;
                            ImageResource resource = getGroup().loadImage(name);
                            // If loading returns null, no control is changed.
                            if (resource != null) {
                                for (BaseControl control : (List<BaseControl>) getControls()) {
                                    if (control instanceof ImageControl) {
                                        // The path is rebuilt for each control from its own
                                        // owner's file name, and resource.name is appended with no
                                        // separator added here.
                                        name = FileUtils.getFileDir(control.getOwner().getFileName());
                                        name += resource.name;
                                        ((ImageControl) control).setImageFile(name);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Empty because the row shows no per-control value.
     */
    @Override
    public void refreshMenu(int changeFlag)
    {
    }
}
