/*
 * Base for label elements built on PropertyContainer. Position and size in millimetres,
 * orientation, lock, printing and anti-colour are typed property defs with matching getters and
 * setters. Every change passes through notifyChange, which clears the label's page info for
 * persistent defs and asks the manager to redraw before the container's own handling runs. draw
 * skips non-printing controls in print passes and paints the anti-colour background before the
 * subclass's onDraw. Static helpers embed files as "data:name;base64,..." values and unpack them
 * into files again.
 */
package com.syrovia.editor.label.control;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Base64;

import com.syrovia.common.DzBitmap;
import com.syrovia.editor.DzProvider;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.manager.SelectionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import app.LabelContext;
import app.property.PropertyContainer;
import app.property.PropertyDef;
import model.ImageResource;
import model.PageInfo;

import org.xmlpull.v1.XmlSerializer;

/**
 * 标签要素的基类：位置、大小（毫米）、方向、锁定、打印标记，绘制与点击测试。
 */
public abstract class BaseControl extends PropertyContainer {

    public static final int BORDER_COLOR = Color.GRAY;
    public static final int SELECTED_BORDER_COLOR = Color.rgb(0x1E, 0x90, 0xFF);

    /** Prefix of a file embedded in a property value: "data:name;base64,...". */
    protected static final String EMBED_PREFIX = "data:";
    /**
     * Separator between an embedded file's name and its base64 payload. reloadFile and reloadImage
     * split the value at its first occurrence.
     */
    private static final String EMBED_DATA = ";base64,";

    /**
     * LEFT and TOP are the control's position in millimetres, in the parent's coordinates, as read
     * by contains and the hit tests.
     */
    public static final PropertyDef LEFT = new PropertyDef(BaseControl.class, "left;x", 0.0, 4098);
    public static final PropertyDef TOP = new PropertyDef(BaseControl.class, "top;y", 0.0, 4098);
    /**
     * The WIDTH and HEIGHT defaults, 20 and 10, match what getDefaultWidth and getDefaultHeight
     * return here.
     */
    public static final PropertyDef WIDTH = new PropertyDef(BaseControl.class, "width", 20.0, 4098);
    public static final PropertyDef HEIGHT = new PropertyDef(BaseControl.class, "height", 10.0, 4098);
    public static final PropertyDef ORIENTATION = new PropertyDef(BaseControl.class, "orientation;direction", DzBitmap.Direction.values(), DzBitmap.Direction.Normal, 4098);
    public static final PropertyDef ROTATION = new PropertyDef(BaseControl.class, "rotation", 0, 2);
    public static final PropertyDef LOCKED = new PropertyDef(BaseControl.class, "locked;lockMovement", false, 4098);
    public static final PropertyDef PRINTING = new PropertyDef(BaseControl.class, "printing;printable", true, 4098);
    public static final PropertyDef PRINT_ANTI_COLOR = new PropertyDef(BaseControl.class, "antiColor;printAntiColor", false, 4098);
    public static final PropertyDef HORIZONTAL_ALIGNMENT = new PropertyDef(BaseControl.class, "horizontalAlignment", HorizontalAlignment.values(), HorizontalAlignment.Left, 4098);
    public static final PropertyDef VERTICAL_ALIGNMENT = new PropertyDef(BaseControl.class, "verticalAlignment", VerticalAlignment.values(), VerticalAlignment.Top, 4098);
    /** 多行打印时要素所取的数据序号 */
    public static final PropertyDef DEPTH = new PropertyDef(BaseControl.class, "depth", 0, 4098);
    /** 要素的标识，用于 [id=标识] 引用 */
    public static final PropertyDef ID = new PropertyDef(BaseControl.class, "id", "", 4098);
    /** 内容变化的通知，不保存 */
    public static final PropertyDef CONTENT = new PropertyDef(BaseControl.class, "content", (Object) null, 0);

    // Other names for the position and alignment defs.
    public static final PropertyDef leftMargin = LEFT;
    public static final PropertyDef topMargin = TOP;
    public static final PropertyDef horizontalAlignment = HORIZONTAL_ALIGNMENT;
    public static final PropertyDef verticalAlignment = VERTICAL_ALIGNMENT;

