/*
 * Renders every page of a PDF into a PNG in an image folder and exposes the pages as a one-column
 * DzExcel sheet: a header row, then one image cell per page. load chooses or creates the folder,
 * loadFile sets up the sheet, loadPages writes the sheet layout, and fillPages calls renderPage
 * for each page and records the saved file names. Rendering is skipped when dirPath is empty.
 */
package com.syrovia.excel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.syrovia.common.DzBitmap;
import com.syrovia.common.FileUtils;
import com.syrovia.common.Log2;
import com.syrovia.common.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PdfLoader {

    public static final Log2 LOG_TAG = Log2.getLogger("DzPDF");

    public static final String[] PDF_EXTS = {
            ".pdf",
    };

    protected final String dirPath;
    protected final int dpi;

    protected PdfLoader(String dirPath, int dpi) {
        this.dirPath = FileUtils.appendSeparator(dirPath);
        this.dpi = dpi;
    }

    public static boolean isSupported(String name) {
        return DzExcel.isSupportedExtName(name, PDF_EXTS);
    }

    public static DzExcel load(String path, String dirPath, int dpi) {
        if (StringUtils.isEmpty(dirPath)) {
            // With no folder given, images go in a sibling folder named after the PDF's base name
            // plus ".images", created before loading.
            dirPath = FileUtils.getParentDir(path) + FileUtils.getBaseName(path) + ".images";
            FileUtils.createDir(dirPath);
        }
        return new PdfLoader(dirPath, dpi).loadPath(path);
    }

    public DzExcel loadPath(String path) {
        return TextUtils.isEmpty(path) ? null : loadFile(new File(path));
    }

    /**
     * Returns null for a missing file, a directory or a setup failure. A failure inside loadPages
     * is caught there, so a sheet can still come back with fewer images. The sheet is registered
     * in mapSheets under its StringUtils.toKey name.
     */
    public DzExcel loadFile(File file) {
        DzExcel ret = null;
        if (file != null && file.exists() && !file.isDirectory()) {
            try {
                ret = new DzExcel();
                ret.beginLoad(file.getPath(), DzExcel.Type.PDF);

                DzExcel.DzSheet sheet = ret.onSheet("Pdf", "1");
                if (!TextUtils.isEmpty(dirPath)) {
                    loadPages(file, sheet);
                }

                ret.mapSheets = new HashMap<>();
                ret.mapSheets.put(StringUtils.toKey(sheet.name), sheet);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }

        return ret;
    }

    private void loadPages(File file, DzExcel.DzSheet sheet) {
        if (file == null) return;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {

            // One header row plus one image row per page, in a single column
            int pageCount = renderer.getPageCount();
            sheet.rowOffset = 1;
            // The row count includes the header, so a 3-page PDF gives 4 rows.
            sheet.rowCount = pageCount + 1;
            sheet.colOffset = 1;
            sheet.maxColCount = 1;
            sheet.columnNames.add("Pdf");
            List<String> row = new ArrayList<>();
            row.add("Pdf");
            sheet.rows.add(row);
            sheet.columnFlags = new boolean[]{false};
            sheet.imageColumns = new boolean[] {true};

            fillPages(renderer, sheet);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void fillPages(PdfRenderer renderer, DzExcel.DzSheet sheet) {
        if (renderer == null) return;
        int pageCount = renderer.getPageCount();

        for (int i = 0; i < pageCount; i++) {
            // Java evaluates this left to right, integer addition before concatenation, so page 0
            // maps to "2_1": row 2 (row 1 is the header), column 1.
            String key = i + 2 + "_1";
            String path = renderPage(renderer, i);

            // A page that fails to render or save leaves no entry in imageMap.
            if (path != null) sheet.imageMap.put(key, path);
        }
    }

    /**
     * Returns the bare file name "image<page>.png", with a zero-based page, on success. It returns
     * null when the page is out of range or saving fails, and the page is closed and the bitmap
     * recycled in both cases.
     */
    public String renderPage(PdfRenderer renderer, int page) {
        String ret = null;

        if (renderer != null && renderer.getPageCount() > page) {
            PdfRenderer.Page item = renderer.openPage(page);
            if (item != null) {
                int width = item.getWidth();
                int height = item.getHeight();

                // Page size is in points (1/72 inch); scale to the requested dpi
                int realWidth = (int) (width / 72.0F * 25.4F * dpi / 25.4);
                int realHeight = (int) (height / 72.0F * 25.4F * dpi / 25.4);
                Bitmap bitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // White fill first, because a new ARGB bitmap starts transparent and render draws
                // only the page content over it.
                canvas.drawColor(Color.WHITE);

                item.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                String name = "image" + page + ".png";
                if (DzBitmap.saveToFile(bitmap, FileUtils.appendSeparator(dirPath) + name)) {
                    item.close();
                    bitmap.recycle();
                    ret = name;
                }
                else {
                    item.close();
                    bitmap.recycle();
                }
            }
        }
        return ret;
    }
}
