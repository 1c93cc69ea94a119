/*
 * Tints a drawable that has no states of its own. It picks a lighting color from the view's
 * current drawable state, multiplies it with foregroundColor in blendColor, and installs the
 * matching channel-scaling filter from getColorFilter. Filters sit in one static cache that every
 * instance shares. stateColor remembers the last lighting color applied, so the filter is rebuilt
 * only when the chosen color differs. refreshDrawableState and setForegroundColor clear it to
 * force a reapply.
 */
package com.syrovia.view.ios;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.ImageView;

import com.syrovia.common.ColorUtils;
import com.syrovia.view.DzImageView;
import com.syrovia.view.ColorRes;
import com.syrovia.view.StyleableResources;

import java.util.HashMap;

public class IOSImageView extends DzImageView {
    /**
     * Keys are autoboxed Integer colors and values are ColorFilter objects. Access is synchronized
     * on the map itself. Nothing is ever removed, so each distinct color stays cached.
     */
    protected static final HashMap colorFilterCache = new HashMap(7);
    protected boolean drawableStateChangeable;
    protected int foregroundColor;
    protected int lightingColorDisabled;
    protected int lightingColorFocused;
    protected int lightingColorNormal;
    protected int lightingColorPressed;
    protected int lightingColorSelected;
    /**
     * The lighting color last passed through to setColorFilter; 0 means none yet. A chosen color
     * that is itself 0 therefore never triggers a filter while stateColor is 0.
     */
    protected int stateColor;

    /**
     * Multiplies the two colors channel by channel. A color whose RGB part is 0x010201
     * marks grayscale: the result is the gray level of the other color.
     */
    public static int blendColor(int baseColor, int layerColor) {
        int rBase;
        int gBase;
        int bBase;
        int rLayer;
        int gLayer;
        int bLayer;

        // The marker test masks off alpha, so the marker in any alpha still means gray. Alpha is
        // always the product of both alphas scaled back to 0..255.
        if ((baseColor & 0xFFFFFF) == 0x010201) {
            int gray = ColorUtils.getGray(layerColor);

            return Color.argb(Color.alpha(baseColor) * Color.alpha(layerColor) / 255, gray, gray, gray);
        } else if ((0xFFFFFF & layerColor) == 0x010201) {
            int gray = ColorUtils.getGray(baseColor);

            return Color.argb(Color.alpha(baseColor) * Color.alpha(layerColor) / 255, gray, gray, gray);
        } else if (baseColor == -1) {
            return layerColor;
        } else if (layerColor == -1) {
            return baseColor;
        } else {
            rBase = Color.red(baseColor);
            gBase = Color.green(baseColor);
            bBase = Color.blue(baseColor);
            rLayer = Color.red(layerColor);
            gLayer = Color.green(layerColor);
            bLayer = Color.blue(layerColor);

            // Example: base 0xFF808080 with layer 0xFFFF0000 gives alpha 255*255/255=255, red
            // 128*255/255=128, green 128*0/255=0, blue 0, so 0xFF800000.
            return Color.argb(Color.alpha(baseColor) * Color.alpha(layerColor) / 255, rBase * rLayer / 255, gBase * gLayer / 255, bBase * bLayer / 255);
        }
    }

    /**
     * Returns a cached color filter that scales each channel by the given color;
     * null for white.
     */
    public static ColorFilter getColorFilter(int color) {
        // Scaling every channel by 1 changes nothing, so null is returned; passed to
        // setColorFilter, it clears any filter.
        if (color == Color.WHITE) {
            return null;
        }

        // Lookup and insert are separate locked blocks, so two threads can both build a filter for
        // one color; the later put replaces the earlier one.
        synchronized (colorFilterCache) {
            if (colorFilterCache.containsKey(color)) {
                return (ColorFilter) colorFilterCache.get(color);
            }
        }

        ColorFilter colorFilter;
        if ((0xFFFFFF & color) == 0x010201) {
            ColorMatrix matrix = new ColorMatrix();

            // Saturation 0 gives a grayscale matrix. Index 18 is the alpha-to-alpha entry of the
            // 4x5 matrix, so only alpha is then scaled by the color's top byte.
            matrix.setSaturation(0);
            matrix.getArray()[18] = (0xFF & color >>> 24) / 255.f;
            colorFilter = new ColorMatrixColorFilter(matrix);
        } else {
            // Only the diagonal entries 0, 6, 12 and 18 are set, scaling R, G, B and A by the
            // color's own channels with zero offsets. Example: 0x80FF8000 gives R 1.0, G about
            // 0.502, B 0, A about 0.502.
            float[] mat = new float[20];
            mat[0] = (0xFF & color >>> 16) / 255.f;
            mat[6] = (0xFF & color >>> 8) / 255.f;
            mat[12] = (0xFF & color) / 255.f;
            mat[18] = (0xFF & color >>> 24) / 255.f;
            colorFilter = new ColorMatrixColorFilter(mat);
        }

        synchronized (colorFilterCache) {
            colorFilterCache.put(color, colorFilter);
        }

        return colorFilter;
    }

