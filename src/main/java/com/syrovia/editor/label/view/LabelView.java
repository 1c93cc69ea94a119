/*
 * Displays one label scaled to fit inside a padded view and centred in it, and when editable lets
 * touches select, drag and resize the label's controls. Each draw and each touch first recomputes
 * the scale and offsets from the view size, so label millimetres map to screen pixels the same way
 * in both; toView and toLabel convert in each direction. On ACTION_DOWN a drag records the
 * starting rectangles of all unlocked selected controls. Each ACTION_MOVE then applies the total
 * snapped offset to those starting rectangles, instead of adding small steps. The static
 * createBitmap renders a label at print resolution by switching its manager's scale for the
 * duration. Redraws requested through the manager wait while beginUpdate calls outnumber endUpdate
 * calls.
 */
package com.syrovia.editor.label.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syrovia.cloud.GlobalManager;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContainerControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.manager.SelectionManager;


import java.util.ArrayList;
import java.util.List;

/**
 * 显示标签的视图：标签按比例缩放到视图中居中显示；可编辑时点选、多选、拖动和拖动控点改变大小。
 */
public class LabelView extends View {

    public enum OperationMode {
        Normal,
        CellAlignment
    }

    /** 视图边缘留白（像素） */
    private static final float PADDING = 12f;
    /** 改变大小的控点半径（像素） */
    private static final float HANDLE = 14f;

    /**
     * Each view has its own design-mode manager, so its scale and selection do not affect other
     * views.
     */
    private final LabelManager manager = new LabelManager(true);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LabelControl label;
    private GlobalManager globalManager;
    private boolean editable = true;
    private boolean multiSelect = false;
    /** beginUpdate 的嵌套层数，大于0时不刷新显示 */
    private int updateCount = 0;

    // drag state
    private BaseControl.HitTestPosition dragMode = BaseControl.HitTestPosition.None;
    /**
     * Touch position at ACTION_DOWN, in label millimetres.
     */
    private PointF dragStart;
    private final List<BaseControl> dragControls = new ArrayList<>();
    private final List<RectF> dragRects = new ArrayList<>();
    /**
     * Pixel position of the label's top-left corner inside the view, set by updateScale.
     */
    private float offsetX;
    private float offsetY;

    public LabelView(Context context) {
        super(context);
        init();
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // postInvalidate may be called from any thread, and the update count holds back redraws
        // from manager changes during a batch.
        manager.setInvalidateListener(() -> {
            if (updateCount == 0) {
                postInvalidate();
            }
        });
        // A new label is created with no source control, so the view always has a label to draw.
        label = LabelControl.create(null, manager);
    }

    public void setGlobalManager(GlobalManager globalManager) {
        this.globalManager = globalManager;
    }

    public GlobalManager getGlobalManager() {
        return globalManager;
    }

    public LabelManager getManager() {
        return manager;
    }

    public LabelControl getLabelControl() {
        return label;
    }

    public String getFileName() {
        return label == null ? null : label.getFileName();
    }

    /**
     * 加载标签文件，失败时保留原来的标签
     */
    public boolean loadLabel(String fileName) {
        LabelControl loaded = LabelControl.loadLabel(fileName, manager);
        if (loaded == null) {
            // The manager is pointed back at the label still shown, so the manager and this view
            // agree after a failed load.
            manager.setLabel(label);
            return false;
        }
        // The selection is cleared before the label is swapped, so no controls from the old label
        // stay selected.
        manager.getSelectionManager().clearSelection();
        label = loaded;
        // requestLayout is needed because onMeasure can take the height from the label's aspect
        // ratio.
        requestLayout();
        invalidate();
        return true;
    }

    /**
     * 显示另一个标签（例如新建标签界面创建的）：复制到本视图中；没有目录的文件名（只是标签名称）保留新的 GUID 文件名
     */
    public boolean loadControl(LabelControl control) {
        if (control == null) {
            return false;
        }
        String fileName = control.getFileName();
        LabelControl copy = LabelControl.create(control, manager);
        // Only a file name with a directory part is copied over; a bare name leaves the copy with
        // its own file name.
        if (!TextUtils.isEmpty(FileUtils.getParent(fileName))) {
            copy.setFileName(fileName);
        }
        manager.getSelectionManager().clearSelection();
        label = copy;
        requestLayout();
        invalidate();
        return true;
    }

