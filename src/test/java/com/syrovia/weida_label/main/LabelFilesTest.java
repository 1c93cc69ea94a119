/*
 * Tests the whole-label actions through the editor and its activities: new label, label settings,
 * save and save as, template lists, recent labels, search and share. Each test opens MainActivity
 * and taps rows and labels by their visible text using AppTest helpers. Many steps wait for lists
 * to fill or for activities to start, because loading runs in the background. Label files are
 * matched by the path from labelView.getFileName(), which ties a saved label to its row in the
 * local, recent or search lists. Prints are compared as bitmaps from getDrawBitmap with
 * DrawResult.Print.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.Switch;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.weida_label.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.label.item.LabelListItem;
import app.resid.IdRes;

import paths.AppPaths;

/** What a user does with a whole label: new label, label settings, save / save as, template lists, recent, share. */
public class LabelFilesTest extends AppTest {

    /**
     * The first ListView in the window is the property panel whose rows are found by their title.
     */
    private static ListView panel(Activity activity) {
        return firstOf(activity.getWindow().getDecorView(), ListView.class);
    }

    private static Bitmap print(MainActivity main) {
        return main.labelView.getDrawBitmap(BaseControl.DrawResult.Print, 0);
    }

    /** A new label is sized (decimals kept) and typed on the new-label screen and shown in the editor. */
    @Test
    public void newLabel() {
        MainActivity main = openMain();
        press(main, "New label");
        DzListViewActivity page = next(main, DzListViewActivity.class);
        // A row is tapped by its current value text, here the default 40.00 mm width.
        tapText(row(panel(page), "Label width"), "40.00 mm");
        enterInDialog("60.5");
        tapText(row(panel(page), "Label height"), "30.00 mm");
        // 2000 is above the allowed height, so the label should take the limit instead.
        enterInDialog("2000");
        tapText(row(panel(page), "Paper type"), "Black mark");
        tapText(page.getWindow().getDecorView(), "New");
        assertTrue(page.isFinishing());
        LabelControl label = main.labelView.getLabelControl();
        assertEquals(60.5f, label.getLabelWidth(), 0.01);
        assertEquals(1000f, label.getLabelHeight(), 0.01); // the height is kept to 5-1000 mm
        assertEquals(LabelControl.GapType.Black, label.getGapType());
        // The asserted widths are consistent with 8 pixels per millimetre: 60.5 × 8 = 484.
        assertEquals(484, print(main).getWidth());
        assertTrue(label.getFileName().startsWith(AppPaths.labelDirectory));
    }

    /** The label's own settings (sizes with decimals) are changed in the editor's panel and the print follows them. */
    @Test
    public void labelSettings() {
        MainActivity main = openMain();
        LabelControl label = main.labelView.getLabelControl();
        tapText(row(panel(main), "Label width"), "40.00 mm");
        enterInDialog("50.5");
        tapText(row(panel(main), "Gap length"), "3.00 mm");
        enterInDialog("2.5");
        tapText(row(panel(main), "Print direction"), "90°");
        tapText(row(panel(main), "Paper type"), "Continuous");
        click(firstOf(row(panel(main), "Mirror"), Switch.class));
        assertEquals(50.5f, label.getLabelWidth(), 0.01);
        assertEquals(2.5f, label.getGapLength(), 0.01);
        assertEquals(LabelControl.GapType.None, label.getGapType());
        assertTrue(label.isHorFlip());
        // The 90° choice is the second print direction, ordinal 1.
        assertEquals(1, label.getPrintDirection().ordinal());
        // The print width is 50.5 × 8 = 404 and follows the new width even with the 90° direction
        // set.
        assertEquals(404, print(main).getWidth());
    }

