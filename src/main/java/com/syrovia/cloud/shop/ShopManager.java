/*
 * Keeps an in-memory cache of shop and introduction entries for one language, mirrors it to JSON
 * files under AppPaths.dataPath, and stores one downloaded PNG icon per entry. init loads the
 * cached lists on a LoopTask. getShopInfos and getIntroductionInfos fetch fresh lists from the
 * server, and on success the setters replace the list, drop map entries whose icon is gone or that
 * are no longer listed, and download icons for new or changed entries. Every add or delete updates
 * the name-keyed map, schedules a debounced save on the main handler and fires piShopChanged with
 * a What code. fini writes any pending saves immediately, under DzApplication.lock.
 */
package com.syrovia.cloud.shop;

import android.content.Context;

import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;
import com.syrovia.cloud.OnCompleteCallback;
import com.syrovia.common.ChangeNotifier;
import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;
import com.syrovia.common.Log2;
import com.syrovia.common.LoopTask;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.HandlerUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import paths.AppPaths;

/**
 * 商城和介绍信息管理类
 */
public class ShopManager {
    public static final Log2 Log = Log2.forTag("ShopManager");

    /**
     * Appended after ".png", so an entry named "Store" gets the icon file "Store.png_shop" or
     * "Store.png_introduction". Shops and introductions with the same name therefore never share a
     * file.
     */
    private static final String EXT_SHOP = "_shop";
    private static final String EXT_INTRODUCTION = "_introduction";

    /**
     * Cache file names are prefix + language + suffix, for example "Shops.zh.bin" and
     * "Introductions.zh.bin".
     */
    private static final String SHOPS_PREFIX = "Shops.";
    private static final String SHOPS_SUFFIX = ".bin";
    private static final String INTRODUCTIONS_PREFIX = "Introductions.";
    private static final String INTRODUCTIONS_SUFFIX = ".bin";
    private static final String PNG_EXT = ".png";

    /**
     * 0 means init has not been called, 1 means loading is in progress, and 2 means both cache
     * files have been read. The field is volatile so that the value written by the LoopTask thread
     * is visible to other threads.
     */
    protected static volatile int sInitStage = 0;

    /**
     * The list objects hold the last loaded or received response. The maps are keyed by shopNameF
     * and keep insertion order.
     */
    protected static Shop.ShopInfos sShopInfos = new Shop.ShopInfos();
    protected static Map<String, Shop.ShopInfo> sMapShopInfos = new LinkedHashMap<>();
    protected static Shop.IntroductionInfos sIntroductionInfos = new Shop.IntroductionInfos();
    protected static Map<String, Shop.IntroductionInfo> sMapIntroductionInfos = new LinkedHashMap<>();
    /**
     * A non-null value means a save is already posted, so further save requests are merged into it
     * until it runs.
     */
    protected static Runnable sShopAutoSaveRunnable = null;
    protected static Runnable sIntroductionAutoSaveRunnable = null;

    /**
     * 商城列表改变，what 参数表示改变的类型
     */

    public static final int WhatShopList = 16;
    /**
     * Shop codes use 16 to 18 and introduction codes use 1 to 3, so listeners on the single shared
     * notifier can tell the two kinds apart.
     */
    public static final int WhatShopDelete = 17;
    public static final int WhatShopChanged = 18;

    /**
     * 介绍列表改变，what 参数表示改变的类型
     */
    public static final int WhatIntroductionList = 1;
    public static final int WhatIntroductionDelete = 2;
    public static final int WhatIntroductionChanged = 3;
    public static final ChangeNotifier piShopChanged = new ChangeNotifier();

    /**
     * These getters return the live static objects, so callers see later replacements only by
     * calling again.
     */
    public static Shop.ShopInfos getShopInfos() {
        return sShopInfos;
    }

    public static Shop.IntroductionInfos getIntroductionInfos() {
        return sIntroductionInfos;
    }

