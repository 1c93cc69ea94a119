/*
 * Base activity that pairs each activity or permission request with a callback. addPendingResult
 * hands out a request code and stores the callback under it. The system result methods then take
 * the callback back by that code and call it when its type matches. The counter and map belong to
 * each instance, but every instance locks on the same class object.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.syrovia.common.Log2;

import java.util.HashMap;

/**
 * 通用的Activity
 *
 * @title CmActivity
 * @desc CmActivity
 */
@SuppressLint({"HandlerLeak", "NewApi", "UseSparseArrays"})
abstract public class CmActivity extends AppCompatActivity {

    /**
     * 日志输出对象
     */
    public static final Log2 log = Log2.getLogger("DzActivity");

    /**
     * 请求返回回调值
     */
    protected HashMap pendingResults = null;

    /**
     * 请求编号
     */
    protected int requestCode = 1000;

    /**
     * 异步处理器列表
     */
    protected Handler handlers[] = null;

    /**
     * 获取下一个请求编号
     *
     * @param pendingResult 待处理回调
     * @return 请求编号
     */
    protected int addPendingResult(Object pendingResult) {
        // The lock is CmActivity.class, so code handout is serialized across all activities of
        // this type, not just this one.
        synchronized (CmActivity.class) {
            int requestCode = this.requestCode;
            this.requestCode = requestCode + 1;
            // The code returned is the value before the increment, so codes run 1000 to 9999;
            // after 9999 is handed out the next one is 1000 again. A new callback given a code
            // that is still pending replaces the older entry in the map.
            if (requestCode >= 9999) {
                this.requestCode = 1000;
            }

            // A null callback still uses up a code but stores nothing, so the matching result
            // finds no callback.
            if (pendingResult != null) {
                if (pendingResults == null)
                    pendingResults = new HashMap();
                pendingResults.put(requestCode, pendingResult);
            }
            return requestCode;
        }
    }

    /**
     * 获取待处理回调
     *
     * @param requestCode 请求编号
     * @return 回调对象
     */
    protected Object takePendingResult(int requestCode) {
        synchronized (CmActivity.class) {
            if (pendingResults != null) {
                // Taking a callback removes it, so each one runs at most once. The map is set back
                // to null when it empties, and the next add creates it again.
                Object obj = pendingResults.get(requestCode);
                if (obj != null) {
                    pendingResults.remove(requestCode);
                    if (pendingResults.isEmpty()) {
                        pendingResults = null;
                    }
                    return obj;
                }
            }
            return null;
        }
    }

    public boolean isTracing() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (log.isEnabled()) {
            log.print("", "%s.onActivityResult(%d, %d, ..)", this.getClass().getSimpleName(), requestCode, resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);

        // The entry is removed whatever its type. It is called only if it is an
        // ActivityResultCallback.
        Object pendingResult = takePendingResult(requestCode);
        if (pendingResult instanceof ActivityResultCallback) {
            ((ActivityResultCallback) pendingResult).onResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The log shows only the first permission and first grant result, with " .." added when
        // more follow, and is skipped when either array is empty.
        if (log.isEnabled() && permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0) {
            log.print("", "%s.onRequestPermissionsResult(%d, %s, %s)", this.getClass().getSimpleName(), requestCode, permissions[0] + (permissions.length > 1 ? " .." : ""), grantResults[0] + (grantResults.length > 1 ? " .." : ""));
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A callback stored under this code that is not a PermissionResultCallback is removed here
        // without being called.
        Object pendingResult = takePendingResult(requestCode);
        if (pendingResult instanceof PermissionResultCallback) {
            ((PermissionResultCallback) pendingResult).onResult(requestCode, permissions, grantResults);
        }
    }

    // Empty hook that subclasses may override.
    public void onPermissionsChecked() {

    }

    /**
     * 请求权限，并将回调添加到待处理列表
     *
     * @param permissions    permissions
     * @param pendingResult  待处理回调
     */
    public void requestPermissionsWith(String[] permissions, PermissionResultCallback pendingResult) {
        // The code is reserved and the callback stored before the request goes out, so the
        // callback is already in the map when the result arrives.
        requestPermissions(permissions, addPendingResult(pendingResult));
    }


    /**
     * 打开新Activity，并将回调添加到待处理列表
     *
     * @param intent         Intent
     * @param pendingResult  待处理回调
     */
    public void startActivityWithResult(Intent intent, ActivityResultCallback pendingResult) {
        startActivityForResult(intent, addPendingResult(pendingResult));
    }

    /**
     * 权限获取异步接口
     */
    public interface PermissionResultCallback {
        /**
         * 异步回调
         *
         * @param requestCode  请求编号
         * @param permissions  permissions
         * @param grantResults grantResults
         */
        void onResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Activity处理异步接口
     */
    public interface ActivityResultCallback {
        /**
         * 异步回调
         *
         * @param requestCode 请求编号
         * @param resultCode  回调值
         * @param data        回调附加数据
         */
        void onResult(int requestCode, int resultCode, Intent data);
    }

    // One method for each activity lifecycle step, each given the activity it concerns.
    public interface ActivityLifecycleListener {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivitySaveInstanceState(Activity activity, Bundle bundle);

        void onActivityDestroyed(Activity activity);
    }
}
