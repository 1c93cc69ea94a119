/*
 * Holds per-label editor state: the current label, its selection manager, a redraw callback, and
 * the view scale that turns millimetres into pixels. Controls call the view conversion methods
 * while drawing, so whoever changes the scale changes every length drawn after that. The
 * print-side conversions always use 8 dots per millimetre instead. Many default getters return
 * fixed values, while others read fields that setters here change. Static fields hold ribbon and
 * border options shared by all instances, and the global instance supplies settings such as the
 * snapping step read by the view.
 */
package com.syrovia.editor.label.manager;

import android.graphics.Color;
import android.graphics.RectF;

import com.syrovia.common.DzBitmap;
import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.control.LabelControl;

import java.util.List;

import app.property.PropertyDef;
import property.PropertyIo;

/**
 * 标签的管理对象：长度单位换算（毫米到显示/打印像素）、选择、以及编辑器的默认设置。
 * {@link #global} 保存全编辑器共用的设置。
 */
public class LabelManager implements PropertyIo.Owner {

    /** 打印分辨率：每毫米点数（203dpi） */
    public static final float PRINT_DOTS_PER_MM = 8f;

    public static final PropertyDef LABEL_WIDTH = new PropertyDef(LabelManager.class, "labelWidth;width", 40.0, 4098);
    public static final PropertyDef LABEL_HEIGHT = new PropertyDef(LabelManager.class, "labelHeight;height", 30.0, 4098);
    public static final PropertyDef ORIENTATION = new PropertyDef(LabelManager.class, "printOrientation;orientation;direction", DzBitmap.Direction.values(), DzBitmap.Direction.Normal, 4098);
    public static final PropertyDef GAP_TYPE = new PropertyDef(LabelManager.class, "gapType", LabelControl.GapType.values(), LabelControl.GapType.Gap, 4098);

    /** 全编辑器共用的设置 */
    public static final LabelManager global = new LabelManager(true);
    /**
     * EMPTY is built with design mode off.
     */
    public static final LabelManager EMPTY = new LabelManager(false);

    /** 图框是否按标签大小适配绘制 */
    public static boolean fitBorderImage = false;
    /** 换色碳带的列信息（颜色、偏移、宽度，毫米），没有时为null */
    public static List ribbonColumns = null;
    /** 换色碳带对应的标签宽度、高度（毫米） */
    public static double ribbonWidth = 0;
    public static double ribbonHeight = 0;

    /** 保存时是否把外部文件打包进标签文件 */
    public boolean packing = false;
    /** 保存时是否内嵌图片内容 */
    public boolean embedContent = false;
    /** 数据文件中数据开始的行（标题行数） */
    public int dataStartRow = 0;
    public int backgroundColor = Color.WHITE;

    private final boolean designMode;
    private LabelControl label;
    /**
     * It is created with this manager as its owner, so each selection change reaches invalidate.
     */
    private final SelectionManager selectionManager = new SelectionManager(this);
    /**
     * While this is null, invalidate does nothing.
     */
    private Runnable invalidateListener;
    /** 显示比例：每毫米像素数 */
    private float viewScale = PRINT_DOTS_PER_MM;

    // editor-wide settings
    private float defaultLabelWidth = 40f;
    private float defaultLabelHeight = 30f;
    private LabelControl.GapType defaultGapType = LabelControl.GapType.Gap;
    private DzBitmap.Direction defaultOrientation = DzBitmap.Direction.Normal;
    private ImageControl.ColorMode imageColorMode = ImageControl.ColorMode.HalfTone;
    private float gridStep = 0.5f;
    private float lengthStep = 0.5f;
    private float gridSize = 1f;
    private boolean showGrid = false;
    private boolean finishOnPrint = false;

    /**
     * @param designMode 是否用于编辑（设计）标签
     */
    public LabelManager(boolean designMode) {
        this.designMode = designMode;
    }

    public boolean isDesignMode() {
        return designMode;
    }

    public void setLabel(LabelControl label) {
        this.label = label;
    }

    public LabelControl getLabel() {
        return label;
    }

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    /** 内容改变时的通知（用于刷新显示） */
    public void setInvalidateListener(Runnable listener) {
        this.invalidateListener = listener;
    }

    public void invalidate() {
        if (invalidateListener != null) {
            invalidateListener.run();
        }
    }

    // ---------------- units

    public float getViewScale() {
        return viewScale;
    }

