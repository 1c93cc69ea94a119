/*
 * Reports the system family by asking PermissionSupport whether the device runs HarmonyOS or
 * OpenHarmony.
 */
package com.syrovia.common;

/**
 * 设备的系统类别（设备ID的标记）。
 */
public class DeviceFlags {

    /** HarmonyOS */
    public static boolean isVariantC() {
        return PermissionSupport.isHarmonyOs();
    }

    /** OpenHarmony */
    public static boolean isVariantD() {
        return PermissionSupport.isOhos();
    }
}
