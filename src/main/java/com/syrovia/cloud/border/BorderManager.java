/*
 * Keeps the border list for the current language in static state shared under DzApplication.lock
 * and drives loading, refresh and downloads. init reads the cached list in the background, drops
 * it if its format is old, clears local versions whose files are gone, installs it and asks the
 * server for the list version. checkBorderVersion fetches the full list only when that version
 * differs. setBorderInfo merges local download state into the new list, deletes files of vanished
 * borders, notifies listeners and schedules a delayed save.
 */
package com.syrovia.cloud.border;

import android.text.TextUtils;

import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;
import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.ChangeNotifier;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzConfig;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.LoopTask;
import com.syrovia.view.HandlerUtils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.RequestUtil;

import res.ResourceIds;

import paths.AppPaths;

public class BorderManager {
    public static final String FileVersion      = "1.3";
    public static final String fnBorders_startName = "Borders.";
    public static final String fnBorders_endExt = ".bin";

    public static final int WhatBorderList      = 1;
    public static final String sWebAPI = "Border,svg";

    /**
     * Base address for image downloads, read from configuration with a built-in fallback; list and
     * version requests use LoginManager.sCloudURL instead.
     */
    public static final String sCloudURL        = StringUtils.normalizeUrl(DzConfig.getString(ResourceIds.cloud_url, StringUtils.normalizeUrl("https://cloud.example:3643")));

    // Notifier for border list changed
    public static final ChangeNotifier piBorderChanged      = new ChangeNotifier();

    protected static Border.BorderInfos   sBorderInfos = new Border.BorderInfos();
    /**
     * Index of the current list keyed by StringUtils.getUrlKey of each downloadURL; setBorderInfo
     * replaces it together with sBorderInfos.
     */
    protected static Map<String, Border.BorderInfo> sInfoMap      = new HashMap<>();

    public static Border.BorderInfos getBorderInfos() {
        synchronized (DzApplication.lock) {
            return sBorderInfos;
        }
    }

    /**
     * The single local path used to test readiness and to delete a border: the whole downloadURL
     * with slashes turned into underscores, under AppPaths.baseDir, plus _dtmp.
     */
    public static String getBorderFile(Border.BorderInfo info) {
        if (info == null || TextUtils.isEmpty(info.downloadURL)) {
            return null;
        }

        return AppPaths.baseDir + info.downloadURL.replace('/', '_') + "_dtmp";
    }

    /**
     * Runs a pending save at once and clears it, so a write scheduled by saveBorderInfo happens
     * now rather than on the main handler.
     */
    public static void fini() {
        synchronized (DzApplication.lock) {
            if (sAutoSaveRunnable != null) {
                sAutoSaveRunnable.run();
                sAutoSaveRunnable = null;
            }
        }
    }

    /**
     * Loads the cache through LoopTask, then starts a version check with shownToast true, so a
     * failed check reaches the base failure handling.
     */
    public static void init() {
        new LoopTask() {
            @Override
            public void loop() {
                String lanCode = DzApplication.getLanguage().code;
                String fInfo = FileUtils.readFile(AppPaths.baseDir + BorderManager.fnBorders_startName + lanCode + BorderManager.fnBorders_endExt);
                Border.BorderInfos sInfo = !TextUtils.isEmpty(fInfo) ? Base.parse(fInfo, Border.BorderInfos.class) : null;
                // A cache whose fileVersion compareVersions ranks below FileVersion, such as 1.2
                // against 1.3, is replaced by an empty list.
                if (sInfo != null && StringUtils.compareVersions(sInfo.fileVersion, BorderManager.FileVersion) < 0) sInfo = null;

                if (sInfo == null) {
                    sInfo = new Border.BorderInfos();
                } else {
                    // Only items with a local version are checked; clearing versionL too keeps the
                    // list-level local version from claiming everything is downloaded.
                    for (Border.BorderInfo item : sInfo.items) {
                        if (TextUtils.isEmpty(item.borderVersionL)) {
                            continue;
                        }

                        String filePath = BorderManager.getBorderFile(item);
                        if (FileUtils.fileExists(filePath)) {
                            continue;
                        }

                        // 文件已经被删除，标记文件未下载过
                        item.borderVersion = null;
                        item.borderVersionL = null;
                        sInfo.versionL = null;
                    }
                }

                setBorderInfo(sInfo);
                checkBorderVersion(true);
            }
        }.start(4);
    }

