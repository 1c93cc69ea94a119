/*
 * Reads a spreadsheet file through the jxl-based classes into a DzExcel, adding one DzSheet for
 * each sheet returned by wb.d(), with indexes starting at "1". For each sheet, fillCells copies
 * cell text into 1-based positions. When dirPath is set, copyImages also writes pictures into that
 * folder and records their file names. The table from ((z1_2) wb).j() is shared by all sheets to
 * decide which values are rewritten in plain notation.
 */
package com.syrovia.excel;

import android.text.TextUtils;

import com.syrovia.common.FileUtils;
import com.syrovia.common.Log2;

import java.io.File;
import java.math.BigDecimal;

import jxl.biff.drawing.n_2;
import jxl.read.biff.z1_2;

import v4.a_2;
import v4.f_2;
import v4.g_2;
import v4.i_2;
import v4.k_2;

import format.z_2;

public class XlsLoader {

    public static final Log2 LOG_TAG = Log2.getLogger("DzXLS");

    public static final String[] XLS_EXTS = {
            ".xls",
            ".xlt",
    };

    protected final String dirPath;

    protected XlsLoader(String dirPath) {
        this.dirPath = FileUtils.appendSeparator(dirPath);
    }

    public static boolean isSupported(String name) {
        return DzExcel.isSupportedExtName(name, XLS_EXTS);
    }

    public static DzExcel load(String path, String dirPath) {
        return new XlsLoader(dirPath).loadPath(path);
    }

    public DzExcel loadPath(String path) {
        return TextUtils.isEmpty(path) ? null : loadFile(new File(path));
    }

    public DzExcel loadFile(File file) {
        k_2 wb = null;
        DzExcel ret = null;
        // A DzExcel is returned whenever the file exists, even if reading throws, because endLoad
        // runs in finally and keeps the sheets read before the failure. wb.c() runs only when
        // k_2.e succeeded.
        if (file != null && file.exists() && !file.isDirectory()) {
            ret = new DzExcel();
            ret.beginLoad(file.getPath(), DzExcel.Type.XLS);
            try {
                wb = k_2.e(file);

                i_2[] sheets = wb.d();
                z_2 table = ((z1_2) wb).j();

                int idx = 0;
                while (idx < sheets.length) {
                    i_2 sheet = sheets[idx];
                    // ++idx both advances the loop and makes the sheet index 1-based, so the first
                    // sheet gets "1".
                    DzExcel.DzSheet dzSheet = ret.onSheet(sheet.getName(), "" + (++idx));

                    fillCells(sheet, dzSheet, table);

                    if (!TextUtils.isEmpty(dirPath)) {
                        copyImages(sheet, dzSheet);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                try {
                    ret.endLoad(false);
                    if (wb != null) wb.c();
                } catch (Throwable e) {}
            }
        }

        return ret;
    }

    /**
     * Places each picture at 1-based coordinates, truncating the fractional values from a() and
     * b(); putImage takes the column first, unlike putCell. Files are named from ext.f(), so an
     * existing file with that name is reused rather than written again. Example: a() of 2.7 and
     * b() of 0.3 land at column 3, row 1.
     */
    protected void copyImages(i_2 sheet, DzExcel.DzSheet dzSheet) {
        int count = sheet.e();
        if (count <= 0) return;

        FileUtils.createDir(dirPath);
        int idx = 0;
        while (idx < count) {
            f_2 image = sheet.b(idx++);
            double row = image.b();
            double col = image.a();

            n_2 ext = (n_2) image;

            String name = "image_" + ext.f() + ".png";
            String path = dirPath + name;
            boolean saved;
            // Reuse an image that was already extracted
            if (FileUtils.exists(path)) {
                saved = true;
            }
            else {
                saved = DzExcel.savePicture(image.e(), path);
            }
            if (saved) dzSheet.putImage((int) col + 1, (int) row + 1, FileUtils.getFileName(path));
        }
    }

    /**
     * Scans the full rectangle of sheet.d() rows by sheet.c() columns, skips null cells, and
     * stores each cell's f() text at (row + 1, col + 1).
     */
    protected void fillCells(i_2 sheet, DzExcel.DzSheet dzSheet, z_2 table) {
        int maxCols = sheet.c();
        int maxRows = sheet.d();

        int rowIdx = 0;
        while (rowIdx < maxRows) {
            int colIdx = 0;
            while (colIdx < maxCols) {
                a_2 each = sheet.a(colIdx, rowIdx);
                if (each != null) {
                    String code = each.f();
                    if (each instanceof g_2) {
                        // Numbers without a number format are written out in plain notation
                        if (each instanceof jxl.read.biff.k_2 && table != null) {
                            jxl.read.biff.k_2 record = (jxl.read.biff.k_2) each;
                            // When table.f has no entry for the record's m(), the f() text is
                            // replaced by the value in plain notation, so a getValue() of 1.0E10
                            // reaches NumberFormatter as "10000000000" rather than in exponent
                            // form.
                            if (table.f(record.m()) == null) {
                                code = NumberFormatter.format(BigDecimal.valueOf(((g_2) each).getValue()).toPlainString(), 0);
                            }
                        }
                    }
                    dzSheet.putCell(rowIdx + 1, colIdx + 1, code);
                }
                colIdx++;
            }
            rowIdx++;
        }
    }

}
