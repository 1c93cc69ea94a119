/*
 * Keeps an ordered list of child controls, positioned relative to the container, and passes
 * drawing, hit testing, paging, resource loading, load completion and cache release on to each
 * child. insertChild is the path that adds a child: it detaches the control from its old parent,
 * clamps the index, adds it and sets the parent link. removeChild clears that link and releases
 * the child's cache. Both send a CONTENT change notice. Children are drawn in list order, so later
 * ones paint over earlier ones, and hit testing walks the list backwards so the top-most drawn
 * child is found first.
 */
package com.syrovia.editor.label.control;

import com.syrovia.common.DzBitmap;
import com.syrovia.editor.label.manager.LabelManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.property.ControlGroup;

/**
 * 容器控件：按顺序包含子控件，子控件的位置相对于容器。
 */
public abstract class ContainerControl extends BaseControl {
    /**
     * Set once by the subclass constructor and readable by subclasses.
     */
    protected final String tagName;
    /**
     * The one group behind every child accessor below; index 0 is drawn first and so lies at the
     * bottom.
     */
    private final ControlGroup children = new ControlGroup();

    protected ContainerControl(LabelManager owner, String tagName) {
        super(owner);
        this.tagName = tagName;
    }

    /**
     * All four accessors return this same live group. Adding to or removing from its item list
     * directly does not set the parent link or send a change notice, as insertChild and
     * removeChild do.
     */
    public ControlGroup getChildList() {
        return children;
    }

    public ControlGroup getChildren() {
        return children;
    }

    public ControlGroup getChildControls() {
        return children;
    }

    public ControlGroup getControlGroup() {
        return children;
    }

    /**
     * Returns null for an empty container instead of throwing.
     */
    public BaseControl getFirstChild() {
        List<BaseControl> items = children.getItems();
        return items.isEmpty() ? null : items.get(0);
    }

    public void addChild(BaseControl control) {
        // Inserting at the current size appends, and it goes through the same re-parenting and
        // notice as any insert.
        insertChild(children.getItems().size(), control);
    }

    public void insertChild(int index, BaseControl control) {
        if (control == null) {
            return;
        }
        // Detaching first keeps a control in one group at a time. A control already in this
        // container is removed and then re-added, and the clamp below sees the shorter list:
        // moving the first of three children to index 3 places it last, at index 2.
        if (control.getParent() != null) {
            control.getParent().removeChild(control);
        }
        List<BaseControl> items = children.getItems();
        // Out-of-range indexes are clamped, not rejected: -1 becomes 0, and 10 with 3 children
        // becomes 3, an append.
        index = Math.max(0, Math.min(index, items.size()));
        items.add(index, control);
        control.setParent(this);
        notifyChanged(CONTENT);
    }

    public boolean removeChild(BaseControl control) {
        // Returns false with no notice for null or for a control that is not a child; List.remove
        // matches by equals.
        if (control == null || !children.getItems().remove(control)) {
            return false;
        }
        // The removed control loses its parent and its cached drawing before the change is
        // announced.
        control.setParent(null);
        control.releaseCache();
        notifyChanged(CONTENT);
        return true;
    }

    public void clearControls() {
        // Iterates over a copy because removeChild changes the list. Each removal sends its own
        // notice.
        for (BaseControl c : new ArrayList<>(children.getItems())) {
            removeChild(c);
        }
    }

    /**
     * Removes all child controls.
     */
    @Override
    public boolean clear() {
        // Returns false when there was nothing to remove, so callers can tell whether anything
        // changed.
        if (children.getItems().isEmpty()) {
            return false;
        }
        clearControls();
        return true;
    }

    public void setChildrenLocked(boolean locked) {
        // Only direct children are changed; the setting goes to each one in turn.
        for (BaseControl c : children.getItems()) {
            c.setLockMovement(locked);
        }
    }

    @Override
    protected void onDraw(DrawContext dc) {
        // The container's own drawing goes first, so children appear on top of it.
        super.onDraw(dc);
        drawControls(dc);
    }

