/*
 * Keeps the app's catalog of downloadable fonts, a per-font availability status and a small cache
 * of loaded Typefaces, all in static state guarded by DzApplication.lock. init loads the saved
 * catalog for the current language on a background thread, then asks the cloud for the catalog
 * version. A different version leads to refreshFontInfos, which fetches the full list and hands it
 * to setFontInfos. setFontInfos merges in locally installed fonts, carries over local version
 * markers, rebuilds the status map, deletes files of fonts dropped from the list, schedules a
 * delayed save and starts downloads of outdated fonts. downloadFont queues a zip download, unzips
 * and copies the font into the font directory, records the result and announces status changes
 * through piFontChanged.
 */
package com.syrovia.cloud.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;
import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.font.Font.FontInfo;
import com.syrovia.cloud.font.Font.FontInfos;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.ChangeNotifier;
import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;
import com.syrovia.common.FileUtils;
import com.syrovia.common.Log2;
import com.syrovia.common.LoopTask;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.view.ContextHolder;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.CacheValidator;
import app.net.RequestUtil;

import paths.AppPaths;

import res.ResourceIds;

public abstract class FontManager {

    public static final Log2 Log = Log2.getLogger("FontManager");
    /**
     * Codes sent with piFontChanged: WhatFontList carries the new FontInfos (deleteFont sends it
     * with no data), WhatFontStatus carries a FontStatusInfo or DownloadingInfo for one font.
     */
    public static final int WhatFontList = 1;
    public static final int WhatFontStatus = 2;
    /**
     * The saved catalog path is fontDir + "Fonts." + language code + ".bin", so language code "en"
     * gives "Fonts.en.bin"; init reads it and saveFontInfos writes it.
     */
    public static final String fnFonts_startName = "Fonts.";
    public static final String fnFonts_endExt = ".bin";
    public static final String otherFontGroupName = "Other";
    /**
     * Computed once when the class loads and sent as the loginID parameter on both font API
     * requests.
     */
    public static final String sWebAPI = StringUtils.normalize(ResourceUtils.getFormattedString(ResourceIds.webapi_font_type, StringUtils.normalize("Label")));

    /**
     * Each name in sFontStatus maps to one of these; IsDownloading entries are always
     * DownloadingInfo objects, which setFontInfos relies on when it casts.
     */
    public enum FontStatus {
        NotAvailable, // 当前不可用（本地删除或者在线更新了）
        IsAvailable, // 可用（本地有字体文件）
        IsDownloading, // 正在下载
    }

    /**
     * Entries are changed in place: setFontInfos swaps fontInfo for the object from the new
     * catalog and deleteFont sets fontStatus to NotAvailable, so holders of an entry see those
     * updates.
     */
    public static class FontStatusInfo {
        public Font.FontInfo fontInfo;
        public FontStatus fontStatus;

        public FontStatusInfo(Font.FontInfo fontInfo, FontStatus fontStatus) {
            this.fontInfo = fontInfo;
            this.fontStatus = fontStatus;
        }
    }

    /**
     * Put into sFontStatus by downloadFont until the download ends; the listener fills the size
     * and percent fields, request lets setFontInfos cancel it, and tmpFile is set only once the
     * file has finished downloading.
     */
    public static class DownloadingInfo extends FontStatusInfo {
        public long totalSize;
        public long downloaded;
        public int percent;
        protected DownloadRequest request;
        protected String tmpFile;

        public DownloadingInfo(Font.FontInfo fontInfo) {
            super(fontInfo, FontStatus.IsDownloading);
        }
    }

    public static final ChangeNotifier piFontChanged = new ChangeNotifier();

    /**
     * 0 before init, 1 while init's background load runs, 2 once the saved list is applied;
     * waitReady blocks only at 1, and setFontInfos compares lists, saves and downloads only at 2.
     */
    protected static volatile int sInitStage = 0;
    protected static FontInfos sFontInfos = new FontInfos();
    /**
     * Keyed by StringUtils.toKey(fontName); setFontInfos replaces the whole map rather than
     * editing it.
     */
    protected static Map<String, FontStatusInfo> sFontStatus = new HashMap<>();
    /**
     * Non-null while a delayed save is posted, so repeated saveFontInfos calls within the delay
     * collapse into one write.
     */
    protected static Runnable sAutoSaveRunnable = null;

    /**
     * Keyed by FontInfo object, not by name, so it is cleared whenever setFontInfos installs new
     * FontInfo objects.
     */
    protected static final Map<FontInfo, FontCache> sFontCaches = new HashMap<>();
    protected static Runnable sAutoFreeFontCaches = null;

    protected static class FontCache {
        final FontInfo fontInfo;
        final Typeface fontTypeface;
        /**
         * Set on each cache hit; the sweep in getFontTypeface removes entries still false when it
         * runs.
         */
        boolean isUsed = true;

