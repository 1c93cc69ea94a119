// Stand-in for the printer maker's SDK (its library can't be had): only the members the app calls.
package com.syrovia.printer;

import com.syrovia.bluetooth.BluetoothUtils;

import java.util.List;

/**
 * The printer engine. PrinterConfig.getInstance(), Factory.getInstance() and Factory.getPrinter()
 * all hand out the one PrinterImpl.
 */
public interface IDzPrinter {

    /**
     * Sends raw bytes (usually one DataPacket frame) to the connected printer.
     */
    boolean write(byte[] data);

    /**
     * Sends one command frame and reports Start, then Success when the printer answers it, or
     * Failed / Timeout.
     */
    boolean sendData(byte[] data, ProgressCallback callback);

    /**
     * Address types as stored in DzPrinterInfo: the high nibble is the group (0x10 Bluetooth,
     * 0xF0 network).
     */
    enum AddressType {
        SPP(16), BLE(20), DUAL(31), WiFi(240);

        public final int value;

        AddressType(int value) {
            this.value = value;
        }

        public static AddressType fromValue(int value) {
            for (AddressType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }

        public static int toValue(AddressType type) {
            return type == null ? 0 : type.value;
        }
    }

    enum PrinterState {
        Disconnected, Connecting, Connected, Connected2;

        public static PrinterState fromValue(int value) {
            return value >= 0 && value < values().length ? values()[value] : Disconnected;
        }
    }

    enum GeneralProgress {
        Start, Info, Success, Success2, Failed, Timeout, Cancelled
    }

    enum PrintProgress {
        Connected, StartCopy, DataEnded, Success, Failed
    }

    enum PrintFailReason {
        Cancelled, Disconnected, IsPrinting, IsRotating, VolTooLow, VolTooHigh, TphTooHot, TphTooCold, CoverOpened,
        No_Paper, TphOpened, No_Ribbon, Unmatched_Ribbon, Usedup_Ribbon, Usedup_Ribbon2, No_Ribbon2, Unmatched_Ribbon2,
        No_Label, Unmatched_Label, Usedup_Label, TphNotFound, LabelCanOpend, EnvNotReady, Timeout, Other
    }

    enum ProgressInfo {
        AdapterEnabling, AdapterEnabled, AdapterDisabled, DeviceBonding, DeviceBonded, DeviceUnbonded, DeviceLocateWrong
    }

    interface ProgressCallback {
        void onProgress(GeneralProgress progress, Object data);
    }

    class PrinterAddress {
        public String name;
        public String address;
        public AddressType addressType;

        public PrinterAddress(String name, String address, AddressType addressType) {
            this.name = name;
            this.address = address;
            this.addressType = addressType;
        }
    }

    /**
     * The job a print progress belongs to: the page's number and the copies asked for.
     */
    class PrintInfo {
        public final int page;
        public final int copies;

        public PrintInfo(int page, int copies) {
            this.page = page;
            this.copies = copies;
        }
    }

    /**
     * Marks a printer found through an NFC tag.
     */
    class DiscoveryInfo {
    }

    final class Factory {
        public static IDzPrinter getInstance() {
            return PrinterConfig.getInstance();
        }

        public static IDzPrinter getPrinter() {
            return PrinterConfig.getInstance();
        }
    }

    final class PrinterHelper {
        /**
         * True when the app connects through NFC only; the stand-in has Bluetooth.
         */
        public static boolean isNfcOnly() {
            return false;
        }

        /**
         * A printer name, as BluetoothUtils' naming rules accept it, that matches
         * PrinterConfig.allowPattern when one is set.
         */
        public static boolean isValidAddress(String name) {
            String pattern = PrinterConfig.allowPattern;
            return BluetoothUtils.isPrinterName(name) && (pattern == null || pattern.isEmpty() || name.matches(pattern));
        }
    }

    final class PrinterList {
        /**
         * The bonded printers.
         */
        public static List<PrinterAddress> getPrinters() {
            return BluetoothUtils.listPrinters(null, 0);
        }
    }
}