    /**
     * Null lists or lists without items are ignored. When the new list differs from the current
     * one, it inherits the current versionL, and each item keeps the local state of the old item
     * with the same URL key.
     */
    protected static void setBorderInfo(Border.BorderInfos sInfo) {
        if (sInfo == null || sInfo.items == null) {
            return;
        }

        final Map<String, Border.BorderInfo> sInfoMap = new HashMap<>();
        boolean fChanged = false;
        synchronized (DzApplication.lock) {
            fChanged = sInfo.compareTo(BorderManager.sBorderInfos) != Base.CResult.Equal;
            if (fChanged) {
                sInfo.versionL = BorderManager.sBorderInfos.versionL;
                for (Border.BorderInfo item : sInfo.items) {
                    String key = StringUtils.getUrlKey(item.downloadURL);
                    // A border with a key not in the current index starts with no borderVersion.
                    if (BorderManager.sInfoMap == null || !BorderManager.sInfoMap.containsKey(key)) {
                        item.borderVersion = null;
                        continue;
                    }

                    Border.BorderInfo item2 = BorderManager.sInfoMap.get(key);
                    if (item2 == null) {
                        continue;
                    }

                    // The local version is carried over; if that marks the item ready but its file
                    // is gone, both versions are reset below.
                    item.borderVersionL = item2.borderVersionL;
                    if (!isBorderReady(item)) {
                        continue;
                    }

                    String filePath = getBorderFile(item);
                    if (FileUtils.fileExists(filePath)) {
                        continue;
                    }

                    // 文件已经被删除，标记文件未下载过
                    item.borderVersion = null;
                    item.borderVersionL = null;
                }
            }
        }

        if (fChanged) {
            for (Border.BorderInfo item : sInfo.items) {
                String key = StringUtils.getUrlKey(item.downloadURL);
                sInfoMap.put(key, item);
            }

            synchronized (DzApplication.lock) {
                // Files of borders whose key is gone are deleted before the new list and index
                // replace the old, and fileVersion is stamped so the next save writes the current
                // format.
                for (String key : BorderManager.sInfoMap.keySet()) {
                    if (!sInfoMap.containsKey(key)) {
                        FileUtils.deleteFile(getBorderFile(BorderManager.sInfoMap.get(key)));
                    }
                }

                BorderManager.sBorderInfos = sInfo;
                BorderManager.sInfoMap = sInfoMap;
                sInfo.fileVersion = FileVersion;
            }
        }

        // Runs even when nothing changed, so listeners get the current list and a save is
        // scheduled on every accepted call.
        piBorderChanged.notifyChange(WhatBorderList, BorderManager.sBorderInfos);
        saveBorderInfo();
    }

    /**
     * Absolute URLs pass through; other names lose every #1, #2 and #3, so x_a#2.png_dtmp becomes
     * x_a.png_dtmp.
     */
    protected static String getSaveFileName(String fn) {
        if (StringUtils.isAbsoluteUrl(fn)) {
            return fn;
        } else {
            return fn.replace("#1", "").replace("#2", "").replace("#3", "");
        }
    }