        FontCache(FontInfo fontInfo, Typeface fontTypeface) {
            this.fontInfo = fontInfo;
            this.fontTypeface = fontTypeface;
        }
    }

    /**
     * Returns null both before any names are known and when the catalog holds none, so callers
     * must handle null.
     */
    public static Map<String, String> getFontNameMap() {
        if (fontNameMap != null && fontNameMap.size() > 0) {
            return fontNameMap;
        }

        return null;
    }

    /**
     * Maps fontName to fontNameL; rebuilt by refreshFontMap and extended by a finished download.
     */
    private static Map<String, String> fontNameMap = new HashMap<>();

    /**
     * Builds a new map and swaps it in at the end, so readers never see it half filled; null
     * entries and empty names are skipped, and a repeated name keeps the last entry's fontNameL.
     */
    private static void refreshFontMap() {
        List<Font.FontInfo> items = sFontInfos.items;
        Map<String, String> flag = new HashMap<>();
        if (items != null && items.size() > 0) {
            for (Font.FontInfo fontInfo : items) {
                if (fontInfo != null) {
                    if (!TextUtils.isEmpty(fontInfo.fontName)) {
                        flag.put(fontInfo.fontName, fontInfo.fontNameL);
                    }
                }
            }
        }

        fontNameMap = flag;
    }

    /**
     * 刷新默认字体
     */
    private static void changeDefaultFont() {
        // Copies the catalog's default font name into FontControl so the editor uses it.
        FontControl.defaultFontName = sFontInfos.defaultFontName;
        FontControl.defaultFontName = sFontInfos.defaultFontName;
    }

    /**
     * 初始化：在后台线程加载本地字体列表并检查字体版本
     */
    public static void init(final Context context) {
        // Set before the task starts so that any thread calling waitReady blocks until the loaded
        // list is in place.
        sInitStage = 1;
        new LoopTask() {
            @Override
            public void loop() {// 在临时线程中执行，避免卡住UI线程
                String lang = DzApplication.getLanguage().code;
                String f = AppPaths.fontDir;
                String fn = f + fnFonts_startName + lang + fnFonts_endExt;
                if (FileUtils.exists(fn)) {
                    // At stage 1 setFontInfos only installs the list; it skips comparing, saving
                    // and downloading, which need stage 2.
                    setFontInfos(FileUtils.readText(fn));
                }
                // Reached whether or not the saved file exists, so waiters are always released.
                sInitStage = 2;
                if (sFontInfos != null) {
                    changeDefaultFont();
                }
                refreshFontMap();
                // Every font file already in the font directory is recorded as downloaded, so
                // needDownload returns false for it and downloadFont will not fetch it again.
                AbstractCollection<String> fonts = FileUtils.listFilesByExt(f, ".ttf", ".ttc", ".otf");
                if (fonts != null) {
                    for (String font : fonts) {
                        addFontToDidAutoDownloadedFontNameDict(FileUtils.getBaseName(font));
                    }
                }
                // Automatic check: network failures stay silent, and an unchanged version
                // downloads outdated fonts only if CacheValidator allows it.
                checkFontVersion(true);
            }
        }.start(4);
    }

    public static void checkFontVersion() {
        // Manual check: failures are reported and, with an unchanged version, outdated fonts are
        // downloaded without the CacheValidator check.
        checkFontVersion(false);
    }

