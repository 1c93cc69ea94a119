package app.property;

import com.syrovia.editor.label.control.BaseControl;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered child controls of a container, first drawn first.
 */
public class ControlGroup {
    private final List<BaseControl> items = new ArrayList<>();

    public List<BaseControl> getItems() {
        return items;
    }

    public List<BaseControl> getList() {
        return items;
    }

    public List<BaseControl> getChildren() {
        return items;
    }
}
