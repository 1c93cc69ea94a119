/*
 * Builds a switch row for the barcode start/stop character flag. The switch shows the value of the
 * control findControl returns, and each toggle sets the flag on every BarcodeControl in the group,
 * skipping other controls.
 */
package barcode;

import app.label.property.PropertyGroup;
import app.label.property.SwitchPropertyItem;
import app.resid.StringIds;
import com.syrovia.editor.label.control.BarcodeControl;

/**
 * CODE39/CODABAR 文本是否显示起止符
 */
public class StartStopCharProperty extends SwitchPropertyItem {
    public StartStopCharProperty(PropertyGroup group) {
        super(group, StringIds.DzLabelEditor_showStartStop_prop_name);
    }

    @Override
    protected boolean currentValue() {
        return ((BarcodeControl) findControl(BarcodeControl.class)).isShowStartStopChar();
    }

    @Override
    protected void apply(boolean checked) {
        for (Object c : getControls()) {
            if (c instanceof BarcodeControl) {
                ((BarcodeControl) c).setShowStartStopChar(checked);
            }
        }
    }
}