    public static void checkFontVersion(final boolean auto) {
        waitReady();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("loginID", sWebAPI);
        if (GlobalManager.sWebApiLanguage) {
            parameters.put("language", DzApplication.getLanguage().code);
        }
        ApiResult.request(LoginManager.sCloudURL + "/api/version/font", parameters, RequestMethod.GET, ApiResult.Version.class, new ApiResult.Listener<ApiResult.Version>() {
            @Override
            public void onSucceed(ApiResult.Version version) {
                super.onSucceed(version);
                boolean isSetFontInfos = false;
                synchronized (DzApplication.lock) {
                    // Read under the lock because setFontInfos may swap sFontInfos from another
                    // thread.
                    isSetFontInfos = !TextUtils.equals(sFontInfos.version, version.version);
                }
                if (isSetFontInfos) {
                    refreshFontInfos(new OnRefreshFontCallback() {
                        @Override
                        public void onSuccess(int refreshCount) {
                            // refreshCount comes from setFontInfos: above 0 is the number of
                            // downloads started, 0 means the list changed with no downloads, and
                            // -1 (unchanged) shows nothing.
                            if (refreshCount > 0) {
                                ToastUtils.show(ResourceUtils.getFormattedString(ResourceIds.font_refresh_count, refreshCount));
                            } else if (refreshCount == 0) {
                                ToastUtils.show(ResourceUtils.getString(ResourceIds.font_refresh_over));
                            }
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                } else {
                    downloadFonts(!auto);
                }
            }

            @Override
            public void onFailed(ApiResult apiResult) {
                if (!auto)
                    super.onFailed(apiResult);
            }
        });
    }

    /**
     * Used as a set; key and value are the same raw, not toKey'd, name.
     */
    public static void addFontToDidAutoDownloadedFontNameDict(String fontName) {
        if (didAutoDownloadedFontNameDict == null) {
            didAutoDownloadedFontNameDict = new HashMap<>();
        }
        didAutoDownloadedFontNameDict.put(fontName, fontName);
    }

    public static void removeFontToDidAutoDownloadedFontNameDict(String fontName) {
        didAutoDownloadedFontNameDict.remove(fontName);
    }

    /**
     * Names whose download has been queued and not yet finished.
     */
    protected static Map<String, String> willAutoDownloadFontNameDict;

    /**
     * Names downloaded successfully or found on disk at init.
     */
    protected static Map<String, String> didAutoDownloadedFontNameDict;

    public static void addFontToWillAutoDownloadFontNameDict(String fontName) {
        if (willAutoDownloadFontNameDict == null) {
            willAutoDownloadFontNameDict = new HashMap<>();
        }
        willAutoDownloadFontNameDict.put(fontName, fontName);
    }

    public static void removeFontToWillAutoDownloadFontNameDict(String fontName) {
        willAutoDownloadFontNameDict.remove(fontName);
    }

    /**
     * 立即执行尚未完成的字体列表保存任务
     */
    public static void fini() {
        // Runs the pending save at once on the caller's thread; the runnable takes the same lock
        // again, which Java monitors allow.
        synchronized (DzApplication.lock) {
            if (sAutoSaveRunnable != null) {
                sAutoSaveRunnable.run();
                sAutoSaveRunnable = null;
            }
        }
    }

    /**
     * 等待初始化完成
     */
    protected static void waitReady() {
        // 如果还在初始化中则等待
        while (sInitStage == 1) {
            try {
                Thread.sleep(50);
            } catch (Throwable throwable) {
                break;
            }
        }
    }

    public interface OnRefreshFontCallback {
        /**
         * 刷新字体列表成功
         */
        void onSuccess(int refreshCount);

        /**
         * 刷新字体列表失败
         */
        void onFailed();
    }

    /**
     * Fetches the full list and passes setFontInfos' result to the callback; refreshCache runs
     * even when nothing changed.
     */
    public static void refreshFontInfos(final OnRefreshFontCallback callback) {
        waitReady();

        Map<String, String> parameters = new HashMap<>();
        parameters.put("loginID", sWebAPI);
        if (GlobalManager.sWebApiLanguage) {
            parameters.put("language", DzApplication.getLanguage().code);
        }
        ApiResult.request(LoginManager.sCloudURL + "/api/font", parameters, RequestMethod.GET, FontInfos.class, new ApiResult.Listener<FontInfos>() {
            @Override
            public void onSucceed(FontInfos fontInfos) {
                super.onSucceed(fontInfos);
                int downloadCount = setFontInfos(fontInfos);
                FontManager.refreshCache();
                if (callback != null) {
                    callback.onSuccess(downloadCount);
                }
            }

            @Override
            public void onFailed(ApiResult apiResult) {
                super.onFailed(apiResult);
                if (callback != null) {
                    callback.onFailed();
                }
            }

        });
    }

    /**
     * Starts a download of the default font when no .ttf file with its name exists, then refreshes
     * the editor default and the name map.
     */
    private static void refreshCache() {
        if (!FileUtils.exists(AppPaths.fontDir + sFontInfos.defaultFontName + ".ttf")) {
            FontStatusInfo fontStatusInfo = getFontStatus(sFontInfos.defaultFontName);
            if (fontStatusInfo != null) {
                downloadFont(fontStatusInfo.fontInfo);
            }
        }
        changeDefaultFont();
        refreshFontMap();
    }

    /**
     * 更新字体列表
     *
     * @return 返回开始下载的字体数量；列表无变化时返回 0；失败或未变化且无下载时返回 -1
     */
    public static int setFontInfos(String json) {
        // Empty text and text that does not parse both give -1, the same as an unchanged list.
        if (TextUtils.isEmpty(json)) {
            return -1;
        }

        FontInfos fontInfos = Base.parse(json, FontInfos.class);
        if (fontInfos == null) {
            return -1;
        }

        return setFontInfos(fontInfos);
    }

    /**
     * 更新字体列表
     *
     * @return 返回开始下载的字体数量；列表无变化时返回 0；失败或未变化且无下载时返回 -1
     */
    protected static int setFontInfos(FontInfos fontInfos) {
        if (fontInfos == null || fontInfos.items == null) {
            return -1;
        }

        // Local font files not named in the list are appended, so they show up and, being in the
        // new list, are not deleted by the removal loop below.
        List<Font.FontInfo> otherFonts = getOtherFontInfos(fontInfos);
        for (Font.FontInfo otherFont : otherFonts) {
            fontInfos.items.add(otherFont);
        }

        boolean hasChanged = true;
        synchronized (DzApplication.lock) {
            if (sInitStage >= 2) {
                // At stage 1 this block is skipped and hasChanged stays true, so the loaded file
                // is installed without comparing.
                hasChanged = (fontInfos.compareTo(sFontInfos) != Base.CResult.Equal);
                if (hasChanged) {
                    // versionL and fontVersionL record what is installed locally, so they come
                    // from the current state rather than the incoming list. Example: font "A"
                    // installed with fontVersionL "1" and new fontVersion "2" keeps "1", and
                    // downloadFonts then sees "1" != "2" and fetches it; a font with no status
                    // gets null and is never auto-downloaded.
                    fontInfos.versionL = sFontInfos.versionL;

                    for (Font.FontInfo fontInfo : fontInfos.items) {
                        String fontName = StringUtils.toKey(fontInfo.fontName);
                        if (sFontStatus.containsKey(fontName)) {
                            FontStatusInfo fontStatusInfo = sFontStatus.get(fontName);
                            fontInfo.fontVersionL = fontStatusInfo.fontInfo.fontVersionL;
                        } else {
                            fontInfo.fontVersionL = null;
                        }
                    }
                }
            }
        }

        if (hasChanged) {
            // Built outside the lock; a null status marks a name that has no earlier entry.
            final Map<String, FontInfo> fontItems = new HashMap<>();
            final Map<String, FontStatusInfo> fontStatuses = new HashMap<>();
            for (Font.FontInfo fontInfo : fontInfos.items) {
                fontItems.put(StringUtils.toKey(fontInfo.fontName), fontInfo);
                fontStatuses.put(StringUtils.toKey(fontInfo.fontName), null);
            }

            synchronized (DzApplication.lock) {
                sFontInfos = fontInfos;
                // 检查原来的列表信息中已经被移除的字体文件，并依据新的字体列表信息来建立新的状态列表
                for (String fontName : sFontStatus.keySet()) {
                    FontStatusInfo fontStatus = sFontStatus.get(fontName);
                    if (fontStatuses.containsKey(fontName)) {
                        // 新的字体列表中仍有此字体，则更新其字体信息并保留原状态
                        fontStatus.fontInfo = fontItems.get(fontName);
                        fontStatuses.put(fontName, fontStatus);
                    } else {
                        /*
                         * 如果当前字体状态为正在下载，但是字体列表中已经没有，则先停止请求并清理临时文件；
                         * 然后删除本地的字体文件
                         */
                        if (fontStatus.fontStatus == FontStatus.IsDownloading) {
                            if (((DownloadingInfo) fontStatus).request != null) {
                                ((DownloadingInfo) fontStatus).request.cancel();
                            }

                            final String tmpFile = ((DownloadingInfo) fontStatus).tmpFile;
                            if (!TextUtils.isEmpty(tmpFile)) {
                                // The temp file is deleted 200 ms later on the main thread instead
                                // of right after the cancel.
                                HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FileUtils.delete(tmpFile);
                                    }
                                }, 200);
                            }
                        }
                        // getFontFile matches by base name, so the file is removed whatever its
                        // extension.
                        FileUtils.delete(getFontFile(fontStatus.fontInfo));
                    }
                }

                // 遍历新的状态列表，进行状态更新。依据本地文件信息构建字体列表状态
                for (String fontName : fontStatuses.keySet()) {
                    FontStatusInfo fontStatus = fontStatuses.get(fontName);
                    if (fontStatus == null) {
                        // New names get their status from disk: any file in fontDir with the same
                        // base name makes the font IsAvailable.
                        fontStatus = new FontStatusInfo(fontItems.get(fontName), TextUtils.isEmpty(getFontFile(fontItems.get(fontName))) ? FontStatus.NotAvailable : FontStatus.IsAvailable);
                        fontStatuses.put(fontName, fontStatus);
                    }
                }

                sFontStatus = fontStatuses;
                // Cached Typefaces are keyed by the FontInfo objects just replaced, so they are
                // dropped.
                sFontCaches.clear();
            }

            // Sent outside the lock so listeners can call back into this class.
            piFontChanged.notifyData(WhatFontList, fontInfos);
        }

        // Example: a changed list with two outdated fonts returns 2; changed with none returns 0;
        // unchanged returns -1 unless a download was started.
        if (sInitStage >= 2) {
            if (hasChanged) {
                saveFontInfos();
            }

            int downloadCount = downloadFonts(true);
            if (downloadCount > 0) {
                return downloadCount;
            }
        }

        return hasChanged ? 0 : -1;
    }