    public void setViewScale(float pixelsPerMm) {
        // Zero and negative scales are ignored, so conversions never collapse to zero or flip
        // sign.
        if (pixelsPerMm > 0) {
            viewScale = pixelsPerMm;
        }
    }

    public float toViewPixels(float mm) {
        // For example, 20 mm at a view scale of 10 px/mm is 200 px.
        return mm * viewScale;
    }

    public float toViewOffset(double mm) {
        // Same conversion as toViewPixels but takes a double, for offsets stored as doubles.
        return (float) (mm * viewScale);
    }

    public RectF toViewRect(RectF mm) {
        // Every edge is scaled from the origin and no offset is added; callers such as the view
        // add their own translation.
        return new RectF(mm.left * viewScale, mm.top * viewScale, mm.right * viewScale, mm.bottom * viewScale);
    }

    public float toPixels(float mm) {
        return mm * viewScale;
    }

    /** 毫米数换算为显示像素 */
    public float scalePixels(int mm) {
        return mm * viewScale;
    }

    public float toBitmapPixels(float mm) {
        // Uses the fixed print resolution whatever the view scale is, so 40 mm is always 320 dots.
        return mm * PRINT_DOTS_PER_MM;
    }

    public float toBitmapLength(double mm) {
        return (float) (mm * PRINT_DOTS_PER_MM);
    }

    // ---------------- defaults and settings

    public float getDefaultLabelWidth() {
        return defaultLabelWidth;
    }

    public float getDefaultLabelHeight() {
        return defaultLabelHeight;
    }

    /**
     * Both values are stored as given, with no range check.
     */
    public void setDefaultLabelSize(float width, float height) {
        defaultLabelWidth = width;
        defaultLabelHeight = height;
    }

    /** 当前默认的标签宽度 */
    public float getLabelWidth() {
        // Reads the same field as getDefaultLabelWidth.
        return defaultLabelWidth;
    }

    public float getLabelHeight() {
        return defaultLabelHeight;
    }

    public LabelControl.GapType getDefaultGapType() {
        return defaultGapType;
    }

    public DzBitmap.Direction getDefaultOrientation() {
        return defaultOrientation;
    }

    public BarcodeControl.BarcodeType getDefaultBarcodeType() {
        return BarcodeControl.BarcodeType.CODE128;
    }

    public int getDefaultErrorCorrectionLevel() {
        return 1;
    }

    public int getDefaultQRVersion() {
        return 0;
    }

    public int getDefaultGrayThreshold() {
        return 128;
    }

    public ImageControl.ColorMode getDefaultColorMode() {
        return imageColorMode;
    }

    public void setImageColorMode(ImageControl.ColorMode mode) {
        // A null mode is ignored, so the previous colour mode stays.
        if (mode != null) {
            imageColorMode = mode;
        }
    }

    public boolean getDefaultAutoScale() {
        return true;
    }

    public FontControl.AutoReturnMode getDefaultAutoReturnMode() {
        return FontControl.AutoReturnMode.Char;
    }

    public boolean getDefaultAutoShrink() {
        return false;
    }

    public String getDefaultDateFormat() {
        return "yyyy-MM-dd";
    }

    public String getDefaultTimeFormat() {
        return "HH:mm:ss";
    }

    /** 图框默认缩放比例，0 表示原始大小 */
    public double getDefaultBorderScale() {
        return 1.0;
    }

    /** 数据文件最多读取的行数 */
    public long getExcelRowLimit() {
        return 10000;
    }

    /** 多列颜色的对齐方式：0x200 居中，0 靠末端，其它靠始端 */
    public int getColumnAlignment() {
        return 0x200;
    }

    public boolean isPrintHatch() {
        return false;
    }

    public boolean isRibbonColorEnabled() {
        return ribbonColumns != null;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowGrid(boolean show) {
        showGrid = show;
    }

    /** 网格大小（毫米） */
    public float getGridSize() {
        return gridSize;
    }

    public int getGridColor() {
        return Color.rgb(0xDD, 0xDD, 0xDD);
    }

    /** 移动和改变大小时对齐的步长（毫米） */
    public float getGridStep() {
        return gridStep;
    }

    /** 长度输入滑块的步长（毫米） */
    public float getLengthStep() {
        return lengthStep;
    }

    public boolean isFinishOnPrint() {
        return finishOnPrint;
    }

    public void setFinishOnPrint(boolean finish) {
        finishOnPrint = finish;
    }
}
