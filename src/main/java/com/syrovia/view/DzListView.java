/*
 * ListView that records where scrolling last came to rest and can rebuild its rows in place:
 * relayout notifies the adapter, drops child views, clears the private view recycler by reflection
 * (or calls setAdapter if that fails) and, on API S and newer, scrolls back to the recorded spot.
 * Inside a ScrollView or another AbsListView it measures with a near-unbounded height so all rows
 * are laid out.
 */
package com.syrovia.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.syrovia.common.Log2;
import com.syrovia.common.ReflectUtils;

public class DzListView extends ListView {
    public static final Log2 LOG = Log2.getLogger("DzListView");

    public DzListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DzListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        // Calling setOnScrollListener elsewhere replaces this listener and stops the position
        // tracking.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is SCROLL_STATE_IDLE. Example: first visible position 5, first child top
                // 12, top padding 8 gives offset 4, matching setSelectionFromTop's measure from
                // the padded top. On an empty list getChildAt(0) is null; the exception is
                // swallowed and the old values stay.
                if (scrollState == 0) {
                    try {
                        scrollPosition = view.getFirstVisiblePosition();
                        scrollOffset = view.getChildAt(0).getTop() - view.getPaddingTop();

                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public static ListAdapter unwrapAdapter(ListView listView) {
        if (listView == null) return null;

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter instanceof HeaderViewListAdapter) {
            listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
        }
        return listAdapter;
    }

    // Clears the ListView's internal recycler via reflection
    public boolean resetRecycler() {
        // Reads the ListView's private recycler field; a false result makes relayout fall back to
        // setAdapter.
        Object recycler = ReflectUtils.getFieldValue(this, "mRecycler");
        if (recycler == null) return false;

        try {
            ReflectUtils.invoke(ReflectUtils.getMethod(recycler.getClass(), "clear"), recycler);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        ListAdapter adapter = unwrapAdapter(this);
        if (adapter instanceof BaseAdapter) {
            try {
                // Resizes the recycler's scrap lists to the adapter's current view type count;
                // adapters that are not a BaseAdapter skip this and still count as success.
                ReflectUtils.invoke(ReflectUtils.getMethod(recycler.getClass(), "setViewTypeCount", int.class), recycler, ((BaseAdapter) adapter).getViewTypeCount());

            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public void relayout() {
        ListAdapter adapter = unwrapAdapter(this);
        if (adapter == null) return;

        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }

        removeAllViewsInLayout();
        // setAdapter rebuilds the recycler itself, so it serves as the fallback when the
        // reflective reset fails.
        if (!resetRecycler()) setAdapter(adapter);

        // Below API S the recorded position is not reapplied here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setSelectionFromTop(scrollPosition, scrollOffset);
        }
    }

    public Object getCheckedItem() {
        int position = getCheckedItemPosition();
        // getAdapter() returns the wrapped adapter, so the position counts header rows; -1
        // (nothing checked) gives null.
        return position < 0 ? null : getAdapter().getItem(position);
    }

    private int scrollPosition = 0;
    private int scrollOffset = 0;

    // 0: not checked, 1: inside a scrolling parent, 2: not inside one
    protected int measureMode = 0;

    @Override
    protected void onAttachedToWindow() {
        // Resetting on attach makes the next measure walk the new parent chain.
        measureMode = 0;
        super.onAttachedToWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureMode == 0) {
            // Set to 2 before the walk, so an exception during it leaves the list treated as not
            // nested and the walk is not repeated.
            measureMode = 2;
            try {
                ViewParent parent = getParent();
                while (parent != null) {
                    if (parent instanceof ScrollView || parent instanceof AbsListView) {
                        measureMode = 1;
                        break;
                    }
                    parent = parent.getParent();
                }
            } catch (Throwable e) {
            }
        }
        // When nested, the height spec is AT_MOST 536870911 px, far larger than any parent, so
        // every row is measured and the outer container does the scrolling.
        super.onMeasure(widthMeasureSpec, measureMode == 1 ? MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }
}