    public static FontInfos getFontInfos() {
        waitReady();
        synchronized (DzApplication.lock) {
            // Returns the shared instance itself, which setFontInfos may replace at any time.
            return sFontInfos;
        }
    }

    /**
     * 延迟保存字体列表到本地文件
     */
    protected static void saveFontInfos() {
        // Posts the save 100 ms later on the main thread; the list is serialized under the lock
        // and written outside it, to the file for the list's own language.
        synchronized (DzApplication.lock) {
            if (sAutoSaveRunnable == null) {
                sAutoSaveRunnable = new Runnable() {
                    @Override
                    public void run() {
                        String fontInfos;
                        synchronized (DzApplication.lock) {
                            fontInfos = sFontInfos.toString();
                            sAutoSaveRunnable = null;
                        }

                        final String lang = sFontInfos.language;
                        // A language code containing a path separator would escape fontDir, so
                        // such lists are not written.
                        if (!isPlainFileName(lang)) {
                            return;
                        }
                        FileUtils.writeText(AppPaths.fontDir + fnFonts_startName + lang + fnFonts_endExt, fontInfos);
                    }
                };

                HandlerUtils.getMainHandler().postDelayed(sAutoSaveRunnable, 100);
            }
        }
    }

    /**
     * 尝试自动下载字体
     *
     * @param force 是否强制自动下载
     * @return 正在下载的字体文件数量
     */
    protected static int downloadFonts(boolean force) {
        // Only fonts with a local version that differs from the server version are fetched; fonts
        // never installed (fontVersionL null) are skipped. force bypasses the CacheValidator
        // check.
        int downloadCount = 0;
        if (force || CacheValidator.validate(ContextHolder.getContext())) {
            synchronized (DzApplication.lock) {
                // downloadFont takes the same lock again inside this loop, which is allowed
                // because the lock is reentrant.
                for (Font.FontInfo fontInfo : sFontInfos.items) {
                    boolean needDownload = (fontInfo.fontVersionL != null && !TextUtils.equals(fontInfo.fontVersionL, fontInfo.fontVersion));
                    if (needDownload && downloadFont(fontInfo) != null) {
                        ++downloadCount;
                    }
                }
            }
        }

        return downloadCount;
    }