    public static Map<String, Shop.ShopInfo> getShopInfoMaps() {
        return sMapShopInfos;
    }

    public static Map<String, Shop.IntroductionInfo> getIntroductionInfoMaps() {
        return sMapIntroductionInfos;
    }

    /**
     * The stage is set to 1 on the calling thread before the background task starts. The current
     * language selects which cache files are read.
     */
    public static void init(Context context) {
        // 标记初始化开始
        sInitStage = 1;

        new LoopTask() {

            @Override
            public void loop() {
                String language = DzApplication.getLanguage().firstStartKey;

                // 读缓存文件
                loadShopInfos(language);

                // 读缓存文件
                loadIntroductionInfos(language);

                // Reached only after both loads have returned.
                sInitStage = 2;
            }

        }.start(4);
    }

    /**
     * 加载服务器配置的所有 商城 信息缓存
     */
    private static void loadShopInfos(String language) {
        // A missing or empty file leaves sShopInfos as it was. A null parse result leaves the map
        // untouched. Existing map entries are not cleared, and when names repeat the later item
        // overwrites the earlier one.
        String jsonString = FileUtils.readString(AppPaths.dataPath + SHOPS_PREFIX + language + SHOPS_SUFFIX);
        if (!StringUtils.isEmpty(jsonString)) {
            sShopInfos = Base.parse(jsonString, Shop.ShopInfos.class);
        }

        // 保存所有的商城列表
        List<Shop.ShopInfo> listShopInfos = sShopInfos != null ? sShopInfos.items : null;
        if (listShopInfos != null) {
            for (Shop.ShopInfo info : listShopInfos) {
                sMapShopInfos.put(info.shopNameF, info);
            }
        }
    }

    /**
     * 加载服务器配置的所有的 介绍信息 缓存
     */
    private static void loadIntroductionInfos(String language) {
        // Mirrors loadShopInfos for the introduction cache file and map.
        String jsonString = FileUtils.readString(AppPaths.dataPath + INTRODUCTIONS_PREFIX + language + INTRODUCTIONS_SUFFIX);
        if (!StringUtils.isEmpty(jsonString)) {
            sIntroductionInfos = Base.parse(jsonString, Shop.IntroductionInfos.class);
        }

        // 保存所有的介绍信息
        List<Shop.IntroductionInfo> listIntroductionInfos = sIntroductionInfos != null ? sIntroductionInfos.items : null;
        if (listIntroductionInfos != null) {
            for (Shop.IntroductionInfo info : listIntroductionInfos) {
                sMapIntroductionInfos.put(info.shopNameF, info);
            }
        }
    }

    /**
     * Runs any pending save immediately on the calling thread. The runnable takes
     * DzApplication.lock again inside, which works because Java monitors are reentrant.
     */
    public static void fini() {
        synchronized (DzApplication.lock) {
            executeAndClearRunnable(sShopAutoSaveRunnable);
            sShopAutoSaveRunnable = null;

            executeAndClearRunnable(sIntroductionAutoSaveRunnable);
            sIntroductionAutoSaveRunnable = null;
        }
    }

    /**
     * On success the list replaces the cache through setShopInfos. On failure the server's
     * resultInfo is shown as a toast.
     */
    public static void getShopInfos(String loginID, String language) {
        Shop.ShopRequest.getShopInfos(loginID, Shop.SHOP_CATEGORY, language, new OnCompleteCallback() {
            @Override
            public void onComplete(Object data) {
                if (data instanceof Shop.ShopInfos) {
                    setShopInfos((Shop.ShopInfos) data);
                } else if (data instanceof ApiResult) {
                    ToastUtils.show(((ApiResult) data).resultInfo.toString());
                }
            }
        });
    }

