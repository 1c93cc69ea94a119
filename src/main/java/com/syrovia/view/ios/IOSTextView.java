/*
 * Tints a text view and its compound drawables with a lighting colour chosen from the current
 * drawable state: disabled, pressed, focused, selected or normal. The lighting setters store a
 * colour and re-run the state evaluation, while the text-colour and compound-drawable overrides
 * record the base inputs and call refreshDrawableState. refreshDrawableState clears the cached
 * lighting colour, so the next drawableStateChanged re-applies the blend even when the state
 * itself has not changed. Stateful text colours and stateful drawables are never tinted; they keep
 * their own per-state looks.
 */
package com.syrovia.view.ios;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;

import com.syrovia.view.ColorRes;
import com.syrovia.view.DzMarqueeView;
import com.syrovia.view.StyleableResources;

public class IOSTextView extends DzMarqueeView {
    protected int textColor;
    /**
     * When false, drawableStateChanged stops after the platform work and leaves text and icons as
     * they are; changing the flag does not trigger a refresh by itself.
     */
    protected boolean drawableStateChangeable = true;
    protected int lightingColorNormal;
    protected int lightingColorPressed;
    protected int lightingColorFocused;
    protected int lightingColorSelected;
    protected int lightingColorDisabled;
    /**
     * Last lighting colour applied, used to skip repeat work; refreshDrawableState resets it to 0
     * to force the next pass to re-apply.
     */
    protected int lightingColor = 0;

    public int getLightingColorDisabled() {
        return this.lightingColorDisabled;
    }

    public void setLightingColorDisabled(int lightingColorDisabled) {
        // Re-evaluates only on a real change; if the state-chosen colour still equals the cached
        // one, nothing is redrawn.
        if (this.lightingColorDisabled != lightingColorDisabled) {
            this.lightingColorDisabled = lightingColorDisabled;
            drawableStateChanged();
        }
    }

    public int getLightingColorFocused() {
        return this.lightingColorFocused;
    }

    public void setLightingColorFocused(int lightingColorFocused) {
        if (this.lightingColorFocused != lightingColorFocused) {
            this.lightingColorFocused = lightingColorFocused;
            drawableStateChanged();
        }
    }

    public int getLightingColorNormal() {
        return this.lightingColorNormal;
    }

    public void setLightingColorNormal(int lightingColor) {
        if (this.lightingColorNormal != lightingColor) {
            this.lightingColorNormal = lightingColor;
            drawableStateChanged();
        }
    }

    public int getLightingColorPressed() {
        return this.lightingColorPressed;
    }

    public void setLightingColorPressed(int lightingColorPressed) {
        if (this.lightingColorPressed != lightingColorPressed) {
            this.lightingColorPressed = lightingColorPressed;
            drawableStateChanged();
        }
    }

    public int getLightingColorSelected() {
        return this.lightingColorSelected;
    }

    public void setLightingColorSelected(int lightingColorSelected) {
        if (this.lightingColorSelected != lightingColorSelected) {
            this.lightingColorSelected = lightingColorSelected;
            drawableStateChanged();
        }
    }

    public boolean isDrawableStateChangeable() {
        return this.drawableStateChangeable;
    }

    public void setDrawableStateChangeable(boolean changeable) {
        this.drawableStateChangeable = changeable;
    }

    public IOSTextView(Context context) {
        this(context, null);
    }

    public IOSTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes come from the IOSImageView styleable; each colour falls back to the matching
        // colour resource when the XML does not set it.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableResources.IOSImageView);
        Resources res = context.getResources();
        this.lightingColorNormal = ta.getColor(StyleableResources.IOSImageView_lightingColorNormal, res.getColor(ColorRes.iOS_lightingColorNormal));
        this.lightingColorPressed = ta.getColor(StyleableResources.IOSImageView_lightingColorPressed, res.getColor(ColorRes.iOS_lightingColorPressed));
        this.lightingColorFocused = ta.getColor(StyleableResources.IOSImageView_lightingColorFocused, res.getColor(ColorRes.iOS_lightingColorFocused));
        this.lightingColorSelected = ta.getColor(StyleableResources.IOSImageView_lightingColorSelected, res.getColor(ColorRes.iOS_lightingColorSelected));
        this.lightingColorDisabled = ta.getColor(StyleableResources.IOSImageView_lightingColorDisabled, res.getColor(ColorRes.iOS_lightingColorDisabled));
        ta.recycle();
        // Passes the inflated text colours through this class's override, so a non-stateful colour
        // becomes the unblended base and a first refresh runs.
        setTextColor(getTextColors());
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // textColor keeps the raw colour; the blended one is what actually shows, via the refresh
        // that follows.
        this.textColor = color;
        refreshDrawableState();
    }

    @Override
    public void setTextColor(ColorStateList color) {
        super.setTextColor(color);
        // A stateful list keeps its previous base colour here, because drawableStateChanged will
        // not blend stateful text anyway.
        if (color != null && !color.isStateful()) {
            this.textColor = color.getDefaultColor();
        }
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (!isDrawableStateChangeable()) {
            return;
        }
        int[] state = getDrawableState();
        // Disabled wins first, whatever its value; then pressed, focused and selected are each
        // used only when non-zero and present in the state; otherwise normal. Example: enabled,
        // pressed and focused with lightingColorPressed 0 and lightingColorFocused set gives the
        // focused colour.
        int lightingColor = !StateSet.stateSetMatches(ENABLED_STATE_SET, state) ? this.lightingColorDisabled : (this.lightingColorPressed == 0 || !StateSet.stateSetMatches(PRESSED_STATE_SET, state)) ? (this.lightingColorFocused == 0 || !StateSet.stateSetMatches(FOCUSED_STATE_SET, state)) ? (this.lightingColorSelected == 0 || !StateSet.stateSetMatches(SELECTED_STATE_SET, state)) ? this.lightingColorNormal : this.lightingColorSelected : this.lightingColorFocused : this.lightingColorPressed;
        if (lightingColor != this.lightingColor) {
            this.lightingColor = lightingColor;
            ColorFilter filter = IOSImageView.getColorFilter(this.lightingColor);
            ColorStateList tints = getTextColors();
            if (tints == null || !tints.isStateful()) {
                // Calls super rather than this.setTextColor so textColor stays the unblended base
                // and no further refreshDrawableState cycle starts.
                super.setTextColor(IOSImageView.blendColor(this.textColor, this.lightingColor));
            }
            Drawable[] array = getCompoundDrawables();
            if (array != null && array.length > 0) {
                for (Drawable iconDrawable : array) {
                    // Stateful icons handle their own states, so only plain drawables get the
                    // shared filter.
                    if (iconDrawable != null && !iconDrawable.isStateful()) {
                        iconDrawable.setColorFilter(filter);
                    }
                }
            }
        }
    }

    @Override
    public void refreshDrawableState() {
        // Must precede super, since super's refresh runs drawableStateChanged, which compares
        // against this cache.
        this.lightingColor = 0;
        super.refreshDrawableState();
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // mutate gives each icon its own state, so the colour filter applied later does not reach
        // other users of the same drawable resource.
        super.setCompoundDrawables(left != null ? left.mutate() : left, top != null ? top.mutate() : top, right != null ? right.mutate() : right, bottom != null ? bottom.mutate() : bottom);
        refreshDrawableState();
    }

    @Override
    public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelative(start != null ? start.mutate() : start, top != null ? top.mutate() : top, end != null ? end.mutate() : end, bottom != null ? bottom.mutate() : bottom);
        refreshDrawableState();
    }
}
