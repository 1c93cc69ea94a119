/*
 * Checks a server for a newer app build and, if one exists, offers to download and open its
 * package. A check builds a URL from the head string, the app name and a version suffix, queues a
 * string request, parses the reply into VersionInfo and compares its versionCode with the
 * installed one. The shared remoteRequest field marks the single request in flight: the success,
 * failure, progress and finish callbacks act only while it is non-null, and each cancel button
 * clears it. updateDialog is reused across the checking, prompt and progress stages, so a manual
 * check's dialog is rewritten in place rather than replaced.
 */
package com.syrovia.cloud.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;
import com.syrovia.common.Log2;
import com.syrovia.common.PackageUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.AlertDialogs;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.StringRes;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.IBasicRequest;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.CacheValidator;
import app.net.RequestUtil;

/**
 * 檢查是否需要升級的類。
 */
public class DzCheckUpdate {
    public static final Log2 Log = Log2.getLogger("DzCheckUpdate");

    /**
     * 服務器版本的網絡請求地址的頭部。
     */
    public static String URL_HEAD = ResourceUtils.getString(StringRes.dzview_check_update_url);
    /**
     * 服務器版本的網絡請求地址的尾部。
     */
    private static final String URL_TAIL = "_V.html";
    private static final String APK_EXT = ".apk";

    /**
     * Dialog for whichever stage is current (checking, update prompt or download progress); null
     * after an automatic check starts, until a prompt is created.
     */
    private AlertDialog updateDialog;
    private VersionInfo newVersion;
    /**
     * Progress holder for the download dialog; set in showDownloadDialog before startDownload so
     * the download callbacks can update it.
     */
    private AlertDialogs.ProgressHolder progressInfo;
    /**
     * When true a checking dialog is shown and failures are toasted; an automatic check stays
     * silent unless an update is found.
     */
    private boolean isManual;
    /**
     * Request currently in flight, either the check or the download; cleared on completion,
     * failure or cancel so that later callbacks for it do nothing.
     */
    private IBasicRequest remoteRequest;
    /**
     * Name saved by the last check; startDownload reuses it to build the package URL.
     */
    private String appName;

    /**
     * 開始檢查APP是否需要升級
     */
    public void check() {
        // Automatic, silent check using the application context.
        check(null, false);
    }

    /**
     * 開始檢查APP是否需要升級
     */
    public void check(Context context) {
        // Passing a context makes this a manual check with visible dialogs.
        check(context, true);
    }

    /**
     * 開始檢查APP是否需要升級
     *
     * @param manual  是否手動檢查。手動檢查時會顯示檢查對話框。
     */
    public void check(Context context, boolean manual) {
        // Falls back to the application context; if that is also null the check is skipped.
        if (context == null) {
            context = DzApplication.getContext();
        }
        if (context == null) {
            return;
        }

        // The configured package name wins; an empty resource falls back to a name derived from
        // the package name.
        String appName = ResourceUtils.getString(StringRes.dzview_update_apk_name);
        if (TextUtils.isEmpty(appName)) {
            appName = PackageUtils.getDefaultAppName(context.getPackageName());
        }
        check(context, appName, manual);
    }

    /**
     * 開始檢查APP是否需要升級
     */
    public void check(Context context, String appName) {
        // Supplying an explicit app name implies a manual check.
        check(context, appName, true);

    }

    /**
     * 開始檢查APP是否需要升級
     *
     * @param manual  是否手動檢查。手動檢查時會顯示檢查對話框。
     */
    public void check(Context context, String appName, boolean manual) {
        if (context == null) {
            context = DzApplication.getContext();
        }

        if ((context == null) || TextUtils.isEmpty(appName)) {
            return;
        }

        // Without a network only a manual check tells the user; an automatic one returns silently.
        if (!CacheValidator.isNetworkAvailable(context)) {
            if (manual) {
                ToastUtils.showToast(context, StringRes.dzview_msg_not_open_network);
            }
            return;
        }

        // Stored before the request so the callbacks and the later download see this check's name
        // and mode.
        this.appName = appName;
        this.isManual = manual;

        // Example: with appName "demo" the version URL is URL_HEAD + "demo_V.html", and the
        // package later comes from URL_HEAD + "demo.apk".
        checkUpdate(URL_HEAD + appName + URL_TAIL, context);
    }

