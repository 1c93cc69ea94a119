/*
 * Binds a text input to the content of the selected controls. The shown text comes from one
 * ContentControl, and entered text is written to every ContentControl among them.
 */
package content;

import app.label.property.InputPropertyItem;
import app.label.property.PropertyGroup;
import app.resid.StringIds;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.view.CmActivity;

/**
 * 控件内容
 */
public class ContentValueProperty extends InputPropertyItem {
    public ContentValueProperty(CmActivity activity, PropertyGroup group) {
        super(activity, group, StringIds.DzLabelEditor_str_text, true);
    }

    @Override
    protected String currentText() {
        // The field is filled from a single control even when several are selected.
        ContentControl control = (ContentControl) findControl(ContentControl.class);
        return control.getContent();
    }

    @Override
    protected void apply(String text) {
        // Controls of other types are left untouched.
        for (Object c : getControls()) {
            if (c instanceof ContentControl) {
                ((ContentControl) c).setContent(text);
            }
        }
    }
}
