/*
 * Choice property for the DataMatrix shape of the selected QR code controls. The menu index maps
 * one-to-one onto the DataMatrixShape ordinal, read from one control and written to every
 * QRCodeControl in getControls().
 */
package qrcode;

import app.label.property.ChoicePropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.QRCodeControl;

/**
 * DataMatrix码形状
 */
public class DataMatrixShapeProperty extends ChoicePropertyItem {
    public DataMatrixShapeProperty(PropertyGroup group) {
        // Label order must match DataMatrixShape declaration order. For example, picking rectangle
        // gives index 2, which apply turns into DataMatrixShape.values()[2].
        super(group, StringIds.DzLabelEditor_codeShape_prop_name, new int[]{StringIds.DzLabelEditor_codeShape_auto, StringIds.DzLabelEditor_codeShape_square, StringIds.DzLabelEditor_codeShape_rectangle}, null);
    }

    @Override
    protected int currentIndex() {
        QRCodeControl control = (QRCodeControl) findControl(QRCodeControl.class);
        return control.getDataMatrixShape().ordinal();
    }

    @Override
    protected void apply(int index) {
        // Each QRCodeControl gets the same shape, and non-QR controls are ignored.
        for (Object c : getControls()) {
            if (c instanceof QRCodeControl) {
                ((QRCodeControl) c).setDataMatrixShape(QRCodeControl.DataMatrixShape.values()[index]);
            }
        }
    }
}
