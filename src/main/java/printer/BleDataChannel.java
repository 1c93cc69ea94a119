/*
 * Runs a printer data link over Bluetooth LE as a state machine. connect() opens a GATT
 * connection, and the states then run in turn: discover services, read the model and software
 * revision strings, pick a write and notify characteristic pair, enable notifications, optionally
 * set up credit flow control, and negotiate an MTU. Every GATT callback is checked against the
 * current gatt, posted to the machine's task queue and turned into a numbered event. Incoming
 * notifications feed a PackageReader. Data from write() is sent in chunks of at most packageMtu
 * bytes, each waiting for its write callback and, when credits are in use, for a credit. connect,
 * closeGatt and the callbacks share the gatt and characteristic fields under this object's lock,
 * and closeGatt() resets them and returns to the idle state.
 */
package printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzArrays;
import com.syrovia.common.DzConfig;
import com.syrovia.common.Log2;
import com.syrovia.common.StateMachine;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ValueHolder;
import com.syrovia.data.DataChannel;
import com.syrovia.data.PackageReader;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterModels.PrintRequest;
import consumable.info.DataPacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public abstract class BleDataChannel extends StateMachine implements DataChannel, DataChannel.ASYNC, DataChannel.StatusListener, DataChannel.ProgressListener {
    public static final Log2 LOG = Log2.getLogger("Printer.DataChannelBLE");

    /**
     * Read once at class load from configuration, with a default of true. When false,
     * matchCharacteristics never keeps a credit characteristic, so writes run without waiting for
     * credits.
     */
    public static boolean creditFlowControl = DzConfig.getBoolean(res.BoolRes.DzPrinter_support_credit_flow_control, true);
    /**
     * Short 16-bit UUIDs are expanded onto the Bluetooth base UUID. 2902 is the standard Client
     * Characteristic Configuration descriptor, which buildDescriptorQueue puts first.
     */
    public static final UUID clientConfigUuid = UUID.fromString(expandUuid("2902"));
    /**
     * The preferred service and its characteristics: matchCharacteristics takes FF01 as the notify
     * source, FF02 for writes and FF03 for credit messages.
     */
    public static final UUID serviceUuid = UUID.fromString(expandUuid("FF00"));
    public static final UUID notifyCharUuid = UUID.fromString(expandUuid("FF01"));
    public static final UUID writeCharUuid = UUID.fromString(expandUuid("FF02"));
    public static final UUID creditCharUuid = UUID.fromString(expandUuid("FF03"));

    /**
     * Parallel arrays read at the same index: MTU sizes requested from largest to smallest during
     * negotiation, and the per-chunk delay in milliseconds kept as retryDelay for the accepted
     * size. For example, index 4 requests 23 and keeps a 5 ms delay.
     */
    protected static final int[] defaultPacketSizes = {183, 153, 123, 63, 23};
    protected static final int[] defaultPacketDelays = {15, 15, 15, 15, 5};

    protected final Context context;

    protected BluetoothDevice device;
    protected BluetoothGatt gatt;
    protected BluetoothGattService service;
    protected BluetoothGattCharacteristic writeCharacteristic;
    protected BluetoothGattCharacteristic notifyCharacteristic;
    protected BluetoothGattCharacteristic creditCharacteristic;
    protected List descriptorQueue;
    /**
     * ATT MTU last requested; 23 is the default LE value. packageMtu is the payload left after the
     * 3-byte ATT header, so 23 gives 20.
     */
    protected int mtu = 23;
    /**
     * credits counts writes the peer still allows: each chunk sent takes one and credit
     * notifications add more. savedCredits holds the first grant, which is restored when a wait
     * for credits times out or the notify watchdog fires.
     */
    protected int credits;
    protected int savedCredits;
    protected int packageMtu = 20;
    /**
     * Milliseconds between chunks when no credit characteristic is used, taken from the packet
     * delay table when MTU negotiation ends.
     */
    protected int retryDelay = 5;
    /**
     * Parsed from the software revision string or set through setDeviceProfile. Its name selects a
     * preferred service, and its height and gap give a first packet size and delay.
     */
    protected DetongUtils.DetongFactoryInfo deviceProfile;
    protected int[] packetSizes;
    protected int[] packetDelays;

    protected PackageReader parser;
    /**
     * 0 while open, 1 after close() has asked the machine to close, and 2 once closeGatt() has
     * run. close() acts only from 0, so repeated calls post a single close request.
     */
    protected int closeState;
    /**
     * The active write covers writeBuffer from writeOffset for writeRemaining bytes, and
     * shortChunks caps each chunk at 20 bytes. A null writeBuffer means no write is active.
     */
    protected int writeRemaining;
    protected int writeOffset;
    protected boolean shortChunks;
    protected byte[] writeBuffer;
    /**
     * One queued write, taken up after the active write finishes; write() fails while this slot is
     * also in use.
     */
    protected byte[] pendingData;
    protected int pendingOffset;
    protected int pendingLength;
    protected boolean pendingWithResponse;

    /**
     * A null context falls back to the application context. The machine starts in the idle state
     * 16777216, whose handler takes no event.
     */
    public BleDataChannel(Context context) {
        super("DzPrinter.DataChannelBLE");
        this.context = context == null ? DzApplication.getContext() : context;
        changeState(16777216);
    }

    // Read a string value from a feature characteristic.
    public static String readStringCharacteristic(BluetoothGatt gatt, String _serviceUuid, String _characteristicUuid) {
        // Returns the value the characteristic already holds locally, so it is only useful after a
        // read has filled it. Returns null for a null gatt, empty UUIDs, or a missing service or
        // characteristic. Short or full UUID strings are accepted through expandUuid.
        if (gatt == null || StringUtils.isEmpty(_serviceUuid) || StringUtils.isEmpty(_characteristicUuid))
            return null;

        // Get the feature service.
        BluetoothGattService tmpService = gatt.getService(UUID.fromString(expandUuid(_serviceUuid)));
        if (tmpService == null)
            return null;

        // Get the feature characteristic.
        BluetoothGattCharacteristic tmpCharacteristic = tmpService.getCharacteristic(UUID.fromString(expandUuid(_characteristicUuid)));
        if (tmpCharacteristic == null)
            return null;

        // Read the string value.
        return tmpCharacteristic.getStringValue(0);
    }

    /**
     * Puts the 2902 configuration descriptor first, followed by the characteristic's other
     * descriptors in their original order, without repeating it. The descriptor states then write
     * ENABLE_NOTIFICATION_VALUE to each entry in that order.
     */
    static protected List buildDescriptorQueue(BluetoothGattCharacteristic characteristic) {
        List queue = new ArrayList();
        List others = new ArrayList();
        List allDescriptors = characteristic.getDescriptors();
        BluetoothGattDescriptor configDescriptor = characteristic.getDescriptor(clientConfigUuid);
        if (configDescriptor != null) {
            queue.add(configDescriptor);
            others.addAll(allDescriptors);
            others.remove(configDescriptor);
        } else
            others.addAll(allDescriptors);

        queue.addAll(others);
        return queue;
    }

    /**
     * For example, "FF00" becomes "0000FF00-0000-1000-8000-00805F9B34FB", while an 8-character
     * UUID gets only the suffix. Empty, null and other lengths come back unchanged.
     */
    public static String expandUuid(String uuid) {
        if (StringUtils.isEmpty(uuid))
            return uuid;

        if (uuid.length() == 4)
            return "0000" + uuid + "-0000-1000-8000-00805F9B34FB";

        if (uuid.length() == 8)
            return uuid + "-0000-1000-8000-00805F9B34FB";

        return uuid;
    }

    /**
     * Reverses expandUuid for 16-bit values only. "0000ff01-0000-1000-8000-00805f9b34fb" is
     * uppercased and gives "FF01"; any UUID not starting with 0000 and ending in the base suffix
     * is returned whole in upper case.
     */
    public static String shortenUuid(String uuid) {
        if (StringUtils.isEmpty(uuid))
            return uuid;
        else
            uuid = StringUtils.toUpperCase(uuid);

        if (uuid.startsWith("0000") && uuid.endsWith("-0000-1000-8000-00805F9B34FB"))
            return StringUtils.substring(uuid, 4, 8);
        else
            return uuid;
    }

    // Dispatches an event to the handler of the given state.
    @Override
    public int handleEvent(int state, int event, int p1, Object p2) {
        // Maps each state code to its handler. A state not listed here, or an event a handler does
        // not take, yields 0, and callers such as write() and onResult() treat 0 from sendEvent as
        // not handled.
        switch (state) {
            case 16777216:
                return handleIdleState(state, event, p1, p2);
            case 268435456:
                return handleConnectingState(state, event, p1, p2);
            case 269484032:
                return handleDiscoverState(state, event, p1, p2);
            case 270532608:
                return handleConnectState(state, event, p1, p2);
            case 270598144:
                return handleModelReadState(state, event, p1, p2);
            case 270663680:
                return handleVersionReadState(state, event, p1, p2);
            case 271581184:
                return handleDataDescriptorState(state, event, p1, p2);
            case 272629760:
                return handleCreditDescriptorState(state, event, p1, p2);
            case 273678336:
                return handleMtuNegotiationState(state, event, p1, p2);
            case 536870912:
                return handleParserState(state, event, p1, p2);
            case 537919488:
                return handleNotifyState(state, event, p1, p2);
            case 537920512:
                return handleRssiState(state, event, p1, p2);
            case 538968064:
                return handleWriteCommandState(state, event, p1, p2);
            case 538968320:
                return handleWriteState(state, event, p1, p2);
            case 538968576:
                return handleWriteRetryState(state, event, p1, p2);
            case 538968832:
                return handleCreditState(state, event, p1, p2);
        }

        return 0;
    }

    /**
     * Returns true once writeCharacteristic and notifyCharacteristic are chosen. A service whose
     * UUID matches deviceProfile.name is tried first with all its characteristics; then every
     * service is tried again, skipping those findCharacteristics rejects. Returns false for a null
     * or empty list or when there is no gatt.
     */
    protected boolean selectService(List services) {
        if (services != null && services.size() > 0) {
            if (gatt == null)
                return false;

            List characteristics;

            if (deviceProfile != null && !StringUtils.isEmpty(deviceProfile.name)) {
                UUID serviceUuid = UUID.fromString(expandUuid(deviceProfile.name));
                for (Iterator itS = services.iterator(); itS.hasNext(); ) {
                    BluetoothGattService _service = (BluetoothGattService) itS.next();
                    if (_service.getUuid().equals(serviceUuid)
                            && matchCharacteristics(_service, _service.getCharacteristics()))
                        return true;
                }
            }

            for (Iterator itS = services.iterator(); itS.hasNext(); ) {
                BluetoothGattService _service = (BluetoothGattService) itS.next();
                characteristics = findCharacteristics(_service);
                if (characteristics == null)
                    continue;
                if (matchCharacteristics(_service, characteristics))
                    return true;
            }
        }

        return false;
    }

    /**
     * The FF00 service wins outright when FF01 can notify and FF02 allows either write type. FF03
     * becomes the credit characteristic only with credit flow control on and its notify bit set.
     * Any other service contributes at most its first characteristic.
     */
    protected boolean matchCharacteristics(BluetoothGattService _service, List characteristics) {
        boolean matched = false;
        if (_service == null)
            return false;

        if (_service.getUuid().equals(serviceUuid)) {
            BluetoothGattCharacteristic _notifyCharacteristic = _service.getCharacteristic(notifyCharUuid);
            BluetoothGattCharacteristic _writeCharacteristic = _service.getCharacteristic(writeCharUuid);
            BluetoothGattCharacteristic _creditCharacteristic = _service.getCharacteristic(creditCharUuid);
            // The mask test keeps a characteristic whose notify bit is set and whose indicate bit
            // is clear; one offering both fails it.
            if (_notifyCharacteristic != null
                    && _writeCharacteristic != null
                    && (_notifyCharacteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_INDICATE | BluetoothGattCharacteristic.PROPERTY_NOTIFY)) == BluetoothGattCharacteristic.PROPERTY_NOTIFY
                    && (_writeCharacteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                notifyCharacteristic = _notifyCharacteristic;
                writeCharacteristic = _writeCharacteristic;
                if (creditFlowControl
                        && _creditCharacteristic != null
                        && (_creditCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
                    creditCharacteristic = _creditCharacteristic;
                else
                    creditCharacteristic = null;
                return true;
            }
        }

        // Only the first characteristic of other services is examined.
        Iterator itC = characteristics.iterator();
        // Candidates found here stay in the fields even when this call returns false, and
        // selectService does not clear them. A write characteristic from one service can therefore
        // pair with a notify characteristic from a later service.
        if (itC.hasNext()) {
            BluetoothGattCharacteristic _characteristic = (BluetoothGattCharacteristic) itC.next();
            if (writeCharacteristic == null
                    && (_characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                // Under service FFE0 only characteristic FFE1 is accepted for writing; for any
                // other service, its first writable characteristic is taken.
                if ("FFE0".equalsIgnoreCase(BleDataChannel.shortenUuid(_service.getUuid().toString()))) {
                    if ("FFE1".equalsIgnoreCase(BleDataChannel.shortenUuid(_characteristic.getUuid().toString())))
                        writeCharacteristic = _characteristic;
                } else
                    writeCharacteristic = _characteristic;
            }
            if (notifyCharacteristic == null
                    && (_characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_INDICATE | BluetoothGattCharacteristic.PROPERTY_NOTIFY)) == BluetoothGattCharacteristic.PROPERTY_NOTIFY)
                notifyCharacteristic = _characteristic;
            if (writeCharacteristic != null && notifyCharacteristic != null)
                matched = true;
        }
        return matched;
    }

    /**
     * Returns null, meaning the service is skipped, for short UUIDs from 1800 to 2AFF, for FFC0,
     * for the one full UUID listed, and for services without characteristics. The range test
     * compares strings, which matches numeric order because shortenUuid yields four uppercase hex
     * digits. For example, "180A" falls inside and is skipped, while "FF00" does not.
     */
    protected List findCharacteristics(BluetoothGattService _service) {
        String uuid = BleDataChannel.shortenUuid(_service.getUuid().toString());
        if (uuid.length() <= 4) {
            if (uuid.compareTo("1800") >= 0 && uuid.compareTo("2AFF") <= 0)
                return null;
            else if ("FFC0".equals(uuid))
                return null;
        } else if ("E7810A71-73AE-499D-8C15-FAA9AEF0C3F2".equalsIgnoreCase(uuid))
            return null;

        List characteristics = _service.getCharacteristics();
        if (characteristics == null || characteristics.size() <= 0)
            return null;

        return characteristics;
    }

    /**
     * Returns true once the connect task is queued, not when the link is up; progress is reported
     * through printer state changes. Fails for a null device, without Bluetooth LE support, or if
     * anything before the post throws.
     */
    public boolean connect(BluetoothDevice device) {
        if (device == null)
            return false;

        if (!DzApplication.hasBluetoothLe())
            return false;

        try {
            // close() only queues a close request, so the posted task below waits until the
            // previous session's parser is gone before opening a new GATT.
            ensureStarted();
            close();

            postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isParserReady()) {
                        // The connection is closing.
                        postTaskDelayed(this, 10L);
                        return;
                    }

                    // Entering the discover state first starts its 10 s timer, which closes the
                    // attempt if no connection event arrives, and lets that state take event 1.
                    changeState(269484032);
                    BluetoothGatt tmpGatt;

                    // On Android 8.0 and later the LE 2M PHY is also preferred. autoConnect is
                    // false, so this is a direct connection attempt.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        tmpGatt = device.connectGatt(context, false, new GattCallback(), BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_2M_MASK);
                    else
                        tmpGatt = device.connectGatt(context, false, new GattCallback(), BluetoothDevice.TRANSPORT_LE);

                    // closeGatt() also returns the machine from the discover state to idle.
                    if (tmpGatt == null) {
                        closeGatt();
                        return;
                    }

                    // Resets the per-connection values under the lock, so isCurrentGatt and the
                    // callbacks see the new gatt together with cleared characteristics and
                    // credits. Setting closeState to 0 lets close() act again.
                    synchronized (BleDataChannel.this) {
                        BleDataChannel.this.device = device;
                        gatt = tmpGatt;
                        mtu = 23;
                        packageMtu = 20;
                        retryDelay = 5;

                        service = null;
                        writeCharacteristic = notifyCharacteristic = creditCharacteristic = null;
                        savedCredits = credits = 0;
                        closeState = 0;
                    }
                }
            }, 1L);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }

    public boolean connectByAddress(String address) {
        if (StringUtils.isEmpty(address))
            return false;

        // An empty or null address is rejected before getRemoteDevice is called.
        return connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
    }

    /**
     * The gatt is read before taking the lock and closed after releasing it. The field is already
     * null when close() runs, so late callbacks for the old gatt fail isCurrentGatt and are
     * dropped. closeState 2 makes close() return early until connect resets it, and the method
     * always ends in the idle state.
     */
    protected void closeGatt() {
        BluetoothGatt tmpGatt = gatt;
        synchronized (this) {
            closeState = 2;
            device = null;
            gatt = null;
            service = null;
            writeCharacteristic = notifyCharacteristic = creditCharacteristic = null;
            writeBuffer = pendingData = null;
        }

        if (tmpGatt != null)
            try {
                tmpGatt.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }

        changeState(16777216);
    }

    /**
     * True only while the parser state is active, because its enter handler creates the parser and
     * its exit handler clears it. write(), onResult() and connect() use it as the is-connected
     * test.
     */
    public boolean isParserReady() {
        synchronized (this) {
            return parser != null;
        }
    }

    /**
     * Used by every GATT callback, both on arrival and again inside the posted task, because the
     * session may have been closed or replaced in between.
     */
    protected boolean isCurrentGatt(BluetoothGatt gatt) {
        synchronized (this) {
            return (gatt == this.gatt);
        }
    }

    /**
     * Credit flow control is in use only while a credit characteristic is set. The credit
     * descriptor state clears it on timeout.
     */
    protected boolean hasCredits() {
        return (creditCharacteristic != null);
    }

    @Override
    public String getDeviceName() {
        synchronized (this) {
            return BluetoothUtils.getDeviceName(device);
        }
    }

    @Override
    public void close() {
        // The closeState check under the lock lets only the first call post a close request. The
        // posted task sends event 512: a handler returning 2 keeps the session open for now, and
        // any other result closes the gatt at once.
        if (gatt != null) {
            synchronized (this) {
                if (closeState != 0)
                    return;
                closeState = 1;
            }

            final Runnable logic = new Runnable() {
                @Override
                public void run() {
                    if (sendEvent(512) != 2)
                        closeGatt();
                }
            };

            postTask(logic);
        }
    }

    @Override
    public void setProgressListener(PackageReader.PackageListener listener) {
        // The parser exists only in the parser state, so this must be called while the channel is
        // connected.
        parser.onData(listener);
    }

    @Override
    public DataChannel.ASYNC.WriteChannelStatus getWriteStatus() {
        // Empty when no write is active; Pending when a write is active and the queue slot is
        // free; Full when both are taken and write() would return false.
        return writeBuffer == null ? ASYNC.WriteChannelStatus.Empty
                : pendingData == null ? ASYNC.WriteChannelStatus.Pending
                : ASYNC.WriteChannelStatus.Full;
    }

    @Override
    public boolean sendRequest(PrintRequest task) {
        // Tests bit 0 of the request's flags.
        return (task.flags & 1) != 0;
    }

    @Override
    public boolean cancelRequest(PrintRequest task) {
        // True for printer versions older than 20230704.
        return StringUtils.compare(task.version, "20230704") < 0;
    }

    @Override
    public boolean onResult(boolean hasError) {
        // Sends event 514, with 1 meaning an error. The notify state moves to the RSSI state on an
        // error, and the RSSI state returns to state 537919744 on success. Returns false when not
        // connected or when the current state reports the event as not handled.
        return isParserReady() && sendEventValue(514, hasError ? 1 : 0) != 0;
    }

    @Override
    public boolean write(byte[] data, int offset, int len, boolean noResponse) {
        // Rejects null data, a negative offset, an empty length and ranges past the array end. For
        // example, offset 10 with len 5 on a 12-byte array fails because 15 > 12.
        if (data == null || offset < 0 || len <= 0)
            return false;
        if (offset + len > data.length)
            return false;

        if (!isParserReady())
            return false;

        // The state machine finishes a write holding this lock, so the pending data is either
        // taken up by it or not queued at all.
        synchronized (this) {
            // While a write is active, the data goes into the single pending slot, and the write
            // state starts it once the active write finishes. The noResponse flag is saved in
            // pendingWithResponse and later restored into shortChunks.
            if (writeBuffer != null) {
                if (pendingData != null)
                    return false;
                pendingData = data;
                pendingOffset = offset;
                pendingLength = len;
                pendingWithResponse = noResponse;
                if (LOG.isInfoEnabled())
                    LOG.info("DataChannelBLE.write(" + len + ") is pending successfully");
                return true;
            }
        }

        // With no active write, the caller's array is kept by reference until the write ends, and
        // event 513 asks the notify state to enter the write state. If no state takes the event,
        // the buffer is cleared and the call fails.
        writeBuffer = data;
        writeOffset = offset;
        writeRemaining = len;
        shortChunks = noResponse;
        if (sendEvent(513) != 0) {
            if (LOG.isInfoEnabled())
                LOG.info("DataChannelBLE.write(" + len + ") is submitted successfully");
            return true;
        }
        writeBuffer = null;
        return false;
    }

    /**
     * isClosed is true when the link ended with a failed status and false on a normal disconnect;
     * this version reports Disconnected in both cases.
     */
    protected void notifyDisconnected(boolean isClosed) {
        notifyPrinterState(IDzPrinter.PrinterState.Disconnected);
    }

    protected int handleIdleState(int state, int event, int p1, Object p2) {
        return 0;
    }

    /**
     * Entering creates the PackageReader, which forwards parsed commands and packets through
     * sendCommand and sendPacket, and then reports Connected; leaving drops the reader. Event 258
     * carries bytes from the notify characteristic into the reader.
     */
    protected int handleParserState(int _state, int event, int p1, Object p2) {
        switch (event) {
            case EVENT_EXIT:
                synchronized (BleDataChannel.this) {
                    parser = null;
                }
                break;
            case EVENT_ENTER: {
                synchronized (BleDataChannel.this) {
                    parser = new PackageReader() {
                        @Override
                        protected void onCommand(String value) {
                            BleDataChannel.this.sendCommand(value);
                        }

                        @Override
                        protected void onPacket(DataPacket packet) {
                            BleDataChannel.this.sendPacket(packet);
                        }
                    };
                }
                notifyPrinterState(IDzPrinter.PrinterState.Connected);
            }
            break;
            case 258: {
                parser.receiveBytes(((byte[]) p2));
                return 1;
            }
        }

        return 0;
    }

    /**
     * The 10 s watchdog closes the connection if the machine is still in this state when it fires.
     */
    protected int handleConnectingState(int state, int event, int p1, Object p2) {
        switch (event) {
            case EVENT_ENTER:
                notifyPrinterState(IDzPrinter.PrinterState.Connecting);
                startWatchdog(10000);
                break;
            case EVENT_EXIT:
                stopWatchdog();
                break;
            case EVENT_WATCHDOG:
                closeGatt();
                return 1;
        }

        return 0;
    }

    /**
     * A 10 s timer covers the wait for the first connection event. Event 1 carries the new
     * connection state; any state other than connected is left to the connection callback, which
     * closes the gatt on a disconnect.
     */
    protected int handleDiscoverState(int state, int event, int p1, Object p2) {
        switch (event) {
            case EVENT_ENTER:
                startTimer(10000);
                break;
            case EVENT_EXIT:
                stopTimer();
                break;
            case EVENT_TIMER:
                closeGatt();
                return 1;
            case 1:
                if (p1 == BluetoothProfile.STATE_CONNECTED) {
                    try {
                        // High connection priority is requested on a best-effort basis; a failure
                        // is only printed and discovery still goes ahead.
                        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    try {
                        // Moves to the connect state only when discovery actually started; a false
                        // return or an exception closes the gatt.
                        if (gatt.discoverServices()) {
                            changeState(270532608);
                            return 1;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    closeGatt();
                }
                return 1;
        }

        return 0;
    }

    /**
     * Event 2 comes from onServicesDiscovered with its status: 0 moves on to reading the model
     * string, and anything else closes the gatt. The 10 s timer covers a discovery that never
     * reports.
     */
    protected int handleConnectState(int state, int event, int p1, Object p2) {
        switch (event) {
            case EVENT_ENTER:
                notifyPrinterState(IDzPrinter.PrinterState.Connected2);
                startTimer(10000);
                break;
            case EVENT_EXIT:
                stopTimer();
                break;
            case EVENT_TIMER:
                closeGatt();
                return 1;
            case 2:
                if (p1 == 0) {
                    changeState(270598144);
                    return 1;
                } else
                    closeGatt();
                return 1;
        }

        return 0;
    }

    /**
     * Reads the standard model number string (2A24 in Device Information service 180A) so that
     * readStringCharacteristic can return it later in selectWriteProfile. A missing service or
     * characteristic, the read result (event 6, any status) or the 1 s timer all lead to the
     * version read state.
     */
    protected int handleModelReadState(int state, int event, int p1, Object p2) {
        switch (event) {
            case EVENT_ENTER:
                BluetoothGattService tmpService = gatt.getService(UUID.fromString(expandUuid("180A")));
                if (tmpService == null) {
                    changeState(270663680);
                    return 1;
                }

                BluetoothGattCharacteristic tmpCharacteristic = tmpService.getCharacteristic(UUID.fromString(expandUuid("2A24")));
                if (tmpCharacteristic == null) {
                    changeState(270663680);
                    return 1;
                }

                gatt.readCharacteristic(tmpCharacteristic);
                startTimer(1000);
                break;
            case EVENT_EXIT:
                stopTimer();
                break;
            case 6:
            case EVENT_TIMER:
                changeState(270663680);
                return 1;
        }

        return 0;
    }

    /**
     * Follows the same pattern for the software revision string (2A28), which
     * handleDataDescriptorState parses as the device profile when none is set, and then moves to
     * the data descriptor state.
     */
    protected int handleVersionReadState(int state, int event, int p1, Object p2) {
        switch (event) {
            case EVENT_ENTER:
                BluetoothGattService tmpService = gatt.getService(UUID.fromString(expandUuid("180A")));
                if (tmpService == null) {
                    changeState(271581184);
                    return 1;
                }

                BluetoothGattCharacteristic tmpCharacteristic = tmpService.getCharacteristic(UUID.fromString(expandUuid("2A28")));
                if (tmpCharacteristic == null) {
                    changeState(271581184);
                    return 1;
                }

                gatt.readCharacteristic(tmpCharacteristic);
                startTimer(1000);
                break;
            case EVENT_EXIT:
                stopTimer();
                break;
            case 6:
            case EVENT_TIMER:
                changeState(271581184);
                return 1;
        }

        return 0;
    }

    /**
     * On entry, picks the characteristics and enables local notification for the notify
     * characteristic; with no usable service the gatt is closed. The 3 s timer closes the session
     * if a descriptor write gets no answer, and the 2 ms continue timer starts the queue.
     */
    protected int handleDataDescriptorState(int state, int event, int p1, Object p2) {
        switch (event) {
            case EVENT_ENTER: {
                if (deviceProfile == null)
                    setDeviceProfile(readStringCharacteristic(gatt, "180A", "2A28"));

                if (!selectService(gatt.getServices())) {
                    closeGatt();
                    return 1;
                }

                gatt.setCharacteristicNotification(notifyCharacteristic, true);
                descriptorQueue = buildDescriptorQueue(notifyCharacteristic);

                startTimer(3000);
                startContinueTimer(2);
            }
            break;
            case EVENT_EXIT:
                descriptorQueue = null;
                stopTimer();
                stopContinueTimer();
                break;
            case EVENT_TIMER:
                closeGatt();
                return 1;
            case EVENT_CONTINUE_TIMER:
            case 3: {
                // Each continue-timer tick or descriptor-write result (event 3, whose status is
                // not checked) sends the next descriptor. A write that starts waits for its
                // callback under a fresh 3 s timer; one that fails is dropped and the next is
                // tried after 10 ms. Every descriptor gets ENABLE_NOTIFICATION_VALUE, not only the
                // 2902 one.
                if (descriptorQueue != null && !descriptorQueue.isEmpty()) {
                    BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) descriptorQueue.get(0);
                    descriptorQueue.remove(0);
                    try {
                        if (descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                                && gatt.writeDescriptor(descriptor)) {
                            startTimer(3000);
                            return 1;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    startContinueTimer(10);
                } else {
                    // When the queue is done, goes to credit setup if a credit characteristic was
                    // chosen, otherwise to MTU negotiation. Since supportsNotify() returns true
                    // here, this class itself never takes the last branch.
                    if (hasCredits())
                        changeState(272629760);
                    else if (supportsNotify())
                        changeState(273678336);
                    else
                        changeState(537919744);
                }
            }
            return 1;
        }

        return 0;
    }

    /**
     * Runs the same descriptor queue for the credit characteristic while stateValue collects three
     * flags: 1 when the queue is done, 2 when the peer reports a package size (event 259), and 4
     * when it grants credits (event 260). Only all three, value 7, move on, in any order; for
     * example 1, then 4 (5), then 2 (7). Finishing here skips MTU negotiation, so packageMtu comes
     * from the peer's message.
     */
    protected int handleCreditDescriptorState(int state, int event, int p1, Object p2) {
        switch (event) {
            case EVENT_ENTER: {
                gatt.setCharacteristicNotification(creditCharacteristic, true);
                descriptorQueue = buildDescriptorQueue(creditCharacteristic);

                stateValue = 0;
                // Credits start from 0 so that only the peer's grants are counted.
                credits = 0;
                startTimer(3000);
                startContinueTimer(2);
            }
            break;
            case EVENT_EXIT:
                descriptorQueue = null;
                stopTimer();
                stopContinueTimer();
                break;
            case EVENT_TIMER:
                // Timed out: continue without credit flow control.
                creditCharacteristic = null;
                if (supportsNotify())
                    changeState(273678336);
                else
                    changeState(537919744);
                return 1;
            case EVENT_CONTINUE_TIMER:
            case 3: {
                if (descriptorQueue != null && !descriptorQueue.isEmpty()) {
                    // Send the first element.
                    BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) descriptorQueue.get(0);
                    descriptorQueue.remove(0);
                    try {
                        if (descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                                && gatt.writeDescriptor(descriptor)) {
                            startTimer(3000);
                            return 1;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    // Try the next element later.
                    startContinueTimer(10);
                } else if ((stateValue |= 1) == 7)
                    changeState(537919744);
            }
            return 1;
            case 259:
                if ((stateValue |= 2) == 7)
                    changeState(537919744);
                return 1;
            case 260:
                // The first grant is saved so that the notify watchdog and the credit timeout can
                // restore it later.
                savedCredits = credits;
                if ((stateValue |= 4) == 7)
                    changeState(537919744);
                return 1;
        }

        return 0;
    }

    /**
     * Event 513 from write() starts the write state, and event 514 from onResult() with an error
     * moves to the RSSI state. The 10 s watchdog puts credits back to the saved grant if they have
     * drifted; for example, 3 left against a saved 8 becomes 8.
     */
    protected int handleNotifyState(int state, int event, int p1, Object p2) {
        switch (event) {
            case 513:
                changeState(538968320);
                return 1;
            case 514:
                if (p1 != 0)
                    changeState(537920512);
                return 1;
            case EVENT_ENTER:
                startWatchdog(10000);
                break;
            case EVENT_EXIT:
                stopWatchdog();
                break;
            case EVENT_WATCHDOG:
                if (credits != savedCredits) {
                    if (LOG.isWarnEnabled())
                        LOG.warn("MyBluetoothGattCallback Credit Count is restored to " + credits);
                    credits = savedCredits;
                }
                return 1;
        }

        return 0;
    }

    /**
     * Polls the RSSI: the first read 10 ms after entry, then 300 ms after each result, or 3 s
     * after a read that could not start. Only a successful read (status 0) with a negative RSSI is
     * passed to onStatus. Event 514 without an error returns to state 537919744 but is reported as
     * not handled.
     */
    protected int handleRssiState(int state, int event, int p1, Object p2) {
        switch (event) {
            case EVENT_ENTER:
                startTimer(10);
                break;
            case EVENT_EXIT:
                stopTimer();
                break;
            case 5:
                if (p1 == 0 && p2 instanceof Integer
                        && (Integer) p2 < 0)
                    onStatus((Integer) p2);
                startTimer(300);
                return 1;
            case EVENT_TIMER:
                try {
                    if (gatt.readRemoteRssi())
                        return 1;
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                startTimer(3000);
                return 1;
            case 514:
                if (p1 == 0)
                    changeState(537919744);
                return 0;
        }

        return 0;
    }

    /**
     * Returning 2 for event 512 makes close() leave the gatt open. The watchdog allows 3 ms per
     * byte plus 3 s, so 1000 bytes give 6000 ms. A failed write result (non-zero event 257) ends
     * the write as failed, and leaving the state clears both buffers.
     */
    protected int handleWriteCommandState(int state, int event, int p1, Object p2) {
        switch (event) {
            case EVENT_WATCHDOG:
                finishWrite(false);
                return 1;
            case 257:
                if (writeBuffer != null && p1 != 0)
                    finishWrite(false);
                return 1;
            case EVENT_ENTER:
                if (LOG.isDebugEnabled())
                    LOG.debug("mBluetoothGatt.writeCharacteristic() start " + writeRemaining + (writeRemaining >= 2 ? (", command " + ValueHolder.toHex(writeBuffer[writeOffset + 1])) : ""));
                startWatchdog(writeRemaining * 3 + 3000);
                break;
            case EVENT_EXIT:
                if (LOG.isDebugEnabled())
                    LOG.debug("mBluetoothGatt.writeCharacteristic() finished.");
                pendingData = writeBuffer = null;
                stopWatchdog();
                break;
            case 512:
                // Defer closing while a write is in progress.
                return 2;
        }

        return 0;
    }

    /**
     * On entry, with credits in use and none left, waits in the credit state; otherwise a zero
     * timer sends the next chunk from the task queue.
     */
    protected int handleWriteState(int state, int event, int p1, Object p2) {
        switch (event) {
            case EVENT_ENTER:
                if (hasCredits() && credits <= 0)
                    changeState(538968832);
                else
                    startTimer(0);
                break;
            case EVENT_EXIT:
                stopTimer();
                break;
            case EVENT_TIMER:
                // Once all bytes are sent, a requested close now closes the gatt. Otherwise the
                // write is reported, and a pending write, if any, becomes active and starts at
                // once; without one the machine goes to state 537919744.
                if (writeRemaining <= 0) {
                    if (closeState != 0) {
                        closeGatt();
                        return 1;
                    }
                    finishWrite(true);
                    if (pendingData != null) {
                        writeBuffer = pendingData;
                        writeOffset = pendingOffset;
                        writeRemaining = pendingLength;
                        shortChunks = pendingWithResponse;
                        pendingData = null;
                        if (LOG.isInfoEnabled())
                            LOG.info("DataChannelBLE.write(" + writeRemaining + ") for pending data");
                        startTimer(0);
                    } else
                        changeState(537919744);
                } else {
                    try {
                        // The chunk size is the smaller of the bytes left and packageMtu, capped
                        // at 20 with shortChunks. For example, 500 left with packageMtu 180 sends
                        // 180, or 20 with shortChunks, while 7 left sends 7.
                        int count = Math.min(writeRemaining, packageMtu);
                        if (shortChunks && count > 20)
                            count = 20;
                        byte[] data = DzArrays.copyOfRange(writeBuffer, writeOffset, writeOffset + count);
                        if (LOG.isDebugEnabled())
                            LOG.debug("mBluetoothGatt.writeCharacteristic() count = " + count);
                        // Write without response is used whenever the characteristic allows it;
                        // otherwise a write with response is used.
                        writeCharacteristic.setWriteType((writeCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
                                ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                                : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                        // The offset moves and a credit is spent only once the write has started,
                        // and the retry state then waits for its callback. A write that fails to
                        // start, or throws, fails the whole write.
                        if (writeCharacteristic.setValue(data) && gatt.writeCharacteristic(writeCharacteristic)) {
                            writeOffset += count;
                            writeRemaining -= count;
                            if (hasCredits()) {
                                credits--;
                                if (LOG.isDebugEnabled())
                                    LOG.debug("MyBluetoothGattCallback Credit Count is redused to    " + credits);
                            }
                            changeState(538968576);
                            return 1;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    finishWrite(false);
                }
                return 1;
        }

        return 0;
    }

    /**
     * Waits for the chunk's write callback (event 257) with a timeout of 3 ms per MTU byte plus 2
     * s; packageMtu 180 gives 2540 ms, after which the write state sends the next chunk anyway. A
     * successful callback goes straight on while credits remain, or waits for credits when none
     * remain. Without credit flow control it restarts the timer with retryDelay (at least 5 ms
     * with shortChunks) so the timer event moves on. A failed status is left to the timeout.
     */
    protected int handleWriteRetryState(int state, int event, int p1, Object p2) {
        switch (event) {
            case EVENT_ENTER:
                startTimer(packageMtu * 3 + 2000);
                break;
            case EVENT_EXIT:
                stopTimer();
                break;
            case EVENT_TIMER:
                changeState(538968320);
                return 1;
            case 257:
                if (writeBuffer != null && p1 == 0) {
                    if (hasCredits()) {
                        if (credits > 0)
                            changeState(538968320);
                        else
                            changeState(538968832);
                    } else {
                        if (shortChunks)
                            startTimer(Math.max(5, retryDelay));
                        else
                            startTimer(retryDelay);
                    }
                }
                break;
        }

        return 0;
    }

    /**
     * Waits for credits: the continue timer polls every 100 ms, and a credit update (event 260)
     * checks at once; any positive count resumes writing. After 7 s the count is reset to the
     * saved grant and writing resumes.
     */
    protected int handleCreditState(int state, int event, int p1, Object p3) {
        switch (event) {
            case EVENT_ENTER:
                startTimer(7000);
                startContinueTimer(0);
                break;
            case EVENT_EXIT:
                stopTimer();
                stopContinueTimer();
                break;
            case EVENT_TIMER:
                // Timed out waiting for credits: restore the saved count.
                credits = savedCredits;
                changeState(538968320);
                return 1;
            case EVENT_CONTINUE_TIMER:
            case 260:
                if (credits > 0)
                    changeState(538968320);
                else
                    startContinueTimer(100);
                return 1;
        }

        return 0;
    }

    /**
     * Tries packet sizes starting at the index selectWriteProfile returns. Each continue tick
     * requests packetSizes[index] and waits 3 s. A success (event 4 with p1 0) ends negotiation, a
     * failure or timeout tries the next smaller size, and running out of sizes or requestMtu
     * refusing also ends it. On exit retryDelay takes the delay at the last index, or 5 ms once
     * past the end. With the default table, a success at 183 keeps 15 ms, and if all five sizes
     * fail the index reaches 5 and 5 ms is used.
     */
    protected int handleMtuNegotiationState(int _state, int event, int p1, Object p2) {
        switch (event) {
            case EVENT_ENTER:
                stateValue = selectWriteProfile();
                startContinueTimer(1);
                break;
            case EVENT_EXIT:
                if (stateValue < packetDelays.length)
                    retryDelay = packetDelays[stateValue];
                else
                    retryDelay = 5;
                // The tables are dropped because selectWriteProfile builds them again for the next
                // negotiation.
                packetSizes = packetDelays = null;
                stopTimer();
                stopContinueTimer();
                break;
            case EVENT_TIMER:
            case 4:
                if (event == 4 && p1 == 0)
                    changeState(537919744);
                else if (++stateValue < packetSizes.length)
                    startContinueTimer(1);
                else
                    changeState(537919744);
                return 1;
            case EVENT_CONTINUE_TIMER:
                try {
                    // mtu records the requested size so that onMtuChanged can cap packageMtu at
                    // the smaller of the requested and reported values.
                    if (gatt.requestMtu(mtu = packetSizes[stateValue])) {
                        startTimer(3000);
                        return 1;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                changeState(537919744);
                return 1;
        }

        return 0;
    }

    /**
     * Chooses the packet size and delay tables and returns the starting index. A device profile
     * with a positive height puts height + 3 first; for example, height 240 requests 243 first
     * with the profile's gap as its delay, then 183, 63 and 23 with no delay. Otherwise the
     * defaults are used, starting at index 3 (63 bytes) for the one manufacturer checked, or the
     * model string read earlier can pick another table.
     */
    protected int selectWriteProfile() {
        DetongUtils.DetongFactoryInfo profile = deviceProfile;
        if (profile != null) {
            short size = profile.height;
            if (size > 0) {
                packetSizes = new int[]{size + 3, 183, 63, 23};
                packetDelays = new int[]{profile.gap, 0, 0, 0};
                return 0;
            }
        }

        packetSizes = defaultPacketSizes;
        packetDelays = defaultPacketDelays;

        if (StringUtils.equalsIgnoreCase(Build.MANUFACTURER, "LeMobile"))
            return 3; // LeMobile phones start from the smaller packet sizes

        String modelName = readStringCharacteristic(gatt, "180A", "2A24");
        if (!StringUtils.isEmpty(modelName)) {
            // Only the text after the last '-' is compared; for example, "ABC-DF5" gives "DF5".
            int idx = modelName.lastIndexOf('-');
            if (idx >= 0)
                modelName = modelName.substring(idx + 1);

            if ("MT_DF1".equalsIgnoreCase(modelName)) {
                packetSizes = new int[]{123, 63, 23};
                packetDelays = new int[]{10, 7, 4};
            } else if (StringUtils.startsWith(modelName, "DF")) {
                // The digits after "DF" are read as flag bits. "DF5" has bits 1 and 4 and gets the
                // 503-byte table, "DF4" the 243 table, and "DF3" the 123 table, because bit 2 is
                // tested before bit 1. "DF8" matches no bit and keeps the defaults.
                int caps = ValueHolder.parseInt(modelName.substring(2), 0);
                if ((caps & (1 | 4)) == (1 | 4)) {
                    packetSizes = new int[]{503, 243, 183, 63, 23};
                    packetDelays = new int[]{0, 0, 0, 0, 0};
                } else if ((caps & 4) != 0) {
                    packetSizes = new int[]{243, 63, 23};
                    packetDelays = new int[]{1, 0, 0};
                } else if ((caps & 2) != 0) {
                    packetSizes = new int[]{123, 63, 23};
                    packetDelays = new int[]{6, 4, 0};
                } else if ((caps & 1) != 0) {
                    packetSizes = new int[]{183, 63, 23};
                    packetDelays = new int[]{10, 7, 4};
                }
            }
        }

        return 0;
    }

    /**
     * Returns false when the text does not parse. The profile is then null, and selectWriteProfile
     * falls back to its own tables.
     */
    public boolean setDeviceProfile(String profile) {
        deviceProfile = DetongUtils.DetongFactoryInfo.parse(profile);
        return deviceProfile != null;
    }

    /**
     * Always true here; the path from descriptor setup straight to state 537919744 is taken only
     * when this returns false.
     */
    protected boolean supportsNotify() {
        return true;
    }

    /**
     * Clears writeBuffer at once; writeAsync runs later from the task queue. A failure moves to
     * state 537919744, or closes the gatt when a close was requested.
     */
    protected void finishWrite(boolean success) {
        final byte[] buffer = writeBuffer;
        writeBuffer = null;
        if (success)
            LOG.info("DataChannelBLE.writeFinished() success.");
        else
            LOG.warn("DataChannelBLE.writeFinished() failed.");
        // The buffer is captured before it is cleared, so writeAsync still receives it when the
        // task runs after the state change below.
        postTask(new Runnable() {
            @Override
            public void run() {
                writeAsync(buffer, success);
            }
        });
        if (!success) {
            if (closeState != 0)
                closeGatt();
            else
                changeState(537919744);
        }
    }

    // Forwards GATT callbacks to the state machine thread.
    protected class GattCallback extends BluetoothGattCallback {
        /**
         * The value array is read on the callback thread and handed to the task. A credit message
         * starts with 1, a package-size message starts with 2, and any other data from the notify
         * characteristic goes to the parser as event 258.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            if (isCurrentGatt(gatt)) {
                final byte[] values = characteristic.getValue();
                if (values != null && values.length > 0) {
                    if (LOG.isVerboseEnabled()) LOG.verbose("MyBluetoothGattCallback.onCharacteristicChanged(" + gatt.getDevice() + ", " + values.length + ")");
                    postTask(new Runnable() {
                        @Override
                        public void run() {
                            if (isCurrentGatt(gatt)) {
                                if (characteristic == creditCharacteristic) {
                                    // The second byte is added as an unsigned count; for example,
                                    // [1, 5] adds 5 credits and sends event 260.
                                    if (values[0] == 1 && values.length >= 2) { // Update Credit
                                        int cr = values[1] & 0xFF;
                                        credits += cr;
                                        if (LOG.isDebugEnabled())
                                            LOG.debug("MyBluetoothGattCallback Credit Count is changed to " + credits);
                                        sendEventValue(260, credits);
                                    } else if (values[0] == 2 && values.length >= 3) { // MTU change
                                        // Reads a little-endian 16-bit MTU and subtracts the
                                        // 3-byte header; for example, [2, 0xF7, 0x00] gives 247 -
                                        // 3 = 244 and sends event 259. A value of 3 or less gives
                                        // 0 or below and is ignored.
                                        int newPackageMtu = (values[1] & 0xFF | (values[2] & 0xFF) << 8) - 3;
                                        if (newPackageMtu <= 0)
                                            return;
                                        packageMtu = newPackageMtu;
                                        if (LOG.isDebugEnabled())
                                            LOG.debug("MyBluetoothGattCallback Credit mPackageMTU is changed to " + packageMtu);
                                        sendEventValue(259, packageMtu);
                                    }
                                } else if (characteristic == notifyCharacteristic)
                                    sendEventData(258, 0, values);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            // Reports the read status as event 6, which the model and version read states use to
            // move on.
            super.onCharacteristicRead(gatt, characteristic, status);
            if (isCurrentGatt(gatt)) {
                if (LOG.isDebugEnabled()) LOG.debug("MyBluetoothGattCallback.onCharacteristicRead(" + gatt.getDevice() + ", " + status + ")");
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (isCurrentGatt(gatt))
                            sendEventValue(6, status);
                    }
                });
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            // Reports each chunk's write status as event 257, which the retry state waits for.
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (isCurrentGatt(gatt)) {
                if (LOG.isVerboseEnabled()) LOG.verbose("MyBluetoothGattCallback.onCharacteristicWrite(" + gatt.getDevice() + ", " + status + ")");
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (isCurrentGatt(gatt))
                            sendEventValue(257, status);
                    }
                });
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, final int status, final int newState) {
            // A successful report reaches the machine as event 1 before a disconnect closes the
            // gatt and reports Disconnected with isClosed false.
            super.onConnectionStateChange(gatt, status, newState);
            if (isCurrentGatt(gatt)) {
                if (LOG.isDebugEnabled()) LOG.debug("MyBluetoothGattCallback.onConnectionStateChange(" + gatt.getDevice() + ", " + status + ", " + newState + ")");
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (isCurrentGatt(gatt)) {
                            // A failed status reports disconnection without an event; the gatt
                            // is then closed.
                            if (status == BluetoothGatt.GATT_SUCCESS) {
                                sendEventValue(1, newState);
                                if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                                    closeGatt();
                                    notifyDisconnected(false);
                                }
                            } else {
                                closeGatt();
                                notifyDisconnected(true);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (isCurrentGatt(gatt)) {
                if (LOG.isDebugEnabled()) LOG.debug("MyBluetoothGattCallback.onDescriptorWrite(" + gatt.getDevice() + ", " + status + ")");
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (isCurrentGatt(gatt))
                            sendEventValue(3, status);
                    }
                });
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, final int mtu, final int status) {
            // On success packageMtu becomes the smaller of the reported and requested MTU, minus
            // 3; for example, reported 247 after requesting 183 gives 180, and event 4 carries p1
            // 0. A failure sends p1 257, which the negotiation state treats as a reason to try the
            // next size.
            super.onMtuChanged(gatt, mtu, status);
            if (isCurrentGatt(gatt)) {
                if (LOG.isDebugEnabled()) LOG.debug("MyBluetoothGattCallback.onMtuChanged(" + gatt.getDevice() + ", " + mtu + ", " + status + ")");
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (isCurrentGatt(gatt)) {
                            if (status == BluetoothGatt.GATT_SUCCESS) {
                                packageMtu = Math.min(mtu, BleDataChannel.this.mtu) - 3;
                                if (LOG.isDebugEnabled()) LOG.debug("MyBluetoothGattCallback mPackageMTU is changed to " + packageMtu);
                                sendEventData(4, 0, mtu);
                            } else
                                sendEventData(4, 257, mtu);
                        }
                    }
                });
            }
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, final int txPhy, final int rxPhy, final int status) {
            // Only successful PHY reads are passed on to updatePhy.
            super.onPhyRead(gatt, txPhy, rxPhy, status);
            if (isCurrentGatt(gatt)) {
                if (LOG.isDebugEnabled()) LOG.debug("MyBluetoothGattCallback.onPhyRead(" + gatt.getDevice() + ", " + txPhy + ", " + rxPhy + ", " + status + ")");
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (isCurrentGatt(gatt) && status == BluetoothGatt.GATT_SUCCESS)
                            updatePhy(txPhy, rxPhy);
                    }
                });
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, final int status) {
            // Event 5 carries the status as p1 and the RSSI as its data for the RSSI state.
            super.onReadRemoteRssi(gatt, rssi, status);
            if (isCurrentGatt(gatt)) {
                if (LOG.isDebugEnabled()) LOG.debug("MyBluetoothGattCallback.onReadRemoteRssi(" + gatt.getDevice() + ", " + rssi + ", " + status + ")");
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (isCurrentGatt(gatt))
                            sendEventData(5, status, rssi);
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, final int status) {
            // The discovery status goes to the connect state as event 2; when debug logging is on,
            // the service list is also logged on the callback thread.
            super.onServicesDiscovered(gatt, status);
            if (isCurrentGatt(gatt)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("MyBluetoothGattCallback.onServicesDiscovered(" + gatt.getDevice() + ", " + status + ")");
                    LOG.debug("MyBluetoothGattCallback.onServicesDiscovered(" + gatt.getServices() + ", " + status + ")");
                }
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (isCurrentGatt(gatt))
                            sendEventValue(2, status);
                    }
                });
            }
        }
    }
}
