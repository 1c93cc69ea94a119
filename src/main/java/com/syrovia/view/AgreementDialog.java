/*
 * Shows a non-cancelable consent dialog whose content, agreement link, privacy link, cancel and
 * agree buttons are wired after the dialog is shown. It sizes the dialog from the activity's
 * display. The agreement and privacy links open either through ExternalUrlOpener or in a second
 * dialog holding a WebView, depending on the constructor flag. The cancel and agree buttons
 * dismiss the dialog and then report to the listener. The dialog field is set only by show(), so
 * dismiss() has an effect only after show() has run.
 */
package com.syrovia.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syrovia.common.CommonLayoutIds;
import com.syrovia.common.DzApplication;
import com.syrovia.common.ExternalUrlOpener;
import com.syrovia.common.StringUtils;

import java.util.Objects;

public class AgreementDialog {

    private Activity activity;
    /**
     * Replaced by a new dialog on every show() call, so dismiss() and the button handlers act only
     * on the latest one.
     */
    private AlertDialog dialog;
    private String agreementContent; // 协议内容（为空则使用默认内容）
    private boolean useSystemBrowser; // true-通过ExternalUrlOpener打开链接，false-在内置WebView弹窗中打开
    private AgreementListener listener;

    public AgreementDialog(Activity activity, String agreementContent, boolean useSystemBrowser, AgreementListener listener) {
        this.activity = activity;
        this.agreementContent = agreementContent;
        this.useSystemBrowser = useSystemBrowser;
        this.listener = listener;
    }

    /**
     * 获取协议链接
     */
    private String getAgreementUrl() {
        // The default URL is kept unless Chinese is chosen explicitly, or the choice is AUTO and
        // the system language is Chinese. For example, AUTO with a TRADITIONAL_CHINESE system
        // gives agreementUrlChinese, and any other non-Chinese choice keeps the default.
        String agreementUrl = StringUtils.agreementUrl;
        DzApplication.Language checkedLanguage = DzApplication.getLanguage();
        if (checkedLanguage == DzApplication.Language.SIMPLIFIED_CHINESE || checkedLanguage == DzApplication.Language.TRADITIONAL_CHINESE) {
            agreementUrl = StringUtils.agreementUrlChinese;
        } else if (checkedLanguage == DzApplication.Language.AUTO) {
            DzApplication.Language systemLanguage = DzApplication.getSystemLanguage();
            if (systemLanguage == DzApplication.Language.SIMPLIFIED_CHINESE || systemLanguage == DzApplication.Language.TRADITIONAL_CHINESE) {
                agreementUrl = StringUtils.agreementUrlChinese;
            }
        }
        return agreementUrl;
    }

    /**
     * 获取隐私政策链接
     */
    private String getPrivacyUrl() {
        return StringUtils.privacyUrl;
    }

