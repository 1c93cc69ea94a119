/*
 * Runs a segmented control: a LinearLayout whose children are IOSTextView segments, one per entry
 * in the segments list, aligned by index. Changes to the list go through refreshSegments, which
 * adds or removes trailing children, resets each child's text and background, and clamps the
 * selection. selectedIndex (-1 for none) is mirrored into the children's selected state. Taps
 * arrive in onClick, which alone notifies OnChangedListener. Each child gets a state-list
 * background rounded by its position. The container's default background is a rounded rect in
 * backgroundSelected that shows through separator margins and the padding border. Changing
 * orientation rewrites every child's layout params.
 */
package com.syrovia.view.ios;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syrovia.common.StringUtils;
import com.syrovia.common.ValueHolder;
import com.syrovia.view.ColorRes;
import com.syrovia.view.DimenResources;
import com.syrovia.view.StyleableResources;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.OpeProgressListener;

import listener.OnChangedListener;

import java.util.ArrayList;
import java.util.Iterator;

public class IOSSegmentView extends LinearLayout implements View.OnClickListener {
    protected int backgroundNormal;
    protected int backgroundPressed;
    protected int backgroundSelected;
    /**
     * True while the container background comes from createDefaultBackground; refreshSegments and
     * setOrientation rebuild it only in that case.
     */
    protected boolean backgroundDefault;
    protected int foregroundDisabled;
    protected int foregroundNormal;
    protected int foregroundSelected;
    protected int seperatorWidth;
    protected int segmentTextSize;
    protected OnChangedListener onChangedListener;
    /**
     * Raw list of CharSequence texts. After refreshSegments, entry i is the text of child i.
     */
    protected final ArrayList segments = new ArrayList();
    /**
     * -1 means no selection; refreshSegments resets it when it reaches past the last segment.
     */
    protected int selectedIndex;
    protected OpeProgressListener opeProgressListener;


    public IOSSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set before initAttributes, whose setSegments call runs refreshSegments and compares
        // against selectedIndex.
        selectedIndex = -1;

        initAttributes(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.IOSSegmentView);

        Resources r = getResources();

        seperatorWidth = a.getDimensionPixelSize(StyleableResources.IOSSegmentView_segmentSeperatorWidth, r.getDimensionPixelSize(DimenResources.iOS_segment_seperator_width));
        segmentTextSize = a.getDimensionPixelSize(StyleableResources.IOSSegmentView_segmentTextSize, r.getDimensionPixelSize(DimenResources.iOS_segment_text_size));

        foregroundNormal = a.getColor(StyleableResources.IOSSegmentView_segmentForegroundNormal, r.getColor(ColorRes.iOS_segmentForegroundNormal));
        backgroundNormal = a.getColor(StyleableResources.IOSSegmentView_segmentBackgroundNormal, r.getColor(ColorRes.iOS_segmentBackgroundNormal));
        foregroundSelected = a.getColor(StyleableResources.IOSSegmentView_segmentForegroundSelected, r.getColor(ColorRes.iOS_segmentForegroundSelected));
        backgroundSelected = a.getColor(StyleableResources.IOSSegmentView_segmentBackgroundSelected, r.getColor(ColorRes.iOS_segmentBackgroundSelected));
        backgroundPressed = a.getColor(StyleableResources.IOSSegmentView_segmentBackgroundPressed, r.getColor(ColorRes.iOS_segmentBackgroundPressed));
        foregroundDisabled = a.getColor(StyleableResources.IOSSegmentView_segmentForegroundDisabled, r.getColor(ColorRes.iOS_segmentForegroundDisabled));

        // Padding is the visible border around the segments. The default applies only when left
        // padding is 0 or less, and sets all four sides.
        if (getPaddingLeft() <= 0) {
            int w = r.getDimensionPixelSize(DimenResources.iOS_segment_border_width);
            setPadding(w, w, w, w);
        }

        // Passing null goes through setBackgroundDrawable, which installs the rounded default and
        // sets backgroundDefault.
        if (getBackground() == null) {
            setBackground(null);
        }

        // A missing attribute yields null, which TextUtils.isEmpty treats as empty, leaving no
        // segments.
        setSegments(a.getString(StyleableResources.IOSSegmentView_segmentContentList));

