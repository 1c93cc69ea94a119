/*
 * Reports connectivity state through ConnectivityManager, using the given Context or, when it is
 * null, the application context. Both checks catch every Throwable, log its message and return
 * false, so a failed lookup looks the same to callers as no connection. The AP state constants are
 * each read once, when the class loads, from WifiManager fields reached by reflection.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.syrovia.common.Log2;
import com.syrovia.common.ReflectUtils;
import com.syrovia.view.ContextUtils;

/**
 * Network state helpers
 */
public abstract class CacheValidator {
    public static final Log2 log = Log2.getLogger("DzNetUtil");

    // Read from WifiManager by reflection, falling back to the given values
    public static final int apStateDisabling = ReflectUtils.getIntField(WifiManager.class, null, "WIFI_AP_STATE_DISABLING", 10);
    public static final int apStateDisabled = ReflectUtils.getIntField(WifiManager.class, null, "WIFI_AP_STATE_DISABLED", 11);
    public static final int apStateEnabling = ReflectUtils.getIntField(WifiManager.class, null, "WIFI_AP_STATE_ENABLING", 12);
    public static final int apStateEnabled = ReflectUtils.getIntField(WifiManager.class, null, "WIFI_AP_STATE_ENABLED", 13);
    public static final int apStateFailed = ReflectUtils.getIntField(WifiManager.class, null, "WIFI_AP_STATE_FAILED", 14);

    /**
     * Whether the current network is WIFI form
     */
    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) (context == null ? ContextUtils.getApplication() : context).getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the active default network's transports are checked, so Wi-Fi counts only when
            // it is that active network.
            Network network = cm.getActiveNetwork();
            // No active network means nothing is connected, so this returns false before asking
            // for capabilities.
            if (network == null) return false;
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
            // A null capabilities result throws here; the catch below logs it and the method
            // returns false.
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } catch (Throwable e) {
            log.error(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Whether the current network is connected
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) (context == null ? ContextUtils.getApplication() : context).getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Uses the older NetworkInfo API, and only the CONNECTED state counts, so a network
            // that is still connecting reports false.
            return networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
        } catch (Throwable e) {
            log.error(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /** 网络已连接时才进行（自动）下载 */
    public static boolean validate(Context context) {
        return isNetworkConnected(context);
    }

    /** 网络已连接时才发送请求，否则使用缓存 */
    public static boolean check(Context context) {
        return isNetworkConnected(context);
    }
}