    public boolean openFile(String fileName) {
        return loadLabel(fileName);
    }

    public SelectionManager getSelectionManager() {
        return manager.getSelectionManager();
    }

    /** 开始成批修改，到对应的 endUpdate 之前不刷新显示 */
    public void beginUpdate() {
        updateCount++;
    }

    public void endUpdate() {
        // Extra endUpdate calls are ignored, and only the outermost one redraws; for example, two
        // begins followed by two ends redraw once.
        if (updateCount > 0 && --updateCount == 0) {
            invalidate();
        }
    }

    public boolean loadLabelFile(String fileName) {
        return loadLabel(fileName);
    }

    public boolean loadFile(String fileName) {
        return loadLabel(fileName);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        if (!editable) {
            // Turning editing off drops the selection, so no old outlines reappear when editing is
            // turned back on.
            manager.getSelectionManager().clearSelection();
        }
        invalidate();
    }

    public boolean isEditable() {
        return editable;
    }

    /** 点选时是否加入到已有的选择中 */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setOperationMode(OperationMode mode) {
        label.setOperationMode(mode);
        invalidate();
    }

    /**
     * 刷新显示；reload 为 true 时重新加载标签文件的资源
     */
    public void refresh(boolean reload) {
        if (reload && label != null) {
            // Cached resources and page information are dropped so the next draw builds them
            // again.
            label.releaseCache();
            label.clearPageInfo();
        }
        invalidate();
    }

    /**
     * 按打印分辨率绘制标签。page 大于0时先切换到该页（数据打印）。
     */
    public Bitmap getDrawBitmap(BaseControl.DrawResult result, int page) {
        return createBitmap(label, result, page);
    }

    /**
     * Moves the label to the page: the controls bound to the data are updated (a data label stops at its
     * last page); a label without data takes the page itself, for its serial numbers.
     */
    public static void showPage(LabelControl label, int page) {
        if (page != label.getCurrentPage()) {
            // movePage takes a relative step; going from page 2 to page 5 moves by 3.
            label.movePage(page - label.getCurrentPage());
            // A label with no data source has its page number set directly as well.
            if (!label.hasDataSource(true)) {
                label.setCurrentPage(page);
            }
        }
    }

    /**
     * Draws the label at the print resolution into a new bitmap.
     */
    public static Bitmap createBitmap(LabelControl label, BaseControl.DrawResult result, int page) {
        if (label == null) {
            return null;
        }
        // A page of zero or less leaves the label on its current page.
        if (page > 0) {
            showPage(label, page);
        }
        LabelManager m = label.getManager();
        float oldScale = m.getViewScale();
        // The print scale is applied for this render only; the finally block restores the old
        // scale even if drawing throws, so the on-screen view keeps its fit.
        m.setViewScale(LabelManager.PRINT_DOTS_PER_MM);
        try {
            // Sizes are rounded and kept at least 1 because Bitmap.createBitmap rejects zero or
            // negative sizes.
            int w = Math.max(1, Math.round(label.getDrawWidth()));
            int h = Math.max(1, Math.round(label.getDrawHeight()));
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A new ARGB_8888 bitmap starts transparent, so editor output stays transparent while
            // every other result gets a white background.
            if (result != BaseControl.DrawResult.Editor) {
                canvas.drawColor(Color.WHITE);
            }
            label.draw(new BaseControl.DrawContext(canvas, new Paint(Paint.ANTI_ALIAS_FLAG), result, 0, w, h, false, 0));
            return bitmap;
        } finally {
            m.setViewScale(oldScale);
        }
    }

