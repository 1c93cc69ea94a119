/*
 * Runs a printer selection page shown as a list. onPostCreate subscribes three handlers to
 * DzPrinterManager notification channels, and onPrevDestroy unsubscribes them. Discovery events
 * fill discoveredPrinters, keyed by normalized device name, and every change calls
 * refreshPrinterList. That method rebuilds printerMap and the adapter rows, with the connected
 * printer first and the found printers grouped by signal level. A chain of permission and service
 * checks sets the label and action of the bottom tip bar's button, and only the "HasPermission"
 * result lets a scan start. An integer state pair (scanState, nextScanState) and two countdown
 * timers coordinate automatic scans, user scans and selection through onOk. A separate dialog
 * sends a typed model and serial string to a cloud endpoint.
 */
package com.syrovia.viewcontroller.view;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.cloud.print.DzPrinterInfo;
import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.common.DataController;
import com.syrovia.common.CountdownTimer;
import com.syrovia.common.DzArrays;
import com.syrovia.common.DzConfig;
import com.syrovia.common.ByteUtils;
import com.syrovia.common.CacheUsedFlag;
import com.syrovia.common.DisplayUtils;
import com.syrovia.common.FileUtils;
import com.syrovia.common.LocationUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.printer.PrinterModels;
import com.syrovia.view.CmActivity;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ListViewPage;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.menu.ItemBase;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsAdapter;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.MessageItem;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;
import app.attr.StringResources;
import app.permission.BluetoothPermissionHelper;
import app.permission.PermissionHelper;
import app.ui.callback.ItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.net.RequestUtil;
import app.printer.ui.ConnectedPrinterItem;
import app.printer.ui.CommonPrinterItem;

/**
 * 打印机设置界面
 */
public class PrinterActivity extends ListViewPage implements AdapterView.OnItemClickListener {
    /**
     * Bottom bar inflated in onPostCreate and added above the list with a bottom margin.
     * onPermissionStatus shows it only when it has a non-empty message for the current status, and
     * hides it otherwise.
     */
    private LinearLayout tipLayout;
    /**
     * Clickable text that opens the genuine check dialog. refreshPrinterList hides it at the start
     * of every rebuild. It reappears only in an empty-list branch where CacheUsedFlag.checkAndMark
     * returns true for its key.
     */
    private TextView tipView;
    private TextView operationView;
    /**
     * Last status string reported by the permission chain. onPermissionStatus sets it, and the
     * operation button's click handler switches on it. A Java string switch needs a non-null
     * value, so checkPermissions must have reported once before the button is used.
     */
    private String operationState;
    /**
     * Input dialog built by showGenuineDialog. checkGenuinePrinter calls isShowing on it directly,
     * which is sound because that method is reached only from this dialog's confirm button.
     */
    private AlertView genuineAlert;
    private ImageView switcherImage;

    /**
     * Static, so launch can set it before the instance exists. Every page instance shares it, and
     * the most recent launch call wins. The connected-printer row's showMoreInformation passes its
     * printer to this listener.
     */
    private static PrinterSelectListener selectListener;
    /**
     * Passed to each ConnectedPrinterItem built in refreshPrinterList. launch sets it on every
     * call.
     */
    private static boolean autoConnectEnabled;

