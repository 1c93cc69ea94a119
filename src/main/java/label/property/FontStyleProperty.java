/*
 * Builds a four-image multi-select menu item for bold, italic, underline and strikeout, and keeps
 * it in step with font controls. The constructor and updateState both read the flags from the
 * primary control returned by getControl() and turn each set flag into its fixed index. A
 * selection change writes all four flags to every font control in getControls(). Controls that are
 * not a FontControl are skipped on write, and they leave the menu untouched on read.
 */
package label.property;

import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.DrawableIds;
import app.resid.StringIds;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.view.menu.SeparateImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Font style property menu, supports bold, italic, underline, strikethrough
 */
public class FontStyleProperty extends PropertyItem {

    public FontStyleProperty(PropertyGroup propertyGroup) {
        super(propertyGroup);

        // The image order must stay in step with the index checks in onSelectionChanged and
        // updateState, since a selected image is known only by its position.
        List<Integer> imageIds = new ArrayList<>();
        imageIds.add(DrawableIds.property_font_bold_gary);
        imageIds.add(DrawableIds.property_font_italic_gary);
        imageIds.add(DrawableIds.property_font_underline_gary);
        imageIds.add(DrawableIds.property_font_strikeout_gary);

        // Selected indexes: 0 bold, 1 italic, 2 underline, 3 strikeout
        List<Integer> indexes = new ArrayList<>();
        // If the primary control is not a font control, the list stays empty and the item opens
        // with nothing selected.
        if (getControl() instanceof FontControl) {
            FontControl control = (FontControl) getControl();
            if (control.isBold()) {
                indexes.add(0);
            }
            if (control.isItalic()) {
                indexes.add(1);
            }
            if (control.isUnderline()) {
                indexes.add(2);
            }
            if (control.isStrikeout()) {
                indexes.add(3);
            }
        }

        menuItem = new SeparateImageItem(StringIds.DzLabelEditor_label_font_style, imageIds, indexes, 1) {

            @Override
            public void onSelectionChanged(List index) {
                // All four flags are recomputed from the whole selection. A selection of [0, 2]
                // sets bold and underline and clears italic and strikeout, while a null list
                // clears all four.
                boolean isBold = index != null && index.contains(0);
                boolean isItalic = index != null && index.contains(1);
                boolean isUnderline = index != null && index.contains(2);
                boolean isStrikeout = index != null && index.contains(3);

                // Every selected font control receives the same four flags, so mixed styles across
                // a multi-selection become uniform after any change.
                for (BaseControl control : (List<BaseControl>) FontStyleProperty.this.getControls()) {
                    if (control instanceof FontControl) {
                        ((FontControl) control).setBold(isBold);
                        ((FontControl) control).setItalic(isItalic);
                        ((FontControl) control).setUnderline(isUnderline);
                        ((FontControl) control).setStrikeout(isStrikeout);
                    }
                }
            }
        };
    }

    @Override
    public void updateState(int requestCode) {

        // Only the primary control is read. When it is not a font control, the previously shown
        // selection is left as it was.
        if (getControl() instanceof FontControl) {

            FontControl control = (FontControl) getControl();

            List<Integer> indexes = new ArrayList<>();
            if (control.isBold()) {
                indexes.add(0);
            }
            if (control.isItalic()) {
                indexes.add(1);
            }
            if (control.isUnderline()) {
                indexes.add(2);
            }
            if (control.isStrikeout()) {
                indexes.add(3);
            }

            ((SeparateImageItem) menuItem).setSelectedIndexes(indexes);
        }
    }
}