    // ---------------- layout and drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With a label 40×30 mm and a width of 424 px, the wanted height is (424−24)×30/40+24 =
        // 324. AT_MOST caps this at the offered height, and UNSPECIFIED takes it as is.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && label != null && label.getLabelWidth() > 0) {
            // Without a fixed height the view keeps the label's aspect ratio.
            int wanted = Math.round((width - 2 * PADDING) * label.getLabelHeight() / label.getLabelWidth() + 2 * PADDING);
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, wanted) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    private void updateScale() {
        // The 0.1 floors avoid dividing by zero for a label with no size.
        float lw = Math.max(0.1f, label.getLabelWidth());
        float lh = Math.max(0.1f, label.getLabelHeight());
        // The smaller of the two fits is used so the whole label shows; a 424×324 view with a
        // 40×30 label gives min(400/40, 300/30) = 10 px/mm.
        float scale = Math.min((getWidth() - 2 * PADDING) / lw, (getHeight() - 2 * PADDING) / lh);
        manager.setViewScale(Math.max(0.1f, scale));
        // The spare space on each axis is split evenly, which centres the label and puts the
        // padding on the tighter axis.
        offsetX = (getWidth() - lw * manager.getViewScale()) / 2f;
        offsetY = (getHeight() - lh * manager.getViewScale()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the view has been given a size.
        if (label == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // The scale is recomputed on every draw, so a resize takes effect without any other call.
        updateScale();
        canvas.save();
        canvas.translate(offsetX, offsetY);
        label.draw(new BaseControl.DrawContext(canvas, paint, BaseControl.DrawResult.Editor, 0,
                label.getDrawWidth(), label.getDrawHeight(), false, 0));
        canvas.restore();
        // Selection outlines and handles are shown only while editing is allowed.
        if (editable) {
            drawSelection(canvas);
        }
    }

    private void drawSelection(Canvas canvas) {
        SelectionManager sm = manager.getSelectionManager();
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(2f);
        BaseControl focused = sm.getFocusedControl();
        // The root label is never in this list, so selecting it draws no outline.
        for (BaseControl c : sm.getSelectedControls()) {
            RectF r = toView(absoluteRect(c));
            p.setColor(c == focused ? BaseControl.SELECTED_BORDER_COLOR : BaseControl.BORDER_COLOR);
            canvas.drawRect(r, p);
            // Handles are drawn only on the focused, unlocked control, which is the only control
            // whose handles onTouchEvent checks.
            if (c == focused && !c.isLocked()) {
                Paint h = new Paint(Paint.ANTI_ALIAS_FLAG);
                h.setColor(BaseControl.SELECTED_BORDER_COLOR);
                float s = HANDLE / 2f;
                canvas.drawCircle(r.left, r.top, s, h);
                canvas.drawCircle(r.right, r.top, s, h);
                canvas.drawCircle(r.left, r.bottom, s, h);
                canvas.drawCircle(r.right, r.bottom, s, h);
            }
        }
    }

    /** 控件在标签中的位置（毫米） */
    public static RectF absoluteRect(BaseControl c) {
        float x = c.getX();
        float y = c.getY();
        // Offsets are added for every ancestor except the topmost one, whose own position is not
        // counted. A control two levels down at (2,3), inside a container at (10,5), gives (12,8).
        for (ContainerControl p = c.getParent(); p != null && p.getParent() != null; p = p.getParent()) {
            x += p.getX();
            y += p.getY();
        }
        return new RectF(x, y, x + c.getWidth(), y + c.getHeight());
    }

    private RectF toView(RectF mm) {
        RectF r = manager.toViewRect(mm);
        r.offset(offsetX, offsetY);
        return r;
    }

    private PointF toLabel(float x, float y) {
        float s = manager.getViewScale();
        // This is the inverse of toView: the offset is removed first, then the result is divided
        // by the scale.
        return new PointF((x - offsetX) / s, (y - offsetY) / s);
    }

    // ---------------- editing

    private BaseControl.HitTestPosition handleAt(BaseControl c, float x, float y) {
        RectF r = toView(absoluteRect(c));
        // Corners are checked in this order, so on a control smaller than the handle area the
        // top-left corner wins.
        if (near(x, y, r.left, r.top)) return BaseControl.HitTestPosition.LeftTop;
        if (near(x, y, r.right, r.top)) return BaseControl.HitTestPosition.RightTop;
        if (near(x, y, r.left, r.bottom)) return BaseControl.HitTestPosition.LeftBottom;
        if (near(x, y, r.right, r.bottom)) return BaseControl.HitTestPosition.RightBottom;
        return BaseControl.HitTestPosition.None;
    }

    private static boolean near(float x, float y, float px, float py) {
        // The hit area is a square 2×HANDLE pixels across, larger than the drawn circle, which
        // makes handles easier to grab.
        return Math.abs(x - px) <= HANDLE && Math.abs(y - py) <= HANDLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editable || label == null) {
            return super.onTouchEvent(event);
        }
        SelectionManager sm = manager.getSelectionManager();
        updateScale(); // a touch maps to the label as it is drawn now, whether or not it was drawn yet
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                dragStart = toLabel(event.getX(), event.getY());
                dragMode = BaseControl.HitTestPosition.None;
                BaseControl focused = sm.getFocusedControl();
                // Only a focused child control that is not locked can be resized by its handles;
                // the root label never can.
                if (focused != null && focused.getParent() != null && !focused.isLocked()) {
                    dragMode = handleAt(focused, event.getX(), event.getY());
                }
                if (dragMode == BaseControl.HitTestPosition.None) {
                    BaseControl.HitResult hit = label.hitTest(new PointF(dragStart.x, dragStart.y));
                    BaseControl c = hit == null ? null : hit.control;
                    // Tapping empty space or the label itself selects the label and starts no
                    // drag.
                    if (c == null || c == label) {
                        sm.select(label);
                        return true;
                    }
                    if (multiSelect) {
                        sm.toggle(c);
                    } else if (!sm.isSelected(c)) {
                        sm.select(c);
                    }
                    // A control that was just toggled off is no longer selected, so no drag
                    // starts.
                    dragMode = sm.isSelected(c) ? BaseControl.HitTestPosition.Inside : BaseControl.HitTestPosition.None;
                }
                dragControls.clear();
                dragRects.clear();
                // Locked controls are skipped. The starting rectangles use each control's own X
                // and Y, the same values that apply later sets.
                for (BaseControl c : sm.getSelectedControls()) {
                    if (!c.isLocked()) {
                        dragControls.add(c);
                        dragRects.add(new RectF(c.getX(), c.getY(), c.getX() + c.getWidth(), c.getY() + c.getHeight()));
                    }
                }
                if (getParent() != null) {
                    // This keeps an enclosing scrolling parent from taking over the gesture while
                    // it lasts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragMode == BaseControl.HitTestPosition.None || dragStart == null) {
                    return true;
                }
                PointF p = toLabel(event.getX(), event.getY());
                // Offsets are measured from the drag start and snapped; with a step of 0.5 mm, a
                // 1.3 mm move becomes 1.5 mm.
                float dx = snap(p.x - dragStart.x);
                float dy = snap(p.y - dragStart.y);
                for (int i = 0; i < dragControls.size(); i++) {
                    apply(dragControls.get(i), dragRects.get(i), dx, dy);
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end the drag. performClick reports the tap to the view's
                // click handling and accessibility.
                dragMode = BaseControl.HitTestPosition.None;
                dragControls.clear();
                dragRects.clear();
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float snap(float mm) {
        float step = LabelManager.global.getGridStep();
        // A step of zero or less turns snapping off.
        return step > 0 ? Math.round(mm / step) * step : mm;
    }

    /**
     * Moves or resizes one control from its rectangle at the start of the drag.
     */
    private void apply(BaseControl c, RectF start, float dx, float dy) {
        float left = start.left;
        float top = start.top;
        float right = start.right;
        float bottom = start.bottom;
        switch (dragMode) {
            case Inside:
                c.setX(left + dx);
                c.setY(top + dy);
                return;
            case LeftTop:
                left += dx;
                top += dy;
                break;
            case RightTop:
                right += dx;
                top += dy;
                break;
            case LeftBottom:
                left += dx;
                bottom += dy;
                break;
            case RightBottom:
                right += dx;
                bottom += dy;
                break;
            default:
                return;
        }
        // Width and height cannot fall below the control's minimum.
        float w = Math.max(c.getMinWidth(), right - left);
        float h = Math.max(c.getMinHeight(), bottom - top);
        // When the left or top edge moved, the opposite edge stays fixed and the moved edge is
        // recomputed, so a shrink stops at the minimum instead of sliding. For example, with a
        // start of 10..30 mm, a minimum of 5 and dx 22, the width is max(5, −2) = 5 and left
        // becomes 30 − 5 = 25.
        if (left != start.left) {
            left = start.right - w;
        }
        if (top != start.top) {
            top = start.bottom - h;
        }
        c.setX(left);
        c.setY(top);
        c.setWidth(w);
        c.setHeight(h);
    }
}
