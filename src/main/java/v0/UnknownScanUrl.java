package v0;

/**
 * A code this app doesn't know.
 */
public class UnknownScanUrl extends ScanUrl {
}
