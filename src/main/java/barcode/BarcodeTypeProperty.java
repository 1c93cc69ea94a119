/*
 * Builds a value row that shows the barcode type's enum name. A click lists every BarcodeType
 * constant in a dialog, and the picked one is set on each BarcodeControl in the group. The row
 * then re-reads the type from the control findControl returns.
 */
package barcode;

import android.app.AlertDialog;
import android.view.View;

import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;
import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.ValueItem;

/**
 * 一维条码类型，点击后从列表中选择
 */
public class BarcodeTypeProperty extends PropertyItem {
    public BarcodeTypeProperty(PropertyGroup group) {
        super(group);
        menuItem = new ValueItem(null, StringIds.DzLabelEditor_barcodeType_prop_name, "", true) {
            @Override
            public void onClick(View view) {
                // Names follow values() declaration order, so the clicked position which indexes
                // types directly. Adding or reordering constants changes the list but keeps this
                // mapping correct.
                final BarcodeControl.BarcodeType[] types = BarcodeControl.BarcodeType.values();
                String[] names = new String[types.length];
                for (int i = 0; i < types.length; i++) {
                    names[i] = types[i].name();
                }
                new AlertDialog.Builder(view.getContext())
                        .setTitle(ResourceUtils.getString(StringIds.DzLabelEditor_barcodeType_prop_name))
                        .setItems(names, (dialog, which) -> {
                            for (Object c : getControls()) {
                                if (c instanceof BarcodeControl) {
                                    ((BarcodeControl) c).setBarcodeType(types[which]);
                                }
                            }
                            refreshMenu(0);
                        })
                        .show();
            }
        };
    }

    @Override
    public void refreshMenu(int state) {
        // Shows name(), the constant's identifier, not a localized string.
        BarcodeControl control = (BarcodeControl) findControl(BarcodeControl.class);
        ((ValueItem) menuItem).setValue(control.getBarcodeType().name());
    }
}
