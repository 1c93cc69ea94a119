package v0;

/**
 * A printer code: the text the printer is connected by.
 */
public class PrinterScanUrl extends ScanUrl {
}