        a.recycle();
    }

    public IOSTextView addSegment(CharSequence segment) {
        return addSegment(segment, null);
    }

    public IOSTextView addSegment(CharSequence segment, Object tag) {
        return insertSegment(getSegmentCount(), segment, tag);
    }

    public void clearSegments() {
        segments.clear();
        refreshSegments();
    }

    public IOSTextView getSegmentView(int index) {
        // Returns null for an index outside the children rather than throwing.
        if (0 <= index && index < getChildCount())
            return (IOSTextView) getChildAt(index);

        return null;
    }

    /**
     * index must lie in 0..segment count, or the list insert throws. A selection at or after index
     * shifts by one to keep pointing at the same segment; example: selected 2, insert at 1, gives
     * 3. A selectedIndex of -1 is never shifted.
     */
    public IOSTextView insertSegment(int index, CharSequence segment, Object tag) {
        if (segment == null) {
            return null;
        }

        segments.add(index, segment);
        if (selectedIndex >= index) {
            ++selectedIndex;
        }

        IOSTextView view = createSegmentView(index);
        view.setTag(tag);
        // The child is added here, before refreshSegments, so the counts already match and no
        // extra child is appended.
        addView(view, index);
        // The former first child moves to index 1 and needs the separator margin it lacked as
        // first.
        if (index == 0 && getChildCount() > 1) {
            updateSegmentLayout(getChildAt(1), 1);
        }
        // Corner shapes depend on position, so every background is rebuilt after the insert.
        refreshSegments();

        return view;
    }

    /**
     * Size 0 plus weight 1 is why setOrientation must swap width and height through
     * updateSegmentLayout.
     */
    protected IOSTextView createSegmentView(int index) {
        IOSTextView view = new IOSTextView(getContext());

        // Size 0 with weight 1 shares the length equally. The leading margin
        // on all but the first child leaves a separator gap over the container background.
        if (getOrientation() == VERTICAL) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.f);

            lp.gravity = Gravity.CENTER;
            if (index > 0) {
                lp.topMargin = seperatorWidth;
            }

            view.setLayoutParams(lp);
        } else {
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.f);

            lp.gravity = Gravity.CENTER;
            if (index > 0) {
                lp.leftMargin = seperatorWidth;
            }

            view.setLayoutParams(lp);
        }

        if (segmentTextSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, segmentTextSize);
        }
        // The text is white, and the segment's foreground colors become the IOSTextView's lighting
        // colors; pressed gets 0.
        view.setTextColor(Color.WHITE);
        view.setLightingColorNormal(foregroundNormal);
        view.setLightingColorPressed(0);
        view.setLightingColorSelected(foregroundSelected);
        view.setLightingColorDisabled(foregroundDisabled);
        view.setGravity(Gravity.CENTER);
        // Children start unselected; selection is applied only through setSegmentSelected.
        view.setSelected(false);
        view.setOnClickListener(this);
        view.setSingleLine(true);
        view.setVisibility(VISIBLE);

        return view;
    }

    private void updateSegmentLayout(View v, int index) {
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        boolean vertical = getOrientation() == VERTICAL;
        // -1 is MATCH_PARENT and 0 pairs with the weight. The margin on the unused axis is zeroed
        // so no stale gap survives an orientation switch.
        lp.width = vertical ? -1 : 0;
        lp.height = vertical ? 0 : -1;
        lp.topMargin = vertical && index > 0 ? seperatorWidth : 0;
        lp.leftMargin = !vertical && index > 0 ? seperatorWidth : 0;
        v.setLayoutParams(lp);
    }

    public int getBackgroundNormal() {
        return backgroundNormal;
    }

    public int getBackgroundPressed() {
        return backgroundPressed;
    }

    public int getBackgroundSelected() {
        return backgroundSelected;
    }

    public int getForegroundDisabled() {
        return foregroundDisabled;
    }

    public int getForegroundNormal() {
        return foregroundNormal;
    }

    public int getForegroundSelected() {
        return foregroundSelected;
    }

    public int getSegmentCount() {
        return segments.size();
    }

    public CharSequence getSelectedContent() {
        if (selectedIndex < 0) {
            return null;
        }

        return (CharSequence) segments.get(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getSeperatorWidth() {
        return seperatorWidth;
    }

    protected Drawable createDefaultBackground() {
        // The eight radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, all
        // equal here.
        float radius = (float) getResources().getDimensionPixelSize(DimenResources.iOS_segment_corner_radius);
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable d = new ShapeDrawable(new RoundRectShape(radii, null, null));
        // Filled with backgroundSelected; this color shows through the separator gaps and the
        // padding border.
        d.getPaint().setColor(backgroundSelected);
        return d;
    }

    protected Drawable createSegmentBackground(int index) {
        // type: 0 - 左边; 1 - 中间; 2 - 右边
        int type = index <= 0 ? 0 : index + 1 >= getSegmentCount() ? 2 : 1;
        Drawable d;
        Drawable dPressed;
        Drawable dNormal;
        if (type == 1) {
            d = new ColorDrawable(backgroundSelected);
            dPressed = new ColorDrawable(backgroundPressed);
            dNormal = new ColorDrawable(backgroundNormal);
        } else {
            float radius = (float) getResources().getDimensionPixelSize(DimenResources.iOS_segment_corner_radius);
            float[] radii;
            // A lone segment is rounded on all four corners.
            if (type == 0 && getSegmentCount() <= 1) {
                radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            } else if (type == 0) {
                if (getOrientation() == VERTICAL) {
                    // Vertical rounds the first segment's top corners; horizontal rounds its left
                    // corners, top-left and bottom-left.
                    radii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
                } else {
                    radii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
                }
            } else {
                if (getOrientation() == VERTICAL) {
                    // Vertical rounds the last segment's bottom corners; horizontal rounds its
                    // right corners.
                    radii = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
                } else {
                    radii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
                }
            }

            // The three drawables share one shape but each has its own paint color.
            RoundRectShape shape = new RoundRectShape(radii, null, null);
            ShapeDrawable dp = new ShapeDrawable(shape);
            d = dp;
            dp.getPaint().setColor(backgroundSelected);
            dp = new ShapeDrawable(shape);
            dPressed = dp;
            dp.getPaint().setColor(backgroundPressed);
            dp = new ShapeDrawable(shape);
            dNormal = dp;
            dp.getPaint().setColor(backgroundNormal);
        }

        // StateListDrawable uses the first matching entry, so selected beats pressed.
        // EMPTY_STATE_SET matches any state and must come last.
        StateListDrawable d2 = new StateListDrawable();
        d2.addState(LinearLayout.SELECTED_STATE_SET, d);
        d2.addState(LinearLayout.PRESSED_STATE_SET, dPressed);
        d2.addState(LinearLayout.EMPTY_STATE_SET, dNormal);

        return d2;
    }

    /**
     * Indexes at or past the count are ignored, and any negative index clears the selection unless
     * none exists. No listener is notified on this path.
     */
    public void setSelectedIndex(int index) {
        if (index >= getSegmentCount()) {
            return;
        }

        if (index < 0) {
            if (selectedIndex < 0) {
                return;
            }

            index = -1;
        } else if (selectedIndex == index) {
            return;
        }

        if (selectedIndex >= 0) {
            setSegmentSelected(selectedIndex, false);
        }

        selectedIndex = index;

        if (index >= 0) {
            setSegmentSelected(index, true);
        }
    }

    protected void setSegmentSelected(int index, boolean yesOrNo) {
        // Bounds are checked against the segment count while the child list is indexed, which
        // relies on both lists being aligned.
        if (0 <= index && index < getSegmentCount())
            getChildAt(index).setSelected(yesOrNo);
    }

    protected void refreshSegments() {
        int count1 = getSegmentCount();
        int count = getChildCount();

        // Children are only appended or removed at the end. Example: 2 children for 4 segments
        // adds children 2 and 3; 5 children for 3 segments removes index 4, then index 3.
        if (count1 != count) {
            int i;
            for (i = count; i < count1; ++i) {
                addView(createSegmentView(i));
            }

            for (i = count; i > count1; --i) {
                removeView(getChildAt(i - 1));
            }
        }

        for (int i = 0; i < count1; ++i) {
            IOSTextView v = (IOSTextView) getChildAt(i);

            v.setText((CharSequence) segments.get(i));
            // Rebuilt every time because the corner type depends on both index and count.
            v.setBackgroundDrawable(createSegmentBackground(i));
        }

        // Happens after segments are removed; selectedIndex is cleared to -1.
        if (selectedIndex >= getSegmentCount()) {
            setSelectedIndex(-1);
        }

        // Reinstalls the default background, when one is in use, so it picks up the current corner
        // radius and backgroundSelected.
        if (backgroundDefault) {
            setBackground(null);
        }
    }

    @Override
    public void onClick(View view) {
        // A view that is not a child gives -1 and is ignored.
        int index = indexOfChild(view);

        // Tapping the selected segment does nothing and sends no notification.
        if (index >= 0 && index != selectedIndex) {
            int oldIndex = selectedIndex;

            if (selectedIndex >= 0) {
                setSegmentSelected(selectedIndex, false);
            }

            selectedIndex = index;
            setSegmentSelected(index, true);

            if (this.onChangedListener != null) {
                this.onChangedListener.onChanged(this, oldIndex, index, IOSStyleView.OnChangeType.UIClick);
            }
        }
    }

    @Override
    public void setBackground(Drawable d) {
        // Routes through setBackgroundDrawable so that null from either entry point yields the
        // default background.
        setBackgroundDrawable(d);
    }

    @Override
    public void setBackgroundColor(int color) {
        // A plain color replaces the default, so later refreshes stop reinstalling it.
        backgroundDefault = false;
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        if (d == null) {
            backgroundDefault = true;
            d = createDefaultBackground();
        } else {
            backgroundDefault = false;
        }

        super.setBackgroundDrawable(d);
    }

    public void setBackgroundNormal(int color) {
        if (backgroundNormal != color) {
            backgroundNormal = color;
            refreshSegments();
        }
    }

    public void setBackgroundPressed(int color) {
        if (backgroundPressed != color) {
            backgroundPressed = color;
            refreshSegments();
        }
    }

    public void setBackgroundSelected(int color) {
        if (backgroundSelected != color) {
            backgroundSelected = color;
            refreshSegments();
        }
    }

    public void setBorderWidth(int width) {
        // Padding on all sides forms the border around the segments.
        setPadding(width, width, width, width);
    }

    public void setForegroundDisabled(int color) {
        if (foregroundDisabled != color) {
            foregroundDisabled = color;
            // Existing children are updated directly; later ones take the field in
            // createSegmentView.
            int count = getChildCount();

            for (int i = 0; i < count; ++i) {
                ((IOSTextView) getChildAt(i)).setLightingColorDisabled(color);
            }
        }
    }

    public void setForegroundNormal(int color) {
        if (foregroundNormal != color) {
            foregroundNormal = color;
            int count = getChildCount();

            for (int i = 0; i < count; ++i) {
                ((IOSTextView) getChildAt(i)).setLightingColorNormal(color);
            }
        }
    }

    public void setForegroundSelected(int color) {
        if (foregroundSelected != color) {
            foregroundSelected = color;
            int count = getChildCount();

            for (int i = 0; i < count; ++i) {
                ((IOSTextView) getChildAt(i)).setLightingColorSelected(color);
            }
        }
    }

    public void setOnChangedListener(OnChangedListener listener) {
        onChangedListener = listener;
    }

    public void setOpeProgressListener(OpeProgressListener listener) {
        opeProgressListener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
        // The parent constructor may call this before segments exists; nothing to rebuild yet.
        if (segments == null) {
            return;
        }
        // Margins are corrected first, then backgrounds are rebuilt, since the corner radii depend
        // on orientation.
        for (int i = 0; i < getChildCount(); ++i) {
            updateSegmentLayout(getChildAt(i), i);
        }
        refreshSegments();
        if (backgroundDefault)
            setBackground(null);

        invalidate();
    }

    /**
     * Shrinking drops trailing texts and growing appends empty strings; a count of 0 or less
     * clears everything.
     */
    public void setSegmentCount(int count) {
        if (count <= 0) {
            clearSegments();
        } else if (getSegmentCount() != count) {
            while (getSegmentCount() > count) {
                segments.remove(getSegmentCount() - 1);
            }

            while (getSegmentCount() < count) {
                segments.add("");
            }

            refreshSegments();
        }
    }

    public void setSegments(String content) {
        if (TextUtils.isEmpty(content)) {
            setSegments(new String[0]);
        } else {
            setSegments(StringUtils.split(content));
        }
    }

    public void setSeperatorWidth(int width) {
        if (this.seperatorWidth != width) {
            this.seperatorWidth = width;
            int count = getChildCount();

            // Starts at 1 because the first child never carries a separator margin.
            for (int i = 1; i < count; ++i) {
                View v = getChildAt(i);
                LayoutParams lp = (LayoutParams) v.getLayoutParams();

                if (getOrientation() == VERTICAL) {
                    lp.topMargin = width;
                } else {
                    lp.leftMargin = width;
                }

                v.setLayoutParams(lp);
            }
        }
    }

    /**
     * Null entries are skipped, so later texts move down to lower indexes. The selection index is
     * kept unless it now falls past the end.
     */
    public void setSegments(CharSequence[] segments) {
        this.segments.clear();
        if (segments != null) {
            CharSequence[] array = segments;
            int length = segments.length;

            for (int index = 0; index < length; ++index) {
                CharSequence cs = array[index];

                if (cs != null) {
                    this.segments.add(cs);
                }
            }
        }

        refreshSegments();
    }

    /**
     * Every non-null element becomes its toString text.
     */
    public void setSegments(Iterable<?> segments) {
        this.segments.clear();
        if (segments != null) {
            Iterator<?> iterator = segments.iterator();

            while (iterator.hasNext()) {
                Object obj = iterator.next();

                if (obj != null) {
                    this.segments.add(obj.toString());
                }
            }
        }

        refreshSegments();
    }

    /**
     * Integer and ValueHolder values go through ResourceUtils.getResourceStrings. Any other type,
     * null included, clears all segments.
     */
    public void setSegments(Object value) {
        if (value instanceof String) {
            setSegments((String) value);
        } else if (value instanceof Integer) {
            setSegments(ResourceUtils.getResourceStrings(((Integer) value).intValue()));
        } else if (value instanceof ValueHolder) {
            setSegments(ResourceUtils.getResourceStrings(((ValueHolder) value).value));
        } else if (value instanceof CharSequence[]) {
            setSegments((CharSequence[]) value);
        } else if (value instanceof Iterable) {
            setSegments((Iterable) value);
        } else {
            setSegments("");
        }
    }
}