    public enum HorizontalAlignment {
        Left, Center, Right, Stretch, LaShen
    }

    public enum VerticalAlignment {
        Top, Center, Bottom, Stretch, LaShen
    }

    public enum DrawResult {
        Editor, Print, Share
    }

    public enum HitTestPosition {
        None, Inside, Left, Top, Right, Bottom, LeftTop, RightTop, LeftBottom, RightBottom
    }

    /**
     * What a draw pass draws on: the canvas is moved to the control's origin, and width and height
     * are the control's size in view pixels.
     */
    public static class DrawContext {
        public final Canvas canvas;
        public final Paint paint;
        public final DrawResult result;
        public final int options;
        public final float width;
        public final float height;
        /** 是否是镜像副本 */
        public final boolean mirrored;
        /** 多行打印/镜像的序号 */
        public final int mirrorIndex;

        public DrawContext(Canvas canvas, Paint paint, DrawResult result, int options, float width, float height, boolean mirrored, int mirrorIndex) {
            this.canvas = canvas;
            this.paint = paint;
            this.result = result;
            this.options = options;
            this.width = width;
            this.height = height;
            this.mirrored = mirrored;
            this.mirrorIndex = mirrorIndex;
        }
    }

    /**
     * Result of hitTest: the control that was hit, which part of it, and whether it was a mirrored
     * copy. hitTest in this class reports only Inside and not mirrored.
     */
    public static class HitResult {
        public final HitTestPosition position;
        public final BaseControl control;
        public final boolean mirrored;

        public HitResult(HitTestPosition position, BaseControl control, boolean mirrored) {
            this.position = position;
            this.control = control;
            this.mirrored = mirrored;
        }
    }

    /**
     * Left90 and Right90 are the only directions that count as vertical. Every other direction is
     * treated as horizontal.
     */
    public static boolean isVertical(DzBitmap.Direction direction) {
        return direction == DzBitmap.Direction.Left90 || direction == DzBitmap.Direction.Right90;
    }

    protected final LabelManager owner;
    /**
     * Set through the package-private setParent, so only classes in this package link a control to
     * its container. It is null for a root control or one not yet inserted.
     */
    private ContainerControl parent;

    protected BaseControl(LabelManager owner) {
        this.owner = owner;
    }

    // ---------------- owner, parent, document

    public LabelManager getManager() {
        return owner;
    }

    public ContainerControl getParent() {
        return parent;
    }

    void setParent(ContainerControl parent) {
        this.parent = parent;
    }

    /**
     * Walks parent links upward. A control with no parent is its own root.
     */
    public BaseControl getRootControl() {
        BaseControl c = this;
        while (c.parent != null) {
            c = c.parent;
        }
        return c;
    }

    /**
     * The label the control belongs to: its root, or the manager's label while not inserted yet.
     */
    public LabelContext getOwner() {
        // The root counts only if it is itself a LabelContext. Otherwise the manager's label is
        // used, and with no manager the result is null, which isDetached reports as detached.
        BaseControl root = getRootControl();
        if (root instanceof LabelContext) {
            return (LabelContext) root;
        }
        return owner == null ? null : owner.getLabel();
    }

    public LabelContext getLabelContext() {
        return getOwner();
    }

    public boolean isDetached() {
        return getOwner() == null;
    }

    public SelectionManager getSelectionManager() {
        // Without a manager, the shared SelectionManager.EMPTY is returned instead of asking the
        // owner.
        return owner == null ? SelectionManager.EMPTY : owner.getSelectionManager();
    }

    public SelectionManager.SelectionMode getSelectionMode() {
        return getSelectionManager().getSelectionMode(this);
    }

    public void initialize() {
        resetAll();
    }

    /**
     * Drops every stored value and tag, so all properties read their defaults again.
     */
    public void reset() {
        // Loops over a copy of the keys so that removeValue can change values during the loop.
        // Tags are dropped as well before resetAll runs, which initialize also calls.
        for (String key : new java.util.ArrayList<>(values.keySet())) {
            removeValue(key);
        }
        tags = null;
        resetAll();
    }

