/*
 * Tests the print history on Robolectric: printing a saved text label must add two files naming
 * that label, and a HistoryInfo made from a label must keep its gap length under a German locale.
 * historyFiles and recorded scan the history folder one subfolder level deep and are static, so
 * other tests can use them.
 */
package com.syrovia.cloud.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.main.MainActivity;
import com.syrovia.weida_label.base.MyListViewActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import paths.AppPaths;

@Config(qualifiers = "w360dp-h2000dp")
public class HistoryManagerTest extends AppTest {

    static List<File> historyFiles() {
        List<File> files = new ArrayList<>();
        // Each entry of the history folder is treated as a day folder holding entry files;
        // listFiles gives null for a missing folder or a plain file, and such an entry is skipped.
        File[] days = new File(AppPaths.historyPath).listFiles();
        if (days != null) {
            for (File day : days) {
                File[] in = day.listFiles();
                if (in != null) files.addAll(java.util.Arrays.asList(in));
            }
        }
        return files;
    }

    /** Whether the print history holds an entry of the label file. */
    public static boolean recorded(String label) {
        // A file matches when its name parses to a HistoryInfo whose template file equals the
        // label; names that parse to null are skipped.
        return historyFiles().stream().map(f -> HistoryManager.HistoryInfo.valueOf(f.getName()))
                .anyMatch(info -> info != null && label.equals(info.getTemplateFile()));
    }

    /** Printing a saved label keeps its preview and print images in the print history. */
    @Test
    public void printOfSavedLabelIsKept() {
        MainActivity main = openMain();
        connectPrinter(main, "XX-125867891");
        clickText(main, "Text");
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edittext_view)).setText("HELLO");
        click(input.findViewById(R.id.confirm_view));
        clickText(main, "Save");
        clickText(main, "Print");
        Activity page = next(main, MyListViewActivity.class);
        int before = historyFiles().size();
        click(page.findViewById(R.id.btn_search_View));
        // The print must add exactly two files, the preview and print images. They are counted
        // from just before the print button is pressed.
        waitUntil(() -> historyFiles().size() == before + 2);
        assertTrue(recorded(((LabelView) main.findViewById(R.id.label_view)).getFileName()));
    }

    /** A history entry keeps the label's gap length where numbers are written with a decimal comma. */
    @Test
    public void gapLengthIsKeptWithDecimalComma() {
        MainActivity main = openMain();
        clickText(main, "Text");
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edittext_view)).setText("HELLO");
        click(input.findViewById(R.id.confirm_view));
        clickText(main, "Save");
        LabelControl label = ((LabelView) main.findViewById(R.id.label_view)).getLabelControl();
        // The gap is set to 2.5 after saving and read back through valueOf while the default
        // locale is German, which writes it as 2,5. The finally block restores the locale so later
        // tests are unaffected.
        label.setGapLength(2.5f);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(2.5f, HistoryManager.HistoryInfo.valueOf(label, 1).gapLength, 0.001f);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
