/*
 * Offers horizontal alignment as a single-choice image selector and applies the chosen alignment
 * to every selected control. The selected image's position is used directly as the
 * HorizontalAlignment ordinal, both when the primary control is read and when controls are
 * written. Because of this, the image order must follow the enum's constant order.
 */
package label.property;

import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.DrawableIds;
import app.resid.StringIds;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.menu.SeparateImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal alignment property menu.
 *
 */
public class HorizontalAlignmentProperty extends PropertyItem {

    public HorizontalAlignmentProperty(PropertyGroup propertyGroup) {
        super(propertyGroup);

        List<Integer> imageIds = new ArrayList<>();
        imageIds.add(DrawableIds.property_font_hor_left_gary);
        imageIds.add(DrawableIds.property_font_hor_center_gary);
        imageIds.add(DrawableIds.property_font_hor_right_gary);
        imageIds.add(DrawableIds.property_font_hor_stretch_gary);
        imageIds.add(DrawableIds.property_font_hor_lashen_gary);

        List<Integer> indexes = new ArrayList<>();
        // The starting selection reflects only the primary control, even if other selected
        // controls are aligned differently.
        indexes.add((getControl().getHorizontalAlignment()).ordinal());

        menuItem = new SeparateImageItem(StringIds.DzLabelEditor_horAlignment_prop_nameditor_label_font_style,
                imageIds, indexes) {
            @Override
            public void onSelectionChanged(List index) {
                // A null or empty selection is ignored, so all alignments stay as they were. Only
                // the first selected index is used.
                if (index == null || index.size() == 0) {
                    return;
                }

                int i = (Integer) index.get(0);
                for (BaseControl control : (List<BaseControl>) HorizontalAlignmentProperty.this.getControls()) {
                    // values()[i] maps the image position back to the enum, so an index past the
                    // last constant would throw here.
                    control.setHorizontalAlignment(BaseControl.HorizontalAlignment.values()[i]);
                }
            }
        };
    }

    @Override
    public void updateState(int requestCode) {
        List<Integer> indexes = new ArrayList<>();
        // Rebuilt from the primary control's ordinal so the highlighted image matches its current
        // alignment.
        indexes.add((getControl().getHorizontalAlignment()).ordinal());

        ((SeparateImageItem) menuItem).setSelectedIndexes(indexes);
    }
}