    // ---------------- typed values under the editor's names

    public boolean getBoolean(PropertyDef def) {
        return getBool(def);
    }

    public boolean setBoolean(PropertyDef def, boolean value) {
        return setBool(def, value);
    }

    public Enum getEnum(Enum[] values, PropertyDef def) {
        return getEnumByValues(values, def);
    }

    public Object getValue(PropertyDef def) {
        return getValueFor(def);
    }

    public boolean setValue(PropertyDef def, Object value) {
        return applyValue(def, value);
    }

    public boolean resetValue(PropertyDef def) {
        return removeValueFor(def);
    }

    public boolean isSet(PropertyDef def) {
        return hasValueFor(def);
    }

    // ---------------- geometry (millimetres)

    public float getX() {
        return getFloat(LEFT);
    }

    public float getY() {
        return getFloat(TOP);
    }

    public float getWidth() {
        return getFloat(WIDTH);
    }

    public float getHeight() {
        return getFloat(HEIGHT);
    }

    public boolean setX(float x) {
        return setFloat(LEFT, x);
    }

    public boolean setY(float y) {
        return setFloat(TOP, y);
    }

    public boolean setWidth(float width) {
        return setFloat(WIDTH, width);
    }

    public boolean setHeight(float height) {
        return setFloat(HEIGHT, height);
    }

    public boolean setWidth(double width) {
        return setDouble(WIDTH, width);
    }

    public boolean setHeight(double height) {
        return setDouble(HEIGHT, height);
    }

    public float getMinWidth() {
        return 0.5f;
    }

    public float getMinHeight() {
        return 0.5f;
    }

    public float getDefaultWidth() {
        return 20f;
    }

    public float getDefaultHeight() {
        return 10f;
    }

    /**
     * Needs a non-null owner, which converts the millimetre size into view pixels. getDrawHeight
     * has the same requirement.
     */
    public float getDrawWidth() {
        return owner.toViewPixels(getWidth());
    }

    public float getDrawHeight() {
        return owner.toViewPixels(getHeight());
    }

    // ---------------- states

    public DzBitmap.Direction getOrientation() {
        return (DzBitmap.Direction) getEnum(DzBitmap.Direction.values(), ORIENTATION);
    }

    public boolean setOrientation(DzBitmap.Direction direction) {
        return setValue(ORIENTATION, direction);
    }

    /** 要素内容的打印方向（标签本身为标签方向） */
    public DzBitmap.Direction getPrintDirection() {
        // Reads the same ORIENTATION def as getOrientation, so the two always agree.
        return (DzBitmap.Direction) getEnum(DzBitmap.Direction.values(), ORIENTATION);
    }

    /**
     * Takes an index into Direction.values(). An index outside 0..length-1 returns false and
     * leaves the orientation unchanged.
     */
    public boolean setPrintDirection(int index) {
        DzBitmap.Direction[] values = DzBitmap.Direction.values();
        if (index < 0 || index >= values.length) {
            return false;
        }
        return setValue(ORIENTATION, values[index]);
    }

    public boolean isPrintDirectionFixed() {
        return false;
    }

    public boolean isVertical() {
        return isVertical(getPrintDirection());
    }

    public boolean isHorizontal() {
        return !isVertical();
    }

    public boolean isLocked() {
        return getBoolean(LOCKED);
    }

    public boolean isLockMovement() {
        return isLocked();
    }

    public boolean setLockMovement(boolean lock) {
        return setBoolean(LOCKED, lock);
    }

    /** 锁定状态是否不可更改 */
    public boolean isLockFixed() {
        return false;
    }

    public boolean isPrinting() {
        return getBoolean(PRINTING);
    }

    public boolean setPrinting(boolean printing) {
        return setBoolean(PRINTING, printing);
    }

    public boolean isPrintAntiColor() {
        return getBoolean(PRINT_ANTI_COLOR);
    }