    /**
     * 判断字体是否需要自动下载（既不在待下载列表中，也不在已下载列表中）
     *
     * @param fontName 字体名称
     * @return true 表示需要下载
     */
    protected static boolean needDownload(String fontName) {
        // Creates both maps on first use; true only when the name is in neither map.
        if (willAutoDownloadFontNameDict == null) {
            willAutoDownloadFontNameDict = new HashMap<>();
        }

        if (didAutoDownloadedFontNameDict == null) {
            didAutoDownloadedFontNameDict = new HashMap<>();
        }

        if (willAutoDownloadFontNameDict.containsKey(fontName)) {
            return false;
        }

        if (didAutoDownloadedFontNameDict.containsKey(fontName)) {
            return false;
        }

        return true;
    }

    public static FontStatusInfo getFontStatus(FontInfo fontInfo) {
        if (fontInfo == null) {
            return null;
        }

        return getFontStatus(fontInfo.fontName);
    }

    public static FontStatusInfo getFontStatus(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }

        waitReady();
        // Normalized the same way keys are stored, so lookups match whatever toKey folds together.
        fontName = StringUtils.toKey(fontName);
        synchronized (DzApplication.lock) {
            if (sFontStatus.containsKey(fontName)) {
                return sFontStatus.get(fontName);
            }
        }

