/*
 * Edits the DEGREE_STEP integer of ContentControls as text. The value from one control is shown in
 * decimal, and the entered text is parsed and stored in every selected ContentControl.
 */
package content;

import app.label.property.InputPropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.view.CmActivity;

/**
 * 递增内容每页的增量
 */
public class DegreeProperty extends InputPropertyItem {
    public DegreeProperty(CmActivity activity, PropertyGroup group) {
        super(activity, group, StringIds.DzLabelEditor_degreeOffset_prop_name, false);
    }

    @Override
    protected String currentText() {
        ContentControl control = (ContentControl) findControl(ContentControl.class);
        return String.valueOf(control.getInt(ContentControl.DEGREE_STEP));
    }

    @Override
    protected void apply(String text) {
        for (Object c : getControls()) {
            // The text goes through the inherited parseInt with 1 as its second argument; controls
            // that are not ContentControls are skipped.
            if (c instanceof ContentControl) {
                ((ContentControl) c).setInt(ContentControl.DEGREE_STEP, parseInt(text, 1));
            }
        }
    }
}
