/*
 * Renders section header rows for a list. initView inflates the header layout only for a new view,
 * then on every bind styles the hint text from resource ids, sets separator visibility, shows or
 * collapses the title, and sets horizontal padding by mode. The first inflated view's padding is
 * captured into static fields shared by all header items. Later binds restore padding from those
 * fields, so recycled views return to the layout's spacing. All constructors end in the
 * six-argument one.
 */
package com.syrovia.view.menu;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.view.ButtonUtils;
import com.syrovia.view.ColorRes;
import com.syrovia.view.DimenResources;
import com.syrovia.view.IdRes;
import com.syrovia.view.LayoutIds;
import com.syrovia.view.ResourceUtils;

public class HeaderItem extends ListItem {
    /**
     * Keeps HeaderItem's rendering, but hasSeparator reports false whatever showSeparator holds.
     * Its one-argument constructor passes true for that flag.
     */
    public static class HeaderItemNoSeparator extends HeaderItem {
        public HeaderItemNoSeparator(Object headerTitle) {
            this(headerTitle, true);
        }

        public HeaderItemNoSeparator(Object headerTitle, boolean showSeparator) {
            this(ItemMode.Rectangle, headerTitle, showSeparator);
        }

        public HeaderItemNoSeparator(ItemMode mode, Object headerTitle, boolean showSeparator) {
            super(headerTitle, showSeparator);
            // HeaderItem's boolean constructor sets mode to Rectangle, so the chosen mode has to
            // be assigned again here.
            this.mode = mode;
        }

        @Override
        public boolean hasSeparator() {
            return false;
        }
    }

    /**
     * -1 means not yet captured. The first inflated header fills all four values, and because they
     * are static, every HeaderItem and subclass instance shares them.
     */
    protected static int paddingTop = -1;

    protected static int paddingBottom = -1;

    protected static int paddingLeft = -1;

    protected static int paddingRight = -1;

    ItemMode mode;

    /**
     * Read only when a view is inflated. On that same bind, separatorVisibility replaces whatever
     * visibility this flag set.
     */
    private boolean showSeparator; //是否显示分割线

    /**
     * A View visibility constant applied to the separator on every bind. The boolean constructors
     * map true to VISIBLE and false to INVISIBLE.
     */
    private int separatorVisibility;

    private int hintTextColor;

    private int hintTextSize;

    public boolean hasSeparator() {
        return true;
    }

    @Override
    protected View initView(View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.layout_item_list_header_ios, null);
            if (!showSeparator) {
                View separator = view.findViewById(IdRes.ioslv_header_sep);
                if (separator != null) {
                    separator.setVisibility(View.INVISIBLE);
                }
            }
            if (paddingTop < 0) {
                paddingTop = view.getPaddingTop();
                paddingBottom = view.getPaddingBottom();
                paddingLeft = view.getPaddingLeft();
                paddingRight = view.getPaddingRight();
            }
        }
        TextView hintTextView = view.findViewById(IdRes.ioslv_header_hint);
        hintTextView.setTextColor(ResourceUtils.getColor(hintTextColor));
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(hintTextSize));
        view.findViewById(IdRes.ioslv_header_sep).setVisibility(separatorVisibility);
        // This is a reference comparison, so only the ItemsBuilder.PLACEHOLDER object itself
        // collapses the row.
        if (itemName == ItemsBuilder.PLACEHOLDER) {
            hintTextView.setVisibility(View.GONE);
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), 0);
        } else {
            // Restores the captured vertical padding, which a recycled view may have lost while it
            // showed a placeholder.
            view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), paddingBottom);
            hintTextView.setVisibility(ButtonUtils.setText(hintTextView, getShownName()) ? View.VISIBLE : View.GONE);
        }
        // mode must not be null, because a switch on a null enum throws NullPointerException.
        // Rectangle keeps the layout's padding. RoundedRectangle doubles the layout's left and right
        // padding, for example 16 px becomes 32 px.
        switch (mode) {
            case Rectangle:
                // Left and right padding come from the static values, not the view's current
                // padding, so rebinding a recycled RoundedRectangle view doubles the layout
                // padding once rather than again on each bind.
                view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, view.getPaddingBottom());
                break;
            case RoundedRectangle:
                view.setPadding(paddingLeft * 2, view.getPaddingTop(), paddingRight * 2, view.getPaddingBottom());
                break;
        }
        return view;
    }

    public HeaderItem(Object headerTitle) {
        // Separator visibility 0 is View.VISIBLE, so the separator shows even though showSeparator
        // stays false.
        this(headerTitle, 0);
    }

    public HeaderItem(Object headerTitle, boolean showSeparator) {
        this(ItemMode.Rectangle, headerTitle, showSeparator);
    }

    public HeaderItem(ItemMode mode, Object headerTitle, boolean showSeparator) {
        this(mode, headerTitle, showSeparator, showSeparator ? View.VISIBLE : View.INVISIBLE,
                ColorRes.iOS_hintTextColor, DimenResources.textsize_smaller);
    }

    public HeaderItem(Object headerTitle, int separatorVisibility) {
        this(ItemMode.Rectangle, headerTitle, separatorVisibility);
    }

    public HeaderItem(ItemMode mode, Object headerTitle, int separatorVisibility) {
        this(mode, headerTitle, false, separatorVisibility, ColorRes.iOS_hintTextColor, DimenResources.textsize_smaller);
    }

    public HeaderItem(ItemMode mode, Object headerTitle, boolean showSeparator, int separatorVisibility, int hintTextColor, int hintTextSize) {
        super(null, headerTitle);
        this.mode = mode;
        this.showSeparator = showSeparator;
        this.separatorVisibility = separatorVisibility;
        this.hintTextColor = hintTextColor;
        this.hintTextSize = hintTextSize;
    }
}