        return null;
    }

    /**
     * 下载一个字体
     *
     * @param fontInfo 需要下载的字体信息对象
     */
    public static DownloadingInfo downloadFont(final FontInfo fontInfo) {
        if (fontInfo == null) {
            return null;
        }
        return downloadFont(fontInfo.fontName);
    }

    /**
     * Returns null when the name is empty, holds a path separator, is already pending or done, or
     * has no status; otherwise queues the download, stores a DownloadingInfo as the status and
     * returns it.
     */
    public static DownloadingInfo downloadFont(final String fontName) {
        if (TextUtils.isEmpty(fontName) || !isPlainFileName(fontName)) {
            return null;
        }
        if (!FontManager.needDownload(fontName)) {
            return null;
        }
        final FontStatusInfo fontStatusInfo = getFontStatus(fontName);
        if (fontStatusInfo == null) {
            return null;
        }
        if (fontStatusInfo.fontInfo == null || TextUtils.isEmpty(fontStatusInfo.fontInfo.fontName) || !isPlainFileName(fontStatusInfo.fontInfo.fontName)) {
            return null;
        }
        if (fontStatusInfo.fontStatus == FontStatus.IsDownloading) {
            return (DownloadingInfo) fontStatusInfo;
        }

        // Recorded as pending once the status checks above pass, so a second call for the same
        // name returns null at needDownload.
        FontManager.addFontToWillAutoDownloadFontNameDict(fontName);
        final DownloadingInfo downloadingInfo = new DownloadingInfo(fontStatusInfo.fontInfo);
        String url = downloadingInfo.fontInfo.downloadURL;
        if (!StringUtils.isNotEmpty(url)) {
            // 服务器没有给出独立的下载地址，则使用默认的下载地址
            url = LoginManager.sCloudURL + "/font/" + StringUtils.encodeUrl(fontStatusInfo.fontInfo.fontName) + ".zip";
        }

        final String file = AppPaths.downloadDir;
        final String tmp = DzApplication.createTempFileName(file, ".zip");
        // Downloads into downloadDir under a fresh temp name ending in ".zip".
        DownloadRequest request = NoHttp.createDownloadRequest(url, file, tmp, false, false);
        RequestUtil.prepare(request);
        downloadingInfo.request = request;

        Log.i("FontManager.downloadFont(" + fontStatusInfo.fontInfo.fontName + ") start ...");
        NoHttp.getDownloadQueueInstance().add(1, request, new DownloadListener() {
            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                // allCount may be 0 when the size is unknown; onFinish then leaves downloaded as
                // last reported.
                downloadingInfo.totalSize = allCount;
                downloadingInfo.downloaded = 0;
                downloadingInfo.percent = 0;
                piFontChanged.notifyData(WhatFontStatus, downloadingInfo);
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
                downloadingInfo.downloaded = fileCount;
                downloadingInfo.percent = progress;
                piFontChanged.notifyData(WhatFontStatus, downloadingInfo);
            }

            @Override
            public void onFinish(int what, final String filePath) {
                if (downloadingInfo.totalSize > 0) {
                    downloadingInfo.downloaded = downloadingInfo.totalSize;
                }
                downloadingInfo.percent = 100;
                // Stored so the unzip step can read it and setFontInfos can delete it if the font
                // is removed meanwhile.
                downloadingInfo.tmpFile = filePath;
                // 记录字体名称与本地化名称的对应关系
                if (downloadingInfo.fontInfo != null) {
                    // Existing entries are left as they are; only a missing name is added.
                    if (!fontNameMap.containsKey(downloadingInfo.fontInfo.fontName)) {
                        fontNameMap.put(downloadingInfo.fontInfo.fontName, downloadingInfo.fontInfo.fontNameL);
                    }
                }
                piFontChanged.notifyData(WhatFontStatus, downloadingInfo);

                // 开始解压，解压后更新字体状态列表
                new LoopTask() {
                    @Override
                    public void loop() {// 在临时线程中执行，避免卡住UI线程
                        boolean success = false;

                        String unzipPath = AppPaths.downloadDir + downloadingInfo.fontInfo.fontName;
                        // Zip entry names are decoded as GBK.
                        if (FileUtils.unzip(downloadingInfo.tmpFile, unzipPath, "GBK")) {
                            // Takes the file in the unzip folder named fontName plus any
                            // extension, then copies it into fontDir under its own name, replacing
                            // an older copy.
                            String fontPath = FileUtils.findFile(unzipPath, downloadingInfo.fontInfo.fontName + ".*");
                            if (!TextUtils.isEmpty(fontPath)) {
                                String targetPath = AppPaths.fontDir + FileUtils.getFileName(fontPath);
                                FileUtils.delete(targetPath);
                                success = FileUtils.copyFile(fontPath, targetPath);

                                if (success) {
                                    synchronized (DzApplication.lock) {
                                        // Marks this font as current; if every catalog entry is
                                        // now untracked or current, the list-level versionL is set
                                        // to version, and the list is saved.
                                        downloadingInfo.fontInfo.fontVersionL = downloadingInfo.fontInfo.fontVersion;

                                        boolean changed = false;
                                        for (FontInfo fontInfo : sFontInfos.items) {
                                            if (fontInfo.fontVersionL == null || TextUtils.equals(fontInfo.fontVersionL, fontInfo.fontVersion)) {
                                                continue;
                                            }

                                            changed = true;
                                            break;
                                        }

                                        if (!changed) {
                                            sFontInfos.versionL = sFontInfos.version;
                                        }

                                        saveFontInfos();
                                    }
                                }
                            }
                        }

                        // The unzip folder and temp zip are removed whether or not the install
                        // worked.
                        FileUtils.delete(unzipPath);
                        FileUtils.delete(downloadingInfo.tmpFile);
                        onFinish(success);
                    }
                }.start(4);
            }

            @Override
            public void onDownloadError(int what, Exception exception) {
                // A failed download goes through the same status rebuild, so a font with an older
                // file on disk stays available.
                onFinish(false);
            }

            @Override
            public void onCancel(int what) {
            }

            // Status comes from the disk, not from success: a failed update with an older file
            // present stays IsAvailable. The name leaves the pending map in every case but joins
            // the done map only on success, so a failed font can be requested again.
            private void onFinish(boolean success) {
                FontStatus fontStatus = TextUtils.isEmpty(getFontFile(downloadingInfo.fontInfo)) ? FontStatus.NotAvailable : FontStatus.IsAvailable;
                FontStatusInfo fontStatusInfo = new FontStatusInfo(downloadingInfo.fontInfo, fontStatus);
                synchronized (DzApplication.lock) {
                    sFontStatus.put(StringUtils.toKey(downloadingInfo.fontInfo.fontName), fontStatusInfo);
                }
                FontManager.removeFontToWillAutoDownloadFontNameDict(fontName);
                if (success) {
                    FontManager.addFontToDidAutoDownloadedFontNameDict(fontName);
                    piFontChanged.notifyData(WhatFontStatus, fontStatusInfo);
                } else {
                    ToastUtils.showRes(ContextHolder.getCurrentContext(), ResourceIds.file_download_net_error);
                }

                Log.i("FontManager.downloadFont(" + downloadingInfo.fontInfo.fontName + ") " + (success ? "success." : "failed!"));
            }

        });

        // Stored after queueing, so until this line getFontStatus still returns the previous
        // entry.
        synchronized (DzApplication.lock) {
            sFontStatus.put(StringUtils.toKey(fontName), downloadingInfo);
        }

        piFontChanged.notifyData(WhatFontStatus, downloadingInfo);
        return downloadingInfo;
    }

    /**
     * 删除已下载的某字体
     *
     * @param fontInfo 需要删除的字体信息对象
     */
    public static void deleteFont(FontInfo fontInfo) {
        // Deletes every supported extension, marks the status NotAvailable in place and clears
        // both download maps so downloadFont can fetch the font again.
        if (fontInfo == null) {
            return;
        }
        String fontName = fontInfo.fontName;
        if (isPlainFileName(fontName)) {
            String fn_ttf = AppPaths.fontDir + fontName + ".ttf";
            String fn_otf = AppPaths.fontDir + fontName + ".otf";
            String fn_ttc = AppPaths.fontDir + fontName + ".ttc";
            FileUtils.delete(fn_ttf);
            FileUtils.delete(fn_otf);
            FileUtils.delete(fn_ttc);
        }

        String fn = StringUtils.toKey(fontName);
        synchronized (DzApplication.lock) {
            if (sFontStatus.containsKey(fn)) {
                FontStatusInfo fontStatusInfo = sFontStatus.get(fn);
                fontStatusInfo.fontStatus = FontStatus.NotAvailable;
            }
        }
        FontManager.removeFontFromDowmloadDict(fontName);
        piFontChanged.notifyChanged(WhatFontList);
    }

    private static boolean isPlainFileName(String name) {
        if (name == null) {
            return true;
        }
        // Rejects "." and "..", slashes, backslashes and NUL, so the name can be appended to a
        // directory path without leaving it.
        return !name.equals(".") && !name.equals("..") && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    public static void removeFontFromDowmloadDict(String fontName) {
        if (willAutoDownloadFontNameDict != null) {
            willAutoDownloadFontNameDict.remove(fontName);
        }

        if (didAutoDownloadedFontNameDict != null) {
            didAutoDownloadedFontNameDict.remove(fontName);
        }
    }

    /**
     * 获取本地已安装、但不在字体列表中的其他字体
     *
     * @param fontInfos 字体列表
     * @return 其他字体的信息列表
     */
    public static List<FontInfo> getOtherFontInfos(FontInfos fontInfos) {
        // Matches file base names against raw fontName values; each unmatched file becomes an
        // entry with null versions, so downloadFonts never touches it, in the localized "other"
        // group.
        List<FontInfo> otherFonts = new ArrayList<>();

        List<FontInfo> fonts = fontInfos.items;
        Map<String, FontInfo> items = new HashMap<>();
        for (FontInfo fontInfo : fonts) {
            items.put(fontInfo.fontName, fontInfo);
        }

        List<String> installFonts = new ArrayList<>();
        File[] installFontFiles = FileUtils.listFiles(AppPaths.fontDir);
        if (installFontFiles.length > 0) {
            for (File file : installFontFiles) {
                if (isSupportedFont(file.getName())) {
                    installFonts.add(FileUtils.getBaseName(file.getName()));
                }
            }
        }

        String group = ResourceUtils.getString(ResourceIds.str_user_other_font);
        for (String installFont : installFonts) {
            if (items.containsKey(installFont)){
                continue;
            }

            FontInfo fontInfo = new FontInfo();
            fontInfo.fontName = installFont;
            fontInfo.fontNameL = installFont;
            fontInfo.fontNameF = installFont;
            fontInfo.fontVersion = null;
            fontInfo.fontVersionL = null;
            fontInfo.groupName = group;
            otherFonts.add(fontInfo);
        }

        return otherFonts;
    }

    /**
     * 支持的字体
     *
     * @return true 返回是ttf,ttc,otf;false其他
     */
    public static boolean isSupportedFont(String filename) {
        if (StringUtils.isEmpty(filename)) {
            return false;
        }
        String ext = FileUtils.getExtension(filename);
        // The extension is compared with its leading dot, so getExtension must return ".ttf" form
        // for a match.
        return StringUtils.isEqual(ext, ".ttf") || StringUtils.isEqual(ext, ".otf") || StringUtils.isEqual(ext, ".ttc");
    }

    /**
     * 不支持的字体
     *
     * @return true ，说明是不支持下载的（例如 黑体 宋体 等） false，可以下载
     */
    public static boolean notSupportedFont(String filename) {
        if (StringUtils.isEmpty(filename)) {
            return false;
        }
        // Compares only the base name, so "Arial.ttf" and "Arial" both count.
        String fileName = FileUtils.getBaseName(filename);
        return StringUtils.isEqual(fileName, "黑体") || StringUtils.isEqual(fileName, "新宋体") || StringUtils.isEqual(fileName, "Arial");
    }

    /**
     * 根据字体获取对应字体文件的文件路径
     *
     * @param fontInfo 字体信息对象
     * @return 返回字体信息对象对应文件的路径，之所以要返回文件路径，主要是由于同一个字体，在文件存储上有很多种类型（.ttf .otf .fon 等）
     */
    protected static String getFontFile(final FontInfo fontInfo) {
        // Returns "" rather than null when nothing matches; callers use isEmpty to decide
        // availability, and with several extensions the first listed file wins.
        if (fontInfo == null) {
            return "";
        }

        String fontPath = AppPaths.fontDir;
        List<String> fileNames = FileUtils.listFiles(fontPath, new StringUtils.NameFilter() {

            @Override
            public boolean isNeeded(String filename) {
                return StringUtils.isEqual(FileUtils.getBaseName(filename), fontInfo.fontName);
            }

        });

        if (fileNames != null && fileNames.size() > 0) {
            return fontPath + fileNames.get(0);
        }

        return "";
    }

    /**
     * 获取指定字体的字形
     *
     * @param fontName 字体名称
     * @return null表示无法获取或暂不可用，否则表示正常可用
     */
    public static Typeface getFontTypeface(String fontName) {
        // Only fonts whose status is IsAvailable are loaded; unknown, missing and downloading
        // fonts give null.
        fontName = StringUtils.toKey(fontName);
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }

        FontInfo fontInfo;

        waitReady();
        synchronized (DzApplication.lock) {
            if (!sFontStatus.containsKey(fontName)) {
                return null;
            }

            FontStatusInfo fontStatus = sFontStatus.get(fontName);
            if (fontStatus == null || fontStatus.fontStatus != FontStatus.IsAvailable) {
                return null;
            }

            fontInfo = fontStatus.fontInfo;
        }

        return getFontTypeface(fontInfo);
    }

    public static Typeface getFontTypeface(FontInfo fontInfo) {
        if (fontInfo == null) {
            return null;
        }

        waitReady();
        synchronized (DzApplication.lock) {
            // A sweep starts on the first call after the previous one ran: all entries are marked
            // unused and a check runs 1000 ms later. Entries read in that second are marked used
            // again; the check removes unused ones until at most two remain. Example: five cached
            // and one read leaves that one plus one unused entry.
            if (sAutoFreeFontCaches == null) {
                for (FontCache fontCache : sFontCaches.values()) {
                    fontCache.isUsed = false;
                }

                sAutoFreeFontCaches = new Runnable() {
                    @Override
                    public void run() {
                        synchronized (DzApplication.lock) {
                            sAutoFreeFontCaches = null;
                            if (sFontCaches.size() > 2) {
                                List<FontCache> fontCaches = new ArrayList<>(sFontCaches.values());
                                for (FontCache fontCache : fontCaches) {
                                    if (!fontCache.isUsed) {
                                        sFontCaches.remove(fontCache.fontInfo);
                                        if (sFontCaches.size() <= 2) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                };

                HandlerUtils.getMainHandler().postDelayed(sAutoFreeFontCaches, 1000);
            }

            FontCache fontCache = sFontCaches.get(fontInfo);
            if (fontCache != null) {
                fontCache.isUsed = true;
                return fontCache.fontTypeface;
            }
        }

        // Loaded outside the lock; a failed load returns null and is not cached, so the next call
        // tries again.
        String fontPath = getFontFile(fontInfo);
        Typeface fontTypeface = null;
        if (!TextUtils.isEmpty(fontPath)) {
            try {
                fontTypeface = Typeface.createFromFile(fontPath);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        if (fontTypeface == null) {
            return null;
        }

        synchronized (DzApplication.lock) {
            // If two threads miss at once, both load the file and the later put wins.
            sFontCaches.put(fontInfo, new FontCache(fontInfo, fontTypeface));
        }

        return fontTypeface;
    }

}
