/*
 * Declares what a control can ask of its label document: the manager and root control, a file name
 * and directory for attachment names, the spreadsheet source with column lookups and cell text,
 * reference parsing, and the mirror, content and page geometry.
 */
package app;

import android.graphics.RectF;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.excel.ExcelSource;

import model.MirrorInfo;
import model.PageInfo;

/**
 * The label document that controls belong to: its files, data source and page.
 */
public interface LabelContext {
    LabelManager getManager();

    BaseControl getRootControl();

    String getFileName();

    String getDirectory();

    String createAttachmentName(String extension);

    ExcelSource getExcelSource();

    boolean hasDataSource(boolean rowMatch);

    boolean hasValues();

    int findColumn(int index, String colName);

    Object getCellValue(int columnIndex, String colName);

    String getCellText(int columnIndex, String colName, int itemIndex, int itemOffset);

    String parseReferences(String text);

    MirrorInfo getMirrorInfo();

    RectF getContentRect();

    PageInfo getPageInfo();

    void clearPageInfo();
}
