package app.label.property;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.menu.ItemBase;

import java.util.List;

/**
 * One row of the property menu. It adds itself to its group, edits the group's controls and
 * refreshes its menu item when the group's state is applied.
 */
public abstract class PropertyItem {

    /**
     * A menu item that shows a length.
     */
    public interface LengthListener {
        void setLength(float length);
    }

    /** 所属的属性组 */
    public final PropertyGroup control;
    protected ItemBase menuItem;

    public PropertyItem(PropertyGroup group) {
        this.control = group;
        group.addItem(this);
    }

    public PropertyGroup getGroup() {
        return control;
    }

    /** 属性组的主控件 */
    public BaseControl getControl() {
        return control.getControl();
    }

    public List getControls() {
        return control.controls;
    }

    public BaseControl findControl(Class<? extends BaseControl> cls) {
        return control.findControl(cls);
    }

    public <T> List<T> findItems(Class<T> cls) {
        return control.findItems(cls);
    }

    public ItemBase getMenuItem() {
        return menuItem;
    }

    public ItemBase createItem() {
        updateState(2);
        return menuItem;
    }

    /** 属性组的标题，没有时为null */
    public Object getGroupTitle() {
        return null;
    }

    /**
     * Refreshes the menu item from the controls; the three hooks are called in turn, subclasses
     * override the one they use.
     */
    public void updateState(int state) {
        refresh(state);
    }

    public void refresh(int state) {
        refreshMenu(state);
    }

    public void refreshMenu(int state) {
    }
}
