/*
 * Returns permission names for the running platform: BLUETOOTH_CONNECT from API level S on,
 * BLUETOOTH below it, and ACCESS_FINE_LOCATION on every level.
 */
package b4;

import android.Manifest;
import android.os.Build;

/**
 * 按系统版本选择的权限名称。
 */
public class PermissionNames {

    /** 连接蓝牙设备的权限 */
    public static String bluetoothPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.BLUETOOTH;
    }

    /** 搜索蓝牙设备需要的位置权限 */
    public static String locationPermission() {
        return Manifest.permission.ACCESS_FINE_LOCATION;
    }
}
