/*
 * getPrinterType ignores both arguments and returns PrinterType.None for every name.
 */
package com.syrovia.bluetooth;

/**
 * 不符合打印机命名规则的名称：不是支持的打印机（info 保持不变）。
 */
class PrinterNameRules {

    static BluetoothUtils.PrinterType getPrinterType(String name, BluetoothUtils.PrinterInfo info) {
        return BluetoothUtils.PrinterType.None;
    }
}
