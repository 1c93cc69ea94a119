/*
 * Shows a list of the connected printer and nearby printers and connects to the one the user taps.
 * Three handlers receive events from DzPrinterManager: printer state changes, device discovery
 * results and bond state changes. Those events update searchedDevices, and refreshDeviceList
 * rebuilds the adapter rows from it. A small integer state machine in scanState, pendingScanState
 * and discoveryState decides when a Bluetooth search starts, restarts or stops. Every search
 * starts only after PermissionRequester has walked its chain of permission and system-setting
 * checks and reported HasPermission. A tip row lets the user check a printer by model and serial
 * number against a cloud endpoint.
 */
package com.syrovia.viewcontroller.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.cloud.print.DzPrinterInfo;
import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.common.ByteUtils;
import com.syrovia.common.CacheUsedFlag;
import com.syrovia.common.DzArrays;
import com.syrovia.common.DzConfig;
import com.syrovia.common.CountdownTimer;
import com.syrovia.common.FileUtils;
import com.syrovia.common.LocationUtils;
import com.syrovia.common.DisplayUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.common.LoadingDialog;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.printer.PrinterModels;
import com.syrovia.view.CmActivity;
import com.syrovia.view.DzBaseFragment;
import com.syrovia.view.DzListView;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.EditTextUtils;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import res.Ids;
import res.Drawables;
import res.Colors;
import res.Layouts;
import app.attr.StringResources;

import app.permission.PermissionHelper;
import app.permission.BluetoothPermissionHelper;

import app.net.RequestUtil;

import app.printer.ui.PrinterListItem;
import app.printer.ui.CommonPrinterItem;
import app.printer.ui.ConnectedPrinterItem;

public class PrinterListFragment extends DzBaseFragment {
	private DzPrinterInfo currentPrinter;
	/**
	 * Keyed by the normalized device name, and rebuilt by each refreshDeviceList call. It holds
	 * the connected printer plus every searched printer, and updateBluetoothFlags reads it to
	 * decide which columns rows show.
	 */
	private final Map connectedEntries;
	/**
	 * Discovered printers keyed by normalized name, so a printer that is reported again replaces
	 * its earlier entry instead of adding a row. It is cleared at the start of every search.
	 */
	private final Map searchedDevices;
	/**
	 * Orders printers by name, then by address, within one level bucket in sortDevices.
	 */
	private final Comparator deviceComparator;

	protected DzListView listView;
	private LinearLayout tipLayout;
	private AutoScaleTextView tipView;
	private AutoScaleTextView operationView;
	private ImageView switcherImage;
	private ItemsAdapter adapter;

	private AlertView alertView;

	private final boolean showDisconnect;
	private final boolean autoConnect;

	private final OnPrinterSelectedListener printerSelectedListener;
	private final OnConnectingListener connectingListener;

	/**
	 * The value scanState takes when a search ends by cancellation. startDiscovery sets it to 0
	 * for an automatic search, and resetTask raises it to 4 one second later.
	 */
	private int pendingScanState;
	/**
	 * Search phase. 0 is idle, 1 is an automatic search, 2 is a search the user started, 3 is
	 * waiting or running, and 4 is stopped. Each value is assigned through a char cast, which
	 * leaves these small numbers unchanged.
	 */
	private int scanState;
	/**
	 * Non-zero while this fragment has a search of its own going. connectPrinter and onDestroy
	 * check it before they call stopSearch.
	 */
	private int discoveryState;

	private final Runnable stateTimeoutTask;
	/**
	 * Runs handleConnectTimeout when a connection attempt has not finished. scheduleConnectTimeout
	 * arms it for 10 seconds, and a Connected or Disconnected state cancels it.
	 */
	private final CountdownTimer timeoutDelayer;

	/**
	 * Last status tag that PermissionRequester reported, such as HasPermission or
	 * Function_Bluetooth. onOperationClick switches on it to choose what the operation button
	 * does.
	 */
	private String currentAction;

	private final CmActivity activity;
	private PermissionRequester permissionRequester;

	private final Handler stateHandler;
	private final Handler bondHandler;
	private final Handler discoveryHandler;

	/**
	 * The delayed onDiscoveryTimeout runnable posted on listView. It is kept so that a new
	 * schedule or a stop can remove it before it fires.
	 */
	private Runnable pendingTask;
	/**
	 * Fired by resetDelayer one second after an automatic search starts. A cancellation after that
	 * point leaves scanState at 4 instead of 0, so the search is not restarted.
	 */
	private final Runnable resetTask;
	private final CountdownTimer resetDelayer;

	/**
	 * Passes a null activity and null listeners. Permission checks, dialogs and saveConnectType
	 * all read activity.
	 */
	public PrinterListFragment() {
		this(null, false, false, null, null);
	}

