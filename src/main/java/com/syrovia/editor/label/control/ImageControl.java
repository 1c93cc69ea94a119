/*
 * Holds an image element of a label: the image comes from a file next to the label, from an images
 * folder tied to a loaded spreadsheet, or from a spreadsheet cell. It is converted by colour mode,
 * then drawn fitted into the element's box. Loading goes loadImageFile or loadExcelImage, then
 * applyColorMode, which picks grayscaleBitmap, thresholdBitmap or halftoneBitmap; halftoneBitmap
 * in turn runs one of the error-diffusion routines, which all push error through addGrayError.
 * Screen bitmaps are kept in bitmapCache, keyed by colour mode and foreground colour, until
 * releaseCache recycles them. Any property change other than the scale factors or colorMode clears
 * that cache. Print output is rendered fresh at print size on every draw.
 */
package com.syrovia.editor.label.control;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.property.PropertyDef;
import property.PropertyIo;
import property.PropertyRegistry;
import res.Drawables;

import com.syrovia.common.DzApplication;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.FileUtils;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ValueHolder;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.excel.ExcelSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

/**
 * 图像控件
 */
public class ImageControl extends ContentControl {

    /**
     * 图片控件拓展属性“灰度模式”的枚举类型。
     */
    public enum ColorMode {
        Original, // 原始
        Gray256, // 灰阶256
        BlackWhite, // 黑白
        HalfTone, // 半色调
    }

    /**
     * 默认灰度模式。
     *
     * @see #colorMode
     */
    public final static ColorMode DEFAULT_COLOR_MODE = ColorMode.HalfTone;

    /**
     * Overrides the inherited left-margin property for this control type so that its default
     * becomes 10.0.
     */
    public static final PropertyDef leftMargin = new PropertyDef(ImageControl.class, BaseControl.leftMargin, 10.0);

    /**
     * Same as leftMargin: the inherited top-margin property gets a default of 10.0 for image
     * controls.
     */
    public static final PropertyDef topMargin = new PropertyDef(ImageControl.class, BaseControl.topMargin, 10.0);
    /**
     * “水平对齐”默认值为“居中”
     */
    public static final PropertyDef horizontalAlignment = new PropertyDef(ImageControl.class, BaseControl.horizontalAlignment, HorizontalAlignment.Center);
    /**
     * “垂直对齐”默认值为“居中”
     */
    public static final PropertyDef verticalAlignment = new PropertyDef(ImageControl.class, BaseControl.verticalAlignment, VerticalAlignment.Center);

    /**
     * Holds the image file name relative to the owner's base path, with no default; setContent
     * stores it without the "_dtmp" suffix, and loadImageFile adds the suffix back when it builds
     * the path.
     */
    public static final PropertyDef content = new PropertyDef(ImageControl.class, "content", (Object) null, 4098);

    /**
     * 图片控件拓展属性“灰阶模式”
     */
    public static final PropertyDef colorMode = new PropertyDef(ImageControl.class, "colorMode", ColorMode.values(), ColorMode.HalfTone, 4130);

    /**
     * 图片控件拓展属性“平铺”
     */
    public static final PropertyDef tile = new PropertyDef(ImageControl.class, "tile;imageTile", false, 4098);

    /**
     * 图片控件拓展属性“阈值”
     */
    public static final PropertyDef threshold = new PropertyDef(ImageControl.class, "threshold", 128, 4098);

    /**
     * 图片控件拓展属性“半色调方法”
     */
    public static final PropertyDef halftoneMode = new PropertyDef(ImageControl.class, "halftoneMode", 3, 34);

    /**
     * REGISTRY 控件的注册信息。
     */
    protected final static PropertyRegistry.Entry REGISTRY = new PropertyRegistry.Entry(ImageControl.class, new PropertyIo.Creator() {
        // The type name is the string the property factory matches when it creates a control of
        // this class while reading a label.
        @Override
        public String getTagNames() {
            return "Image;Photo";
        }

        @Override
        public Object create(PropertyIo.Owner parent) {
            // The parent passed in by the factory is cast to LabelManager, so this factory only
            // works when the host is a LabelManager.
            return new ImageControl((LabelManager) parent);
        }
    });

    public static final PropertyRegistry.Entry EMPTY = REGISTRY;

    @Override
    public PropertyRegistry.Entry getTypeInfo() {
        // Returns the single static registration, so every instance reports the same factory.
        return REGISTRY;
    }

    @Override
    public boolean setContent(String strContent) {
        // A trailing "_dtmp" is removed before storing, so content always holds the plain file
        // name; for example "logo.png_dtmp" is stored as "logo.png".
        String newContent = StringUtils.trimSuffix(strContent, "_dtmp");
        // The result of setValue is passed back as is, so the caller sees whether the stored value
        // changed.
        return setValue(content, newContent);
    }

