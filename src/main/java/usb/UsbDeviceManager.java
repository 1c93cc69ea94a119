/*
 * Watches USB attach and detach broadcasts and a private permission broadcast. It filters devices
 * by vendor id, product id and manufacturer name, and hands supported devices to the subclass
 * through onPermissionGranted and onDeviceDetached. connectDevice calls onPermissionGranted at
 * once when permission is already held; otherwise it asks the platform, and the answer comes back
 * through permissionReceiver. The constructor registers both receivers, and unregisterReceivers
 * removes them. The static helpers wrap platform calls, log any exception and return null.
 */
package usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.text.TextUtils;

import com.syrovia.common.DzApplication;
import com.syrovia.common.DzConfig;
import com.syrovia.common.StringUtils;

import java.util.HashMap;

import resources.ConfigFlags;

public abstract class UsbDeviceManager {
	public final Context context;
	public final UsbManager usbManager;

	public UsbDeviceManager(Context context) {
		this.context = context;
		this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		// Without the USB service no receivers are registered, the finders return null and
		// connectDevice returns false.
		if (usbManager == null) {
			return;
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		// Newer platform levels take an export flag; not exported means only the system and this
		// app can deliver these broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			context.registerReceiver(attachReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(attachReceiver, filter);
		}

		filter = new IntentFilter(permissionAction);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			context.registerReceiver(permissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(permissionReceiver, filter);
		}
	}

	public void unregisterReceivers() {
		context.unregisterReceiver(attachReceiver);
		context.unregisterReceiver(permissionReceiver);
	}

	/**
	 * Field initializers run before the constructor body, so this action and both receivers exist
	 * by the time they are registered.
	 */
	final String permissionAction = "com.syrovia.usb.action";
	protected final BroadcastReceiver attachReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
				UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				if (!isSupportedDevice(usbDevice)) {
					return;
				}

