package com.syrovia.view.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IOSSeparateViewTest extends AppTest {

    /**
     * The segment control (as in the paper type row) built from a layout with an orientation keeps its own
     * background behind the segments, and a new text size reaches the segments it already shows.
     */
    @Test
    public void layoutOrientationBackgroundAndTextSize() {
        MainActivity main = openMain();
        IOSSeparateView view = new IOSSeparateView(main,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.orientation, "vertical").build());
        view.setBackgroundColor(Color.RED);
        view.setSeparates("A,B");
        view.setSelectedIndex(1);
        assertTrue(view.getBackground() instanceof ColorDrawable);
        view.setSeparateTextSize(7);
        assertEquals(7, ((IOSTextView) view.getChildAt(0)).getAutoSizeMaxTextSize());
        assertTrue(view.getChildAt(1).isSelected());
    }
}
