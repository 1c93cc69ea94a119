/*
 * Reads an endpoint on a thread that the constructor starts at once, at priority 8 by default.
 * Each non-empty read goes to onData until stop() clears the connection or a read throws, and then
 * onDisconnected runs on that thread. Subclasses decode the bytes and feed the dispatcher, whose
 * commands and packets come back through onLog and onMessage; dispatchMessage hands it a listener.
 */
package usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.syrovia.data.PackageReader;
import com.syrovia.data.PackageReader.PackageListener;

import consumable.info.DataPacket;

public abstract class UsbReader {

    /**
     * Volatile, so the reading thread sees the null written by stop().
     */
    protected volatile UsbDeviceConnection connection;
    protected final UsbEndpoint endpoint;

    public UsbReader(UsbDeviceConnection connection, UsbEndpoint endpoint) {
        this(connection, endpoint, 8);
    }

    public UsbReader(UsbDeviceConnection connection, UsbEndpoint endpoint, int priority) {
        this.connection = connection;
        this.endpoint = endpoint;

        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    int packetSize = UsbReader.this.endpoint.getMaxPacketSize();
                    // The buffer holds one max-size packet, or 64 bytes if the endpoint reports no
                    // positive size.
                    byte[] buffer = new byte[packetSize <= 0 ? 64 : packetSize];
                    // reads until stop() clears the connection
                    for (; UsbReader.this.connection != null; ) {
                        // The 20 ms timeout bounds how long the loop takes to notice stop().
                        int received = readBulk(buffer, 20);
                        if (received > 0) {
                            onData(buffer, received);
                        }
                    }
                } catch (Throwable e) {
                    UsbDataChannel.log.i("readData() exception!");
                }

                onDisconnected();
            }
        };
        t.setPriority(priority);
        t.start();
    }

    protected int readBulk(byte[] data, int timeoutInMillis) {
        return connection.bulkTransfer(endpoint, data, data.length, timeoutInMillis);
    }

    protected final PackageReader dispatcher = new PackageReader() {
        @Override
        protected void onCommand(String command) {
            onLog(command);
        }

        @Override
        protected void onPacket(DataPacket aPacket) {
            onMessage(aPacket);
        }
    };

    public void dispatchMessage(PackageListener listener) {
        this.dispatcher.onData(listener);
    }

    protected abstract void onLog(String log);

    protected abstract void onData(byte[] data, int received);

    protected abstract void onMessage(DataPacket packet);

    protected abstract void onDisconnected();

    public void stop() {
        this.connection = null;
    }
}
