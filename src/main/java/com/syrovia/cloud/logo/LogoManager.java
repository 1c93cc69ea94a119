/*
 * Keeps the in-memory logo list in step with the cloud and with a cache file for each language.
 * init loads the cached list on a LoopTask, drops it if its file version is older than
 * FileVersion, installs it through setLogoInfo, and then asks the server for the list version. A
 * differing version triggers refreshLogoInfo, whose result also goes through setLogoInfo, which
 * deletes cached images whose version changed, swaps sLogoInfos and sInfoMap under
 * DzApplication.lock, notifies piLogoChanged and schedules a delayed save. Logo image files are
 * fetched on demand through the download queue.
 */
package com.syrovia.cloud.logo;

import android.text.TextUtils;

import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;
import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.LoopTask;
import com.syrovia.common.ChangeNotifier;
import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import paths.AppPaths;

import app.net.RequestUtil;

import x1.ResourceIds;

public class LogoManager {
    /**
     * Encoded string sent as the loginID parameter of both logo requests.
     */
    public static final String sWebAPI = StringUtils.encode(ResourceUtils.getString(ResourceIds.webapi_logo_type, StringUtils.encode("Label")));

    public static final String fnLogos_startName = "Logos.";
    public static final String fnLogos_endExt = ".bin";
    public static final ChangeNotifier piLogoChanged = new ChangeNotifier();

    /**
     * Used both as the download queue's what id and as the change notification code.
     */
    static public final int WhatLogoList = 1;

    public interface OnLogoDownloadCallback {
        void completion(boolean success, String filePath);
    }

    public static void init() {
        new LoopTask() {
            @Override
            public void loop() {
                String languageCode = DzApplication.getLanguage().languageCode;
                // The cache path is rootPath + "Logos." + language code + ".bin", for example
                // "Logos.en.bin" for code "en".
                String jsonStr = FileUtils.readString(AppPaths.rootPath + fnLogos_startName + languageCode + fnLogos_endExt);

                Logo.LogoInfos jsonObj = null;
                if (!TextUtils.isEmpty(jsonStr)) {
                    jsonObj = Base.parse(jsonStr, Logo.LogoInfos.class);
                    // If compareVersion places the cached fileVersion below FileVersion "1.3", the
                    // cache is discarded and replaced by an empty LogoInfos, so only the server
                    // can fill the list.
                    if (jsonObj != null && StringUtils.compareVersion(jsonObj.fileVersion, FileVersion) < 0) {
                        jsonObj = null;
                    }
                }

                if (null == jsonObj) {
                    jsonObj = new Logo.LogoInfos();
                }

                setLogoInfo(jsonObj);
                // Passing true marks this as an automatic check, so its failures reach the base
                // error handling.
                checkLogoVersion(true);
            }
        }.start(4);
    }

    public static void fini() {
        // Runs a pending save immediately instead of waiting for the main-thread delay, then
        // clears the field.
        synchronized (DzApplication.lock) {
            if (sAutoSaveRunnable != null) {
                sAutoSaveRunnable.run();
                sAutoSaveRunnable = null;
            }
        }
    }

    public static Logo.LogoInfos getLogoInfos() {
        synchronized (DzApplication.lock) {
            return sLogoInfos;
        }
    }

    public static String getLogoFile(Logo.LogoInfo info) {
        // Uses the same path rule as LogoInfo.getLogoFile, but also returns null for a null info.
        return (info == null || TextUtils.isEmpty(info.downloadURL)) ? null : AppPaths.rootPath + info.downloadURL.replace('/', '_') + "_dtmp";
    }

    /**
     * 检查logo版本号。
     */
    public static void checkLogoVersion() {
        checkLogoVersion(false);
    }

    /**
     * 检查logo版本号。
     * 如果版本号改变，则获取logo信息。
     *
     * @param autoCall 指示是否属于自动调用所做的版本检测。
     */
    public static void checkLogoVersion(final boolean autoCall) {
        Map<String, String> params = new HashMap<>();
        params.put("loginID", sWebAPI);
        if (GlobalManager.sWebApiLanguage) {
            params.put("language", DzApplication.getLanguage().languageCode);
        }

        ApiResult.request(LoginManager.sCloudURL + "/api/version/logo", params, RequestMethod.GET,
            ApiResult.Version.class, new ApiResult.Listener<ApiResult.Version>() {
                @Override
                public void onFailed(ApiResult error) {
                    // Failures of manual checks are ignored; only automatic checks reach
                    // super.onFailed.
                    if (autoCall) {
                        super.onFailed(error);
                    }
                }

                @Override
                public void onSucceed(ApiResult.Version version) {
                    super.onSucceed(version);
                    boolean changed;
                    synchronized (DzApplication.lock) {
                        // Only the list version string is compared, and the full list is fetched
                        // only when that string differs.
                        changed = !TextUtils.equals(sLogoInfos.version, version.version);
                    }
                    if (changed) {
                        refreshLogoInfo(autoCall);
                    }
                }
            }
        );
    }

    public static void refreshLogoDownloadState(Logo.LogoInfo info, OnLogoDownloadCallback callback) {
        if (info == null) {
            if (callback != null) {
                callback.completion(false, null);
            }
            return;
        }

        String fileName = info.getLogoFile();
        if (StringUtils.isEmpty(fileName)) {
            if (callback != null) {
                callback.completion(false, null);
            }
            return;
        }

        // Only StringUtils.getFileName of downloadURL is appended after sCloudURL and a separator,
        // while the local file name is built from the whole URL.
        String downloadUrl = LoginManager.sCloudURL + File.separator + StringUtils.getFileName(info.downloadURL);
        downloadLogo(downloadUrl, fileName, callback);
    }