    public IOSImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both are set after super, which may already have run drawableStateChanged with the
        // fields still at their defaults.
        drawableStateChangeable = true;
        stateColor = 0;

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.IOSImageView);
        Resources r = context.getResources();

        // Each color falls back to a resource default when the attribute is absent.
        foregroundColor = a.getColor(StyleableResources.IOSImageView_foregroundColor, r.getColor(ColorRes.iOS_foregroundColor));
        lightingColorNormal = a.getColor(StyleableResources.IOSImageView_lightingColorNormal, r.getColor(ColorRes.iOS_lightingColorNormal));
        lightingColorPressed = a.getColor(StyleableResources.IOSImageView_lightingColorPressed, r.getColor(ColorRes.iOS_lightingColorPressed));
        lightingColorFocused = a.getColor(StyleableResources.IOSImageView_lightingColorFocused, r.getColor(ColorRes.iOS_lightingColorFocused));
        lightingColorSelected = a.getColor(StyleableResources.IOSImageView_lightingColorSelected, r.getColor(ColorRes.iOS_lightingColorSelected));
        lightingColorDisabled = a.getColor(StyleableResources.IOSImageView_lightingColorDisabled, r.getColor(ColorRes.iOS_lightingColorDisabled));

        a.recycle();
    }

    public boolean isDrawableStateChangeable() {
        return drawableStateChangeable;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (isDrawableStateChangeable()) {
            Drawable d = getDrawable();
            // Stateful drawables show their own states, so no filter is applied to them and the
            // current one is left as is.
            if (d != null && !d.isStateful()) {
                int color;
                int[] stateSet = getDrawableState();

                // Disabled wins over all other states. Pressed, focused and selected are skipped
                // when their color is 0, falling through to the next check. Example: enabled,
                // pressed and selected, with lightingColorPressed 0, chooses
                // lightingColorSelected.
                if (!StateSet.stateSetMatches(ImageView.ENABLED_STATE_SET, stateSet)) {
                    color = lightingColorDisabled;
                } else if (lightingColorPressed != 0 && StateSet.stateSetMatches(ImageView.PRESSED_STATE_SET, stateSet)) {
                    color = lightingColorPressed;
                } else if (lightingColorFocused != 0 && StateSet.stateSetMatches(ImageView.FOCUSED_STATE_SET, stateSet)) {
                    color = lightingColorFocused;
                } else if (lightingColorSelected != 0 && StateSet.stateSetMatches(ImageView.SELECTED_STATE_SET, stateSet)) {
                    color = lightingColorSelected;
                } else {
                    color = lightingColorNormal;
                }

                if (color != stateColor) {
                    stateColor = color;
                    // The lighting color is the base and foregroundColor the layer. Example:
                    // lighting white (-1) returns foregroundColor unchanged.
                    setColorFilter(getColorFilter(blendColor(color, foregroundColor)));
                    return;
                }
            }
        }

    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public int getLightingColorDisabled() {
        return lightingColorDisabled;
    }

    public int getLightingColorFocused() {
        return lightingColorFocused;
    }

    public int getLightingColorNormal() {
        return lightingColorNormal;
    }

    public int getLightingColorPressed() {
        return lightingColorPressed;
    }

    public int getLightingColorSelected() {
        return lightingColorSelected;
    }

    @Override
    public void refreshDrawableState() {
        // Cleared before super so the drawableStateChanged it triggers reinstalls the filter even
        // when the chosen color is unchanged.
        stateColor = 0;
        super.refreshDrawableState();
    }

    /**
     * When false, state changes leave whatever filter is already set.
     */
    public void setDrawableStateChangeable(boolean changeable) {
        drawableStateChangeable = changeable;
    }

    public void setForegroundColor(int color) {
        if (foregroundColor != color) {
            foregroundColor = color;
            // The blend result changes while the lighting color may not, so stateColor is cleared
            // to get past the equality check.
            stateColor = 0;
            drawableStateChanged();
        }
    }

    public void setLightingColorDisabled(int color) {
        if (lightingColorDisabled != color) {
            lightingColorDisabled = color;
            // stateColor is not cleared here. If this state's color is the one in use, the new
            // value differs and is applied; otherwise nothing changes until that state is entered.
            drawableStateChanged();
        }
    }

    public void setLightingColorFocused(int color) {
        if (lightingColorFocused != color) {
            lightingColorFocused = color;
            drawableStateChanged();
        }
    }

    public void setLightingColorNormal(int color) {
        if (lightingColorNormal != color) {
            lightingColorNormal = color;
            drawableStateChanged();
        }
    }

    public void setLightingColorPressed(int color) {
        if (lightingColorPressed != color) {
            lightingColorPressed = color;
            drawableStateChanged();
        }
    }

    public void setLightingColorSelected(int color) {
        if (lightingColorSelected != color) {
            lightingColorSelected = color;
            drawableStateChanged();
        }
    }
}
