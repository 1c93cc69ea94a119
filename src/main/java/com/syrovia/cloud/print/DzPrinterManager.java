/*
 * Keeps process-wide static state for one current printer and turns callbacks from the
 * PrinterConfig singleton into numbered messages on several ChangeNotifier channels. init first
 * runs clean, then registers a PrinterEventListener whose callbacks update sCurrPrinter and
 * sCurrPrtState through setCurrPrinter and setCurrPrinterState. It then adds a piCurrChanged
 * handler that saves printer info shortly after change messages. Parameter reports are copied
 * field by field into a DzPrinterInfo by applyParamToPrinterInfo, and scan results are filtered
 * through a name-keyed discovery map. The current printer and its state are guarded by the class
 * lock, and calls into PrinterConfig from setCurrPrinter(prt, cause) happen after that lock is
 * released.
 */
package com.syrovia.cloud.print;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.ChangeNotifier;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzArrays;
import com.syrovia.common.Log2;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.common.ValueHolder;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.IDzPrinter.GeneralProgress;
import com.syrovia.printer.IDzPrinter.PrintFailReason;
import com.syrovia.printer.IDzPrinter.PrintInfo;
import com.syrovia.printer.IDzPrinter.PrintProgress;
import com.syrovia.printer.IDzPrinter.PrinterAddress;
import com.syrovia.printer.IDzPrinter.PrinterState;
import com.syrovia.printer.IDzPrinter.ProgressInfo;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.printer.PrinterModels.PrintRequest;
import com.syrovia.printer.PrinterModels.PrinterDiscoveredInfo;
import com.syrovia.printer.PrinterModels.PrinterEventListener;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.alertView.view.AlertView;

import consumable.info.ChunkSource;
import consumable.info.Consumable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import resources.ResourceIds;

/**
 * 云标签 - 打印机管理类
 */
public abstract class DzPrinterManager {
    public static final Log2 Log = Log2.getLogger("DzPrinterManager");

    /**
     * 设置参数时的进度信息
     */
    public static class SetParamProgressArgs {
        /**
         * Posted on piParamChanged by onSetParamProgress as a bare object with no message code, so
         * listeners on that channel tell it apart from PrinterParamChangedArgs only by its type.
         */
        public final PrinterAddress address;
        public final GeneralProgress progress;

        public SetParamProgressArgs(PrinterAddress address, GeneralProgress progress) {
            this.address = address;
            this.progress = progress;
        }
    }

    /**
     * 打印机参数已更改的信息
     */
    public static class PrinterParamChangedArgs {
        /**
         * Posted on piParamChanged for every parameter report, whether or not the address matches
         * the current printer, and carries both requests so listeners can compare old and new
         * values themselves.
         */
        public final PrinterAddress address;
        public final PrintRequest oldParam;
        public final PrintRequest newParam;

        public PrinterParamChangedArgs(PrinterAddress address, PrintRequest oldParam, PrintRequest newParam) {
            this.address = address;
            this.oldParam = oldParam;
            this.newParam = newParam;
        }
    }

    /**
     * Stored in sConnectCause by setCurrPrinter(prt, cause). In setCurrPrinterState only Auto is
     * singled out: with Auto, moves between non-connected states show no toast.
     */
    public enum DzConnectCause {
        Auto, Manual, Refresh
    }

    /**
     * Discovery results keyed by address name. Filled by onPrinterDiscoveried, cleared when a scan
     * starts, and entries are removed on a discovery Timeout or when the current printer reports
     * Disconnected.
     */
    private static Map<String, PrinterDiscoveredInfo> mPrinterMap = new HashMap<String, PrinterDiscoveredInfo>();

    /**
     * Codes sent on piCurrChanged. For the state codes arg1 and arg2 are PrinterState ordinals,
     * and the printer is the payload. WhatCurrPrinterConnectedOK is sent only when Connected2
     * arrives while already Connected.
     */
    public final static int WhatCurrPrinterChanged = 11;                // 当前打印机已发生改变。 obj = DzPrinterInfo
    public final static int WhatCurrPrinterStateChanged = 12;           // 当前打印机的连接状态已发生改变。 arg1 = oldState, arg2 = newState
    public final static int WhatCurrPrinterParamChanged = 13;           // 当前打印机的参数信息已发生了改变。 obj = DzPrinterInfo
    public final static int WhatCurrPrinterConnectedOK = 15;            // 当前打印机连接成功。 arg1 = oldState, arg2 = newState

    /**
     * 打印进度信息
     */
    public final static int WhatPrintConnected = 21;                    // 建立连接
    /**
     * Sent on piPrintProgress. StartCopy, DataEnded and Success carry an Integer through
     * notifyChangeWithArg and are dropped entirely when the listener's arg is not an Integer.
     */
    public final static int WhatPrintStartCopy = 22;                    // 开始打印
    public final static int WhatPrintDataEnded = 23;                    // 数据发送完毕
    public final static int WhatPrintSuccess = 24;                      // 打印成功
    public final static int WhatPrintFailed = 25;                       // 打印失败。 obj = PrintFailReason

    /**
     * 打印参数设置进度
     */
    public final static int WhatPrinterParamChanged = 61;               // 打印机参数被更改
    public final static int WhatSetParamProgress = 62;                  // 设置参数的进度

    /**
     * 打印机生产信息变化
     */
    public static final int WhatPrinterManuInfoChanged = 81; //  obj = Consumable

