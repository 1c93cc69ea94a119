/*
 * Maps a switch to the tile flag of the selected image controls. Toggling writes the flag to each
 * image control, and refreshMenu shows the first image control's flag.
 */
package calridor;

import android.view.View;

import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SwitchItem;

import java.util.List;

/**
 * 图片的平铺属性项
 */
public class TileProperty extends PropertyItem {
    public TileProperty(PropertyGroup group)
    {
        super(group);
        // Starts unchecked until refreshMenu sets it from a control.
        menuItem = new SwitchItem(StringIds.DzLabelEditor_isTile_prop_name, false) {
            @Override
            protected void onCheckedChanged(View buttonView, boolean isChecked, IOSStyleView.OnChangeType type) {
                // Every change event writes, with no comparison to the old state; non-image
                // controls are skipped.
                for (BaseControl control : (List<BaseControl>) getControls()) {
                    if (control instanceof ImageControl) {
                        ((ImageControl) control).setTile(isChecked);
                    }
                }
            }
        };
    }

    @Override
    public void refreshMenu(int changeFlag)
    {
        // Assumes an image control is selected, because the result is dereferenced directly.
        ImageControl control = (ImageControl) findControl(ImageControl.class);
        ((SwitchItem) menuItem).setChecked(control.isTile());
    }
}