    /**
     * Same flow as getShopInfos, but for the introduction category.
     */
    public static void getIntroductionInfos(String loginID, String language) {
        Shop.IntroductionRequest.getIntroductionInfos(loginID, Shop.INTRODUCTION_CATEGORY, language, new OnCompleteCallback() {
            @Override
            public void onComplete(Object data) {
                if (data instanceof Shop.IntroductionInfos) {
                    setIntroductionInfos((Shop.IntroductionInfos) data);
                } else if (data instanceof ApiResult) {
                    ToastUtils.show(((ApiResult) data).resultInfo.toString());
                }
            }
        });
    }

    /**
     * 下载成功的返回，可能在其他的线程中触发
     */
    private interface OnLoadBitmapCallback {
        /**
         * 下载成功了
         */
        void onComplete();

    }

    /**
     * Empty url or path does nothing and never calls back. Otherwise any old file is deleted
     * first, so a failed download leaves no stale icon. The download runs on a new thread with a 5
     * s connect timeout. The callback fires on that thread, and only after a 200 response has been
     * fully saved. Any exception is logged, and the connection is always disconnected in finally.
     */
    public static void loadBitmap(String urlString, String filePath, OnLoadBitmapCallback callback) {
        if (!StringUtils.isEmpty(urlString) && !StringUtils.isEmpty(filePath)) {
            if (FileUtils.exists(filePath)) {
                FileUtils.delete(filePath);
            }

            new Thread(new Runnable() {

                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(urlString).openConnection();
                        connection.setConnectTimeout(5000);
                        connection.setRequestMethod("GET");
                        if (connection.getResponseCode() == 200) {
                            if (FileUtils.saveStream(connection.getInputStream(), filePath)) {
                                // 本地图片加载成功，就直接放到list中
                                if (callback != null) {
                                    callback.onComplete();
                                }
                            }
                        }
                    } catch (Throwable e) {
                        Log.d("loadBitmap failed: " + e.getMessage());
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }

            }).start();
        }
    }

    /**
     * The JSON string is captured when the save is scheduled. When the runnable runs, it clears
     * its pending field under the lock before writing, so a save requested during the write posts
     * a new runnable. name is compared with SHOPS_PREFIX to decide which field to clear.
     */
    private static Runnable createSaveRunnable(final String jsonString, final String language, final String name, final String ext) {
        return new Runnable() {
            @Override
            public void run() {
                synchronized (DzApplication.lock) {
                    if (name.equals(SHOPS_PREFIX)) {
                        sShopAutoSaveRunnable = null;
                    } else {
                        sIntroductionAutoSaveRunnable = null;
                    }
                }

                String fileName = name + language + ext;
                // The language comes from the response, so a file name containing a separator is
                // skipped rather than written outside dataPath.
                if (isPlainFileName(fileName)) {
                    FileUtils.writeFile(AppPaths.dataPath + fileName, jsonString);
                }
            }
        };
    }

    /**
     * Rejects '/', '\\' and the platform separator. For example, "Shops.zh.bin" passes and
     * "Shops.../x.bin" is rejected.
     */
    private static boolean isPlainFileName(String fileName) {
        return fileName.indexOf('/') < 0 && fileName.indexOf('\\') < 0
                && fileName.indexOf(File.separatorChar) < 0;
    }

    /**
     * Debounces writes by 100 ms on the main handler. Calls made while a save is pending reuse the
     * snapshot taken when that save was scheduled.
     */
    private static void saveShopInfos() {
        synchronized (DzApplication.lock) {
            // 设置自动保存文件的Runnable
            if (sShopAutoSaveRunnable == null) {
                sShopAutoSaveRunnable = createSaveRunnable(sShopInfos.toString(), sShopInfos.language, SHOPS_PREFIX, SHOPS_SUFFIX);
                HandlerUtils.getMainHandler().postDelayed(sShopAutoSaveRunnable, 100);
            }
        }
    }

    /**
     * Same debounce as saveShopInfos, but for the introduction list and file.
     */
    private static void saveIntroductionInfos() {
        synchronized (DzApplication.lock) {
            // 设置自动保存文件的Runnable
            if (sIntroductionAutoSaveRunnable == null) {
                sIntroductionAutoSaveRunnable = createSaveRunnable(sIntroductionInfos.toString(), sIntroductionInfos.language, INTRODUCTIONS_PREFIX, INTRODUCTIONS_SUFFIX);
                HandlerUtils.getMainHandler().postDelayed(sIntroductionAutoSaveRunnable, 100);
            }
        }
    }

    /**
     * Only runs the runnable. Clearing the field is left to the caller and to the runnable itself.
     */
    private static void executeAndClearRunnable(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * For example, shopNameF "Store" gives dataPath + "Store.png_shop". The result is null for a
     * null info, an empty name, or a name containing a separator.
     */
    public static String getShopFile(Shop.ShopInfo info) {
        if (info != null && !StringUtils.isEmpty(info.shopNameF)) {
            String fileName = info.shopNameF + PNG_EXT + EXT_SHOP;
            if (isPlainFileName(fileName)) {
                return AppPaths.dataPath + fileName;
            }
        }
        return null;
    }

    public static String getIntroductionFile(Shop.IntroductionInfo info) {
        if (info != null && !StringUtils.isEmpty(info.shopNameF)) {
            String fileName = info.shopNameF + PNG_EXT + EXT_INTRODUCTION;
            if (isPlainFileName(fileName)) {
                return AppPaths.dataPath + fileName;
            }
        }
        return null;
    }

    /**
     * Called on the download thread once the icon is saved. It re-puts the entry, schedules a save
     * and fires WhatShopChanged.
     */
    private static void onShopAdd(Shop.ShopInfo newInfo) {
        if (newInfo == null) {
            return;
        }

        sMapShopInfos.put(newInfo.shopNameF, newInfo);
        saveShopInfos();

        piShopChanged.notifyChanged(WhatShopChanged);
    }

    /**
     * Removes the entry by name, deletes its icon file, schedules a save and fires WhatShopDelete.
     */
    private static void onShopDelete(Shop.ShopInfo newInfo) {
        if (newInfo == null) {
            return;
        }

        sMapShopInfos.remove(newInfo.shopNameF);
        String filePath = getShopFile(newInfo);
        if (FileUtils.exists(filePath)) {
            FileUtils.delete(filePath);
        }
        saveShopInfos();

        piShopChanged.notifyChanged(WhatShopDelete);
    }

    private static void onIntroductionInfoAdd(Shop.IntroductionInfo newInfo) {
        if (newInfo == null) {
            return;
        }

        sMapIntroductionInfos.put(newInfo.shopNameF, newInfo);
        saveIntroductionInfos();

        piShopChanged.notifyChanged(WhatIntroductionChanged);
    }

    private static void onIntroductionDelete(Shop.IntroductionInfo newInfo) {
        if (newInfo == null) {
            return;
        }

        sMapIntroductionInfos.remove(newInfo.shopNameF);
        String filePath = getIntroductionFile(newInfo);
        if (FileUtils.exists(filePath)) {
            FileUtils.delete(filePath);
        }
        saveIntroductionInfos();

        piShopChanged.notifyChanged(WhatIntroductionDelete);
    }

    /**
     * Null infos or a null item list are ignored and produce no notification. Cleanup runs before
     * update on purpose: an entry removed because its icon is missing is then absent from the map,
     * so update treats it as new and downloads the icon again.
     */
    private static void setShopInfos(Shop.ShopInfos infos) {
        if (infos != null && infos.items != null) {
            sShopInfos = infos;

            // 删除无用的数据和文件
            cleanupExpiredShopData(infos.items);
            updateShopData(infos.items);

            // Fires as soon as the downloads have started. Each completed download later fires its
            // own WhatShopChanged.
            piShopChanged.notifyChanged(WhatShopList);
        }
    }

    public static void setIntroductionInfos(Shop.IntroductionInfos infos) {
        if (infos != null && infos.items != null) {
            sIntroductionInfos = infos;

            // 删除无用的数据和文件
            cleanupExpiredIntroductionData(infos.items);
            updateIntroductionData(infos.items);

            piShopChanged.notifyChanged(WhatIntroductionList);
        }
    }

    /**
     * Iterates over a copy because onShopDelete removes entries from sMapShopInfos during the
     * loop. For example, with map {A, B} and new list [A], B is deleted. If A's icon file is also
     * missing, A is deleted too and then downloaded again by updateShopData. Membership is tested
     * with List.contains.
     */
    private static void cleanupExpiredShopData(List<Shop.ShopInfo> listShopInfos) {
        Map<String, Shop.ShopInfo> mapShopInfos = new LinkedHashMap<>(sMapShopInfos);
        for (Map.Entry<String, Shop.ShopInfo> entry : mapShopInfos.entrySet()) {
            Shop.ShopInfo oldInfo = entry.getValue();
            String filePath = getShopFile(oldInfo);
            if (!FileUtils.exists(filePath) || !listShopInfos.contains(oldInfo)) {
                onShopDelete(oldInfo);
            }
        }
    }

    /**
     * Same rule as cleanupExpiredShopData, applied to the introduction map and icon files.
     */
    private static void cleanupExpiredIntroductionData(List<Shop.IntroductionInfo> listIntroductionInfos) {
        Map<String, Shop.IntroductionInfo> mapIntroductionInfos = new LinkedHashMap<>(sMapIntroductionInfos);
        for (Map.Entry<String, Shop.IntroductionInfo> entry : mapIntroductionInfos.entrySet()) {
            Shop.IntroductionInfo oldInfo = entry.getValue();
            String filePath = getIntroductionFile(oldInfo);
            if (!FileUtils.exists(filePath) || !listIntroductionInfos.contains(oldInfo)) {
                onIntroductionDelete(oldInfo);
            }
        }
    }

    /**
     * An entry is put into the map immediately when it is new or compareTo is not Equal, before
     * its icon arrives. If the download fails, the entry stays in the map without an icon, and the
     * next setShopInfos cleanup deletes it and retries. Equal entries trigger nothing.
     */
    private static void updateShopData(List<Shop.ShopInfo> listShopInfos) {
        for (Shop.ShopInfo shopInfo : listShopInfos) {
            final String shopKey = shopInfo.shopNameF;

            Shop.ShopInfo oldInfo = sMapShopInfos.get(shopKey);
            if (oldInfo == null || shopInfo.compareTo(oldInfo) != Base.CResult.Equal) {
                // 有新的增加，使用最新的数据
                sMapShopInfos.put(shopKey, shopInfo);

                // 下载图片
                loadBitmap(shopInfo.imageURL, getShopFile(shopInfo), new OnLoadBitmapCallback() {
                    @Override
                    public void onComplete() {
                        onShopAdd(shopInfo);
                    }

                });
            }
        }
    }

    /**
     * Mirrors updateShopData. onIntroductionInfoAdd runs on the download thread only after the
     * icon has been saved.
     */
    private static void updateIntroductionData(List<Shop.IntroductionInfo> listIntroductionInfos) {
        for (Shop.IntroductionInfo introductionInfo : listIntroductionInfos) {
            final String introductionKey = introductionInfo.shopNameF;

            Shop.IntroductionInfo oldInfo = sMapIntroductionInfos.get(introductionKey);
            if (oldInfo == null || introductionInfo.compareTo(oldInfo) != Base.CResult.Equal) {
                // 有新的增加，使用最新的数据
                sMapIntroductionInfos.put(introductionKey, introductionInfo);

                // 下载图片
                loadBitmap(introductionInfo.imageURL, getIntroductionFile(introductionInfo), new OnLoadBitmapCallback() {
                    @Override
                    public void onComplete() {
                        onIntroductionInfoAdd(introductionInfo);
                    }

                });
            }
        }
    }
}
