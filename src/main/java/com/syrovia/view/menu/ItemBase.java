/*
 * Base for one menu row: a subclass builds or rebinds the row view in initView, and getView tags
 * that view with the item, wires attach and detach callbacks, and sets the item as click listener.
 * The tag lets a recycled view move between items: the previous owner is detached and the new one
 * attached, so mView is non-null only while the item's view is in a window. refreshView() batches
 * redraw requests from all items through one static map and one posted Runnable. Clicks on child
 * views are turned into item clicks of a containing AbsListView.
 */
package com.syrovia.view.menu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;

import com.syrovia.view.OpeProgressListener;
import com.syrovia.view.StringRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class ItemBase implements View.OnClickListener {
    public int itemType = 0;
    public final Object beginIcon;
    public final Object itemName;
    protected Object itemTag;
    protected ItemMode itemMode;
    protected int rootBackgroundColor;
    protected ViewGroup.LayoutParams viewContentLayoutParams = null;
    /**
     * Set on attach and cleared on detach, so getView() and getChild return null while the row is
     * not shown.
     */
    protected View mView = null;
    protected OpeProgressListener opeProgressListener;

    /**
     * Shared by every item; a non-empty map means a flush is already posted, and using items as
     * keys collapses repeated requests.
     */
    protected static final HashMap<ItemBase, Boolean> sNeedRefreshViews = new HashMap<>();

    public static ItemBase getData(View view) {
        if (view == null) {
            return null;
        }
        // Returns null for an untagged view; the cast fails if something other than an ItemBase
        // was stored under this key.
        Object tag = view.getTag(StringRes.dzview_setTagKey_itemBase);
        return (ItemBase) tag;
    }

    public ItemBase(Object beginIcon, Object itemName) {
        this.beginIcon = beginIcon;
        this.itemName = itemName;
        this.itemTag = null;
    }

    @Override
    public void onClick(View view) {
        // Acts only for a child view other than the row, and only when the row is a direct child
        // of an AbsListView; the list then fires its item-click listener with the row's position.
        if (view != this.mView && this.mView != null && (this.mView.getParent() instanceof AbsListView)) {
            AbsListView list = (AbsListView) this.mView.getParent();
            int position = list.getPositionForView(this.mView);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
    }

    protected boolean isClickable() {
        return true;
    }

    protected void onTagChanged(Object oldTag, Object newTag) {
    }

    public boolean setTag(Object tag) {
        Object oldTag = this.itemTag;
        // Identity check: an equal but distinct object still counts as a change and reaches
        // onTagChanged.
        if (oldTag == tag) {
            return false;
        }
        this.itemTag = tag;
        onTagChanged(oldTag, tag);
        return true;
    }

    public Object getTag() {
        return this.itemTag;
    }

    public void setOpeProgressListener(OpeProgressListener listener) {
        this.opeProgressListener = listener;
    }

    protected void onAttachedToWindow(View view) {
        this.mView = view;
    }

    protected void onDetachedFromWindow(View view) {
        this.mView = null;
    }

    protected boolean isEnabled() {
        return true;
    }

    protected int getLayoutId() {
        return -1;
    }

    public View getView(ViewGroup parent) {
        if (parent == null) {
            return null;
        }
        // With no convertView, initView must always build a fresh view.
        return getView(0, null, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = initView(convertView, parent);
        if (view == null) {
            return null;
        }
        // Only newly made views get the listener; a recycled one already has it, and because it
        // reads the tag at event time it follows whichever item is bound now.
        if (view != convertView) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    Object tag = view.getTag(StringRes.dzview_setTagKey_itemBase);
                    if (tag instanceof ItemBase) {
                        ((ItemBase) tag).onAttachedToWindow(view);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    Object tag = view.getTag(StringRes.dzview_setTagKey_itemBase);
                    if (tag instanceof ItemBase) {
                        ((ItemBase) tag).onDetachedFromWindow(view);
                    }
                }
            });
        }
        ItemBase last = getData(view);
        if (this != last) {
            // A window token means the view is attached, so no attach event will come and the
            // hooks must be called by hand.
            boolean attached = view.getWindowToken() != null;
            if (last != null && attached) {
                last.onDetachedFromWindow(view);
            }
            view.setTag(StringRes.dzview_setTagKey_itemBase, this);
            if (attached) {
                onAttachedToWindow(view);
            }
        }
        // Subclasses returning false, such as ToggleItem, do not become the row's click listener.
        if (isClickable()) {
            view.setOnClickListener(this);
        }
        return view;
    }

    protected abstract View initView(View view, ViewGroup viewGroup);

    public View getViewAndAdd(ViewGroup container) {
        // A null container makes getView return null, so addView is never reached.
        View view = getView(container);
        if (view != null) {
            container.addView(view);
        }
        return view;
    }

    public View getView() {
        return this.mView;
    }

    public int getRootBackgroundColor() {
        return this.rootBackgroundColor;
    }

    public void setRootBackgroundColor(int rootBackgroundColor) {
        if (this.rootBackgroundColor != rootBackgroundColor) {
            this.rootBackgroundColor = rootBackgroundColor;
        }
    }

    public void setViewContentLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.viewContentLayoutParams = layoutParams;
    }

    public ViewGroup.LayoutParams getViewContentLayoutParams() {
        return this.viewContentLayoutParams;
    }

    public View getChild(int id) {
        View view = getView();
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    /**
     * Rebinds in place by passing the view as convertView to initView; tag and listeners stay
     * untouched, and a view without a ViewGroup parent is not rebound.
     */
    public boolean refreshView(View view) {
        if (view == null) {
            return false;
        }
        ViewParent parent = view.getParent();
        if (!(parent instanceof ViewGroup) || initView(view, (ViewGroup) parent) == null) {
            return false;
        }
        return true;
    }

    // Refresh requests are collected and run together after a short delay.
    public boolean refreshView() {
        View view = getView();
        if (view == null) {
            return false;
        }
        synchronized (sNeedRefreshViews) {
            if (sNeedRefreshViews.isEmpty()) {
                sNeedRefreshViews.put(this, true);
                // The first request posts the flush on its own view, with a 1 ms delay; later
                // requests only join the map.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<ItemBase> items;
                        synchronized (sNeedRefreshViews) {
                            // Copying and clearing under the lock lets refreshView calls made
                            // during the flush start a new batch instead of changing the list
                            // being walked.
                            items = new ArrayList<>(sNeedRefreshViews.keySet());
                            sNeedRefreshViews.clear();
                        }
                        Iterator<ItemBase> it = items.iterator();
                        while (it.hasNext()) {
                            ItemBase item = it.next();
                            // An item detached in the meantime has no view, so its
                            // refreshView(View) returns false and does nothing.
                            item.refreshView(item.getView());
                        }
                    }
                }, 1L);
            } else {
                sNeedRefreshViews.put(this, true);
            }
        }
        return true;
    }

    public void setItemMode(ItemMode mode) {
        // Only stores the mode; the view is not rebound here.
        if (this.itemMode != mode) {
            this.itemMode = mode;
        }
    }

    public ItemMode getItemMode() {
        return this.itemMode;
    }

    /**
     * Label used by subclasses when binding; overriding it changes the shown text without touching
     * itemName.
     */
    protected Object getShownName() {
        return this.itemName;
    }
}
