/*
 * Acts as a central runtime-permission gate for CmActivity screens. requestPermissionsDetailed
 * first checks whether every requested permission is already held, and if so calls onGranted
 * without prompting. Otherwise it posts an explanation dialog 150 ms later on the main handler and
 * asks the activity to request the permissions. When the result arrives it cancels or dismisses
 * that dialog and reduces the result to one onGranted, or one onDenied carrying the index of the
 * first refused permission. hasPermissions repeats the same check without prompting, and the two
 * settings methods open the system app-details screen for a package.
 */
package app.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import com.syrovia.common.DzApplication;
import com.syrovia.common.DzArrays;
import com.syrovia.common.DzConfig;
import com.syrovia.common.PermissionSupport;
import com.syrovia.common.StringUtils;
import com.syrovia.view.CmActivity;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.viewcontroller.dialog.PermissionExplanationDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.attr.StringResources;

/**
 * 权限管理工具类
 *
 */
public abstract class PermissionHelper {

    /**
     * This array is parallel to permissionDescriptions: entry i of one pairs with entry i of the
     * other. initPermissionMap walks this array's length and indexes the descriptions with it, so
     * the description array must be at least as long and in the same order.
     */
    private static String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.INTERNET,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CALL_PHONE
    };

    /**
     * These strings are read through DzConfig once, when the class is initialized, not on each
     * request. Adjacent duplicates such as the two storage entries give related permissions the
     * same text.
     */
    private static String[] permissionDescriptions = {
            DzConfig.getString(StringResources.DzCommon_permission_external_storage),
            DzConfig.getString(StringResources.DzCommon_permission_external_storage),
            DzConfig.getString(StringResources.DzCommon_privacy_bluetooth),
            DzConfig.getString(StringResources.DzCommon_privacy_bluetooth),
            DzConfig.getString(StringResources.DzCommon_privacy_location),
            DzConfig.getString(StringResources.DzCommon_privacy_location),
            DzConfig.getString(StringResources.DzCommon_privacy_network),
            DzConfig.getString(StringResources.DzCommon_permission_wake_lock),
            DzConfig.getString(StringResources.DzCommon_privacy_camera),
            DzConfig.getString(StringResources.DzCommon_privacy_microphone),
            DzConfig.getString(StringResources.DzCommon_permission_network_state),
            DzConfig.getString(StringResources.DzCommon_permission_call_phone)
    };

    private static Boolean defaultFlag = true;
    private static Camera camera = null;
    /**
     * Replaced with a new raw HashMap, keyed by permission name, by initPermissionMap on every
     * detailed request.
     */
    private static Map permissionTips = null;

    /**
     * onDenied has an empty default so that subclasses may ignore denials. The index is a position
     * in the array passed back, or -1 when no result came back or an exception was caught.
     */
    public static abstract class PermissionCallback {
        /**
         * 拒绝权限时的回调函数
         *
         * @param permissions 权限名称，示例：android.permission.CAMERA（用户打开系统权限管理的权限项）
         * @param index       对应权限序号
         */
        public void onDenied(String permissions[], int index) {
        }

        /**
         * 同意权限时的回调函数
         */
        public abstract void onGranted(String permissions[]);
    }

    /**
     * 申请单个权限并处理结果:权限申请UI、helper内部实现权限检查、权限内容、申请结果;
     *
     * @param permission     单个权限
     * @param needHintDialog 是否显示申请提示框
     * @param callback       权限结果回调
     */
    public static void requestPermission(CmActivity activity,
                                         String permission,
                                         boolean needHintDialog,
                                         PermissionCallback callback) {

        // Wraps the single permission in a one-element array. The caller always gets the same
        // array-based callbacks as a multi-permission request.
        requestPermissionsDetailed(activity, new String[]{permission}, null, needHintDialog, callback);
    }

    /**
     * 申请多个权限并处理结果:权限申请UI、helper内部实现权限是否已经申请检查、权限内容、申请结果;
     */
    public static void requestPermissions(CmActivity activity, String[] permission, PermissionCallback callback) {
        // Passes null tips, then reaches requestPermissionsDetailed with needHintDialog set to
        // true through requestPermissionsWithTip.
        requestPermissionsWithTip(activity, permission,null,callback);
    }

    /**
     * 申请多个权限并处理结果，显示申请提示框
     */
    public static void requestPermissionsWithTip(CmActivity activity, String[] permission, String[] permissionTips, PermissionCallback callback) {
        requestPermissionsDetailed(activity, permission, permissionTips,  true, callback);
    }

    /**
     * 请求权限详细方法
     *
     * @param permissions    支持多个权限的申请
     * @param tips           权限提示内容，当前未使用
     * @param needHintDialog true：显示权限说明窗口
     * @param callback       权限结果回调
     */
    public static void requestPermissionsDetailed(CmActivity activity,
                                                  String[] permissions,
                                                  String tips[],
                                                  boolean needHintDialog,
                                                  PermissionCallback callback) {

        // A null or empty list counts as already granted. onGranted receives that same null or
        // empty array, so callbacks cannot assume a non-null argument.
        if (permissions == null || permissions.length <= 0) {
            // 没有需要申请的权限
            if (callback != null) {
                callback.onGranted(permissions);
            }
            return;
        }

        // Rebuilds the permission-to-description map from the two static arrays before every
        // check.
        initPermissionMap();

        // Anything thrown while checking, posting the dialog or requesting is caught below and
        // reported as onDenied with index -1.
        try {
            // 检查权限是否已经授予
            int index = 0;
            // The loop stops at the first permission that is not held, so index reaches
            // permissions.length only when every entry passed. Empty names skip both checks and
            // count as held. When PermissionSupport enables it, PermissionChecker is consulted
            // first, which also reflects app-op state; checkSelfPermission runs in either case.
            // Example: for {CAMERA, ""} with CAMERA held, index goes 0, 1, 2 and onGranted fires
            // without a prompt.
            for (; index < permissions.length; ++index) {
                if (PermissionSupport.usePermissionChecker() && !StringUtils.isEmpty(permissions[index])) {
                    int result = PermissionChecker.checkPermission(activity, permissions[index], Process.myPid(), Process.myUid(), DzApplication.getPackageInfo3().packageName);
                    if (result != PackageManager.PERMISSION_GRANTED)
                        break;
                }


                if (!StringUtils.isEmpty(permissions[index]) && activity.checkSelfPermission(permissions[index]) != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
            }
            if (index >= permissions.length) {
                // 已经都申请过了
                if (callback != null) {
                    callback.onGranted(permissions);
                }
                return;
            }

            // A one-element array lets the Runnable store the dialog it creates where the result
            // callback, a separate anonymous class, can reach it. Captured locals must be
            // effectively final, so a plain local variable could not be reassigned.
            final PermissionExplanationDialog[] dialog = new PermissionExplanationDialog[]{null};
            // This task is posted with a 150 ms delay below. If the permission result arrives
            // within that time, removeCallbacks cancels the task and no explanation dialog is ever
            // shown.
            final Runnable showDialogTask = new Runnable() {
                @Override
                public void run() {
                    // 显示权限说明
                    if (needHintDialog) {
                        // With needHintDialog false, the task still runs but creates nothing, so
                        // dialog[0] stays null and nothing is dismissed later.
                        dialog[0] = new PermissionExplanationDialog(
                                ResourceUtils.getString(StringResources.DzCommon_permission_tip_title),
                                buildTipMessage(permissions));
                        dialog[0].show(activity.getSupportFragmentManager(), "PermissionExplanationDialog");
                    }
                }
            };
            // 延迟显示权限说明，收到授权结果时取消
            HandlerUtils.getMainHandler().postDelayed(showDialogTask, 150);
            // 申请权限
            activity.requestPermissionsWith(permissions, new CmActivity.PermissionResultCallback() {
                @Override
                public void onResult(int requestCode, String permissions[], int[] grantResults) {
                    // The task is cancelled before the dismiss check. If it has not run yet it
                    // never will, and if it has run, dialog[0] holds the shown dialog.
                    HandlerUtils.getMainHandler().removeCallbacks(showDialogTask);
                    if (needHintDialog && dialog[0] != null) {
                        dialog[0].dismiss();
                    }
                    // An empty result set, which is how Android reports an interrupted request, is
                    // treated as a denial with index -1.
                    if (DzArrays.isEmpty(grantResults)) {
                        // 用户取消授权
                        if (callback != null) {
                            callback.onDenied(permissions, -1);
                        }
                    } else {
                        // Only the first refused entry is reported. With results {GRANTED,
                        // DENIED}, the loop returns at index 1 and onGranted is never called.
                        for (int index = 0; index < grantResults.length; ++index) {
                            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                                // 存在未授权
                                if (!StringUtils.isEmpty(permissions[index])) {
                                    if (callback != null) {
                                        callback.onDenied(permissions, index);
                                    }
                                }

                                return;
                            }
                        }
                        // 确认全部授权，回调接口返回授权成功
                        if (callback != null) {
                            callback.onGranted(permissions);
                        }


                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onDenied(permissions, -1);
            }
        }
    }

    /**
     * 获取权限申请的自定义描述
     */
    private static String getPermissionTip(String permission) {
        // Gives each permission the user-facing reason shown in the explanation dialog, with
        // related permissions sharing one string. An unknown or empty name yields an empty string
        // rather than null, so buildTipMessage can always join the results.
        if (StringUtils.isEmpty(permission)) {
            return "";
        }
        if (StringUtils.areEqual(Manifest.permission.CAMERA, permission)) {
            return ResourceUtils.getString(StringResources.DzCommon_permission_tip_camera);
        }
        if (StringUtils.areEqual(Manifest.permission.RECORD_AUDIO, permission)) {
            return ResourceUtils.getString(StringResources.DzCommon_permission_tip_record_audio);
        }
        if (StringUtils.areEqual(Manifest.permission.ACCESS_FINE_LOCATION, permission)
                || StringUtils.areEqual(Manifest.permission.ACCESS_COARSE_LOCATION, permission)) {
            return ResourceUtils.getString(StringResources.DzCommon_permission_tip_location);
        }
        if (StringUtils.areEqual(Manifest.permission.BLUETOOTH, permission) || StringUtils.areEqual(Manifest.permission.BLUETOOTH_ADMIN, permission)) {
            return ResourceUtils.getString(StringResources.DzCommon_permission_tip_blutooth);
        }
        // READ_MEDIA_IMAGES shares the storage tip here, so a request mixing it with storage
        // permissions produces one line.
        if (StringUtils.areEqual(Manifest.permission.WRITE_EXTERNAL_STORAGE, permission) || StringUtils.areEqual(Manifest.permission.READ_EXTERNAL_STORAGE, permission)
                || StringUtils.areEqual(Manifest.permission.READ_MEDIA_IMAGES, permission)) {
            return ResourceUtils.getString(StringResources.DzCommon_permission_tip_read_external_storage);
        }
        if (StringUtils.areEqual(Manifest.permission.CALL_PHONE, permission)) {
            return ResourceUtils.getString(StringResources.DzCommon_permission_tip_call_phone);
        }
        if (StringUtils.areEqual(Manifest.permission.INTERNET, permission)) {
            return ResourceUtils.getString(StringResources.DzCommon_message_no_permission_internet);
        }

        if (StringUtils.areEqual(Manifest.permission.BLUETOOTH_SCAN, permission)
                || StringUtils.areEqual(Manifest.permission.BLUETOOTH_CONNECT, permission)) {
            return ResourceUtils.getString(StringResources.DzCommon_permission_tip_bluetooth_scan);
        }

        return "";
    }

    /**
     * 获取隐私权限的文本
     */
    public static String getPermissionPrivacyText(String permission) {
        // Unlike getPermissionTip, this returns null for an empty or unrecognized name, and
        // INTERNET and WAKE_LOCK have no branch. Strings come from DzConfig or ResourceUtils
        // depending on the branch.
        if (StringUtils.isEmpty(permission)) {
            return null;
        }
        if (StringUtils.areEqual(Manifest.permission.CAMERA, permission)) {
            return DzConfig.getString(StringResources.DzCommon_privacy_camera);
        }
        if (StringUtils.areEqual(Manifest.permission.RECORD_AUDIO, permission)) {
            return DzConfig.getString(StringResources.DzCommon_privacy_microphone);
        }
        if (StringUtils.areEqual(Manifest.permission.ACCESS_FINE_LOCATION, permission)
                || StringUtils.areEqual(Manifest.permission.ACCESS_COARSE_LOCATION, permission)) {
            return DzConfig.getString(StringResources.DzCommon_privacy_location);
        }
        if (StringUtils.areEqual(Manifest.permission.BLUETOOTH, permission) || StringUtils.areEqual(Manifest.permission.BLUETOOTH_ADMIN, permission)) {
            return DzConfig.getString(StringResources.DzCommon_privacy_bluetooth);
        }
        if (StringUtils.areEqual(Manifest.permission.WRITE_EXTERNAL_STORAGE, permission) || StringUtils.areEqual(Manifest.permission.READ_EXTERNAL_STORAGE, permission)) {
            return ResourceUtils.getString(StringResources.DzCommon_permission_external_storage);
        }
        if (StringUtils.areEqual(Manifest.permission.CALL_PHONE, permission)) {
            return ResourceUtils.getString(StringResources.DzCommon_permission_call_phone);
        }
        if (StringUtils.areEqual(Manifest.permission.BLUETOOTH_SCAN, permission)
                || StringUtils.areEqual(Manifest.permission.BLUETOOTH_CONNECT, permission)) {
            return ResourceUtils.getString(StringResources.DzCommon_permission_nearby_device);
        }
        if (StringUtils.areEqual(Manifest.permission.READ_MEDIA_IMAGES, permission)) {
            return ResourceUtils.getString(StringResources.DzCommon_permission_read_media_images);
        }

        return null;
    }

    /**
     * 拼接由权限申请提示组成的字符串
     */
    private static String buildTipMessage(String permissions[]) {
        // Returns an empty message for a null or empty array, so the dialog body is blank rather
        // than failing.
        if (permissions == null || permissions.length == 0) {
            return "";
        }
        List<String> tips = new ArrayList();
        for (int i = 0; i < permissions.length; ++i) {
            String tip = getPermissionTip(permissions[i]);
            // Duplicates are dropped while first-seen order is kept, so {ACCESS_FINE_LOCATION,
            // ACCESS_COARSE_LOCATION} yields a single location line. Unrecognized permissions all
            // add the same empty string, which appears once.
            if (!tips.contains(tip)) {
                tips.add(tip);
            }
        }
        return TextUtils.join("\n", tips);
    }


    /**
     * Runs the same held-check loop as requestPermissionsDetailed without prompting. It returns
     * true for null or empty input, and false at the first missing permission or on any exception.
     */
    public static boolean hasPermissions(CmActivity activity, String[] permissions) {
        if (permissions == null || permissions.length <= 0) {
            // 没有需要检查的权限表示有
            return true;
        }
        try {
            // 检查权限是否已经授予
            int index = 0;
            for (; index < permissions.length; ++index) {
                if (PermissionSupport.usePermissionChecker() && !StringUtils.isEmpty(permissions[index])) {
                    int result = PermissionChecker.checkPermission(activity, permissions[index], Process.myPid(), Process.myUid(), DzApplication.getPackageInfo3().packageName);
                    if (result != PackageManager.PERMISSION_GRANTED)
                        break;
                }


                if (!StringUtils.isEmpty(permissions[index]) && activity.checkSelfPermission(permissions[index]) != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
            }
            // For {CAMERA, RECORD_AUDIO} with only CAMERA held, the loop breaks at index 1 and the
            // result is false.
            return (index >= permissions.length);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 打开设置页面
     */
    public static void openAppSettings(CmActivity activity, CmActivity.ActivityResultCallback callback) {
        // Targets the running application's own package name.
        openAppSettingsForPackage(activity, DzApplication.getApplication().getPackageName(), callback);
    }

    /**
     * 打开指定包名的应用详情设置页面
     */
    public static void openAppSettingsForPackage(CmActivity activity, String packageName,
                                                 CmActivity.ActivityResultCallback callback) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The app-details settings screen is addressed by a URI with scheme "package" and the
        // package name as its scheme-specific part.
        intent.setData(Uri.fromParts("package", packageName, null));
        activity.startActivityWithResult(intent, callback);
    }

    /**
     * Pairs permissions[i] with permissionDescriptions[i] for every index of permissions. A
     * description array shorter than permissions would throw here, on every detailed request.
     */
    private static void initPermissionMap() {
        permissionTips = new HashMap();
        for (int i = 0; i < permissions.length; i++) {
            permissionTips.put(permissions[i], permissionDescriptions[i]);
        }
    }
}