    public boolean setPrintAntiColor(boolean antiColor) {
        return setBoolean(PRINT_ANTI_COLOR, antiColor);
    }

    public HorizontalAlignment getHorizontalAlignment() {
        return (HorizontalAlignment) getEnum(HorizontalAlignment.values(), HORIZONTAL_ALIGNMENT);
    }

    public boolean setHorizontalAlignment(HorizontalAlignment alignment) {
        return setValue(HORIZONTAL_ALIGNMENT, alignment);
    }

    public VerticalAlignment getVerticalAlignment() {
        return (VerticalAlignment) getEnum(VerticalAlignment.values(), VERTICAL_ALIGNMENT);
    }

    public boolean setVerticalAlignment(VerticalAlignment alignment) {
        return setValue(VERTICAL_ALIGNMENT, alignment);
    }

    public int getDepth() {
        return getInt(DEPTH);
    }

    /**
     * Foreground colours: black when printing, otherwise the label's current column colour; swapped
     * with the background for anti-colour printing.
     */
    public int[] getForegroundColors(boolean print) {
        // In the editor, on a LabelControl label, the colour is the label's draw colour; when
        // printing it is black. With anti-colour set, the foreground is white in both cases.
        int color = Color.BLACK;
        LabelContext ctx = getOwner();
        if (!print && ctx instanceof LabelControl) {
            color = ((LabelControl) ctx).getDrawColor();
        }
        return new int[]{isPrintAntiColor() ? Color.WHITE : color};
    }

    public int[] getBackgroundColors(boolean print) {
        // With anti-colour set, the background takes the colour the foreground would otherwise
        // have had: the draw colour in the editor on a LabelControl, and black otherwise. Without
        // anti-colour it is white.
        if (isPrintAntiColor()) {
            LabelContext ctx = getOwner();
            return new int[]{(!print && ctx instanceof LabelControl) ? ((LabelControl) ctx).getDrawColor() : Color.BLACK};
        }
        return new int[]{Color.WHITE};
    }

    // ---------------- references between controls

    public boolean matchesReference(String name) {
        // Compares case-insensitively against the trimmed name. An empty or missing id never
        // matches. A null name is compared as null, which equalsIgnoreCase treats as no match.
        String id = getString(ID);
        return id != null && id.length() > 0 && id.equalsIgnoreCase(name == null ? null : name.trim());
    }

    public String getReferenceValue(String name) {
        return "";
    }

    // ---------------- pages

    public PageInfo getPageInfo() {
        return new PageInfo(null, 1, 1);
    }

    /**
     * Called when the shown data page changes; bound values are updated.
     */
    public boolean movePage(int pagesDelta) {
        // The delta is not used here. The result is whatever updateProperties reports, which is
        // false unless a subclass changes it.
        return updateProperties();
    }

    protected boolean updateProperties() {
        return false;
    }

    protected boolean updateProperty(PropertyDef def) {
        // Null or unsupported defs are ignored. Otherwise a Set change with no old or new value is
        // sent, so listeners must read the current value themselves.
        if (def == null || !isSupportedProperty(def)) {
            return false;
        }
        notifyChanged(def);
        return true;
    }

    // ---------------- change handling

    public void notifyChanged(PropertyDef def) {
        notifyChange(def, null, null, DzProvider.ChangedType.Set);
    }

    @Override
    protected void notifyChange(PropertyDef def, Object oldValue, Object newValue, DzProvider.ChangedType changType) {
        // This control's own reaction runs before the container's notification, so page info is
        // cleared and a redraw is requested first.
        onPropertyChanged(def, oldValue, newValue, changType);
        super.notifyChange(def, oldValue, newValue, changType);
    }

    protected void onPropertyChanged(PropertyDef prop, Object oldValue, Object newValue, DzProvider.ChangedType type) {
        onPropertyChanged(prop);
    }

