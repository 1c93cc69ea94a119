/*
 * Turns the editor's current selection into sections of property items, then into a menu adapter.
 * The constructor gathers the selected controls, and buildGroups picks a section layout from the
 * first control's type and parent. For a multi-selection, a separate builder is made for each
 * other control, and only item classes present in every control's layout survive. Each surviving
 * group then gets state 2, and buildMenu emits a header, the items' menu rows and a group end for
 * each group. Groups are created over the whole selection list, so each group queries the first
 * control in that list.
 */
package app.label.property;

import android.text.TextUtils;
import android.util.Log;

import com.syrovia.common.MultiLineString;
import com.syrovia.editor.label.control.ArcTextControl;
import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.ExtendedTextControl;
import com.syrovia.editor.label.control.GraphicControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.LineControl;
import com.syrovia.editor.label.control.QRCodeControl;
import com.syrovia.editor.label.control.RectangleControl;
import com.syrovia.editor.label.control.TableControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.view.CmActivity;
import com.syrovia.view.menu.ItemsAdapter;
import com.syrovia.view.menu.ItemsBuilder;

import arctext.ArcAngleProperty;
import arctext.ArcFontStyleProperty;
import arctext.ArcRadiusProperty;
import barcode.BarcodeTextPositionProperty;
import barcode.BarcodeTextStyleProperty;
import barcode.BarcodeTypeProperty;
import barcode.StartStopCharProperty;
import collection.SelectionList;
import common.CharSpacingProperty;
import label.property.FontStyleProperty;
import label.property.HeightProperty;
import common.LineSpacingProperty;
import label.property.LockMovementProperty;
import label.property.PrintAntiColorProperty;
import label.property.PrintDirectionProperty;
import label.property.PrintingProperty;
import label.property.WidthProperty;
import label.property.XPositionProperty;
import label.property.YPositionProperty;
import calridor.ContentTypeProperty;
import content.ContentValueProperty;
import content.DegreeProperty;
import content.TextOrientationProperty;
import extendedtext.FieldTypeProperty;
import extendedtext.FieldValueProperty;
import extendedtext.FormatProperty;
import extendedtext.FormatStartProperty;
import extendedtext.FormatStepProperty;
import extendedtext.PrefixProperty;
import graphic.GraphicTypeProperty;
import calridor.ColorModeProperty;
import image.ExcelDataProperty;
import image.ImageFileProperty;
import image.ImageSourceProperty;
import image.ImageStretchProperty;
import calridor.ThresholdProperty;
import line.DashLengthProperty;
import line.LineTypeProperty;
import qrcode.CodeTypeProperty;
import qrcode.DataMatrixShapeProperty;
import qrcode.ErrorCorrectionProperty;
import qrcode.QRVersionProperty;
import rectangle.BorderWidthProperty;
import rectangle.CornerRadiusProperty;
import rectangle.FillProperty;
import rectangle.RectangleTypeProperty;
import selection.ControlSelection;
import table.ColumnWidthProperty;
import table.EqualColumnWidthProperty;
import table.EqualRowHeightProperty;
import table.GridLineWidthProperty;
import table.RowHeightProperty;
import text.FontNameProperty;
import text.FontSizeProperty;
import label.property.HorizontalAlignmentProperty;
import text.LineHeightProperty;
import text.TextScaleProperty;
import text.TextWrapProperty;
import label.property.VerticalAlignmentProperty;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PropertyMenuBuilder implements  PropertyMenu {
  /**
   * Passed to those property constructors that take it.
   */
  public   CmActivity activity;
    /**
     * The first entry is the primary control that every new group exposes as
     * PropertyGroup.control.
     */
    public final List<BaseControl> controls;       // 选中控件的列表，至少包含一个控件
    /**
     * Registry from a control class to its group-list builder; lookups lock on the map itself.
     */
    private static final HashMap<Class<?>, PropGroupListBuilder> propGroupBuilders = new HashMap<Class<?>, PropGroupListBuilder>();
    public abstract static class PropGroupListBuilder {
    }

    /**
     * Sections in menu order. addGroup appends only non-empty groups, and retainCommonItems may
     * prune them later.
     */
    public final List<PropertyGroup> groups;

    public PropertyMenuBuilder(CmActivity activity, final ControlSelection selectControl) {
        // Throws InvalidParameterException when the activity, the selection or its editor is null.
        if(activity == null || selectControl == null || selectControl.getEditor() == null) throw new InvalidParameterException();
        this.activity = activity;
        this.controls = new ArrayList<BaseControl>();
        this.groups = new ArrayList<PropertyGroup>();

        // The editor's selected controls take priority over the single control. Only BaseControl
        // entries are kept, so a selection of [text, "x", image] yields [text, image].
        final SelectionList selectControls = selectControl.getEditor().getSelectedControls();
        if (selectControls != null && !selectControls.isEmpty()) {
            for (Object obj : selectControls) {
                if (obj instanceof BaseControl) {
                    this.controls.add((BaseControl) obj);
                }
            }
        } else {
            // With no editor selection, the selection's own control is used. It may be null, which
            // the next check rejects.
            this.controls.add(selectControl.getControl());
        }
        // Guards the first-control access made by initGroups and buildGroups.
        if (this.controls.size() == 0 || this.controls.get(0) == null) throw new InvalidParameterException();

        // initGroups needs controls filled first, because every group it builds wraps this list.
        initGroups();
    }

    // Builds the groups of one control, with that control moved to the front of the list
    protected PropertyMenuBuilder(CmActivity activity, List<BaseControl> controls, BaseControl control) {
        this.activity = activity;
        this.controls = new ArrayList<BaseControl>();
        this.controls.addAll(controls);
        // Removing before inserting keeps the control from appearing twice. It also makes the
        // control the first entry, and so the primary control of every group this builder creates.
        this.controls.remove(control);
        this.controls.add(0, control);
        this.groups = new ArrayList<PropertyGroup>();
        // Does not call initGroups, so this builder holds one control's raw layout, with no
        // pruning and no state applied.
        buildGroups(control);
    }

    protected void initGroups() {
        // The first control decides the layout; the other controls can only remove items from it.
        buildGroups(this.controls.get(0));

        if (this.controls.size() > 1) {
            // Example: a text control on the label first and a line control second keeps
            // XPositionProperty, which both layouts have, and drops FontNameProperty, which the
            // line layout lacks.
            for (int i = this.controls.size()-1; i >= 1; i--) {
                PropertyMenuBuilder builder = new PropertyMenuBuilder(activity, this.controls, this.controls.get(i));
                retainCommonItems(builder);
            }
            prepareCommonGroups(controls, false,this);
        }

        for (PropertyGroup group : this.groups) {
            // 2 masked by PropertyGroup.applyState is still 2, neither 0 nor 1, so every group
            // refreshes its main items.
            group.applyState(2);
        }
    }
    /**
     * Finds the nearest class shared by all controls and looks up the builder registered for that
     * class. If no class in the chain is registered, the only effect is the log written by
     * findPropGroupListBuilder. Returns false on every path.
     */
    public static boolean prepareCommonGroups(List<BaseControl> controls, boolean updateItemState,PropertyMenu menu) {
        if (controls != null && !controls.isEmpty()) {
                Class<?> cls = commonItemClass(controls);
                PropertyMenuBuilder.findPropGroupListBuilder(cls);
        }
        return false;
    }
    /**
     * Starts from the first non-null control's class. For each later control, it climbs
     * superclasses until ClassUtils.isSubclassOf accepts that control's class. With classes A and
     * C both extending B, the result is B. Null entries are skipped. An empty list, an all-null
     * list or an exhausted chain yields Object.class.
     */
    public static Class<?> commonItemClass(List<BaseControl> controls) {
        if (controls != null && !controls.isEmpty()) {
            Class<?> cls = null;
            for (Object obj : controls) {
                if (obj == null) continue;

                Class<?> clazz = obj.getClass();
                if (cls != null) {
                    while (cls != null && !com.syrovia.common.ClassUtils.isSubclassOf(clazz, cls)) {
                        cls = cls.getSuperclass();
                    }
                } else {
                    cls = clazz;
                }
                // Once the chain runs out, no class can be shared, so the loop stops and
                // Object.class is returned.
                if (cls == null) {
                    break;
                }
            }
            return cls != null ? cls : Object.class;
        }
        return Object.class;
    }
    /**
     * Looks up cls and then each superclass in turn, under the map lock. The first registered
     * class ends the walk and its builder is returned. If no class in the chain is registered,
     * an error is logged with an empty tag and null is returned.
     */
    public static PropGroupListBuilder findPropGroupListBuilder(Class<?> cls) {
        if (cls != null) {
            synchronized (propGroupBuilders) {
                for (Class<?> clazz = cls; clazz != null; clazz = clazz.getSuperclass()) {
                    if (propGroupBuilders.containsKey(clazz)) {
                        return propGroupBuilders.get(clazz);
                    }
                }
                Log.e("", "getPropGroupListBuilder() failed! " + cls);
            }
        }
        return null;
    }

    /**
     * The first matching branch wins, so a control that passes several instanceof tests gets only
     * the earliest layout. Image, barcode, QR code and plain text controls whose parent is neither
     * a table nor the label get no groups. The same holds for a control that matches no branch.
     */
    protected void buildGroups(BaseControl control) {
        if (control instanceof ContentControl) {
            if (control instanceof GraphicControl) {
                addGraphicGroups((GraphicControl) control);
            } else if (control instanceof ImageControl) {
                if (control.getParent() instanceof TableControl) {
                    addImageTableGroups((ImageControl) control);
                } else if (control.getParent() instanceof LabelControl) {
                    addImageLabelGroups((ImageControl) control);
                }
            } else if (control instanceof ArcTextControl) {
                addArcTextGroups((ArcTextControl) control);
            } else if (control instanceof BarcodeControl) {
                if (control.getParent() instanceof TableControl) {
                    addBarcodeTableGroups((BarcodeControl) control);
                } else if (control.getParent() instanceof LabelControl) {
                    addBarcodeLabelGroups((BarcodeControl) control);
                }
            } else if (control instanceof QRCodeControl) {
                if (control.getParent() instanceof TableControl) {
                    addQRCodeTableGroups((QRCodeControl) control);
                } else if (control.getParent() instanceof LabelControl) {
                    addQRCodeLabelGroups((QRCodeControl) control);
                }
            } else if (control instanceof ExtendedTextControl) {
                addTextGroups((ExtendedTextControl) control);
            } else if (control instanceof TextControl) {
                if (control.getParent() instanceof TableControl) {
                    addTextTableGroups((TextControl) control);
                } else if (control.getParent() instanceof LabelControl) {
                    addTextLabelGroups((TextControl) control);
                }
            }
        } else if (control instanceof TableControl) {
            addTableGroups((TableControl) control);
        } else if (control instanceof LineControl) {
            addLineGroups((LineControl) control);
        } else if (control instanceof RectangleControl) {
            addRectangleGroups((RectangleControl) control);
        }
    }



    /**
     * Removes the group by equality; a group not in the list leaves it unchanged.
     */
    public void removeGroup(PropertyGroup group) {
        this.groups.remove(group);
    }

    /**
     * Every group shares this builder's control list, so its primary control is the first selected
     * one.
     */
    public PropertyGroup newGroup() {
        return new PropertyGroup(this.controls);
    }

    /**
     * Builds three sections: graphic type; stretch and color mode, with threshold unless the mode
     * is Original; and placement, with print direction only when it is not fixed. The common
     * section follows without anti-color.
     */
    private void addGraphicGroups(GraphicControl control) {
        PropertyGroup group = newGroup();
        // Each property is constructed only for its effect on the group. addGroup keeps the group
        // only if its items list is non-empty afterwards.
        new GraphicTypeProperty(group);
        addGroup(group);

        group = newGroup();
        new ImageStretchProperty(group);
        new ColorModeProperty(group);
        if (control.getColorMode() != ImageControl.ColorMode.Original) {
            new ThresholdProperty(group);
        }
        addGroup(group);

        group = newGroup();
        if (!control.isPrintDirectionFixed()) {
            new PrintDirectionProperty(group);
        }
        new XPositionProperty(this.activity,group);
        new YPositionProperty(this.activity,group);
        new WidthProperty(this.activity,group);
        new HeightProperty(this.activity,group);
        addGroup(group);

        addCommonGroups(false);
    }

    private void addImageLabelGroups(ImageControl control) {
        PropertyGroup group = newGroup();
        new ImageSourceProperty(this.activity,group);
        // Excel content gets ExcelDataProperty instead of ImageFileProperty.
        if (control.getContentType() == ContentControl.ContentType.Excel) {
            new ExcelDataProperty(this.activity,group);
        } else {
            new ImageFileProperty(group);
        }
        addGroup(group);

        group = newGroup();
        new ImageStretchProperty(group);
        new ColorModeProperty(group);
        if (control.getColorMode() != ImageControl.ColorMode.Original) {
            new ThresholdProperty(group);
        }
        addGroup(group);

        group = newGroup();
        if (!control.isPrintDirectionFixed()) {
            new PrintDirectionProperty(group);
        }
        new XPositionProperty(this.activity,group);
        new YPositionProperty(this.activity,group);
        new WidthProperty(this.activity,group);
        new HeightProperty(this.activity,group);
        addGroup(group);

        addCommonGroups(false);
    }

    /**
     * Images in table cells reuse the label layout, minus the sections that hold X position and
     * print direction.
     */
    private void addImageTableGroups(ImageControl control) {
        addImageLabelGroups(control);

        // findItem matches the exact class, so a subclass of XPositionProperty would not be found
        // here.
        XPositionProperty xLoc = (XPositionProperty) findItem(XPositionProperty.class);
        if (xLoc != null) {
            removeGroup(xLoc.control);
        }
        // In the label layout, print direction shares the X position's section. Once that section
        // is removed, this lookup returns null. The whole placement section, including Y, width
        // and height, is gone.
        PrintDirectionProperty print = (PrintDirectionProperty) findItem(PrintDirectionProperty.class);
        if (print != null) {
            removeGroup(print.control);
        }
    }
    private void addLineGroups(LineControl control) {
        PropertyGroup group = newGroup();
        new LineTypeProperty(group);
        // Only Dash adds a dash length; every other line type matches no case.
        switch (control.getLineType()) {
            case Dash:
                new DashLengthProperty(this.activity,group);
                break;
        }
        addGroup(group);

        group = newGroup();
        if (!control.isPrintDirectionFixed()) {
            new PrintDirectionProperty(group);
        }
        new XPositionProperty(this.activity,group);
        new YPositionProperty(this.activity,group);
        new WidthProperty(this.activity,group);
        new HeightProperty(this.activity,group);
        addGroup(group);

        addCommonGroups(false);
    }
    private void addRectangleGroups(RectangleControl control) {
        PropertyGroup group = newGroup();
        new RectangleTypeProperty(group);
        new FillProperty(group);
        new BorderWidthProperty(this.activity,group);
        // Only RoundRectangle adds a corner radius.
        switch (control.getRectangleType()) {
            case RoundRectangle:
                new CornerRadiusProperty(this.activity,group);
                break;
        }
        addGroup(group);

        group = newGroup();
        if (!control.isPrintDirectionFixed()) {
            new PrintDirectionProperty(group);
        }
        new XPositionProperty(this.activity,group);
        new YPositionProperty(this.activity,group);
        new WidthProperty(this.activity,group);
        new HeightProperty(this.activity,group);
        addGroup(group);

        addCommonGroups(false);
    }

    private void addTableGroups(TableControl control) {
        PropertyGroup group = newGroup();
        new GridLineWidthProperty(this.activity,group);
        addGroup(group);

        group = newGroup();
        new RowHeightProperty(this.activity,group);
        // Equalizing row heights is offered only with at least two rows; columns below follow the
        // same rule.
        if (control.getRowCount() > 1) {
            new EqualRowHeightProperty(group);
        }
        addGroup(group);

        group = newGroup();
        new ColumnWidthProperty(this.activity,group);
        if (control.getColumnCount() > 1) {
            new EqualColumnWidthProperty(group);
        }
        addGroup(group);

        group = newGroup();
        // Tables always get print direction, with no isPrintDirectionFixed check.
        new PrintDirectionProperty(group);
        new XPositionProperty(this.activity,group);
        new YPositionProperty(this.activity,group);
        new WidthProperty(this.activity,group);
        new HeightProperty(this.activity,group);
        addGroup(group);

        addCommonGroups(false);
    }

    private void addArcTextGroups(ArcTextControl control) {
        PropertyGroup group = newGroup();
        new ContentValueProperty(this.activity, group);
        new ContentTypeProperty(this.activity, group);
        // Degree and Excel content each add their own data property; other content types add
        // nothing.
        switch (control.getContentType()) {
            case Degree:
                new DegreeProperty(this.activity,group);
                break;
            case Excel:
                new ExcelDataProperty(this.activity,group);
                break;
            default:
                break;
        }
        addGroup(group);

        group = newGroup();
        new ArcAngleProperty(group);
        addGroup(group);

        group = newGroup();
        new ArcRadiusProperty(this.activity, group);
        addGroup(group);

        group = newGroup();
        new FontNameProperty(group);
        new FontSizeProperty(group);
        new ArcFontStyleProperty(group);
        addGroup(group);

        group = newGroup();
        if (!control.isPrintDirectionFixed()) {
            new PrintDirectionProperty(group);
        }
        new XPositionProperty(this.activity, group);
        new YPositionProperty(this.activity, group);
        new WidthProperty(this.activity, group);
        new HeightProperty(this.activity, group);
        addGroup(group);

        // true adds PrintAntiColorProperty to the common section.
        addCommonGroups(true);
    }

    private void addBarcodeLabelGroups(BarcodeControl control) {
        PropertyGroup group = newGroup();
        new ContentValueProperty(this.activity,group);
        switch (control.getContentType()) {
            case Degree:
                new DegreeProperty(this.activity,group);
                break;
            case Excel:
                new ExcelDataProperty(this.activity,group);
                break;
            default:
                break;
        }
        new ContentTypeProperty(this.activity, group);
        addGroup(group);

        group = newGroup();
        new BarcodeTypeProperty(group);
        // CODE39 and CODABAR get the text position, plus StartStopCharProperty when the text
        // position is non-zero. EAN13, EAN8, UPCA, UPCE and ISBN pass a one-element list holding 1
        // to the text-position property. Every other type gets the plain text-position property.
        switch (control.getBarcodeType()) {
            case CODE39:
            case CODABAR:
                new BarcodeTextPositionProperty(group);
                if (control.getTextPosition() != 0) {
                    new StartStopCharProperty(group);
                }
                break;
            case EAN13:
            case EAN8:
            case UPCA:
            case UPCE:
            case ISBN: {
                List<Integer> values = new ArrayList<Integer>();
                values.add(Integer.valueOf(1));
                new BarcodeTextPositionProperty(group, values);
                break;
            }
            default:
                new BarcodeTextPositionProperty(group);
                break;
        }
        addGroup(group);

        // Font settings appear only when the barcode's text position is non-zero.
        if (control.getTextPosition() != 0) {
            group = newGroup();
            new FontNameProperty(group);
            new FontSizeProperty(group);
            new FontStyleProperty(group);
            new BarcodeTextStyleProperty(group);
            addGroup(group);
        }

        group = newGroup();
        if (!control.isPrintDirectionFixed()) {
            new PrintDirectionProperty(group);
        }
        new XPositionProperty(this.activity,group);
        new YPositionProperty(this.activity,group);
        new WidthProperty(this.activity,group);
        new HeightProperty(this.activity,group);
        addGroup(group);

        // false: barcodes get no anti-color item.
        addCommonGroups(false);
    }

    /**
     * Trims the label layout the same way as the image table layout.
     */
    private void addBarcodeTableGroups(BarcodeControl control) {
        addBarcodeLabelGroups(control);

        XPositionProperty xLoc = (XPositionProperty) findItem(XPositionProperty.class);
        if (xLoc != null) {
            removeGroup(xLoc.control);
        }
        PrintDirectionProperty print = (PrintDirectionProperty) findItem(PrintDirectionProperty.class);
        if (print != null) {
            removeGroup(print.control);
        }
    }

    private void addQRCodeLabelGroups(QRCodeControl control) {
        PropertyGroup group = newGroup();
        new ContentValueProperty(this.activity,group);
        switch (control.getContentType()) {
            case Degree:
                new DegreeProperty(this.activity,group);
                break;
            case Excel:
                new ExcelDataProperty(this.activity,group);
                break;
            default:
                break;
        }
        new ContentTypeProperty(this.activity, group);
        addGroup(group);

        group = newGroup();
        new CodeTypeProperty(group);
        // QRCode adds error correction and version, DataMatrix adds shape, and any other code type
        // keeps only the type item.
        if (control.getCodeType() == QRCodeControl.CodeType.QRCode) {
            new ErrorCorrectionProperty(group);
            new QRVersionProperty(group);
        }
        if (control.getCodeType() == QRCodeControl.CodeType.DataMatrix) {
            new DataMatrixShapeProperty(group);
        }
        addGroup(group);

        group = newGroup();
        if (!control.isPrintDirectionFixed()) {
            new PrintDirectionProperty(group);
        }
        new XPositionProperty(this.activity,group);
        new YPositionProperty(this.activity,group);
        new WidthProperty(this.activity,group);
        new HeightProperty(this.activity,group);
        addGroup(group);

        addCommonGroups(true);
    }
    /**
     * Trims the label layout the same way as the image table layout.
     */
    private void addQRCodeTableGroups(QRCodeControl control) {
        addQRCodeLabelGroups(control);

        XPositionProperty xLoc = (XPositionProperty) findItem(XPositionProperty.class);
        if (xLoc != null) {
            removeGroup(xLoc.control);
        }
        PrintDirectionProperty print = (PrintDirectionProperty) findItem(PrintDirectionProperty.class);
        if (print != null) {
            removeGroup(print.control);
        }
    }

    /**
     * Trims the label layout the same way as the image table layout, so the whole placement
     * section disappears.
     */
    private void addTextTableGroups(TextControl control) {
        addTextLabelGroups(control);

        XPositionProperty xLoc = (XPositionProperty) findItem(XPositionProperty.class);
        if (xLoc != null) {
            removeGroup(xLoc.control);
        }
        PrintDirectionProperty print = (PrintDirectionProperty) findItem(PrintDirectionProperty.class);
        if (print != null) {
            removeGroup(print.control);
        }
    }

    private void addTextLabelGroups(TextControl control) {
        PropertyGroup group = newGroup();
        new ContentValueProperty(this.activity,group);
        switch (control.getContentType()) {
            case Degree:
                new DegreeProperty(this.activity,group);
                break;
            case Excel:
                new ExcelDataProperty(this.activity,group);
                break;
           default:
                break;
        }
        new ContentTypeProperty(this.activity, group);
        addGroup(group);

        group = newGroup();
        // Horizontal alignment is hidden when the text stretches horizontally.
        if (control.getHorizontalAlignment() != BaseControl.HorizontalAlignment.Stretch) {
            new HorizontalAlignmentProperty(group);
        }
        // Vertical alignment appears for auto-sized text or for a vertical alignment other than
        // Stretch. Line height appears only in that case, and only for MultiLineString text.
        if (control.isAutoSize() || control.getVerticalAlignment() != BaseControl.VerticalAlignment.Stretch) {
            new VerticalAlignmentProperty(group);
            if (control.getText() instanceof MultiLineString) {
                new LineHeightProperty(this.activity,group);
            }
        }
        // Arc text and extended text controls get no orientation item.
        if (!(control instanceof ArcTextControl || control instanceof ExtendedTextControl)) {
            new TextOrientationProperty(group);
        }
        new TextScaleProperty(group);
        if (!control.isWrapFixed()) {
            new TextWrapProperty(group);
        }
        addGroup(group);

        group = newGroup();
        new FontNameProperty(group);
        new FontSizeProperty(group);
        new FontStyleProperty(group);
        new CharSpacingProperty(group);
        // Line spacing is offered only for text that is not auto-sized.
        if (!control.isAutoSize()) {
            new LineSpacingProperty(group);
        }
        addGroup(group);

        group = newGroup();
        if (!control.isPrintDirectionFixed()) {
            new PrintDirectionProperty(group);
        }
        new XPositionProperty(this.activity,group);
        new YPositionProperty(this.activity,group);
        // Auto-sized text exposes only the dimension along its direction: width when horizontal,
        // height otherwise. Fixed-size text exposes both.
        if (control.isAutoSize()) {
            if (control.isHorizontal()) {
                new WidthProperty(this.activity,group);
            } else {
                new HeightProperty(this.activity,group);
            }
        } else {
            new WidthProperty(this.activity,group);
            new HeightProperty(this.activity,group);
        }
        addGroup(group);

        addCommonGroups(true);
    }

    /**
     * TextUtils.isEmpty is true for null or an empty string. So the prefix item needs a non-empty
     * prefix, and the format, start and step items appear together only with a non-empty format.
     */
    private void addTextGroups(ExtendedTextControl control) {
        PropertyGroup group = newGroup();
        new FieldTypeProperty(group);
        new FieldValueProperty(group);
        if (!TextUtils.isEmpty(control.getPrefix())) {
            new PrefixProperty(this.activity,group);
        }
        if (!TextUtils.isEmpty(control.getFormat())) {
            new FormatProperty(this.activity,group);
            new FormatStartProperty(this.activity,group);
            new FormatStepProperty(this.activity,group);
        }
        addGroup(group);

        group = newGroup();
        new FontNameProperty(group);
        new FontSizeProperty(group);
        new FontStyleProperty(group);
        new CharSpacingProperty(group);
        addGroup(group);

        group = newGroup();
        if (!control.isPrintDirectionFixed()) {
            new PrintDirectionProperty(group);
        }
        new XPositionProperty(this.activity,group);
        new YPositionProperty(this.activity,group);
        if (control.isAutoSize()) {
            if (control.isHorizontal()) {
                new WidthProperty(this.activity,group);
            } else {
                new HeightProperty(this.activity,group);
            }
        } else {
            new WidthProperty(this.activity,group);
            new HeightProperty(this.activity,group);
        }
        addGroup(group);

        addCommonGroups(true);
    }

    protected void addCommonGroups(boolean hasAlpha) {
        PropertyGroup group = newGroup();
        // The lock item depends only on the primary control, which is why the second constructor
        // moves the chosen control to the front.
        if (!group.getControl().isLockFixed()) {
            new LockMovementProperty(group);
        }
        new PrintingProperty(group);
        if (hasAlpha) {
            new PrintAntiColorProperty(group);
        }
        addGroup(group);
    }

    public void addGroup(PropertyGroup group) {
        // Groups whose property constructors added no items are discarded, so a section whose
        // conditions all failed never reaches the menu.
        if (group != null && !group.items.isEmpty()) {
            this.groups.add(group);
        }
    }

    /**
     * Compares classes exactly and returns the first match, searching sections and then items in
     * order, or null if none matches.
     */
    public PropertyItem findItem(Class<? extends PropertyItem> cls) {
        for (PropertyGroup group : this.groups) {
            for (PropertyItem item : group.items) {
                if (item.getClass() == cls) {
                    return item;
                }
            }
        }
        return null;
    }

    public ItemsAdapter buildMenu() {
        ItemsBuilder builder = new ItemsBuilder();
        for (PropertyGroup group : this.groups) {
            if (!group.items.isEmpty()) {
                // tag and title may be null, since a group built by newGroup starts with both
                // null.
                builder.addHeaderNamed(group.tag);
                for (PropertyItem item : group.items) {
                    builder.addItem(item.getMenuItem());
                    // The first item with a non-null group title names the section. The title is
                    // written back to the group, so later builds reuse it.
                    if (group.title == null) {
                        group.title = item.getGroupTitle();
                    }
                }
                builder.addGroupEndNamed(group.title);
            }
        }
        return builder.build();
    }

    protected void retainCommonItems(PropertyMenuBuilder other) {
        // Only whether a class is present matters; the Boolean values are never read.
        HashMap<Class, Boolean> retains = new HashMap<Class, Boolean>();
        for (PropertyGroup group : other.groups) {
            for (PropertyItem item : group.items) {
                retains.put(item.getClass(), Boolean.TRUE);
            }
        }
        // Walking both lists backwards keeps indices valid while removing; removing item 3 leaves
        // items 0 to 2, still to be visited, in place.
        for (int i = this.groups.size()-1; i >= 0; i--) {
            PropertyGroup group = this.groups.get(i);
            for (int j = group.items.size()-1; j >= 0; j--) {
                PropertyItem item = group.items.get(j);
                if (!retains.containsKey(item.getClass())) {
                    group.items.remove(j);
                }
            }
            // A group emptied by pruning is dropped, so buildMenu never shows a header with no
            // items.
            if (group.items.size() == 0) {
                this.groups.remove(i);
            }
        }
    }

    /**
     * Forwards the state to every current group; PropertyGroup.applyState chooses which items to
     * refresh.
     */
    public void setGroupsState(int state) {
        for (PropertyGroup group : this.groups) {
            group.applyState(state);
        }
    }
}
