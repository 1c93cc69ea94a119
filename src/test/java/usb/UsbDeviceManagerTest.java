package usb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.viewcontroller.view.PrinterActivityTest;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.Test;

public class UsbDeviceManagerTest extends AppTest {

    /** A USB printer with one printer-class interface (bulk out and in). */
    static UsbDevice usbPrinter(String manufacturer) {
        UsbEndpoint out = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbInterface printer = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        printer.setEndpoints(new Parcelable[]{out, in});
        UsbConfiguration configuration = new UsbConfiguration(1, "default", 0, 0);
        configuration.setInterfaces(new Parcelable[]{printer});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x3533, 0x0001, 0, 0, 0, manufacturer, "XX-USB", "1.0",
                new UsbConfiguration[]{configuration}, "SN1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return "SN1";
            }
        });
    }

    /** A plugged-in USB printer is connected once the user allows it, and prints the label. */
    @Test
    public void attachedPrinterConnectsOnceAllowedAndPrints() {
        MainActivity main = openMain();
        PrinterConfig.getInstance().disconnect();
        UsbManager usb = (UsbManager) main.getSystemService(Context.USB_SERVICE);
        UsbDevice device = usbPrinter("Syrovia Ltd");
        shadowOf(usb).addOrUpdateUsbDevice(device, false);
        main.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        idle();
        assertEquals(IDzPrinter.PrinterState.Disconnected, DzPrinterManager.getCurrPrinterState()); // asks first

        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        main.sendBroadcast(new Intent("com.syrovia.usb.action").putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        waitUntil(() -> DzPrinterManager.getCurrPrinterState() == IDzPrinter.PrinterState.Connected);
        assertEquals(device.getDeviceName(), DzPrinterManager.getCurrPrinter().mDeviceAddress);
        PrinterActivityTest.printText(main, "XX-USB");
    }
}
