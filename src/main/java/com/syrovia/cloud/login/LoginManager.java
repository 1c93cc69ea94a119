/*
 * Keeps the app's cloud login state and the cached reply to the server's hello call. Both are
 * loaded from files in init and written back by runnables posted to the main handler after a 100
 * ms delay. hello(), login() and version() send requests through ApiResult, and their listeners
 * update sLoginStatus under DzApplication.lock, fire piLoginChanged with WhatLoginState or
 * WhatLoginInfo, and pass the new LoginResult to the user, model, label and message managers. init
 * must run first, because the setters only save once sInitStage reaches 2. fini flushes pending
 * saves and drops the handler that repeats hello each new day.
 */
package com.syrovia.cloud.login;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;
import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.consumable.ConsumableManager;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.login.Login.HelloRequest;
import com.syrovia.cloud.login.Login.HelloResult;
import com.syrovia.cloud.login.Login.LoginRequest;
import com.syrovia.cloud.login.Login.LoginResult;
import com.syrovia.cloud.login.Login.LoginStatus;
import com.syrovia.cloud.login.Login.UserVersion;
import com.syrovia.cloud.message.MessageManager;
import com.syrovia.cloud.model.ModelManager;
import com.syrovia.cloud.print.DzPrinterInfo;
import com.syrovia.cloud.print.Print;
import com.syrovia.cloud.productInfo.ProductInfoManager;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.CacheUsedFlag;
import com.syrovia.common.ChangeNotifier;
import com.syrovia.common.ByteUtils;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzConfig;
import com.syrovia.common.DzTime;
import com.syrovia.common.FileUtils;
import com.syrovia.common.PermissionSupport;
import com.syrovia.common.PreferenceUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.view.BusyView;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.HashMap;
import java.util.Map;

import paths.AppPaths;

import app.net.CacheValidator;

import x1.ResourceIds;

/**
 * Every member is static, so the login state is one process-wide set of fields; most reads and
 * writes of sLoginStatus take DzApplication.lock.
 */
public abstract class LoginManager {
    /**
     * 登录信息变更通知码
     */
    public static final int WhatLoginState = 11;
    /**
     * The setters and listeners here send WhatLoginState when loginType changes and WhatLoginInfo
     * when only other login data (loginID, versions, names) change.
     */
    public static final int WhatLoginInfo = 12;

    /**
     * 型号/用户变更通知码
     */
    public static final int WhatModelChanged = 51;
    public static final int WhatUserChanged = 52;

    /**
     * 云平台地址。
     */
    public static final String sCloudURL = StringUtils.convert(DzConfig.get(ResourceIds.cloud_url, StringUtils.convert("https://label-cloud.example:3643")));

    /**
     * 登录信息发送变更时的事件通知对象
     */
    public static final ChangeNotifier piLoginChanged = new ChangeNotifier();

    /**
     * 云平台登录用户的 loginID 参数名
     */
    public static final String sLoginIDName = "loginID";

    /**
     * Holds the login request still in flight. Each login listener compares its own mRequest with
     * this field, so a reply to a request that logout or a newer login cancelled and replaced is
     * dropped.
     */
    protected static Request<String> sLoginRequest = null;

    /**
     * Only gates the toasts and error display inside login() and its listener; the hello and
     * version listeners do not consult it.
     */
    protected static boolean enableShowToast = true;

    /**
     * 初始化关联的文件名
     */
    public static final String fnLoginStatus = "LoginStatus.bin";
    /**
     * LoginStatus.bin is written under GlobalManager.sPrivatePath, with a copy in
     * AppPaths.userRoot plus the user ID. HelloResult.bin goes in AppPaths.localRoot plus "Local".
     * Each file holds the toString(false) text that Base.parse reads back.
     */
    public static final String fnHelloResult = "HelloResult.bin";

    /**
     * 模块的初始化状态机
     */
    protected static volatile int sInitStage = 0;

    /**
     * 当前的登录状态和 Hello 消息的响应
     */
    protected static LoginStatus sLoginStatus = new LoginStatus();
    /**
     * Replaced as a whole by each successful hello and serialized by the saveHelloResult runnable.
     */
    protected static HelloResult sHelloResult = new HelloResult();

    /**
     * 处理延时的属性保存的辅助对象
     */
    protected static Runnable sAutoSaveRunnable = null;
    /**
     * Non-null while a hello save is queued; the runnable clears it itself, so calls to
     * saveHelloResult within the 100 ms window coalesce into one write.
     */
    private static Runnable sAutoSaveHelloRunnable = null;

    /**
     * 防止多次 Hello 的辅助对象
     */
    protected static Handler sAutoHelloHandler = null;
    /**
     * Day-formatted date of the last hello sent. hello() sets it before the request goes out, so a
     * failed hello still counts for that day.
     */
    protected static String sLastHelloDate = null;

