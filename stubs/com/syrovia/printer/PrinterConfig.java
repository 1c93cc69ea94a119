// Stand-in for the printer maker's SDK (its library can't be had): only the members the app calls.
package com.syrovia.printer;

/**
 * The SDK's switches, and the way to its one printer engine.
 */
public final class PrinterConfig {
    /**
     * When set (from the cloud's hello answer), printer names must match this regular expression.
     */
    public static String allowPattern;
    /**
     * Mirrors the app's Bluetooth connect-type setting.
     */
    public static boolean bluetoothEnabled = true;
    /**
     * Mirrors the app's search-type switch.
     */
    public static boolean switcherOn = true;
    /**
     * The transfer codes of the label machine component, handed over after the cloud login.
     */
    static byte[] helloToken, loginToken;

    private static PrinterImpl instance;

    public static synchronized PrinterImpl getInstance() {
        if (instance == null) {
            instance = new PrinterImpl();
        }
        return instance;
    }

    public static void setTokens(byte[] hello, byte[] login) {
        helloToken = hello;
        loginToken = login;
    }

    /**
     * Printers of the older naming series are not supported by this SDK.
     */
    public static boolean supportsLegacyPrinters() {
        return false;
    }

    /**
     * A dual-mode printer that is not bonded is connected over BLE, which needs no bond.
     */
    public static boolean canConnectWithoutBond() {
        return true;
    }
}