	public PrinterListFragment(CmActivity activity, boolean showDisconnect, boolean autoConnect, OnPrinterSelectedListener printerSelectedListener, OnConnectingListener connectingListener) {
		this.currentPrinter = null;
		this.connectedEntries = new HashMap<>();
		this.discoveryState = 0;
		this.searchedDevices = new HashMap<>();
		// Posted through timeoutDelayer. It is armed by connectPrinter for some connect types and
		// by a bond event for the others.
		this.stateTimeoutTask = () -> handleConnectTimeout();
		this.timeoutDelayer = new CountdownTimer(this.stateTimeoutTask);
		this.pendingTask = null;
		this.resetTask = new Runnable() {
			@Override
			public void run() {
				PrinterListFragment.this.pendingScanState = 4;
			}
		};
		this.resetDelayer = new CountdownTimer(this.resetTask);

		this.scanState = 0;
		this.pendingScanState = 0;
		this.deviceComparator = (first, second) -> compareDevices((PrinterModels.PrinterDiscoveredInfo) first, (PrinterModels.PrinterDiscoveredInfo) second);
		this.bondHandler = HandlerUtils.createHandler(message -> this.handleTimerMessage(message));
		this.activity = activity;
		this.showDisconnect = showDisconnect;
		this.autoConnect = autoConnect;
		this.printerSelectedListener = printerSelectedListener;
		this.connectingListener = connectingListener;
		this.stateHandler = HandlerUtils.createHandler(new Handler.Callback() {
			// True while a refresh is already posted, so a burst of messages within 100 ms
			// produces one refreshState call.
			boolean scheduled = false;

			// A printer that is still connecting counts as disconnected, so its row is not shown
			// as connected yet. Any other state closes the progress dialog and rebuilds the list.
			private void refreshState() {
				if (DzPrinterManager.getCurrPrinter() == null) {
                    onPrinterDisconnected();
                } else {
                    switch (DzPrinterManager.getCurrPrinterState()) {
                        case Connecting:
                        case Disconnected: {
							onPrinterDisconnected();
							break;
						}
						default: {
							onPrinterStateUpdated();
							break;
						}
                    }
                }
				this.scheduled = false;
			}

			@Override
			public boolean handleMessage(Message message) {
				switch (message.what) {
					// There is no break here, so a state change runs onPrinterStateChanged and
					// then also schedules the coalesced list refresh.
					case DzPrinterManager.WhatCurrPrinterStateChanged: {
						onPrinterStateChanged(IDzPrinter.PrinterState.fromValue(message.arg1), IDzPrinter.PrinterState.fromValue(message.arg2));
					}
					case DzPrinterManager.WhatCurrPrinterChanged:
					case DzPrinterManager.WhatCurrPrinterParamChanged:
						// Coalesce bursts of state messages into one refresh
						if (this.scheduled) {
							break;
						}
						this.scheduled = true;
						// Delayed by 100 ms on the main thread. Any messages that arrive in that
						// window are absorbed by the scheduled flag, which refreshState clears.
						HandlerUtils.getMainHandler().postDelayed(() -> refreshState(), 100L);
						break;
				}
				return false;
			}
		});
		// Turns discovery events into scanState changes and searchedDevices updates. It returns
		// true for every message.
		this.discoveryHandler = HandlerUtils.createHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				switch (message.what) {
					case DzPrinterManager.WhatDeviceDiscoveryStart: {
						// The search is now running, so the button label becomes the stop text.
						setScanState(3);
						if (PrinterListFragment.this.operationView != null) {
							PrinterListFragment.this.operationView.setText(ResourceUtils.getString(StringResources.wdvc_printer_stop_discovery));
						}
						break;
					}
					case DzPrinterManager.WhatDeviceDiscoveryDiscoveried: {
						onDeviceFound((PrinterModels.PrinterDiscoveredInfo) message.obj);
						break;
					}
					case DzPrinterManager.WhatDeviceDiscoverySuccess: {
						// The search finished on its own. stopSearch is not called again, and
						// scanState becomes 4.
						stopDiscovery(false);
						break;
					}
					case DzPrinterManager.WhatDeviceDiscoveryFailed: {
						Object data = message.obj;
						if (data instanceof IDzPrinter.GeneralProgress) {
							switch ((IDzPrinter.GeneralProgress) data) {
								case Timeout:
								case Failed: {
									stopDiscovery(false);
									break;
								}
								case Cancelled: {
									// A cancelled search restores pendingScanState instead of 4.
									// When the cancel comes within a second of an automatic start,
									// scanState returns to 0, and the permission check that
									// follows schedules a new search.
									stopDiscoveryInternal(false, true);
									break;
								}
							}
						}
						break;
					}
					case DzPrinterManager.WhatDeviceDiscoveryDisappeared: {
						onDeviceLost((PrinterModels.PrinterDiscoveredInfo) message.obj);
						break;
					}
				}
				return true;
			}
		});
	}

	private void updateSwitcherIcon() {
		if (this.switcherImage == null) {
			return;
		}
		if (PrinterConfig.switcherOn) {
			this.switcherImage.setImageDrawable(ResourceUtils.getDrawable(Drawables.icon_switcher_on));
		} else {
			this.switcherImage.setImageDrawable(ResourceUtils.getDrawable(Drawables.icon_switcher_off));
		}
	}

	/**
	 * Rebuilds every row from the current printer state and searchedDevices. It runs after each
	 * discovery event, state change, disconnect and permission result. When there are no rows, it
	 * adds one message row naming the first unmet requirement, checked in a different order on
	 * Android 12 and later. The tip that showAuthorizationHint controls is hidden first, so it
	 * only shows when a branch below asks for it again.
	 */
	private void refreshDeviceList() {
		List items;
		if (this.tipView != null) {
			// The hint is hidden until showAuthorizationHint makes it visible again.
			this.tipView.setVisibility(View.GONE);
		}

		// A printer that is still connecting is not shown as the connected printer.
		switch (DzPrinterManager.getCurrPrinterState()) {
			case Connecting:
			case Disconnected: {
				this.currentPrinter = null;
				break;
			}
			default: {
				this.currentPrinter = DzPrinterManager.getCurrPrinter();
				break;
			}
		}

		this.connectedEntries.clear();
		ItemsBuilder builder = new ItemsBuilder();
		if (this.currentPrinter != null) {
			String name = StringUtils.normalizeName(this.currentPrinter.mDeviceName);
			this.connectedEntries.put(name, new PrinterEntry(this.currentPrinter, PrinterType.Connected));
			// Removes the connected printer from the search results so that it appears once, under
			// the connected header.
			this.searchedDevices.remove(name);
		}

		items = new LinkedList<>();

		List searchedList = this.sortDevices(new ArrayList<>(this.searchedDevices.values()));
		Iterator iterator = searchedList.iterator();
		while (iterator.hasNext()) {
			PrinterModels.PrinterDiscoveredInfo device = (PrinterModels.PrinterDiscoveredInfo) iterator.next();
			DzPrinterInfo printerInfo = new DzPrinterInfo(device);
			// Copies the last connect time from saved printer history when the address matches, so
			// searched rows can show it.
			String connectTime = this.findConnectTime(device.address);
			if (!StringUtils.isEmpty(connectTime)) {
				printerInfo.mConnectTime = connectTime;
			}

			String name = StringUtils.normalizeName(device.name);
			items.add(new CommonPrinterItem(printerInfo) {
				@Override
				public Integer getRssi(DzPrinterInfo info) {
					// Resolved on each call by name from searchedDevices, so a row shows the
					// latest signal value after a rediscovery.
					return PrinterListFragment.this.findRssi(info.mDeviceName);
				}
			});
			this.connectedEntries.put(name, new PrinterEntry(printerInfo, PrinterType.Searched));
		}

		if (this.currentPrinter != null) {
			builder.addHeader();
			builder.addItemInMode(new ConnectedPrinterItem(this.currentPrinter, this.showDisconnect) {
				@Override
				public void disconnect() {
					PrinterConfig.getInstance().disconnect();
					PrinterListFragment.this.refreshDeviceList();
				}

				@Override
				public void showMoreInformation(DzPrinterInfo info) {
					if (PrinterListFragment.this.printerSelectedListener != null) {
						PrinterListFragment.this.printerSelectedListener.onSelected(info);
					}
				}
			}, ItemMode.Customize);
			builder.endGroup();
		}

		if (!DzArrays.isEmpty(items)) {
			iterator = items.iterator();

			while (iterator.hasNext()) {
				CommonPrinterItem item = (CommonPrinterItem) iterator.next();
				builder.addItemInMode(item, ItemMode.Customize);
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (!PermissionHelper.hasPermissions(this.activity, new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"})) {
				builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_privacy_not_nearby_device_permission_for_use_priter), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));
			} else if (!PermissionHelper.hasPermissions(this.activity, new String[]{"android.permission.BLUETOOTH"})) {
				builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_privacy_not_bluetooth_permission_for_use_priter), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));
			} else if (!BluetoothUtils.isAdapterEnabled()) {
				this.showAuthorizationHint();
				builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_privacy_not_enable_bluetooth_for_use_printer), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));
			} else if (this.currentPrinter == null) {
				this.showAuthorizationHint();
				builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_printer_empty_no_printer), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));
			}
		} else {
			if (!BluetoothUtils.isAdapterEnabled()) {
				builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_privacy_not_enable_bluetooth_for_use_printer), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));
			} else if (!PermissionHelper.hasPermissions(this.activity, new String[]{"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN"})) {
				builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_privacy_not_bluetooth_permission_for_use_priter), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));
			} else if (!LocationUtils.isLocationEnabled(this.activity)) {
				builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_privacy_not_enable_location_for_search_printer), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));
			} else if (!PermissionHelper.hasPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})) {
				builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_privacy_not_location_permission_for_search_printer), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));
			} else if (this.currentPrinter == null) {
				this.showAuthorizationHint();
				builder.addItem(new MessageItem(Drawables.list_null, ResourceUtils.getString(StringResources.DzCommon_printer_empty_no_printer), ResourceUtils.getColor(Colors.MY_GRAY_COLOR)));
			}
		}

		// setItems replaces the adapter content, and resetRecycler makes the list redraw it.
		// updateBluetoothFlags then resets the static display flags that the rows read.
		this.adapter.setItems(builder);
		this.listView.resetRecycler();
		this.updateBluetoothFlags();
	}

	/**
	 * Sets the static PrinterListItem flags from connectedEntries and returns true if either flag
	 * changed. For example, one entry of address type 16 and one of type 20 give flags 1|2 = 3.
	 * That is two set bits, so showAddressType turns on.
	 */
	private boolean updateBluetoothFlags() {
		// Bit mask of the address types present in the list
		byte flags = 0;
		Iterator iterator = this.connectedEntries.values().iterator();

		while (true) {
			while (iterator.hasNext()) {
				PrinterEntry entry = (PrinterEntry) iterator.next();
				switch (entry.info.mDeviceAddrType) {
					case 16: {
						flags |= 1;
						break;
					}
					case 20: {
						flags |= 2;
						break;
					}
					case 31: {
						flags |= 4;
						break;
					}
					case 240: {
						flags |= 64;
					}
				}
			}

			boolean oldLegacy = PrinterListItem.showAddressType;
			// The address-type column shows only when countFlags reports at least two different
			// types among the listed printers.
			PrinterListItem.showAddressType = ByteUtils.countFlags(flags) >= 2;
			boolean oldNearby = PrinterListItem.showRssi;
			// Signal strength shows only if some listed printer has an RSSI whose levelOf is zero
			// or more. The loop stops at the first such printer.
			PrinterListItem.showRssi = false;
			Iterator iterator1 = this.connectedEntries.values().iterator();

			while (iterator1.hasNext()) {
				PrinterEntry entry = (PrinterEntry) iterator1.next();
				Integer rssi = this.findRssi(entry.info.mDeviceName);
				if (PrinterModels.PrinterDiscoveredInfo.levelOf(rssi) >= 0) {
					PrinterListItem.showRssi = true;
					break;
				}
			}

			return oldLegacy != PrinterListItem.showAddressType || oldNearby != PrinterListItem.showRssi;
		}
	}

	private void cancelPendingStop() {
		this.timeoutDelayer.cancel();
	}

	/**
	 * Acts only when scanState is 0. It moves scanState to 3, clears the pending cancel state and
	 * any earlier posted task, and then posts onDiscoveryTimeout after the delay. That task starts
	 * an automatic search if scanState is still 3. A negative delay starts the search at once.
	 */
	private void scheduleDiscoveryStop(long delay) {
		if (!this.isIdle()) {
			return;
		}

		this.scanState = 3;
		this.resetDelayer.cancel();
		this.pendingScanState = 0;
		if (this.pendingTask != null && this.listView != null) {
			this.listView.removeCallbacks(this.pendingTask);
		}

		this.pendingTask = null;
		// When listView is null, the task is stored but never posted, and scanState stays at 3.
		if (delay >= 0L) {
			Runnable runnable = () -> onDiscoveryTimeout();
			this.pendingTask = runnable;
			if (this.listView != null) {
				this.listView.postDelayed(runnable, delay);
			}
		} else {
			this.startDiscovery(false);
		}
	}

	/**
	 * Runs the permission chain asynchronously. Its result reaches updatePermissionButton, which
	 * sets the button text and, on HasPermission, schedules a search.
	 */
	private void checkPermissions() {
		this.permissionRequester.request((string, action) -> onPermissionStatus(string, action));
	}

	/**
	 * Shows the genuine-printer tip only when the cached flag for that feature is true.
	 */
	private void showAuthorizationHint() {
		if (CacheUsedFlag.isTrue(ResourceUtils.getString(StringResources.DzPrinterView_fang_wei_ren_zheng))) {
			if (this.tipView != null) {
				this.tipView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Both fields must be non-empty, and each empty field gets its own toast.
	 */
	private void connectGenuinePrinter(String networkId, String serialNumber) {
		if (StringUtils.isEmpty(networkId)) {
			ToastUtils.showToast(ResourceUtils.getString(StringResources.dzp_printer_genuine_input_xinghao_null));
			return;
		}

		if (StringUtils.isEmpty(serialNumber)) {
			ToastUtils.showToast(ResourceUtils.getString(StringResources.dzp_printer_genuine_input_sno_null));
			return;
		}

		String legacyList = ResourceUtils.getString(StringResources.DzPrinter_legacy_printer_names);
		String supportList = ResourceUtils.getString(StringResources.DzPrinter_support_printer_names);
		// Model and serial are joined with a hyphen, for example model A1 and serial 123 give
		// "A1-123". This text must match an entry in the legacy or supported name lists before the
		// cloud lookup runs.
		String mac = networkId + "-" + serialNumber;
		if (!BluetoothUtils.isPrinterNameMatching(mac, legacyList) && !BluetoothUtils.isPrinterNameMatching(mac, supportList)) {
			if (this.alertView.isShowing()) {
				this.alertView.dismiss();
			}

			this.alertView = new AlertView(null, ResourceUtils.getString(StringResources.dzp_printer_genuine_no_support_printer), ResourceUtils.getString(StringResources.str_close), null, null, this.activity, AlertView.Style.Alert, null);
			showAlert(this.alertView);
		} else {
			queryPrinterInfo(mac);
		}
	}

	private void dismissProgress() {
		LoadingDialog.getInstance().dismiss();
	}

	/**
	 * Returns the connect time of the first saved printer whose address matches. It returns null
	 * when the address is empty, the history is null, or nothing matches.
	 */
	private String findConnectTime(String deviceAddress) {
		if (StringUtils.isEmpty(deviceAddress)) {
			return null;
		}

		List allPrinters = DzPrinterInfo.getAllPrinterInfos();
		if (allPrinters != null) {
			Iterator iterator = allPrinters.iterator();
			while (iterator.hasNext()) {
				DzPrinterInfo printerInfo = (DzPrinterInfo) iterator.next();
				if (printerInfo != null && StringUtils.isSameText(deviceAddress, printerInfo.mDeviceAddress)) {
					return printerInfo.mConnectTime;
				}
			}

		}
		return null;
	}

	/**
	 * Looks up by normalized name, so it finds a device whatever form of its name the caller
	 * passes. It returns null when the device was never discovered or was lost.
	 */
	private Integer findRssi(String deviceName) {
		PrinterModels.PrinterDiscoveredInfo device = (PrinterModels.PrinterDiscoveredInfo) this.searchedDevices.get(StringUtils.normalizeName(deviceName));
		return (device == null) ? null : device.rssi;
	}

	/**
	 * True for 4 and for any value outside 0 to 3.
	 */
	private boolean isStopped() {
		switch (this.scanState) {
			case 0:
			case 1:
			case 2:
			case 3: {
				return false;
			}
			default: {
				return true;
			}
		}
	}

	/**
	 * True only for the two started values, 1 and 2, before the manager reports that the search is
	 * running.
	 */
	private boolean isStarting() {
		return this.scanState == 1 || this.scanState == 2;
	}

	/**
	 * True from the start of a search until it is stopped. stopDiscoveryInternal does nothing when
	 * this is false.
	 */
	private boolean isActive() {
		return this.scanState == 1 || this.scanState == 2 || this.scanState == 3;
	}

	/**
	 * Does nothing if a stop or a cancel changed scanState after the task was posted.
	 */
	private void onDiscoveryTimeout() {
		if (this.scanState == 3) {
			this.startDiscovery(false);
		}
	}

	private void onPermissionStatus(String string, String action) {
		this.updatePermissionButton(string);
	}

	private void connectAfterDelay(DzPrinterInfo info) {
		this.connectPrinter(info);
	}

	private void onItemClick(AdapterView parent, View view, int position, long id) {
		ItemBase item = ItemBase.getData(view);
		if (item instanceof CommonPrinterItem) {
			DzPrinterInfo selected = ((CommonPrinterItem) item).printerInfo;
			// The connection starts 50 ms later on the list view's queue, after the click handling
			// has returned.
			this.listView.postDelayed(() -> connectAfterDelay(selected), 50L);
		}
	}

	/**
	 * Returning from any settings screen runs the whole permission chain again, so the button and
	 * list reflect what the user changed.
	 */
	private void onLocationSettingsResult(int requestCode, int resultCode, Intent data) {
		this.checkPermissions();
	}

	private void onBluetoothEnableResult(int requestCode, int resultCode, Intent data) {
		this.checkPermissions();
	}

	private void onPermissionSettingsResult(int requestCode, int resultCode, Intent data) {
		this.checkPermissions();
	}

	/**
	 * Disconnects only if the printer has not reached either connected state, then always closes
	 * the progress dialog.
	 */
	private void handleConnectTimeout() {
		if (DzPrinterManager.getCurrPrinterState() != IDzPrinter.PrinterState.Connected && DzPrinterManager.getCurrPrinterState() != IDzPrinter.PrinterState.Connected2) {
			PrinterConfig.getInstance().disconnect();
		}

		this.dismissProgress();
	}

	/**
	 * Ties on name fall back to address, so two printers with the same name keep a stable order.
	 */
	private static int compareDevices(PrinterModels.PrinterDiscoveredInfo first, PrinterModels.PrinterDiscoveredInfo second) {
		int result;
		if ((result = StringUtils.compareText(first.name, second.name)) == 0) {
			result = StringUtils.compareText(first.address, second.address);
		}

		return result;
	}

	/**
	 * WhatDeviceBonded arms the connect timeout, and WhatDeviceUnbonded cancels it and closes the progress.
	 */
	private boolean handleTimerMessage(Message message) {
		switch (message.what) {
			case DzPrinterManager.WhatDeviceBonded: {
				this.scheduleConnectTimeout();
				break;
			}
			case DzPrinterManager.WhatDeviceUnbonded: {
				this.cancelPendingStop();
				this.dismissProgress();
				break;
			}
		}

		return true;
	}

	/**
	 * The first field is the serial text and the second is the model text, as showAlert passes
	 * them in that order. A which value of -1 is ignored.
	 */
	private void onGenuineInputConfirmed(EditText editText, EditText editText2, Object dialog, int which) {
		if (which != -1) {
			EditTextUtils.hideKeyboard(editText);
			String networkId = StringUtils.normalizeText(editText2.getText().toString());
			// Two em-dash characters typed into the model field are turned into one hyphen before
			// matching.
			if (!StringUtils.isEmpty(networkId) && networkId.contains("\u2014\u2014")) {
				networkId = networkId.replace("\u2014\u2014", "-");
			}

			String serialNumber = StringUtils.normalizeText(editText.getText().toString());
			this.connectGenuinePrinter(networkId, serialNumber);
		}
	}

	private boolean isIdle() {
		return this.scanState == 0;
	}

	/**
	 * Either connected state or Disconnected ends the pending connect timeout and closes the
	 * progress dialog. connectingListener fires only on a direct change from Connecting to a
	 * connected state.
	 */
	private void onPrinterStateChanged(IDzPrinter.PrinterState oldState, IDzPrinter.PrinterState newState) {
		if (oldState == null || newState == null) {
			return;
		}

		if (newState == IDzPrinter.PrinterState.Connected || newState == IDzPrinter.PrinterState.Connected2) {
			this.cancelPendingStop();
			this.dismissProgress();
			if (oldState == IDzPrinter.PrinterState.Connecting && this.connectingListener != null) {
				this.connectingListener.onConnecting();
			}
		} else if (newState == IDzPrinter.PrinterState.Disconnected) {
			this.cancelPendingStop();
			this.dismissProgress();
		}

		// After a connection completes, or a Connected printer reports Connected again, a search
		// is scheduled in 100 ms. scheduleDiscoveryStop ignores this unless scanState is 0.
		switch (oldState) {
			case Connecting: {
				switch (newState) {
					case Connected:
					case Connected2: {
						this.scheduleDiscoveryStop(100L);
					}
					default: {
						break;
					}
				}
				break;
			}
			case Connected: {
				if (newState == IDzPrinter.PrinterState.Connected) {
					this.scheduleDiscoveryStop(100L);
				}
			}
			default: {
				break;
			}
		}
	}

	/**
	 * The stopping argument is true when the user starts the search from the button, which gives
	 * state 2 and a toast. It is false for automatic starts, which give state 1. A second call
	 * while in 1 or 2 returns at once.
	 */
	private void startDiscovery(boolean stopping) {
		if (this.isStarting()) {
			return;
		}

		int state = stopping ? 2 : 1;
		this.discoveryState = (char) state;
		this.scanState = (char) state;
		if (stopping) {
			ToastUtils.showToastById(StringResources.DzDataController_toast_discovery_started);
		}

		// Old results are dropped and the list is redrawn before the search starts, so only
		// devices from this search appear.
		this.searchedDevices.clear();
		this.refreshDeviceList();
		PrinterConfig.getInstance().startSearch(IDzPrinter.AddressType.DUAL);
		// Only automatic searches open the one-second window in which a cancel sends scanState
		// back to 0 through pendingScanState.
		if (!stopping) {
			this.pendingScanState = 0;
			this.resetDelayer.delay(1000L);
		}
	}

	/**
	 * Listeners are registered before the first refresh, so events that arrive during setup reach
	 * the handlers. The permission check comes last because its result drives tipLayout,
	 * operationView and the first search, which must exist by then.
	 */
	private void initView(View rootView) {
		this.registerListeners();
		this.tipLayout = rootView.findViewById(Ids.tabLayout);

		this.listView = rootView.findViewById(Ids.lv_listview);
		this.listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
		this.listView.setAdapter(this.adapter = new ItemsAdapter());

		LinearLayout switcherLayout = rootView.findViewById(Ids.listitem_switcher);
		switcherLayout.setOnClickListener(v -> onSwitcherClick(v));
		this.switcherImage = switcherLayout.findViewById(Ids.img_switcher);
		this.updateSwitcherIcon();

		this.tipView = this.tipLayout.findViewById(Ids.view_tip_content);
		this.tipView.setText(ResourceUtils.getString(StringResources.dzp_printer_genuine_no_printer));
		this.tipView.setVisibility(View.GONE);
		this.tipView.setOnClickListener(v -> onTipClick(v));

		this.operationView = this.tipLayout.findViewById(Ids.operation);
		this.operationView.setOnClickListener(v -> onOperationClick(v));

		this.refreshDeviceList();
		// Kept across view re-creation, since the same fragment can inflate its view again.
		if (this.permissionRequester == null) {
			this.permissionRequester = new PermissionRequester();
		}

		this.checkPermissions();
	}

	private void stopDiscovery(boolean explicitStop) {
		this.stopDiscoveryInternal(explicitStop, false);
	}

	/**
	 * explicitStop also tells the manager to stop searching. Otherwise it only updates the local
	 * state after the manager has already ended. fromCancel chooses pendingScanState instead of 4,
	 * as the WhatDeviceDiscoveryFailed Cancelled case needs.
	 */
	private void stopDiscoveryInternal(boolean explicitStop, boolean fromCancel) {
		if (!this.isActive()) {
			return;
		}

		if (this.pendingTask != null && this.listView != null) {
			this.listView.removeCallbacks(this.pendingTask);
		}

		this.pendingTask = null;
		if (explicitStop) {
			// The same argument value is passed by every stopSearch call in this class.
			PrinterConfig.getInstance().stopSearch(131072);
		}

		this.discoveryState = (char) 0;
		if (fromCancel) {
			this.scanState = (char) this.pendingScanState;
		} else {
			this.scanState = (char) 4;
		}

		// Once stopped, the reset timer has nothing left to do, and pendingScanState is set to 4
		// so that a later cancel also ends at 4.
		if (this.scanState == 4) {
			this.resetDelayer.cancel();
			this.pendingScanState = (char) 4;
		}

		// Re-checking permissions restarts a search only when scanState ended at 0, because
		// updatePermissionButton schedules through scheduleDiscoveryStop, which ignores other
		// values.
		this.checkPermissions();
	}

	/**
	 * Records the tag for onOperationClick and maps it to a button label. An empty label hides the
	 * whole tip layout, and a non-empty one shows it and rebuilds the list so the matching message
	 * row appears.
	 */
	private void updatePermissionButton(String id) {
		this.currentAction = id;
		// Any missing permission or setting ends a search that has not finished starting.
		if (!StringUtils.isSameText(id, "HasPermission") && this.isStarting()) {
			PrinterConfig.getInstance().stopSearch(131072);
		}

		String action;
		switch (id) {
			case "Function_Bluetooth": {
				action = ResourceUtils.getString(StringResources.DzCommon_privacy_btn_open_bluetooth_function);
				break;
			}
			case "Permission_Bluetooth": {
				action = ResourceUtils.getString(StringResources.DzCommon_privacy_btn_open_bluetooth_permission);
				break;
			}
			case "Permission_Bluetooth_Scan": {
				action = ResourceUtils.getString(StringResources.DzCommon_privacy_btn_open_bluetooth_scan_permission);
				break;
			}
			case "Function_Location": {
				action = ResourceUtils.getString(StringResources.DzCommon_privacy_btn_open_location_function);
				break;
			}
			case "Permission_Location": {
				action = ResourceUtils.getString(StringResources.DzCommon_privacy_btn_open_location_permission);
				break;
			}
			case "HasPermission": {
				// Called before the label is chosen, but a search posted with a delay leaves
				// scanState at 3, so isActive is true and the stop text shows.
				scheduleDiscoveryStop(50L);
				if (this.isActive()) {
					action = ResourceUtils.getString(StringResources.wdvc_printer_stop_discovery);
				} else {
					action = DzConfig.getString(StringResources.DzCommon_printer_btn_search_again);
				}
				break;
			}
			default: {
				action = "";
				break;
			}
		}

		if (!StringUtils.isEmpty(action)) {
			this.tipLayout.setVisibility(View.VISIBLE);
			this.operationView.setText(action);
			this.refreshDeviceList();
		} else {
			this.tipLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Disconnects first, then writes the flipped connect type. The icon changes only if the write
	 * succeeded.
	 */
	private void onSwitcherClick(View view) {
		PrinterConfig.getInstance().disconnect();
		this.refreshDeviceList();
		// With switcherOn true this writes 1, and saveConnectType then sets switcherOn to false.
		// With switcherOn false it writes 0 and sets it to true.
		if (this.saveConnectType(PrinterConfig.switcherOn ? 1 : 0)) {
			this.updateSwitcherIcon();
		}
	}

	private void onTipClick(View view) {
		this.showGenuineInputDialog();
	}

	/**
	 * The action depends on the last permission result. Missing functions open the matching system
	 * screen, and missing permissions open the app settings. In every case the result comes back
	 * through checkPermissions.
	 */
	private void onOperationClick(View view) {
		Intent intent;
		String text;
		switch (this.currentAction) {
			case "Function_Bluetooth": {
				intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
				this.activity.startActivityWithResult(intent, (requestCode, resultCode, data) -> onBluetoothEnableResult(requestCode, resultCode, data));
				break;
			}
			case "Permission_Bluetooth":
			case "Permission_Bluetooth_Scan":
			case "Permission_Location": {
				PermissionHelper.openAppSettings(this.activity, (requestCode, resultCode, data) -> onPermissionSettingsResult(requestCode, resultCode, data));
				break;
			}
			case "Function_Location": {
				intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
				this.activity.startActivityWithResult(intent, (requestCode, resultCode, data) -> onLocationSettingsResult(requestCode, resultCode, data));
				break;
			}
			// The button toggles the search. The label is set here at once, instead of waiting for
			// the manager's start message.
			case "HasPermission": {
				if (this.isActive()) {
					this.stopDiscovery(true);
					text = DzConfig.getString(StringResources.DzCommon_printer_btn_search_again);
					this.operationView.setText(text);
				} else {
					this.startDiscovery(true);
					text = ResourceUtils.getString(StringResources.wdvc_printer_stop_discovery);
					this.operationView.setText(text);
				}
				break;
			}
		}

	}

	private void onPrinterStateUpdated() {
		this.dismissProgress();
		this.refreshDeviceList();
	}

	/**
	 * Looks at a copy of the map for the key that isSameText matches, and removes that key from
	 * both maps. The list is rebuilt only if the name was present.
	 */
	private void onDeviceLost(PrinterModels.PrinterDiscoveredInfo printer) {
		if (printer == null) {
			return;
		}

		String name = StringUtils.normalizeName(printer.name);
		if (this.searchedDevices.containsKey(name)) {
			Iterator iterator = (new HashMap(this.searchedDevices)).entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry groupEntry = (Map.Entry) iterator.next();
				String key = (String) groupEntry.getKey();
				if (StringUtils.isSameText(key, name)) {
					this.connectedEntries.remove(key);
					this.searchedDevices.remove(key);
					break;
				}
			}

			this.refreshDeviceList();
		}
	}

	private void onPrinterDisconnected() {
		this.refreshDeviceList();
	}

	/**
	 * Wi-Fi results are kept as they are. Bluetooth results are copied with the address type that
	 * their name implies, and names of any other type are dropped.
	 */
	private void onDeviceFound(PrinterModels.PrinterDiscoveredInfo printer) {
		if (printer == null) {
			return;
		}

		String name = StringUtils.normalizeName(printer.name);
		PrinterModels.PrinterDiscoveredInfo target;
		if (printer.addressType == IDzPrinter.AddressType.WiFi) {
			target = printer;
		} else {
			switch (BluetoothUtils.getPrinterTypeByName(printer.name)) {
				case LSPP:
				case SPP: {
					target = new PrinterModels.PrinterDiscoveredInfo(printer, IDzPrinter.AddressType.SPP);
					break;
				}
				case BLE: {
					target = new PrinterModels.PrinterDiscoveredInfo(printer, IDzPrinter.AddressType.BLE);
					break;
				}
				case Dual: {
					target = new PrinterModels.PrinterDiscoveredInfo(printer, IDzPrinter.AddressType.DUAL);
					break;
				}
				default:
					return;
			}
		}

		// A printer seen as BLE after an SPP or dual result keeps the earlier entry. Only the
		// signal value is updated, taken from this report or, if missing, from the stored one.
		if (this.searchedDevices.containsKey(name)) {
			PrinterModels.PrinterDiscoveredInfo existing = (PrinterModels.PrinterDiscoveredInfo) this.searchedDevices.get(name);
			// Keep the earlier non-BLE entry, taking over the new signal value
			if (target.addressType == IDzPrinter.AddressType.BLE && existing != null && existing.addressType != IDzPrinter.AddressType.BLE) {
				Integer rssi = printer.rssi;
				if (rssi == null) {
					rssi = this.findRssi(target.name);
				}

				existing = new PrinterModels.PrinterDiscoveredInfo(existing, rssi);
				target = existing;
			}
		}

		// Any other duplicate is replaced by the newest report.
		this.searchedDevices.put(name, target);
		this.refreshDeviceList();
	}

	/**
	 * Returns a new list and never changes the input. Within each level the order comes from
	 * deviceComparator, and printers whose level is not 1, 2 or 3 are left out.
	 */
	private List sortDevices(List printers) {
		List result = new LinkedList();
		if (DzArrays.isEmpty(printers)) {
			return result;
		}

		// Groups printers by level and lists groups 3, 2 and 1 in that order
		Map buckets = new HashMap<>();
		int index = 0;

		int count = printers.size();
		while (index < count) {
			PrinterModels.PrinterDiscoveredInfo printer = (PrinterModels.PrinterDiscoveredInfo) printers.get(index);
			Integer type = printer.getLevel();
			List list;
			if (buckets.containsKey(type)) {
				list = (List) buckets.get(type);
				if (DzArrays.isEmpty(list)) {
					list = new ArrayList();
				}

				list.add(printer);
			} else {
				list = new ArrayList();
				list.add(printer);
				buckets.put(type, list);
			}

			++index;
		}

		List list;
		if (buckets.containsKey(3) && (list = (List) buckets.get(3)) != null) {
			list.sort(this.deviceComparator);
			result.addAll(list);
		}

		if (buckets.containsKey(2) && (list = (List) buckets.get(2)) != null) {
			list.sort(this.deviceComparator);
			result.addAll(list);
		}

		if (buckets.containsKey(1) && (list = (List) buckets.get(1)) != null) {
			list.sort(this.deviceComparator);
			result.addAll(list);
		}

		return result;
	}

	/**
	 * Sends the joined model and serial as the sno parameter in a GET request to the cloud base
	 * URL plus /api/pinfo. The request skips any cache. A 200 reply whose JSON has a statusCode
	 * key shows the wrong-printer alert, and any failure just dismisses the current alert.
	 */
	private void queryPrinterInfo(String deviceInfo) {
		Map params = new HashMap();
		params.put("sno", deviceInfo);

		try {
			Request request = NoHttp.createStringRequest(com.syrovia.cloud.login.LoginManager.sCloudURL + "/api/pinfo", RequestMethod.GET);
			RequestUtil.setDefaults(request, true);
			if (params.size() > 0) {
				request.add(params);
			}

			request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
			// A one-thread queue is made for this single request and stopped in onFinish.
			RequestQueue queue = NoHttp.newRequestQueue(1);
			queue.add(1, request, new OnResponseListener() {

				@Override
				public void onStart(int what) {

				}

				@Override
				public void onSucceed(int what, Response response) {
					if (response != null && response.responseCode() == 200) {
						try {
							String responseText = (String) response.get();
							JSONObject jsonObject = JSON.parseObject(responseText);
							if (jsonObject != null) {
								if (jsonObject.containsKey("statusCode")) {
									if (PrinterListFragment.this.alertView != null && PrinterListFragment.this.alertView.isShowing()) {
										PrinterListFragment.this.alertView.dismiss();
									}

									PrinterListFragment.this.alertView = new AlertView(null, ResourceUtils.getString(StringResources.dzp_printer_genuine_wrong_printer), ResourceUtils.getString(StringResources.str_close), null, null, PrinterListFragment.this.activity, AlertView.Style.Alert, null);
									PrinterListFragment.this.showAlert(PrinterListFragment.this.alertView);
								}
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}

					}
				}

				@Override
				public void onFailed(int what, Response response) {
					if (PrinterListFragment.this.alertView != null && PrinterListFragment.this.alertView.isShowing()) {
						PrinterListFragment.this.alertView.dismiss();
					}
				}

				@Override
				public void onFinish(int what) {
					queue.stop();
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Arms or re-arms the 10 second connect timeout. The timer runs handleConnectTimeout unless a
	 * state change cancels it first.
	 */
	private void scheduleConnectTimeout() {
		this.timeoutDelayer.delay(10000L);
	}

	private void setScanState(int scanState) {
		this.scanState = (char) scanState;
	}

	/**
	 * Writes the type into BluetoothConnectType.bin inside a BluetoothType folder under the app's
	 * external files directory. It returns false without writing if that folder does not exist,
	 * and the folder is never created here. switcherOn changes only after a successful write.
	 */
	private boolean saveConnectType(int connectType) {
		String folderName = ResourceUtils.getString(StringResources.DzCommon_app_path);
		File externalFilesDir = this.activity.getExternalFilesDir(folderName);
		// Throws NullPointerException when the external files directory is unavailable, so nothing
		// is written.
		Objects.requireNonNull(externalFilesDir);
		String folderPath = externalFilesDir.getAbsolutePath();
		String targetPath = FileUtils.appendSeparator(folderPath) + "BluetoothType";
		if (!FileUtils.exists(targetPath)) {
			return false;
		}

		if (FileUtils.writeString(FileUtils.appendSeparator(targetPath) + "BluetoothConnectType.bin", String.valueOf(connectType))) {
			PrinterConfig.switcherOn = connectType == 0;
			return true;
		}

		return false;
	}

	/**
	 * Shows the alert inside the fragment's root view when the view exists, and as a standalone
	 * alert otherwise.
	 */
	private void showAlert(AlertView alert) {
		if (this.getView() != null) {
			alert.showIn((ViewGroup) this.getView().getRootView());
		} else {
			alert.show();
		}
	}

	private void showGenuineInputDialog() {
		EditText modelText = new EditText(this.activity);
		DisplayUtils.setupEditText(modelText, ResourceUtils.getString(StringResources.dzp_printer_genuine_input_xinghao), (String) null, false);
		EditText serialText = new EditText(this.activity);
		DisplayUtils.setupEditText(serialText, ResourceUtils.getString(StringResources.dzp_printer_genuine_input_sno), (String) null, false);
		// The confirm callback receives serialText first and modelText second.
		// onGenuineInputConfirmed depends on that order to read each field correctly.
		this.alertView = new AlertView(ResourceUtils.getString(StringResources.dzp_printer_genuine_fang_wei_title), ResourceUtils.getString(StringResources.dzp_printer_genuine_fang_wei_message), ResourceUtils.getString(StringResources.DzCommon_cancel), new String[]{ResourceUtils.getString(StringResources.DzCommon_confirm)}, null, this.activity, AlertView.Style.Alert, (dialog, which) -> onGenuineInputConfirmed(serialText, modelText, dialog, which));
		this.alertView.addExtView(modelText);
		this.alertView.addExtView(serialText);
		this.showAlert(this.alertView);
	}

	/**
	 * Only a DzPrinterInfo starts a connection, though any running search is stopped first for
	 * every target. Setting the manager's current printer starts the connection, and the blocking
	 * progress dialog stays open until a state change or the timeout closes it.
	 */
	public void connectPrinter(Object target) {
		DzPrinterInfo printer;
		if (this.discoveryState != 0) {
			this.stopDiscovery(true);
		}

		if (target instanceof DzPrinterInfo) {
			printer = (DzPrinterInfo) target;
			printer.setConnectTimeToNow();
			DzPrinterManager.setCurrPrinter(printer, DzPrinterManager.DzConnectCause.Manual);
			LoadingDialog.getInstance().show(this.activity, ResourceUtils.getString(StringResources.DzDataController_printer_state_connecting), false);

			// Whether the timeout is armed now depends on the connect type and bond state. Types
			// 16 and 31 arm it when the bond state is 12, and type 31 also arms it when
			// PrinterConfig allows a connection without a bond. Type 20 always arms it. In the
			// other cases it waits for a WhatDeviceBonded message.
			switch (printer.mConnectType) {
				case 16: {
					if (BluetoothUtils.getBondStateByAddress(printer.mDeviceAddress) == 12) {
						this.scheduleConnectTimeout();
					}
					break;
				}
				case 20: {
					this.scheduleConnectTimeout();
					break;
				}
				case 31: {
					if (BluetoothUtils.getBondStateByAddress(printer.mDeviceAddress) == 12) {
						this.scheduleConnectTimeout();
					} else if (PrinterConfig.canConnectWithoutBond()) {
						this.scheduleConnectTimeout();
					}
					break;
				}
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(Layouts.layout_printer_list_dialog, container, false);
		this.initView(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterListeners();
		this.resetDelayer.cancel();
		// Stops only a search this fragment started, and then leaves the state machine idle.
		if (this.discoveryState != 0) {
			this.stopDiscovery(true);
		}

		this.pendingScanState = 0;
		this.scanState = 0;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Any running search ends when the fragment stops. If scanState ended at 4, it is reset to
		// 0 so that the next permission check can schedule a new search.
		this.stopDiscovery(true);
		if (this.isStopped()) {
			this.resetDelayer.cancel();
			this.pendingScanState = 0;
			this.scanState = 0;
		}

	}

	/**
	 * Each handler added here must be removed in unregisterListeners with the same instance, which
	 * is why the handlers are final fields.
	 */
	protected void registerListeners() {
		DzPrinterManager.piCurrChanged.addListener(this.stateHandler);
		DzPrinterManager.piOnDiscovery.addListener(this.discoveryHandler);
		DzPrinterManager.piOnBondState.addListener(this.bondHandler);
	}

	protected void unregisterListeners() {
		DzPrinterManager.piCurrChanged.removeListener(this.stateHandler);
		DzPrinterManager.piOnDiscovery.removeListener(this.discoveryHandler);
		DzPrinterManager.piOnBondState.removeListener(this.bondHandler);
	}

	public interface PermissionCallback {
		void onFailed(String action, String message);

		void onSuccess();
	}

	/**
	 * Turns the chain result into one listener call. Success reports HasPermission, and the first
	 * failure reports its own tag along with the helper's message.
	 */
	public class PermissionRequester {

		void request(OnPermissionResultListener listener) {
			this.requestPermissionChain(new PermissionCallback() {
				@Override
				public void onSuccess() {
					if (listener != null) {
						listener.onResult("HasPermission", null);
					}

				}

				@Override
				public void onFailed(String action, String description) {
					if (listener != null) {
						listener.onResult(action, description);
					}

				}
			});
		}

		// Checks permissions and functions one after another, stopping at the first one missing
		void requestPermissionChain(PermissionCallback callback) {
			// On Android 12 (API S) and later the order is scan permission, Bluetooth permission,
			// Bluetooth switch and then location service. Earlier versions check the Bluetooth
			// switch, Bluetooth permission, location service and location permission. Each step
			// runs only after the one before it succeeds.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				BluetoothPermissionHelper.requestBluetoothScanPermission(PrinterListFragment.this.activity, true, new BluetoothPermissionHelper.BluetoothCallback() {
					@Override
					public void onSuccess() {
						BluetoothPermissionHelper.requestBluetoothPermission(PrinterListFragment.this.activity, true, new BluetoothPermissionHelper.BluetoothCallback() {
							@Override
							public void onSuccess() {
								BluetoothPermissionHelper.checkBluetoothEnabled(new BluetoothPermissionHelper.BluetoothCallback() {
									@Override
									public void onSuccess() {
										BluetoothPermissionHelper.checkLocationEnabled(PrinterListFragment.this.activity, new BluetoothPermissionHelper.BluetoothCallback() {
											@Override
											public void onSuccess() {
												callback.onSuccess();
											}

											@Override
											public void onError(String message) {
												if (callback != null) {
													callback.onFailed("Function_Location", message);
												}

											}
										});
									}

									@Override
									public void onError(String message) {
										if (callback != null) {
											callback.onFailed("Function_Bluetooth", message);
										}

									}
								});
							}

							@Override
							public void onError(String action) {
								if (callback != null) {
									callback.onFailed("Permission_Bluetooth", action);
								}

							}
						});
					}

					@Override
					public void onError(String action) {
						if (callback != null) {
							callback.onFailed("Permission_Bluetooth_Scan", action);
						}

					}
				});
			} else {
				BluetoothPermissionHelper.checkBluetoothEnabled(new BluetoothPermissionHelper.BluetoothCallback() {
					@Override
					public void onSuccess() {
						BluetoothPermissionHelper.requestBluetoothPermission(PrinterListFragment.this.activity, true, new BluetoothPermissionHelper.BluetoothCallback() {
							@Override
							public void onSuccess() {
								BluetoothPermissionHelper.checkLocationEnabled(PrinterListFragment.this.activity, new BluetoothPermissionHelper.BluetoothCallback() {
									@Override
									public void onSuccess() {
										BluetoothPermissionHelper.requestLocationPermission(PrinterListFragment.this.activity, true, new BluetoothPermissionHelper.BluetoothCallback() {
											@Override
											public void onSuccess() {
												if (callback != null) {
													callback.onSuccess();
												}

											}

											@Override
											public void onError(String message) {
												if (callback != null) {
													callback.onFailed("Permission_Location", message);
												}

											}
										});
									}

									@Override
									public void onError(String message) {
										if (callback != null) {
											callback.onFailed("Function_Location", message);
										}

									}
								});
							}

							@Override
							public void onError(String action) {
								if (callback != null) {
									callback.onFailed("Permission_Bluetooth", action);
								}

							}
						});
					}

					@Override
					public void onError(String action) {
						if (callback != null) {
							callback.onFailed("Function_Bluetooth", action);
						}

					}
				});
			}

		}
	}

	/**
	 * Pairs printer info with the list group it was added under. connectedEntries stores these
	 * entries.
	 */
	static class PrinterEntry {
		final DzPrinterInfo info;
		final PrinterType type;

		PrinterEntry(DzPrinterInfo info, PrinterType type) {
			this.info = info;
			this.type = type;
		}
	}

	enum PrinterType {
		Connected,
		History,
		Bonded,
		Searched
	}

	public interface OnPermissionResultListener {
		void onResult(String permissionResult, String errorMessage);
	}

	public interface OnPrinterSelectedListener {
		void onSelected(DzPrinterInfo info);
	}

	public interface OnConnectingListener {
		void onConnecting();
	}

}
