package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.weida_label.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.resid.IdRes;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import paths.AppPaths;

public class DataListActivityTest extends AppTest {

    /** Writes an .xls into the app's data folder: one sheet per table, row 0 the header. */
    static File writeXls(String name, String[]... sheets) throws Exception {
        File file = new File(AppPaths.dataDir, name);
        file.getParentFile().mkdirs();
        WritableWorkbook book = Workbook.createWorkbook(file);
        for (int s = 0; s < sheets.length; s++) {
            WritableSheet sheet = book.createSheet("Sheet" + (s + 1), s);
            for (int r = 0; r < sheets[s].length; r++) {
                String[] cells = sheets[s][r].split(",");
                for (int c = 0; c < cells.length; c++) sheet.addCell(new Label(c, r, cells[c]));
            }
        }
        book.write();
        book.close();
        return file;
    }

    /** Writes a text file into the app's data folder. */
    static File writeText(String name, String text) throws Exception {
        File file = new File(AppPaths.dataDir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Empties the data folder, which outlives a test. */
    static void clearData() {
        File[] files = new File(AppPaths.dataDir).listFiles();
        if (files != null) for (File file : files) file.delete();
    }

    static int shown(DataListActivity list) {
        return ((RecyclerView) list.findViewById(IdRes.data_recyclerview)).getAdapter().getItemCount();
    }

    static View fileView(DataListActivity list, int position, int id) {
        RecyclerView files = list.findViewById(IdRes.data_recyclerview);
        return files.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Clicks the list entry at the position in the data file list. */
    static void clickFile(DataListActivity list, int position) {
        click(fileView(list, position, IdRes.data_file_item_view));
    }

    /**
     * J16: from the editor's Data button a file is chosen; a text element switched to "Data file" is bound to the
     * column picked in the column dialog and shows, on each printed page, the text of that page's row.
     */
    @Test
    public void textBoundToColumnPrintsRowPerPage() throws Exception {
        clearData();
        writeXls("goods.xls", new String[]{"Name,Code", "Apple,111", "Pear,222", "Plum,333"});
        MainActivity main = openMain();
        clickText(main, "Data");
        DataListActivity list = next(main, DataListActivity.class);
        clickFile(list, 0);
        DialogFragment preview = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("DataItemPreviewDialog");
        RecyclerView cells = preview.getDialog().findViewById(IdRes.data_item_recycler);
        waitUntil(() -> cells.getAdapter().getItemCount() == 4);
        click(findText(preview.getDialog().getWindow().getDecorView(), "Confirm"));
        assertTrue(list.isFinishing());
        LabelControl label = main.labelView.getLabelControl();
        assertEquals(3, label.getExcelSource().sheet.getRowCount());

        clickText(main, "Text");
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(IdRes.edittext_view)).setText("fixed");
        click(input.findViewById(IdRes.confirm_view));
        clickText(main, "Data file");
        Dialog columns = ShadowDialog.getLatestDialog();
        tapText(columns.getWindow().getDecorView(), "Code");
        click(columns.findViewById(IdRes.confirm_view));
        ContentControl text = (ContentControl) main.labelView.getSelectionManager().getFocusedControl();
        assertEquals(ContentControl.ContentType.Excel, text.getContentType());
        assertEquals("Code", text.getDataColumnName());

        String[] rows = {"111", "222", "333"};
        Bitmap previous = null;
        for (int page = 1; page <= 3; page++) {
            Bitmap printed = main.labelView.getDrawBitmap(BaseControl.DrawResult.Print, page);
            assertEquals(rows[page - 1], text.getContentValue());
            assertFalse(printed.sameAs(previous));
            previous = printed;
            // The same label with the row's text typed in prints the same page.
            text.setContentType(ContentControl.ContentType.Fixed);
            text.setContent(rows[page - 1]);
            assertTrue(printed.sameAs(LabelView.createBitmap(label, BaseControl.DrawResult.Print, 0)));
            text.setContentType(ContentControl.ContentType.Excel);
        }
    }

    /** J29: the list shows each type under its tab; in edit mode the selected files are deleted together. */
    @Test
    public void listByTypeAndDeleteSelected() throws Exception {
        clearData();
        writeXls("a.xls", new String[]{"Name", "Apple"});
        writeText("b.csv", "Name\nPear\n");
        writeText("c.pdf", "%PDF-1.4\n");
        writeText("d.netData", "{\"url\":\"http://127.0.0.1:1/\",\"fieldsText\":\"data\"}");
        MainActivity main = openMain();
        clickText(main, "Data");
        DataListActivity list = next(main, DataListActivity.class);
        assertEquals(4, shown(list));
        for (String tab : new String[]{"Excel", "PDF", "CSV", "Web"}) {
            clickText(list, tab);
            assertEquals(tab, 1, shown(list));
        }
        clickText(list, "All");
        clickText(list, "Edit");
        click(fileView(list, 0, IdRes.layout_delete_edit));
        click(fileView(list, 1, IdRes.layout_delete_edit));
        clickText(list, "Delete");
        clickText(list, "Delete data file");
        assertEquals(2, shown(list));
        assertEquals(2, new File(AppPaths.dataDir).listFiles(File::isFile).length);
    }

    /** Previewing an unreadable .xls or an empty .csv from the list shows the app's "no data" message. */
    @Test
    public void unreadableOrEmptyFileSaysNoData() throws Exception {
        MainActivity main = openMain();
        for (String[] file : new String[][]{{"bad.xls", "not a workbook"}, {"empty.csv", ""}}) {
            clearData();
            writeText(file[0], file[1]);
            clickText(main, "Data");
            DataListActivity list = next(main, DataListActivity.class);
            clickFile(list, 0);
            DialogFragment preview = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("DataItemPreviewDialog");
            View empty = preview.getDialog().findViewById(IdRes.empty_view);
            waitUntil(() -> findText(empty, "No data column found") != null);
        }
    }

    /** Picks a file in the system picker that "Import file" opened. */
    static void pick(DataListActivity list, File file) {
        clickText(list, "Import file");
        Intent chooser = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(list).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** J30: a .csv picked through "Import file" is imported into the list; an unreadable one is reported as empty. */
    @Test
    public void importPickedFile() throws Exception {
        clearData();
        File outside = Files.createTempDirectory("download").toFile();
        MainActivity main = openMain();
        clickText(main, "Data");
        DataListActivity list = next(main, DataListActivity.class);
        File fruit = new File(outside, "fruit.csv");
        Files.write(fruit.toPath(), "Name\nApple\n".getBytes(StandardCharsets.UTF_8));
        pick(list, fruit);
        waitUntil(() -> shown(list) == 1);
        assertEquals("Data file imported", ShadowToast.getTextOfLatestToast());
        File bad = new File(outside, "bad.xls");
        Files.write(bad.toPath(), "not a workbook".getBytes(StandardCharsets.UTF_8));
        pick(list, bad);
        assertEquals("The data file is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shown(list));
    }

    /**
     * J35 as far as it runs here: the PDF list (type 1) offers only PDF files. Its pages can't be rendered under
     * Robolectric: PdfRenderer has no shadow and its framework code fails (PdfProcessor needs FileDescriptor
     * members the JVM lacks), so PdfLoader gets no pages.
     */
    @Test
    public void pdfListShowsOnlyPdf() throws Exception {
        clearData();
        writeXls("a.xls", new String[]{"Name", "Apple"});
        writeText("b.pdf", "%PDF-1.4\n");
        MainActivity main = openMain();
        DataListActivity.start(main, null, main.labelView.getLabelControl(), null);
        Intent intent = shadowOf(main).getNextStartedActivity().putExtra("type", 1);
        ActivityController<DataListActivity> controller = Robolectric.buildActivity(DataListActivity.class, intent).setup();
        idle();
        DataListActivity list = controller.get();
        assertEquals("Print PDF", list.getTitle().toString());
        assertEquals(1, shown(list));
        assertTrue(((TextView) fileView(list, 0, IdRes.data_file_name)).getText().toString().startsWith("b.pdf"));
        // The list keeps its type until it is closed.
        controller.destroy();
    }
}