    protected void onPropertyChanged(PropertyDef prop) {
        LabelContext ctx = getOwner();
        // Page info depends on saved properties only (data file, sheet, page, mirror settings).
        if (ctx != null && prop != null && prop.isPersistent()) {
            ctx.clearPageInfo();
        }
        // Any change, persistent or not, asks the manager to redraw when there is one.
        if (owner != null) {
            owner.invalidate();
        }
    }

    public void onChangedProperties(List changedProperties) {
    }

    /**
     * The default accepts every def. isPropertyAvailable builds on this, and shouldWrite uses it
     * to decide which defs are written.
     */
    protected boolean isSupportedProperty(PropertyDef prop) {
        return true;
    }

    protected boolean isPropertyAvailable(PropertyDef prop) {
        return isSupportedProperty(prop);
    }

    public void releaseCache() {
    }

    // ---------------- drawing

    public void draw(DrawContext dc) {
        // A print pass skips controls whose printing flag is off. Editor and share passes still
        // draw them.
        if (dc.result == DrawResult.Print && !isPrinting()) {
            return;
        }
        // The anti-colour background fills the whole control before onDraw runs, so the content is
        // painted on top of it.
        if (isPrintAntiColor()) {
            Paint p = new Paint();
            p.setColor(getBackgroundColors(dc.result == DrawResult.Print)[0]);
            dc.canvas.drawRect(0, 0, dc.width, dc.height, p);
        }
        onDraw(dc);
    }

    protected void onDraw(DrawContext dc) {
    }

    // ---------------- hit testing (millimetres, in the parent's coordinates)

    public boolean contains(float x, float y) {
        // Edges are inclusive: a control at x 0 with width 20 contains x 20. Coordinates are
        // millimetres in the parent's space.
        return x >= getX() && y >= getY() && x <= getX() + getWidth() && y <= getY() + getHeight();
    }

    public BaseControl hitTestChild(HitTestPosition position, float x, float y, Map map) {
        // Position and map are not used here. A leaf control returns itself when the point is
        // inside.
        return contains(x, y) ? this : null;
    }

    public HitResult hitTest(PointF point) {
        // The point is passed through as millimetres, and any hit is reported as Inside and not
        // mirrored.
        BaseControl c = hitTestChild(HitTestPosition.Inside, point.x, point.y, null);
        return c == null ? null : new HitResult(HitTestPosition.Inside, c, false);
    }

    // ---------------- files

    protected boolean loadResources() {
        return false;
    }

    public void onLoadFinished(boolean upgrade) {
    }

    /**
     * Unpacks an embedded file value into the given directory and keeps its name instead.
     */
    protected boolean reloadFile(PropertyDef def, String dir) {
        String value = getString(def);
        // Only values that start with "data:" are unpacked. dir is joined to the name by plain
        // concatenation, so it needs its trailing separator.
        if (value == null || !value.startsWith(EMBED_PREFIX) || dir == null) {
            return false;
        }
        int pos = value.indexOf(EMBED_DATA);
        if (pos < 0) {
            return false;
        }
        // File.getName drops any directory part of the embedded name, so
        // "data:img/logo.png;base64,..." is written to dir + "logo.png".
        String name = new File(value.substring(EMBED_PREFIX.length(), pos)).getName();
        if (!writeData(dir + name, value.substring(pos + EMBED_DATA.length()))) {
            return false;
        }
        // The value is replaced by the bare name only after the file has been written. Every
        // earlier failure returns false and leaves the value unchanged.
        return setString(def, name);
    }

