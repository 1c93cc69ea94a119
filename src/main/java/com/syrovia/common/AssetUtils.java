/*
 * Copies a file out of the app's assets to a given path and reports any failure as null.
 */
package com.syrovia.common;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    /** 把 assets 中的 name 复制到 dest，返回 dest；失败时返回 null */
    public static String copyAsset(Context context, String name, String dest) {
        try (InputStream in = context.getAssets().open(name)) {
            // A failed save and an unopenable asset both yield null, so callers check one value.
            return FileUtils.saveStream(in, dest) ? dest : null;
        } catch (IOException e) {
            return null;
        }
    }
}
