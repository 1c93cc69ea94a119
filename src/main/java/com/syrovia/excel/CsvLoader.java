/*
 * Parses the whole file as UTF-8 text into one sheet named after the file, walking it one
 * character at a time with a quoted flag, the current field, and the row and column counters. A
 * comma or line end outside quotes closes a field and stores it with putCell. Blank lines do not
 * advance the row. endLoad then takes the column names from row 1.
 */
package com.syrovia.excel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a comma-separated file into a one-sheet DzExcel; the first line holds the column names. Quoted fields
 * may hold commas, line breaks and doubled quotes.
 */
public class CsvLoader {

    public static final String[] CSV_EXTS = {
            ".csv",
    };

    public static boolean isSupported(String name) {
        return DzExcel.isSupportedExtName(name, CSV_EXTS);
    }

    public static DzExcel load(String path) {
        File file = new File(path);
        if (!file.isFile()) return null;
        String text;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Drops a leading byte order mark so the first column name does not begin with it.
        if (text.startsWith("\uFEFF")) text = text.substring(1);

        DzExcel ret = new DzExcel();
        ret.beginLoad(path, DzExcel.Type.CSV);
        // The sheet is named after the file without its last extension, so "list.csv" gives
        // "list".
        DzExcel.DzSheet sheet = ret.onSheet(file.getName().replaceFirst("\\.[^.]*$", ""), "1");
        int row = 1;
        int col = 1;
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        boolean lineHasData = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                // Inside quotes, a doubled quote stands for one literal quote, and i++ skips its
                // second half.
                if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                // A quote opens quoting even in the middle of a field and marks the line as having
                // data, so a line holding only "" still gives a row.
                quoted = true;
                lineHasData = true;
            } else if (c == ',') {
                sheet.putCell(row, col++, field.toString());
                field.setLength(0);
                lineHasData = true;
            } else if (c == '\n' || c == '\r') {
                // CRLF counts as one break; a lone CR or LF also ends the line.
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') i++;
                // The row only advances when something was stored, so empty lines leave no gap.
                if (lineHasData || field.length() > 0) {
                    sheet.putCell(row++, col, field.toString());
                }
                field.setLength(0);
                col = 1;
                lineHasData = false;
            } else {
                field.append(c);
            }
        }
        // Stores the last line when the text does not end with a line break.
        if (lineHasData || field.length() > 0) sheet.putCell(row, col, field.toString());
        ret.endLoad(false);
        return ret;
    }
}
