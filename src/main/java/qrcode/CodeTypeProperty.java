/*
 * Choice property for whether the selected QR code controls draw a QR code or a DataMatrix. The
 * menu index is the CodeType ordinal: it is read from the control findControl returns and written
 * to each QRCodeControl among getControls().
 */
package qrcode;

import app.label.property.ChoicePropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.QRCodeControl;

/**
 * 二维码类型：QR码或DataMatrix
 */
public class CodeTypeProperty extends ChoicePropertyItem {
    public CodeTypeProperty(PropertyGroup group) {
        // The two labels must stay in CodeType declaration order, because currentIndex and apply
        // treat the menu index and the enum ordinal as the same number.
        super(group, StringIds.DzLabelEditor_codeType_prop_name, new int[]{StringIds.DzLabelEditor_codeType_qrcode, StringIds.DzLabelEditor_codeType_datamatrix}, null);
    }

    @Override
    protected int currentIndex() {
        QRCodeControl control = (QRCodeControl) findControl(QRCodeControl.class);
        return control.getCodeType().ordinal();
    }

    @Override
    protected void apply(int index) {
        // Controls of other types in the selection are skipped by the instanceof check, so a mixed
        // selection changes only its QR code controls.
        for (Object c : getControls()) {
            if (c instanceof QRCodeControl) {
                ((QRCodeControl) c).setCodeType(QRCodeControl.CodeType.values()[index]);
            }
        }
    }
}
