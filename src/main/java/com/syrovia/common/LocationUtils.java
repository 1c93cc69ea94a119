/*
 * Reports whether the device's location setting lets either GPS or network positioning run;
 * isEnabled is another name for the same check.
 */
package com.syrovia.common;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {

    /** 系统的位置服务（GPS 或网络定位）已打开 */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // No location service gives false.
        if (lm == null) return false;
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isEnabled(Context context) {
        return isLocationEnabled(context);
    }
}