    /**
     * Save writes the label's file; Save as offers the next free name (name_1, then name_2), refuses an empty one
     * and writes a new file that reopens the same.
     */
    @Test
    public void saveAndSaveAs() {
        MainActivity main = openMain();
        newLabel(main);
        press(main, "Text");
        enterInDialog("KEEP ME");
        LabelControl label = main.labelView.getLabelControl();
        String name = label.getLabelName();
        press(main, "Save");
        File saved = new File(label.getFileName());
        assertTrue(saved.isFile());

        press(main, "Save as");
        // The Save as dialog's field is prefilled; it is read before anything is typed.
        String copyName = firstOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).getText().toString();
        assertEquals(name + "_1", copyName); // the name offered is the next free one
        // An empty name must leave the dialog open.
        enterInDialog("");
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // refused
        enterInDialog(copyName);
        assertEquals(copyName, main.labelView.getLabelControl().getLabelName());
        File copy = new File(main.labelView.getFileName());
        assertTrue(copy.isFile());
        assertTrue(copy.getPath().startsWith(AppPaths.labelDirectory) && !copy.equals(saved));
        // Reloading from disk shows that the copy holds the text and name, not just the editor's
        // state in memory.
        LabelControl reopened = LabelControl.loadLabel(copy.getPath(), main.labelView.getManager());
        assertEquals(copyName, reopened.getLabelName());
        TextControl text = (TextControl) reopened.getChildren().getItems().get(0);
        assertEquals("KEEP ME", text.getContent());
        // Equal prints show that the saved file reproduces everything drawn.
        assertTrue(print(main).sameAs(printOf(reopened)));

