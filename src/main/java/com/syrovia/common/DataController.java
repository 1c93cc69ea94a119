/*
 * A process-wide singleton that forwards connection progress to the shared LoadingDialog.
 * showConnecting opens the wait dialog and refresh dismisses it, so calls are expected in that
 * order.
 */
package com.syrovia.common;

import android.app.Activity;

/**
 * 打印机连接过程的提示：连接时显示等待框，状态改变时关闭。
 */
public class DataController {
    private static final DataController instance = new DataController();

    public static DataController getInstance() {
        return instance;
    }

    public void showConnecting(Activity activity, String message, boolean cancelable) {
        LoadingDialog.getInstance().show(activity, message, cancelable);
    }

    /** 连接状态已经改变 */
    public void refresh() {
        LoadingDialog.getInstance().dismiss();
    }
}