    /**
     * 把一个灰度误差加到像素上。
     *
     * @param pixels 指定一个图片的像素数组。
     * @param offset 像素的偏移。
     * @param delta  要加的灰度变化值。
     */
    public static boolean addGrayError(int[] pixels, int offset, double delta) {
        // Returns false and leaves the array alone when it is null or the offset is past its end.
        // The dither loops only pass in-image offsets, so this guard matters only for other
        // callers.
        if (pixels == null || pixels.length <= offset) {
            return false;
        }

        // Only the red channel is read as the gray level, which assumes the pixel was already made
        // gray (r = g = b) by the earlier pass in halftoneBitmap.
        int color = pixels[offset];
        int gray = Color.red(color);
        // Pixels that are already near black or white take no error and report false, so the error
        // pushed at them is dropped and not passed on.
        if (gray < 5 || gray > 250) {
            // 灰度值小于5或者大于250的像素不接受误差
            return false;
        }

        // The error is rounded to the nearest int; for example a delta of -24.06 changes a gray of
        // 100 to 76.
        gray += (int) Math.round(delta);
        gray = Math.max(0, Math.min(255, gray));

        // The alpha is kept and the new gray is written to all three channels, so the next dither
        // step can keep reading red alone as the gray level.
        pixels[offset] = Color.argb(Color.alpha(color), gray, gray, gray);
        return true;
    }

