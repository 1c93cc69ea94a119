/*
 * Loads, saves and transforms Android bitmaps: it decodes from files, resources, drawables or
 * Base64, writes PNG or JPEG, and recolors pixel by pixel. The pixel transforms share one path:
 * getPixels copies the bitmap into an int array, a loop rewrites each ARGB value, and
 * Bitmap.createBitmap builds a new ARGB_8888 bitmap from it. Several methods return the input
 * bitmap itself when there is nothing to do.
 */
package com.syrovia.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 位图工具类
 */
public class DzBitmap {

    /** 方向（顺时针旋转的角度） */
    public enum Direction {
        /**
         * Each constant stores its clockwise angle; rotate swaps width and height only for Right90
         * and Left90.
         */
        Normal(0),
        Right90(90),
        Rotate180(180),
        Left90(270);

        private final int degrees;

        Direction(int degrees) {
            this.degrees = degrees;
        }

        /** 顺时针旋转的角度 */
        public int value() {
            return degrees;
        }
    }

    /** 灰度值（0~255） */
    public static int toGray(int red, int green, int blue) {
        // The weights add up to 1000, so white gives 255 and black gives 0; pure blue gives 255 *
        // 114 / 1000 = 29 after integer division.
        return (red * 299 + green * 587 + blue * 114) / 1000;
    }

    /* ---------------------------------- 读取 ---------------------------------- */