    /**
     * Draws every child at its position; a vertical child is drawn rotated inside its box.
     */
    protected void drawControls(DrawContext dc) {
        LabelManager m = getManager();
        // A copy keeps the loop steady if drawing a child changes the list.
        for (BaseControl c : new ArrayList<>(children.getItems())) {
            // Sizes go through toViewPixels and positions through toViewOffset, turning label
            // units into canvas units.
            float w = m.toViewPixels(c.getWidth());
            float h = m.toViewPixels(c.getHeight());
            // Each save is matched by the restore at the end of the loop, so one child's translate
            // and rotate never reach the next child.
            dc.canvas.save();
            dc.canvas.translate(m.toViewOffset(c.getX()), m.toViewOffset(c.getY()));
            DzBitmap.Direction d = c.getOrientation();
            if (d != null && d != DzBitmap.Direction.Normal) {
                // Rotates by the direction's value about the centre of the child's box.
                dc.canvas.rotate(d.value(), w / 2f, h / 2f);
                if (isVertical(d)) {
                    // Content is laid out along the rotated box.
                    dc.canvas.translate((w - h) / 2f, (h - w) / 2f);
                    // Swapping width and height gives the child its rotated extents. For a 100 by
                    // 40 box the canvas shifts by (30, -30), and the child draws into a 40 by 100
                    // area whose centre is still the box centre (50, 20).
                    float t = w;
                    w = h;
                    h = t;
                }
            }
            // Each child gets a fresh context with its own width and height; the canvas, paint,
            // result, options and mirror fields are shared with the parent's context.
            c.draw(new DrawContext(dc.canvas, dc.paint, dc.result, dc.options, w, h, dc.mirrored, dc.mirrorIndex));
            dc.canvas.restore();
        }
    }

    /**
     * The top-most child under the point (in this container's coordinates), looking into nested
     * containers; null when no child is there.
     */
    protected BaseControl hitChildren(float x, float y) {
        List<BaseControl> items = children.getItems();
        // Walks from the last child to the first, because the last one is drawn on top.
        for (int i = items.size() - 1; i >= 0; --i) {
            // The point is already in this container's coordinates. A nested container shifts it
            // again by its own position in its hitTestChild.
            BaseControl hit = items.get(i).hitTestChild(HitTestPosition.Inside, x, y, null);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    @Override
    public BaseControl hitTestChild(HitTestPosition position, float x, float y, Map map) {
        // Here x and y are in the parent's coordinates; a point outside this container cannot hit
        // any of its children.
        if (!contains(x, y)) {
            return null;
        }
        // Subtracting the position moves the point into this container's coordinates: a container
        // at (10, 5) tests its children at (2, 3) for the point (12, 8).
        BaseControl hit = hitChildren(x - getX(), y - getY());
        // A point inside the container but on no child hits the container itself.
        return hit != null ? hit : this;
    }

    /**
     * The control under the point (in the container's own coordinates): a child, or the container.
     */
    @Override
    public HitResult hitTest(android.graphics.PointF point) {
        // Unlike hitTestChild, the point is already in the container's own coordinates, so no
        // offset is subtracted.
        BaseControl c = hitChildren(point.x, point.y);
        if (c == null && contains(point.x, point.y)) {
            c = this;
        }
        return c == null ? null : new HitResult(HitTestPosition.Inside, c, false);
    }

    @Override
    public boolean contains(float x, float y) {
        // A container with no parent is tested against its own size starting at 0,0; a nested one
        // uses BaseControl's test.
        if (getParent() == null) {
            return x >= 0 && y >= 0 && x <= getWidth() && y <= getHeight();
        }
        return super.contains(x, y);
    }

    @Override
    public boolean movePage(int pagesDelta) {
        // Using |= rather than || visits every child even after one reports a change. The result
        // is true if any of them changed.
        boolean ret = super.movePage(pagesDelta);
        for (BaseControl c : children.getItems()) {
            ret |= c.movePage(pagesDelta);
        }
        return ret;
    }

    @Override
    protected boolean loadResources() {
        // Every child loads its resources; the result is true if the container or any child
        // reports true.
        boolean ret = super.loadResources();
        for (BaseControl c : children.getItems()) {
            ret |= c.loadResources();
        }
        return ret;
    }

    @Override
    public void onLoadFinished(boolean upgrade) {
        // The container finishes loading before its children do.
        super.onLoadFinished(upgrade);
        for (BaseControl c : children.getItems()) {
            c.onLoadFinished(upgrade);
        }
    }

    @Override
    public void releaseCache() {
        // Child caches are released together with the container's own cache.
        super.releaseCache();
        for (BaseControl c : children.getItems()) {
            c.releaseCache();
        }
    }
}