    /**
     * 打印数据传输过程信息
     */
    public final static int WhatSendDataStart = 71;                     // 数据传输开始
    /**
     * Sent on piSendData by onSendDataProgress. The failed code carries the GeneralProgress value
     * that was neither Start nor a success.
     */
    public final static int WhatSendDataSuccess = 72;                   // 数据传输成功
    public final static int WhatSendDataFailed = 73;                    // 数据传输失败。

    /**
     * 寻找设备
     */
    public final static int WhatNfcPrinterDiscovery = 80;               // 发现NFC打印机。 obj = DiscoveryInfo
    /**
     * Sent on piOnDiscovery. Discoveried and Disappeared always carry a PrinterDiscoveredInfo,
     * wrapping a plain address when needed. Failed carries the unexpected GeneralProgress value.
     */
    public final static int WhatDeviceDiscoveryStart = 81;              // 设备搜索开始
    public final static int WhatDeviceDiscoveryDiscoveried = 82;        // 发现设备
    public final static int WhatDeviceDiscoverySuccess = 83;            // 设备搜索结束
    public final static int WhatDeviceDiscoveryFailed = 84;             // 设备搜索发生错误
    public final static int WhatDeviceDiscoveryDisappeared = 85;        // 设备已消失

    /**
     * 绑定状态变化
     */
    public final static int WhatDeviceBonding = 91;                     //设备正在绑定
    /**
     * Sent on piOnBondState from onProgressInfo without a payload. The printer address only goes
     * into the accompanying toast.
     */
    public final static int WhatDeviceBonded = 92;                      //设备绑定成功
    public final static int WhatDeviceUnbonded = 93;                    //设备解绑成功

    /**
     * clean clears piCurrChanged, piPrintProgress, piParamChanged, piSendData, piOnDiscovery and
     * piOnBondState, so handlers must be added again after each init.
     */
    public final static ChangeNotifier piCurrChanged = new ChangeNotifier();
    public final static ChangeNotifier piPrintProgress = new ChangeNotifier();
    public final static ChangeNotifier piParamChanged = new ChangeNotifier();
    public final static ChangeNotifier piManuInfoChanged = new ChangeNotifier();
    public final static ChangeNotifier piSendData = new ChangeNotifier();
    public final static ChangeNotifier piOnDiscovery = new ChangeNotifier();
    public final static ChangeNotifier piOnBondState = new ChangeNotifier();

    /**
     * 蓝牙扫描灵敏度
     */
    public static int bleRSSISensitivity = 15;

    /**
     * Created in clean, which is called from init and fini, and bound to the calling thread's
     * Looper. It stays null until then, so post and postDelayed depend on init having run.
     */
    protected static Handler sHandler;

    public static synchronized DzPrinterInfo getCurrPrinter() {
        return sCurrPrinter;
    }

    /**
     * A Connecting printer still counts here, since only Disconnected falls back to the localized
     * "not connected" text.
     */
    public static String getCurrPrinterName() {
        DzPrinterInfo prt = getCurrPrinter();
        PrinterState state = getCurrPrinterState();
        if (prt != null && state != null && state != PrinterState.Disconnected) {
            return prt.getShownName();
        }
        return ResourceUtils.getString(ResourceIds.DzDataController_printer_not_connected);
    }

    /**
     * Reports Disconnected whenever no printer is set, whatever value sCurrPrtState holds.
     */
    public static synchronized PrinterState getCurrPrinterState() {
        if (sCurrPrinter == null)
            return PrinterState.Disconnected;
        return sCurrPrtState;
    }

    /**
     * Stricter than getCurrPrinterState: only the exact Connected value counts, so Connecting, or
     * a Connected2 stored directly by setCurrPrinter(prt, state), reads as disconnected here.
     */
    public static synchronized boolean isCurrPrinterDisconnected() {
        if (sCurrPrinter == null)
            return true;
        return sCurrPrtState != PrinterState.Connected;
    }

    /**
     * When not connected, a freshly built DzPrinterInfo supplies the list, so the choices come
     * from its defaults rather than from a printer that is not connected.
     */
    public static List<Integer> getShownDarknessList() {
        DzPrinterInfo prt = isCurrPrinterDisconnected() ? new DzPrinterInfo() : getCurrPrinter();
        return prt.getSupportDarknessList();
    }

    public static List<Integer> getShownSpeedList() {
        DzPrinterInfo prt = isCurrPrinterDisconnected() ? new DzPrinterInfo() : getCurrPrinter();
        return prt.getSupportSpeedList();
    }

    public static boolean post(Runnable r) {
        return sHandler.post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return sHandler.postDelayed(r, delayMillis);
    }

    /**
     * Adds the device name on a new line when one can be found. For example, a PrinterAddress
     * named P1 gives "text\nP1". Any other object type, null, or an empty name returns only the
     * resource text.
     */
    static String appendPrinterAddressInfoToMessage(int msgId, Object printerInfo) {
        String msg = ResourceUtils.getString(msgId);
        String address = null;
        if (printerInfo instanceof PrinterAddress) {
            address = ((PrinterAddress) printerInfo).name;
        } else if (printerInfo instanceof DzPrinterInfo) {
            address = ((DzPrinterInfo) printerInfo).getShownName();
        }
        if (!TextUtils.isEmpty(address)) {
            msg += "\n" + address;
        }
        return msg;
    }

