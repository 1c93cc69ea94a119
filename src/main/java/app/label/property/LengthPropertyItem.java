/*
 * Adapts a length-valued property to one of three menu widgets: a plain value row when the minimum
 * length is zero, a slider otherwise, or a slider whose step follows the global length step.
 * Lengths enter slider progress multiplied by 1000 and rounded, and slider moves come back to the
 * abstract onValueChanged as a float delta. Subclasses supply currentValue, which updateState
 * pushes into whichever widget exists through applyValue and the shared LengthListener interface.
 * They also supply onValueClick, which both row and slider clicks reach with the current length as
 * a simple string.
 */
package app.label.property;

import android.view.View;

import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.view.menu.SliderItem;
import com.syrovia.view.menu.ValueItem;

public abstract class LengthPropertyItem extends PropertyItem {

    public LengthPropertyItem(PropertyGroup group, Object titlePropertyItem) {
        // Passing a zero minimum makes the main constructor choose the plain value row.
        this(group, titlePropertyItem, 0f, 0f, 0f);
    }

    public LengthPropertyItem(PropertyGroup group, Object titlePropertyItem, float minLength, float defaultLength) {
        // The upper bound defaults to 999999 length units, which becomes 999999000 after scaling.
        this(group, titlePropertyItem, minLength, defaultLength, 999999f);
    }

    public LengthPropertyItem(PropertyGroup group, Object titlePropertyItem, float minLength, float defaultLength, float maxLength) {
        super(group);
        // A minimum equal to zero gives an editable value row with no range; any other minimum
        // gives a slider.
        if (EditorLength.isEqual(minLength, 0f)) {
            menuItem = new LengthMenuItem(titlePropertyItem);
        } else {
            // Each length is multiplied by 1000 and rounded before it reaches the slider's (value,
            // step, min, max) parameters in that order; for example, a minimum of 0.5 becomes 500.
            menuItem = new LengthSliderItem(titlePropertyItem, Math.round(defaultLength * 1000), Math.round(minLength * 1000), Math.round(defaultLength * 1000), Math.round(maxLength * 1000));
        }
    }

    public LengthPropertyItem(PropertyGroup group, Object titlePropertyItem, float minLength, float defaultLength, float maxLength, boolean majorStep) {
        super(group);
        // Always builds a step slider, whatever the minimum, with the same scaling as the
        // constructor above.
        menuItem = new StepSliderItem(titlePropertyItem, Math.round(defaultLength * 1000), Math.round(minLength * 1000), Math.round(defaultLength * 1000), Math.round(maxLength * 1000));
    }

    @Override
    public void updateState(int state) {
        // Any state refreshes the widget from currentValue().
        applyValue(currentValue());
    }

    public abstract float currentValue();

    public abstract void onValueChanged(float length);

    public abstract void onValueClick(View view, String currentStr);

    /**
     * Both widget types get their displayed text from here, so overriding it changes the row label
     * and the slider label together.
     */
    protected Object lengthValue(EditorLength length) {
        return length.toMmString();
    }

    /**
     * Every constructor stores a LengthListener in menuItem, so the cast holds unless a subclass
     * replaces menuItem.
     */
    protected void applyValue(float length) {
        ((LengthListener) menuItem).setLength(length);
    }

    class LengthMenuItem extends ValueItem implements LengthListener {

        LengthMenuItem(Object titlePropertyItem) {
            super(null, titlePropertyItem, EditorLength.DEFAULT, true);
        }

        public EditorLength getLength() {
            return (EditorLength) value;
        }

        @Override
        public void setLength(float length) {
            // Replaces the value only when it differs under EditorLength.isEqual, so setValue is
            // not called for an unchanged length.
            if (!EditorLength.isEqual(getLength().value, length)) {
                super.setValue(new EditorLength(length));
            }
        }

        @Override
        protected Object getValueText() {
            return lengthValue(getLength());
        }

        @Override
        public void onClick(View view) {
            onValueClick(view, getLength().toSimpleString());
        }
    }

    class LengthSliderItem extends SliderItem implements LengthListener {
        final int step; // 以micron为单位

        LengthSliderItem(Object titleId, int value, int step, int min, int max) {
            super(titleId, value, min, max);
            this.step = step;
        }

        public EditorLength getLength() {
            // Progress is kept in thousandths, so progress 2500 reads back as length 2.5.
            return new EditorLength(value / 1000f);
        }

        @Override
        public void setLength(float length) {
            super.setProgress(Math.round(length * 1000));
        }

        @Override
        protected Object getProgressText() {
            return lengthValue(getLength());
        }

        /**
         * Snaps to a step boundary and reports the change from the current progress, not the new
         * position. With step 500 and progress 1200, a move up gives 1700, truncated to 1500, so
         * onValueChanged receives 0.3. A move down gives 1199, truncated to 1000, which reports
         * -0.2.
         */
        @Override
        protected void onProgressChanged(View view, int progress, int newProgress) {
            int offset;
            if (progress < newProgress) {
                offset = progress + step;
            } else if (progress > newProgress) {
                offset = (progress > 0) ? progress - 1 : (progress - step);
            } else {
                // An unchanged position starts from 0, so after clamping the reported delta is
                // minValue minus progress.
                offset = 0;
            }
            // Integer division truncates toward zero, so a negative offset such as -700 with step
            // 500 becomes -500.
            offset = offset / step * step;
            // Clamping happens before progress is subtracted, so the target position stays within
            // minValue..maxValue.
            if (offset < minValue) {
                offset = minValue;
            }
            if (offset > maxValue) {
                offset = maxValue;
            }
            offset -= progress;
            LengthPropertyItem.this.onValueChanged(offset / 1000f);
        }

        @Override
        protected void onSliderClick(View view) {
            LengthPropertyItem.this.onValueClick(view, getLength().toSimpleString());
        }
    }

    class StepSliderItem extends LengthSliderItem {
        final int max; // 以micron为单位

        StepSliderItem(Object titleId, int value, int step, int min, int max) {
            super(titleId, value, step, min, max);
            this.max = step;
        }

        @Override
        public void setLength(float length) {
            super.setProgress(Math.round(length * 1000));
        }

        @Override
        protected void onProgressChanged(View view, int progress, int newProgress) {
            int offset;
            if (progress < newProgress) {
                offset = progress + getStep();
            } else if (progress > newProgress) {
                offset = (progress > 0) ? progress - 1 : (progress - getStep());
            } else {
                offset = 0;
            }
            // Uses the same snapping as the parent, but with getStep(), so the step follows the
            // global length step on every move.
            offset = offset / getStep() * getStep();
            if (offset < minValue) {
                offset = minValue;
            }
            if (offset > maxValue) {
                offset = maxValue;
            }
            offset -= progress;
            LengthPropertyItem.this.onValueChanged(offset / 1000f);
        }

        protected int getStep() {
            // The global step is scaled by 1000 and truncated. It must be at least 0.001, or the
            // divisor in onProgressChanged is zero.
            return (int) (LabelManager.global.getLengthStep() * 1000);
        }
    }

}
