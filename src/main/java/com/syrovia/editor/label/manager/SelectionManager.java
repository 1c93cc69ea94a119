/*
 * Tracks which controls are selected: a list of child controls in the order they were picked, plus
 * a separate slot for the root label. The root label is only ever selected alone and is never
 * counted. Every change calls the owner's invalidate so the view redraws. The last control in the
 * list is the focused one, and that is the one whose mode reads as Focused.
 */
package com.syrovia.editor.label.manager;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContainerControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中的控件。标签本身（没有父容器的控件）可以单独选中，此时不计入选中数量。
 */
public class SelectionManager {

    public enum SelectionMode {
        None,
        Selected,
        Focused
    }

    /**
     * With a null owner, changes cause no redraw and setSelectionMode always clears.
     */
    public static final SelectionManager EMPTY = new SelectionManager(null);

    private final LabelManager owner;
    private final List<BaseControl> selected = new ArrayList<>();
    private BaseControl rootSelected;

    public SelectionManager(LabelManager owner) {
        this.owner = owner;
    }

    private void changed() {
        if (owner != null) {
            owner.invalidate();
        }
    }

    /** 只选中指定的控件 */
    public void select(BaseControl control) {
        // Clearing first makes select replace any earlier selection; passing null just clears and
        // still notifies.
        selected.clear();
        rootSelected = null;
        if (control != null) {
            if (control.getParent() == null) {
                rootSelected = control;
            } else {
                selected.add(control);
            }
        }
        changed();
    }

    /** 把控件加入选择（多选），已选中时移出 */
    public void toggle(BaseControl control) {
        // The root label cannot join a multi-selection, so toggling it is ignored without a
        // redraw.
        if (control == null || control.getParent() == null) {
            return;
        }
        // Any child toggle drops the root selection, so the label and child controls are never
        // selected together.
        rootSelected = null;
        // remove returns false when the control was absent; it is then added at the end and
        // becomes the focused control.
        if (!selected.remove(control)) {
            selected.add(control);
        }
        changed();
    }

    public void clearSelection() {
        // Returns early so an already empty selection does not cause a redraw.
        if (selected.isEmpty() && rootSelected == null) {
            return;
        }
        selected.clear();
        rootSelected = null;
        changed();
    }

    public int getSelectedCount() {
        // The root label is not counted, so selecting only the label gives 0.
        return selected.size();
    }

    public boolean isEmpty() {
        return selected.isEmpty();
    }

    public List<BaseControl> getSelectedControls() {
        // A copy is returned so callers can keep iterating while the selection changes.
        return new ArrayList<>(selected);
    }

    /** 最后选中的控件，只选中标签时为标签 */
    public BaseControl getFocusedControl() {
        if (!selected.isEmpty()) {
            return selected.get(selected.size() - 1);
        }
        return rootSelected;
    }

    public boolean isSelected(BaseControl control) {
        return control != null && (selected.contains(control) || control == rootSelected);
    }

    public SelectionMode getSelectionMode(BaseControl control) {
        if (!isSelected(control)) {
            return SelectionMode.None;
        }
        return control == getFocusedControl() ? SelectionMode.Focused : SelectionMode.Selected;
    }

    /**
     * 按模式设置选择：None 时清除选择，否则选中标签本身
     */
    public void setSelectionMode(SelectionMode mode) {
        if (mode == SelectionMode.None || owner == null) {
            clearSelection();
        } else {
            select(owner.getLabel());
        }
    }

    /** 删除选中的控件（标签本身不删除） */
    public void deleteSelected() {
        // The list is copied and cleared before removing children from their parents, so removal
        // cannot disturb the loop. A selected root label is left selected.
        List<BaseControl> list = new ArrayList<>(selected);
        selected.clear();
        for (BaseControl c : list) {
            ContainerControl parent = c.getParent();
            if (parent != null) {
                parent.removeChild(c);
            }
        }
        changed();
    }
}
