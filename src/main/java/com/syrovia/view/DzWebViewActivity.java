/*
 * Shows one of three agreement pages in a WebView. A launch helper stores the requested type in a
 * static field before starting the activity, and onCreate reads it to pick the title and, through
 * loadAgreement, the URL. The WebView cache and cookies are cleared both before loading and when
 * the activity is destroyed.
 */
package com.syrovia.view;

import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrovia.common.DzApplication;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;

import app.net.CacheValidator;

public class DzWebViewActivity extends DzActivity {
    /**
     * Static, so it holds the type set by the most recent launchWithType and is shared by every
     * instance: 1 is the user agreement, 2 the privacy policy, 3 the other agreement, and any
     * other value loads the user agreement URL.
     */
    protected static int agreementType;

    private WebView webView;

    private void clearWebCache() {
        webView.clearCache(true);
        CookieManager.getInstance().removeAllCookie();
    }

    private void loadAgreement() {
        webView = findViewById(IdRes.wv_agreement);
        clearWebCache();
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // A plain WebViewClient makes links open inside this WebView instead of handing them to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setInitialScale(150);
        DzApplication.Language language = DzApplication.getCurrentLanguage();
        String url;
        switch (agreementType) {
            case 1:
                //用户协议
                url = StringUtils.USER_AGREEMENT_URL;
                if (language == DzApplication.Language.SIMPLIFIED_CHINESE || language == DzApplication.Language.TRADITIONAL_CHINESE) {
                    url = StringUtils.USER_AGREEMENT_URL_CN;
                } else if (language == DzApplication.Language.AUTO) {
                    language = DzApplication.getSystemLanguage();
                    if (language == DzApplication.Language.SIMPLIFIED_CHINESE || language == DzApplication.Language.TRADITIONAL_CHINESE) {
                        url = StringUtils.USER_AGREEMENT_URL_CN;
                    }
                }
                break;
            case 2:
                //隐私协议
                url = StringUtils.PRIVACY_POLICY_URL;
                break;
            case 3:
                //其他协议
                url = StringUtils.OTHER_AGREEMENT_URL;
                break;
            default:
                url = StringUtils.USER_AGREEMENT_URL;
                break;
        }
        final String target = url;
        // The page is loaded only when a network is available; otherwise a message is shown and
        // the WebView stays empty. The load is posted to the view's queue, so it runs after
        // onCreate finishes.
        if (CacheValidator.isNetworkAvailable(this)) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(target);
                }
            });
        } else {
            ToastUtils.showMessage(ResourceUtils.getString(StringRes.dzview_msg_not_open_network));
        }

    }

    public static void launchWithType(Context context, int type, ActivityCallback callback) {
        agreementType = type;
        launch(DzWebViewActivity.class, context, callback);
    }

    /**
     * 打开用户协议
     *
     * @param context
     * @param callback
     */
    public static void launchUserAgreement(Context context, ActivityCallback callback) {
        launchWithType(context, 1, callback);
    }

    /**
     * 打开隐私协议
     *
     * @param context
     * @param callback
     */
    public static void launchPrivacyPolicy(Context context, ActivityCallback callback) {
        launchWithType(context, 2, callback);
    }

    /**
     * 打开其他协议
     *
     * @param context
     * @param callback
     */
    public static void launchOtherAgreement(Context context, ActivityCallback callback) {
        launchWithType(context, 3, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_agreement);
        // Types without a case keep the default title.
        switch (agreementType){
            case 1:
                setTitle(StringRes.dzview_agreement_user);
                break;
            case 2:
                setTitle(StringRes.DzCommon_privacy_policy);
                break;
            case 3:
                setTitle(StringRes.dzview_agreement_user);
                break;
        }
        loadAgreement();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearWebCache();
    }

}
