/*
 * Tracks an integer version per string key, persisted to Version.bin under the base path as text
 * of the form key=value; repeated. init loads the file into versionMap through the shared
 * sOpControl instance. checkVersion and removeVersion change the map and schedule a save. The save
 * runs on the main handler after a short delay, or at once through fini, with DzApplication.lock
 * guarding the pending runnable.
 */
package com.syrovia.cloud.operational;

import com.syrovia.common.ChangeNotifier;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzArrays;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ValueHolder;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import paths.AppPaths;

import res.ResourceIds;

public class OperationalControl {
    /**
     * Holds the one pending save, or null; while it is set, further changes reuse it instead of
     * posting another.
     */
    protected static Runnable sAutoSaveRunnable = null;

    public static String dataPath = ResourceUtils.getString(ResourceIds.DzCommon_app_path);
    public static String basePath = AppPaths.basePath;

    public static OperationalControl sOpControl = new OperationalControl();

    /**
     * Flushes a pending save synchronously, e.g. before shutdown, and clears it so the posted
     * copy's reference is dropped.
     */
    public static void fini() {
        synchronized (DzApplication.lock) {
            Runnable runnable = sAutoSaveRunnable;
            if (runnable != null) {
                runnable.run();
                sAutoSaveRunnable = null;
            }
        }
    }

    /**
     * Must run before checkVersion, or every key reads as version 0.
     */
    public static void init() {
        sOpControl.loadCache();
    }

    public final ChangeNotifier piLabelChanged = new ChangeNotifier();

    private final String versionControl = "Version.bin";
    private final String operationalSeparator = ";";
    private final String versionSeparator = "=";
    /**
     * Keys map to the last accepted version; a missing key counts as 0.
     */
    private Map<String, Integer> versionMap = new HashMap<String, Integer>();

    /**
     * Example: "a=3;c" yields a→3, while "c" has no '=' and is skipped. The trailing ';' written
     * by the save adds no empty entry, since split drops trailing empty strings.
     */
    private void loadCache() {
        String fileVersion = FileUtils.withSeparator(AppPaths.basePath) + versionControl;
        if (FileUtils.fileExists(fileVersion)) {
            String strVersion = FileUtils.readString(fileVersion);
            if (!StringUtils.isEmpty(strVersion)) {
                String[] versions = new String[0];
                if (strVersion != null) {
                    versions = strVersion.split(operationalSeparator);
                }
                if (DzArrays.length(versions) > 0) {
                    for (String v : versions) {
                        String[] vStrs = v.split(versionSeparator);
                        String key = vStrs[0];
                        if (vStrs.length > 1) {
                            int value = ValueHolder.parseInt(vStrs[1], 0);
                            versionMap.put(key, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Coalesces changes: several calls within the 100 ms delay produce one write of the whole map
     * as it stands when the runnable runs.
     */
    private void onVersionChange() {
        synchronized (DzApplication.lock) {
            if (sAutoSaveRunnable == null) {
                sAutoSaveRunnable = new Runnable() {
                    @Override
                    public void run() {
                        String multiVersion = "";
                        if (!DzArrays.isEmpty(versionMap)) {
                            synchronized (DzApplication.lock) {
                                // Cleared before serialising so a change made after this point
                                // schedules a fresh save.
                                sAutoSaveRunnable = null;
                                Set<String> labelLicenseSet = versionMap.keySet();
                                StringBuilder stringBuilder = new StringBuilder("");
                                for (String value : labelLicenseSet) {
                                    stringBuilder.append(value).append(versionSeparator).append(versionMap.get(value)).append(operationalSeparator);
                                }
                                multiVersion = stringBuilder.toString();
                            }
                        }
                        // Writes only when there was at least one entry to serialise.
                        if (!StringUtils.isEmpty(multiVersion))
                            FileUtils.writeString(FileUtils.withSeparator(basePath) + versionControl, multiVersion);
                    }
                };
                HandlerUtils.getMainHandler().postDelayed(sAutoSaveRunnable, 100);
            }
        }
    }

    /**
     * Example: stored 2 and new 3 calls onUpdate, stores 3 and schedules a save. Stored 3 and new
     * 3 calls only onNoUpdate. The callback runs before the map is updated.
     */
    public void checkVersion(String key, int newVersion, OnOperationalNeedUpdateCallback callback) {
        Integer oldValue = null;
        if (!DzArrays.isEmpty(versionMap)) {
            oldValue = versionMap.get(key);
        }

        int oldVersion = oldValue != null ? oldValue : 0;
        if (oldVersion < newVersion) {
            if (callback != null) {
                callback.onUpdate();
            }
            versionMap.put(key, newVersion);
            onVersionChange();
        } else {
            if (callback != null) {
                callback.onNoUpdate();
            }
        }
    }

    /**
     * Schedules a save only if the key was actually present.
     */
    public void removeVersion(String key){
        if (!DzArrays.isEmpty(versionMap)) {
            if(versionMap.containsKey(key)){
                versionMap.remove(key);
                onVersionChange();
            }
        }
    }

    /**
     * Both hooks default to no-ops, so callers override only what they need.
     */
    public abstract static class OnOperationalNeedUpdateCallback {
        /**
         * 不需要更新的回调
         */
        public void onNoUpdate() {
        }

        /**
         * 需要更新的回调
         */
        public void onUpdate() {
        }
    }
}