    private static void downloadLogo(String downloadUrl, final String fileName, final OnLogoDownloadCallback callback) {
        // An existing cached file is reported at once without a download, but only when a callback
        // was given.
        if (FileUtils.exists(fileName) && callback != null) {
            callback.completion(true, fileName);
            return;
        }

        // The download target is a temporary name derived from fileName, inside rootPath; onFinish
        // reports whatever path the download queue passes back.
        final String tempFileName = FileUtils.getTempFileName(fileName);
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(downloadUrl, AppPaths.rootPath, tempFileName, false, false);
        RequestUtil.prepare(downloadRequest);
        NoHttp.getDownloadQueueInstance().add(WhatLogoList, downloadRequest, new DownloadListener() {
            @Override
            public void onStart(int what, boolean resume, long range, Headers responseHeaders, long allCount) {}

            @Override
            public void onDownloadError(int what, Exception exc) {
                synchronized (DzApplication.lock) {
                    if (callback != null) {
                        callback.completion(false, null);
                    }
                }
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {}

            @Override
            public void onFinish(int what, String filePath) {
                if (callback != null) {
                    callback.completion(true, filePath);
                }
            }

            @Override
            public void onCancel(int what) {
                if (callback != null) {
                    callback.completion(false, null);
                }
            }
        });
    }

    /**
     * 从云端获取logo信息。
     *
     * @param autoCall 指示是否属于自动调用所做的版本检测。
     */
    public static void refreshLogoInfo(final boolean autoCall) {
        Map<String, String> params = new HashMap<>();
        params.put("loginID", sWebAPI);
        if (GlobalManager.sWebApiLanguage) {
            params.put("language", DzApplication.getLanguage().languageCode);
        }

        ApiResult.request(LoginManager.sCloudURL + "/api/logo", params, RequestMethod.GET, Logo.LogoInfos.class,
            new ApiResult.Listener<Logo.LogoInfos>() {
                @Override
                public void onFailed(ApiResult error) {
                    if (autoCall) {
                        super.onFailed(error);
                    }
                }

                @Override
                public void onSucceed(Logo.LogoInfos jsonObj) {
                    super.onSucceed(jsonObj);
                    // The parsed list replaces the current one only if it passes setLogoInfo's
                    // change check.
                    setLogoInfo(jsonObj);
                }
            }
        );
    }

    /**
     * Holds the pending delayed save, or null when none is pending; guarded by DzApplication.lock.
     */
    protected static Runnable sAutoSaveRunnable = null;

    protected static void saveLogoInfo() {
        synchronized (DzApplication.lock) {
            // Debounces saves: calls made while a save is pending reuse it, so several changes
            // within 100 ms produce one write on the main thread.
            if (sAutoSaveRunnable == null) {
                sAutoSaveRunnable = () -> {
                    final String content;
                    synchronized (DzApplication.lock) {
                        // The snapshot is taken and the field cleared under the lock, so any
                        // change after this point schedules a fresh save instead of being lost.
                        content = sLogoInfos.toString();
                        sAutoSaveRunnable = null;
                    }
                    // The file is named by the language field of the saved list itself.
                    final String filePath = AppPaths.rootPath + fnLogos_startName + sLogoInfos.language + fnLogos_endExt;
                    FileUtils.writeFile(filePath, content);
                };
                HandlerUtils.getMainHandler().postDelayed(sAutoSaveRunnable, 100);
            }
        }
    }

    /**
     * 保存logo列表。
     *
     * @param jsonObj 要保存的logo列表。
     * 		当参数为空或者其Items为空时，函数不做任何操作。
     */
    protected static void setLogoInfo(Logo.LogoInfos jsonObj) {
        // 参数为空则不处理
        if (null == jsonObj || null == jsonObj.items) {
            return;
        }

        synchronized (DzApplication.lock) {
            // 版本有变化才更新
            if (jsonObj.compareTo(sLogoInfos) != Base.CResult.Equal) {
                for (Logo.LogoInfo info : jsonObj.items) {
                    String key = StringUtils.getUrlKey(info.downloadURL);
                    if (sInfoMap != null && sInfoMap.containsKey(key)) {
                        Logo.LogoInfo logoInfo = sInfoMap.get(key);
                        if (logoInfo == null || StringUtils.isSameVersion(info.logoVersion, logoInfo.logoVersion)) {
                            continue;
                        }
                        FileUtils.deleteFile(getLogoFile(logoInfo));
                    }
                }

                // A fresh map replaces sInfoMap as a whole, so keys missing from the new list are
                // dropped, while their cached files stay on disk.
                final Map<String, Logo.LogoInfo> temp = new HashMap<>();
                for (Logo.LogoInfo info : jsonObj.items) {
                    temp.put(StringUtils.getUrlKey(info.downloadURL), info);
                }
                synchronized (DzApplication.lock) {
                    sLogoInfos = jsonObj;
                    sInfoMap = temp;
                    // Stamping FileVersion marks the saved cache as current for the next init.
                    sLogoInfos.fileVersion = FileVersion;
                }
            }
        }

        // Runs whenever items is non-null, even when the list was unchanged, so listeners and the
        // save fire on every successful load.
        piLogoChanged.notifyChanged(WhatLogoList, sLogoInfos);

        // 保存到本地
        saveLogoInfo();
    }

    /**
     * Cache format version written into each list that setLogoInfo installs and checked by init.
     */
    public static final String FileVersion = "1.3";
    protected static Logo.LogoInfos sLogoInfos = new Logo.LogoInfos();
    /**
     * Maps each item's URL key to its entry so the next list can detect version changes.
     */
    protected static Map<String, Logo.LogoInfo> sInfoMap = new HashMap<>();
}
