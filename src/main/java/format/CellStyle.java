package format;

import java.text.DateFormat;
import java.text.NumberFormat;

import jxl.biff.Fonts;

/** A cell style: its position in FormatTable and the number format it refers to. */
public interface CellStyle {
    boolean isInitialized();

    void initialize(int index, FormatTable table, Fonts settings);

    int getIndex();

    int getFormatIndex();

    boolean isDate();

    DateFormat getDateFormat();

    boolean isNumber();

    NumberFormat getNumberFormat();
}
