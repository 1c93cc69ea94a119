/*
 * Binds a seek bar to the binarization threshold of the selected image controls. Moving the bar
 * writes the value to every image control, and refreshMenu loads the first image control's
 * threshold into the bar. The bar is capped at 255 and starts at 128.
 */
package calridor;

import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.view.menu.SeekBarItem;

import java.util.List;

/**
 * 图片二值化基准属性项
 */

public class ThresholdProperty extends PropertyItem {
    /**
     * Instance fields read by the inner menu item's constructor, so ThresholdMenuItem must stay an
     * inner, non-static class.
     */
    private final int maxThreshold = 255;
    private final int defaultThreshold = 128;

    public ThresholdProperty(PropertyGroup group)
    {
        super(group);
        menuItem = new ThresholdMenuItem();
    }

    @Override
    public void refreshMenu(int changeFlag)
    {
        // Assumes an image control is selected, because the result is used without a null check.
        ImageControl control = (ImageControl) findControl(ImageControl.class);
        int threshold = control.getThreshold();
        ((ThresholdMenuItem) menuItem).setThreshold(threshold);
    }

    class ThresholdMenuItem extends SeekBarItem
    {
        public ThresholdMenuItem() {
            super(null, StringIds.DzLabelEditor_threshold_prop_name, defaultThreshold, maxThreshold, true);
        }

        @Override
        protected void onValueChanged(int value) {
            // Non-image controls in the selection are skipped.
            for (BaseControl control : (List<BaseControl>) getControls()) {
                if (control instanceof ImageControl) {
                    ((ImageControl) control).setThreshold(value);
                }
            }
        }

        /**
         * Gives the outer refreshMenu a typed way to move the bar.
         */
        public void setThreshold(int threshold) {
            setValue(threshold);
        }
    }
}
