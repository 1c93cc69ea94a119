package format;

import java.text.DateFormat;
import java.text.NumberFormat;

/** A numbered format as FormatTable reads it back: a date or a number format. */
public interface FormatEntry extends IndexedFormat {
    boolean isDate();

    DateFormat getDateFormat();

    boolean isNumber();

    NumberFormat getNumberFormat();
}
