// Stand-in for the printer maker's SDK (its library can't be had): only the members the app calls.
package com.syrovia.printer;

import com.syrovia.printer.IDzPrinter.AddressType;
import com.syrovia.printer.IDzPrinter.GeneralProgress;
import com.syrovia.printer.IDzPrinter.PrintInfo;
import com.syrovia.printer.IDzPrinter.PrintProgress;
import com.syrovia.printer.IDzPrinter.PrinterAddress;
import com.syrovia.printer.IDzPrinter.PrinterState;
import com.syrovia.printer.IDzPrinter.ProgressInfo;

import consumable.info.ChunkSource;
import consumable.info.Consumable;

public final class PrinterModels {

    /**
     * The printer's parameters and status, as the printer reports them ("name=value" pairs named
     * like these fields), plus what the channels check of a request: flags bit 0 and the
     * firmware version date.
     */
    public static class PrintRequest implements Cloneable {
        public int deviceType, deviceAddrType, printerDpi, printWidth, paperWidth, printerLocateArea;
        public int peripheralFlags, hardwareFlags, softwareFlags, motorMode;
        public int printDarkness, printDarknessLevel, printSpeed, printSpeedLevel, darknessLevels, speedLevels;
        public int gapType, gapLength, autoPowerOffMins, printerStatus, chargeStatus, batteryCount;
        public int maxStack, heapUnused, heapMinUnused, workLines, printLines, nullLines, printPages;
        public int flags;
        public String deviceName, deviceAddress, softwareVersion, hardwareVersion, seriesName, devIntName;
        public String manufacturer, manuShipTime, mcuId, stackHead, stackTail, heapHead, heapTail;
        public String batteryVoltageCount, version;
        public boolean autoOutPage, openHintVoice, isConnectedAdapter;
        public double printerHeadTemp, batteryVoltage;
        public int[] supportedGapTypes, supportedMotorModes;

        /**
         * The transport group of an address type (its high nibble).
         */
        public static int addrTypeGroup(int addrType) {
            return addrType & 0xF0;
        }

        @Override
        public PrintRequest clone() {
            try {
                return (PrintRequest) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A printer seen by a search, with its signal strength.
     */
    public static class PrinterDiscoveredInfo extends PrinterAddress {
        public Integer rssi;
        protected final long timestamp;

        public PrinterDiscoveredInfo(PrinterAddress address) {
            this(address, address instanceof PrinterDiscoveredInfo ? ((PrinterDiscoveredInfo) address).rssi : null);
        }

        public PrinterDiscoveredInfo(PrinterAddress address, Integer rssi) {
            this(address.name, address.address, address.addressType, rssi);
        }

        public PrinterDiscoveredInfo(PrinterDiscoveredInfo info, AddressType addressType) {
            this(info.name, info.address, addressType, info.rssi);
        }

        public PrinterDiscoveredInfo(String name, String address, AddressType addressType, Integer rssi) {
            super(name, address, addressType);
            this.rssi = rssi;
            this.timestamp = System.currentTimeMillis() / 1000;
        }

        /**
         * Seconds since the epoch when the printer was seen.
         */
        public long getTimestamp() {
            return timestamp;
        }

        /**
         * The list group: 3 for a strong signal (-60 dBm and up), 2 for a medium one (-75 and up),
         * 1 for the rest.
         */
        public Integer getLevel() {
            int value = rssi == null ? -100 : rssi;
            return value >= -60 ? 3 : value >= -75 ? 2 : 1;
        }

        /**
         * Signal bars 0 (weak) to 5 (strong), or -1 when there is no reading.
         */
        public static int levelOf(Integer rssi) {
            if (rssi == null || rssi >= 0) {
                return -1;
            }
            return Math.max(0, Math.min(5, (rssi + 105) / 10));
        }
    }

    /**
     * What the engine reports; it calls these on the main thread.
     */
    public interface PrinterEventListener {
        void onStateChange(PrinterAddress address, PrinterState state);

        void onPrinterParamChanged(PrinterAddress address, PrintRequest oldParams, PrintRequest newParams);

        void onSetParamProgress(PrinterAddress address, GeneralProgress progress);

        void onPrinterManuInfoChanged(PrinterAddress address, Consumable manuInfo);

        void onSendDataProgress(ChunkSource chunks, GeneralProgress progress);

        void onPrintProgress(PrinterAddress address, PrintInfo printInfo, PrintProgress progress, Object arg);

        void onPrinterDiscovery(PrinterAddress address, Object info);

        void onBondProgress(PrinterAddress address, GeneralProgress progress);

        void onProgressInfo(ProgressInfo info, Object arg);
    }
}
