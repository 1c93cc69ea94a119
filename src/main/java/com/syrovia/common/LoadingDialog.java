/*
 * Keeps at most one progress dialog on screen through a shared instance. show and dismiss may be
 * called from any thread because both post to a main-thread handler, which runs them in call
 * order. Each show first dismisses the previous dialog.
 */
package com.syrovia.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 等待提示框（同一时间只显示一个），可在任意线程调用。
 */
public class LoadingDialog {
    private static final LoadingDialog instance = new LoadingDialog();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;

    public static LoadingDialog getInstance() {
        return instance;
    }

    public void show(Context context) {
        show(context, null, false);
    }

    /** 显示提示框，message 为 null 时不显示文字 */
    public void show(final Context context, final CharSequence message, final boolean cancelable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissNow();
                // A finishing activity can no longer host a window, so nothing is shown; the old
                // dialog was already dismissed above.
                if (context instanceof Activity && ((Activity) context).isFinishing()) return;
                dialog = new ProgressDialog(context);
                dialog.setMessage(message);
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    public void dismiss() {
        handler.post(this::dismissNow);
    }

    public void hide() {
        dismiss();
    }

    private void dismissNow() {
        if (dialog != null) {
            try {
                // dismiss can throw IllegalArgumentException once the window is detached; the
                // field is cleared either way.
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 界面已经关闭
            }
            dialog = null;
        }
    }
}
