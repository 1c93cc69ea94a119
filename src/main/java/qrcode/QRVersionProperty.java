/*
 * Slider property for the QR version of the selected QR code controls, where 0 means automatic per
 * the class comment. The slider pushes each new value to every QRCodeControl, and refreshMenu
 * pulls the version back from one control into the slider.
 */
package qrcode;

import android.view.View;
import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;
import com.syrovia.editor.label.control.QRCodeControl;
import com.syrovia.view.menu.SliderItem;

/**
 * QR码版本，0为自动
 */
public class QRVersionProperty extends PropertyItem {
    public QRVersionProperty(PropertyGroup group) {
        super(group);
        // The numeric arguments after the name id are 0, 0 and 40.
        menuItem = new SliderItem(StringIds.DzLabelEditor_qrVersion_prop_name, 0, 0, 40) {
            @Override
            protected void onValueChanged(View view, int oldValue, int value) {
                // An unchanged value returns before any setter runs, so re-setting the slider to
                // its current position writes nothing to the controls.
                if (oldValue == value) {
                    return;
                }
                for (Object c : getControls()) {
                    if (c instanceof QRCodeControl) {
                        ((QRCodeControl) c).setQRVersion(value);
                    }
                }
            }
        };
    }

    @Override
    public void refreshMenu(int state) {
        QRCodeControl control = (QRCodeControl) findControl(QRCodeControl.class);
        ((SliderItem) menuItem).setValue(control.getQRVersion());
    }
}