    /**
     * Copies every reported field into prt that differs and returns true if any copied value
     * changed. The caller uses the result to decide whether to send WhatCurrPrinterParamChanged.
     * Most fields are taken as they are, but the address, printer status and supported motor modes
     * follow the filters below.
     */
    static boolean applyParamToPrinterInfo(PrintRequest params, DzPrinterInfo prt) {
        boolean changed = false;
        if (prt.mDeviceType != params.deviceType) {
            prt.mDeviceType = params.deviceType;
            changed = true;
        }
        if (!StringUtils.isEqual(prt.mDeviceName, params.deviceName)) {
            prt.mDeviceName = params.deviceName;
            changed = true;
        }
        // The address is only taken when it is non-empty with a nonzero type, and the printer
        // either has no type yet (0) or is in the same addrTypeGroup. A report from a transport in
        // another group keeps the stored address.
        if (!TextUtils.isEmpty(params.deviceAddress) && params.deviceAddrType != 0
                && (prt.mDeviceAddrType == 0 || PrintRequest.addrTypeGroup(prt.mDeviceAddrType) == PrintRequest.addrTypeGroup(params.deviceAddrType))) {
            if (!StringUtils.isEqual(prt.mDeviceAddress, params.deviceAddress)) {
                prt.mDeviceAddress = params.deviceAddress;
                changed = true;
            }
            if (prt.mDeviceAddrType != params.deviceAddrType) {
                prt.mDeviceAddrType = params.deviceAddrType;
                changed = true;
            }
        }
        if (!StringUtils.isEqual(prt.mSoftwareVersion, params.softwareVersion)) {
            prt.mSoftwareVersion = params.softwareVersion;
            changed = true;
        }
        if (!StringUtils.isEqual(prt.mHardwareVersion, params.hardwareVersion)) {
            prt.mHardwareVersion = params.hardwareVersion;
            changed = true;
        }
        if (prt.mPrinterDPI != params.printerDpi) {
            prt.mPrinterDPI = params.printerDpi;
            changed = true;
        }
        if (prt.mPrintWidth != params.printWidth) {
            prt.mPrintWidth = params.printWidth;
            changed = true;
        }
        if (prt.mPaperWidth != params.paperWidth) {
            prt.mPaperWidth = params.paperWidth;
            changed = true;
        }
        if (prt.mPrinterLocateArea != params.printerLocateArea) {
            prt.mPrinterLocateArea = params.printerLocateArea;
            changed = true;
        }
        // Gap types are compared and stored as the string form from toStringList, so a list with
        // equal contents does not count as a change.
        String s = StringUtils.toStringList(params.supportedGapTypes);
        if (!StringUtils.isEqual(prt.mSupportedGapTypes, s)) {
            prt.mSupportedGapTypes = s;
            changed = true;
        }
        // A null series name is stored as the result of orEmpty, so a null report and the matching
        // stored value compare equal instead of flipping the change flag back and forth.
        s = StringUtils.orEmpty(params.seriesName);
        if (!StringUtils.isEqual(prt.mSeriesName, s)) {
            prt.mSeriesName = s;
            changed = true;
        }
        s = StringUtils.orEmpty(params.devIntName);
        if (!StringUtils.isEqual(prt.mDevIntName, s)) {
            prt.mDevIntName = s;
            changed = true;
        }
        if (prt.mPeripheralFlags != params.peripheralFlags) {
            prt.mPeripheralFlags = params.peripheralFlags;
            changed = true;
        }
        if (prt.mHardwareFlags != params.hardwareFlags) {
            prt.mHardwareFlags = params.hardwareFlags;
            changed = true;
        }
        if (prt.mSoftwareFlags != params.softwareFlags) {
            prt.mSoftwareFlags = params.softwareFlags;
            changed = true;
        }
        if (prt.motorMode != params.motorMode) {
            prt.motorMode = params.motorMode;
            changed = true;
        }

        if (!StringUtils.isEqual(prt.manufacturer, params.manufacturer)) {
            prt.manufacturer = params.manufacturer;
            changed = true;
        }
        if (prt.mAutoOutPage != params.autoOutPage) {
            prt.mAutoOutPage = params.autoOutPage;
            changed = true;
        }
        if (prt.mPrintDarkness != params.printDarkness) {
            prt.mPrintDarkness = params.printDarkness;
            changed = true;
        }
        if (prt.mPrintDarknessLevel != params.printDarknessLevel) {
            prt.mPrintDarknessLevel = params.printDarknessLevel;
            changed = true;
        }
        if (prt.mPrintSpeed != params.printSpeed) {
            prt.mPrintSpeed = params.printSpeed;
            changed = true;
        }
        if (prt.mPrintSpeedLevel != params.printSpeedLevel) {
            prt.mPrintSpeedLevel = params.printSpeedLevel;
            changed = true;
        }
        if (prt.mGapType != params.gapType) {
            prt.mGapType = params.gapType;
            changed = true;
        }
        if (prt.mGapLength != params.gapLength) {
            prt.mGapLength = params.gapLength;
            changed = true;
        }
        if (prt.mOpenHintVoice != params.openHintVoice) {
            prt.mOpenHintVoice = params.openHintVoice;
            changed = true;
        }
        if (prt.mPrinterHeadtemp != params.printerHeadTemp) {
            prt.mPrinterHeadtemp = params.printerHeadTemp;
            changed = true;
        }
        if (prt.mBatteryVoltage != params.batteryVoltage) {
            prt.mBatteryVoltage = params.batteryVoltage;
            changed = true;
        }
        if (prt.mAutoPowerOffMins != params.autoPowerOffMins) {
            prt.mAutoPowerOffMins = params.autoPowerOffMins;
            changed = true;
        }
        if (!StringUtils.isEqual(prt.mManuShipTime, params.manuShipTime)) {
            prt.mManuShipTime = params.manuShipTime;
            changed = true;
        }
        if (!StringUtils.isEqual(prt.mMcuId, params.mcuId)) {
            prt.mMcuId = params.mcuId;
            changed = true;
        }
        if (!StringUtils.isEqual(prt.mStackHead, params.stackHead)) {
            prt.mStackHead = params.stackHead;
            changed = true;
        }
        if (!StringUtils.isEqual(prt.mStackTail, params.stackTail)) {
            prt.mStackTail = params.stackTail;
            changed = true;
        }
        if (!StringUtils.isEqual(prt.mHeapHead, params.heapHead)) {
            prt.mHeapHead = params.heapHead;
            changed = true;
        }
        if (!StringUtils.isEqual(prt.mHeapTail, params.heapTail)) {
            prt.mHeapTail = params.heapTail;
            changed = true;
        }
        if (prt.mMaxStack != params.maxStack) {
            prt.mMaxStack = params.maxStack;
            changed = true;
        }
        if (prt.mHeapUnused != params.heapUnused) {
            prt.mHeapUnused = params.heapUnused;
            changed = true;
        }
        if (prt.mHeapMinUnused != params.heapMinUnused) {
            prt.mHeapMinUnused = params.heapMinUnused;
            changed = true;
        }
        if (!StringUtils.isEqual(prt.mBatteryVoltageCount, params.batteryVoltageCount)) {
            prt.mBatteryVoltageCount = params.batteryVoltageCount;
            changed = true;
        }
        if (prt.mWorkLines != params.workLines) {
            prt.mWorkLines = params.workLines;
            changed = true;
        }
        if (prt.mPrintLines != params.printLines) {
            prt.mPrintLines = params.printLines;
            changed = true;
        }
        if (prt.mNullLines != params.nullLines) {
            prt.mNullLines = params.nullLines;
            changed = true;
        }
        if (prt.mPrintPages != params.printPages) {
            prt.mPrintPages = params.printPages;
            changed = true;
        }
        // 只接受这些打印机状态码
        if (prt.mPrinterStatus != params.printerStatus
                && (params.printerStatus == 30
                || params.printerStatus == 31
                || params.printerStatus == 33
                || params.printerStatus == 34
                || params.printerStatus == 35
                || params.printerStatus == 36
                || params.printerStatus == 37
                || params.printerStatus == 38
                || params.printerStatus == 39
                || params.printerStatus == 40
                || params.printerStatus == 41
                || params.printerStatus == 50
                || params.printerStatus == 0)) {
            // A code outside the list above is dropped and the stored status stays as it was. For
            // example, a report of 32 neither overwrites the stored value nor sets changed.
            prt.mPrinterStatus = params.printerStatus;
            changed = true;
        }
        if (prt.mIsConnectedAdapter != params.isConnectedAdapter) {
            prt.mIsConnectedAdapter = params.isConnectedAdapter;
            changed = true;
        }
        if (prt.mChargeStatus != params.chargeStatus) {
            prt.mChargeStatus = params.chargeStatus;
            changed = true;
        }
        if (prt.mBatteryCount != params.batteryCount) {
            prt.mBatteryCount = params.batteryCount;
            changed = true;
        }
        // A null list in the report keeps whatever modes were stored before.
        if (params.supportedMotorModes != null) {
            if (prt.mSupportedMotorModes != null) {
                if (!DzArrays.isEqual(params.supportedMotorModes, prt.mSupportedMotorModes)) {
                    prt.mSupportedMotorModes = params.supportedMotorModes;
                    changed = true;
                }
            } else {
                // The first assignment is not counted as a change. A report whose only news is
                // these modes returns false and sends no parameter-change message.
                prt.mSupportedMotorModes = params.supportedMotorModes;
            }
        }

        return changed;
    }

