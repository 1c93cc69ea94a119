package com.syrovia.excel;

import android.text.TextUtils;

import com.syrovia.common.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A data file loaded into memory: its sheets, each a table whose first row holds the column names. One label
 * page is printed per data row. Loaders fill it: beginLoad, then onSheet for each sheet and putCell / putImage
 * (or the raw fields) for its content, then endLoad.
 */
public class DzExcel {

    public enum Type {
        NONE, XLS, XLSX, CSV, PDF, NETDATA
    }

    public String fileName;
    public Type fileType = Type.NONE;
    public long lastModified;
    public String version;
    public List<DzSheet> listSheets = new ArrayList<>();
    public Map<String, DzSheet> mapSheets = new HashMap<>();

    /**
     * One sheet: rows holds the table with the header as row 0 (rowOffset header rows), imageMap the picture
     * file names keyed "row_col", both counted from 1 with the header as row 1. rowCount counts the header.
     */
    public static class DzSheet {
        public String name;
        public String index;
        public int rowOffset = 1;
        public int colOffset = 1;
        public int rowCount;
        public int maxColCount;
        public boolean[] columnFlags = new boolean[0];
        public boolean[] imageColumns = new boolean[0];
        public List<String> columnNames = new ArrayList<>();
        public List<List<String>> rows = new ArrayList<>();
        public Map<String, String> imageMap = new HashMap<>();

        public DzSheet(String name, String index) {
            this.name = name;
            this.index = index;
        }

        public void putCell(int row, int col, String text) {
            while (rows.size() < row) rows.add(new ArrayList<>());
            List<String> line = rows.get(row - 1);
            while (line.size() < col) line.add("");
            line.set(col - 1, text == null ? "" : text);
            rowCount = Math.max(rowCount, row);
            maxColCount = Math.max(maxColCount, col);
        }

        public void putImage(int col, int row, String fileName) {
            imageMap.put(row + "_" + col, fileName);
            if (imageColumns.length < col) {
                boolean[] flags = new boolean[col];
                System.arraycopy(imageColumns, 0, flags, 0, imageColumns.length);
                imageColumns = flags;
            }
            imageColumns[col - 1] = true;
            rowCount = Math.max(rowCount, row);
            maxColCount = Math.max(maxColCount, col);
        }

        /** Takes the column names from the header row and keeps at most rowLimit data rows (0: all). */
        void build(int rowLimit) {
            if (columnNames.isEmpty() && rowOffset > 0 && rows.size() >= rowOffset) {
                columnNames = new ArrayList<>(rows.get(rowOffset - 1));
            }
            while (columnNames.size() < maxColCount) columnNames.add("");
            if (rowLimit > 0 && rowCount > rowOffset + rowLimit) {
                rowCount = rowOffset + rowLimit;
                if (rows.size() > rowCount) rows = new ArrayList<>(rows.subList(0, rowCount));
            }
        }

        /** The count of data rows. */
        public int getRowCount() {
            return Math.max(0, rowCount - rowOffset);
        }

        public boolean isMultiPage() {
            return getRowCount() > 1;
        }

        public boolean isImageColumn(int col) {
            return (col >= 1 && col <= imageColumns.length && imageColumns[col - 1]);
        }

        /** The cell of row (1 = first data row) and column (from 1); a picture cell gives its file name. */
        public String getValue(int row, int col) {
            if (row < 1 || row >= rowCount || col < 1) return "";
            String image = imageMap.get((row + 1) + "_" + col);
            if (image != null) return image;
            List<String> line = row < rows.size() ? rows.get(row) : null;
            return line != null && col <= line.size() ? line.get(col - 1) : "";
        }

        /** The text shown for a cell: picture cells show none. */
        public String getText(int row, int col) {
            return imageMap.containsKey((row + 1) + "_" + col) ? "" : getValue(row, col);
        }
    }

    public void beginLoad(String path, Type type) {
        File file = new File(path);
        fileName = file.getName();
        fileType = type;
        lastModified = file.lastModified();
        listSheets = new ArrayList<>();
        mapSheets = new HashMap<>();
    }

    public DzSheet onSheet(String name, String index) {
        DzSheet sheet = new DzSheet(name, index);
        listSheets.add(sheet);
        mapSheets.put(StringUtils.toKey(name), sheet);
        return sheet;
    }

    /** Ends a load: a cancelled one keeps no sheet; otherwise each sheet gets its data view. */
    public void endLoad(boolean cancelled) {
        if (cancelled) {
            listSheets.clear();
            mapSheets.clear();
        }
        for (DzSheet sheet : listSheets) sheet.build(0);
    }

    public DzSheet getSheet(String name) {
        if (name == null) return null;
        DzSheet sheet = mapSheets == null ? null : mapSheets.get(StringUtils.toKey(name));
        if (sheet != null) return sheet;
        for (DzSheet each : listSheets) {
            if (name.equals(each.name)) return each;
        }
        return null;
    }

    public DzSheet getFirstSheet() {
        return listSheets == null || listSheets.isEmpty() ? null : listSheets.get(0);
    }

    public boolean hasContent() {
        for (DzSheet sheet : listSheets) {
            if (sheet.getRowCount() > 0) return true;
        }
        return false;
    }

    public static boolean isSupportedExtName(String name, String[] exts) {
        if (TextUtils.isEmpty(name)) return false;
        String lower = name.toLowerCase();
        for (String ext : exts) {
            if (lower.endsWith(ext.toLowerCase())) return true;
        }
        return false;
    }

    public static Type getFileType(String path) {
        if (XlsLoader.isSupported(path)) return Type.XLS;
        if (XlsxLoader.isSupported(path)) return Type.XLSX;
        if (CsvLoader.isSupported(path)) return Type.CSV;
        if (PdfLoader.isSupported(path)) return Type.PDF;
        if (NetDataLoader.isSupported(path)) return Type.NETDATA;
        return Type.NONE;
    }

    public static boolean isSupportedFile(String path) {
        return getFileType(path) != Type.NONE;
    }

    public static boolean savePicture(byte[] data, String path) {
        if (data == null || data.length == 0) return false;
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Loads a data file, its pictures (when loadImages) into a folder beside it named after it. */
    public static DzExcel loadFile(String path, boolean loadImages) {
        return loadFile(path, loadImages && path != null ? path.replaceFirst("\\.[^./]*$", "") + ".images" : null, null, 0, loadImages);
    }

    /**
     * Loads a data file by its type, all its sheets (the caller picks sheetName itself); pictures go to
     * imageDir when loadImages; rowLimit, when above 0, keeps at most that many data rows in each sheet.
     */
    public static DzExcel loadFile(String path, String imageDir, String sheetName, int rowLimit, boolean loadImages) {
        if (TextUtils.isEmpty(path)) return null;
        String dir = loadImages ? imageDir : null;
        DzExcel ret;
        switch (getFileType(path)) {
            case XLS: ret = XlsLoader.load(path, dir); break;
            case XLSX: ret = XlsxLoader.load(path); break;
            case CSV: ret = CsvLoader.load(path); break;
            case PDF: ret = PdfLoader.load(path, dir, 300); break;
            case NETDATA: ret = NetDataLoader.load(path, dir); break;
            default: return null;
        }
        if (ret == null) return null;
        for (DzSheet sheet : ret.listSheets) sheet.build(rowLimit);
        return ret;
    }
}