    /**
     * 根据阈值把原始图片转换成黑白图片（如果阈值为0，则转换成空白图片）
     *
     * @param bmpSrc    原始图片
     * @param nWidth    转换后图片的宽度，-1表示原始图片的宽度
     * @param nHeight   转换后图片的高度，-1表示原始图片的高度
     * @param nGrayness 阈值：0-255（如果阈值为0，则转换成空白图片）
     * @return 转换后的图片
     */
    public static Bitmap thresholdBitmap(Bitmap bmpSrc, int nWidth, int nHeight, int nGrayness) {
        // 转换成需要的大小
        bmpSrc = (nWidth >= 0 && nHeight >= 0 ? DzBitmap.scale(bmpSrc, nWidth, nHeight, true) : bmpSrc);
        // Fails when the source is null or when DzBitmap.scale returns null. Negative width or
        // height skips scaling and keeps the source size.
        if (bmpSrc == null)
            return null;
        // Any failure while reading pixels or building the bitmap, including running out of memory
        // for the w*h array, is printed and turned into a null result.
        try {
            int w = bmpSrc.getWidth();
            int h = bmpSrc.getHeight();

            int[] mPixels = new int[w * h];
            bmpSrc.getPixels(mPixels, 0, w, 0, 0, w, h);

            // Each pixel is handled on its own, so the order of the loop does not affect the
            // result.
            for (int i = w * h - 1; i >= 0; --i) {
                int color = mPixels[i];
                int gray = DzBitmap.toGray(Color.red(color), Color.green(color), Color.blue(color));
                // A threshold above zero makes a strict comparison: with a threshold of 128, a
                // gray of 128 turns black and a gray of 129 turns white, and the source alpha is
                // kept.
                if (nGrayness > 0) {
                    if (gray > nGrayness) {
                        gray = 255;
                    } else {
                        gray = 0;
                    }

                    mPixels[i] = Color.argb(Color.alpha(mPixels[i]), gray, gray, gray);
                } else if (nGrayness == 0) {
                    // A threshold of exactly zero makes every pixel fully transparent white. A
                    // negative threshold matches neither branch and leaves the pixel unchanged.
                    mPixels[i] = Color.argb(0, 255, 255, 255);
                }
            }

            return Bitmap.createBitmap(mPixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把原始图片转换成灰度图片
     *
     * @param bmpSrc  原始图片
     * @param nWidth  转换后图片的宽度，-1表示原始图片的宽度
     * @param nHeight 转换后图片的高度，-1表示原始图片的高度
     * @return 转换后的图片
     */
    public static Bitmap grayscaleBitmap(Bitmap bmpSrc, int nWidth, int nHeight) {
        // 转换成需要的大小
        bmpSrc = (nWidth >= 0 && nHeight >= 0 ? DzBitmap.scale(bmpSrc, nWidth, nHeight, true) : bmpSrc);
        // Scaling follows the same rule as in thresholdBitmap: it happens only when both sizes are
        // zero or more, and a null from scaling ends the call with null.
        if (bmpSrc == null) {
            return null;
        }
        try {
            int w = bmpSrc.getWidth();
            int h = bmpSrc.getHeight();

            int[] mPixels = new int[w * h];
            bmpSrc.getPixels(mPixels, 0, w, 0, 0, w, h);

            // Every pixel is replaced by its gray value on all three channels, and alpha is kept.
            for (int i = w * h - 1; i >= 0; --i) {
                int color = mPixels[i];
                int gray = DzBitmap.toGray(Color.red(color), Color.green(color), Color.blue(color));

                mPixels[i] = Color.argb(Color.alpha(mPixels[i]), gray, gray, gray);
            }

            // A new ARGB_8888 bitmap is made from the array, so the source bitmap is not modified.
            return Bitmap.createBitmap(mPixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据阈值把原始图片转成半色调图片
     *
     * @param bmpSrc     原始图片
     * @param nWidth     转换后图片的宽度，-1表示原始图片的宽度
     * @param nHeight    转换后图片的高度，-1表示原始图片的高度
     * @param nGrayness  阈值：0-255（如果阈值为0，则转换成空白图片）
     * @param nMethod    半色调方法
     * @param fWhiteBack 未使用
     * @return 转换后的图片
     */
    public static Bitmap halftoneBitmap(Bitmap bmpSrc, int nWidth, int nHeight, final int nGrayness, int nMethod, boolean fWhiteBack) {
        // 转换成需要的大小
        bmpSrc = (nWidth >= 0 && nHeight >= 0) ? DzBitmap.scale(bmpSrc, nWidth, nHeight, true) : bmpSrc;
        // A null source or a null from scaling gives null before any pixel work is done.
        if (bmpSrc == null) {
            return null;
        }
        try {
            int w = bmpSrc.getWidth();
            int h = bmpSrc.getHeight();
            int i;

            int[] mPixels = new int[w * h];
            bmpSrc.getPixels(mPixels, 0, w, 0, 0, w, h);

            // The first pass makes every pixel gray so that addGrayError can read the level from
            // red. A threshold of zero or below makes the whole image transparent white before
            // dithering.
            for (i = w * h - 1; i >= 0; --i) {
                if (nGrayness > 0) {
                    int color = mPixels[i];
                    int gray = DzBitmap.toGray(Color.red(color), Color.green(color), Color.blue(color));
                    mPixels[i] = Color.argb(Color.alpha(mPixels[i]), gray, gray, gray);
                } else {
                    mPixels[i] = Color.argb(0, 255, 255, 255);
                }
            }

            // The dither routines change mPixels in place, turning each pixel pure black or white
            // while spreading its rounding error to neighbours that have not been visited yet.
            switch (nMethod) {
                case 1:
                    ditherFloydSteinberg(mPixels, w, h, nGrayness);
                    break;
                case 2:
                    ditherBurkes(mPixels, w, h, nGrayness);
                    break;
                case 4:
                    ditherJarvis(mPixels, w, h, nGrayness);
                    break;
                case 5:
                    ditherStucki(mPixels, w, h, nGrayness);
                    break;
                // Method 3 and any unknown value use ditherSierra; halftoneMode defaults to 3, so
                // Sierra is what a control uses unless the property is changed.
                case 3:
                default:
                    ditherSierra(mPixels, w, h, nGrayness);
            }

            return Bitmap.createBitmap(mPixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Burkes半色调算法。
     *
     * @param pixels    指定一个图片的像素数组。
     * @param w         指定图片的宽度。
     * @param h         指定图片的高度。
     * @param nGrayness 指定阈值。
     */
    protected static void ditherBurkes(int[] pixels, int w, int h, int nGrayness) {
        // Rows are scanned top to bottom and left to right, so every neighbour that receives error
        // has not yet been fixed to black or white.
        int i, j, error, bright;

        for (i = 0; i < h; i++) {
            for (j = 0; j < w; j++) {
                bright = DzBitmap.toGray(Color.red(pixels[i * w + j]), Color.green(pixels[i * w + j]), Color.blue(pixels[i * w + j]));

                // The error is the gray level minus the chosen output. For example, a gray of 200
                // with a threshold of 128 becomes 255, giving an error of -55.
                error = bright - (bright >= nGrayness ? 255 : 0);

                // Burkes weights are 8 and 4 to the right and 2,4,8,4,2 on the next row. They sum
                // to 32, so with the 1/32 factor the full error is spread. Each bounds test keeps
                // the target inside the image.
                if (j < w - 1) {
                    addGrayError(pixels, i * w + j + 1, error * 8 * 0.03125);
                }
                if (j < w - 2) {
                    addGrayError(pixels, i * w + j + 2, error * 4 * 0.03125);
                }

                // The next-row targets need both the column test and i < h - 1, because without
                // the row test the last row would index past the array.
                if (j >= 2 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j - 2, error * 2 * 0.03125);
                }
                if (j >= 1 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j - 1, error * 4 * 0.03125);
                }

                if (i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j, error * 8 * 0.03125);
                }
                if (j < w - 1 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j + 1, error * 4 * 0.03125);
                }
                if (j < w - 2 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j + 2, error * 2 * 0.03125);
                }

                // The pixel is fixed only after its error has been spread, using the same
                // comparison as the error, so the output and the error always agree.
                bright = (bright >= nGrayness ? 255 : 0);
                pixels[i * w + j] = Color.argb(Color.alpha(pixels[i * w + j]), bright, bright, bright);
            }
        }
    }

    /**
     * Floyd-Steinberg半色调算法。
     *
     * @param pixels    指定一个图片的像素数组。
     * @param w         指定图片的宽度。
     * @param h         指定图片的高度。
     * @param nGrayness 指定阈值。
     */
    protected static void ditherFloydSteinberg(int[] pixels, int w, int h, int nGrayness) {
        // Floyd-Steinberg sends the error to four neighbours: one to the right and three on the
        // next row.
        int i, j, error, bright;

        for (i = 0; i < h; i++) {
            for (j = 0; j < w; j++) {
                bright = DzBitmap.toGray(Color.red(pixels[i * w + j]), Color.green(pixels[i * w + j]), Color.blue(pixels[i * w + j]));

                // With a gray of 200 and a threshold of 128 the error is -55; the right neighbour
                // then gets round(-55 * 7 / 16) = -24 through addGrayError.
                error = bright - (bright >= nGrayness ? 255 : 0);

                // The weights are 7, 3, 5 and 1, which sum to 16, matching the 0.0625 factor.
                if (j < w - 1) {
                    addGrayError(pixels, i * w + j + 1, error * 7 * 0.0625);
                }

                if (j >= 1 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j - 1, error * 3 * 0.0625);
                }
                if (i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j, error * 5 * 0.0625);
                }
                if (j < w - 1 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j + 1, error * 1 * 0.0625);
                }

                // The comparison uses >=, while thresholdBitmap uses >, so a gray exactly at the
                // threshold turns white here and black there.
                bright = (bright >= nGrayness ? 255 : 0);
                pixels[i * w + j] = Color.argb(Color.alpha(pixels[i * w + j]), bright, bright, bright);
            }
        }
    }

    /**
     * 12 邻点误差扩散半色调算法，系数为 1/48。
     *
     * @param pixels    指定一个图片的像素数组。
     * @param w         指定图片的宽度。
     * @param h         指定图片的高度。
     * @param nGrayness 指定阈值。
     */
    protected static void ditherStucki(int[] pixels, int w, int h, int nGrayness) {
        // Unlike Floyd-Steinberg and Burkes, this routine reaches two rows down, so each target
        // has both a column and a row bound test.
        int i, j, error, bright;

        for (i = 0; i < h; i++) {
            for (j = 0; j < w; j++) {
                bright = DzBitmap.toGray(Color.red(pixels[i * w + j]), Color.green(pixels[i * w + j]), Color.blue(pixels[i * w + j]));

                // The error uses the pixel's gray level after all earlier neighbours have added
                // their share, so it builds up across the scan.
                error = bright - (bright >= nGrayness ? 255 : 0);

                // The weights are 7,5 on this row, 3,5,7,5,3 on the next and 1,3,5,3,1 on the row
                // after. They sum to 48, matching the 0.0208333 (1/48) factor.
                if (j < w - 1) {
                    addGrayError(pixels, i * w + j + 1, error * 7 * 0.0208333333333333);
                }
                if (j < w - 2) {
                    addGrayError(pixels, i * w + j + 2, error * 5 * 0.0208333333333333);
                }

                if (j >= 2 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j - 2, error * 3 * 0.0208333333333333);
                }
                if (j >= 1 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j - 1, error * 5 * 0.0208333333333333);
                }
                if (i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j, error * 7 * 0.0208333333333333);
                }
                if (j < w - 1 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j + 1, error * 5 * 0.0208333333333333);
                }
                if (j < w - 2 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j + 2, error * 3 * 0.0208333333333333);
                }

                // The row-after-next targets need i < h - 2; on the last two rows these terms are
                // skipped and their share of the error is lost.
                if (j >= 2 && i < h - 2) {
                    addGrayError(pixels, (i + 2) * w + j - 2, error * 1 * 0.0208333333333333);
                }
                if (j >= 1 && i < h - 2) {
                    addGrayError(pixels, (i + 2) * w + j - 1, error * 3 * 0.0208333333333333);
                }
                if (i < h - 2) {
                    addGrayError(pixels, (i + 2) * w + j, error * 5 * 0.0208333333333333);
                }
                if (j < w - 1 && i < h - 2) {
                    addGrayError(pixels, (i + 2) * w + j + 1, error * 3 * 0.0208333333333333);
                }
                if (j < w - 2 && i < h - 2) {
                    addGrayError(pixels, (i + 2) * w + j + 2, error * 1 * 0.0208333333333333);
                }

                bright = (bright >= nGrayness ? 255 : 0);
                pixels[i * w + j] = Color.argb(Color.alpha(pixels[i * w + j]), bright, bright, bright);
            }
        }
    }

    /**
     * Sierra半色调算法。
     *
     * @param pixels    指定一个图片的像素数组。
     * @param w         指定图片的宽度。
     * @param h         指定图片的高度。
     * @param nGrayness 指定阈值。
     */
    protected static void ditherSierra(int[] pixels, int w, int h, int nGrayness) {
        // Sierra spreads the error over ten neighbours in three rows, with 1/32 as the factor.
        int i, j, error, bright;

        for (i = 0; i < h; i++) {
            for (j = 0; j < w; j++) {
                bright = DzBitmap.toGray(Color.red(pixels[i * w + j]), Color.green(pixels[i * w + j]), Color.blue(pixels[i * w + j]));

                // As in the other routines, the error falls between -255 and 255 before weighting,
                // since both bright and the chosen output lie in 0..255.
                error = bright - (bright >= nGrayness ? 255 : 0);

                // The weights are 5,3 on this row, 2,4,5,4,2 on the next and 2,3,2 on the row
                // after; they sum to 32.
                if (j < w - 1) {
                    addGrayError(pixels, i * w + j + 1, error * 5 * 0.03125);
                }
                if (j < w - 2) {
                    addGrayError(pixels, i * w + j + 2, error * 3 * 0.03125);
                }

                if (j >= 2 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j - 2, error * 2 * 0.03125);
                }
                if (j >= 1 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j - 1, error * 4 * 0.03125);
                }
                if (i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j, error * 5 * 0.03125);
                }
                if (j < w - 1 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j + 1, error * 4 * 0.03125);
                }
                if (j < w - 2 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j + 2, error * 2 * 0.03125);
                }

                // The third row only reaches one column either side, so only j >= 1 or j < w - 1
                // is checked here, not a two-column bound.
                if (j >= 1 && i < h - 2) {
                    addGrayError(pixels, (i + 2) * w + j - 1, error * 2 * 0.03125);
                }
                if (i < h - 2) {
                    addGrayError(pixels, (i + 2) * w + j, error * 3 * 0.03125);
                }
                if (j < w - 1 && i < h - 2) {
                    addGrayError(pixels, (i + 2) * w + j + 1, error * 2 * 0.03125);
                }

                bright = (bright >= nGrayness ? 255 : 0);
                pixels[i * w + j] = Color.argb(Color.alpha(pixels[i * w + j]), bright, bright, bright);
            }
        }
    }

    /**
     * 12 邻点误差扩散半色调算法，系数为 1/48。
     *
     * @param pixels    指定一个图片的像素数组。
     * @param w         指定图片的宽度。
     * @param h         指定图片的高度。
     * @param nGrayness 指定阈值。
     */
    protected static void ditherJarvis(int[] pixels, int w, int h, int nGrayness) {
        // The neighbour pattern, weights and factor (1/48) are the same as in ditherStucki, so
        // the full error is spread.
        int i, j, error, bright;

        for (i = 0; i < h; i++) {
            for (j = 0; j < w; j++) {
                bright = DzBitmap.toGray(Color.red(pixels[i * w + j]), Color.green(pixels[i * w + j]), Color.blue(pixels[i * w + j]));

                error = bright - (bright >= nGrayness ? 255 : 0);

                // With an error of -55, the right neighbour gets round(-55 * 7 / 48) =
                // round(-8.02) = -8.
                if (j < w - 1) {
                    addGrayError(pixels, i * w + j + 1, error * 7 * 0.0208333333333333);
                }
                if (j < w - 2) {
                    addGrayError(pixels, i * w + j + 2, error * 5 * 0.0208333333333333);
                }

                if (j >= 2 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j - 2, error * 3 * 0.0208333333333333);
                }
                if (j >= 1 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j - 1, error * 5 * 0.0208333333333333);
                }
                if (i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j, error * 7 * 0.0208333333333333);
                }
                if (j < w - 1 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j + 1, error * 5 * 0.0208333333333333);
                }
                if (j < w - 2 && i < h - 1) {
                    addGrayError(pixels, (i + 1) * w + j + 2, error * 3 * 0.0208333333333333);
                }

                if (j >= 2 && i < h - 2) {
                    addGrayError(pixels, (i + 2) * w + j - 2, error * 1 * 0.0208333333333333);
                }
                if (j >= 1 && i < h - 2) {
                    addGrayError(pixels, (i + 2) * w + j - 1, error * 3 * 0.0208333333333333);
                }
                if (i < h - 2) {
                    addGrayError(pixels, (i + 2) * w + j, error * 5 * 0.0208333333333333);
                }
                if (j < w - 1 && i < h - 2) {
                    addGrayError(pixels, (i + 2) * w + j + 1, error * 3 * 0.0208333333333333);
                }
                if (j < w - 2 && i < h - 2) {
                    addGrayError(pixels, (i + 2) * w + j + 2, error * 1 * 0.0208333333333333);
                }

                bright = (bright >= nGrayness ? 255 : 0);
                pixels[i * w + j] = Color.argb(Color.alpha(pixels[i * w + j]), bright, bright, bright);
            }
        }
    }

    /**
     * 按照指定灰度模式根据阈值把原始图片转换成灰度图片
     *
     * @param bmpSrc     原始图片
     * @param colorMode  灰度模式
     * @param nWidth     转换后图片的宽度，-1表示原始图片的宽度
     * @param nHeight    转换后图片的高度，-1表示原始图片的高度
     * @param nThreshold 阈值：0-255（如果阈值为0，则转换成空白图片）
     * @param nMethod    半色调方法
     * @param fWhiteBack 传给半色调转换的参数
     * @return 转换后的图片
     */
    public static Bitmap applyColorMode(Bitmap bmpSrc, ColorMode colorMode, int nWidth, int nHeight, int nThreshold, int nMethod, boolean fWhiteBack) {
        // A null source returns null at once, before the mode is looked at, so none of the helpers
        // is called with null from here.
        if (bmpSrc == null) {
            return null;
        }

        Bitmap pad;
        // A null mode returns the source untouched and unscaled, so the requested width and height
        // are ignored.
        if (colorMode == null) {
            return bmpSrc;
        }
        // Each branch passes nWidth and nHeight on, and only the helpers scale. The Original mode
        // therefore also returns the source at its own size.
        switch (colorMode) {
            case Gray256:
                pad = grayscaleBitmap(bmpSrc, nWidth, nHeight);
                break;
            case BlackWhite:
                pad = thresholdBitmap(bmpSrc, nWidth, nHeight, nThreshold);
                break;
            case HalfTone:
                pad = halftoneBitmap(bmpSrc, nWidth, nHeight, nThreshold, nMethod, fWhiteBack);
                break;
            // Original and any later enum values fall through to the source bitmap, which is then
            // shared with the caller and not copied.
            case Original:
            default:
                pad = bmpSrc;
                break;
        }
        return pad;
    }

    /**
     * The manager passed in is handed straight to ContentControl, which ties the control to its
     * owner.
     */
    public ImageControl(LabelManager mTaskManager) {
        super(mTaskManager);
    }

    /**
     * Exposes the computed default margin; no value is stored, so it is worked out again on each
     * call.
     */
    public double getMargin() {
        return computeMargin();
    }

    /**
     * 计算默认边距：按标签方向取标签高度或宽度的 40%，否则取两者较小值的 30%；isDetached() 时为 10。
     *
     * @return 返回边距。
     */
    public double computeMargin() {
        // Example: a vertical label 50 high gives 20; a label that is neither vertical nor
        // horizontal and sized 40 by 60 gives min(40, 60) * 0.3 = 12.
        double margin;
        // A detached control has no owner to measure, so the fixed value 10 is used.
        if (isDetached()) {
            margin = 10.0D;
        } else {
            // The root control is cast to LabelControl, so this branch needs the owner's root to
            // be a label.
            LabelControl parent = (LabelControl) this.getOwner().getRootControl();
            if (parent.isVertical()) {
                margin = parent.getLabelHeight() * 0.4D;
            } else if (parent.isHorizontal()) {
                margin = parent.getLabelWidth() * 0.4D;
            } else {
                margin = Math.min(parent.getLabelWidth(), parent.getLabelHeight()) * 0.3D;
            }
        }

        return margin;
    }

    /**
     * Maps a key of the form "<colorMode>_<formatted colour>" to a screen-size bitmap; it is
     * created lazily and set to null by releaseCache.
     */
    protected Map bitmapCache;

    /**
     * Builds or fetches the display bitmap for the current colour mode and foreground colour. It
     * is null until the first call, and after each release.
     */
    protected Bitmap getCachedBitmap() {
        if (bitmapCache == null) {
            bitmapCache = new HashMap();
        }

        // Only the first colour from getColors(false) goes into the key, because renderBitmap uses
        // only that colour to recolour black pixels.
        int[] colors = this.getColors(false);
        // Because the key includes the mode, switching colorMode, which does not clear the cache,
        // keeps one bitmap per mode that has been shown.
        String bmpName = getColorMode().toString() + "_" + ValueHolder.format(colors[0]);
        Bitmap bmp = (Bitmap) bitmapCache.get(bmpName);
        // A null render is stored as null and looks the same as a miss, so a missing image is
        // rendered again on every call.
        if (bmp == null) {
            bmp = renderBitmap(this, getColorMode(), false);
            bitmapCache.put(bmpName, bmp);
        }
        return bmp;
    }

    @Override
    protected void onDraw(BaseControl.DrawContext d) {
        // The base drawing runs first, so the image is painted over whatever ContentControl draws.
        super.onDraw(d);

        // The cached screen bitmap is looked up even when printing; for print output it is then
        // replaced by a fresh full-size render that is not cached.
        Bitmap bmp = getCachedBitmap();
        if (d.result == DrawResult.Print) {
            bmp = renderBitmap(this, getColorMode(), true);
        }

        // A data-bound spreadsheet image with nothing to show draws nothing, not even the design
        // placeholder.
        if (bmp == null && this.isBoundToData() && this.getContentType() == ContentControl.ContentType.Excel) {
            return;
        }

        // In design mode on screen a missing image is replaced by a placeholder. colorMode is
        // first set to Original, and because onPropertyChanged skips releaseCache for colorMode,
        // this does not clear the cache.
        if (bmp == null && ((d.result) != DrawResult.Print) && this.getOwner().getManager().isDesignMode()) {
            this.setColorMode(ColorMode.Original);
            bmp = DzBitmap.fromResource(Drawables.label_null_image);
        }

        // Outside design mode, or when printing, a missing image simply draws nothing.
        if (bmp == null) {
            return;
        }

        // Tile mode stretches the whole bitmap to the full draw box and ignores the aspect ratio
        // and the alignment.
        if (isTile()) {
            Rect rectSrc = null;
            RectF rectDst = new RectF(0, 0, d.width, d.height);
            d.canvas.drawBitmap(bmp, rectSrc, rectDst, d.paint);
        } else {
            // The non-tiled path keeps the aspect ratio: it fits the bitmap to one side of the box
            // and aligns it on the other axis.
            int bmpWidth = bmp.getWidth();
            int bmpHeight = bmp.getHeight();

            int dwWidth = (int) d.width;
            int dwHeight = (int) d.height;
            int destW, destH, x, y;

            // Cross-multiplying compares the two aspect ratios without division. Example: a box
            // 100 by 50 and a bitmap 200 by 200 gives 20000 against 10000, so the test fails and
            // height decides the size.
            if (d.width * bmpHeight < d.height * bmpWidth) {
                // 按照宽度等比例缩放
                destW = dwWidth;
                destH = (int) (bmpHeight * d.width / bmpWidth);

                // Fitting to width leaves spare height, so only the vertical alignment matters and
                // x stays 0.
                switch (this.getVerticalAlignment()) {
                    case Top:
                        y = 0;
                        break;

                    case Bottom:
                        y = (int) (d.height - destH);
                        break;

                    case Center:
                    default:
                        y = (int) ((d.height - destH) / 2.0F);
                        break;
                }
                x = 0;
            } else {
                // 按照高度等比例缩放

                destW = (int) (bmpWidth * d.height / bmpHeight);
                // Continuing the example: destW = 200 * 50 / 200 = 50 and destH = 50; centring
                // then gives x = (100 - 50) / 2 = 25.
                destH = dwHeight;

                switch (this.getHorizontalAlignment()) {
                    case Left:
                        x = 0;
                        break;

                    case Right:
                        x = (int) (d.width - destW);
                        break;

                    case Center:
                    default:
                        x = (int) ((d.width - destW) / 2.0F);
                        break;
                }
                y = 0;
            }

            Rect rectSrc = null;
            // A null source rectangle draws the whole bitmap, scaled into the computed rectangle.
            Rect rectDst = new Rect(x, y, x + destW, y + destH);
            d.canvas.drawBitmap(bmp, rectSrc, rectDst, d.paint);
        }
    }

    /**
     * Returns null when there is no spreadsheet, when the file does not exist, or when the
     * spreadsheet branch gives nothing.
     */
    public Bitmap loadImageFile() {
        String strFileName = null;
        // When spreadsheet data is loaded, the image is looked up in the folder that the source's
        // pictures were saved to: beside the data file, named after it with ".images".
        if (this.getOwner().hasDataSource(true) && this.getContentType() == ContentType.Excel) {
            ExcelSource excelFile = this.getOwner().getExcelSource();
            if (excelFile == null) {
                return null;
            }

            strFileName = FileUtils.formatPath(excelFile.imageDir) + this.getContentFileName();
        } else if (this.getContentType() == ContentType.Excel) {
            return loadExcelImage();
        } else {
            // Without spreadsheet data the file lives under the owner's base path, and its name
            // always gets exactly one "_dtmp" suffix.
            strFileName = this.getOwner().getDirectory() + this.getContent();
            // Trimming before appending means a stored name that already ends in "_dtmp" does not
            // end up with the suffix twice.
            strFileName = StringUtils.trimSuffix(strFileName, "_dtmp");
            strFileName += "_dtmp";
        }

        // The file is decoded at the control's size in device pixels. Color.BLACK is passed to
        // DzBitmap.loadFile along with it.
        if (FileUtils.exists(strFileName)) {

            return DzBitmap.loadFile(strFileName, (int) this.getManager().toPixels(getWidth()), (int) this.getManager().toPixels(getHeight()), Color.BLACK);
        }

        return null;
    }

    /**
     * The image argument supplies the print size and the threshold, while the file loading, the
     * owner and the halftone mode come from this instance. The two are the same in every call
     * shown here.
     */
    public Bitmap renderBitmap(ImageControl image, ColorMode colorMode, boolean fRealSize) {
        // A null mode falls back to HalfTone, the same default as the colorMode property.
        if (colorMode == null) {
            colorMode = DEFAULT_COLOR_MODE;
        }

        Bitmap bitmap;
        // Print rendering scales to the print size and passes fRealSize on as fWhiteBack, which
        // halftoneBitmap ignores.
        if (fRealSize) {
            // 按控件实际大小生成（打印用）
            bitmap = applyColorMode(loadImageFile(), colorMode, (int) image.getPrintWidth(), (int) image.getPrintHeight(), image.getThreshold(), getHalftoneMode(), fRealSize);
        } else {
            // 按标签像素大小生成，用于显示画面
            LabelControl parent = (LabelControl) this.getOwner();
            // Screen rendering scales to the whole label size in pixels, not the control's size.
            // The owner is cast straight to LabelControl here.
            bitmap = applyColorMode(loadImageFile(), colorMode, (int) this.getManager().toPixels(parent.getLabelWidth()), (int) this.getManager().toPixels(parent.getLabelHeight()), image.getThreshold(), getHalftoneMode(), fRealSize);

            // 对于黑白图片，正常显示时用比打印时稍微浅一点的颜色显示
            if ((colorMode == ColorMode.BlackWhite || colorMode == ColorMode.HalfTone)) {
                // The foreground colour is read before the null check; a null bitmap then returns
                // null without recolouring.
                int[] colors = this.getColors(false);

                if (bitmap == null) {
                    return null;
                }

                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int[] mPixels = new int[w * h];

                bitmap.getPixels(mPixels, 0, w, 0, 0, w, h);

                // Only opaque pure-black pixels are recoloured, so white and transparent pixels
                // left by thresholding or dithering keep their values.
                for (int i = 0; i < w * h; i++) {
                    if (Color.alpha(mPixels[i]) != 0 && Color.red(mPixels[i]) == 0
                            && Color.green(mPixels[i]) == 0
                            && Color.blue(mPixels[i]) == 0) {
                        // Black pixels take the control's first colour, so the screen preview
                        // shows the foreground colour that print output leaves black.
                        mPixels[i] = colors[0];
                    }
                }

                Bitmap bmpRet = Bitmap.createBitmap(mPixels, w, h, Bitmap.Config.ARGB_8888);

                // After recolouring the preview is lightened by 0.1, making it show slightly paler
                // than the printed result.
                bitmap = DzBitmap.brighten(DzApplication.getContext(), bmpRet, 0.1f);
            }
        }

        return bitmap;
    }

    /**
     * Returns the stored file name, which setContent has already stripped of "_dtmp".
     */
    @Override
    public String getContent() {
        return (String) getValue(content);
    }

    /**
     * Returns null for any content type other than Excel, and also when the cell holds a type
     * other than String, Bitmap or Drawable.
     */
    public Bitmap loadExcelImage() {
        if (this.getContentType() != ContentType.Excel) {
            return null;
        }

        Bitmap loadBmp = null;
        try {

            String n = getExcelField();
            final String path = this.getOwner().parseReferences(n);
            final String EXCEL_TAG = this.getExcelSheet();

            // The cell is found through the owner: the field name is resolved to a path and read
            // from the control's sheet.
            Object o = this.getOwner().getCellValue(getDataColumn(), path);
            // A String cell is decoded by DzBitmap.fromString, a Drawable is converted, and a
            // Bitmap is returned as is.
            if (o instanceof String) {
                loadBmp = DzBitmap.fromString((String) o);
            } else if (o instanceof Bitmap) {
                loadBmp = (Bitmap) o;
            } else if (o instanceof Drawable) {
                loadBmp = DzBitmap.fromDrawable((Drawable) o);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return loadBmp;
    }

    /**
     * Always returns null for this control.
     */
    @Override
    public String getSourceName() {
        return null;
    }

    /**
     * Recycles every cached bitmap and then drops the map, so the next getCachedBitmap builds a
     * fresh cache.
     */
    @Override
    public void releaseCache() {
        super.releaseCache();
        // Null entries stored for failed renders are skipped, because recycle cannot be called on
        // them.
        if (bitmapCache != null) {
            Iterator it = bitmapCache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Bitmap value = (Bitmap) entry.getValue();
                if (value != null)
                    value.recycle();
            }
            bitmapCache = null;
        }
    }

    /**
     * Changing the mode does not clear the cache, because onPropertyChanged leaves colorMode out
     * of releaseCache.
     */
    public boolean setColorMode(ColorMode nColorMode) {
        return setValue(colorMode, nColorMode);
    }

    /**
     * The stored value is read through getEnum with all ColorMode values.
     */
    public ColorMode getColorMode() {
        return (ColorMode) getEnum(ColorMode.values(), colorMode);
    }

    public boolean setTile(boolean fTile) {
        return setBoolean(tile, fTile);
    }

    public boolean isTile() {
        return getBoolean(tile);
    }

    /**
     * Gives the nMethod value that halftoneBitmap switches on; the default of 3 selects Sierra.
     */
    public int getHalftoneMode() {
        return getInt(halftoneMode);
    }

    public boolean setThreshold(int nThreshold) {
        return setInt(threshold, nThreshold);
    }

    public int getThreshold() {
        return getInt(threshold);
    }

    public boolean setGrayThreshold(int nThreshold) {
        return setThreshold(nThreshold);
    }

    /**
     * 图片控件拓展属性“自动缩放”
     */
    public static final PropertyDef autoScale = new PropertyDef(ImageControl.class, "autoScale", true, 4098);

    public boolean setAutoScale(boolean scale) {
        return setBoolean(autoScale, scale);
    }

    public boolean setImageFile(String path) {
        // The content holds the name relative to the label's directory.
        return setContent(FileUtils.getFileName(path));
    }

    public boolean setImagePath(String path) {
        return setContent(path);
    }

    public String getImagePath() {
        return getContent();
    }

    /**
     * Text and both alignment properties are reported as unsupported for this control, while all
     * other properties are decided by ContentControl.
     */
    @Override
    protected boolean isSupportedProperty(PropertyDef prop) {
        if (prop == horizontalAlignment || prop == verticalAlignment || prop == ContentControl.textProperty) {
            return false;
        } else {
            return super.isSupportedProperty(prop);
        }
    }

    /**
     * Only the content property gets special handling; every other property is written by the base
     * class.
     */
    @Override
    public void writeProperty(XmlSerializer serializer, PropertyDef property, String alias) throws IOException {
        if (property == content) {
            String fileName = getContentFileName();
            // With embedding on, the file data is read from the same path loadImageFile uses and
            // written inline, together with the base path and file name.
            if (this.getManager().embedContent) {
                String sPrefix = this.getOwner().getDirectory();

                String key = StringUtils.trimSuffix(sPrefix + fileName, "_dtmp") + "_dtmp";
                String value = FileUtils.getFileData(key, false, false);
                String s = BaseControl.embedFile(sPrefix + fileName, value);
                PropertyIo.writeAttribute(serializer, property.name, s, alias);
            } else {
                // Without embedding only the name is written, with "_dtmp" removed, so saved
                // labels refer to the plain file name.
                fileName = StringUtils.trimSuffix(fileName, "_dtmp");
                PropertyIo.writeAttribute(serializer, property.name, fileName, alias);
            }
            return;
        }
        super.writeProperty(serializer, property, alias);
    }

    @Override
    public void onChangedProperties(List changedProperties) {
        if (changedProperties == null) {
            return;
        }

        Iterator it = changedProperties.iterator();
        while (it.hasNext()) {
            PropertyDef prop = (PropertyDef) it.next();
            if (prop == tile) {
                setTile(false);
            }
        }
    }

    /**
     * Cache invalidation runs after the base handling, so the base class sees the change first.
     */
    @Override
    protected void onPropertyChanged(PropertyDef property) {
        super.onPropertyChanged(property);
        // Scale and colour mode changes keep the cache: the cache key already includes the mode,
        // and the other two are left out here.
        if (property != obj_rect_scale_w && property != obj_rect_scale_h && property != colorMode) {
            this.releaseCache();
        }
    }

    /**
     * The content property is refreshed first, then the base properties.
     */
    @Override
    protected boolean updateProperties() {
        boolean ret = updateProperty(content);
        // The non-short-circuit |= makes sure super.updateProperties always runs, and the result
        // is true if either step changed something.
        ret |= super.updateProperties();
        return ret;
    }
}
