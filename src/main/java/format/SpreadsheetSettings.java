package format;

/** The settings that a FormatTable hands to the cell styles it numbers. */
public interface SpreadsheetSettings {
}
