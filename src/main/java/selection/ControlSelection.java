package selection;

import com.syrovia.editor.label.control.BaseControl;

import collection.SelectionList;

/**
 * The control a property menu is opened for, and the editor holding the current selection.
 */
public class ControlSelection {

    /**
     * The editor whose selected controls the menu edits.
     */
    public interface Editor {
        SelectionList getSelectedControls();
    }

    private final Editor editor;
    private final BaseControl control;

    public ControlSelection(Editor editor, BaseControl control) {
        this.editor = editor;
        this.control = control;
    }

    public Editor getEditor() {
        return editor;
    }

    public BaseControl getControl() {
        return control;
    }
}
