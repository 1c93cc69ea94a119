package com.syrovia.bluetooth;

import static org.junit.Assert.assertEquals;

import com.syrovia.weida_label.AppTest;

import org.junit.Test;

public class BluetoothUtilsTest extends AppTest {

    /**
     * Printer names: digits 2-3 of the serial give the link type; the 4th digit is a check digit; only the
     * configured series (XX, DT) count, and other names are no printer.
     */
    @Test
    public void printerNameRules() {
        assertEquals(BluetoothUtils.PrinterType.SPP, BluetoothUtils.getPrinterTypeByName("XX-125867891"));
        assertEquals(BluetoothUtils.PrinterType.BLE, BluetoothUtils.getPrinterTypeByName("XX-145367891"));
        assertEquals(BluetoothUtils.PrinterType.Dual, BluetoothUtils.getPrinterTypeByName("DT-105467891"));
        assertEquals(BluetoothUtils.PrinterType.None, BluetoothUtils.getPrinterTypeByName("XX-125567891")); // wrong check digit
        assertEquals(BluetoothUtils.PrinterType.None, BluetoothUtils.getPrinterTypeByName("XX-165967891")); // no link type 60-79
        assertEquals(BluetoothUtils.PrinterType.None, BluetoothUtils.getPrinterTypeByName("ZZ-125867891")); // series not supported
        assertEquals(BluetoothUtils.PrinterType.None, BluetoothUtils.getPrinterTypeByName("Headset"));
    }
}
