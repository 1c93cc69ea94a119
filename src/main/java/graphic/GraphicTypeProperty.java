/*
 * Binds a slider to the integer graphic type of the selected GraphicControls. The slider step is
 * passed through unchanged in both directions.
 */
package graphic;

import android.view.View;
import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;
import com.syrovia.editor.label.control.GraphicControl;
import com.syrovia.view.menu.SliderItem;

/**
 * 图形类型
 */
public class GraphicTypeProperty extends PropertyItem {
    public GraphicTypeProperty(PropertyGroup group) {
        super(group);
        menuItem = new SliderItem(StringIds.DzLabelEditor_propHeaderHint_graphics, 0, 0, 9) {
            @Override
            protected void onValueChanged(View view, int oldValue, int value) {
                // An unchanged step writes nothing.
                if (oldValue == value) {
                    return;
                }
                for (Object c : getControls()) {
                    // Each GraphicControl gets the step itself, so step 3 sets type 3; other
                    // controls are skipped.
                    if (c instanceof GraphicControl) {
                        ((GraphicControl) c).setGraphicType(value);
                    }
                }
            }
        };
    }

    @Override
    public void refreshMenu(int state) {
        // Shows the type of the GraphicControl that findControl returns.
        GraphicControl control = (GraphicControl) findControl(GraphicControl.class);
        ((SliderItem) menuItem).setValue(control.getGraphicType());
    }
}