        press(main, "Save as");
        // Because name_1 now exists, the assertion below expects the next offer, name_2.
        enterInDialog(null);
        assertEquals(name + "_2", main.labelView.getLabelControl().getLabelName());
    }

    private static Bitmap printOf(LabelControl label) {
        return com.syrovia.editor.label.view.LabelView.createBitmap(label, BaseControl.DrawResult.Print, 0);
    }

    /**
     * This accepts the new-label screen's defaults and checks that the editor holds an empty
     * label.
     */
    private static void newLabel(MainActivity main) {
        press(main, "New label");
        tapText(next(main, DzListViewActivity.class).getWindow().getDecorView(), "New");
        assertEquals(0, main.labelView.getLabelControl().getChildren().getItems().size());
    }

    /** Saves a new label showing the text and then shows another new one in the editor; returns the saved file. */
    private static String saveAndStartAnother(MainActivity main, String text) {
        newLabel(main);
        press(main, "Text");
        enterInDialog(text);
        press(main, "Save");
        // The path is read before the next new label replaces the editor's file.
        String file = main.labelView.getFileName();
        newLabel(main);
        return file;
    }

    /** The position of the file's row in a template list, once it is there. */
    private static int rowOf(ListView list, String file) {
        // The list fills in the background, so this waits for the row and then looks up its index
        // again.
        waitUntil(() -> indexOf(list, file) >= 0);
        return indexOf(list, file);
    }

    private static int indexOf(ListView list, String file) {
        // The adapter can still be null before the list loads; the loop then returns -1 and does
        // not throw.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Template rows are matched by comparing getLabelName with the saved file's path.
            if (item instanceof LabelListItem && file.equals(((LabelListItem) item).getLabelName())) return i;
        }
        return -1;
    }

    /** A saved label is opened from the local template list into the editor. */
    @Test
    public void openLocalTemplate() {
        MainActivity main = openMain();
        String file = saveAndStartAnother(main, "FROM LIST");
        press(main, "Templates");
        TemplateListActivity templates = next(main, TemplateListActivity.class);
        ListView local = templates.findViewById(IdRes.template_local_list);
        int position = rowOf(local, file);
        // The click is given a row view built from the adapter, which triggers the list's own item
        // handler.
        local.performItemClick(local.getAdapter().getView(position, null, local), position, position);
        idle();
        assertTrue(templates.isFinishing());
        assertEquals(file, main.labelView.getFileName());
        assertEquals("FROM LIST", ((TextControl) main.labelView.getLabelControl().getChildren().getItems().get(0)).getContent());
    }

    /** A local template is deleted from its row in the template list after the warning. */
    @Test
    public void deleteLocalTemplate() {
        MainActivity main = openMain();
        String file = saveAndStartAnother(main, "DELETE ME");
        press(main, "Templates");
        TemplateListActivity templates = next(main, TemplateListActivity.class);
        ListView local = templates.findViewById(IdRes.template_local_list);
        View row = local.getAdapter().getView(rowOf(local, file), null, local);
        click(row.findViewById(IdRes.item_label_delete));
        tapText(templates.getWindow().getDecorView(), "Delete template");
        // Deleting is checked twice: the file must go from disk and the row must leave the list.
        waitUntil(() -> !new File(file).exists());
        waitUntil(() -> indexOf(local, file) < 0);
    }

    /** The label file and the label image are shared through the FileProvider with another app. */
    @Test
    public void shareLabelFileAndImage() throws Exception {
        MainActivity main = openMain();
        newLabel(main);
        press(main, "Text");
        enterInDialog("SHARED");
        press(main, "Share");
        Uri uri = sharedUri(main);
        // loadLabel takes a path, so the shared stream is first copied to a local file.
        File copy = new File(main.getFilesDir(), "shared.wdfx");
        try (InputStream in = main.getContentResolver().openInputStream(uri)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        LabelControl shared = LabelControl.loadLabel(copy.getPath(), main.labelView.getManager());
        assertEquals("SHARED", ((TextControl) shared.getChildren().getItems().get(0)).getContent());

        press(main, "Share image");
        Bitmap image;
        try (InputStream in = main.getContentResolver().openInputStream(sharedUri(main))) {
            image = BitmapFactory.decodeStream(in);
        }
        // The shared image must be the same width as the label's print bitmap.
        assertEquals(print(main).getWidth(), image.getWidth());
        // Dark pixels show the text was drawn into the shared image.
        assertTrue(darkPixels(image) > 0);
    }

    /** The stream offered by the share sheet started last. */
    private static Uri sharedUri(Activity activity) {
        // The one-slot array lets the lambda store the intent it polls for.
        Intent[] chooser = new Intent[1];
        // getNextStartedActivity returns each started intent once, so every share needs its own
        // call.
        waitUntil(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI means the file is offered through a provider, not as a raw path.
        assertEquals("content", uri.getScheme());
        return uri;
    }

    /** Recently used templates are listed (not the one shown), open on a tap and can be taken off the list. */
    @Test
    public void recentTemplates() {
        MainActivity main = openMain();
        String first = saveAndStartAnother(main, "FIRST");
        String second = saveAndStartAnother(main, "SECOND");
        // Saving the third label makes it the open label, which the recent list must leave out.
        press(main, "Save");
        press(main, "Recent");
        ListView recent = main.findViewById(IdRes.list_labels);
        int position = recentRow(recent, first);
        assertTrue(recentRow(recent, second) >= 0);
        // The label shown in the editor must not be listed.
        assertTrue(recentRow(recent, main.labelView.getFileName()) < 0);
        recent.performItemClick(recent.getAdapter().getView(position, null, recent), position, position);
        idle();
        assertEquals(first, main.labelView.getFileName());
        assertEquals("FIRST", ((TextControl) main.labelView.getLabelControl().getChildren().getItems().get(0)).getContent());

        press(main, "Recent");
        ListView shown = main.findViewById(IdRes.list_labels);
        View row = shown.getAdapter().getView(recentRow(shown, second), null, shown);
        // The first ImageView in a recent row is the button that removes the row.
        click(firstOf(row, ImageView.class));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        // The list is looked up again after the dialog, since the check must run on the list as it
        // is shown now.
        ListView after = main.findViewById(IdRes.list_labels);
        assertTrue(recentRow(after, second) < 0);
        // Removing a recent entry keeps its file.
        assertTrue(new File(second).isFile()); // only taken off the list
    }

    private static int recentRow(ListView list, String path) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Recent rows hold plain path strings, so they are compared to the path directly.
            if (path.equals(list.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    /** A label found by a word of its name opens in the editor; the word is kept in the search history. */
    @Test
    public void searchWithHistory() {
        MainActivity main = openMain();
        newLabel(main);
        press(main, "Save as");
        // nanoTime makes the name unique, so each run saves a new label.
        enterInDialog("Apricot jam " + System.nanoTime());
        String file = main.labelView.getFileName();
        newLabel(main);

        SearchLabelActivity search = openSearch(main);
        EditText field = search.findViewById(IdRes.edit_search);
        // The upper-case search word must still find "Apricot", so the search ignores case.
        field.setText("APRICOT");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        ListView results = search.findViewById(IdRes.searched_label_list);
        int position = rowOf(results, file);
        results.performItemClick(results.getAdapter().getView(position, null, results), position, position);
        idle();
        assertTrue(search.isFinishing());
        assertEquals(file, main.labelView.getFileName());

        SearchLabelActivity again = openSearch(main);
        // The history chip is in the flow layout; tapping it fills the search field with the same
        // word.
        tapText(again.findViewById(IdRes.flowlayout), "APRICOT");
        assertEquals("APRICOT", ((EditText) again.findViewById(IdRes.edit_search)).getText().toString());
    }

    private static SearchLabelActivity openSearch(MainActivity main) {
        press(main, "Templates");
        TemplateListActivity templates = next(main, TemplateListActivity.class);
        templates.onSearchViewClick(null); // the search bar's onClick
        return next(templates, SearchLabelActivity.class);
    }
}
