/*
 * Read-only preview row that shows a deep copy of a given LabelControl. setData stores the source
 * control and the target pixel size, then asks the base item to refresh. initView sizes the
 * container, rotates it to match the label's direction, and clears the embedded LabelView's
 * control. It then rebuilds the children by creating each source control afresh from its type name
 * and copying its properties, going down into containers. After the copy the LabelView is made
 * non-editable.
 */
package app.label.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrovia.common.DzBitmap;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContainerControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.view.menu.ItemBase;
import com.syrovia.weida_label.manager.MyGlobalManager;

import property.PropertyRegistry;
import app.resid.IdRes;
import app.resid.LayoutRes;

import java.util.List;

public class LabelPreviewItem  extends ItemBase {

    /**
     * Width and height are pixel sizes for the preview container, applied each time the view is
     * built.
     */
    private int width ;//控件宽度
    private int height ;

    /**
     * Source label; it is only read from, while the preview holds its own copy.
     */
    private LabelControl labelControl;

    public LabelPreviewItem() {
        super(null, null);
    }

    /**
     * Stores the source and size, then calls refreshView so the row picks up the new data.
     */
    public void setData(LabelControl labelControl,int width, int height)
    {
        this.labelControl = labelControl;
        this.width = width;
        this.height = height;
        refreshView();
    }

    protected int getLayoutId() {
        return LayoutRes.layout_item_labelview;
    }

    @Override
    protected View initView(View v, ViewGroup parent) {

        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), null);
        }

        LinearLayout root = v.findViewById(IdRes.parent_view);
        // The cast relies on the container sitting inside a RelativeLayout in the inflated layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (root.getLayoutParams());
        params.width = width;
        params.height = height;
        root.setLayoutParams(params);


//自适应设置LabelView显示方向
        if (labelControl.getDirection() == DzBitmap.Direction.Left90){
            root.setRotation(270);
        }else if (labelControl.getDirection() == DzBitmap.Direction.Right90){
            root.setRotation(90);
        }else if (labelControl.getDirection() == DzBitmap.Direction.Rotate180){
            root.setRotation(180);
        }else {
            // Resetting to 0 matters because a reused view may still carry an earlier rotation.
            root.setRotation(0);
        }




        LabelView view = v.findViewById(IdRes.label_view);
        view.setGlobalManager(MyGlobalManager.sGlobalManager);
        LabelControl control = view.getLabelControl();
        // Clearing and resetting first drops whatever a reused view showed before the copy is
        // made.
        control.clearControls();
        control.reset();
        if (labelControl != null) {
            control.setFileName(labelControl.getFileName());
            copyControls(control);
        }
        view.setEditable(false);
        return v;
    }

    /**
     * Copies the root's own properties, then copies each top-level child to the same index it held
     * in the source.
     */
    private void copyControls(LabelControl control) {
        if (control == null)
            return;
        control.copyFrom(labelControl);
        List<BaseControl> srcControls = labelControl.getChildren().getList();
        for (int i = 0; i < srcControls.size(); ++i) {
            copyControl(control, control, srcControls.get(i), i);
        }
    }

    /**
     * Creates a new control of the same registered type under the root's owner, copies its
     * properties, fills its children if it is a container, then inserts it at the given index. A
     * type the registry cannot create is skipped together with its children.
     */
    private void copyControl(LabelControl rootControl, ContainerControl parent, BaseControl control, int index) {
        if (parent == null || control == null)
            return;
        BaseControl newControl = (BaseControl) PropertyRegistry.createObject(rootControl.getOwner(), control.getTypeInfo().typeName);
        if (newControl == null) return;
        newControl.copyFrom(control);
        if (control instanceof ContainerControl) {
            List<BaseControl> srcControls = ((ContainerControl) control).getChildren().getList();
            for (int i = 0; i < srcControls.size(); ++i) {
                BaseControl c = srcControls.get(i);
                copyControl(rootControl, (ContainerControl) newControl, c, i);
            }
        }

        // Inserted only after its children are filled, so the whole subtree is complete when it
        // joins the parent.
        parent.insertChild(index, newControl);
    }


}