    /**
     * WebView安全配置并加载链接
     */
    private void setupWebView(WebView webView, final String url) {
        // A layout without the webview id leaves nothing to configure, so the method returns
        // silently.
        if (webView == null) return;

        // 禁用文件访问
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // File access is turned off before any page loads, so the loaded page cannot read local
        // files through file URLs.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(false);

        // 启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);

        // 移除不必要的JavaScript接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient());

        // 设置缩放比例
        webView.setInitialScale(120);

        // 加载URL
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The load is deferred to the view's message queue. A null url throws
                // NullPointerException here, inside the posted task, rather than at the call to
                // setupWebView.
                webView.loadUrl(Objects.requireNonNull(url));
            }
        });
    }

    public void dismiss() {
        // The field is read once, so a dialog that was never created (null) or is already hidden
        // is skipped without error.
        Dialog tempDialog = dialog;
        if (tempDialog != null && tempDialog.isShowing()) {
            tempDialog.dismiss();
        }
    }

    /**
     * 显示协议弹窗
     */
    public void show() {
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(false);
        // The window's content view, background and size are applied only after show(), so they
        // replace what the built AlertDialog installed.
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(com.syrovia.common.CommonLayoutIds.layout_dialog_agreement);
            //设置window背景色
            window.setBackgroundDrawableResource(com.syrovia.common.CommonDrawableIds.shape_dialog_agreement);
            WindowManager.LayoutParams params = window.getAttributes();
            Display dis = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            dis.getSize(size);
            // For example, a 1080 by 1920 display gives params.width = (int)(1080 * 0.85) = 918
            // and params.height = (int)(1920 * 0.60) = 1152.
            int dialogW = size.x;
            int dialogH = size.y;
            // 设置宽度为屏幕的85%
            params.width = (int) (dialogW * 0.85);
            // 设置高度为屏幕的60%
            params.height = (int) (dialogH * 0.60);
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);

            TextView tvContent = window.findViewById(com.syrovia.common.CommonViewIds.tv_content);
            TextView tvCancel = window.findViewById(com.syrovia.common.CommonViewIds.tv_cancel);
            TextView tvAgree = window.findViewById(com.syrovia.common.CommonViewIds.tv_agree);
            TextView tvAgreement = window.findViewById(com.syrovia.common.CommonViewIds.tv_agreement);
            TextView tvPrivacy = window.findViewById(com.syrovia.common.CommonViewIds.tv_privacy);

            String content;
            // Caller-supplied text wins. Otherwise the default text joins three string resources,
            // the first formatted with the app name.
            if (!StringUtils.isEmpty(agreementContent)) {
                content = agreementContent;
            } else {
                // 使用默认国际化内容
                content = ResourceUtils.getFormattedString(com.syrovia.common.CommonStringIds.DzCommon_splash_agreement_content1, ResourceUtils.getString(com.syrovia.common.CommonStringIds.app_name))
                        + ResourceUtils.getString(com.syrovia.common.CommonStringIds.DzCommon_splash_agreement_content2)
                        + ResourceUtils.getString(com.syrovia.common.CommonStringIds.DzCommon_splash_agreement_content3);
            }

            if (tvContent != null) {
                tvContent.setText(content);
            }

            if (tvAgreement != null) {
                tvAgreement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (useSystemBrowser) {
                            // The URL is resolved on each click, so a language change made after
                            // show() is still honored.
                            ExternalUrlOpener.open(activity, getAgreementUrl());
                        } else {
                            showWebDialog(getAgreementUrl());
                        }
                    }
                });
            }

            if (tvPrivacy != null) {
                tvPrivacy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (useSystemBrowser) {
                            ExternalUrlOpener.open(activity, getPrivacyUrl());
                        } else {
                            showWebDialog(getPrivacyUrl());
                        }
                    }
                });
            }

            if (tvCancel != null) {
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the listener runs. The listener is still
                        // notified if the dialog was already hidden.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        listener.onCancel();
                    }
                });
            }

            if (tvAgree != null) {
                tvAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        listener.onAgree();
                    }
                });
            }
        }
    }

    /**
     * 显示Web链接弹窗
     */
    public void showWebDialog(String url) {
        // This dialog is separate from the one in the dialog field, so dismiss() does not close
        // it. Because it is not cancelable, its tv_agree button is the only way it closes in this
        // code.
        final AlertDialog webDialog = new AlertDialog.Builder(activity).create();
        webDialog.show();
        webDialog.setCancelable(false);

        Window window = webDialog.getWindow();
        if (window != null) {
            window.setContentView(CommonLayoutIds.layout_dialog_web);
            window.setGravity(Gravity.CENTER);

            WebView webView = window.findViewById(com.syrovia.common.CommonViewIds.webview);
            TextView tvAgree = window.findViewById(com.syrovia.common.CommonViewIds.tv_agree);

            // 配置WebView并加载链接
            setupWebView(webView, url);

            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webDialog.dismiss();
                }
            });
        }
    }

    /**
     * 协议弹窗监听接口
     */
    public interface AgreementListener {
        /**
         * Called after the consent dialog is dismissed through its agree button. Since that dialog
         * is not cancelable, the agree and cancel buttons are the only paths shown here that reach
         * the listener.
         */
        void onAgree();

        /**
         * Called after the consent dialog is dismissed through its cancel button.
         */
        void onCancel();
    }
}
