// Stand-in for a label printer on the far side of the channel, for tests and runs (not the maker's
// code): it speaks the frames PrinterImpl sends and stores each printed page as a PNG.
package com.syrovia.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.syrovia.data.PackageReader;

import consumable.info.DataPacket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import printer.BleDataChannel;

/**
 * A printer that answers the parameter and setting requests and turns each page back into an
 * image, saved as &lt;name&gt;-&lt;n&gt;-d&lt;darkness&gt;-s&lt;speed&gt;.png (the page's own, or the
 * printer's when the page asks for the default) in the folder the system property "dzprinter.pages"
 * names. The property "dzprinter.fail" may name a PrintFailReason that every page then fails with.
 * A printer keeps its roll and its counters between connections.
 */
public class PrinterDevice extends PackageReader {
    static final AtomicInteger pageCount = new AtomicInteger();
    /** By printer name: the loaded roll (a Consumable record) and the pages, printed lines and blank lines so far. */
    static final Map<String, byte[]> rolls = new ConcurrentHashMap<>();
    static final Map<String, int[]> counters = new ConcurrentHashMap<>();

    final String name;
    final InputStream in;
    final OutputStream out;
    final File folder;
    int darkness = 2, speed = 2, gapType = 2, gapLength = 300, powerOffMins = 15;
    final byte[] roll;
    final int[] printed;
    boolean autoOutPage, hintVoice = true;
    // the page being received
    int lineBytes, offsetX, offsetY, pageDarkness, pageSpeed;
    ByteArrayOutputStream page;

    public PrinterDevice(String name, InputStream fromApp, OutputStream toApp, File folder) {
        this.name = name == null ? "Printer" : name;
        this.in = fromApp;
        this.out = toApp;
        this.folder = folder;
        roll = rolls.computeIfAbsent(this.name, n -> consumable());
        printed = counters.computeIfAbsent(this.name, n -> new int[3]);
    }

