/*
 * Offers vertical alignment as a single-choice image selector and applies the chosen alignment to
 * every selected control. The selected image's position is used directly as the VerticalAlignment
 * ordinal when reading the primary control and when writing. For that reason, the image order must
 * follow the enum's constant order.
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
 * Vertical alignment property menu.
 *
 */
public class VerticalAlignmentProperty extends PropertyItem {

    public VerticalAlignmentProperty(PropertyGroup propertyGroup) {
        super(propertyGroup);

        List<Integer> imageIds = new ArrayList<>();
        imageIds.add(DrawableIds.property_font_ver_top_gary);
        imageIds.add(DrawableIds.property_font_ver_center_gary);
        imageIds.add(DrawableIds.property_font_ver_bottom_gary);
        imageIds.add(DrawableIds.property_font_ver_stretch_gary);
        imageIds.add(DrawableIds.property_font_ver_lashen_gary);

        List<Integer> indexes = new ArrayList<>();
        // The starting selection reflects only the primary control, even if other selected
        // controls differ.
        indexes.add((getControl().getVerticalAlignment()).ordinal());

        menuItem = new SeparateImageItem(StringIds.DzLabelEditor_verAlignment_prop_name, imageIds, indexes) {
            @Override
            public void onSelectionChanged(List index) {
                // A null or empty selection is ignored and leaves alignments unchanged. Only the
                // first selected index is used.
                if (index == null || index.size() == 0) {
                    return;
                }

                int i = (Integer) index.get(0);
                for (BaseControl control : (List<BaseControl>) VerticalAlignmentProperty.this.getControls()) {
                    // values()[i] turns the image position back into the enum, so an index past
                    // the last constant would throw here.
                    control.setVerticalAlignment(BaseControl.VerticalAlignment.values()[i]);
                }
            }
        };

    }

    @Override
    public void updateState(int requestCode) {
        List<Integer> indexes = new ArrayList<>();
        // Rebuilt from the primary control so the highlighted image matches its current alignment.
        indexes.add((getControl().getVerticalAlignment()).ordinal());

        ((SeparateImageItem) menuItem).setSelectedIndexes(indexes);
    }
}
