/*
 * Edits the dash length of line controls as text. currentText shows the value of the line control
 * that findControl returns, and apply writes the parsed value to every line control.
 */
package line;

import app.label.property.InputPropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.LineControl;
import com.syrovia.view.CmActivity;

/**
 * 虚线长度（毫米）
 */
public class DashLengthProperty extends InputPropertyItem {
    public DashLengthProperty(CmActivity activity, PropertyGroup group) {
        // Uses the dash-gap name string; the false flag is passed through to InputPropertyItem
        // unchanged.
        super(activity, group, StringIds.DzLabelEditor_dashGap_prop_name, false);
    }

    @Override
    protected String currentText() {
        LineControl control = (LineControl) findControl(LineControl.class);
        return String.valueOf(control.getDashLength());
    }

    @Override
    protected void apply(String text) {
        // All LineControls get the same value, with 0.25 handed to parseFloat as its fallback.
        for (Object c : getControls()) {
            if (c instanceof LineControl) {
                ((LineControl) c).setDashLength(parseFloat(text, 0.25f));
            }
        }
    }
}
