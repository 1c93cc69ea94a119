// Stand-in for the printer maker's SDK (its library can't be had): only the members the app calls.
package com.syrovia.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.data.DataBuffer;
import com.syrovia.data.DataChannel;
import com.syrovia.data.PackageReader;
import com.syrovia.printer.PrinterModels.PrintRequest;
import com.syrovia.printer.PrinterModels.PrinterDiscoveredInfo;
import com.syrovia.printer.PrinterModels.PrinterEventListener;

import consumable.info.Consumable;
import consumable.info.DataPacket;
import datareader.PrinterStreamReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import printer.BleDataChannel;
import printer.BluetoothDataChannel;
import usb.UsbDataChannel;
import usb.UsbDeviceManager;

/**
 * The printer engine. It keeps the printer's address, state and parameters, talks to the printer
 * in DataPacket frames over the project's channels (classic Bluetooth, BLE, USB) or a TCP socket
 * (Wi-Fi) and reports to the one registered listener on the main thread.
 * <p>
 * Frames it sends (the printer answers each with a frame of the same command whose first payload
 * byte is 0 for success, else a PrintFailReason ordinal + 1):
 * 0x30 read parameters (the printer first sends one "name=value" text line per PrintRequest field),
 * 0x31 read the consumable (answered with its Consumable record, whose first byte is 0),
 * 0x41 darkness, 0x42 speed, 0x43 gap type (one byte each), 0x45 gap length, 0x48 auto power-off
 * (compact values), 0x4D switches, 0x23 locate, 0x5A command (int);
 * a page is 0x50 start {bytes per line (2), lines (2), copies, darkness, speed, gap type,
 * gap length, horizontal and vertical offset (2 each, 0.01 mm)}, one 0x51 frame per line
 * (1 bits are black, leftmost dot in the high bit; not answered), then 0x52 end, answered once the
 * page is printed; 0x53 (not answered) drops the page.
 */
public class PrinterImpl implements IDzPrinter {
    static final byte CMD_PARAMS = 0x30, CMD_CONSUMABLE = 0x31;
    static final byte CMD_COMMAND = 0x5A, CMD_PAGE_START = 0x50, CMD_LINE = 0x51, CMD_PAGE_END = 0x52, CMD_PAGE_CANCEL = 0x53;