    /**
     * Uses mConnectType, the transport the printer is actually connected through.
     * createPrinterAddress below uses the stored mDeviceAddrType instead. setCurrPrinter(prt,
     * cause) picks this variant only when prt is already the current instance.
     */
    static IDzPrinter.PrinterAddress createConnectedAddress(DzPrinterInfo prt) {
        return new IDzPrinter.PrinterAddress(prt.mDeviceName, prt.mDeviceAddress, IDzPrinter.AddressType.fromValue(prt.mConnectType));
    }

    static IDzPrinter.PrinterAddress createPrinterAddress(DzPrinterInfo prt) {
        return new IDzPrinter.PrinterAddress(prt.mDeviceName, prt.mDeviceAddress, IDzPrinter.AddressType.fromValue(prt.mDeviceAddrType));
    }

    /**
     * Stamps the connect time before applying params. params may be null, which leaves the fields
     * at their defaults.
     */
    static DzPrinterInfo createPrinterInfo(PrinterAddress address, PrintRequest params) {
        DzPrinterInfo prt = new DzPrinterInfo(address);
        prt.setConnectTimeToNow();
        if (params != null) applyParamToPrinterInfo(params, prt);
        return prt;
    }

    /**
     * Must run first: clean recreates sHandler and resets the current printer before the listener
     * is registered. context is captured so adapter-enabled events can reconnect the last printer.
     */
    public static void init(final Activity context, String sPackageName) {
        clean();
        DzPrinterInfo.init(context, sPackageName);

        PrinterConfig.getInstance().registerListener(context, new PrinterEventListener() {
            @Override
            public void onStateChange(PrinterAddress address, PrinterState state) {
                // Matched by name against the current printer. A match updates the state. A
                // non-matching address that is not Disconnected replaces the current printer with
                // one built from PrinterConfig's current params. A non-matching Disconnected
                // report is ignored.
                DzPrinterInfo prt = getCurrPrinter();
                if (prt != null && address != null && StringUtils.isSameName(address.name, prt.mDeviceName)) { // 是当前打印机
                    if (state == PrinterState.Disconnected) {
                        // Dropping the entry makes the next scan report this printer as newly
                        // discovered instead of being filtered as a repeat.
                        mPrinterMap.remove(address.name);
                    }
                    setCurrPrinterState(state);
                } else if (state != PrinterState.Disconnected) {
                    prt = createPrinterInfo(address, PrinterConfig.getInstance().getParam());
                    // This overload only updates local state and sends notifications. It never
                    // calls PrinterConfig.setAddress, so a state report does not feed back into
                    // PrinterConfig.
                    setCurrPrinter(prt, state);
                }
            }

            @Override
            public void onPrinterParamChanged(PrinterAddress address, PrintRequest oldParams, PrintRequest newParams) {
                DzPrinterInfo prt = getCurrPrinter();
                if (prt != null && address != null && StringUtils.isSameName(address.name, prt.mDeviceName)) { // 是当前打印机
                    // The class lock keeps the field-by-field copy consistent with the
                    // synchronized getters that read sCurrPrinter.
                    synchronized (DzPrinterManager.class) {
                        if (applyParamToPrinterInfo(newParams, prt)) {
                            piCurrChanged.notifyChange(WhatCurrPrinterParamChanged, prt);
                        }
                    }
                }
                piParamChanged.notifyChange(new PrinterParamChangedArgs(address, oldParams, newParams));
            }

            @Override
            public void onSetParamProgress(PrinterAddress address, GeneralProgress error) {
                piParamChanged.notifyChange(new SetParamProgressArgs(address, error));
            }

            @Override
            public void onPrinterManuInfoChanged(PrinterAddress address, Consumable manuInfo) {
                piManuInfoChanged.notifyChange(WhatPrinterManuInfoChanged, manuInfo);
            }

            @Override
            public void onSendDataProgress(ChunkSource chunk, GeneralProgress progress) {
                // Success and Success2 map to the same code. Every other value, Failed or
                // otherwise, becomes WhatSendDataFailed with that value as the payload.
                switch (progress) {
                    case Start:
                        piSendData.notifyChange(WhatSendDataStart);
                        break;
                    case Success:
                    case Success2:
                        piSendData.notifyChange(WhatSendDataSuccess);
                        break;
                    default:
                        piSendData.notifyChange(WhatSendDataFailed, progress);
                        break;
                }
            }

            @Override
            public void onPrintProgress(PrinterAddress address, PrintInfo printInfo, PrintProgress progress, Object arg) {
                // Any progress other than Failed is taken as proof the printer is connected.
                // Reusing onStateChange means a print from an unknown printer makes it the current
                // one.
                if (progress != PrintProgress.Failed)
                    onStateChange(address, PrinterState.Connected);
                switch (progress) {
                    case Connected:
                        DzPrinterManager.piPrintProgress.notifyChange(WhatPrintConnected);
                        break;
                    case StartCopy:
                        if (arg instanceof Integer) {
                            DzPrinterManager.piPrintProgress.notifyChangeWithArg(WhatPrintStartCopy, (Integer) arg);
                        }
                        break;
                    case DataEnded:
                        if (arg instanceof Integer) {
                            DzPrinterManager.piPrintProgress.notifyChangeWithArg(WhatPrintDataEnded, (Integer) arg);
                        }
                        break;
                    case Success:
                        if (arg instanceof Integer) {
                            DzPrinterManager.piPrintProgress.notifyChangeWithArg(WhatPrintSuccess, (Integer) arg);
                        }
                        break;
                    case Failed:
                        if (arg instanceof PrintFailReason) {
                            DzPrinterManager.piPrintProgress.notifyChange(WhatPrintFailed, arg);
                        }
                        break;
                }
            }

            @Override
            public void onPrinterDiscovery(PrinterAddress address, Object info) {
                // An NFC discovery result points PrinterConfig straight at that address instead of
                // going into the discovery map.
                if (info instanceof IDzPrinter.DiscoveryInfo) {
                    PrinterConfig.getInstance().setAddress(address);
                    DzPrinterManager.piOnDiscovery.notifyChange(WhatNfcPrinterDiscovery, info);
                } else if (info instanceof IDzPrinter.GeneralProgress) {
                    switch ((GeneralProgress) info) {
                        case Start:
                            // Clearing at the start of each scan makes every device be reported
                            // afresh rather than filtered against an earlier scan.
                            mPrinterMap.clear();
                            DzPrinterManager.piOnDiscovery.notifyChange(WhatDeviceDiscoveryStart);
                            break;
                        case Success:
                        case Success2:
                            DzPrinterManager.piOnDiscovery.notifyChange(WhatDeviceDiscoverySuccess);
                            break;
                        case Info:
                            // Plain addresses are wrapped so the map and listeners always get
                            // PrinterDiscoveredInfo.
                            if (address instanceof PrinterDiscoveredInfo) {
                                onPrinterDiscoveried((PrinterDiscoveredInfo) address);
                            } else {
                                onPrinterDiscoveried(new PrinterDiscoveredInfo(address));
                            }
                            break;
                        case Timeout:
                            mPrinterMap.remove(address.name);
                            if (address instanceof PrinterDiscoveredInfo) {
                                DzPrinterManager.piOnDiscovery.notifyChange(WhatDeviceDiscoveryDisappeared, address);
                            } else {
                                DzPrinterManager.piOnDiscovery.notifyChange(WhatDeviceDiscoveryDisappeared, new PrinterDiscoveredInfo(address));
                            }
                            break;
                        // Any remaining GeneralProgress value is reported as a failed scan with
                        // that value as the payload.
                        default:
                            DzPrinterManager.piOnDiscovery.notifyChange(WhatDeviceDiscoveryFailed, info);
                    }
                }
            }

            @Override
            public void onBondProgress(PrinterAddress address, GeneralProgress progress) {

            }

            @Override
            public void onProgressInfo(ProgressInfo info, Object arg) {
                switch (info) {
                    case AdapterEnabling:
                        ToastUtils.showToast(ResourceIds.DzDataController_progress_info_enabling);
                        break;
                    case AdapterEnabled:
                        ToastUtils.showToast(ResourceIds.DzDataController_progress_info_enabled);
                        // Reconnecting after the adapter comes back only happens when
                        // PrinterConfig is not already Connected.
                        if (PrinterConfig.getInstance().getState() != PrinterState.Connected)
                            connectLastPrinter(context);
                        break;
                    case AdapterDisabled:
                        ToastUtils.showToast(ResourceIds.DzDataController_progress_info_disabled);
                        break;
                    case DeviceBonding: {
                        DzPrinterManager.piOnBondState.notifyChange(WhatDeviceBonding);
                        ToastUtils.showToast(DzPrinterManager.appendPrinterAddressInfoToMessage(ResourceIds.DzDataController_progress_info_bonding, arg));
                        break;
                    }
                    case DeviceBonded: {
                        DzPrinterManager.piOnBondState.notifyChange(WhatDeviceBonded);
                        ToastUtils.showToast(DzPrinterManager.appendPrinterAddressInfoToMessage(ResourceIds.DzDataController_progress_info_bonded, arg));
                        break;
                    }
                    case DeviceUnbonded: {
                        DzPrinterManager.piOnBondState.notifyChange(WhatDeviceUnbonded);
                        ToastUtils.showToast(DzPrinterManager.appendPrinterAddressInfoToMessage(ResourceIds.DzDataController_progress_info_unbonded, arg));
                        break;
                    }
                    case DeviceLocateWrong: {
                        // The alert is built and shown on the main thread because this callback
                        // may arrive on another thread and Android views must be created on the UI
                        // thread.
                        HandlerUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                AlertView alertView = new AlertView(null, ResourceUtils.getString(ResourceIds.DzDataController_printer_wrong_area_tip_content), ResourceUtils.getString(ResourceIds.str_close), null, null, DzApplication.getTopActivity(), AlertView.Style.Alert, null);
                                alertView.show();
                            }
                        });

                        break;
                    }
                }
            }
        });

        // Coalesces saves. The first change or parameter message schedules one save 100 ms later,
        // and later messages in that window only replace lastSavePrinterInfo. For example, three
        // parameter updates within 100 ms lead to one savePrinterInfo. State-only messages never
        // trigger a save.
        piCurrChanged.addHandler(HandlerUtils.createHandler(new Handler.Callback() {
            boolean requestSavePrinterInfo = false;
            DzPrinterInfo lastSavePrinterInfo;

            @Override
            public boolean handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case WhatCurrPrinterChanged:
                    case WhatCurrPrinterParamChanged:
                        if (msg.obj instanceof DzPrinterInfo)
                            lastSavePrinterInfo = (DzPrinterInfo) msg.obj;
                        if (!requestSavePrinterInfo) {
                            requestSavePrinterInfo = true;
                            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DzPrinterInfo prt = null;
                                    // The current printer is preferred. The last message payload
                                    // is used only when the current printer was cleared before the
                                    // delayed run, so a printer dropped right after a change is
                                    // still saved.
                                    prt = getCurrPrinter();
                                    if (prt == null) {
                                        prt = lastSavePrinterInfo;
                                    }
                                    if (prt != null) {
                                        if (Log.isDebugEnabled())
                                            Log.d("", "DzPrinterManager save current printer info: %s", prt);
                                        prt.savePrinterInfo();
                                    }
                                    // Resetting the flag after saving lets the next message
                                    // schedule a new save.
                                    requestSavePrinterInfo = false;
                                    lastSavePrinterInfo = null;
                                }
                            }, 100);
                        }
                        break;
                }
                return true;
            }
        }));
    }

    /**
     * Names rejected by isValidAddress are dropped. A repeat of a known name replaces the stored
     * entry and is re-reported only if its timestamp differs by more than 1 or its RSSI moved by
     * more than bleRSSISensitivity. A missing RSSI counts as 0.
     */
    private static void onPrinterDiscoveried(PrinterDiscoveredInfo address) {
        String name = address.name;
        if (!IDzPrinter.PrinterHelper.isValidAddress(name))
            return;
        if (mPrinterMap.containsKey(name)) {
            PrinterDiscoveredInfo oldAddress = mPrinterMap.get(name);
            int oldValue = ValueHolder.toIntOr(oldAddress.rssi, 0);
            int newValue = ValueHolder.toIntOr(address.rssi, 0);
            // With the default of 15, RSSI going from -60 to -70 (a difference of 10) with an
            // equal timestamp is ignored. Going to -80 (a difference of 20) replaces the entry and
            // notifies listeners.
            if (Math.abs(oldAddress.getTimestamp() - address.getTimestamp()) > 1
                    || Math.abs(oldValue - newValue) > bleRSSISensitivity) {
                mPrinterMap.put(name, address);
                DzPrinterManager.piOnDiscovery.notifyChange(WhatDeviceDiscoveryDiscoveried, address);
            }
        } else {
            mPrinterMap.put(name, address);
            DzPrinterManager.piOnDiscovery.notifyChange(WhatDeviceDiscoveryDiscoveried, address);
        }
    }

    /**
     * Manual cause means later failed connects always show a toast.
     */
    public static void setCurrPrinter(DzPrinterInfo prt) {
        setCurrPrinter(prt, DzConnectCause.Manual);
    }

    /**
     * 报告打印机的状态已发生变化
     *
     * @param state 新状态
     */
    public static synchronized boolean setCurrPrinterState(IDzPrinter.PrinterState state) {
        // Returns false without notifying when no printer is set. The return value tells callers
        // whether anything was sent.
        if (sCurrPrinter == null) {
            return false;
        }
        // Connected2 arriving while already Connected is only reported as a successful connection.
        // Otherwise it is stored as Connected, so Connected2 never reaches sCurrPrtState through
        // this method.
        if (state == PrinterState.Connected2) {
            // 已连接时只通知连接成功，否则按 Connected 处理
            if (sCurrPrtState == PrinterState.Connected) {
                piCurrChanged.notifyChange(WhatCurrPrinterConnectedOK, sCurrPrtState.ordinal(), state.ordinal(), sCurrPrinter);
                return true;
            }
            state = PrinterState.Connected;
        }
        // A repeated state is a no-op returning false, so duplicate reports produce no toast or
        // message.
        if (state == sCurrPrtState)
            return false;
        // States fall into three descriptions: Connecting, Disconnected, and everything else as
        // connected. Toasts only appear when the description changes.
        int descId = getPrinterStateDescId(sCurrPrtState);
        int newDescId = getPrinterStateDescId(state);
        PrinterState oldState = sCurrPrtState;
        sCurrPrtState = state;
        if (descId != newDescId) {// 状态标识的字符串发生改变
            // Leaving the connected group shows the plain new state. Entering it, or any other
            // change under a non-Auto cause, shows with connected false, where Disconnected
            // becomes a "connect failed" toast. With Auto, going from Connecting to Disconnected
            // shows nothing.
            if (descId == ResourceIds.DzDataController_printer_state_connected) {
                showCurrPrinterState(true);
            } else if (newDescId == ResourceIds.DzDataController_printer_state_connected
                    || sConnectCause != DzConnectCause.Auto) {
                showCurrPrinterState(false);
            }
            // Only the exact Connected value stamps the connect time. The parameter-change message
            // then makes the save handler persist that time.
            if (state == PrinterState.Connected) {
                sCurrPrinter.setConnectTimeToNow();
                piCurrChanged.notifyChange(WhatCurrPrinterParamChanged, sCurrPrinter);
            }
        }
        // Sent for every real change, with old and new ordinals, even when the description and
        // toast stayed the same.
        piCurrChanged.notifyChange(WhatCurrPrinterStateChanged, oldState.ordinal(), state.ordinal(), sCurrPrinter);
        return true;
    }

    /**
     * Loads the last saved printer. If the activity was started with an NDEF intent in the extra,
     * that intent is handed to PrinterConfig and the saved printer is skipped. Any error while
     * reading the extra is ignored, and the saved printer is still used.
     */
    public static void connectLastPrinter(Activity context) {
        DzPrinterInfo prt = DzPrinterInfo.getLastPrinterInfo();
        if (context != null) {
            Intent intent = context.getIntent();
            try {
                Parcelable o = intent.getParcelableExtra("com.syrovia.manager.EXTRA_NDEF_INTENT");
                if (o instanceof Intent) {
                    Log.info("DzPrinterManager.init() with EXTRA_NDEF_INTENT");
                    PrinterConfig.getInstance().handleIntent((Intent) o);
                    prt = null;
                }
            } catch (Throwable e) {

            }
        }

        // 仅在蓝牙可用且非NFC连接时自动连接上次的打印机
        if (prt != null && prt.mConnectType != 248 && !IDzPrinter.PrinterHelper.isNfcOnly() && BluetoothUtils.isAdapterEnabled()) {
            // An SPP printer that is not bonded, or a name that maps to no known printer type, is
            // only shown as current and Disconnected. That overload never passes the address to
            // PrinterConfig, so no connection is attempted. Otherwise the Auto cause passes the
            // address on.
            if (prt.getAddressType() == IDzPrinter.AddressType.SPP
                    && BluetoothUtils.getBondStateByAddress(prt.mDeviceAddress) != BluetoothDevice.BOND_BONDED)
                setCurrPrinter(prt, PrinterState.Disconnected);
            else if (BluetoothUtils.getPrinterTypeByName(prt.mDeviceName) == BluetoothUtils.PrinterType.None)
                setCurrPrinter(prt, PrinterState.Disconnected);
            else
                setCurrPrinter(prt, DzConnectCause.Auto);
        }
    }

    /**
     * Clears local state and listeners before telling PrinterConfig to quit.
     */
    public static void fini() {
        clean();

        PrinterConfig.getInstance().quit();
    }

    /**
     * 清理通知监听，并清空当前打印机
     */
    static void clean() {
        // Handlers are removed before the current printer is cleared, so the
        // WhatCurrPrinterChanged sent by that reset reaches none of the old listeners.
        piCurrChanged.clear();
        piPrintProgress.clear();
        piParamChanged.clear();
        piSendData.clear();
        piOnDiscovery.clear();
        piOnBondState.clear();

        // new Handler() needs a Looper on the calling thread, so clean, and with it init and fini,
        // must run on such a thread.
        sHandler = new Handler();

        setCurrPrinter(null, PrinterState.Disconnected);
    }

    /**
     * Set only by setCurrPrinter(prt, cause) and read when setCurrPrinterState decides whether to
     * toast.
     */
    static DzConnectCause sConnectCause = DzConnectCause.Manual;
    /**
     * 当前打印机的信息
     */
    static DzPrinterInfo sCurrPrinter = null;
    /**
     * 当前打印机的状态
     */
    static PrinterState sCurrPrtState = PrinterState.Disconnected;

    /**
     * For example, Connected, Connected2 and any value other than Connecting or Disconnected all
     * map to the connected description. Callers compare these ids to group states.
     */
    static int getPrinterStateDescId(PrinterState state) {
        int descId;
        switch (state) {
            case Connecting:
                descId = ResourceIds.DzDataController_printer_state_connecting;
                break;
            case Disconnected:
                descId = ResourceIds.DzDataController_printer_state_disconnected;
                break;
            default:
                descId = ResourceIds.DzDataController_printer_state_connected;
                break;
        }
        return descId;
    }

    /**
     * connected true suppresses the "connect failed" wording, so a Disconnected state shows the
     * plain disconnected text instead. Only the failure message passes duration 1 to ToastUtils.
     * All others pass 0.
     */
    static void showCurrPrinterState(boolean connected) {
        String msg = null;
        int duration = 0;
        // With no printer there is no name to add, so only the plain disconnected text is shown.
        if (sCurrPrinter == null) {
            msg = ResourceUtils.getString(ResourceIds.DzDataController_printer_state_disconnected);
        } else if (sCurrPrtState == PrinterState.Disconnected && !connected) {
            // 连接失败
            duration = 1;
            msg = DzPrinterManager.appendPrinterAddressInfoToMessage(ResourceIds.DzDataController_message_printer_connect_failed, sCurrPrinter);
        } else {
            int msgId = getPrinterStateDescId(sCurrPrtState);
            msg = appendPrinterAddressInfoToMessage(msgId, sCurrPrinter);
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg, duration);
        }
    }

    /**
     * 设置当前打印机，并更新要连接的打印机地址
     *
     * @param prt 打印机信息，可以为null
     */
    public static void setCurrPrinter(DzPrinterInfo prt, DzConnectCause cause) {
        // Decides the new current printer under the lock and records the PrinterAddress to hand
        // on. disconnect and setAddress run after the lock is released. Clearing an existing
        // printer disconnects, and null is then passed to setAddress. A different name resets and
        // disconnects. The same name but a new instance swaps in silently.
        boolean needDisconnect = false;
        PrinterAddress address = null;
        synchronized (DzPrinterManager.class) {
            sConnectCause = cause;
            if (prt == null) {
                if (sCurrPrinter != null) {
                    // Calling the synchronized overload while holding the class lock is allowed
                    // because Java monitors are reentrant.
                    setCurrPrinter(null, PrinterState.Disconnected);
                    needDisconnect = true;
                }
            } else if (sCurrPrinter == null) {
                setCurrPrinter(prt, PrinterState.Disconnected);
                address = createPrinterAddress(prt);
            } else if (sCurrPrinter == prt) {
                // Re-selecting the current instance reuses the transport it is connected through
                // rather than its stored address type.
                address = createConnectedAddress(prt);
            } else if (!StringUtils.isSameName(sCurrPrinter.mDeviceName, prt.mDeviceName)) {
                // Resetting the fields directly means the next call sees no earlier connection and
                // shows no toast for dropping the old printer. The old link is then closed through
                // needDisconnect.
                sCurrPrinter = null;
                sCurrPrtState = PrinterState.Disconnected;
                setCurrPrinter(prt, PrinterState.Disconnected);
                address = createPrinterAddress(prt);
                needDisconnect = true;
            } else {
                // Same name with a new object: the new info replaces the old without touching the
                // connection. The parameter message lets the save handler persist it.
                sCurrPrinter = prt;
                piCurrChanged.notifyChange(WhatCurrPrinterParamChanged, sCurrPrinter);
                address = createPrinterAddress(prt);
            }
        }
        if (needDisconnect)
            PrinterConfig.getInstance().disconnect();
        PrinterConfig.getInstance().setAddress(address);
    }

    /**
     * 设置当前打印机及其连接状态
     *
     * @param prt   连接打印机信息和参数。此参数为null时清空当前打印机。
     * @param state 此次要设置的状态
     */
    static synchronized boolean setCurrPrinter(DzPrinterInfo prt, PrinterState state) {
        // Clearing the printer always forces Disconnected, whatever state was passed.
        if (prt == null) {
            state = PrinterState.Disconnected;
        }

        // The same instance goes through the state-only logic, including the Connected2 handling
        // and the duplicate check.
        if (prt == sCurrPrinter) {
            return setCurrPrinterState(state);
        }

        // Installing a printer as Disconnected toasts only if something was connected or
        // connecting before. The toast uses the old printer's name, because sCurrPrinter is
        // replaced after it.
        if (state == PrinterState.Disconnected) {
            if (sCurrPrtState != PrinterState.Disconnected) {
                sCurrPrtState = state;
                showCurrPrinterState(false);
            }
            sCurrPrinter = prt;
        } else {
            // Any state in the connected group stamps the connect time before the new printer
            // becomes current.
            if (getPrinterStateDescId(state) == ResourceIds.DzDataController_printer_state_connected) {
                prt.setConnectTimeToNow();
            }
            sCurrPrinter = prt;
            sCurrPrtState = state;
            showCurrPrinterState(false);
        }
        // Sent on every change of printer object, including clearing to null, and saved by the
        // init handler when the payload is a printer.
        piCurrChanged.notifyChange(WhatCurrPrinterChanged, sCurrPrinter);
        return true;
    }

}