    /**
     * 登录时显示的 BusyView 对象
     */
    protected static BusyView sLoginBusyView = null;

    /**
     * 初始化模块
     */
    public static void init(Context context) {
        // While stage is 1, setLoginResult and setLoginStatus still notify but do not save,
        // because saving needs stage 2 or more.
        sInitStage = 1;

        // 读取登录状态
        LoginStatus loginStatus = Base.parse(FileUtils.readText(GlobalManager.sPrivatePath + fnLoginStatus), LoginStatus.class);
        // A missing or unparsable file keeps the default LoginStatus. A parsed one without
        // loginResult gets an empty one, since most getters dereference sLoginStatus.loginResult
        // without a null check.
        if (loginStatus != null) {
            if (loginStatus.loginResult == null) {
                loginStatus.loginResult = new LoginResult();
            }
            sLoginStatus = loginStatus;
        }

        // 读取 Hello 消息的响应
        HelloResult helloResult = Base.parse(FileUtils.readText(FileUtils.getDirectory(AppPaths.localRoot + "Local") + fnHelloResult), HelloResult.class);
        if (helloResult != null) {
            sHelloResult = helloResult;
        }

        // Stage 2 is set before the first hello so that state changes from its response are
        // persisted.
        sInitStage = 2;

        // 触发一次 Hello 消息
        hello();

        // 应用可见时，如果日期发生变化则再次发送 Hello 消息
        DzApplication.addHandler(sAutoHelloHandler = HandlerUtils.createHandler(new Handler.Callback() {
            // Only message code 2 while the app is visible triggers a check. hello() is sent only
            // if sLastHelloDate differs from today; since hello() updates that date at once,
            // further such messages on the same day send nothing. Example: last hello on day A,
            // app shown on day B → one hello, date becomes B.
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == 2 && DzApplication.getVisibility() == DzApplication.Visibility.Visible) {
                    synchronized (DzApplication.lock) {
                        if (!StringUtils.isEqual(sLastHelloDate, DzTime.format(DzTime.TimeFormat.Day))) {
                            hello();
                        }
                    }
                }
                // Returning true marks every message as handled, including codes other than 2.
                return true;
            }
        }));
    }

    /**
     * 清除模块
     */
    public static void fini() {
        // Pending savers are run synchronously here so the latest login and hello state reach disk
        // before the module stops.
        synchronized (DzApplication.lock) {
            if (sAutoSaveRunnable != null) {
                sAutoSaveRunnable.run();
                sAutoSaveRunnable = null;
            }
            if (sAutoSaveHelloRunnable != null) {
                sAutoSaveHelloRunnable.run();
                sAutoSaveHelloRunnable = null;
            }
            DzApplication.sHandlers.removeHandler(sAutoHelloHandler);
            sAutoHelloHandler = null;
        }
    }

    /**
     * 注销
     */
    public static void logout() {
        // Cancelling and clearing the pending login makes its listener, which checks against
        // sLoginRequest, ignore any late reply.
        if (sLoginRequest != null) {
            sLoginRequest.cancel();
            sLoginRequest = null;
        }

        synchronized (DzApplication.lock) {
            // Only loginType is reset to 0; loginID, user fields and stored input credentials stay
            // in memory and in the saved file.
            sLoginStatus.loginResult.loginType = 0;
            piLoginChanged.notifyChanged(WhatLoginState);
            saveLoginStatus();
        }
    }

    /**
     * 获取应用名称
     */
    public static String getAppName() {
        return ResourceUtils.getString(ResourceIds.app_name_upload);
    }

    /**
     * 获取应用版本号
     */
    public static String getAppVersion() {
        // The prefix comes from two PermissionSupport checks, tried in order; when neither holds,
        // the result is "And_" followed by the version name.
        String appType = PermissionSupport.isHarmonyOs() ? "HOM_" : PermissionSupport.isOhos() ? "HOO_" : "And_";
        return appType + DzApplication.getVersionName(false);
    }

    /**
     * 获取客户端类型
     */
    public static String getClientType() {
        return Build.MODEL;
    }

    /**
     * 获取客户端操作系统版本
     */
    public static String getClientOS() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取客户端运行 SDK 版本
     */
    public static String getClientVersion() {
        // Example: SDK_INT 33 with release "13" gives "33@13".
        return Build.VERSION.SDK_INT + "@" + getClientOS();
    }

    /**
     * 获取客户端的唯一ID
     */
    public static String getClientID() {
        // 取设备型号
        String model = PermissionSupport.getDeviceName();
        // Falls back to Build.MODEL when getDeviceName returns null or empty. Example result:
        // serial "S1", display "D", model "M", 1080x2400 screen → "S1@D@M@1080x2400".
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }

        // 取屏幕分辨率
        DisplayMetrics dm = DzApplication.getContext().getResources().getDisplayMetrics();

        // 设备序列号@系统版本@机型@屏幕宽度x高度
        return DzApplication.getDeviceSerial() + "@" + Build.DISPLAY + "@" + model + "@" + dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * Sent as printerSerialNo in hello and login requests; it is null when no last printer info
     * exists.
     */
    public static String getPrinterSerialNo() {
        final DzPrinterInfo pi = DzPrinterInfo.getLastPrinterInfo();
        return pi == null ? null : pi.mDeviceName;
    }

    /**
     * 是否已经登录云平台
     */
    public static boolean isLoginCloud() {
        synchronized (DzApplication.lock) {
            return sLoginStatus.loginResult.isSuccessLogin();
        }
    }

    /**
     * 获取登录ID
     */
    public static String getLoginID() {
        synchronized (DzApplication.lock) {
            if (sLoginStatus.loginResult.isSuccessLogin()) {
                return sLoginStatus.loginResult.loginID;
            }
            return null;
        }
    }

    /**
     * 获取登录用户ID
     */
    public static String getLoginUserID() {
        synchronized (DzApplication.lock) {
            if (sLoginStatus.loginResult.isSuccessLogin()) {
                // loginType 1 or 5 uses factoryID as the user ID, and this value also names the
                // per-user folder that saveLoginStatus writes. Example: loginType 5 with factoryID
                // "F1" gives "F1".
                return sLoginStatus.loginResult.loginType == 1
                        || sLoginStatus.loginResult.loginType == 5
                        ? sLoginStatus.loginResult.factoryID : sLoginStatus.loginResult.userID;
            }
            return null;
        }
    }

    /**
     * 获取登录的工厂ID
     */
    public static String getLoginFactoryID() {
        synchronized (DzApplication.lock) {
            if (sLoginStatus.loginResult.isSuccessLogin()) {
                return sLoginStatus.loginResult.factoryID;
            }
            return null;
        }
    }

    /**
     * 获取登录显示名称
     */
    public static String getLoginShown() {
        synchronized (DzApplication.lock) {
            if (sLoginStatus.loginResult.isSuccessLogin()) {
                // Only loginType 1 shows the factory name; type 5, unlike in getLoginUserID, shows
                // username.
                return sLoginStatus.loginResult.loginType == 1
                        ? sLoginStatus.loginResult.factoryName : sLoginStatus.loginResult.username;
            }
            return null;
        }
    }

    /**
     * 能否上传标签模板
     */
    public static boolean canUploadTemplate() {
        synchronized (DzApplication.lock) {
            int loginType = sLoginStatus.loginResult.loginType;
            // Depends on loginType alone, without the isSuccessLogin check that the other getters
            // use.
            return loginType == 1 || loginType == 2 || loginType == 3;
        }
    }

    /**
     * 能否删除标签模板
     */
    public static boolean canDeleteTemplate() {
        // Same rule as uploading: loginType 1, 2 or 3.
        return canUploadTemplate();
    }

    /**
     * 能否删除云平台标签模板
     */
    public static boolean canDeleteOnlineTemplate() {
        return false;
    }

    /**
     * 能否删除本地标签模板
     */
    public static boolean canDeleteLocalTemplate() {
        return true;
    }

    /**
     * 获取登录类型
     */
    public static int getLoginType() {
        synchronized (DzApplication.lock) {
            return sLoginStatus.loginResult.loginType;
        }
    }

    /**
     * 获取云平台用户的相关信息。
     *
     * @param cloudUserID 云平台用户ID
     * @param templateInfo 输出参数。如果成功读取到本地登录记录，并且登录后从服务器得到的信息中有相关的值，那么设置 templateInfo 中相关的属性值。
     * @return 是否成功找到本地登录记录
     */
    public static boolean getCloudTemplateInfo(String cloudUserID, Print.TemplateInfo templateInfo) {
        // Reads the per-user copy written by saveLoginStatus. templateInfo is only changed when
        // that file parses with a loginResult; on false it is left as it was.
        if (!TextUtils.isEmpty(cloudUserID) && templateInfo != null) {
            LoginStatus loginStatus = Base.parse(FileUtils.readText(FileUtils.getDirectory(AppPaths.userRoot +
                    cloudUserID) + fnLoginStatus), LoginStatus.class);
            if (loginStatus != null && loginStatus.loginResult != null) {
                templateInfo.factoryID = loginStatus.loginResult.factoryID;
                templateInfo.userID = loginStatus.loginResult.userID;
                return true;
            }
        }
        return false;
    }

    /**
     * 根据打印机查找其所属工厂的本地登录记录。
     *
     * @param printerName 打印机名称
     * @return 找到的登录结果，找不到时返回 null
     */
    public static LoginResult getPrinterFactoryID(String printerName) {
        // First tries the folder named by the printer's factory ID. Failing that, it scans every
        // saved cloud user folder and returns the first record whose factoryID matches, in
        // listCloudUserIDs order.
        String printerFactoryID = ModelManager.getPrinterFactoryID(printerName);
        if (TextUtils.isEmpty(printerFactoryID)) {
            return null;
        }
        try {
            LoginStatus loginStatus = Base.parse(FileUtils.readText(FileUtils.getDirectory(AppPaths.userRoot +
                    printerFactoryID) + fnLoginStatus), LoginStatus.class);
            if (loginStatus != null && loginStatus.loginResult != null) {
                return loginStatus.loginResult;
            }
            // 在所有本地登录记录中查找同一工厂的记录
            for (String s : LabelsManager.listCloudUserIDs()) {
                LoginStatus userStatus = Base.parse(FileUtils.readText(FileUtils.getDirectory(AppPaths.userRoot +
                        s) + fnLoginStatus), LoginStatus.class);
                if (userStatus != null && userStatus.loginResult != null
                        && StringUtils.equals(printerFactoryID, userStatus.loginResult.factoryID)) {
                    return userStatus.loginResult;
                }
            }
        } catch (Exception e) {
            // Any exception while listing, reading or parsing is printed and ends the search with
            // null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取已登录的用户信息。
     *
     * @return 返回用户信息。
     */
    public static LoginResult getLoginResult() {
        synchronized (DzApplication.lock) {
            // Returns the shared object itself, so fields a caller changes alter the live state
            // without a notification or a save.
            return sLoginStatus.loginResult;
        }
    }

    /**
     * 获取已登录的用户信息。
     *
     * @return 返回用户信息。
     */
    public static LoginStatus getLoginStatus() {
        synchronized (DzApplication.lock) {
            // Also returns the live shared object, not a copy.
            return sLoginStatus;
        }
    }

    /**
     * 通过 json 串设置登录结果。
     * 传入空串将不会进行任何处理。
     *
     * @param json 要设置的登录结果的 json 串
     * @return 是否成功
     */
    public static boolean setLoginResult(String json) {
        // Null or empty json gives false without parsing; a null parse result also gives false
        // through the overload.
        return TextUtils.isEmpty(json) ? false :
                setLoginResult(Base.parse(json, LoginResult.class));
    }

    /**
     * 设置登录结果。
     * 传入 null 将不会进行任何处理。
     *
     * @param loginResult 要设置的登录结果
     * @return 是否成功
     */
    public static boolean setLoginResult(LoginResult loginResult) {
        // A null result changes nothing. Otherwise the new result is compared with the current
        // one: a different loginType sends WhatLoginState, and the same type with different
        // toString(false) text sends WhatLoginInfo. Identical text returns true with no
        // notification or save. Example: current type 2, new type 0 → WhatLoginState.
        if (loginResult == null) {
            return false;
        }
        String str = loginResult.toString(false);
        int what;
        synchronized (DzApplication.lock) {
            if (loginResult.loginType != sLoginStatus.loginResult.loginType) {
                what = WhatLoginState;
            } else if (!str.equals(sLoginStatus.loginResult.toString(false))) {
                what = WhatLoginInfo;
            } else {
                return true;
            }
            sLoginStatus.loginResult = loginResult;
        }
        // The notification fires after the lock is released, with the new result already stored.
        piLoginChanged.notifyChanged(what);
        // Before init reaches stage 2, changes stay in memory only.
        if (sInitStage >= 2) {
            saveLoginStatus();
        }
        return true;
    }

    /**
     * 设置登录状态。
     * 传入 null 将不会进行任何处理。
     *
     * @param loginStatus 要设置的登录状态
     * @return 是否成功
     */
    public static boolean setLoginStatus(LoginStatus loginStatus) {
        if (loginStatus == null) {
            return false;
        }
        String str = loginStatus.toString(false);
        int what;
        synchronized (DzApplication.lock) {
            // The whole status text is compared here, so a change in the stored input credentials
            // alone yields WhatLoginInfo.
            if (loginStatus.loginResult.loginType != sLoginStatus.loginResult.loginType) {
                what = WhatLoginState;
            } else if (!str.equals(sLoginStatus.toString(false))) {
                what = WhatLoginInfo;
            } else {
                return true;
            }
            sLoginStatus = loginStatus;
        }
        piLoginChanged.notifyChanged(what);
        if (sInitStage >= 2) {
            saveLoginStatus();
        }
        return true;
    }

    /**
     * 设置是否显示登录结果的Toast信息
     *
     */
    public static void setEnableShowToast(boolean enable) {
        enableShowToast = enable;
    }

    /**
     * 保存登录状态的内部处理
     */
    protected static void saveLoginStatus() {
        // Coalesces saves: the first call posts a runnable 100 ms later, and further calls while
        // it is pending do nothing. The runnable takes its snapshot when it runs, so changes made
        // in the meantime are included.
        synchronized (DzApplication.lock) {
            if (sAutoSaveRunnable == null) {
                sAutoSaveRunnable = new Runnable() {
                    @Override
                    public void run() {
                        String loginID, str;
                        // The field is cleared inside the same lock as the snapshot, so a save
                        // requested after this point posts a new runnable instead of being lost.
                        synchronized (DzApplication.lock) {
                            sAutoSaveRunnable = null;
                            loginID = getLoginUserID();
                            str = sLoginStatus.toString(false);
                        }
                        // The shared file is always written. A copy under userRoot and the login
                        // user ID is added only when someone is logged in; getCloudTemplateInfo,
                        // getPrinterFactoryID and auto login read that copy.
                        FileUtils.writeText(GlobalManager.sPrivatePath + fnLoginStatus, str);
                        if (!TextUtils.isEmpty(loginID)) {
                            loginID = FileUtils.getDirectory(AppPaths.userRoot + loginID);
                            FileUtils.makeDirs(loginID);
                            FileUtils.writeText(loginID + fnLoginStatus,
                                    str);
                        }
                    }
                };
                HandlerUtils.getMainHandler().postDelayed(sAutoSaveRunnable, 100);
            }
        }
    }

    /**
     * 保存 Hello 消息响应的内部处理
     */
    protected static void saveHelloResult() {
        synchronized (DzApplication.lock) {
            if (sAutoSaveHelloRunnable == null) {
                sAutoSaveHelloRunnable = new Runnable() {
                    @Override
                    public void run() {
                        String helloResult;
                        synchronized (DzApplication.lock) {
                            sAutoSaveHelloRunnable = null;
                            helloResult = sHelloResult.toString(false);
                        }
                        String rootPath = FileUtils.getDirectory(AppPaths.localRoot + "Local");
                        // ConsumableManager is notified only when both creating the directory and
                        // writing the file report success.
                        if (FileUtils.makeDirs(rootPath) && FileUtils.writeText(rootPath + fnHelloResult, helloResult)) {
                            ConsumableManager.onHelloChanged();
                        }
                    }
                };
                HandlerUtils.getMainHandler().postDelayed(sAutoSaveHelloRunnable, 100);
            }
        }
    }

    /**
     * 发送一条 Hello 消息，以获取基础通讯码
     */
    public static boolean hello() {
        // When not logged in, an empty loginID is sent rather than null.
        HelloRequest request = new HelloRequest();
        request.loginID = getLoginID();
        if (StringUtils.isEmpty(request.loginID)) {
            request.loginID = "";
        }
        request.clientID = getClientID();
        request.clientOS = getClientOS();
        request.clientType = getClientType();
        request.appName = getAppName();
        request.appVersion = getAppVersion();
        request.printerSerialNo = getPrinterSerialNo();

        // 读取设置的上传区域
        String area = PreferenceUtils.getPreferences(DzApplication.getContext()).getValue("area", "");
        // The area preference is sent only when set to a non-empty value.
        if (!StringUtils.isEmpty(area)) {
            request.locateAreaName = area;
        }
        synchronized (DzApplication.lock) {
            sLastHelloDate = DzTime.format(DzTime.TimeFormat.Day);// 标记已经Hello的日期
        }

        // The hello call returns whether ApiResult.request produced a request, not whether the
        // server answered.
        return ApiResult.request(sCloudURL + "/api/login/hello", request, RequestMethod.GET, HelloResult.class, new ApiResult.Listener<HelloResult>() {
            @Override
            public void onFailed(ApiResult result) {
                // Failures are ignored when not logged in or when there is no result. Only status
                // codes 9, 12, 19 and 20 show the error through the base listener and reset
                // loginType to 0; other codes stay silent.
                if (!isLoginCloud()) {
                    return;
                } else if (result == null) {
                    return;
                } else if (result.statusCode == 9
                        || result.statusCode == 12
                        || result.statusCode == 19
                        || result.statusCode == 20) {
                    // 如果LoginID已经失效，马上把登录信息清理掉
                    super.onFailed(result);
                    synchronized (DzApplication.lock) {
                        // Checked again under the lock so that a status already reset is not
                        // notified and saved twice.
                        if (sLoginStatus.loginResult.loginType != 0) {
                            sLoginStatus.loginResult.loginType = 0;
                            piLoginChanged.notifyChanged(WhatLoginState);
                            saveLoginStatus();
                        }
                    }
                }
            }

            @Override
            public void onSucceed(HelloResult result) {
                super.onSucceed(result);

                // 设置全局变量
                sHelloResult = result;
                // The reply's laAllowPattern is copied into PrinterConfig on every successful
                // hello, logged in or not.
                PrinterConfig.allowPattern = result.laAllowPattern;

                // 持久化存储
                saveHelloResult();

                // 设置标签机组件的传输码
                final byte[] helloToken = ByteUtils.decodeHex(result.helloToken);
                // Both tokens arrive as hex text; setTokens is called only when both decode to
                // non-null arrays.
                final byte[] loginToken = ByteUtils.decodeHex(result.loginToken);
                if (helloToken != null && loginToken != null) {
                    PrinterConfig.setTokens(helloToken, loginToken);
                }

                // 检查本地耗材数据是否更新
                ProductInfoManager.checkProductVersion(result.biaoQianCaiZhiLieBiaoVersion);

                // If the user, model and template versions all equal the stored ones, only a
                // changed loginID is taken, with WhatLoginInfo. If any version differs, the
                // loginID and all three versions are copied and the dependent managers reload.
                if (!isLoginCloud()) {
                    // 如果已经注销，那么不再处理
                    return;
                } else if (StringUtils.equals(result.userVersion, sLoginStatus.loginResult.userVersion)
                        && StringUtils.equals(result.modelVersion, sLoginStatus.loginResult.modelVersion)
                        && StringUtils.equals(result.templateVersion, sLoginStatus.loginResult.templateVersion)) {
                    // 如果版本没有变化，只更新loginID
                    if (!StringUtils.equals(result.loginID, sLoginStatus.loginResult.loginID)) {
                        synchronized (DzApplication.lock) {
                            sLoginStatus.loginResult.loginID = result.loginID;
                            piLoginChanged.notifyChanged(WhatLoginInfo, sLoginStatus.loginResult);
                            saveLoginStatus();
                        }
                    }
                } else {
                    LoginResult loginResult;
                    // 接受loginID和相关的版本
                    synchronized (DzApplication.lock) {
                        sLoginStatus.loginResult.loginID = result.loginID;
                        sLoginStatus.loginResult.userVersion = result.userVersion;
                        sLoginStatus.loginResult.modelVersion = result.modelVersion;
                        sLoginStatus.loginResult.templateVersion = result.templateVersion;
                        loginResult = sLoginStatus.loginResult;
                        piLoginChanged.notifyChanged(WhatLoginInfo, loginResult);
                        saveLoginStatus();
                    }

                    // 更新本地的标签数据和消息数据
                    UserManager.sUserManager.onLoginChanged(loginResult);
                    ModelManager.sModelManager.onLoginChanged(loginResult);
                    LabelsManager.sCloudLabels.onLoginChanged(loginResult);
                    MessageManager.onLoginChanged(loginResult);
                }
            }
        }) != null;
    }

    /**
     * 发送一个登录请求
     */
    public static boolean login(String factoryName, String username, String password) {
        return login(factoryName, username, password, false);
    }

    /**
     * Optionally adopts a matching saved record first, then sends the login request. Until the
     * reply arrives the status is marked with loginType 90, unless a saved record is in use. The
     * reply is handled by the listener below, which drops replies to superseded requests.
     */
    public static boolean login(String factoryName, String username, String password, boolean autoLogin) {
        // 如果之前已经有一个登录请求等待结果，取消它
        if (sLoginRequest != null) {
            sLoginRequest.cancel();
            sLoginRequest = null;
        }

        if (TextUtils.isEmpty(password)) {
            // An empty password is replaced with what StringUtils.defaultString gives for null,
            // and both the saved-record match and the request use that value.
            password = StringUtils.defaultString(null);
        }

        // A clone taken before any change; onFailed restores it when an auto login fails with
        // status 90 or above and no saved record was adopted.
        final LoginStatus prevLoginStatus = (LoginStatus) getLoginStatus().clone();
        // Set when a saved record was adopted and the request is still sent. It suppresses the
        // loginType 90 marker, the restore on failure and the "login only" toast.
        final CacheUsedFlag cacheUsed = new CacheUsedFlag();

        // 如果本地已经有登录信息，先使用本地登录信息（自动登录时）
        if (autoLogin && !TextUtils.isEmpty(username)) {
            for (String s : LabelsManager.listCloudUserIDs()) {
                LoginStatus loginStatus = Base.parse(FileUtils.readText(FileUtils.getDirectory(AppPaths.userRoot + s) + fnLoginStatus), LoginStatus.class);
                if (loginStatus != null && loginStatus.loginResult != null && loginStatus.loginResult.isSuccessLogin()) {
                    // 在保存的登录状态中找到相应的用户记录
                    boolean isFound = TextUtils.isEmpty(factoryName) ?
                            (StringUtils.equals(loginStatus.loginResult.factoryName, username) &&
                                    TextUtils.isEmpty(loginStatus.loginResult.username) &&
                                    StringUtils.equals(loginStatus.inputPassword, password)) :
                            (StringUtils.equals(loginStatus.loginResult.factoryName, factoryName) &&
                                    StringUtils.equals(loginStatus.loginResult.username, username) &&
                                    StringUtils.equals(loginStatus.inputPassword, password));
                    // The match replaces sLoginStatus and informs the managers and listeners
                    // before any network call.
                    if (isFound) {
                        synchronized (DzApplication.lock) {
                            sLoginStatus = loginStatus;
                        }
                        // 更新本地的标签数据和消息数据
                        UserManager.sUserManager.onLoginChanged(loginStatus.loginResult);
                        ModelManager.sModelManager.onLoginChanged(loginStatus.loginResult);
                        LabelsManager.sCloudLabels.onLoginChanged(loginStatus.loginResult);
                        MessageManager.onLoginChanged(loginStatus.loginResult);
                        piLoginChanged.notifyChanged(WhatLoginState);
                        // 检查不通过时直接使用缓存的登录信息；否则继续发送登录请求
                        if (CacheValidator.check(null)) {
                            cacheUsed.used = true;
                        } else {
                            return true;
                        }
                        break;
                    }
                }
            }
        }

        final LoginRequest request = new LoginRequest();
        request.factoryName = factoryName;
        request.username = username;
        request.password = password;
        request.loginAuto = autoLogin;
        request.clientID = getClientID();
        request.clientOS = getClientOS();
        request.clientType = getClientType();
        request.appName = getAppName();
        request.appVersion = getAppVersion();
        request.printerSerialNo = getPrinterSerialNo();
        request.uniDevID = DzApplication.getDeviceId2();
        request.printerSerialNo = getPrinterSerialNo();

        sLoginRequest = ApiResult.request(sCloudURL + "/api/login", request, LoginResult.class, new ApiResult.Listener<LoginResult>() {
            @Override
            public void onSucceed(LoginResult result) {
                // Listener replies to a request other than the current sLoginRequest are dropped,
                // and the field is cleared for the current one.
                if (sLoginRequest != mRequest) {
                    return;
                } else {
                    sLoginRequest = null;
                }
                super.onSucceed(result);

                // setLoginResult is false only for a null result, which takes the unknown-error
                // branch. On success it has already notified and saved, so listeners get its
                // notification plus the WhatLoginState sent below.
                if (setLoginResult(result)) {
                    // 更新本地的标签数据和消息数据
                    UserManager.sUserManager.onLoginChanged(result);
                    ModelManager.sModelManager.onLoginChanged(result);
                    // The sync toast shows when the label manager reports a change; otherwise the
                    // "login only" toast shows, but only if no saved record was adopted.
                    if (LabelsManager.sCloudLabels.onLoginChanged(result)) {
                        if(enableShowToast) {
                            ToastUtils.showToast(ResourceIds.DzDataController_msg_login_success_sync);
                        }
                    } else if (!cacheUsed.used && enableShowToast) {
                        ToastUtils.showToast(ResourceIds.msg_login_success_only);
                    }
                    MessageManager.onLoginChanged(result);

                    // 登记登陆状态变化通知
                    piLoginChanged.notifyChanged(WhatLoginState);

                    // 保存登录状态
                    saveLoginStatus();
                } else {
                    if(enableShowToast) {
                        ToastUtils.showToast(ResourceIds.api_error_unknownError);
                    }
                    piLoginChanged.notifyChanged(WhatLoginState);
                }
            }

            @Override
            public void onFailed(ApiResult result) {
                if (sLoginRequest != mRequest) {
                    return;
                } else {
                    sLoginRequest = null;
                }
                // Auto-login failures with status 90 or more are silent. The earlier snapshot is
                // restored and saved, replacing loginType 90, unless a saved record was adopted,
                // in which case that record stays.
                if (autoLogin && result != null && result.statusCode >= 90) {
                    // 自动登录失败时，恢复之前的登录状态
                    if (!cacheUsed.used) {
                        synchronized (DzApplication.lock) {
                            sLoginStatus = prevLoginStatus;
                            saveLoginStatus();
                        }
                        piLoginChanged.notifyChanged(WhatLoginState);
                    }
                    return;
                }
                if(enableShowToast) {
                    super.onFailed(result);
                }

                // 获取登录失败的登录状态
                int loginType = 0;
                if (result != null) {
                    if (result.statusCode == 11) {
                        loginType = 91;
                    }
                }
                // 设置登录状态
                synchronized (DzApplication.lock) {
                    if (sLoginStatus.loginResult.loginType != loginType) {
                        sLoginStatus.loginResult.loginType = loginType;
                        saveLoginStatus();
                    }
                }
                piLoginChanged.notifyChanged(WhatLoginState);
            }
        });

        // Once the request is created and no saved record was adopted, the status shows loginType
        // 90. New credentials are stored when this is a manual login or no username was stored
        // before, and any of factory, username or password differs. They go into a clone that
        // replaces sLoginStatus rather than editing it in place.
        if (sLoginRequest != null) {
            synchronized (DzApplication.lock) {
                // 未采用缓存的登录记录时，设置为登录中的临时状态
                if (!cacheUsed.used) {
                    sLoginStatus.loginResult.loginType = 90;
                }
                // 如果是新的登录数据，那么保存到持久化存储中
                if ((!autoLogin || TextUtils.isEmpty(sLoginStatus.inputUserName)) &&
                        (!StringUtils.isEqual(sLoginStatus.inputFactory, request.factoryName)
                                || !StringUtils.isEqual(sLoginStatus.inputUserName, request.username)
                                || !StringUtils.isEqual(sLoginStatus.inputPassword, request.password))) {
                    LoginStatus loginStatus = (LoginStatus) sLoginStatus.clone();
                    loginStatus.inputFactory = request.factoryName;
                    loginStatus.inputUserName = request.username;
                    loginStatus.inputPassword = request.password;
                    sLoginStatus = loginStatus;
                    saveLoginStatus();
                }
            }
            return true;
        }
        // If no request could be created, the error toast and a WhatLoginState notification are
        // all that happen, and loginType is left as it was.
        if(enableShowToast) {
            ToastUtils.showToast(ResourceIds.api_error_unknownError);
        }
        piLoginChanged.notifyChanged(WhatLoginState);
        return false;
    }

    /**
     * 获取用户最近的模块版本号（在线登录时使用）
     */
    public static boolean version() {
        // Needs an active login; the loginID is sent as the sLoginIDName parameter of a GET
        // request.
        if (!isLoginCloud()) {
            return false;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put(LoginManager.sLoginIDName, LoginManager.getLoginID());

        return ApiResult.request(sCloudURL + "/api/version", params, RequestMethod.GET, UserVersion.class, new ApiResult.Listener<UserVersion>() {
            @Override
            public void onFailed(ApiResult result) {
                // Only status codes 9, 12, 19 and 20 show an error; unlike in hello, the login
                // state is not reset here.
                if (result == null) {
                    return;
                } else if (result.statusCode == 9
                        || result.statusCode == 12
                        || result.statusCode == 19
                        || result.statusCode == 20) {
                    // 只在LoginID已经失效时提示错误
                    super.onFailed(result);
                }
            }

            @Override
            public void onSucceed(UserVersion result) {
                super.onSucceed(result);

                // Uses the same three-version comparison as hello but never changes loginID; equal
                // versions mean nothing is updated.
                if (!isLoginCloud()) {
                    // 如果已经注销，那么不再处理
                    return;
                } else if (StringUtils.equals(result.userVersion, sLoginStatus.loginResult.userVersion)
                        && StringUtils.equals(result.modelVersion, sLoginStatus.loginResult.modelVersion)
                        && StringUtils.equals(result.templateVersion, sLoginStatus.loginResult.templateVersion)) {
                    // 如果版本没有变化，那么不再处理
                    return;
                } else {
                    LoginResult loginResult;
                    // 接受相关的版本
                    synchronized (DzApplication.lock) {
                        sLoginStatus.loginResult.userVersion = result.userVersion;
                        sLoginStatus.loginResult.modelVersion = result.modelVersion;
                        sLoginStatus.loginResult.templateVersion = result.templateVersion;
                        loginResult = sLoginStatus.loginResult;
                        piLoginChanged.notifyChanged(WhatLoginInfo, loginResult);
                        saveLoginStatus();
                    }

                    // 更新本地的标签数据和消息数据
                    UserManager.sUserManager.onLoginChanged(loginResult);
                    ModelManager.sModelManager.onLoginChanged(loginResult);
                    LabelsManager.sCloudLabels.onLoginChanged(loginResult);
                    MessageManager.onLoginChanged(loginResult);
                }
            }
        }) != null;
    }

}
