/*
 * Saves PNG bytes as a picture, either as a file under the public Pictures folder or through a
 * MediaStore insert, and then shows a success or failure toast. Both paths name the file the same
 * way.
 */
package com.syrovia.common;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 把 PNG 图片保存到相册，并提示结果。
 */
public class AlbumUtils {

    private static String fileName(String name) {
        // A null or empty name falls back to a millisecond timestamp, so an empty name at 1700 ms
        // gives IMG_1700.png.
        return (StringUtils.isEmpty(name) ? "IMG_" + System.currentTimeMillis() : name) + ".png";
    }

    /** 保存到公共图片目录下的 dir（为 null 时为应用程序名称）中（Android 11 以前，需要存储权限） */
    public static void saveToAlbum(Context context, byte[] data, String dir, String name) {
        if (dir == null) dir = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dir + File.separator + fileName(name));
        boolean ok = data != null && FileUtils.saveStream(new java.io.ByteArrayInputStream(data), file.getPath());
        // Only a saved file is scanned so that it appears in gallery apps; null data skips the
        // save and reports failure.
        if (ok) MediaScannerConnection.scanFile(context, new String[] { file.getPath() }, new String[] { "image/png" }, null);
        showResult(ok);
    }

    /** 通过 MediaStore 保存（Android 10 起不需要存储权限） */
    public static void saveToMediaStore(Context context, byte[] data, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName(name));
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        boolean ok = false;
        // Null data skips the insert, which leaves uri null, so the result is a failure.
        Uri uri = data == null ? null : context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                out.write(data);
                ok = true;
            } catch (IOException | NullPointerException e) {
                // A failed write, including a null stream from openOutputStream, removes the
                // inserted entry so that no empty image is left behind.
                context.getContentResolver().delete(uri, null, null);
            }
        }
        showResult(ok);
    }

    private static void showResult(boolean ok) {
        ToastUtils.show(ok ? CommonStringIds.DzCommon_image_save_success : CommonStringIds.DzCommon_image_save_wrong);
    }
}