    public static Bitmap decodeFile(String path) {
        if (!FileUtils.fileExists(path)) return null;
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap loadBitmap(String path) {
        return decodeFile(path);
    }

    public static Bitmap load(String path) {
        return decodeFile(path);
    }

    /**
     * 读取图片；width、height 大于 0 时缩放为该尺寸。color 不是黑色时，黑色的点换成 color。
     */
    public static Bitmap loadImage(String path, int width, int height, int color) {
        Bitmap bitmap = decodeFile(path);
        if (bitmap == null) return null;
        if (width > 0 && height > 0) bitmap = scale(bitmap, width, height, true);
        // OR-ing in full alpha compares only the RGB part, so any color whose RGB is zero,
        // including transparent black, leaves the bitmap unchanged.
        return (color | 0xFF000000) == Color.BLACK ? bitmap : replaceBlack(bitmap, color);
    }

    public static Bitmap loadFile(String path, int width, int height, int color) {
        return loadImage(path, width, height, color);
    }

    /** 缩略图：按比例缩小到 width × height 以内 */
    public static Bitmap loadThumbnail(String path, int width, int height, int color) {
        Bitmap bitmap = loadImage(path, 0, 0, color);
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        // r is the smaller of the two fit ratios, capped at 1 so the image is never enlarged;
        // 400x200 into 100x100 gives ratios 0.25 and 0.5, so r = 0.25 and the result is 100x50.
        float r = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        // Math.max keeps each side at least one pixel; 1000x2 into 100x100 gives r = 0.1 and a
        // height of 0.2, which becomes 1.
        return r >= 1f ? bitmap : scale(bitmap, Math.max(1, (int) (bitmap.getWidth() * r)), Math.max(1, (int) (bitmap.getHeight() * r)), true);
    }

    public static Bitmap decodeResource(int resId) {
        Context context = DzApplication.getContext();
        return fromDrawable(context.getResources().getDrawable(resId, context.getTheme()));
    }

    public static Bitmap fromResource(int resId) {
        return decodeResource(resId);
    }

    public static Bitmap fromDrawable(Drawable drawable) {
        if (drawable == null) return null;
        // A BitmapDrawable that holds a bitmap returns that same bitmap object rather than drawing
        // into a new one.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as plain colors, report -1, so each side is
        // clamped to 1 and the result is 1x1.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Base64 编码的图片数据 */
    public static Bitmap fromString(String data) {
        if (StringUtils.isEmpty(data)) return null;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** JPEG 图片数据的 Base64 编码（不换行） */
    public static String encodeBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /* ---------------------------------- 保存 ---------------------------------- */

    /** 保存为 PNG（扩展名为 jpg/jpeg 时为 JPEG），必要时创建目录 */
    public static boolean saveToFile(Bitmap bitmap, String path) {
        if (bitmap == null || StringUtils.isEmpty(path)) return false;
        File file = new File(path);
        // The mkdirs result is ignored; if the folder still does not exist, opening the stream
        // throws and the method returns false.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        String ext = FileUtils.getExtension(path, false).toLowerCase();
        Bitmap.CompressFormat format = ext.equals("jpg") || ext.equals("jpeg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so 100 matters only for JPEG.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            // try-with-resources closes the stream, and a failure to open, write or close ends up
            // here as false.
            return false;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveToFile(bitmap, path);
    }

    /* ---------------------------------- 变换 ---------------------------------- */

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return scale(bitmap, width, height, true);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height, boolean filter) {
        // Returns the same instance for bad sizes or an unchanged size, so a caller must not
        // recycle the input on the assumption that the result is separate.
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    /** 按 direction 顺时针旋转 */
    public static Bitmap rotate(Bitmap bitmap, Direction direction, Bitmap.Config config) {
        if (bitmap == null || direction == null || direction == Direction.Normal) return bitmap;
        boolean swap = direction == Direction.Right90 || direction == Direction.Left90;
        int w = swap ? bitmap.getHeight() : bitmap.getWidth();
        int h = swap ? bitmap.getWidth() : bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, config);
        Matrix matrix = new Matrix();
        // Rotates about the source center, then shifts that center to the center of the new
        // canvas: 200x100 turned Right90 gives a 100x200 result, rotated about (100, 50) and
        // shifted by (-50, 50) to land on (50, 100).
        matrix.postRotate(direction.value(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        matrix.postTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
        new Canvas(result).drawBitmap(bitmap, matrix, null);
        return result;
    }

    /** 每个点的颜色都换成 color（保留透明度） */
    public static Bitmap tint(Bitmap bitmap, int color) {
        if (bitmap == null) return null;
        int[] pixels = getPixels(bitmap);
        for (int i = 0; i < pixels.length; ++i) {
            // Keeps each pixel's alpha and replaces its RGB with color's, so shape and soft edges
            // survive while the hue becomes uniform.
            pixels[i] = (pixels[i] & 0xFF000000) | (color & 0x00FFFFFF);
        }
        return Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** 每个颜色分量向白色靠近 amount（0~1） */
    public static Bitmap brighten(Context context, Bitmap bitmap, float amount) {
        if (bitmap == null) return null;
        int[] pixels = getPixels(bitmap);
        for (int i = 0; i < pixels.length; ++i) {
            int c = pixels[i];
            pixels[i] = Color.argb(Color.alpha(c), lighten(Color.red(c), amount), lighten(Color.green(c), amount), lighten(Color.blue(c), amount));
        }
        return Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** 打印用的黑白图：不透明的点中较暗的为黑色，其余为白色；透明处仍透明（相框盖在标签内容之上） */
    public static Bitmap toPrintBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        int[] pixels = getPixels(bitmap);
        for (int i = 0; i < pixels.length; ++i) {
            int c = pixels[i];
            // Alpha 128 and gray 128 are the cut points: gray 127 becomes black and 128 becomes
            // white, while anything with alpha below 128 becomes fully transparent.
            boolean black = Color.alpha(c) >= 128 && toGray(Color.red(c), Color.green(c), Color.blue(c)) < 128;
            pixels[i] = Color.alpha(c) < 128 ? Color.TRANSPARENT : black ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    private static Bitmap replaceBlack(Bitmap bitmap, int color) {
        int[] pixels = getPixels(bitmap);
        for (int i = 0; i < pixels.length; ++i) {
            if ((pixels[i] & 0x00FFFFFF) == 0) pixels[i] = (pixels[i] & 0xFF000000) | (color & 0x00FFFFFF);
        }
        return Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    private static int lighten(int value, float amount) {
        // A value of 100 at amount 0.5 gives 100 + 155 * 0.5 = 177 after truncation; the cap holds
        // results at 255 when amount exceeds 1.
        return Math.min(255, (int) (value + (255 - value) * amount));
    }

    private static int[] getPixels(Bitmap bitmap) {
        // Pixels are row-major with a stride equal to the width, so pixel (x, y) sits at index y *
        // width + x.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }
}
