/*
 * Builds solid GradientDrawable backgrounds whose top and bottom corner pairs are rounded
 * independently, and tints drawables by a color value or by resource ids. The alias methods all
 * forward to createRoundedDrawable or tint.
 */
package com.syrovia.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 圆角背景与着色的图标
 */
public class DrawableUtils {

    /** 纯色的圆角矩形；top、bottom 分别决定上、下两个角是否为圆角 */
    public static GradientDrawable createRoundedDrawable(int color, boolean top, boolean bottom, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        float t = top ? radius : 0;
        float b = bottom ? radius : 0;
        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the first four entries are the top corners; radius 12 with only top set gives
        // {12,12,12,12,0,0,0,0}.
        drawable.setCornerRadii(new float[] { t, t, t, t, b, b, b, b });
        return drawable;
    }

    public static GradientDrawable createRoundBackground(int color, boolean top, boolean bottom, float radius) {
        return createRoundedDrawable(color, top, bottom, radius);
    }

    public static GradientDrawable createRoundDrawable(int color, boolean top, boolean bottom, float radius) {
        return createRoundedDrawable(color, top, bottom, radius);
    }

    public static GradientDrawable createRoundRectDrawable(int color, boolean top, boolean bottom, float radius) {
        return createRoundedDrawable(color, top, bottom, radius);
    }

    /** 以 color 着色的副本 */
    public static Drawable tint(Drawable drawable, int color) {
        if (drawable == null) return null;
        // mutate() keeps the tint from reaching other drawables that share this one's constant
        // state, such as others loaded from the same resource.
        Drawable result = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(result, color);
        return result;
    }

    public static Drawable tintedDrawable(Drawable drawable, int color) {
        return tint(drawable, color);
    }

    /** 以颜色资源 colorResId 着色的图片资源 drawableResId */
    public static Drawable getTintedDrawable(Context context, int drawableResId, int colorResId) {
        return tint(context.getResources().getDrawable(drawableResId, context.getTheme()), context.getResources().getColor(colorResId, context.getTheme()));
    }
}
