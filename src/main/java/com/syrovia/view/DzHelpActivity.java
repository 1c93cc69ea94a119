/*
 * Shows a help page in a WebView. onCreate configures the WebView and calls onPermissionsChecked,
 * which sets the title bar with a refresh action and loads the page; the refresh action and a
 * handler message whose what equals 4 take that same path. Each load clears cache and cookies,
 * appends a language query parameter to the configured base URL, and loads only when the network
 * is available. onDestroy unregisters the handler and clears cache and cookies again.
 */
package com.syrovia.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrovia.common.DzApplication;
import com.syrovia.common.DzConfig;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;

import app.net.CacheValidator;

import java.util.Objects;

public class DzHelpActivity extends DzActivity {
    /**
     * Bound to the main looper, so handleMessage and the reload it triggers run on the UI thread
     * where WebView calls belong; registered in onCreate and removed in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 收到消息 4 时重新加载页面
            if (msg.what == 4) {
                onPermissionsChecked();
            }
        }
    };

    private WebView webView;

    /**
     * 清除 WebView 缓存
     */
    private void clearWebCache() {
        if (webView != null) {
            webView.clearCache(true); // 清除缓存
        }
        // Cookies are cleared even when the WebView is null; a null callback means no completion
        // notice, and flush writes the emptied store to persistent storage.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * 初始化 WebView 配置
     */
    private void setupWebView() {
        // The layout set in onCreate must contain this id, or getSettings throws a
        // NullPointerException.
        webView = findViewById(IdRes.wv_agreement);
        WebSettings webSettings = webView.getSettings();

        // 通用安全设置
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 移除不安全的 Java 接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // 设置 WebViewClient
        webView.setWebViewClient(new WebViewClient());

        // 设置初始缩放比例
        webView.setInitialScale(220);
    }

    /**
     * 刷新按钮点击事件处理
     */
    private void onRefreshClick(View view) {
        onPermissionsChecked();
    }

    /**
     * 加载 URL 到 WebView
     */
    private void loadUrl(String url) {
        // requireNonNull cannot fail when called from loadHelpPage, since the string concatenation
        // there never yields null.
        webView.loadUrl(Objects.requireNonNull(url));
    }

    /**
     * 设置 TitleBar 中的标题和按钮
     */
    private void setupTitleBar() {
        setTitle(StringRes.DzCommon_help);
        setTitleOptionText(
                ResourceUtils.getString(StringRes.DzCommon_refresh),
                this::onRefreshClick
        );
    }

    /**
     * 加载帮助页面 URL
     */
    private void loadHelpPage() {
        if (webView == null) {
            return;
        }
        // 清除旧缓存
        clearWebCache();

        // 获取基础 URL
        String baseUrl = StringUtils.normalize(
                DzConfig.getString(StringRes.dz_help_url, "")
        );
        DzApplication.Language language = DzApplication.getCurrentLanguage();
        if (language == DzApplication.Language.AUTO) {
            language = DzApplication.getSystemLanguage();
        }

        // Example: if the resolved language has code C, the URL is the base followed by
        // ?language=C; a null language gives ?language=en.
        String finalUrl = baseUrl + "?language=" + (language != null ? language.code : "en");

        if (CacheValidator.isNetworkAvailable(this)) {
            // Posting defers the load until the view's message queue runs it; when offline only a
            // toast appears, although cache and cookies were already cleared above.
            webView.post(() -> loadUrl(finalUrl));
        } else {
            ToastUtils.show(ResourceUtils.getString(StringRes.dzview_msg_not_open_network));
        }
    }

    // ---------- 生命周期 ----------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_agreement);
        DzApplication.dispatcher.addHandler(handler);

        // 初始化 WebView
        setupWebView();

        // 设置标题并加载内容
        onPermissionsChecked();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DzApplication.dispatcher.removeHandler(handler);

        clearWebCache();
    }

    @Override
    public void onPermissionsChecked() {
        setupTitleBar();
        loadHelpPage();
    }
}