    /**
     * Unpacks an embedded image next to the label, or points the value at the local "_dtmp" copy.
     */
    protected boolean reloadImage(PropertyDef def) {
        LabelContext ctx = getLabelContext();
        String value = getString(def);
        if (ctx == null || value == null || value.length() == 0) {
            return false;
        }
        String dir = ctx.getDirectory();
        if (value.startsWith(EMBED_PREFIX)) {
            int pos = value.indexOf(EMBED_DATA);
            if (pos < 0) {
                return false;
            }
            // Only the extension of the embedded name, such as ".png", is kept. The file path
            // comes from the label's createAttachmentName with "_dtmp" appended.
            String name = value.substring(EMBED_PREFIX.length(), pos);
            int dot = name.lastIndexOf('.');
            String file = ctx.createAttachmentName(dot < 0 ? "" : name.substring(dot)) + "_dtmp";
            if (!writeData(file, value.substring(pos + EMBED_DATA.length()))) {
                return false;
            }
            // Only the file's name is stored in the property, not its full path.
            return setString(def, new File(file).getName());
        }
        // A plain name is switched to its "_dtmp" copy only when the named file is missing from
        // the label directory and the copy exists. In every other case nothing changes and false
        // is returned.
        if (!new File(dir + value).exists() && new File(dir + value + "_dtmp").exists()) {
            return setString(def, value + "_dtmp");
        }
        return false;
    }

    protected boolean reloadBorderImage(PropertyDef def, int width, int height, int color) {
        // Width, height and colour are not used here, so this behaves exactly like reloadImage.
        return reloadImage(def);
    }

    /**
     * Copies an image next to the label as an attachment and returns it as a resource.
     */
    public ImageResource createBackgroundResource(String path) {
        LabelContext ctx = getLabelContext();
        if (ctx == null || path == null || !new File(path).exists()) {
            return null;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // a downloaded file ("logo.png_dtmp") keeps its own extension
        String dest = ctx.createAttachmentName(dot < 0 ? "" : name.substring(dot).replace("_dtmp", "")) + "_dtmp";
        // The bytes are base64-encoded only to pass through writeData, which decodes them again,
        // so the copy holds the original bytes.
        byte[] data = readData(path);
        if (data == null || !writeData(dest, Base64.encodeToString(data, Base64.NO_WRAP))) {
            return null;
        }
        return ImageResource.create(null, null, dest);
    }

    /**
     * The value written for a file when packing: the file embedded under its short name.
     */
    public static String packFile(String fullPath, String shortName) {
        // A file that cannot be read is written as its short name alone, with no embedded data.
        byte[] data = readData(fullPath);
        if (data == null) {
            return shortName;
        }
        return EMBED_PREFIX + shortName + EMBED_DATA + Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * The value written for file content given as base64 text.
     */
    public static String embedFile(String fullPath, String data) {
        String name = new File(fullPath).getName();
        // Drops a trailing "_dtmp" (five characters), so "logo.png_dtmp" is embedded as
        // "logo.png". data must already be base64, and null data gives the bare name.
        if (name.endsWith("_dtmp")) {
            name = name.substring(0, name.length() - 5);
        }
        if (data == null) {
            return name;
        }
        return EMBED_PREFIX + name + EMBED_DATA + data;
    }

    private static byte[] readData(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            // The buffer is sized from File.length. read is repeated because one call may return
            // fewer bytes than asked for, and the loop stops at the end of the buffer or of the
            // stream.
            byte[] data = new byte[(int) new File(path).length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return data;
        } catch (IOException e) {
            // Read errors are printed and turned into null, the same result as a missing file.
            e.printStackTrace();
            return null;
        }
    }

    private static boolean writeData(String path, String base64) {
        try (OutputStream out = new FileOutputStream(path)) {
            // Any existing file is overwritten. Invalid base64 makes decode throw
            // IllegalArgumentException, which is caught and reported as false, like an I/O error.
            out.write(Base64.decode(base64, Base64.DEFAULT));
            return true;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    // ---------------- serialization

    @Override
    protected boolean shouldWrite(PropertyDef d) {
        // A def is written only when the container would write it and this control also reports it
        // as available.
        return super.shouldWrite(d) && isPropertyAvailable(d);
    }

    @Override
    public void writeDefAttribute(XmlSerializer serializer, PropertyDef def, String namespace) throws IOException {
        // The namespace argument is passed on as writeProperty's alias.
        writeProperty(serializer, def, namespace);
    }

    public void writeProperty(XmlSerializer serializer, PropertyDef prop, String alias) throws IOException {
        // The def is written as the string form of its value, under the def's name.
        property.PropertyIo.writeAttribute(serializer, prop.name, getString(prop), alias);
    }
}