    final Handler main = new Handler(Looper.getMainLooper());
    final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "DzPrinter");
        t.setDaemon(true);
        return t;
    });
    Context context;
    PrinterEventListener listener;
    volatile PrinterAddress address;
    volatile PrinterState state = PrinterState.Disconnected;
    PrintRequest param = new PrintRequest();
    PrintRequest incoming = new PrintRequest();
    volatile DataChannel channel;
    UsbDeviceManager usbManager;
    volatile boolean searching, cancelled;
    int pageNo;

    // the request waiting for its answer
    final Object lock = new Object();
    int waitCommand = -1;
    byte[] reply;

    PrinterImpl() {
    }

    public void registerListener(Context context, PrinterEventListener listener) {
        this.listener = listener;
        if (this.context == context.getApplicationContext()) {
            return;
        }
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
        usbManager = new UsbManagerImpl(this.context);
    }

    void post(Runnable r) {
        main.post(() -> {
            if (listener != null) {
                r.run();
            }
        });
    }

    void setState(PrinterAddress addr, PrinterState newState) {
        state = newState == PrinterState.Connected2 ? PrinterState.Connected : newState;
        post(() -> listener.onStateChange(addr, newState));
    }

    public PrinterState getState() {
        return state;
    }

    public PrintRequest getParam() {
        return param;
    }

    // ------------------------------------------------------------------ connection

    /**
     * Connects to the printer; the same printer when connected is confirmed (Connected2) and its
     * parameters re-read; null disconnects.
     */
    public void setAddress(PrinterAddress addr) {
        if (addr == null) {
            disconnect();
            return;
        }
        if (address != null && state != PrinterState.Disconnected && addr.name != null && addr.name.equals(address.name)) {
            if (state == PrinterState.Connected) {
                setState(address, PrinterState.Connected2);
                refresh();
            }
            return;
        }
        disconnect();
        address = addr;
        setState(addr, PrinterState.Connecting);
        worker.execute(() -> connect(addr));
    }

    void connect(PrinterAddress addr) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (addr != address) {
            return; // dropped before its turn
        }
        try {
            if (addr.addressType == AddressType.WiFi) {
                int colon = addr.address.lastIndexOf(':');
                WifiChannel wifi = new WifiChannel(new Socket(addr.address.substring(0, colon), Integer.parseInt(addr.address.substring(colon + 1))));
                if (addr != address) {
                    wifi.close();
                    return;
                }
                channel = wifi;
                onLinkReady(wifi);
                return;
            }
            if (adapter == null || !adapter.isEnabled()) {
                throw new IOException("No route to " + addr.address);
            }
            BluetoothDevice device = adapter.getRemoteDevice(addr.address);
            if (addr.addressType == AddressType.BLE || (addr.addressType == AddressType.DUAL
                    && device.getBondState() != BluetoothDevice.BOND_BONDED && PrinterConfig.canConnectWithoutBond())) {
                PrinterDevice.attach(device);
                BleChannel ble = new BleChannel(context);
                channel = ble;
                if (!ble.connect(device)) {
                    throw new IOException("BLE connect failed");
                }
                return; // reports Connected when its parser is ready
            }
            BluetoothUtils.cancelDiscovery();
            BluetoothSocket socket = BluetoothUtils.openRfcommSocket(device);
            if (socket == null) {
                throw new IOException("No socket");
            }
            PrinterDevice.attach(socket);
            socket.connect();
            SppChannel spp = new SppChannel(socket);
            if (addr != address) {
                spp.close();
                return;
            }
            channel = spp;
            onLinkReady(spp);
        } catch (Throwable e) {
            if (addr == address) {
                closeChannel();
                setState(addr, PrinterState.Disconnected);
            }
        }
    }

    /**
     * Reads the printer's parameters on a new link; the printer counts as connected once it
     * answers.
     */
    void onLinkReady(DataChannel ch) {
        if (ch != channel) {
            return;
        }
        PrinterAddress addr = address;
        if (readParams()) {
            setState(addr, PrinterState.Connected);
            readConsumable(addr);
        } else if (ch == channel) {
            closeChannel();
            setState(addr, PrinterState.Disconnected);
        }
    }

    void closeChannel() {
        DataChannel ch = channel;
        channel = null;
        if (ch != null) {
            ch.close();
        }
    }

    void onChannelState(DataChannel ch, PrinterState newState) {
        if (ch != channel) {
            return;
        }
        if (newState == PrinterState.Connected) {
            worker.execute(() -> onLinkReady(ch));
        } else if (newState == PrinterState.Disconnected) {
            channel = null;
            finishWait(null);
            setState(address, PrinterState.Disconnected);
        }
    }

    /**
     * Drops the link, or the connection being made.
     */
    public void disconnect() {
        PrinterAddress addr = address;
        address = null;
        if (channel != null || state != PrinterState.Disconnected) {
            closeChannel();
            finishWait(null);
            setState(addr, PrinterState.Disconnected);
        }
    }

    /**
     * Stops a search and drops the connection.
     */
    public void stop() {
        stopSearch(0);
        disconnect();
    }

    public void quit() {
        stop();
        if (context != null) {
            context.unregisterReceiver(receiver);
            if (usbManager.usbManager != null) {
                usbManager.unregisterReceivers();
            }
            context = null;
        }
        listener = null;
    }

    /**
     * Connects to the printer a scanned code names (a printer name or a Bluetooth address in it).
     */
    public boolean connect(String code, ProgressCallback callback) {
        PrinterAddress addr = findPrinter(code);
        if (addr == null) {
            return false;
        }
        callback.onProgress(GeneralProgress.Start, code);
        setAddress(addr);
        main.postDelayed(() -> {
            if (state != PrinterState.Connected) {
                callback.onProgress(GeneralProgress.Timeout, code);
            }
        }, 15000);
        return true;
    }

    /**
     * An NFC tag that names a printer reports it as discovered through NFC.
     */
    public void handleIntent(Intent intent) {
        Parcelable[] messages = intent == null ? null : intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null) {
            return;
        }
        for (Parcelable message : messages) {
            for (NdefRecord record : ((NdefMessage) message).getRecords()) {
                String text = new String(record.getPayload(), java.nio.charset.StandardCharsets.UTF_8);
                PrinterAddress addr = findPrinter(text);
                if (addr != null) {
                    post(() -> listener.onPrinterDiscovery(addr, new DiscoveryInfo()));
                    return;
                }
            }
        }
    }

    static final Pattern macPattern = Pattern.compile("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");

    static PrinterAddress findPrinter(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = macPattern.matcher(text);
        if (m.find()) {
            String mac = m.group().toUpperCase();
            String name = BluetoothUtils.getDeviceNameByAddress(mac);
            return new PrinterAddress(name, mac, name == null ? AddressType.SPP : BluetoothUtils.getAddressTypeByName(name));
        }
        for (String token : text.split("[^0-9A-Za-z@_-]+")) {
            PrinterAddress addr = BluetoothUtils.findPrinter(token);
            if (addr != null) {
                return addr;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ search

    public void startSearch(AddressType type) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            post(() -> listener.onPrinterDiscovery(null, GeneralProgress.Failed));
            return;
        }
        searching = true;
        post(() -> listener.onPrinterDiscovery(null, GeneralProgress.Start));
        searchWifi();
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        if (bonded != null) {
            for (BluetoothDevice device : bonded) {
                found(device, null);
            }
        }
        adapter.startDiscovery();
    }

    void found(BluetoothDevice device, Integer rssi) {
        String name = device.getName();
        if (!PrinterHelper.isValidAddress(name)) {
            return;
        }
        PrinterDiscoveredInfo info = new PrinterDiscoveredInfo(name, device.getAddress(), BluetoothUtils.getAddressTypeByName(name), rssi);
        post(() -> listener.onPrinterDiscovery(info, GeneralProgress.Info));
    }

    /**
     * A Wi-Fi printer listens on this machine at the TCP port that the system property
     * "dzprinter.wifi" names; asked for its parameters, it first names itself.
     */
    void searchWifi() {
        Integer port = Integer.getInteger("dzprinter.wifi");
        if (port == null) {
            return;
        }
        new Thread(() -> {
            InetAddress host = InetAddress.getLoopbackAddress();
            try (Socket socket = new Socket(host, port)) {
                socket.getOutputStream().write(new DataPacket(CMD_PARAMS).toBytes());
                String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
                if (searching && line != null && line.startsWith("deviceName=")) {
                    PrinterDiscoveredInfo info = new PrinterDiscoveredInfo(line.substring(11), host.getHostAddress() + ":" + port, AddressType.WiFi, null);
                    post(() -> listener.onPrinterDiscovery(info, GeneralProgress.Info));
                }
            } catch (IOException e) {
                // no printer there
            }
        }, "DzPrinter Wi-Fi search").start();
    }

    void endSearch(GeneralProgress progress) {
        if (searching) {
            searching = false;
            BluetoothUtils.cancelDiscovery();
            post(() -> listener.onPrinterDiscovery(null, progress));
        }
    }

    public void stopSearch(int flags) {
        endSearch(GeneralProgress.Success);
    }

    public void cancelSearch(int flags) {
        endSearch(GeneralProgress.Cancelled);
    }

    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int s = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    ProgressInfo info = s == BluetoothAdapter.STATE_TURNING_ON ? ProgressInfo.AdapterEnabling
                            : s == BluetoothAdapter.STATE_ON ? ProgressInfo.AdapterEnabled
                            : s == BluetoothAdapter.STATE_OFF ? ProgressInfo.AdapterDisabled : null;
                    if (info != null) {
                        post(() -> listener.onProgressInfo(info, null));
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    String name = device.getName();
                    if (!BluetoothUtils.isPrinterName(name)) {
                        break;
                    }
                    int bond = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, 0);
                    ProgressInfo bondInfo = bond == BluetoothDevice.BOND_BONDING ? ProgressInfo.DeviceBonding
                            : bond == BluetoothDevice.BOND_BONDED ? ProgressInfo.DeviceBonded : ProgressInfo.DeviceUnbonded;
                    PrinterAddress addr = new PrinterAddress(name, device.getAddress(), BluetoothUtils.getAddressTypeByName(name));
                    post(() -> listener.onProgressInfo(bondInfo, addr));
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    if (searching) {
                        short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                        found(device, rssi == Short.MIN_VALUE ? null : (int) rssi);
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    endSearch(GeneralProgress.Success);
                    break;
            }
        }
    };

    // ------------------------------------------------------------------ requests

    boolean send(byte[] data) {
        DataChannel ch = channel;
        if (ch == null || data == null) {
            return false;
        }
        if (ch instanceof DataChannel.ASYNC) {
            while (((DataChannel.ASYNC) ch).getWriteStatus() == DataChannel.ASYNC.WriteChannelStatus.Full) {
                sleep(5);
            }
        }
        return ch.write(data, 0, data.length, false);
    }

    /**
     * Sends a frame and waits for the printer's answer to its command: the answer's payload, or
     * null on a timeout or a lost link.
     */
    byte[] request(byte[] frame, int command, long timeout) {
        synchronized (lock) {
            waitCommand = command;
            reply = null;
        }
        // not sent under the lock: the reader thread takes it to hand over the answer
        boolean sent = send(frame);
        synchronized (lock) {
            long end = System.currentTimeMillis() + timeout;
            while (sent && waitCommand >= 0 && System.currentTimeMillis() < end) {
                try {
                    lock.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    break;
                }
            }
            waitCommand = -1;
            return sent ? reply : null;
        }
    }

    void finishWait(byte[] payload) {
        synchronized (lock) {
            reply = payload;
            waitCommand = -1;
            lock.notifyAll();
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * A packet from the printer: the answer to the request waiting for it.
     */
    void onPacket(DataPacket packet) {
        synchronized (lock) {
            if ((packet.command & 0xFF) == waitCommand) {
                finishWait(packet.getPayload());
            }
        }
    }

    /**
     * A text line from the printer: "name=value" reports one of its parameters.
     */
    void onText(String text) {
        int eq = text.indexOf('=');
        if (eq <= 0) {
            return;
        }
        try {
            Field f = PrintRequest.class.getField(text.substring(0, eq).trim());
            String value = text.substring(eq + 1).trim();
            Class<?> type = f.getType();
            if (type == int.class) {
                f.setInt(incoming, Integer.parseInt(value));
            } else if (type == boolean.class) {
                f.setBoolean(incoming, "1".equals(value) || Boolean.parseBoolean(value));
            } else if (type == double.class) {
                f.setDouble(incoming, Double.parseDouble(value));
            } else if (type == int[].class) {
                String[] items = value.isEmpty() ? new String[0] : value.split(",");
                int[] values = new int[items.length];
                for (int i = 0; i < items.length; i++) {
                    values[i] = Integer.parseInt(items[i].trim());
                }
                f.set(incoming, values);
            } else {
                f.set(incoming, value);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // a field this SDK doesn't know
        }
    }

    /**
     * Reads the parameters and reports them.
     */
    boolean readParams() {
        PrinterAddress addr = address;
        incoming = new PrintRequest();
        byte[] token = PrinterConfig.helloToken;
        byte[] answer = request(new DataPacket(CMD_PARAMS, token == null ? new byte[0] : token).toBytes(), CMD_PARAMS, 5000);
        if (answer == null || addr == null) {
            return false;
        }
        PrintRequest newParam = incoming;
        if (newParam.deviceName == null) {
            newParam.deviceName = addr.name;
        }
        newParam.deviceAddress = addr.address;
        newParam.deviceAddrType = AddressType.toValue(addr.addressType);
        PrintRequest oldParam = param;
        param = newParam;
        post(() -> listener.onPrinterParamChanged(addr, oldParam, newParam));
        return true;
    }

    /**
     * Reads the record of the loaded consumable (label or ribbon roll) and reports it.
     */
    void readConsumable(PrinterAddress addr) {
        byte[] answer = request(new DataPacket(CMD_CONSUMABLE).toBytes(), CMD_CONSUMABLE, 3000);
        Consumable consumable = new Consumable();
        if (answer != null && answer.length > 1 && consumable.parse(answer)) {
            post(() -> listener.onPrinterManuInfoChanged(addr, consumable));
        }
    }

    /**
     * Re-reads the printer's parameters.
     */
    public void refresh() {
        worker.execute(() -> {
            if (channel != null) {
                readParams();
            }
        });
    }

    public void requestDebugInfo() {
        refresh();
    }

    @Override
    public boolean write(byte[] data) {
        worker.execute(() -> send(data));
        return channel != null;
    }

    @Override
    public boolean sendData(byte[] data, ProgressCallback callback) {
        PrinterAddress addr = address;
        worker.execute(() -> {
            byte[] answer = data.length > 1 && data[0] == DataPacket.START_FLAG ? request(data, data[1] & 0xFF, 3000) : null;
            GeneralProgress progress = answer == null ? GeneralProgress.Timeout
                    : answer.length == 0 || answer[0] == 0 ? GeneralProgress.Success : GeneralProgress.Failed;
            main.post(() -> {
                callback.onProgress(progress, data);
                if (listener != null) {
                    listener.onSetParamProgress(addr, progress);
                }
            });
        });
        return channel != null;
    }

    public void sendCommand(int command) {
        byte[] frame = new DataPacket(CMD_COMMAND, command).toBytes();
        worker.execute(() -> request(frame, CMD_COMMAND, 3000));
    }

    /**
     * Sends the chunks as they come, and reports Start, then Success or Failed.
     */
    public void sendChunks(DataBuffer.ChunkList chunks) {
        DataBuffer.ChunkReader reader = new DataBuffer.ChunkReader(chunks);
        post(() -> listener.onSendDataProgress(reader, GeneralProgress.Start));
        worker.execute(() -> {
            boolean ok = true;
            DataBuffer buffer;
            while (ok && (buffer = reader.read(4096)) != null) {
                byte[] data = new byte[buffer.getPosition()];
                System.arraycopy(buffer.getData(), 0, data, 0, data.length);
                ok = send(data);
            }
            boolean success = ok && reader.isEmpty();
            post(() -> listener.onSendDataProgress(reader, success ? GeneralProgress.Success : GeneralProgress.Failed));
        });
    }

    // ------------------------------------------------------------------ printing

    /**
     * Prints one page; progress comes as StartCopy, DataEnded, then Success (or Failed).
     */
    public void printBitmap(Bitmap bitmap, Bundle options) {
        cancelled = false;
        Bundle opts = options == null ? new Bundle() : options;
        // the dots are taken here, as the caller may recycle the bitmap once the page is done
        byte[][] lines = toLines(bitmap, opts);
        PrintInfo info = new PrintInfo(++pageNo, Math.max(1, opts.getInt("PRINT_COPIES", 1)));
        worker.execute(() -> printPage(lines, opts, info));
    }

    public void cancel() {
        cancelled = true;
    }

    void printProgress(PrintInfo info, PrintProgress progress, Object arg) {
        PrinterAddress addr = address;
        post(() -> listener.onPrintProgress(addr, info, progress, arg));
    }

    void printPage(byte[][] lines, Bundle options, PrintInfo info) {
        int copies = info.copies;
        if (cancelled) {
            printProgress(info, PrintProgress.Failed, PrintFailReason.Cancelled);
            return;
        }
        if (channel == null || state != PrinterState.Connected) {
            printProgress(info, PrintProgress.Failed, PrintFailReason.Disconnected);
            return;
        }
        int lineBytes = lines.length == 0 ? 0 : lines[0].length;
        int gap = options.getInt("GAP_LENGTH_01MM", param.gapLength);
        int h = options.getInt("HORIZONTAL_OFFSET_01MM"), v = options.getInt("VERTICAL_OFFSET_01MM");
        byte[] header = {(byte) (lineBytes >> 8), (byte) lineBytes, (byte) (lines.length >> 8), (byte) lines.length,
                (byte) copies, (byte) options.getInt("PRINT_DENSITY", param.printDarkness),
                (byte) options.getInt("PRINT_SPEED", param.printSpeed), (byte) options.getInt("GAP_TYPE", param.gapType),
                (byte) (gap >> 8), (byte) gap, (byte) (h >> 8), (byte) h, (byte) (v >> 8), (byte) v};
        byte[] answer = request(new DataPacket(CMD_PAGE_START, header).toBytes(), CMD_PAGE_START, 5000);
        if (failed(info, answer)) {
            return;
        }
        printProgress(info, PrintProgress.StartCopy, 1);
        for (byte[] line : lines) {
            if (cancelled) {
                send(new DataPacket(CMD_PAGE_CANCEL).toBytes());
                printProgress(info, PrintProgress.Failed, PrintFailReason.Cancelled);
                return;
            }
            if (!send(new DataPacket(CMD_LINE, line).toBytes())) {
                printProgress(info, PrintProgress.Failed, PrintFailReason.Disconnected);
                return;
            }
        }
        printProgress(info, PrintProgress.DataEnded, copies);
        answer = request(new DataPacket(CMD_PAGE_END).toBytes(), CMD_PAGE_END, 60000);
        if (!failed(info, answer)) {
            printProgress(info, PrintProgress.Success, copies);
        }
    }

    boolean failed(PrintInfo info, byte[] answer) {
        PrintFailReason reason = answer == null ? (channel == null ? PrintFailReason.Disconnected : PrintFailReason.Timeout)
                : answer.length == 0 || answer[0] == 0 ? null
                : PrintFailReason.values()[Math.min(answer[0] - 1, PrintFailReason.Other.ordinal())];
        if (reason != null) {
            printProgress(info, PrintProgress.Failed, reason);
        }
        return reason != null;
    }

    /**
     * Turns the page as the options say (rotation, horizontal flip) and makes one line of dots per
     * row: dark opaque pixels print, or light ones with ANTI_COLOR.
     */
    static byte[][] toLines(Bitmap bitmap, Bundle options) {
        Matrix matrix = new Matrix();
        matrix.postRotate(options.getInt("PRINT_DIRECTION", 0));
        if (options.getBoolean("HOR_FLIP")) {
            matrix.postScale(-1, 1);
        }
        Bitmap page = matrix.isIdentity() ? bitmap
                : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        boolean anti = options.getBoolean("ANTI_COLOR");
        int w = page.getWidth(), h = page.getHeight();
        int[] row = new int[w];
        byte[][] lines = new byte[h][(w + 7) / 8];
        for (int y = 0; y < h; y++) {
            page.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                int c = row[x];
                int lum = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
                boolean dark = (c >>> 24) >= 128 && lum < 128;
                if (dark != anti) {
                    lines[y][x >> 3] |= (byte) (0x80 >> (x & 7));
                }
            }
        }
        return lines;
    }

    // ------------------------------------------------------------------ channels

    class SppChannel extends BluetoothDataChannel {
        SppChannel(BluetoothSocket socket) throws IOException {
            super(socket);
        }

        @Override
        public void sendCommand(String command) {
            onText(command);
        }

        @Override
        public void notifyPrinterState(PrinterState printerState) {
            onChannelState(this, printerState);
        }

        @Override
        public void sendPacket(DataPacket pack) {
            onPacket(pack);
        }
    }

    /**
     * A Wi-Fi printer's link: a TCP socket, whose answers are read as a Bluetooth socket's are.
     */
    class WifiChannel extends PrinterStreamReader implements DataChannel {
        final Socket socket;

        WifiChannel(Socket socket) throws IOException {
            super(socket.getInputStream());
            this.socket = socket;
        }

        @Override
        protected void onDisconnected() {
            onChannelState(this, PrinterState.Disconnected);
        }

        @Override
        protected void onTextReceived(String text) {
            onText(text);
        }

        @Override
        protected void onPacketReceived(DataPacket packet) {
            onPacket(packet);
        }

        @Override
        public void setProgressListener(PackageReader.PackageListener listener) {
            setPackageListener(listener);
        }

        @Override
        public boolean write(byte[] data, int offset, int length, boolean isLast) {
            try {
                socket.getOutputStream().write(data, offset, length);
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public void sendCommand(String command) {
            onText(command);
        }

        @Override
        public void notifyPrinterState(PrinterState printerState) {
            onChannelState(this, printerState);
        }

        @Override
        public void sendPacket(DataPacket pack) {
            onPacket(pack);
        }

        @Override
        public boolean sendRequest(PrintRequest request) {
            return (request.flags & 1) != 0;
        }

        @Override
        public String getDeviceName() {
            return socket.getInetAddress().getHostAddress() + ":" + socket.getPort();
        }

        @Override
        public boolean cancelRequest(PrintRequest request) {
            return false;
        }

        @Override
        public void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    class BleChannel extends BleDataChannel {
        BleChannel(Context context) {
            super(context);
        }

        @Override
        public void sendCommand(String command) {
            onText(command);
        }

        @Override
        public void notifyPrinterState(PrinterState printerState) {
            onChannelState(this, printerState);
        }

        @Override
        public void sendPacket(DataPacket pack) {
            onPacket(pack);
        }

        /**
         * Called when a write has finished (isLast = success); a failed write won't be answered.
         */
        @Override
        public void writeAsync(byte[] data, boolean isLast) {
            if (!isLast) {
                finishWait(null);
            }
        }

        /**
         * The link's RSSI while it has trouble; this SDK doesn't report it.
         */
        @Override
        public void onStatus(int status) {
        }

        /**
         * Not called by the BLE channel.
         */
        @Override
        public void onProgress(int addedProgress, int totalProgress) {
        }
    }

    class UsbChannel extends UsbDataChannel {
        UsbChannel(UsbDevice device, UsbDeviceConnection connection, UsbInterfaceInfo info) {
            super(device, connection, info);
        }

        @Override
        public void sendCommand(String command) {
            onText(command);
        }

        @Override
        public void notifyPrinterState(PrinterState printerState) {
            onChannelState(this, printerState);
        }

        @Override
        public void sendPacket(DataPacket pack) {
            onPacket(pack);
        }
    }

    /**
     * A supported USB printer that is plugged in (and allowed) becomes the connected printer.
     */
    class UsbManagerImpl extends UsbDeviceManager {
        UsbManagerImpl(Context context) {
            super(context);
        }

        @Override
        protected void onPermissionGranted(UsbManager manager, UsbDevice device) {
            worker.execute(() -> {
                UsbDeviceConnection connection = openDevice(device);
                UsbDataChannel.UsbInterfaceInfo info = connection == null ? null : UsbDataChannel.findInterfaceInfo(device, connection);
                if (info == null) {
                    closeConnection(connection);
                    return;
                }
                PrinterAddress addr = new PrinterAddress(info.productName, device.getDeviceName(), null);
                main.post(() -> {
                    disconnect();
                    address = addr;
                    setState(addr, PrinterState.Connecting);
                    worker.execute(() -> {
                        if (addr != address) {
                            closeConnection(connection);
                            return;
                        }
                        channel = new UsbChannel(device, connection, info);
                        onLinkReady(channel);
                    });
                });
            });
        }

        @Override
        protected void onDeviceDetached(UsbManager manager, UsbDevice device) {
            if (channel instanceof UsbChannel && address != null && device.getDeviceName().equals(address.address)) {
                disconnect();
            }
        }
    }
}