    /**
     * Puts a printer behind a Bluetooth socket when "dzprinter.pages" is set and the socket is
     * Robolectric's shadow, whose streams are pipes: what the app writes is read from the output
     * sink, and what the printer writes is fed into the app's input.
     */
    public static void attach(BluetoothSocket socket) {
        String folder = System.getProperty("dzprinter.pages");
        if (folder == null) {
            return;
        }
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, socket);
            InputStream sink = (InputStream) shadow.getClass().getMethod("getOutputStreamSink").invoke(shadow);
            OutputStream feeder = (OutputStream) shadow.getClass().getMethod("getInputStreamFeeder").invoke(shadow);
            new PrinterDevice(socket.getRemoteDevice().getName(), sink, feeder, new File(folder)).start();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No printer stand-in without Robolectric's Bluetooth socket", e);
        }
    }

    /**
     * Starts a printer on the far side of a link when "dzprinter.pages" is set: what the app sends
     * goes into the returned stream, and the printer's answers into toApp. Null without the property.
     */
    public static OutputStream plugIn(String name, OutputStream toApp) throws IOException {
        String folder = System.getProperty("dzprinter.pages");
        if (folder == null) {
            return null;
        }
        PipedInputStream fromApp = new PipedInputStream(8192);
        OutputStream sink = new PipedOutputStream(fromApp);
        new PrinterDevice(name, fromApp, toApp, new File(folder)).start();
        return sink;
    }

    /**
     * Puts a printer behind a BLE device, through Robolectric's shadow GATT: the next link the app
     * opens to it connects and finds the printer service FF00 (notify FF01 with its configuration
     * descriptor, write FF02); what the app writes to FF02 reaches the printer, whose answers come
     * back as FF01 notifications.
     */
    public static void attach(BluetoothDevice device) {
        if (System.getProperty("dzprinter.pages") == null) {
            return;
        }
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt link = Shadow.extract(gatt);
            BluetoothGattCallback app = link.getGattCallback();
            BluetoothGattService service = new BluetoothGattService(BleDataChannel.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BleDataChannel.notifyCharUuid,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            notify.addDescriptor(new BluetoothGattDescriptor(BleDataChannel.clientConfigUuid, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
            service.addCharacteristic(new BluetoothGattCharacteristic(BleDataChannel.writeCharUuid,
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            link.addDiscoverableService(service);
            OutputStream toPrinter;
            try {
                toPrinter = plugIn(device.getName(), new OutputStream() {
                    @Override
                    public void write(int b) {
                        write(new byte[]{(byte) b}, 0, 1);
                    }

                    @Override
                    public void write(byte[] b, int off, int len) {
                        notify.setValue(Arrays.copyOfRange(b, off, off + len));
                        app.onCharacteristicChanged(gatt, notify);
                    }
                });
            } catch (IOException e) {
                return;
            }
            // the radio between the two: the GATT calls the shadow answers pass to the app, and
            // each chunk written also reaches the printer
            link.setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                    app.onConnectionStateChange(g, status, newState);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    app.onServicesDiscovered(g, status);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                    app.onDescriptorWrite(g, descriptor, status);
                }

                @Override
                public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                    app.onMtuChanged(g, mtu, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                    try {
                        toPrinter.write(characteristic.getValue());
                        toPrinter.flush();
                    } catch (IOException e) {
                        status = BluetoothGatt.GATT_FAILURE;
                    }
                    app.onCharacteristicWrite(g, characteristic, status);
                }
            });
            // the printer accepts the link once connectGatt has handed it to the app
            new Handler(Looper.myLooper()).post(gatt::connect);
        });
    }

    /**
     * A Wi-Fi printer with the given name, listening on this machine at the TCP port that the
     * system property "dzprinter.wifi" names; each connection gets its own printer.
     */
    public static void serve(String name) throws IOException {
        ServerSocket server = new ServerSocket(Integer.getInteger("dzprinter.wifi"), 4, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    new PrinterDevice(name, socket.getInputStream(), socket.getOutputStream(), new File(System.getProperty("dzprinter.pages"))).start();
                }
            } catch (IOException e) {
                // the server closed
            }
        }, "PrinterDevice " + name);
        thread.setDaemon(true);
        thread.start();
    }

    public void start() {
        Thread thread = new Thread("PrinterDevice " + name) {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                try {
                    int count;
                    while ((count = in.read(buffer)) >= 0) {
                        receiveRange(buffer, 0, count);
                    }
                } catch (IOException e) {
                    // the app closed the link
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    void answer(byte command, int status) throws IOException {
        out.write(new DataPacket(command, (byte) status).toBytes());
        out.flush();
    }

    /**
     * The loaded roll as a Consumable record: product "R1", one 64-byte entry for an OEM label
     * roll (sub type 0x80) of 50 x 30 mm labels, serial number 1, 100 m long with 90 m and 500
     * labels left.
     */
    static byte[] consumable() {
        byte[] r = new byte[7 + 64];
        r[1] = 0x21;
        r[2] = r[7 + 20] = 'R';
        r[3] = r[7 + 21] = '1';
        r[7] = 63;
        r[7 + 3] = 1;
        r[7 + 14] = (byte) 0x80;
        r[7 + 15] = (byte) 200;
        ByteBuffer.wrap(r).putInt(7 + 8, 1).putInt(7 + 16, 90000).putShort(7 + 50, (short) 500)
                .putShort(7 + 52, (short) 500).putShort(7 + 54, (short) 300);
        return r;
    }

    /**
     * A compact value: one byte below 0x40, 0x40 | high + low, or 0xC0 | high + two bytes.
     */
    static int compactValue(byte[] p) {
        int b = p[0] & 0xFF;
        return b < 0x40 ? b : b < 0xC0 ? ((b & 0x3F) << 8) | (p[1] & 0xFF)
                : ((b & 0x3F) << 16) | ((p[1] & 0xFF) << 8) | (p[2] & 0xFF);
    }

    @Override
    protected void onCommand(String command) {
    }

    @Override
    protected void onPacket(DataPacket packet) {
        byte[] p = packet.getPayload();
        try {
            switch (packet.command) {
                case 0x30:
                    String text = "deviceName=" + name + "\nsoftwareVersion=1.0.0\nhardwareVersion=1.0\nversion=20240101\n"
                            + "deviceType=2\nflags=1\nmanufacturer=Stand-in\nprinterDpi=203\nprintWidth=384\npaperWidth=48\n"
                            + "darknessLevels=5\nspeedLevels=5\nprintDarkness=" + darkness + "\nprintSpeed=" + speed
                            + "\ngapType=" + gapType + "\ngapLength=" + gapLength + "\nsupportedGapTypes=0,1,2,3\n"
                            + "autoOutPage=" + autoOutPage + "\nopenHintVoice=" + hintVoice
                            + "\nautoPowerOffMins=" + powerOffMins + "\nhardwareFlags=" + (1 << 14) + "\nprintPages=" + printed[0]
                            + "\nworkLines=" + (printed[1] + printed[2]) + "\nprintLines=" + printed[1] + "\nnullLines=" + printed[2] + "\n";
                    out.write(text.getBytes("UTF-8"));
                    answer(packet.command, 0);
                    return;
                case 0x31:
                    out.write(new DataPacket(packet.command, roll).toBytes());
                    out.flush();
                    return;
                case 0x41:
                    darkness = p[0];
                    break;
                case 0x42:
                    speed = p[0];
                    break;
                case 0x43:
                    gapType = p[0];
                    break;
                case 0x45:
                    gapLength = compactValue(p);
                    break;
                case 0x48:
                    powerOffMins = compactValue(p);
                    break;
                case 0x4D:
                    if ((p[3] & 0x04) != 0) {
                        autoOutPage = p[0] != 0;
                    }
                    if ((p[3] & 0x08) != 0) {
                        hintVoice = p[0] == 0; // the app sends 1 to mute
                    }
                    break;
                case (byte) 0x9F:
                    // the roll's data written back: type, 'C', sub type, product (2), serial number, length left, labels left (2)
                    if (p.length >= 15 && p[3] == roll[2] && p[4] == roll[3] && ByteBuffer.wrap(p).getInt(5) == ByteBuffer.wrap(roll).getInt(7 + 8)) {
                        System.arraycopy(p, 9, roll, 7 + 16, 4);
                        System.arraycopy(p, 13, roll, 7 + 50, 2);
                    }
                    break;
                case 0x50: {
                    String fail = System.getProperty("dzprinter.fail");
                    if (fail != null) {
                        answer(packet.command, IDzPrinter.PrintFailReason.valueOf(fail).ordinal() + 1);
                        return;
                    }
                    lineBytes = ((p[0] & 0xFF) << 8) | (p[1] & 0xFF);
                    offsetX = (short) (((p[10] & 0xFF) << 8) | (p[11] & 0xFF)) * 203 / 2540;
                    offsetY = (short) (((p[12] & 0xFF) << 8) | (p[13] & 0xFF)) * 203 / 2540;
                    pageDarkness = (p[5] & 0xFF) == 255 ? darkness : p[5] & 0xFF;
                    pageSpeed = (p[6] & 0xFF) == 255 ? speed : p[6] & 0xFF;
                    page = new ByteArrayOutputStream();
                    break;
                }
                case 0x51:
                    if (page != null) {
                        page.write(p);
                    }
                    return;
                case 0x52:
                    answer(packet.command, savePage() ? 0 : IDzPrinter.PrintFailReason.Other.ordinal() + 1);
                    return;
                case 0x53:
                    page = null;
                    return;
            }
            answer(packet.command, 0);
        } catch (IOException e) {
            // the app closed the link
        }
    }

    /**
     * Draws the received lines, moved by the page's offsets, black on white.
     */
    boolean savePage() throws IOException {
        if (page == null || lineBytes == 0) {
            return false;
        }
        byte[] dots = page.toByteArray();
        page = null;
        int w = lineBytes * 8, h = dots.length / lineBytes;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            boolean blank = true;
            for (int i = y * lineBytes; i < (y + 1) * lineBytes; i++) {
                blank &= dots[i] == 0;
            }
            printed[blank ? 2 : 1]++;
            for (int x = 0; x < w; x++) {
                int sx = x - offsetX, sy = y - offsetY;
                boolean black = sx >= 0 && sx < w && sy >= 0 && sy < h
                        && (dots[sy * lineBytes + (sx >> 3)] & (0x80 >> (sx & 7))) != 0;
                pixels[y * w + x] = black ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        folder.mkdirs();
        File file = new File(folder, String.format("%s-%03d-d%d-s%d.png", name, pageCount.incrementAndGet(), pageDarkness, pageSpeed));
        printed[0]++;
        try (FileOutputStream fos = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
