/*
 * Probes the platform at runtime. HarmonyOS and OpenHarmony are detected by reflection on vendor
 * classes, so the code runs on devices that lack them. The device name comes from global settings,
 * with the model as fallback, and an SDK check decides whether runtime permissions also need the
 * app-op check.
 */
package com.syrovia.common;

import android.os.Build;
import android.provider.Settings;

/**
 * 系统类别与权限检查方式。
 */
public class PermissionSupport {

    /** 华为 HarmonyOS（com.huawei.system.BuildEx.getOsBrand() 为 "harmony"） */
    public static boolean isHarmonyOs() {
        try {
            Class<?> clazz = Class.forName("com.huawei.system.BuildEx");
            Object brand = clazz.getMethod("getOsBrand").invoke(null);
            // String.valueOf turns a null brand into "null", which does not match; anything thrown
            // above means not HarmonyOS.
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Throwable e) {
            return false;
        }
    }

    /** OpenHarmony 设备 */
    public static boolean isOhos() {
        try {
            Class.forName("ohos.system.version.SystemVersion");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** 用户设置的设备名称，没有时为型号 */
    public static String getDeviceName() {
        try {
            String name = Settings.Global.getString(DzApplication.getContext().getContentResolver(), "device_name");
            if (!StringUtils.isEmpty(name)) return name;
        } catch (Throwable e) {
            // 使用型号
        }
        // Reached when the setting is empty or reading it throws.
        return Build.MODEL;
    }

    /** Android 6.0 起运行时权限还需检查 app-op（PermissionChecker） */
    public static boolean usePermissionChecker() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
