/*
 * Pairs the selected controls that one menu section edits with the property items shown in that
 * section. The first control is the one queried for per-control state. applyState sends a state
 * code either to the main items or to the alternate list. A static presenter reference lets items
 * reach the open editor screen.
 */
package app.label.property;

import com.syrovia.common.ClassUtils;
import com.syrovia.common.DzArrayList;
import com.syrovia.editor.label.control.BaseControl;

import app.editor.EditorContract;
import model.ImageResource;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class PropertyGroup {
    public final BaseControl control;
    public final List<BaseControl> controls;
    public final List<PropertyItem> items = new ArrayList<PropertyItem>();
    /**
     * These items are refreshed instead of the main items when the masked state equals 1.
     */
    public final List<PropertyItem> altItems = new ArrayList<PropertyItem>();

    public Object tag;
    public Object title;

    /**
     * The editor screen that is open, set by it while it shows the property menu.
     */
    public static EditorContract.Presenter environment;

    public EditorContract.Presenter getEnvironment() {
        return environment;
    }

    /**
     * Copies the image next to the label as an attachment of the group's control.
     */
    public ImageResource loadImage(String path) {
        return control.createBackgroundResource(path);
    }

    /**
     * Wraps the single control in a one-element mutable list.
     */
    public PropertyGroup(BaseControl control) {
        this(wrapControl(control), null, null);
    }

    protected static List<BaseControl> wrapControl(BaseControl control) {
        List<BaseControl> ret = new ArrayList<BaseControl>();
        ret.add(control);
        return ret;
    }

    public PropertyGroup(List<BaseControl> controls) {
        this(controls, null, null);
    }

    public PropertyGroup(List<BaseControl> controls, Object tag, Object title) {
        // A null or empty list throws InvalidParameterException. The list is kept by reference, so
        // later changes to it are visible here.
        if (controls == null || controls.size() <= 0) throw new InvalidParameterException();

        this.control = controls.get(0);
        this.controls = controls;

        this.tag = tag;
        this.title = title;
    }

    public void addItem(PropertyItem item) {
        this.items.add(item);
    }

    public <T> List<T> findItems(Class<T> cls) {
        // Filters the controls, not the property items, by cls.
        return DzArrayList.filter(this.controls, cls);
    }

    public BaseControl getControl() {
        return control;
    }

    /**
     * Tests the primary control first, then each list entry in order. The first class that
     * ClassUtils.isSubclassOf accepts is returned, or null if none matches.
     */
    public BaseControl findControl(Class<? extends BaseControl> cls) {
        if (this.control != null && ClassUtils.isSubclassOf(this.control.getClass(), cls)) {
            return this.control;
        }
        if (this.controls != null) {
            for (BaseControl obj : this.controls) {
                if (obj != null && ClassUtils.isSubclassOf(obj.getClass(), cls)) {
                    return obj;
                }
            }
        }
        return null;
    }

    public void applyState(int state) {
        // After masking, 1 refreshes altItems, 0 refreshes nothing, and any other value refreshes
        // items. Each item receives the unmasked state.
        switch (state & 0x1023) {
            default:
                for (PropertyItem item : this.items) {
                    item.updateState(state);
                }
                break;

            case 1:
                for (PropertyItem item : this.altItems) {
                    item.updateState(state);
                }
                break;

            case 0:
                break;
        }
    }
}
