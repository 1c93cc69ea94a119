// Stand-in for the part of the Android host that Robolectric lacks (not the maker's code): a USB
// connection whose bulk transfers reach the device, registered in robolectric.properties.
package shadows;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.syrovia.printer.PrinterDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Robolectric's connection writes IN transfers into its outgoing pipe too, so a device can never
 * answer a bulk read. Here the opened device is a printer stand-in (PrinterDevice): OUT transfers
 * reach it, and IN transfers return what it has answered, or -1 when it has nothing before the
 * timeout, as the host does.
 */
@Implements(UsbDeviceConnection.class)
public class UsbDeviceConnectionShadow extends ShadowUsbDeviceConnection {
    @RealObject
    UsbDeviceConnection realConnection;
    OutputStream toDevice;
    PipedInputStream fromDevice;

    synchronized boolean link() throws IOException {
        if (fromDevice == null) {
            UsbDevice device = ReflectionHelpers.getField(realConnection, "mDevice");
            fromDevice = new PipedInputStream(8192);
            toDevice = PrinterDevice.plugIn(device.getProductName(), new PipedOutputStream(fromDevice));
        }
        return toDevice != null;
    }

    @Override
    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        try {
            if (!link()) {
                return -1;
            }
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                toDevice.write(buffer, offset, length);
                toDevice.flush();
                return length;
            }
            for (long end = System.currentTimeMillis() + timeout; fromDevice.available() == 0; Thread.sleep(1)) {
                if (System.currentTimeMillis() >= end) {
                    return -1;
                }
            }
            return fromDevice.read(buffer, offset, Math.min(length, fromDevice.available()));
        } catch (IOException | InterruptedException e) {
            return -1;
        }
    }

    @Override
    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    /**
     * Ends the link: the device sees the end of what the app sends.
     */
    @Implementation
    protected synchronized void close() {
        try {
            if (toDevice != null) {
                toDevice.close();
            }
        } catch (IOException ignored) {
        }
    }
}