				connectDevice(usbDevice);
			} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
				UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				if (!isSupportedDevice(usbDevice)) {
					return;
				}

				onDeviceDetached(usbManager, usbDevice);
			}
		}
	};

	protected final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			// Acts only on a grant, and checks hasPermission and the support filter again before
			// handing the device on.
			if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
				if (!usbManager.hasPermission(usbDevice)) {
					return;
				}

				if (!isSupportedDevice(usbDevice)) {
					return;
				}

				onPermissionGranted(usbManager, usbDevice);
			}
		}
	};

	public static void closeConnection(UsbDeviceConnection connection) {
		if (connection != null) {
			try {
				connection.close();
			} catch (Throwable e) {
				UsbDataChannel.log.d(e.getMessage());
			}
		}
	}

	public static String getDeviceName(UsbDevice usbDevice) {
		if (usbDevice == null) {
			return null;
		}

		try {
			return usbDevice.getDeviceName();
		} catch (Throwable e) {
			UsbDataChannel.log.d(e.getMessage());
			return null;
		}
	}

	/**
	 * Read from configuration with a default of true; while true, connectDevice does nothing
	 * unless the app is visible.
	 */
	public boolean triggerOnlyWhenVisible = DzConfig.getBoolean(ConfigFlags.DzPrinter_trigger_usb_only_visible, true);

	public UsbDeviceConnection openDevice(UsbDevice usbDevice) {
		return openConnection(usbManager, usbDevice);
	}

	public static UsbDeviceConnection openConnection(UsbManager usbManager, UsbDevice usbDevice) {
		if (usbManager == null || usbDevice == null) {
			return null;
		}

		try {
			return usbManager.openDevice(usbDevice);
		} catch (Throwable e) {
			UsbDataChannel.log.d(e.getMessage());
			return null;
		}
	}

	/**
	 * A listed prefix (five characters, or nine for the longer forms) is replaced by its family
	 * prefix, and the rest after the space is kept. The space in each prefix stops the short and
	 * long forms from matching each other.
	 */
	static String normalizeModel(String model) {
		if (TextUtils.isEmpty(model)) {
			return model;
		}

		if (StringUtils.startsWith(model, "DP23 ") || StringUtils.startsWith(model, "DP26 ") || StringUtils.startsWith(model, "DP27 ") || StringUtils.startsWith(model, "DP28 ")) {
			model = "DP20 " + model.substring(5);
		} else if (StringUtils.startsWith(model, "DT60 ") || StringUtils.startsWith(model, "DT63 ") || StringUtils.startsWith(model, "DT66 ")) {
			model = "DT20 " + model.substring(5);
		} else if (StringUtils.startsWith(model, "DT60PLUS ") || StringUtils.startsWith(model, "DT63PLUS ") || StringUtils.startsWith(model, "DT66PLUS ")) {
			model = "DT20PLUS " + model.substring(9);
		}

		return model;
	}

	public UsbDevice findDeviceByName(String deviceName) {
		return findMatchingDevice(deviceName, true);
	}

	public UsbDevice findMatchingDevice(String deviceName, boolean supportedOnly) {
		if (usbManager == null || TextUtils.isEmpty(deviceName)) {
			return null;
		}

		try {
			HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
			if (deviceList == null) {
				return null;
			}

			for (UsbDevice usbDevice : deviceList.values()) {
				// Matches the platform device name exactly; with supportedOnly false, any device
				// with that name is returned.
				if (StringUtils.isEqual(deviceName, getDeviceName(usbDevice))) {
					if (!supportedOnly || isSupportedDevice(usbDevice)) {
						return usbDevice;
					}
				}
			}
		} catch (Throwable e) {
			UsbDataChannel.log.d(e.getMessage());
		}
		return null;
	}

	public UsbDevice findDeviceByModel(String model, boolean supportedOnly) {
		if (usbManager == null) {
			return null;
		}

		try {
			model = normalizeModel(model);

			HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
			if (deviceList == null) {
				return null;
			}

			for (UsbDevice usbDevice : deviceList.values()) {
				// An empty model, after normalizing, returns the first device in the map's
				// iteration order without the support check.
				if (TextUtils.isEmpty(model)) {
					return usbDevice;
				}
				if (StringUtils.startsWith(usbDevice.getProductName(), model)) {
					if (!supportedOnly || isSupportedDevice(usbDevice)) {
						return usbDevice;
					}
				}
			}
		} catch (Throwable e) {
			UsbDataChannel.log.d(e.getMessage());
		}
		return null;
	}

	public UsbDevice findFirstSupportedDevice() {
		if (usbManager == null) {
			return null;
		}

		try {
			HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
			if (deviceList == null) {
				return null;
			}

			for (UsbDevice usbDevice : deviceList.values()) {
				if (isSupportedDevice(usbDevice)) {
					return usbDevice;
				}
			}
		} catch (Throwable e) {
			UsbDataChannel.log.d(e.getMessage());
		}
		return null;
	}

	public boolean isSupportedDevice(UsbDevice usbDevice) {
		if (usbDevice == null) {
			return false;
		}

		int vid = usbDevice.getVendorId();
		int pid = usbDevice.getProductId();
		// Accepts the single listed vendor id, or the other vendor id with a product id in one of
		// two ranges. The uppercased manufacturer name must also contain one of the listed words,
		// and a null name counts as empty and fails.
		if ((vid == 0x0483 && ((pid >= 0x5A10 && pid <= 0x5A2F) || (pid >= 0x5C10 && pid <= 0x5C4F))) || vid == 0x3533) {
			boolean isOK = false;
			String manufacturer = StringUtils.toUpperCase(StringUtils.emptyIfNull(usbDevice.getManufacturerName()));
			if (manufacturer.indexOf("DETONG") >= 0 || manufacturer.indexOf("SYROVIA") >= 0 || manufacturer.indexOf("YINLIFUN") >= 0
					|| manufacturer.indexOf("INNIFUN") >= 0 || manufacturer.indexOf("PINGJIANG") >= 0 || manufacturer.indexOf("PINGDONG") >= 0) {
				isOK = true;
			}

			if (!isOK) {
				return false;
			}

			return true;
		}

		return false;
	}

	protected abstract void onPermissionGranted(UsbManager usbManager, UsbDevice usbDevice);

	protected abstract void onDeviceDetached(UsbManager usbManager, UsbDevice usbDevice);

	public boolean connectDevice(UsbDevice usbDevice) {
		if (usbDevice == null || usbManager == null) {
			return false;
		}

		// True means either permission was already held and onPermissionGranted ran, or a request
		// was sent whose answer arrives through permissionReceiver.
		if (DzApplication.getVisibility() == DzApplication.Visibility.Visible || !triggerOnlyWhenVisible) {
			try {
				if (usbManager.hasPermission(usbDevice)) {
					onPermissionGranted(usbManager, usbDevice);
				} else {
					// Aimed at this package and mutable, so the system can add the device and
					// grant extras that permissionReceiver reads.
					PendingIntent intent = PendingIntent.getBroadcast(context.getApplicationContext(), 0,
							new Intent(permissionAction).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
					usbManager.requestPermission(usbDevice, intent);
				}
				return true;
			} catch (Throwable e) {
				UsbDataChannel.log.d(e.getMessage());
			}
		}
		return false;
	}

	public boolean connectAnyDevice() {
		// The first supported device is taken in HashMap order, which is unspecified.
		UsbDevice usbDevice = findFirstSupportedDevice();
		if (usbDevice == null) {
			return false;
		}

		return connectDevice(usbDevice);
	}
}
