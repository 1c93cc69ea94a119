/*
 * Opens the workbook as a zip and gathers the shared strings in their order of appearance. It then
 * maps relationship ids to part paths, and walks the sheet entries of xl/workbook.xml in order.
 * Each entry becomes a sheet with a 1-based index string, filled by fillSheet from its worksheet
 * part. Cells are stored at the row and column written in their reference, so gaps stay empty. Any
 * exception while reading drops the whole result and returns null.
 */
package com.syrovia.excel;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the cell texts of an .xlsx workbook (a zip of XML parts) into a DzExcel: one sheet per worksheet,
 * shared and inline strings, numbers as written.
 */
public class XlsxLoader {

    public static final String[] XLSX_EXTS = {
            ".xlsx",
    };

    public static boolean isSupported(String name) {
        return DzExcel.isSupportedExtName(name, XLSX_EXTS);
    }

    public static DzExcel load(String path) {
        File file = new File(path);
        if (!file.isFile()) return null;
        DzExcel ret = new DzExcel();
        ret.beginLoad(path, DzExcel.Type.XLSX);
        try (ZipFile zip = new ZipFile(file)) {
            List<String> strings = new ArrayList<>();
            byte[] shared = read(zip, "xl/sharedStrings.xml");
            if (shared != null) {
                XmlPullParser p = parser(shared);
                StringBuilder text = null;
                // A shared string's position in the list is its index. All t runs inside one si
                // are joined, so rich text made of several runs becomes one string.
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e == XmlPullParser.START_TAG && "si".equals(p.getName())) text = new StringBuilder();
                    else if (e == XmlPullParser.START_TAG && "t".equals(p.getName()) && text != null) text.append(p.nextText());
                    else if (e == XmlPullParser.END_TAG && "si".equals(p.getName()) && text != null) strings.add(text.toString());
                }
            }
            Map<String, String> targets = new HashMap<>();
            byte[] rels = read(zip, "xl/_rels/workbook.xml.rels");
            if (rels != null) {
                XmlPullParser p = parser(rels);
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e == XmlPullParser.START_TAG && "Relationship".equals(p.getName())) {
                        String target = p.getAttributeValue(null, "Target");
                        // Relative targets resolve against xl/, and absolute ones lose their
                        // leading slash: "worksheets/sheet1.xml" becomes
                        // "xl/worksheets/sheet1.xml".
                        targets.put(p.getAttributeValue(null, "Id"), target.startsWith("/") ? target.substring(1) : "xl/" + target);
                    }
                }
            }
            XmlPullParser book = parser(read(zip, "xl/workbook.xml"));
            int index = 0;
            for (int e = book.getEventType(); e != XmlPullParser.END_DOCUMENT; e = book.next()) {
                if (e == XmlPullParser.START_TAG && "sheet".equals(book.getName())) {
                    String id = null;
                    // Takes the relationship id from the attribute whose name ends in "id"; if
                    // several match, the last one wins.
                    for (int a = 0; a < book.getAttributeCount(); a++) {
                        if (book.getAttributeName(a).endsWith("id")) id = book.getAttributeValue(a);
                    }
                    index++;
                    // Without a matching relationship, the part is guessed from the sheet's
                    // position, for example sheet2.xml for the second entry.
                    String part = targets.containsKey(id) ? targets.get(id) : "xl/worksheets/sheet" + index + ".xml";
                    fillSheet(ret.onSheet(book.getAttributeValue(null, "name"), "" + index), read(zip, part), strings);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the partly filled workbook is still ended, but the caller receives null.
            ret.endLoad(false);
            return null;
        }
        ret.endLoad(false);
        return ret;
    }

    private static void fillSheet(DzExcel.DzSheet sheet, byte[] xml, List<String> strings) throws Exception {
        if (xml == null) return;
        XmlPullParser p = parser(xml);
        String ref = null;
        String type = null;
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e != XmlPullParser.START_TAG) continue;
            // Remembers the reference and type of each c element; its value arrives in a later v
            // child or, for inline strings, a t child.
            if ("c".equals(p.getName())) {
                ref = p.getAttributeValue(null, "r");
                type = p.getAttributeValue(null, "t");
            } else if (("v".equals(p.getName()) || "t".equals(p.getName())) && ref != null) {
                String value = p.nextText();
                // For type "s" the text is an index into the shared strings; other types keep the
                // text as written.
                if ("s".equals(type)) value = strings.get(Integer.parseInt(value.trim()));
                // Column letters are read as base 26 with A as 1: "AB12" gives 1*26+2 = 28 for the
                // column and 12 for the row.
                int col = 0;
                int i = 0;
                while (i < ref.length() && Character.isLetter(ref.charAt(i))) col = col * 26 + (ref.charAt(i++) - 'A' + 1);
                sheet.putCell(Integer.parseInt(ref.substring(i)), col, value);
                // Clearing the reference keeps only the first v or t of each cell and ignores such
                // tags outside any cell.
                ref = null;
            }
        }
    }

    private static XmlPullParser parser(byte[] xml) throws Exception {
        XmlPullParser p = Xml.newPullParser();
        p.setInput(new ByteArrayInputStream(xml), "UTF-8");
        return p;
    }

    private static byte[] read(ZipFile zip, String name) throws Exception {
        ZipEntry entry = zip.getEntry(name);
        // A missing optional part, such as the shared strings, gives null; fillSheet then leaves
        // that sheet empty.
        if (entry == null) return null;
        try (InputStream in = zip.getInputStream(entry)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies the entry in 8 KB chunks until read reports no more bytes.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