    /**
     * The three current-printer messages all go through onPrinterStateChanged straight away, but the
     * list refresh is coalesced. isRefresh allows only one pending refresh. That refresh runs 100
     * ms later and reads the manager's state at that moment rather than the message arguments.
     */
    private final Handler currPrinterHandler = HandlerUtils.createHandler(new Handler.Callback() {
        // Kept in the callback object, so each page instance has its own flag. It is cleared only
        // inside the delayed runnable. A burst of state messages within 100 ms therefore schedules
        // one rebuild.
        boolean isRefresh = false;

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DzPrinterManager.WhatCurrPrinterChanged:
                case DzPrinterManager.WhatCurrPrinterStateChanged:
                case DzPrinterManager.WhatCurrPrinterParamChanged:
                    // arg1 carries the previous state and arg2 the new one, matching
                    // onPrinterStateChanged's parameter order. This call runs for every message,
                    // with no coalescing.
                    onPrinterStateChanged(IDzPrinter.PrinterState.fromValue(msg.arg1), IDzPrinter.PrinterState.fromValue(msg.arg2));
                    if (!isRefresh) {
                        isRefresh = true;
                        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (DzPrinterManager.getCurrPrinter() == null) {
                                    onPrinterDisconnected();
                                } else {
                                    // Connecting and Disconnected are grouped the same way
                                    // refreshPrinterList treats them when it decides whether
                                    // currentPrinter is null. Both branches end up rebuilding the
                                    // list.
                                    switch (DzPrinterManager.getCurrPrinterState()) {
                                        case Connecting:
                                        case Disconnected:
                                            onPrinterDisconnected();
                                            break;
                                        default:
                                            onPrinterStateRefresh();
                                            break;
                                    }
                                }
                                isRefresh = false;
                            }
                        }, 100);
                    }
                    break;
            }
            // Returning false from a Handler.Callback lets the Handler's own handleMessage run
            // too. The other two handlers return true and consume their messages.
            return false;
        }
    });

    /**
     * Turns discovery notifications into list changes and scan state changes. Found and lost
     * devices update discoveredPrinters. Start, success and failure events move scanState.
     */
    private final Handler discoveryHandler = HandlerUtils.createHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DzPrinterManager.WhatDeviceDiscoveryDiscoveried:
                    addDiscoveredPrinter((PrinterModels.PrinterDiscoveredInfo) msg.obj);
                    break;
                case DzPrinterManager.WhatDeviceDiscoverySuccess:
                    // A finished search goes through stopScanning with isUserCancel false, so
                    // scanState ends as STATE_SCAN_COMPLETE. That then re-runs the permission
                    // check to refresh the button label.
                    stopDiscovery(false);
                    break;
                case DzPrinterManager.WhatDeviceDiscoveryStart: {
                    // STATE_STOPPING counts as active in isScanActive. A tap on the operation
                    // button after this event therefore takes the stop branch, which matches the
                    // label set here.
                    setScanState(STATE_STOPPING);
                    if (operationView != null) {
                        operationView.setText(ResourceUtils.getString(StringResources.wdvc_printer_stop_discovery));
                    }
                    break;
                }
                case DzPrinterManager.WhatDeviceDiscoveryFailed:
                    // Only GeneralProgress payloads are handled. Timeout and Failed end the scan
                    // as complete. Cancelled passes isUserCancel true, so scanState takes
                    // nextScanState: idle within the first second of an automatic scan, complete
                    // afterwards. Any other progress value is ignored.
                    if (msg.obj instanceof IDzPrinter.GeneralProgress) {
                        switch ((IDzPrinter.GeneralProgress) msg.obj) {
                            default:
                                break;
                            case Timeout:
                            case Failed:
                                stopDiscovery(false);
                                break;
                            case Cancelled:
                                stopScanning(false, true);
                                break;
                        }
                    }
                    break;
                case DzPrinterManager.WhatDeviceDiscoveryDisappeared:
                    removeDiscoveredPrinter((PrinterModels.PrinterDiscoveredInfo) msg.obj);
                    break;
            }
            return true;
        }
    });

    /**
     * A bonded device starts the 10-second stopDiscoveryTimer, the same timer onOk uses for
     * already bonded printers. An unbonded device cancels that timer and asks DataController to
     * refresh at once.
     */
    private final Handler bondStateHandler = HandlerUtils.createHandler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DzPrinterManager.WhatDeviceBonded:
                    scheduleScanDone();
                    break;
                case DzPrinterManager.WhatDeviceUnbonded:
                    cancelStopTimer();
                    refreshStatus();
                    break;
            }
            return true;
        }
    });

    /** 构造函数 */
    private PrinterActivity(DzActivity.ActivityCallback callback) {
        super(callback);
    }

    /**
     * 打印机切换监听接口
     */
    public interface PrinterSelectListener {
        void onPrinterSelected(final DzPrinterInfo printerInfo);
    }

    /**
     * Stores the static options, then hands a new page instance to DzListViewActivity.launch. The
     * options must be set before launch because refreshPrinterList reads autoConnectEnabled and
     * the connected row reads selectListener.
     */
    public static void launch(Context context, boolean autoConnect, final PrinterSelectListener listener, DzActivity.ActivityCallback callback) {
        autoConnectEnabled = autoConnect;
        selectListener = listener;
        DzListViewActivity.launch(context, new PrinterActivity(callback));
    }

    // 当前已连接的打印机
    private DzPrinterInfo currentPrinter = null;

    // 所有在列表中显示的打印机
    static class PrinterEntry {
        final DzPrinterInfo printerInfo;
        final PrinterType printerType;

        PrinterEntry(DzPrinterInfo printerInfo, PrinterType printerType) {
            this.printerInfo = printerInfo;
            this.printerType = printerType;
        }
    }

    private ItemsAdapter printerMenu;
    /**
     * Keyed by StringUtils.normalize of the device name. refreshPrinterList clears and refills it,
     * and updateBluetoothFlags reads it. The current printer's key is removed from
     * discoveredPrinters before the found printers are added, so the Connected entry is not
     * replaced by a Searched one.
     */
    private final Map<String, PrinterEntry> printerMap = new HashMap<String, PrinterEntry>();

    //////////////////////////////////////////////////////////////////////////////////
    // 搜索打印机部分代码
    //////////////////////////////////////////////////////////////////////////////////

    /** 打印机类型 */
    enum PrinterType {
        Connected, // 当前连接的打印机
        History, // 历史连接过的打印机
        Bonded, // 已配对的蓝牙打印机
        Searched, // 扫描到的打印机
    }

    /** 带信号强度的打印机列表项 */
    protected class PrinterListItem extends app.printer.ui.PrinterListItem {

        PrinterListItem(DzPrinterInfo printerInfo) {
            this(printerInfo, false);
        }

        PrinterListItem(DzPrinterInfo printerInfo, boolean keepOpinion) {
            super(printerInfo, keepOpinion);
        }

        @Override
        protected Integer getRssi() {
            return PrinterActivity.this.getSignal(printerInfo.mDeviceName);
        }
    }

    /**
     * 0 means no discovery, 1 an automatic one and 2 one the user started. Other code compares it
     * only with 0, to decide whether onOk and onPrevDestroy must stop a running search.
     */
    private int discoveryMode = 0;
    /**
     * Keyed by normalized name only. Two devices whose names normalize to the same key share one
     * entry, and the later sighting replaces the earlier unless the BLE merge rule in
     * addDiscoveredPrinter applies.
     */
    private final Map<String, PrinterModels.PrinterDiscoveredInfo> discoveredPrinters = new HashMap<String, PrinterModels.PrinterDiscoveredInfo>();

    /**
     * Stopping through this path never counts as a user cancel, so an active scan always ends as
     * STATE_SCAN_COMPLETE.
     */
    private void stopDiscovery(boolean toReStart) {
        stopScanning(toReStart, false);
    }

    /**
     * The guard covers only the two running states, not STATE_STOPPING. The delayed task posted by
     * scheduleStopDiscovery depends on this, because it calls in while scanState is
     * STATE_STOPPING.
     */
    private void startDiscovery(boolean isUserCall) {
        if (isDiscovering()) return;
        discoveryMode = isUserCall ? 2 : 1;
        scanState = isUserCall ? STATE_SCAN_RUNNING : STATE_AUTO_SCAN_RUNNING;
        if (isUserCall) {
            ToastUtils.showToast(StringResources.DzDataController_toast_discovery_started);
        }
        // Clearing before the new search means the list shows only devices seen in this run. The
        // refresh right after draws the empty-state message until the first device arrives.
        discoveredPrinters.clear();
        refreshPrinterList();
        // 收索所有类型蓝牙打印机。
        PrinterConfig.getInstance().startSearch(IDzPrinter.AddressType.DUAL);
        // For automatic scans, scanDoneTimer flips nextScanState to complete after 1 s. For
        // example, an automatic scan cancelled at 0.5 s returns scanState to STATE_SCAN_INITIAL,
        // so the next permission check can start a new one. A cancel at 2 s lands in
        // STATE_SCAN_COMPLETE and no automatic restart follows. User scans leave nextScanState as
        // it was.
        if (!isUserCall) {
            nextScanState = STATE_SCAN_INITIAL;
            scanDoneTimer.postDelayed(1000L);
        }
    }

    /**
     * Does nothing unless a scan is running or pending (STATE_STOPPING). It first drops any posted
     * start task so a stop cannot be undone by a start that fires later.
     */
    private void stopScanning(boolean toReStart, boolean isUserCancel) {
        if (!isScanActive()) return;
        if (pendingScanTask != null && listView != null) {
            listView.removeCallbacks(pendingScanTask);
        }
        pendingScanTask = null;
        // Only callers that pass toReStart cancel the underlying search here. The handler paths
        // reach this method after the manager has already reported the search as finished or
        // cancelled.
        if (toReStart) {
            PrinterConfig.getInstance().cancelSearch(131072);
        }
        discoveryMode = 0;
        if (isUserCancel) {
            scanState = nextScanState;
        } else {
            scanState = STATE_SCAN_COMPLETE;
        }
        // Reaching STATE_SCAN_COMPLETE closes the automatic-scan window early. nextScanState is
        // set so a later user cancel also lands in complete and not in idle.
        if (scanState == STATE_SCAN_COMPLETE) {
            scanDoneTimer.cancel();
            nextScanState = STATE_SCAN_COMPLETE;
        }
        // The re-check refreshes the tip bar. On "HasPermission" it calls scheduleStopDiscovery,
        // which acts only from STATE_SCAN_INITIAL. So a scan that ended as complete is not
        // restarted, but one returned to idle starts again after 50 ms.
        checkPermissions();
    }

    /**
     * Maps a status string from the permission chain to the operation button's label and remembers
     * it in operationState for the click handler. Unknown strings produce no message and hide the
     * bar.
     */
    private void onPermissionStatus(String status) {
        operationState = status;
        // Any status other than "HasPermission" cancels a running discovery, so a scan never
        // continues once a permission or service is missing.
        if (!StringUtils.equals(status, "HasPermission")) {
            if (isDiscovering()) {
                PrinterConfig.getInstance().cancelSearch(131072);
            }

        }

        String message = "";
        switch (status) {
            case "Function_Bluetooth":
                message = ResourceUtils.getString(StringResources.DzCommon_privacy_btn_open_bluetooth_function);
                break;
            case "Function_Location":
                message = ResourceUtils.getString(StringResources.DzCommon_privacy_btn_open_location_function);
                break;
            case "Permission_Bluetooth":
                message = ResourceUtils.getString(StringResources.DzCommon_privacy_btn_open_bluetooth_permission);
                break;
            case "Permission_Bluetooth_Scan":
                message = ResourceUtils.getString(StringResources.DzCommon_privacy_btn_open_bluetooth_scan_permission);
                break;
            case "Permission_Location":
                message = ResourceUtils.getString(StringResources.DzCommon_privacy_btn_open_location_permission);
                break;
            case "HasPermission":
                // From idle, this moves scanState to STATE_STOPPING before the check below. A
                // freshly granted state therefore shows the stop label and starts an automatic
                // scan 50 ms later. From complete, the call does nothing and the search-again
                // label is shown.
                scheduleStopDiscovery(50L);
                if (isScanActive()) {
                    message = ResourceUtils.getString(StringResources.wdvc_printer_stop_discovery);
                } else {
                    message = DzConfig.getString(StringResources.DzCommon_printer_btn_search_again);
                }
                break;
        }
        if (!StringUtils.isEmpty(message)) {
            tipLayout.setVisibility(View.VISIBLE);
            operationView.setText(message);
            refreshPrinterList();
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // 蓝牙和位置服务权限处理
    ////////////////////////////////////////////////////////////////////////////

    /** 权限检测回调 */
    public interface StatusListener {
        /** 权限状态发生变更 */
        void onStatus(String newStatus, String oldStatus);
    }

    /**
     * Created in onPostCreate just before the first checkPermissions call. Every later
     * checkPermissions call, including the ones from stopScanning and the settings result
     * callbacks, uses this instance.
     */
    private PermissionChecker2 permissionChecker;

    private void checkPermissions() {
        permissionChecker.checkAll(new StatusListener() {
            public void onStatus(String newStatus, String oldStatus) {
                onPermissionStatus(newStatus);
            }
        });
    }

    /**
     * Wraps the nested BluetoothPermissionHelper callbacks into the string statuses that
     * onPermissionStatus understands. It reads the outer page's activity for requests that need
     * one.
     */
    public class PermissionChecker2 {
        /**
         * 检测所有权限。
         *
         * @param listener 检测结果回调函数。
         */
        void checkAll(final StatusListener listener) {
            // Success maps to the fixed status "HasPermission". A failure forwards the failing
            // step's status and its error text.
            checkPermissionsFlow(new PermissionListener() {
                @Override
                public void onSuccess() {
                    if (listener != null) {
                        listener.onStatus("HasPermission", null);
                    }
                }

                @Override
                public void onFailure(String checkType, String checkMsg) {
                    if (listener != null) {
                        listener.onStatus(checkType, checkMsg);
                    }
                }
            });
        }

        /**
         * Each step starts only in the previous step's success callback, so the first failure ends
         * the chain and reports its status. On API 31 and above the order is scan permission,
         * Bluetooth permission, adapter enabled, location service. Below that it is adapter
         * enabled, Bluetooth permission, location service, location permission. Only the older
         * branch requests the location permission.
         */
        void checkPermissionsFlow(final PermissionListener listener) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                BluetoothPermissionHelper.requestBluetoothScan(activity, new BluetoothPermissionHelper.BluetoothCallback() {
                    @Override
                    public void onSuccess() {
                        BluetoothPermissionHelper.requestBluetooth(activity, new BluetoothPermissionHelper.BluetoothCallback() {
                            @Override
                            public void onSuccess() {
                                BluetoothPermissionHelper.checkBluetoothEnabled(new BluetoothPermissionHelper.BluetoothCallback() {
                                    @Override
                                    public void onSuccess() {
                                        BluetoothPermissionHelper.checkLocationEnabled(activity, new BluetoothPermissionHelper.BluetoothCallback() {
                                            @Override
                                            public void onSuccess() {
                                                listener.onSuccess();
                                            }

                                            @Override
                                            public void onError(String error) {
                                                if (listener != null) {
                                                    listener.onFailure("Function_Location", error);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(String error) {
                                        if (listener != null) {
                                            listener.onFailure("Function_Bluetooth", error);
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onError(String error) {
                                if (listener != null) {
                                    listener.onFailure("Permission_Bluetooth", error);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        if (listener != null) {
                            listener.onFailure("Permission_Bluetooth_Scan", error);
                        }
                    }
                });
            } else {
                BluetoothPermissionHelper.checkBluetoothEnabled(new BluetoothPermissionHelper.BluetoothCallback() {
                    @Override
                    public void onSuccess() {
                        BluetoothPermissionHelper.requestBluetooth(activity, new BluetoothPermissionHelper.BluetoothCallback() {
                            @Override
                            public void onSuccess() {
                                BluetoothPermissionHelper.checkLocationEnabled(activity, new BluetoothPermissionHelper.BluetoothCallback() {
                                    @Override
                                    public void onSuccess() {
                                        BluetoothPermissionHelper.requestLocation(activity, new BluetoothPermissionHelper.BluetoothCallback() {
                                            @Override
                                            public void onSuccess() {
                                                if (listener != null) {
                                                    listener.onSuccess();
                                                }
                                            }

                                            @Override
                                            public void onError(String error) {
                                                if (listener != null) {
                                                    listener.onFailure("Permission_Location", error);
                                                }
                                            }
                                        });

                                    }

                                    @Override
                                    public void onError(String error) {
                                        if (listener != null) {
                                            listener.onFailure("Function_Location", error);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(String error) {
                                if (listener != null) {
                                    listener.onFailure("Permission_Bluetooth", error);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        if (listener != null) {
                            listener.onFailure("Function_Bluetooth", error);
                        }
                    }
                });
            }

        }
    }

    /**
     * One of the two outcomes of the coalesced refresh. Both rebuild the list the same way, and
     * currentPrinter comes out null here because of the manager state check in refreshPrinterList.
     */
    private void onPrinterDisconnected() {
        refreshPrinterList();
    }

    private void onPrinterStateRefresh() {
        refreshPrinterList();
    }

    /**
     * Returns early if either state is null. Both Connected variants and Disconnected cancel the
     * pending stop timer and ask DataController to refresh.
     */
    private void onPrinterStateChanged(IDzPrinter.PrinterState oldState, IDzPrinter.PrinterState newState) {
        if (oldState == null || newState == null) return;
        if (newState == IDzPrinter.PrinterState.Connected || newState == IDzPrinter.PrinterState.Connected2) {
            cancelStopTimer();
            refreshStatus();
            // A move from Connecting to either Connected state means a connection just finished,
            // so the selection page closes. Other routes into Connected keep it open.
            if (oldState == IDzPrinter.PrinterState.Connecting) {
                activity.finish();
            }
        } else if (newState == IDzPrinter.PrinterState.Disconnected) {
            cancelStopTimer();
            refreshStatus();
        }

        // This second switch restarts an automatic scan 100 ms later after Disconnected→Connected,
        // or when Connecting ends in Disconnected or Connected. Connected2 does not trigger it,
        // and scheduleStopDiscovery ignores the call unless the scan state is idle.
        switch (oldState) {
            case Disconnected:
                if (newState == IDzPrinter.PrinterState.Connected) {
                    scheduleStopDiscovery(100L);
                }
                break;
            case Connecting:
                switch (newState) {
                    case Disconnected:
                    case Connected:
                        scheduleStopDiscovery(100L);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes two static display flags shared through PrinterListItem and returns true if
     * either one changed. Each of the four listed address types sets its own bit, so multiTypeMode
     * is on when the list holds at least two of those types. For example, one entry of type 16 and
     * one of type 20 give 0x03, which is two bits, so the flag is true. Other address types set no
     * bit.
     */
    private boolean updateBluetoothFlags() {
        boolean retV = false;
        byte bitFlag = 0x00;
        for (final PrinterEntry pe : printerMap.values()) {
            switch (pe.printerInfo.mDeviceAddrType) {
                case 16:
                    bitFlag |= 0x01;
                    break;
                case 20:
                    bitFlag |= 0x02;
                    break;
                case 31:
                    bitFlag |= 0x04;
                    break;
                case 240:
                    bitFlag |= 0x40;
                    break;
            }
        }
        // Both flags are static fields of the shared PrinterListItem base class, so they affect
        // every printer row at once.
        boolean oldValue = app.printer.ui.PrinterListItem.showAddressType;

        app.printer.ui.PrinterListItem.showAddressType = ByteUtils.bitCount(bitFlag) >= 2;

        retV = oldValue != app.printer.ui.PrinterListItem.showAddressType;

        oldValue = app.printer.ui.PrinterListItem.showRssi;

        // Reset first, then set if any listed printer's signal gives a levelOf of at least 0.
        // Printers absent from discoveredPrinters pass a null signal.
        app.printer.ui.PrinterListItem.showRssi = false;
        for (final PrinterEntry pe : printerMap.values()) {
            if (PrinterModels.PrinterDiscoveredInfo.levelOf(getSignal(pe.printerInfo.mDeviceName)) >= 0) {
                app.printer.ui.PrinterListItem.showRssi = true;
                break;
            }
        }
        retV = retV || (oldValue != app.printer.ui.PrinterListItem.showRssi);
        return retV;
    }

    /**
     * Rebuilds the whole list from the manager state and discoveredPrinters. The order is: hide
     * the tip, resolve currentPrinter, clear printerMap, collect found printers, append the
     * connected group, then either the found rows or the single empty-state message from the first
     * failing check.
     */
    private void refreshPrinterList() {
        if (tipView != null)
            tipView.setVisibility(View.GONE);
        switch (DzPrinterManager.getCurrPrinterState()) {
            case Connecting:
            case Disconnected:
                currentPrinter = null;
                break;
            default:
                currentPrinter = DzPrinterManager.getCurrPrinter();
                break;
        }
        printerMap.clear();

        ItemsBuilder builder = new ItemsBuilder();

        List<ItemBase> discoverPrinterList = new LinkedList<ItemBase>();

        if (currentPrinter != null) {
            // Uses the same normalization as discoveredPrinters so the removal below matches. The
            // connected printer's discovery record, and its signal, are dropped until it is seen
            // again.
            String deviceKey = StringUtils.normalize(currentPrinter.mDeviceName);
            new PrinterListItem(currentPrinter);
            printerMap.put(deviceKey, new PrinterEntry(currentPrinter, PrinterType.Connected));
            discoveredPrinters.remove(deviceKey);
        }

        // Copied into a new list so sorting never reorders the map's values.
        List<PrinterModels.PrinterDiscoveredInfo> discoveredPrinterList = new ArrayList<PrinterModels.PrinterDiscoveredInfo>(discoveredPrinters.values());

        discoveredPrinterList = sortPrinters(discoveredPrinterList);
        for (final PrinterModels.PrinterDiscoveredInfo pi : discoveredPrinterList) {
            DzPrinterInfo printerInfo = new DzPrinterInfo(pi);
            // The history lookup is by address, not name. A found printer that was connected
            // before shows its saved connect time, and an unknown one keeps whatever its
            // DzPrinterInfo constructor set.
            String connectTime = getConnectTime(pi.address);
            if (!StringUtils.isEmpty(connectTime)) {
                printerInfo.mConnectTime = connectTime;
            }
            String deviceKey = StringUtils.normalize(pi.name);
            new PrinterListItem(printerInfo);
            // Anonymous subclass so the row reads the live signal from this page. onItemClick
            // recognizes rows by this type, so only found printers can be tapped to connect.
            discoverPrinterList.add(new CommonPrinterItem(printerInfo) {
                @Override
                public Integer getRssi(DzPrinterInfo printerInfo) {
                    return PrinterActivity.this.getSignal(printerInfo.mDeviceName);
                }
            });
            printerMap.put(deviceKey, new PrinterEntry(printerInfo, PrinterType.Searched));
        }
        // The found rows are collected before this block but appended after it, so the connected
        // group always sits above them. addFooter and endGroup bound that group.
        if (currentPrinter != null) {
            builder.addFooter();
            builder.appendItem(new ConnectedPrinterItem(currentPrinter, autoConnectEnabled) {
                @Override
                public void disconnect() {
                    // Stops the current printer through PrinterConfig and rebuilds at once. The
                    // state messages that follow trigger another coalesced rebuild.
                    PrinterConfig.getInstance().stop();
                    refreshPrinterList();
                }

                @Override
                public void showMoreInformation(DzPrinterInfo printerInfo) {
                    if (selectListener != null) {
                        selectListener.onPrinterSelected(printerInfo);
                    }
                }
            }, ItemMode.Customize);

            builder.endGroup();
        }
        // With no found printers, one message row explains why. On API 31 and above the checks
        // run: nearby-device permissions, Bluetooth permission, adapter. Below that: adapter,
        // Bluetooth permissions, location service, location permissions. The "no printer" row
        // appears only when all checks pass and nothing is connected.
        if (!DzArrays.isEmpty(discoverPrinterList)) {
            for (ItemBase item : discoverPrinterList) {
                builder.appendItem(item, ItemMode.Customize);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                if (!PermissionHelper.hasPermissions(activity, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT})) {
                    builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_privacy_not_nearby_device_permission_for_use_priter), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));
                } else if (!PermissionHelper.hasPermissions(activity, new String[]{Manifest.permission.BLUETOOTH})) {
                    builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_privacy_not_bluetooth_permission_for_use_priter), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));
                } else if (!BluetoothUtils.isAdapterEnabled()) {
                    // The genuine-check tip is shown only when checkAndMark returns true for this
                    // resource key and the view exists. The adapter-off branch below API 31 never
                    // shows it.
                    if (CacheUsedFlag.checkAndMark(ResourceUtils.getString(StringResources.DzPrinterView_fang_wei_ren_zheng)) && tipView != null) {
                        tipView.setVisibility(View.VISIBLE);
                    }
                    builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_privacy_not_enable_bluetooth_for_use_printer), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));
                } else if (currentPrinter == null) {
                    if (CacheUsedFlag.checkAndMark(ResourceUtils.getString(StringResources.DzPrinterView_fang_wei_ren_zheng)) && tipView != null) {
                        tipView.setVisibility(View.VISIBLE);
                    }
                    builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_printer_empty_no_printer), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));
                }
            } else {
                if (!BluetoothUtils.isAdapterEnabled()) {
                    builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_privacy_not_enable_bluetooth_for_use_printer), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));

                } else if (!PermissionHelper.hasPermissions(activity, new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN})) {
                    builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_privacy_not_bluetooth_permission_for_use_priter), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));
                } else if (!LocationUtils.isEnabled(activity)) {
                    builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_privacy_not_enable_location_for_search_printer), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));

                } else if (!PermissionHelper.hasPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
                    builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_privacy_not_location_permission_for_search_printer), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));
                } else if (currentPrinter == null) {
                    if (CacheUsedFlag.checkAndMark(ResourceUtils.getString(StringResources.DzPrinterView_fang_wei_ren_zheng)) && tipView != null) {
                        tipView.setVisibility(View.VISIBLE);
                    }
                    builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_printer_empty_no_printer), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));
                }
            }
        }

        // The adapter gets the new builder before relayout. The display flags are recomputed from
        // the fresh printerMap afterwards.
        printerMenu.setItemsBuilder(builder);
        listView.relayout();
        updateBluetoothFlags();
    }

    /**
     * Groups printers by getLevel and outputs levels 3, 2 and 1 in that order, each sorted by name
     * then address. Other levels are left out. For example, with B at level 3, A at level 1 and C
     * at level 0 the result is [B, A], and C is not listed even though it stays in
     * discoveredPrinters.
     */
    private List<PrinterModels.PrinterDiscoveredInfo> sortPrinters(List<PrinterModels.PrinterDiscoveredInfo> printers) {
        List<PrinterModels.PrinterDiscoveredInfo> retV = new LinkedList<PrinterModels.PrinterDiscoveredInfo>();
        if (DzArrays.isEmpty(printers)) return retV;
        Map<Integer, List<PrinterModels.PrinterDiscoveredInfo>> map = new HashMap<Integer, List<PrinterModels.PrinterDiscoveredInfo>>();
        for (final PrinterModels.PrinterDiscoveredInfo pi : printers) {
            Integer key = pi.getLevel();
            List<PrinterModels.PrinterDiscoveredInfo> value;
            if (map.containsKey(key)) {
                value = map.get(key);
                if (DzArrays.isEmpty(value)) {
                    value = new ArrayList<PrinterModels.PrinterDiscoveredInfo>();
                }
                value.add(pi);
            } else {
                value = new ArrayList<PrinterModels.PrinterDiscoveredInfo>();
                value.add(pi);
                map.put(key, value);
            }
        }
        // 按分组 3、2、1 的顺序排列，组内按名称和地址排序
        List<PrinterModels.PrinterDiscoveredInfo> values;
        // Sorting happens in place on the grouped lists, which were built locally, so no shared
        // data is reordered.
        if (map.containsKey(3)) {
            values = map.get(3);
            if (values != null) {
                Collections.sort(values, printerComparator);
                retV.addAll(values);
            }
        }
        if (map.containsKey(2)) {
            values = map.get(2);
            if (values != null) {
                Collections.sort(values, printerComparator);
                retV.addAll(values);
            }
        }
        if (map.containsKey(1)) {
            values = map.get(1);
            if (values != null) {
                Collections.sort(values, printerComparator);
                retV.addAll(values);
            }
        }
        return retV;
    }

    /**
     * Name first, then address as a tie-break. Two printers equal on both compare as 0, and
     * Collections.sort, being stable, keeps them in the HashMap's iteration order.
     */
    private static int comparePrinters(PrinterModels.PrinterDiscoveredInfo p1, PrinterModels.PrinterDiscoveredInfo p2) {
        int result = StringUtils.compare(p1.name, p2.name);
        return result == 0 ? StringUtils.compare(p1.address, p2.address) : result;
    }

    private final Comparator<PrinterModels.PrinterDiscoveredInfo> printerComparator = (p1, p2) -> comparePrinters(p1, p2);

    /**
     * Scans every saved printer info in order and returns the first connect time whose address
     * matches exactly. It returns null for an empty address, a null list or no match, and the
     * caller then keeps the default time.
     */
    private String getConnectTime(String address) {

        if (StringUtils.isEmpty(address)) return null;

        List<DzPrinterInfo> printerInfos = DzPrinterInfo.getAllPrinterInfos();

        if (printerInfos != null) {

            for (DzPrinterInfo p : printerInfos) {

                if (p != null && StringUtils.equals(address, p.mDeviceAddress)) {

                    return p.mConnectTime;

                }

            }

        }

        return null;

    }

    /**
     * Looks up the signal by normalized name. It returns null for any name not currently in
     * discoveredPrinters, including the connected printer, whose record refreshPrinterList
     * removes.
     */
    private Integer getSignal(String deviceName) {
        PrinterModels.PrinterDiscoveredInfo printer = discoveredPrinters.get(StringUtils.normalize(deviceName));
        return printer == null ? null : printer.rssi;
    }

    /**
     * Iterates over a copy of the map so removing from the live map cannot disturb the loop. A
     * refresh happens only when the normalized name was present, so a lost device that was never
     * listed costs nothing.
     */
    private void removeDiscoveredPrinter(PrinterModels.PrinterDiscoveredInfo printer) {
        if (printer == null) return;
        if (discoveredPrinters.containsKey(StringUtils.normalize(printer.name))) {
            Map<String, PrinterModels.PrinterDiscoveredInfo> temp = new HashMap<String, PrinterModels.PrinterDiscoveredInfo>(discoveredPrinters);
            Set<Map.Entry<String, PrinterModels.PrinterDiscoveredInfo>> set = temp.entrySet();
            for (Map.Entry<String, PrinterModels.PrinterDiscoveredInfo> entry : set) {
                String key = entry.getKey();
                if (StringUtils.equals(key, StringUtils.normalize(printer.name))) {
                    printerMap.remove(key);
                    discoveredPrinters.remove(key);
                    break;
                }
            }
            refreshPrinterList();
        }
    }

    /**
     * Wi-Fi sightings are stored as they arrive. Every other sighting is re-tagged SPP, BLE or
     * DUAL from its name, and a name whose printer type matches none of those cases is dropped
     * without touching the list.
     */
    private void addDiscoveredPrinter(PrinterModels.PrinterDiscoveredInfo printer) {
        if (printer == null) return;
        String key = StringUtils.normalize(printer.name);

        PrinterModels.PrinterDiscoveredInfo newPi = printer;

        if (printer.addressType != IDzPrinter.AddressType.WiFi) {
            switch (BluetoothUtils.getPrinterTypeByName(printer.name)) {
                case LSPP:
                case SPP:
                    newPi = new PrinterModels.PrinterDiscoveredInfo(printer, IDzPrinter.AddressType.SPP);
                    break;
                case BLE:
                    newPi = new PrinterModels.PrinterDiscoveredInfo(printer, IDzPrinter.AddressType.BLE);
                    break;
                case Dual:
                    newPi = new PrinterModels.PrinterDiscoveredInfo(printer, IDzPrinter.AddressType.DUAL);
                    break;
                default:
                    return;
            }
        }

        // If a BLE sighting arrives for a key already stored with another address type, the stored
        // record is kept, rebuilt from oldPi with the new sighting's signal. When the sighting has
        // no signal, getSignal returns the stored record's own value, since it reads the same key.
        if (discoveredPrinters.containsKey(key)) {
            PrinterModels.PrinterDiscoveredInfo oldPi = discoveredPrinters.get(key);
            if (newPi.addressType == IDzPrinter.AddressType.BLE && oldPi != null && oldPi.addressType != IDzPrinter.AddressType.BLE) {
                Integer signal = printer.rssi != null ? printer.rssi : getSignal(newPi.name);
                newPi = new PrinterModels.PrinterDiscoveredInfo(oldPi, signal);
            }
        }
        discoveredPrinters.put(key, newPi);
        refreshPrinterList();
    }

    private void cancelStopTimer() {
        stopDiscoveryTimer.cancel();
    }

    /**
     * Starts an automatic discovery, but only from STATE_SCAN_INITIAL. It marks scanState as
     * STATE_STOPPING, closes the 1-second window and replaces any posted start task. The posted
     * task starts discovery only if the state is still STATE_STOPPING, so a stop in between
     * cancels it. A negative delay starts discovery at once.
     */
    private void scheduleStopDiscovery(long delayMillis) {
        if (!isIdle()) return;
        scanState = STATE_STOPPING;
        scanDoneTimer.cancel();
        nextScanState = STATE_SCAN_INITIAL;
        if (pendingScanTask != null && listView != null) {
            listView.removeCallbacks(pendingScanTask);
        }
        pendingScanTask = null;
        if (delayMillis >= 0) {
            pendingScanTask = new Runnable() {
                @Override
                public void run() {
                    if (scanState == STATE_STOPPING) {
                        startDiscovery(false);
                    }
                }
            };
            // Without a list view the task is not posted, and scanState stays STATE_STOPPING until
            // some other event changes it.
            if (listView != null) {
                listView.postDelayed(pendingScanTask, delayMillis);
            }
        } else {
            startDiscovery(false);
        }
    }

    // 搜索状态取值
    private static final int STATE_SCAN_INITIAL = 0;
    private static final int STATE_AUTO_SCAN_RUNNING = 1;
    private static final int STATE_SCAN_RUNNING = 2;
    private static final int STATE_STOPPING = 3;
    private static final int STATE_SCAN_COMPLETE = 4;

    /**
     * Runs 10 s after scheduleScanDone. If the current printer has not reached either Connected
     * state, it stops the connection attempt through PrinterConfig. In both cases it asks
     * DataController to refresh.
     */
    private final Runnable stopDiscoveryTask = new Runnable() {

        @Override
        public void run() {

            if (DzPrinterManager.getCurrPrinterState() == IDzPrinter.PrinterState.Connected || DzPrinterManager.getCurrPrinterState() == IDzPrinter.PrinterState.Connected2) {

            } else {
                PrinterConfig.getInstance().stop();
            }

            refreshStatus();
        }
    };

    private final CountdownTimer stopDiscoveryTimer = new CountdownTimer(stopDiscoveryTask);

    private Runnable pendingScanTask = null;
    /**
     * Ends the 1-second window of an automatic scan. From then on a user cancel leaves the scan
     * complete instead of idle.
     */
    private final Runnable scanDoneTask = new Runnable() {

        @Override
        public void run() {
            nextScanState = STATE_SCAN_COMPLETE;
        }
    };

    private final CountdownTimer scanDoneTimer = new CountdownTimer(scanDoneTask);
    private int scanState = STATE_SCAN_INITIAL;
    private int nextScanState = STATE_SCAN_INITIAL;

    /**
     * Arms the connection timeout: stopDiscoveryTimer runs stopDiscoveryTask after
     * SCAN_DONE_DELAY. A Connected, Disconnected or unbonded event cancels it through
     * cancelStopTimer.
     */
    private void scheduleScanDone() {
        stopDiscoveryTimer.postDelayed(SCAN_DONE_DELAY);
    }

    private void refreshStatus() {
        DataController.getInstance().refresh();
    }

    private static final long SCAN_DONE_DELAY = 10000L; // 10 seconds.

    private void setScanState(int scanState) {
        this.scanState = scanState;
    }

    /**
     * True for STATE_SCAN_COMPLETE and for any value outside 0 to 3. onStop uses it to decide
     * whether to reset to idle.
     */
    private boolean isScanFinished() {
        return scanState != STATE_SCAN_INITIAL && scanState != STATE_AUTO_SCAN_RUNNING
                && scanState != STATE_SCAN_RUNNING && scanState != STATE_STOPPING;
    }

    private boolean isDiscovering() {
        return scanState == STATE_AUTO_SCAN_RUNNING || scanState == STATE_SCAN_RUNNING;
    }

    private boolean isScanActive() {
        return scanState == STATE_AUTO_SCAN_RUNNING || scanState == STATE_SCAN_RUNNING
                || scanState == STATE_STOPPING;
    }

    private boolean isIdle() {
        return scanState == STATE_SCAN_INITIAL;
    }

    /**
     * Both inputs must be non-empty, each with its own toast. The device name is formed as xingHao
     * + "-" + sno, so "AB" and "123" become "AB-123". It is then matched against the two prefix
     * lists from resources. A name matching neither closes the input dialog and shows the
     * unsupported alert.
     */
    private void checkGenuinePrinter(String xingHao, String sno) {
        if (StringUtils.isEmpty(xingHao)) {
            ToastUtils.showToast(ResourceUtils.getString(StringResources.dzp_printer_genuine_input_xinghao_null));
            return;
        }
        if (StringUtils.isEmpty(sno)) {
            ToastUtils.showToast(ResourceUtils.getString(StringResources.dzp_printer_genuine_input_sno_null));
            return;
        }
        String mLegacyPrinterPrefixs = ResourceUtils.getString(StringResources.DzPrinter_legacy_printer_names);
        String mSupportPrinterPrefixs = ResourceUtils.getString(StringResources.DzPrinter_support_printer_names);
        String deviceName = xingHao + "-" + sno;
        if (BluetoothUtils.isPrinterNameMatching(deviceName, mLegacyPrinterPrefixs) || BluetoothUtils.isPrinterNameMatching(deviceName, mSupportPrinterPrefixs)) {
            queryGenuinePrinter(deviceName);
        } else {
            if (genuineAlert.isShowing()) {
                genuineAlert.dismiss();
            }
            new AlertView(null, ResourceUtils.getString(StringResources.dzp_printer_genuine_no_support_printer), ResourceUtils.getString(StringResources.str_close), null, null, activity, AlertView.Style.Alert, null).show();
        }
    }

    /**
     * Sends one GET to the cloud base URL plus "/api/pinfo" with the name as the sno parameter, on
     * a dedicated queue that is stopped in onFinish. Only a 200 response whose JSON holds a
     * statusCode key shows the alert. A failed request just closes the input dialog.
     */
    private void queryGenuinePrinter(String deviceName) {
        Map<String, String> param = new HashMap<>();
        param.put("sno", deviceName);
        try {
            Request<String> request = NoHttp.createStringRequest(com.syrovia.cloud.login.LoginManager.sCloudURL + "/api/pinfo", RequestMethod.GET);
            RequestUtil.apply(request, true);
            if (param.size() > 0) {
                request.add(param);
            }
            request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
            final RequestQueue queue = NoHttp.newRequestQueue(1);
            queue.add(1, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int i) {
                }

                @Override
                public void onSucceed(int i, Response<String> response) {
                    if (response != null && response.responseCode() == 200) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(response.get());
                            // A body that does not parse to an object, or has no statusCode key,
                            // returns without any feedback and leaves the dialog open.
                            if (jsonObject == null) return;
                            if (!jsonObject.containsKey("statusCode")) return;
                            if (genuineAlert != null && genuineAlert.isShowing()) {
                                genuineAlert.dismiss();
                            }
                            new AlertView(null, ResourceUtils.getString(StringResources.dzp_printer_genuine_wrong_printer), ResourceUtils.getString(StringResources.str_close), null, null, activity, AlertView.Style.Alert, null).show();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailed(int i, Response<String> response) {
                    if (genuineAlert != null && genuineAlert.isShowing()) {
                        genuineAlert.dismiss();
                    }
                }

                @Override
                public void onFinish(int i) {
                    queue.stop();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public interface PermissionListener {
        void onFailure(String checkType, String checkMsg);

        void onSuccess();
    }

    /**
     * Writes the value as text to a fixed file in the app's external files directory. It returns
     * false when the directory is missing or the write fails. Only a successful write updates
     * PrinterConfig.bluetoothEnabled, which is true exactly when the value is 0. requireNonNull
     * throws if no external files directory is available.
     */
    private boolean saveBluetoothType(int value) {
        String fileName = "BluetoothConnectType.bin";
        String dirName = "BluetoothType";

        File btDir = activity.getExternalFilesDir(ResourceUtils.getString(StringResources.DzCommon_app_path));
        String dirPath = FileUtils.appendSeparator(Objects.requireNonNull(btDir).getAbsolutePath()) + dirName;
        if (FileUtils.exists(dirPath)) {
            if (FileUtils.writeText(FileUtils.appendSeparator(dirPath) + fileName, value + "")) {
                PrinterConfig.bluetoothEnabled = value == 0;
                return true;
            }
            return false;
        }
        return false;
    }

    private void showGenuineDialog() {
        // Both edit fields are created per dialog and captured by the click listener, which reads
        // them only when the confirm button is pressed.
        final EditText xingHaoEdit = new EditText(activity);
        DisplayUtils.initEditText(xingHaoEdit, ResourceUtils.getString(StringResources.dzp_printer_genuine_input_xinghao), null, false);
        final EditText snoEdit = new EditText(activity);
        DisplayUtils.initEditText(snoEdit, ResourceUtils.getString(StringResources.dzp_printer_genuine_input_sno), null, false);
        genuineAlert = new AlertView(ResourceUtils.getString(StringResources.dzp_printer_genuine_fang_wei_title), ResourceUtils.getString(StringResources.dzp_printer_genuine_fang_wei_message), ResourceUtils.getString(StringResources.DzCommon_cancel), new String[]{ResourceUtils.getString(StringResources.DzCommon_confirm)}, null, activity, AlertView.Style.Alert, new ItemClickListener() {

            @Override
            public void onItemClick(Object o, int position) {
                // Position -1 returns without reading the fields. Any other position runs the
                // check.
                if (position == -1) {
                    return;
                }
                String xingHao = StringUtils.trim(xingHaoEdit.getText().toString());
                // Each occurrence of this two-character dash string becomes a single hyphen before
                // the check, so the model matches the hyphenated names built in
                // checkGenuinePrinter.
                String lianJie = "——";
                if (!StringUtils.isEmpty(xingHao) && xingHao.contains(lianJie)) {
                    xingHao = xingHao.replace(lianJie, "-");
                }
                String sNo = StringUtils.trim(snoEdit.getText().toString());
                checkGenuinePrinter(xingHao, sNo);
            }
        });
        genuineAlert.addExtView(xingHaoEdit);
        genuineAlert.addExtView(snoEdit);

        genuineAlert.show();
    }

    private void updateSwitcherIcon() {
        if (switcherImage == null) {
            return;
        }
        // Reflects the static PrinterConfig flag. The switcher's click handler changes that flag
        // through saveBluetoothType.
        if (PrinterConfig.bluetoothEnabled) {
            switcherImage.setImageDrawable(ResourceUtils.getDrawable(Drawables.icon_switcher_on));
        } else {
            switcherImage.setImageDrawable(ResourceUtils.getDrawable(Drawables.icon_switcher_off));
        }
    }

    /**
     * Only rows built as CommonPrinterItem, meaning found printers, react to taps. Selection runs
     * 50 ms later on the list view's queue and not inside the click callback.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ItemBase itemBase = ItemBase.getData(view);
        if (itemBase instanceof CommonPrinterItem) {
            final DzPrinterInfo printerInfo = ((CommonPrinterItem) itemBase).printerInfo;
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onOk(activity, printerInfo);
                }
            }, 50);
        }
    }

    /**
     * Stops any running discovery, stamps the connect time and makes the printer current with a
     * Manual cause, then shows the connecting prompt. The 10-second timeout starts at once for
     * connect type 20. It starts for type 16 when already bonded, and for type 31 when bonded or
     * when PrinterConfig allows connecting without a bond. Otherwise the bonded event starts it
     * later.
     */
    @Override
    public void onOk(Activity activity, Object obj) {
        super.onOk(activity, obj);
        if (discoveryMode != 0) {
            stopDiscovery(true);
        }
        if (obj instanceof DzPrinterInfo) {
            DzPrinterInfo printerInfo = (DzPrinterInfo) obj;
            printerInfo.setConnectTimeToNow();
            DzPrinterManager.setCurrPrinter(printerInfo, DzPrinterManager.DzConnectCause.Manual);
            DataController.getInstance().showConnecting(this.activity, ResourceUtils.getString(StringResources.DzDataController_printer_state_connecting), false);
            switch (printerInfo.mConnectType) {
                case 20:
                    scheduleScanDone();
                    break;
                case 16:
                    if (BluetoothUtils.getBondStateByAddress(printerInfo.mDeviceAddress) == BluetoothDevice.BOND_BONDED) {
                        scheduleScanDone();
                    }
                    break;
                case 31:
                    if (BluetoothUtils.getBondStateByAddress(printerInfo.mDeviceAddress) == BluetoothDevice.BOND_BONDED) {
                        scheduleScanDone();
                    } else if (PrinterConfig.canConnectWithoutBond()) {
                        scheduleScanDone();
                    }
                    break;
            }
        }
    }

    // 重写onPostCreate
    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        // Order matters. The extra views are built first. The adapter must be bound before
        // refreshPrinterList, which calls setItemsBuilder on it. The handlers are registered
        // before the first permission check, and the checker is created before checkPermissions
        // uses it.
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        View layout = inflater.inflate(Layouts.tabbar_printer, null);
        tipLayout = layout.findViewById(Ids.tabLayout);
        LinearLayout listLayout = this.activity.getContentView().findViewById(Ids.listviewLayout);
        LinearLayout.LayoutParams listLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        listLp.gravity = Gravity.BOTTOM;
        // The margin is 40 density-independent pixels turned into pixels. At a density of 2.0 it
        // is 80 px.
        listLp.setMargins(0, 0, 0, (int) (40 * DisplayUtils.getDensity(this.activity)));
        listLayout.addView(tipLayout, listLp);

        // 蓝牙开关
        View switcherLayout = inflater.inflate(Layouts.option_bluetooth_switcher, null);
        switcherLayout = (RelativeLayout) switcherLayout.findViewById(Ids.bluetooth_switcher_view);
        FrameLayout titleView = this.activity.getContentView().findViewById(Ids.title_main);
        LinearLayout.LayoutParams swLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        swLp.gravity = Gravity.RIGHT;
        titleView.addView(switcherLayout, swLp);
        switcherImage = switcherLayout.findViewById(Ids.img_switcher);
        updateSwitcherIcon();

        LinearLayout ll_switcher_layout = switcherLayout.findViewById(Ids.ll_switcher_layout);
        ll_switcher_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 颠倒蓝牙搜索类型。
                PrinterConfig.getInstance().stop();
                refreshPrinterList();
                int type = PrinterConfig.bluetoothEnabled ? 1 : 0;
                if (saveBluetoothType(type)) {
                    updateSwitcherIcon();
                }
            }
        });

        tipView = tipLayout.findViewById(Ids.view_tip_content);
        tipView.setText(ResourceUtils.getString(StringResources.dzp_printer_genuine_no_printer));
        tipView.setVisibility(View.GONE);
        tipView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showGenuineDialog();
            }
        });
        operationView = tipLayout.findViewById(Ids.operation);
        operationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each settings screen re-runs checkPermissions when it returns, so the tip bar
                // and any automatic scan follow what the user changed there.
                switch (operationState) {
                    case "Function_Bluetooth": {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        PrinterActivity.this.activity.startActivityWithResult(enableBtIntent, new CmActivity.ActivityResultCallback() {
                            @Override
                            public void onResult(int requestCode, int resultCode, Intent data) {
                                checkPermissions();
                            }
                        });
                        break;
                    }
                    case "Function_Location": {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        PrinterActivity.this.activity.startActivityWithResult(intent, new CmActivity.ActivityResultCallback() {
                            @Override
                            public void onResult(int requestCode, int resultCode, Intent data) {
                                checkPermissions();
                            }
                        });
                        break;
                    }
                    case "Permission_Bluetooth":
                    case "Permission_Bluetooth_Scan":
                    case "Permission_Location":
                        PermissionHelper.openAppSettings(PrinterActivity.this.activity, new CmActivity.ActivityResultCallback() {
                            @Override
                            public void onResult(int requestCode, int resultCode, Intent data) {
                                checkPermissions();
                            }
                        });
                        break;
                    // The label follows the action taken. Stopping an active scan shows the
                    // search-again label, and starting a user scan shows the stop label.
                    case "HasPermission":
                        String message = "";
                        if (isScanActive()) {
                            stopDiscovery(true);
                            message = DzConfig.getString(StringResources.DzCommon_printer_btn_search_again);

                            operationView.setText(message); // 重新搜索
                        } else {
                            startDiscovery(true);
                            message = ResourceUtils.getString(StringResources.wdvc_printer_stop_discovery);

                            operationView.setText(message); // 停止搜索
                        }
                        break;
                }
            }
        });

        this.activity.setTitle("");

        listView.setOnItemClickListener(this);

        // The adapter must exist before refreshPrinterList runs. The first refresh shows the
        // current printer and an empty-state message before any discovery has started.
        printerMenu = new ItemsAdapter();
        bindAdapter(printerMenu);
        refreshPrinterList();
        DzPrinterManager.piCurrChanged.register(currPrinterHandler);
        DzPrinterManager.piOnDiscovery.register(discoveryHandler);
        DzPrinterManager.piOnBondState.register(bondStateHandler);
        if (permissionChecker == null) {
            permissionChecker = new PermissionChecker2();
        }
        checkPermissions();
    }

    /**
     * Unregisters the three handlers first so no callback reaches a page being torn down. It then
     * cancels the 1-second timer, stops any search and resets both state fields to idle.
     */
    @Override
    public void onPrevDestroy(DzActivity activity) {
        DzPrinterManager.piCurrChanged.unregister(currPrinterHandler);
        DzPrinterManager.piOnDiscovery.unregister(discoveryHandler);
        DzPrinterManager.piOnBondState.unregister(bondStateHandler);
        scanDoneTimer.cancel();

        if (discoveryMode != 0) {
            stopDiscovery(true);
        }

        nextScanState = STATE_SCAN_INITIAL;
        scanState = STATE_SCAN_INITIAL;
        super.onPrevDestroy(activity);
    }

    /**
     * stopDiscovery does nothing unless a scan is active. When the scan ends up complete, the
     * state is reset to idle so a later scheduleStopDiscovery call, which needs that state, can
     * start a scan again.
     */
    @Override
    protected void onStop() {
        stopDiscovery(true);
        if (isScanFinished()) {
            scanDoneTimer.cancel();
            nextScanState = STATE_SCAN_INITIAL;
            scanState = STATE_SCAN_INITIAL;
        }
        super.onStop();
    }
}