    /**
     * Tries the candidate URLs from index i on. fileNameList has four entries but saveFileNameList
     * three, so index 3 reuses the last save name.
     */
    private static void downloadBorder(int i, List<String> fileNameList, List<String> saveFileNameList, OnBorderDownloadCallback callback) {
        String fn = getSaveFileName(saveFileNameList.get(Math.min(i, saveFileNameList.size() - 1)));
        String url = fileNameList.get(i);

        // An existing file ends the attempt only when there is a callback to tell; without one it
        // is downloaded again.
        if (FileUtils.fileExists(fn) && callback != null) {
            callback.completion(true, fn);
            return;
        }

        DownloadRequest request = NoHttp.createDownloadRequest(url,
                                      AppPaths.baseDir, FileUtils.getFilePath(fn),
                                      false, false);
        RequestUtil.configureRequest(request);
        NoHttp.getDownloadQueueInstance().add(WhatBorderList, request, new DownloadListener() {
            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
            }

            @Override
            public void onFinish(int what, String filePath) {
                if (callback != null) {
                    callback.completion(true, filePath);
                }
            }

            // Error, like cancel, moves to the next URL; once index 3 fails the callback gets
            // false and null. Only the error path takes the lock.
            @Override
            public void onDownloadError(int what, Exception exception) {
                synchronized (DzApplication.lock) {
                    if (i == 3) {
                        if (callback != null) callback.completion(false, null);
                    } else {
                        downloadBorder(i + 1, fileNameList, saveFileNameList, callback);
                    }
                }
            }

            @Override
            public void onCancel(int what) {
                if (i == 3) {
                    if (callback != null) callback.completion(false, null);
                } else {
                    downloadBorder(i + 1, fileNameList, saveFileNameList, callback);
                }
            }
        });
    }

    /**
     * Ready means a local version is recorded; the file itself is not checked here, which init and
     * setBorderInfo do separately.
     */
    public static boolean isBorderReady(Border.BorderInfo item) {
        if (item == null) {
            return false;
        }

        return !TextUtils.isEmpty(item.borderVersionL);
    }

    /**
     * A null item or empty URL fails at once. Otherwise the plain URL is tried first, then the #3,
     * #2 and #1 variants, each as a cloud path under sCloudURL.
     */
    public static void refreshBorderDownloadState(Border.BorderInfo item, final OnBorderDownloadCallback callback) {
        if (item == null) {
            if (callback != null) {
                callback.completion(false, null);
            }
            return;
        }

        List<String> saveFileNameList = item.getBorderFullName();
        if (saveFileNameList == null) {
            if (callback != null) {
                callback.completion(false, null);
            }
            return;
        }

        String name_m = FileUtils.getUrlPrefix(item.downloadURL) + FileUtils.getUrlBaseName(item.downloadURL) + "#1" + FileUtils.getUrlSuffix(item.downloadURL);
        String name_t = FileUtils.getUrlPrefix(item.downloadURL) + FileUtils.getUrlBaseName(item.downloadURL) + "#2" + FileUtils.getUrlSuffix(item.downloadURL);
        String name_l = FileUtils.getUrlPrefix(item.downloadURL) + FileUtils.getUrlBaseName(item.downloadURL) + "#3" + FileUtils.getUrlSuffix(item.downloadURL);
        List<String> fullNames = new ArrayList<>();
        fullNames.add(sCloudURL + File.separator + StringUtils.toCloudPath(item.downloadURL));
        fullNames.add(sCloudURL + File.separator + StringUtils.toCloudPath(name_l));
        fullNames.add(sCloudURL + File.separator + StringUtils.toCloudPath(name_t));
        fullNames.add(sCloudURL + File.separator + StringUtils.toCloudPath(name_m));

        //开始下载
        downloadBorder(0, fullNames, saveFileNameList, callback);
    }

    // Download border list
    public static void refreshBorderInfo(final boolean shownToast) {
        // Sends the fixed loginID and, when GlobalManager.sWebApiLanguage is set, the language
        // code; a reply replaces the list through setBorderInfo, and failures reach the base
        // handler only when shownToast is true.
        Map<String, String> params = new HashMap<>();
        params.put("loginID",       sWebAPI);
        if (GlobalManager.sWebApiLanguage) params.put("language",    DzApplication.getLanguage().code);

        ApiResult.request(LoginManager.sCloudURL + "/api/logo", params, RequestMethod.GET, Border.BorderInfos.class, new ApiResult.Listener<Border.BorderInfos>() {
            @Override
            public void onSucceed(Border.BorderInfos obj) {
                super.onSucceed(obj);
                setBorderInfo(obj);
            }

            @Override
            public void onFailed(ApiResult result) {
                if (shownToast) super.onFailed(result);
            }
        });
    }

    public static void checkBorderVersion() {
        checkBorderVersion(false);
    }

    public static void checkBorderVersion(final boolean shownToast) {
        Map<String, String> params = new HashMap<>();
        params.put("loginID",       sWebAPI);
        if (GlobalManager.sWebApiLanguage) params.put("language",    DzApplication.getLanguage().code);

        // Compares the in-memory list version with the server's and fetches the full list only
        // when they differ.
        ApiResult.request(LoginManager.sCloudURL + "/api/version/logo", params, RequestMethod.GET, ApiResult.Version.class, new ApiResult.Listener<ApiResult.Version>() {
            @Override
            public void onSucceed(ApiResult.Version obj) {
                super.onSucceed(obj);
                boolean fChanged = false;
                synchronized (DzApplication.lock) {
                    fChanged = !TextUtils.equals(BorderManager.sBorderInfos.version, obj.version);
                }

                if (fChanged) {
                    refreshBorderInfo(shownToast);
                }
            }

            @Override
            public void onFailed(ApiResult result) {
                if (shownToast) super.onFailed(result);
            }
        });
    }

    // Save info
    protected static Runnable               sAutoSaveRunnable   = null;
    /**
     * Debounces writes: the first call posts a save 100 ms later on the main handler and later
     * calls add nothing while it is pending. The save serialises the list and clears the pending
     * field under the lock, so a later change schedules a fresh write; the file name takes the
     * list's language field.
     */
    protected static void saveBorderInfo() {
        synchronized (DzApplication.lock) {
            if (sAutoSaveRunnable == null) {
                sAutoSaveRunnable = () -> {
                    String fInfo;
                    synchronized (DzApplication.lock) {
                        fInfo = sBorderInfos.toString();
                        sAutoSaveRunnable = null;
                    }

                    String lanCode = sBorderInfos.language;
                    FileUtils.writeFile(AppPaths.baseDir + fnBorders_startName + lanCode + fnBorders_endExt, fInfo);
                };

                HandlerUtils.getMainHandler().postDelayed(sAutoSaveRunnable, 100);
            }
        }
    }

    /**
     * Gets true with the file path, or false with null when the item has no URL or every candidate
     * failed.
     */
    public interface OnBorderDownloadCallback {
        void completion(boolean success, String filePath);
    }
}
