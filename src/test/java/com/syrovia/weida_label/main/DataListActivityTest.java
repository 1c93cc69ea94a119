package com.syrovia.weida_label.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.base.MyListViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.resid.IdRes;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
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
        if (files != null) for (File file : files) FileUtils.delete(file.getPath());
    }

    static int shown(DataListActivity list) {
        return ((RecyclerView) list.findViewById(IdRes.data_recyclerview)).getAdapter().getItemCount();
    }

    static View fileView(DataListActivity list, int position, int id) {
        RecyclerView files = list.findViewById(IdRes.data_recyclerview);
        return files.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The position of the file in the data file list. */
    static int position(DataListActivity list, String name) {
        int at = 0;
        while (!((TextView) fileView(list, at, IdRes.data_file_name)).getText().toString().startsWith(name)) at++;
        return at;
    }

    /** Clicks the list entry at the position in the data file list. */
    static void clickFile(DataListActivity list, int position) {
        click(fileView(list, position, IdRes.data_file_item_view));
    }

    /**
     * From the editor's Data button a file is chosen; a text element switched to "Data file" is bound to the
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

    /**
     * The list shows each type under its tab; in edit mode the selected files are deleted together with their
     * own companions (a PDF's page pictures), not with other files whose names begin alike.
     */
    @Test
    public void listByTypeAndDeleteSelected() throws Exception {
        clearData();
        writeXls("a.xls", new String[]{"Name", "Apple"});
        writeText("a-old.csv", "Name\nPear\n");
        writeText("c.pdf", "%PDF-1.4\n");
        writeText("c.images/image0.png", "page");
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
        click(fileView(list, position(list, "a.xls"), IdRes.layout_delete_edit));
        click(fileView(list, position(list, "c.pdf"), IdRes.layout_delete_edit));
        clickText(list, "Delete");
        clickText(list, "Delete data file");
        assertEquals(2, shown(list));
        String[] left = new File(AppPaths.dataDir).list((dir, name) -> !new File(dir, name).isDirectory() || name.endsWith(".images"));
        Arrays.sort(left);
        assertArrayEquals(new String[]{"a-old.csv", "d.netData"}, left);
    }

    /** The screen turned while a file's preview shows is rebuilt with its list. */
    @Test
    public void screenTurnsWhilePreviewShows() throws Exception {
        clearData();
        writeXls("turn.xls", new String[]{"Name", "Apple"});
        MainActivity main = openMain();
        clickText(main, "Data");
        idle();
        ActivityController<DataListActivity> controller = Robolectric.buildActivity(DataListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        clickFile(controller.get(), 0);
        controller.recreate();
        idle();
        assertEquals(1, shown(controller.get()));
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

    /** Opens the import guide that "Import file" shows first. */
    static DataGuideListActivity guide(DataListActivity list) {
        clickText(list, "Import file");
        return next(list, DataGuideListActivity.class);
    }

    /** Picks a file in the system picker that the guide's "Import file" opened. */
    static void pick(DataListActivity list, DataGuideListActivity guide, File file) {
        clickText(guide, "Import file");
        assertTrue(guide.isFinishing());
        Intent chooser = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(list).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /**
     * "Import file" shows the import guide, whose tapped picture opens large and is saved to the album; its own
     * "Import file" opens the picker: a .csv picked there is imported into the list, an unreadable one is reported
     * as empty.
     */
    @Test
    public void importPickedFile() throws Exception {
        clearData();
        File outside = Files.createTempDirectory("download").toFile();
        MainActivity main = openMain();
        clickText(main, "Data");
        DataListActivity list = next(main, DataListActivity.class);
        DataGuideListActivity guide = guide(list);
        assertEquals("Import Excel", ((TextView) guide.findViewById(IdRes.title_mainname)).getText().toString());
        click(guide.findViewById(IdRes.image_first));
        click(guide.getWindow().getDecorView().findViewById(IdRes.dialog_image_download));
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        File fruit = new File(outside, "fruit.csv");
        Files.write(fruit.toPath(), "Name\nApple\n".getBytes(StandardCharsets.UTF_8));
        pick(list, guide, fruit);
        waitUntil(() -> shown(list) == 1);
        assertEquals("Data file imported", ShadowToast.getTextOfLatestToast());
        File bad = new File(outside, "bad.xls");
        Files.write(bad.toPath(), "not a workbook".getBytes(StandardCharsets.UTF_8));
        pick(list, guide(list), bad);
        assertEquals("The data file is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shown(list));
    }

    /** Writes a two-page PDF into the data folder: a black square on the left of page 1, on the right of page 2. */
    static File writePdf(String name) throws Exception {
        File file = new File(AppPaths.dataDir, name);
        try (PDDocument document = new PDDocument()) {
            for (int page = 0; page < 2; page++) {
                PDPage sheet = new PDPage(new PDRectangle(144, 72));
                document.addPage(sheet);
                try (PDPageContentStream content = new PDPageContentStream(document, sheet)) {
                    content.addRect(72 * page, 0, 72, 72);
                    content.fill();
                }
            }
            document.save(file);
        }
        return file;
    }

    /**
     * "Print PDF" lists the PDF files only; a two-page PDF previews its pages as pictures and, chosen there, is
     * the label's data: an image element showing its column prints each page's own picture, page by page.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void printPdfPageByPage() throws Exception {
        clearData();
        writeXls("a.xls", new String[]{"Name", "Apple"});
        writePdf("two.pdf");
        MainActivity main = openMain();
        clickText(main, "Print PDF");
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<DataListActivity> controller = Robolectric.buildActivity(DataListActivity.class, intent).setup();
        idle();
        DataListActivity list = controller.get();
        assertEquals("Print PDF", ((TextView) list.findViewById(IdRes.title_mainname)).getText().toString());
        assertEquals(1, shown(list));
        clickFile(list, 0);
        DialogFragment preview = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("DataItemPreviewDialog");
        RecyclerView cells = preview.getDialog().findViewById(IdRes.data_item_recycler);
        waitUntil(() -> cells.getAdapter().getItemCount() == 3);
        for (int page = 1; page <= 2; page++) { // a row that shows a picture is 400 px high
            assertEquals(400, cells.findViewHolderForAdapterPosition(page).itemView.findViewById(IdRes.data_file_item_view).getLayoutParams().height);
        }
        click(findText(preview.getDialog().getWindow().getDecorView(), "Confirm"));
        shadowOf(main).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        controller.destroy(); // the finished list is closed, as Android does
        idle();
        LabelControl label = main.labelView.getLabelControl();
        assertEquals("two.pdf", label.getDataFileName());
        ContentControl image = (ContentControl) label.createControl("Image");
        image.setContentType(ContentControl.ContentType.Excel);
        image.setDataColumn(1);
        image.setDataColumnName("Pdf");
        label.addChild(image);

        connectPrinter(main, "XX-125867891");
        clickText(main, "Print");
        MyListViewActivity print = next(main, MyListViewActivity.class);
        List<String> printed = printPages(print.findViewById(IdRes.btn_search_View), 2);
        for (int page = 0; page < 2; page++) {
            File png = new File(pages, printed.get(page));
            waitUntil(() -> BitmapFactory.decodeFile(png.getPath()) != null);
            Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
            int half = bitmap.getWidth() / 2;
            int left = darkPixels(Bitmap.createBitmap(bitmap, 0, 0, half, bitmap.getHeight()));
            int right = darkPixels(Bitmap.createBitmap(bitmap, half, 0, half, bitmap.getHeight()));
            assertTrue(page == 0 ? left > 1000 && right == 0 : right > 1000 && left == 0);
        }
    }
}
