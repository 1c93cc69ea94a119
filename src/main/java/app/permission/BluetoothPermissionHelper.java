/*
 * Wraps the runtime-permission requests and device-state checks needed for Bluetooth printing,
 * nearby-device scanning, camera scanning and location search so that each one ends in a single
 * success or error callback. Each requestX convenience method forwards to its requestXPermission
 * counterpart with the hint dialog turned on. That counterpart passes a fixed permission list to
 * PermissionHelper.requestPermissionsDetailed and turns a denial into a localized error string.
 * The two check methods read the current adapter or location state synchronously and report at
 * once. Every path skips reporting when the callback is null, and no state is kept between calls.
 */
package app.permission;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

import com.syrovia.common.LocationUtils;
import com.syrovia.view.CmActivity;
import com.syrovia.view.ResourceUtils;

import app.attr.StringResources;

/**
 * 蓝牙权限申请帮助类，申请4项权限：蓝牙、相机、位置、蓝牙扫描
 */
public abstract class BluetoothPermissionHelper {

    /**
     * Each request or check calls exactly one of these two methods. onError receives a localized
     * message, except on platform levels below S, where requestBluetoothScanPermission passes
     * null.
     */
    public static abstract class BluetoothCallback {
        public abstract void onError(String msg);

        public abstract void onSuccess();
    }

    // 检查蓝牙使能
    public static void checkBluetoothEnabled(BluetoothCallback callback) {
        // getDefaultAdapter returns null on devices without Bluetooth hardware, so the null test
        // reports missing hardware with the same message as a disabled adapter.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            // 蓝牙设备未打开
            if (callback != null)
                callback.onError(ResourceUtils.getString(StringResources.DzCommon_privacy_not_enable_bluetooth_for_use_printer));
        } else {
            if (callback != null)
                callback.onSuccess();
        }
    }

    // 申请蓝牙打印
    public static void requestBluetooth(CmActivity activity, BluetoothCallback callback) {
        requestBluetoothPermission(activity, true, callback);
    }

    /**
     * BLUETOOTH and BLUETOOTH_ADMIN are requested together. If either is refused, the caller gets
     * one generic error, whatever index PermissionHelper reports.
     */
    public static void requestBluetoothPermission(CmActivity activity, boolean needHintDialog, BluetoothCallback callback) {
        // 蓝牙打印需要所有相关权限
        String[] permissions = {
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
        };

        PermissionHelper.requestPermissionsDetailed(activity, permissions, null, needHintDialog, new PermissionHelper.PermissionCallback() {
            @Override
            public void onDenied(String permissions[], int index) {
                // The base onDenied is empty, so the error report below is the only effect of a
                // denial.
                super.onDenied(permissions, index);
                if (callback != null)
                    callback.onError(ResourceUtils.getString(StringResources.DzCommon_privacy_not_bluetooth_permission_for_use_priter));
            }

            @Override
            public void onGranted(String permissions[]) {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    // 申请蓝牙扫描权限
    public static void requestBluetoothScan(CmActivity activity, BluetoothCallback callback) {
        requestBluetoothScanPermission(activity, true, callback);
    }

    public static void requestBluetoothScanPermission(CmActivity activity, boolean needHintDialog, BluetoothCallback callback) {
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT exist as runtime permissions only from API level S.
        // Below that, no prompt is shown and onError is called with a null message, so a caller
        // that displays the message sees null on those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }
        // 蓝牙打印需要所有相关权限
        String[] permissions = {
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
        };

        PermissionHelper.requestPermissionsDetailed(activity, permissions, null, needHintDialog, new PermissionHelper.PermissionCallback() {
            @Override
            public void onDenied(String permissions[], int index) {
                super.onDenied(permissions, index);
                if (callback != null)
                    callback.onError(ResourceUtils.getString(StringResources.DzCommon_privacy_not_nearby_device_permission_for_use_priter));
            }

            @Override
            public void onGranted(String permissions[]) {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    // 申请打开相机
    public static void requestCamera(CmActivity activity, BluetoothCallback callback) {
        requestCameraPermission(activity, true, callback);
    }

    /**
     * This goes through the single-permission wrapper, which still builds a one-element array. The
     * index passed to onDenied is therefore 0, or -1 when no result came back.
     */
    public static void requestCameraPermission(CmActivity activity, boolean needHintDialog, BluetoothCallback callback) {
        // 申请相机权限
        PermissionHelper.requestPermission(activity, Manifest.permission.CAMERA, needHintDialog, new PermissionHelper.PermissionCallback() {
            @Override
            public void onDenied(String permissions[], int index) {
                super.onDenied(permissions, index);
                if (callback != null)
                    callback.onError(ResourceUtils.getString(StringResources.DzCommon_privacy_not_camera_permission_for_scan_code));
            }

            @Override
            public void onGranted(String permissions[]) {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }


    // 检查位置是否打开
    public static void checkLocationEnabled(Context context, BluetoothCallback callback) {
        boolean isLocationEnable = LocationUtils.isLocationEnabled(context);
        // Location services being switched off is reported here, separately from the location
        // permission, with its own message about the system switch.
        if (!isLocationEnable) {
            // 定位未打开
            if (callback != null)
                callback.onError(ResourceUtils.getString(StringResources.DzCommon_privacy_not_enable_location_for_search_printer));
        } else {
            if (callback != null)
                callback.onSuccess();
        }
    }

    // 申请定位
    public static void requestLocation(CmActivity activity, BluetoothCallback callback) {
        requestLocationPermission(activity, true, callback);
    }

    /**
     * Fine and coarse location are requested together. If the user grants only coarse,
     * grantResults[0] for ACCESS_FINE_LOCATION is refused, so PermissionHelper reports onDenied
     * with index 0 and this method reports the error.
     */
    public static void requestLocationPermission(CmActivity activity, boolean needHintDialog, BluetoothCallback callback) {
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        PermissionHelper.requestPermissionsDetailed(activity, permissions, null, needHintDialog, new PermissionHelper.PermissionCallback() {
            @Override
            public void onDenied(String permissions[], int index) {
                super.onDenied(permissions, index);
                if (callback != null)
                    callback.onError(ResourceUtils.getString(StringResources.DzCommon_privacy_not_location_permission_for_search_printer));
            }

            @Override
            public void onGranted(String permissions[]) {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }
}
