/*
 * Base splash screen that asks for required and optional permissions in one request, then
 * continues the launch after a delay chosen by the outcome. splashState carries the outcome from
 * the permission callback to continueLaunch. continueLaunch acts once per outcome and then sets
 * the state to -1, so later delayed runs, taps or back presses find nothing left to do. Subclasses
 * supply onLaunchNext and may override the delays, the delay switch and the task-root check.
 */
package com.syrovia.viewcontroller.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syrovia.common.DzArrays;
import com.syrovia.view.AlertDialogs;
import com.syrovia.view.DzActivity;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;

import app.permission.PermissionHelper;
import resources.LayoutResources;
import app.attr.StringResources;

/**
 * 通用的启动页面activity
 */
public abstract class DzSplashActivity extends DzActivity {

    // 权限请求成功后的启动延迟
    protected final int splashDelay = getSplashDelay();

    // 权限请求失败后的启动延迟
    protected final int shortSplashDelay = getShortSplashDelay();

    /**
     * Either array may be null; requestPermissions2 counts a null array as zero permissions.
     */
    public DzSplashActivity(String[] requiredPermissions, String[] optionalPermissions) {
        super();
        this.requiredPermissions = requiredPermissions;
        this.optionalPermissions = optionalPermissions;
    }

    // 必要的权限
    protected final String[] requiredPermissions;
    // 可选的权限
    protected final String[] optionalPermissions;

    // 状态，0：首次启动，1：权限请求成功，2：权限请求失败，3：权限请求失败但继续启动，-1：抵御连续调用
    protected int splashState = 0;

    protected void requestPermissions2() {
        // Required permissions occupy the front of the merged array and optional ones follow; for
        // example, 2 required and 3 optional give a 5-slot array with optional entries starting at
        // index 2.
        final int requiredCount = requiredPermissions == null ? 0 : requiredPermissions.length;
        final String[] permissions = new String[requiredCount + (optionalPermissions == null ? 0 : optionalPermissions.length)];
        DzArrays.copyInto(permissions, 0, requiredPermissions);
        DzArrays.copyInto(permissions, requiredCount, optionalPermissions);
        PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
            // 请求权限回调方法，splashState 1：权限请求成功
            @Override
            public void onGranted(String[] permissions) {
                // Set before posting, so a tap during the delay already finds state 1 and can
                // launch early.
                splashState = 1;
                HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        continueLaunch();
                    }
                }, isDelayEnabled() ? splashDelay : 0);
            }

            // 请求权限回调方法，splashState 2 或 3：权限请求失败
            @Override
            public void onDenied(String[] permissions, final int sumResult) {
                // With requiredCount 2, a sumResult of 1 gives state 2 (rationale dialog) while 2
                // or more gives state 3 (launch continues despite the denial).
                splashState = (sumResult < requiredCount) ? 2 : 3;
                HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        continueLaunch();
                    }
                }, isDelayEnabled() ? shortSplashDelay : 0);
            }
        };
        // The callback posts continueLaunch on the main handler, with no delay when isDelayEnabled
        // returns false.
        PermissionHelper.requestPermissions(this, permissions, callback);
    }

    /**
     * 启动时是否需要检查 FLAG_ACTIVITY_BROUGHT_TO_FRONT
     */
    protected boolean isTaskRootCheckEnabled() {
        return true;
    }

    protected int getShortSplashDelay() {
        return 800;
    }

    protected int getSplashDelay() {
        return 1500;
    }

    @Override
    public void onBackPressed() {
        // Setting -1 first means any continueLaunch already posted does nothing, so the next
        // screen is never opened while the splash finishes.
        splashState = -1;
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 10L);
    }

    protected void showPermissionRationale(int requestCode){
        // Pressing the dialog's button finishes the splash; this is the only outcome for state 2.
        AlertDialogs.showAlert(this, StringResources.app_name,
                ResourceUtils.getFormattedString(
                        StringResources.DzCommon_shouldShowRequestPermissionRationale,
                        ResourceUtils.getString(StringResources.DzCommon_readWriteExternalStorage)
                ),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    protected void continueLaunch() {
        // State 0 falls to the default and becomes -1, so a call made before the permission result
        // would block every later launch; onSplashClick avoids this by ignoring taps in state 0.
        switch (splashState) {
            case -1 -> {
            }
            case 1 -> {
                onLaunchNext(splashState);
                // Reset after the subclass hook so the delayed run and any tap-triggered run
                // cannot launch twice.
                splashState = -1;
            }
            case 2 -> {
                showPermissionRationale(splashState);
                splashState = -1;
            }
            case 3 -> {
                onLaunchNext(splashState);
                splashState = -1;
            }
            default -> splashState = -1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlers = new Handler[0];
        // The bit test matches only when the launching intent carries
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT, and the layout is then never set.
        if (isTaskRootCheckEnabled() && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Activity 被带到前台时直接关闭
            finish();
            return;
        }
        setContentView(LayoutResources.activity_splash);
    }

    /**
     * 点击跳转
     */
    public void onSplashClick(View view) {
        // Taps before the permission result are ignored; afterwards a tap runs continueLaunch
        // ahead of the pending delay, which then finds state -1.
        if (splashState != 0) {
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    continueLaunch();
                }
            }, 10L);
        }
    }


    protected abstract void onLaunchNext(int splashState);

    /**
     * Returning false makes both permission outcomes continue at once instead of after splashDelay
     * or shortSplashDelay.
     */
    protected boolean isDelayEnabled(){
        return true;
    }
}
