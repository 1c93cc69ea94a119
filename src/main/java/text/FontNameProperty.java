package text;

import android.app.Activity;
import android.view.View;

import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;
import com.syrovia.cloud.GlobalManager;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.view.menu.ValueItem;

import core.FontSelector;

/**
 * 字体名称，点击后从字体列表中选择
 */
public class FontNameProperty extends PropertyItem {
    public FontNameProperty(PropertyGroup group) {
        super(group);
        menuItem = new ValueItem(null, StringIds.DzLabelEditor_fontName_prop_name, "", true) {
            @Override
            public void onClick(View view) {
                GlobalManager manager = GlobalManager.sGlobalManager;
                if (manager == null) {
                    return;
                }
                manager.selectFont(getControl(), null, new FontSelector.SelectCallback() {
                    @Override
                    public void onCancel(Activity activity) {
                    }

                    @Override
                    public void onSelect(Activity activity, String fontName) {
                        for (Object c : getControls()) {
                            if (c instanceof FontControl) {
                                ((FontControl) c).setFontName(fontName);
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
        FontControl control = (FontControl) findControl(FontControl.class);
        ((ValueItem) menuItem).setValue(control.getFontName());
    }
}
