/*
 * Base for an app's main screen: leaving takes two back presses within two seconds, the title bar
 * hides its back icon and, outside the iOS style, shows the app icon, and pending toasts are
 * cancelled on exit or destroy. The first back press sets exitPending and shows a hint toast. A
 * delayed main-thread task then clears the flag and cancels that toast, so only a second press
 * before it runs reaches the base back handling.
 */
package com.syrovia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.syrovia.common.DzConfig;
import com.syrovia.common.Log2;
import com.syrovia.common.ToastUtils;

public class DzMainActivity extends DzActivity {

    /**
     * Starts from the config flag and is overwritten with isIosTitleBar() each time a title bar is
     * set up; because it is static, the main screen set up last decides its value.
     */
    protected static boolean preferIosStyle = DzConfig.getBoolean(StringRes.dzview_prefer_iosstyle);

    protected boolean exitPending = false;

    @Override
    public void backPressedSafely() {
        if (!exitPending) {
            exitPending = true;

            final Toast hint = ToastUtils.makeToast(this, ResourceUtils.getFormattedString(StringRes.dzview_back_quit_toast, ResourceUtils.getString(StringRes.app_name)), Toast.LENGTH_LONG);
            ToastUtils.attachToast(hint, this);

            //两秒后取消提示
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                public void run() {
                    exitPending = false;
                    if (hint != null) hint.cancel();
                }
            }, 2000);
        } else {
            //隐藏全部的提示
            ToastUtils.cancelAll();

            super.backPressedSafely();
        }
    }

    @Override
    public boolean isTracing() {
        super.isTracing();
        // The base result is ignored, so main screens always report tracing.
        return true;
    }

    @Override
    protected void onDestroy() {
        //隐藏全部的提示
        ToastUtils.cancelAll();

        Log2.defaultInstance.setLevel(2);

        super.onDestroy();
    }

    @Override
    protected void setupTitleBar(Bundle savedInstanceState) {
        super.setupTitleBar(savedInstanceState);

        //主界面不显示左上返回按钮
        View backView = ButtonUtils.findView(this, IdRes.title_backicon);
        if (backView != null) backView.setVisibility(View.GONE);

        //主界面根据情况决定是否显示返回文字
        View backTextView = ButtonUtils.findView(this, IdRes.title_backtext);
        if (backTextView != null) {
            if (!isBackTextShown()) {
                backTextView.setVisibility(View.GONE);
            } else {
                backTextView.setVisibility(View.VISIBLE);
            }
        }

        //Android主界面是否以iOS的界面风格显示
        preferIosStyle = isIosTitleBar();

        if (!preferIosStyle) {
            //主界面不显示返回图标，而显示应用图标
            setTitleIcon(DrawableIds.app_icon);
        }
    }

    /**
     * Subclasses return true to keep the back text visible on the main screen.
     */
    public boolean isBackTextShown() {
        return false;
    }
}
