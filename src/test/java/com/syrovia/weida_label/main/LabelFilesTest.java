package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.Switch;

import com.syrovia.common.DzBitmap;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;

import org.junit.Test;

import java.io.File;

import paths.AppPaths;

/** Label-level jobs: new label, label settings, save / save as, template lists, recent, share. */
public class LabelFilesTest extends AppTest {

    private static ListView panel(Activity activity) {
        return firstOf(activity.getWindow().getDecorView(), ListView.class);
    }

    private static Bitmap print(MainActivity main) {
        return main.labelView.getDrawBitmap(BaseControl.DrawResult.Print, 0);
    }

    /** J5: a new label is sized and typed on the new-label screen and shown in the editor. */
    @Test
    public void newLabel() {
        MainActivity main = openMain();
        press(main, "New label");
        DzListViewActivity page = next(main, DzListViewActivity.class);
        tapText(row(panel(page), "Label width"), "40.00 mm");
        enterInDialog("60");
        tapText(row(panel(page), "Label height"), "30.00 mm");
        enterInDialog("2000");
        tapText(row(panel(page), "Paper type"), "Black mark");
        tapText(page.getWindow().getDecorView(), "New");
        assertTrue(page.isFinishing());
        LabelControl label = main.labelView.getLabelControl();
        assertEquals(60f, label.getLabelWidth(), 0.01);
        assertEquals(1000f, label.getLabelHeight(), 0.01); // the height is kept to 5-1000 mm
        assertEquals(LabelControl.GapType.Black, label.getGapType());
        assertEquals(480, print(main).getWidth());
        assertTrue(label.getFileName().startsWith(AppPaths.labelDirectory));
    }

    /** J6: the label's own settings are changed in the editor's panel and the print follows them. */
    @Test
    public void labelSettings() {
        MainActivity main = openMain();
        LabelControl label = main.labelView.getLabelControl();
        tapText(row(panel(main), "Label width"), "40.00 mm");
        enterInDialog("50");
        tapText(row(panel(main), "Print direction"), "90°");
        tapText(row(panel(main), "Paper type"), "Continuous");
        click(firstOf(row(panel(main), "Mirror"), Switch.class));
        assertEquals(50f, label.getLabelWidth(), 0.01);
        assertEquals(LabelControl.GapType.None, label.getGapType());
        assertTrue(label.isHorFlip());
        assertEquals(1, label.getPrintDirection().ordinal());
        assertEquals(400, print(main).getWidth());
    }

    /** J23: Save writes the label's file; Save as offers the next free name and writes a second file the same. */
    @Test
    public void saveAndSaveAs() {
        MainActivity main = openMain();
        press(main, "Text");
        enterInDialog("KEEP ME");
        LabelControl label = main.labelView.getLabelControl();
        String name = label.getLabelName();
        press(main, "Save");
        File saved = new File(label.getFileName());
        assertTrue(saved.isFile());

        press(main, "Save as");
        enterInDialog(null);
        String copyName = main.labelView.getLabelControl().getLabelName();
        assertNotEquals(name, copyName);
        File copy = new File(AppPaths.labelDirectory + copyName + ".wdfx");
        assertTrue(copy.isFile());
        LabelControl reopened = LabelControl.loadLabel(copy.getPath(), main.labelView.getManager());
        assertEquals(copyName, reopened.getLabelName());
        TextControl text = (TextControl) reopened.getChildren().getItems().get(0);
        assertEquals("KEEP ME", text.getContent());
        assertTrue(print(main).sameAs(printOf(reopened)));
    }

    private static Bitmap printOf(LabelControl label) {
        return com.syrovia.editor.label.view.LabelView.createBitmap(label, BaseControl.DrawResult.Print, 0);
    }
}
