/*
 * Reads a spreadsheet file through jxl into a DzExcel, adding one DzSheet for
 * each sheet returned by wb.getSheets(), with indexes starting at "1". For each sheet, fillCells copies
 * cell text into 1-based positions. When dirPath is set, copyImages also writes pictures into that
 * folder and records their file names. The table from wb.getFormattingRecords() is shared by all sheets to
 * decide which values are rewritten in plain notation.
 */
package com.syrovia.excel;

import android.text.TextUtils;

import com.syrovia.common.FileUtils;
import com.syrovia.common.Log2;

import java.io.File;
import java.math.BigDecimal;

import jxl.Cell;
import jxl.Image;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.biff.FormattingRecords;
import jxl.biff.drawing.Drawing;
import jxl.read.biff.CellValue;
import jxl.read.biff.WorkbookParser;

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
        Workbook wb = null;
        DzExcel ret = null;
        // A DzExcel is returned whenever the file exists, even if reading throws, because endLoad
        // runs in finally and keeps the sheets read before the failure. wb.close() runs only when
        // Workbook.getWorkbook succeeded.
        if (file != null && file.exists() && !file.isDirectory()) {
            ret = new DzExcel();
            ret.beginLoad(file.getPath(), DzExcel.Type.XLS);
            try {
                wb = Workbook.getWorkbook(file);

                Sheet[] sheets = wb.getSheets();
                FormattingRecords table = ((WorkbookParser) wb).getFormattingRecords();

                int idx = 0;
                while (idx < sheets.length) {
                    Sheet sheet = sheets[idx];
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
                    if (wb != null) wb.close();
                } catch (Throwable e) {}
            }
        }

        return ret;
    }

    /**
     * Places each picture at 1-based coordinates, truncating the fractional values from getColumn() and
     * getRow(); putImage takes the column first, unlike putCell. Files are named from ext.getBlipId(), so an
     * existing file with that name is reused rather than written again. Example: getColumn() of 2.7 and
     * getRow() of 0.3 land at column 3, row 1.
     */
    protected void copyImages(Sheet sheet, DzExcel.DzSheet dzSheet) {
        int count = sheet.getNumberOfImages();
        if (count <= 0) return;

        FileUtils.createDir(dirPath);
        int idx = 0;
        while (idx < count) {
            Image image = sheet.getDrawing(idx++);
            double row = image.getRow();
            double col = image.getColumn();

            Drawing ext = (Drawing) image;

            String name = "image_" + ext.getBlipId() + ".png";
            String path = dirPath + name;
            boolean saved;
            // Reuse an image that was already extracted
            if (FileUtils.exists(path)) {
                saved = true;
            }
            else {
                saved = DzExcel.savePicture(image.getImageData(), path);
            }
            if (saved) dzSheet.putImage((int) col + 1, (int) row + 1, FileUtils.getFileName(path));
        }
    }

    /**
     * Scans the full rectangle of sheet.getRows() rows by sheet.getColumns() columns, skips null cells, and
     * stores each cell's getContents() text at (row + 1, col + 1).
     */
    protected void fillCells(Sheet sheet, DzExcel.DzSheet dzSheet, FormattingRecords table) {
        int maxCols = sheet.getColumns();
        int maxRows = sheet.getRows();

        int rowIdx = 0;
        while (rowIdx < maxRows) {
            int colIdx = 0;
            while (colIdx < maxCols) {
                Cell each = sheet.getCell(colIdx, rowIdx);
                if (each != null) {
                    String code = each.getContents();
                    if (each instanceof NumberCell) {
                        // Numbers without a number format are written out in plain notation
                        if (each instanceof CellValue && table != null) {
                            CellValue record = (CellValue) each;
                            // When table.getNumberFormat has no entry for the record's getXFIndex(), the getContents() text is
                            // replaced by the value in plain notation, so a getValue() of 1.0E10
                            // reaches NumberFormatter as "10000000000" rather than in exponent
                            // form.
                            if (table.getNumberFormat(record.getXFIndex()) == null) {
                                code = NumberFormatter.format(BigDecimal.valueOf(((NumberCell) each).getValue()).toPlainString(), 0);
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
