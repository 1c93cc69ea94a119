/*
 * Creates each application directory listed in AppPaths through FileUtils.makeDirs, reading the
 * paths at call time with root first.
 */
package com.syrovia.common;

import paths.AppPaths;

/**
 * 应用程序启动时的组件初始化：建立应用程序的目录。
 */
public class ComponentInitializer {

    public static void init() {
        for (String dir : new String[] { AppPaths.root, AppPaths.privatePath, AppPaths.localPath, AppPaths.onlinePath,
                AppPaths.cloudPath, AppPaths.historyPath, AppPaths.fontDir, AppPaths.dataDir, AppPaths.tempPath }) {
            FileUtils.makeDirs(dir);
        }
    }
}
