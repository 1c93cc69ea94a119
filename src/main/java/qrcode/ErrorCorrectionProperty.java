/*
 * Choice property for the error correction level of the selected QR code controls. Unlike the
 * other choices, the level is a plain int, and the menu index is used as that level directly in
 * both directions.
 */
package qrcode;

import app.label.property.ChoicePropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.QRCodeControl;

/**
 * QR码纠错级别
 */
public class ErrorCorrectionProperty extends ChoicePropertyItem {
    public ErrorCorrectionProperty(PropertyGroup group) {
        // The four labels stand for levels 0 to 3, in that order. For example, choosing high gives
        // index 3, which becomes setErrorCorrectionLevel(3).
        super(group, StringIds.DzLabelEditor_eccLevel_prop_name, new int[]{StringIds.DzLabelEditor_eccLevel_values_low, StringIds.DzLabelEditor_eccLevel_values_common, StringIds.DzLabelEditor_eccLevel_values_higher, StringIds.DzLabelEditor_eccLevel_values_high}, null);
    }

    @Override
    protected int currentIndex() {
        QRCodeControl control = (QRCodeControl) findControl(QRCodeControl.class);
        // The stored level is returned unchanged as the menu index, so a level outside 0 to 3 has
        // no matching option.
        return control.getErrorCorrectionLevel();
    }

    @Override
    protected void apply(int index) {
        for (Object c : getControls()) {
            if (c instanceof QRCodeControl) {
                ((QRCodeControl) c).setErrorCorrectionLevel(index);
            }
        }
    }
}