    /**
     * 檢查是否需要升級
     */
    private void checkUpdate(String requestURL, final Context context) {
        if (isManual) {
            // 如果是手動檢查，則顯示對話框
            showCheckUpdateDialog(context);
        } else {
            // Clears a dialog left from an earlier run, so the null checks in the callbacks skip
            // all dialog and toast work on the silent path.
            updateDialog = null;
        }

        try {
            Request<String> request = NoHttp.createStringRequest(requestURL);
            // Network only, so a cached reply cannot hide a newer release.
            request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
            RequestUtil.configureRequest(request, false);

            RequestQueue requestQueue = NoHttp.getRequestQueueInstance();

            // Recorded before queuing so the cancel button and the callbacks share the same
            // reference.
            remoteRequest = request;
            requestQueue.add(1, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    // A null field means the user cancelled the check; the late reply is dropped,
                    // and clearing it next makes a repeat delivery harmless.
                    if (remoteRequest == null) {
                        return;
                    }
                    remoteRequest = null;

                    if (response.responseCode() == 200) {
                        // parseVersion returns null for bad JSON or for a reply lacking a non-zero
                        // code or a non-empty name.
                        newVersion = VersionInfo.parseVersion(response.get());
                        PackageInfo info = DzApplication.getPackageInfo2(context);
                        if ((info == null) || (newVersion == null) || newVersion.isEmpty()) {
                            Log.d("Failed to check update for invalid version info!");
                            if (updateDialog != null) {
                                updateDialog.dismiss();
                            }
                            return;
                        }

                        // Example: installed versionCode 41 and server 42 leads to the prompt; 42
                        // against 42 shows the no-update message, and only when a dialog exists.
                        if (info.versionCode < newVersion.versionCode) {
                            // 最新版本的VersionCode比當前版本大
                            showCheckDownloadDialog(context, newVersion);
                        } else {
                            if (updateDialog != null) {
                                setNoUpdateStage(context);
                            }
                        }

                    } else {
                        // Non-200 replies are reported only when a dialog exists, which in
                        // practice means a manual check.
                        if (updateDialog != null) {
                            updateDialog.dismiss();

                            ToastUtils.showToast(context, StringRes.dzview_msg_error_requesthttp);
                        }
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // Reports the failure only if the check was not cancelled first; clearing the
                    // field afterwards keeps a second callback from toasting again.
                    if (remoteRequest != null) {
                        if (updateDialog != null) {
                            updateDialog.dismiss();
                            ToastUtils.showToast(context, StringRes.dzview_msg_error_requesthttp);
                        }
                        remoteRequest = null;
                    }
                }

                @Override
                public void onFinish(int what) {
                }
            });
        } catch (Exception e) {
            Log.d("DzCheckUpdate.checkUpdate() failed for " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 沒有需要升級的狀態
     */
    private void setNoUpdateStage(Context context) {
        // Only rewrites a dialog that is still visible; if the user already closed it nothing new
        // appears. The same dialog becomes a close dialog with a 5-second countdown on its
        // negative button.
        if ((updateDialog != null) && updateDialog.isShowing()) {
            // 更新內容
            updateDialog.setMessage(context.getString(StringRes.dzview_msg_no_update));
            // 更新取消按鈕
            AlertDialogs.setButtonTextWithListener(updateDialog, DialogInterface.BUTTON_NEGATIVE, StringRes.str_close, AlertDialogs.emptyClickListener);
            // 啟動5秒倒計時
            AlertDialogs.startCountdown(updateDialog, DialogInterface.BUTTON_NEGATIVE, 5);
        }
    }

    /**
     * 顯示升級對話框
     */
    private void showCheckDownloadDialog(Context context, VersionInfo version) {
        // Both this message and the positive button read newVersion, which the check that led here
        // has just set.
        String message = ResourceUtils.getFormattedString(StringRes.dzview_msg_update_info, newVersion.versionName);
        // Off Wi-Fi the dzview_msg_no_wifi_info text is appended after a blank line.
        if (!CacheValidator.isWifiConnected(context)) {
            message = message + "\n\n" + ResourceUtils.getString(StringRes.dzview_msg_no_wifi_info);
        }

        // A manual check reuses its visible dialog; otherwise a new confirm dialog is built, but
        // only when the top activity's state is in the listed set.
        if ((updateDialog != null) && updateDialog.isShowing()) {
            // 更新內容
            updateDialog.setMessage(message);

            // 更新取消按鈕
            AlertDialogs.setButtonTextWithListener(updateDialog, DialogInterface.BUTTON_NEGATIVE, StringRes.DzCommon_cancel, AlertDialogs.emptyClickListener);
        } else {
            // Prefers the top activity as the dialog's context, since a dialog needs an activity
            // window; the original context stays if there is none.
            Activity activity = DzApplication.getTopActivity();
            if (activity != null) {
                context = activity;
            }

            if (DzApplication.isActivityStateIn(activity, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12})) {
                // 創建升級對話框
                updateDialog = AlertDialogs.createDefaultConfirmDialog(
                        context,
                        StringRes.dzview_title_check_update,
                        message, null, null);

                // 啟動10秒倒計時
                AlertDialogs.startCountdown(updateDialog, DialogInterface.BUTTON_NEGATIVE, 10);
            }
        }

        // Captured as final for the listener; it is the activity chosen above when one was found.
        final Context fContext = context;
        // 更新下載按鈕
        AlertDialogs.setButtonTextWithListener(
                updateDialog,
                DialogInterface.BUTTON_POSITIVE,
                StringRes.dzview_str_download_new,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showDownloadDialog(fContext);
                    }
                }
        );
    }

    /**
     * 顯示檢查升級對話框
     */
    private void showCheckUpdateDialog(Context context) {
        updateDialog = AlertDialogs.createSimpleCloseDialog(context, StringRes.dzview_title_check_update,
                context.getString(StringRes.dzview_msg_check_update),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling clears the field so a reply that still arrives is ignored by
                        // onSucceed.
                        if (remoteRequest != null) {
                            remoteRequest.cancel();
                            remoteRequest = null;
                        }
                    }
                });

        // 更改按鈕的顯示文字
        AlertDialogs.setButtonText(updateDialog, DialogInterface.BUTTON_NEGATIVE,
                context.getString(StringRes.dzview_str_cancel_check));
    }

    /**
     * 顯示下載進度對話框
     */
    private void showDownloadDialog(Context context) {
        // The prompt is closed before the progress dialog takes its place in updateDialog.
        if ((updateDialog != null) && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }

        AlertDialogs.ProgressHolder pHolder = AlertDialogs.createProgressDialog(context,
                ResourceUtils.getFormattedString(
                        StringRes.dzview_str_download_new, newVersion.versionName),
                context.getString(StringRes.dzview_msg_downloading),
                context.getString(StringRes.dzview_str_cancel_download),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (remoteRequest != null) {
                            remoteRequest.cancel();
                            remoteRequest = null;
                        }
                    }
                });
        // Both fields must be set before startDownload, whose callbacks update progressInfo and
        // dismiss updateDialog.
        progressInfo = pHolder;
        updateDialog = pHolder.dialog;

        // 開始下載最新的版本
        startDownload(context);
    }

    /**
     * 開始下載最新的安裝套件
     */
    private void startDownload(final Context context) {
        try {
            String savePath = ResourceUtils.getString(StringRes.DzCommon_app_path);
            // Saves into a Download folder under the app-specific external files directory named
            // by DzCommon_app_path; any exception during this setup ends in the catch block below.
            savePath = FileUtils.appendSeparator(DzApplication.getContext().getExternalFilesDir(savePath).getAbsolutePath()) + "Download";

            FileUtils.makeDirs(savePath);
            String downloadURI = URL_HEAD + appName + APK_EXT;
            DownloadRequest request = NoHttp.createDownloadRequest(downloadURI, savePath, DzApplication.createTempFileName(savePath, APK_EXT), false, false);
            RequestUtil.configureRequest(request, false);

            remoteRequest = request;
            // Unlike the check, download errors and completion are always shown, because this path
            // starts only from the prompt's download button and a progress dialog exists.
            NoHttp.getDownloadQueueInstance().add(1, request, new DownloadListener() {
                @Override
                public void onDownloadError(int what, Exception exception) {
                    if (remoteRequest != null) {
                        // Errors close the progress dialog and toast, then clear the field so no
                        // later callback touches the closed dialog.
                        updateDialog.dismiss();
                        ToastUtils.showToast(context, StringRes.dzview_msg_error_requesthttp);
                        remoteRequest = null;
                    }
                }

                @Override
                public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                    if (remoteRequest != null) {
                        // Resets the bar at the start of each transfer, including a resumed one.
                        progressInfo.setProgress(0);
                    }
                }

                @Override
                public void onProgress(int what, int progress, long fileCount, long speed) {
                    if (remoteRequest != null) {
                        progressInfo.setProgress(progress);
                    }
                }

                @Override
                public void onFinish(int what, String filePath) {
                    // Completion forces the bar to 100, closes the dialog and opens the downloaded
                    // file through FileUtils.openFile.
                    if (remoteRequest != null) {
                        progressInfo.setProgress(100);
                        updateDialog.dismiss();
                        // 打開下載完成的文件
                        FileUtils.openFile(context, filePath);
                        remoteRequest = null;
                    }
                }

                @Override
                public void onCancel(int what) {
                }
            });
        } catch (Exception e) {
            // Setup failures clear the request, close any dialog and always toast, unlike the
            // check path whose catch only logs.
            Log.d("DzCheckUpdate.startDownload() failed for " + e.getMessage());
            e.printStackTrace();
            remoteRequest = null;
            if (updateDialog != null) {
                updateDialog.dismiss();
            }
            ToastUtils.showToast(context, StringRes.dzview_msg_error_requesthttp);
        }
    }

    /**
     * 版本訊息的Json對象定義類。
     * 通過Json格式的字串構建該對象。
     */
    public static class VersionInfo {
        /**
         * JSON keys read from the server's version reply.
         */
        private static final String VERSION_CODE = "versionCode";
        private static final String VERSION_NAME = "versionName";
        private static final String DESCREPTION = "description";

        public int versionCode;
        public String versionName;
        public String description;

        /**
         * Fills only the keys present, so missing ones keep 0 or null; the object is returned only
         * if isEmpty is false, and malformed JSON or a wrong value type yields null. Example:
         * {"versionCode":42,"versionName":"2.1"} parses, while {"versionName":"2.1"} gives null.
         */
        public static VersionInfo parseVersion(String jsonStr) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                VersionInfo ret = new VersionInfo();
                if (json.has(VERSION_CODE)) {
                    ret.versionCode = json.getInt(VERSION_CODE);
                }
                if (json.has(VERSION_NAME)) {
                    ret.versionName = json.getString(VERSION_NAME);
                }
                if (json.has(DESCREPTION)) {
                    ret.description = json.getString(DESCREPTION);
                }

                if (!ret.isEmpty()) {
                    return ret;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("Error to Parse the JsonString : " + jsonStr);
            }
            return null;
        }

        /**
         * A zero code counts as missing, so a version numbered 0 is never offered.
         */
        public boolean isEmpty() {
            return (versionCode == 0) || TextUtils.isEmpty(versionName);
        }
    }
}
