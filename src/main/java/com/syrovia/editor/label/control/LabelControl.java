/*
 * Acts as the root of a label document: it holds the page-level settings (size, gap, print
 * darkness and offsets, mirroring, colour columns, tail region, Excel data source), reads and
 * writes them through PropertyIo, and draws the page around its child controls. A label is built
 * by create or loadLabel; loadLabel sets fileName before loadResources, because backgrounds,
 * borders and attachments resolve against getDirectory(), which is derived from fileName. The
 * DATA_SHEET property holds the saved sheet name until loadResources replaces it with a loaded
 * ExcelSource. PAGE_INFO is a lazily filled cache, reset by onPropertyChanged whenever the data
 * file, sheet or page number changes. During onDraw, currentIndex records which colour column is
 * being drawn, so getDrawColor can return that column's colour. Bracketed references in text are
 * expanded by parseReferences against child controls, and by replaceCellReferences/getCellText
 * against the Excel sheet or the external valueMap.
 */
package com.syrovia.editor.label.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import com.syrovia.common.DzApplication;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.EnumUtils;
import com.syrovia.common.FileUtils;
import com.syrovia.common.IdUtils;
import com.syrovia.common.Log2;
import com.syrovia.common.StringUtils;
import com.syrovia.data.DzTagObject;
import com.syrovia.editor.DzProvider;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.manager.SelectionManager;
import com.syrovia.editor.label.utils.FontSizeTable;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.common.ValueHolder;
import com.syrovia.excel.DzExcel;
import com.syrovia.excel.ExcelSource;
import com.syrovia.view.ResourceUtils;

import java.io.IOException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import paths.AppPaths;
import app.LabelContext;
import ribbon.ColorRange;
import model.ImageResource;
import model.MirrorInfo;
import model.PageInfo;
import pages.PageRange;
import app.property.PropertyContainer;
import app.property.PropertyDef;
import property.PropertyIo;
import property.PropertyRegistry;
import app.property.PropertyType;
import app.resources.StringIds;
import text.TextLayout;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 标签控件，标签对应的是一个容器，其中包括了所有的标签要素<br>
 * 例如：<br>
 * &nbsp;&nbsp;&lt;Page labelName="XXXXX" labelWidth="XXX" labelHeight="XXX" gapType="XXX"&gt;<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;...<br>
 * &nbsp;&nbsp;&lt;/Page&gt;<br>
 */
public class LabelControl extends ContainerControl implements LabelContext {

    public static final Log2 LOG = Log2.get("DzLabelEditor.Control");

    /**
     * 排版软件版本
     */
    public static final PropertyDef VERSION = new PropertyDef(LabelControl.class, "version", "1.4", 4098);

    /**
     * 标签的图框图片
     */
    public static final PropertyDef BORDER = new PropertyDef(LabelControl.class, "border", (Object) null, 2);

    /**
     * 标签的图框的缩放比例，为0时使用全局默认的缩放比例
     */
    public static final PropertyDef BORDER_SCALE = new PropertyDef(LabelControl.class, "borderScale", 0.0, 2);

    /**
     * 标签模版的id
     */
    public static final PropertyDef TEMPLATE_ID = new PropertyDef(LabelControl.class, "templateID", "", 4098);

    /**
     * 标签名称
     */
    public static final PropertyDef LABEL_NAME = new PropertyDef(LabelControl.class, "labelName;name", "", 4098);

    /**
     * 多语言名称
     */
    public static final PropertyDef INTERNATIONAL_NAME = new PropertyDef(LabelControl.class, "internationalName", "", 4098);

    /**
     * 标签宽度(毫米)
     */
    public static final PropertyDef LABEL_WIDTH = new PropertyDef(LabelControl.class, BaseControl.WIDTH, "labelWidth;width", 40.0);

    /**
     * 标签高度(毫米)
     */
    public static final PropertyDef LABEL_HEIGHT = new PropertyDef(LabelControl.class, BaseControl.HEIGHT, "labelHeight;height", 30.0);

    /**
     * 间隙模式
     */
    public static final PropertyDef GAP_TYPE = new PropertyDef(LabelControl.class, "gapType", GapType.values(), GapType.Gap, 4130);

    /**
     * 间隙距离(毫米)
     */
    public static final PropertyDef GAP_LENGTH = new PropertyDef(LabelControl.class, "gapLength", 3.0, 4098);

    /**
     * 纸张打印方向
     */
    public static final PropertyDef PRINT_ORIENTATION = new PropertyDef(LabelControl.class, BaseControl.ORIENTATION, "printOrientation;orientation;direction", 0);

    /**
     * 打印浓度
     */
    public static final PropertyDef PRINT_DARKNESS = new PropertyDef(LabelControl.class, "printDarkness;printStrength", 255, 4098);

    /*
     * 打印速度
     */
    public static final PropertyDef PRINT_SPEED = new PropertyDef(LabelControl.class, "printSpeed", 255, 4098);

    /**
     * 水平偏移打印(毫米)
     */
    public static final PropertyDef PRINT_HOR_OFFSET = new PropertyDef(LabelControl.class, "printHorOffset;horizontalOffset", 0.0, 4098);

    /**
     * 垂直偏移打印(毫米)
     */
    public static final PropertyDef PRINT_VER_OFFSET = new PropertyDef(LabelControl.class, "printVerOffset;verticalOffset", 0.0, 4098);

    /**
     * 是否水平翻转打印
     */
    public static final PropertyDef HOR_FLIP = new PropertyDef(LabelControl.class, "horFlip", false, 4097);

    /**
     * 耗材更换时，是否需要提醒操作
     */
    public static final PropertyDef REPEAT_REMIND = new PropertyDef(LabelControl.class, "repeatRemind", false, 4097);

    /**
     * 标记此标签是否是带尾部区域的标志标签
     */
    public static final PropertyDef IS_FLAG_LABEL = new PropertyDef(LabelControl.class, "isFlagLabel", false, 4130);

    /**
     * 尾部标签尺寸的参考方向
     */
    public static final PropertyDef TAIL_DIRECTION = new PropertyDef(LabelControl.class, "tailDirection", TailDirection.values(), TailDirection.Right, 4098);

    /**
     * 尾部标签尺寸，单位为毫米
     */
    public static final PropertyDef TAIL_LENGTH = new PropertyDef(LabelControl.class, "tailLength", 0.0, 4098);

    /**
     * 镜像打印模式
     */
    public static final PropertyDef MIRROR_MODE = new PropertyDef(LabelControl.class, "mirrorMode", MirrorMode.values(), MirrorMode.None, 4098);

    /**
     * 镜像打印行数
     */
    public static final PropertyDef MIRROR_ROW_COUNT = new PropertyDef(LabelControl.class, "mirrorRowCount", 0, 4131);

    /**
     * 镜像打印列数
     */
    public static final PropertyDef MIRROR_COL_COUNT = new PropertyDef(LabelControl.class, "mirrorColCount", 0, 4130);

    /**
     * 镜像打印行间距
     */
    public static final PropertyDef MIRROR_ROW_GAP = new PropertyDef(LabelControl.class, "mirrorRowGap", 0.0, 4098);

    /**
     * 镜像打印列间距
     */
    public static final PropertyDef MIRROR_COL_GAP = new PropertyDef(LabelControl.class, "mirrorColGap", 0.0, 4098);

    /**
     * 多行打印
     */
    public static final PropertyDef MULTIROW_PRINT = new PropertyDef(LabelControl.class, "multirowPrint", false, 4130);

    /**
     * 打印用的颜色列表，每个颜色对应一列，为空表示不分色打印
     */
    public static final PropertyDef DRAW_COLOR_HEX = new PropertyDef(LabelControl.class, "drawColorHex", null, 3, PropertyType.INT_ARRAY);

    /**
     * 标签背景图的文件名，相对路径
     */
    public static final PropertyDef BACKGROUND = new PropertyDef(LabelControl.class, "background", (Object) null, 4098);

    /**
     * 打印用的Excel数据文件，如果设置了此文件，打印的是多页的标签，总页数为数据文件的页数
     */
    public static final PropertyDef DATA_FILE = new PropertyDef(LabelControl.class, "dataFile", null, 4194);

    /**
     * 打印用的Excel数据文件的表格
     */
    public static final PropertyDef DATA_SHEET = new PropertyDef(LabelControl.class, "dataSheet", (Object) null, 4162);

    /**
     * 当前打印的页数，默认为第1页
     */
    public static final PropertyDef CURR_PAGE_NO = new PropertyDef(LabelControl.class, "currPageNo;currentPageNumber", 1, 4162);

    /**
     * 标签对基类锁定属性的重新定义，旧版本标签加载时会被重置
     */
    public static final PropertyDef LABEL_LOCKED = new PropertyDef(LabelControl.class, 66, BaseControl.LOCKED);

    /**
     * 标签类型
     */
    public static final PropertyDef LABEL_TYPE = new PropertyDef(LabelControl.class, "labelType", LabelType.values(), LabelType.Normal, 4098);

    /**
     * 标签材质名称
     */
    public static final PropertyDef BIAOQIAN_CAIZHI_NAME = new PropertyDef(LabelControl.class, "BiaoQianCaiZhiName", null, 4098);

    /**
     * 背景是否作为相框，绘制在所有控件之上
     */
    public static final PropertyDef BACKGROUND_PHOTO_FRAME = new PropertyDef(LabelControl.class, "backgroundPhotoFrame", false, 4098);

    /**
     * 对象是否支持换色碳带
     */
    public static final PropertyDef SUPPORT_RIBBON_COLOR = new PropertyDef(LabelControl.class, "supportRibbonColor", false, 1);

    /**
     * Sentinel meaning "page info not computed yet". getPageInfo compares against it by identity,
     * so it must stay distinct from null, which is a real cached result meaning a data source
     * without a usable sheet.
     */
    public static final PageInfo EMPTY_PAGE_INFO = new PageInfo(null, 0, 0);

    /**
     * 页面信息
     */
    public static final PropertyDef PAGE_INFO =
            new PropertyDef(LabelControl.class, "pageInfo", LabelControl.EMPTY_PAGE_INFO, 1);

    // 设置类型信息集合
    static {
        // 初始化其它类到类型信息表中
        BarcodeControl.EMPTY.creator.getTagNames();
        // These statements discard their results. They exist because reading a static field forces
        // the named class to run its static initialisers, which the existing comment ties to the
        // type table. They must run before PropertyRegistry.registerTypes at the end of the block,
        // so that every control type is known when tag names are mapped.
        ImageControl.EMPTY.creator.getTagNames();
        LineControl.EMPTY.creator.getTagNames();
        LogoControl.EMPTY.creator.getTagNames();
        QRCodeControl.EMPTY.creator.getTagNames();
        RectangleControl.EMPTY.creator.getTagNames();
        TableControl.EMPTY.creator.getTagNames();
        TextControl.EMPTY.creator.getTagNames();
        ArcTextControl.EMPTY.creator.getTagNames();
        TimeControl.EMPTY.creator.getTagNames();
        ExtendedTextControl.EMPTY.creator.getTagNames();
        GraphicControl.EMPTY.creator.getTagNames();
        // Same idea for the two managers: the getClass() result is discarded, and the field access
        // only forces LabelManager and SelectionManager to initialise before registration.
        LabelManager.EMPTY.getClass();
        SelectionManager.EMPTY.getClass();

        // 把标签控件名称和类型进行映射
        PropertyRegistry.registerTypes();
    }

    /**
     * Joins the label directory, a fresh id from IdUtils and the ".wdfx" extension. create calls
     * it for every new label, so a label built from a template still gets its own file name rather
     * than the template's.
     */
    public static String newFileName() {
        return AppPaths.labelDirectory + IdUtils.newId() + ".wdfx";
    }

    /**
     * 创建一个空白的标签，如果传入了模板，则用模板内容创建，否则根据配置创建一个新标签
     *
     * @param template
     * @return 创建完成的标签对象
     */
    public static LabelControl create(PropertyContainer template, LabelManager owner) {
        // The constructor hands the new control to owner.setLabel. With a template, every property
        // is copied from it. Without one, size comes from getInitialWidth/getInitialHeight, and
        // gap type and orientation come from the global manager rather than from owner. In both
        // cases the file name is replaced afterwards with newFileName().
        LabelControl control = new LabelControl(owner);
        if (template != null) {
            // 如果已经有模板了，则根据模板创建
            control.copyFrom(template);
        } else {
            // 否则根据配置创建一个新标签
            control.setWidth(control.getInitialWidth());
            control.setHeight(control.getInitialHeight());
            LabelManager global = LabelManager.global;
            control.setGapType(global.getDefaultGapType());
            control.setLabelOrientation(global.getDefaultOrientation());
        }
        // 设置默认的文件名称
        control.setFileName(newFileName());
        return control;
    }

    /**
     * Registry entry tying the root tag names to this class. parseLabelInfo and parseTemplateId
     * compare the entry found for a file's root tag with this object by identity. The creator
     * casts its owner to LabelManager, so it must only be called with a LabelManager owner.
     */
    protected static final PropertyRegistry.Entry TYPE_INFO = new PropertyRegistry.Entry(LabelControl.class, new PropertyIo.Creator() {
        @Override
        public String getTagNames() {
            // Root element names that resolve to a label, separated by a semicolon. The element
            // name passed to the superclass in the constructor is TAG_NAME instead.
            return "LPAPI;LabelPrintAPI";
        }

        @Override
        public Object create(PropertyIo.Owner owner) {
            return new LabelControl((LabelManager) owner);
        }
    });

    @Override
    public PropertyRegistry.Entry getTypeInfo() {
        return LabelControl.TYPE_INFO;
    }

    /**
     * 外部提供的单元格数值表
     */
    protected Map valueMap;

    /**
     * 标签的操作状态模式
     */
    public LabelView.OperationMode operationMode;

    /**
     * 加载标签文件
     *
     * @param labelPath
     * @param owner
     * @return 加载并初始化后的标签对象
     */
    public static LabelControl loadLabel(String labelPath, LabelManager owner) {
        // Returns null when parsing fails with an XML or IO error, or when the root element is not
        // a label. The file name is stored before loadResources because resource paths are
        // resolved relative to the label's directory.
        try {
            PropertyIo.Element element = PropertyIo.load(labelPath, owner);
            if (!(element instanceof LabelControl)) {
                return null;
            }
            ((LabelControl) element).setFileName(labelPath);
            ((LabelControl) element).loadResources();
            return (LabelControl) element;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加载Excel文件
     *
     * @param srcFile    标签数据所在的目录
     * @param excelPath
     * @param sheetName
     * @param loadImages
     * @return 加载后的Excel数据
     */
    public static ExcelSource loadExcel(String srcFile, String excelPath, String sheetName, boolean loadImages) {
        // Returns null if either path is empty. A workbook given without a folder, or already in
        // srcFile's folder, is used in place: for srcFile "/d" and excelPath "a.xlsx", dstPath
        // becomes "/d/a.xlsx" and excelDir is cleared. Clearing it means a failed load does not
        // delete the user's own file. A workbook anywhere else is first copied into that folder,
        // and any copy failure returns null.
        if (StringUtils.isEmpty(srcFile) || StringUtils.isEmpty(excelPath)) {
            return null;
        }

        String labelDir = FileUtils.withSeparator(srcFile);
        FileUtils.createDirectories(labelDir);
        String excelDir = FileUtils.getDirectory(excelPath);
        String dstPath;
        if (TextUtils.isEmpty(excelDir) || StringUtils.isSamePath(excelDir, labelDir)) {
            // 位于标签路径下的文件，不需要拷贝
            dstPath = TextUtils.isEmpty(excelDir) ? labelDir + excelPath : excelPath;
            excelDir = null;
        } else {
            // 原始文件不在指定的路径下，拷贝一个文件副本到标签路径下
            dstPath = labelDir + FileUtils.getFileName(excelPath);
            // A file somewhere under the data directory is copied as well. Any existing
            // file with the same name is deleted first, so the copy replaces it.
            if (StringUtils.startsWithIgnoreCase(excelPath, labelDir)) {
                FileUtils.delete(dstPath);
                if (!FileUtils.copy(excelPath, dstPath)) {
                    return null;
                }
            } else if (!FileUtils.copy(excelPath, dstPath)) {
                return null;
            }
        }

        // 图片目录
        String copyPath = FileUtils.withSeparator(FileUtils.changeExtension(dstPath, ".images"));

        // 导入Excel文件
        DzExcel excel = DzExcel.loadFile(dstPath, copyPath, null,
                (int) LabelManager.global.getExcelRowLimit(), loadImages);
        // copyPath, the folder for images pulled from the workbook, is the copied file's path with
        // its extension changed to ".images". The row limit comes from the global manager. Only a
        // copy made by this method (excelDir still set) is deleted after a failed load.
        if (excel == null) {
            if (excelDir != null) {
                // Excel文件加载失败，删除拷贝出来的文件
                FileUtils.delete(dstPath);
            }
            return null;
        }

        // 如果找不到指定的Sheet，则取第1页
        DzExcel.DzSheet sheet = excel.getSheet(sheetName);
        // An unknown or null sheetName falls back to the first sheet. If the workbook has no
        // sheets at all, the requested name is kept as the source's sheet name with a null sheet,
        // which hasDataSource(true) treats as "not loaded".
        if (sheet == null) {
            sheet = excel.getFirstSheet();
        }
        // 取Sheet名称，如果没有Sheet，则返回sheetName
        String actualSheetName = (sheet != null) ? sheet.name : sheetName;

        // 创建Excel数据源
        return new ExcelSource(FileUtils.getFileName(dstPath), excel, sheet, actualSheetName, copyPath);
    }

    /**
     * 导入标签附带的数据文件
     *
     * @param excelPath
     * @param loadImages
     * @return 加载后的Excel对象
     */
    public static ExcelSource loadExcelFile(String excelPath, boolean loadImages) {
        // Resolves against the shared data directory with no sheet name, so the first sheet is
        // selected.
        return loadExcel(AppPaths.dataDirectory, excelPath, null, loadImages);
    }

    /**
     * 标签信息对象
     */
    public static class LabelInfo {
        /**
         * Fills each field with its property's default value by parsing null. Width, height,
         * orientation and gap type use LabelManager's property definitions rather than this
         * class's. templateId, labelName and dataFile stay null until parseLabelInfo finds them.
         */
        public LabelInfo(String fileName) {
            this.fileName = fileName;
            this.internationalName = INTERNATIONAL_NAME.parseString(null);
            this.width = LabelManager.LABEL_WIDTH.parseFloat(null);
            this.height = LabelManager.LABEL_HEIGHT.parseFloat(null);
            this.orientation = (DzBitmap.Direction) LabelManager.ORIENTATION.parseEnum(DzBitmap.Direction.values(), null);
            this.gapType = (GapType) LabelManager.GAP_TYPE.parseEnum(GapType.values(), null);
            this.printDarkness = LabelControl.PRINT_DARKNESS.parseInt(null);
            this.labelType = (LabelType) LabelControl.LABEL_TYPE.parseEnum(LabelType.values(), null);
            this.materialName = LabelControl.BIAOQIAN_CAIZHI_NAME.parseString(null);
        }

        /**
         * Snapshot of a live label's current values. Later changes to the label do not update it.
         */
        public LabelInfo(LabelControl c) {
            this.templateId = c.getTemplateId();
            this.fileName = c.getFileName();
            this.internationalName = c.getInternationalName();
            this.labelName = c.getLabelName();
            this.width = c.getLabelWidth();
            this.height = c.getLabelHeight();
            this.orientation = c.getLabelOrientation();
            this.gapType = c.getGapType();
            this.printDarkness = c.getPrintDarkness();
            this.labelType = c.getLabelType();
            this.dataFile = c.getDataFile();
            this.materialName = c.getMaterialName();
        }

        public String templateId;
        public String fileName;
        public String internationalName;
        public String labelName;
        public float width;
        public float height;
        public DzBitmap.Direction orientation;
        public GapType gapType;
        public int printDarkness;
        public LabelType labelType;
        public String dataFile;
        public String materialName;
    }

    /**
     * 解析文件的标签信息
     * @param fileName
     * @return 标签信息
     */
    public static LabelInfo parseLabelInfo(String fileName) {
        // Reads a label file's tag tree without building any controls. Returns null when the file
        // can't be parsed, its root is not a label, or anything throws. Container children (nested
        // controls) are skipped, and each remaining child is matched against the known property
        // names. If a property appears twice, the later value wins.
        try {
            DzTagObject obj = DzTagObject.parseFile(fileName);
            if (obj == null) {
                return null;
            }
            PropertyRegistry.Entry info = PropertyRegistry.findByTag(obj.name);
            if (info != TYPE_INFO) {
                return null;
            }

            LabelInfo labelInfo = new LabelInfo(fileName);
            AbstractCollection children = obj.children;
            if (children != null) {
                for (DzTagObject o : (AbstractCollection<DzTagObject>) children) {
                    if (o.type == DzTagObject.Type.Container) {
                        continue;
                    }

                    if (LABEL_NAME.matches(o.name)) {
                        labelInfo.labelName = o.text;
                    } else if (INTERNATIONAL_NAME.matches(o.name)) {
                        labelInfo.internationalName = o.text;
                    } else if (LabelManager.LABEL_WIDTH.matches(o.name)) {
                        labelInfo.width = LabelManager.LABEL_WIDTH.parseFloat(o.text);
                    } else if (LabelManager.LABEL_HEIGHT.matches(o.name)) {
                        labelInfo.height = LabelManager.LABEL_HEIGHT.parseFloat(o.text);
                    } else if (LabelManager.ORIENTATION.matches(o.name)) {
                        labelInfo.orientation = (DzBitmap.Direction) LabelManager.ORIENTATION.parseEnum(DzBitmap.Direction.values(), o.text);
                    } else if (LabelManager.GAP_TYPE.matches(o.name)) {
                        labelInfo.gapType = (GapType) LabelManager.GAP_TYPE.parseEnum(GapType.values(), o.text);
                    } else if (LabelControl.PRINT_DARKNESS.matches(o.name)) {
                        labelInfo.printDarkness = LabelControl.PRINT_DARKNESS.parseInt(o.text);
                    } else if (LabelControl.LABEL_TYPE.matches(o.name)) {
                        labelInfo.labelType = (LabelType) LabelControl.LABEL_TYPE.parseEnum(LabelType.values(), o.text);
                    } else if (LabelControl.TEMPLATE_ID.matches(o.name)) {
                        labelInfo.templateId = LabelControl.TEMPLATE_ID.parseString(o.text);
                    } else if (LabelControl.BIAOQIAN_CAIZHI_NAME.matches(o.name)) {
                        labelInfo.materialName = LabelControl.BIAOQIAN_CAIZHI_NAME.parseString(o.text);
                    }
                }
            }

            return labelInfo;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取标签的模板ID
     * @param fileName
     * @return 模板ID
     */
    public static String parseTemplateId(String fileName) {
        // Same filtering as parseLabelInfo, but it stops at the first TEMPLATE_ID child and
        // returns its raw text without parsing. It returns null when none is found or on any
        // error.
        try {
            DzTagObject obj = DzTagObject.parseFile(fileName);
            if (obj == null) {
                return null;
            }
            PropertyRegistry.Entry info = PropertyRegistry.findByTag(obj.name);
            if (info != TYPE_INFO) {
                return null;
            }

            AbstractCollection children = obj.children;
            if (children != null) {
                for (DzTagObject o : (AbstractCollection<DzTagObject>) children) {
                    if (o.type == DzTagObject.Type.Container) {
                        continue;
                    }

                    if (TEMPLATE_ID.matches(o.name)) {
                        return o.text;
                    }
                }
            }

            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Registers itself with owner as that manager's label. create, loadLabel's registry creator
     * and TYPE_INFO all go through here.
     */
    protected LabelControl(LabelManager owner) {
        super(owner, TAG_NAME);
        owner.setLabel(this);
    }

    private static final String TAG_NAME = "Page";

    /**
     * 根据控件类型，给新建的控件设置默认的样式
     */
    private void applyDefaultStyle(String type, BaseControl control) {
        // Does nothing for an empty type or a null control. Each case casts to the class named by
        // the type string, so a mismatch throws; the throwable is caught and printed, and the
        // control is left with whatever defaults were applied before the failure. Types without a
        // case, such as extended text or graphics, get no styling. Most values come from the
        // control's own defaults or from the global manager. Logo always uses the Original colour
        // mode, arc text never shrinks automatically, and time text never wraps.
        if (!StringUtils.isEmpty(type) && control != null) {
            try {
                switch (type) {
                    case "Line": {
                        LineControl line = (LineControl) control;
                        line.setWidth(line.getDefaultWidth());
                        line.setHeight(line.getDefaultHeight());
                        line.setLineWidths(0.25F, 0.25F);
                        break;
                    }
                    case "Rectangle": {
                        RectangleControl rectangle = (RectangleControl) control;
                        rectangle.setWidth(rectangle.getDefaultWidth());
                        rectangle.setHeight(rectangle.getDefaultHeight());
                        rectangle.setLineWidth(rectangle.getDefaultLineWidth());
                        rectangle.setCornerRadius(rectangle.getDefaultCornerRadius());
                        break;
                    }
                    case "Table": {
                        TableControl table = (TableControl) control;
                        table.setWidth(table.getDefaultWidth());
                        table.setHeight(table.getDefaultHeight());
                        table.setLineWidth(table.getDefaultLineWidth());
                        table.setRowCount(table.getDefaultRowCount());
                        table.setColumnCount(table.getDefaultColumnCount());
                        break;
                    }
                    case "Barcode": {
                        BarcodeControl barcode = (BarcodeControl) control;
                        barcode.setWidth(barcode.getDefaultWidth());
                        barcode.setHeight(barcode.getDefaultHeight());
                        barcode.setFontName(barcode.getDefaultFontName());
                        barcode.setFontSize(barcode.getDefaultFontSize());
                        barcode.setBarcodeType(LabelManager.global.getDefaultBarcodeType());
                        break;
                    }
                    case "Qrcode": {
                        QRCodeControl qrcode = (QRCodeControl) control;
                        qrcode.setWidth(qrcode.getDefaultWidth());
                        qrcode.setHeight(qrcode.getDefaultHeight());
                        LabelManager global = LabelManager.global;
                        qrcode.setErrorCorrectionLevel(global.getDefaultErrorCorrectionLevel());
                        qrcode.setQRVersion(global.getDefaultQRVersion());
                        break;
                    }
                    case "Image": {
                        ImageControl image = (ImageControl) control;
                        image.setWidth(image.getDefaultWidth());
                        image.setHeight(image.getDefaultHeight());
                        LabelManager global = LabelManager.global;
                        image.setGrayThreshold(global.getDefaultGrayThreshold());
                        image.setColorMode(global.getDefaultColorMode());
                        image.setAutoScale(global.getDefaultAutoScale());
                        break;
                    }
                    case "Logo": {
                        LogoControl logo = (LogoControl) control;
                        logo.setWidth(logo.getDefaultWidth());
                        logo.setHeight(logo.getDefaultHeight());
                        LabelManager global = LabelManager.global;
                        logo.setGrayThreshold(global.getDefaultGrayThreshold());
                        logo.setColorMode(ImageControl.ColorMode.Original);
                        logo.setAutoScale(global.getDefaultAutoScale());
                        break;
                    }
                    case "Text": {
                        TextControl text = (TextControl) control;
                        text.setWidth(text.getDefaultWidth());
                        text.setHeight(text.getDefaultHeight());
                        text.setFontName(text.getDefaultFontName());
                        text.setFontSize(text.getDefaultFontSize());
                        LabelManager global = LabelManager.global;
                        text.setAutoReturnMode(global.getDefaultAutoReturnMode());
                        text.setAutoShrink(global.getDefaultAutoShrink());
                        break;
                    }
                    case "ArcText": {
                        ArcTextControl arcText = (ArcTextControl) control;
                        arcText.setWidth(arcText.getDefaultWidth());
                        arcText.setHeight(arcText.getDefaultHeight());
                        arcText.setFontName(arcText.getDefaultFontName());
                        arcText.setFontSize(arcText.getDefaultFontSize());
                        arcText.setAutoReturnMode(LabelManager.global.getDefaultAutoReturnMode());
                        arcText.setAutoShrink(false);
                        arcText.setArcAngle(arcText.getDefaultArcAngle());
                        break;
                    }
                    case "Time": {
                        TimeControl time = (TimeControl) control;
                        time.setWidth(time.getDefaultWidth());
                        time.setHeight(time.getDefaultHeight());
                        time.setFontName(time.getDefaultFontName());
                        time.setFontSize(time.getDefaultFontSize());
                        time.setAutoReturnMode(FontControl.AutoReturnMode.None);
                        LabelManager global = LabelManager.global;
                        time.setAutoShrink(global.getDefaultAutoShrink());
                        time.setDateFormat(global.getDefaultDateFormat());
                        time.setTimeFormat(global.getDefaultTimeFormat());
                        break;
                    }
                    default:
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据类型名称创建一个带默认样式的控件
     *
     * @param type 控件类型名称
     * @return 创建的控件，失败时返回null
     */
    public BaseControl createControl(String type) {
        // The registry builds the object from the type name, and initialize() runs before
        // applyDefaultStyle, so the default style overwrites whatever initialize set. Any failure,
        // including an unknown type or a result that is not a BaseControl, yields null with
        // nothing logged.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        try {
            Object o = PropertyRegistry.createObject(getManager(), type);
            if (!(o instanceof BaseControl)) {
                return null;
            }
            BaseControl control = (BaseControl) o;
            control.initialize();
            applyDefaultStyle(type, control);
            return control;
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public boolean hasValues() {
        // True whenever an external value map is attached, even an empty one. getCellValue and
        // getCellText then fall back to it when no Excel sheet is used.
        return valueMap != null;
    }

    /**
     * 改变打印的页码
     */
    @Override
    public boolean movePage(int pagesDelta) {
        // A zero delta returns at once. With a loaded sheet, the target page is clamped to
        // 1..getPageCount(): from page 3 a delta of -5 gives -2, which becomes 1. If storing the
        // page reports false, the superclass result is returned instead.
        if (pagesDelta == 0) {
            return true;
        }

        boolean bResult = super.movePage(pagesDelta);
        if (hasDataSource(true)) {
            getExcelSource();
            int page = pagesDelta + getCurrentPage();
            if (page < 1) {
                page = 1;
            } else if (page > getPageCount()) {
                page = getPageCount();
            }
            if (setCurrentPage(page)) {
                return true;
            }
        }
        return bResult;
    }

    @Override
    public BaseControl hitTestChild(BaseControl.HitTestPosition position, float x, float y, Map map) {
        return null;
    }

    @Override
    public void clearPageInfo() {
        // Putting the sentinel back makes the next getPageInfo call recompute the page info from
        // the current data source.
        setValue(PAGE_INFO, EMPTY_PAGE_INFO);
    }

    /**
     * 获取单元格的值
     *
     * @param columnIndex 列序号，如果小于0，表示不读取Excel数据
     * @param colName     列名
     * @return 值
     */
    @Override
    public Object getCellValue(int columnIndex, String colName) {
        // A negative columnIndex skips Excel entirely. Without a sheet, the lower-cased column
        // name is looked up in valueMap: a missing key gives null, and a key mapped to null gives
        // "". With a sheet, the row is the current page plus the manager's dataStartRow (page 2
        // with dataStartRow 1 reads row 3). A non-empty cell is returned prefixed with the
        // source's image folder.
        ExcelSource excel = (columnIndex < 0) ? null : getExcelSource();
        if ((excel == null) || (excel.sheet == null)) {
            if (valueMap == null) {
                return null;
            }
            colName = StringUtils.toLowerCase(colName);
            if (!valueMap.containsKey(colName)) {
                return null;
            }
            Object value = valueMap.get(colName);
            return ((value == null) ? "" : value);
        }

        int rowIndex = getCurrentPage() + getManager().dataStartRow;
        String value = excel.sheet.getValue(rowIndex, findColumn(columnIndex, colName));
        return (TextUtils.isEmpty(value) ? "" : (excel.imageDir + value));
    }

    @Override
    protected void onDraw(DrawContext _dc) {

        // Everything drawn afterwards, including mirror copies and colour columns, is clipped to
        // the label's drawing area.
        Path p = new Path();
        p.addRect(new RectF(0, 0, getDrawWidth(), getDrawHeight()), Path.Direction.CW);
        _dc.canvas.clipPath(p);

        // Printing starts from a white page, with the optional hatch strip. In the editor, the
        // canvas is rotated about the view centre for a rotated label, and the background is drawn
        // here first, unless it is a photo frame, which is drawn over the children further down.
        if (_dc.result == DrawResult.Print) {
            _dc.canvas.drawColor(Color.WHITE);
            // 绘制暗纹
            if (LabelManager.global.isPrintHatch()) {
                drawHatch(_dc);
            }
        } else {
            // 旋转画布
            if (isRotated()) {
                _dc.canvas.rotate(getLabelOrientation().value(), _dc.width / 2f, _dc.height / 2f);
            }

            if (!isBackgroundPhotoFrame()) {
                // 绘制背景
                drawBackground(_dc);
            }
        }

        // With the static fitBorderImage switch, the border image goes through drawImage.
        // Otherwise it is loaded at the label's pixel size in the current column colour and drawn
        // as a tiled frame, with corner cut lines at 33% and 66% of the bitmap.
        if (LabelManager.fitBorderImage) {
            drawImage(_dc.canvas, true);
        } else {
            // 绘制图框
            String imageFile = getLabelContext().getDirectory() + getBorder();
            if (FileUtils.exists(imageFile)) {
                Bitmap bitmap = DzBitmap.loadImage(imageFile, (int) getLabelWidthPixels(), (int) getLabelHeightPixels(), getDrawColor());
                if (bitmap != null) {
                    int srcWidth = bitmap.getWidth();
                    int srcHeight = bitmap.getHeight();
                    int leftSize = (int) ((double) srcWidth * 0.33);
                    int topSize = (int) (0.33 * (double) srcHeight);
                    int rightSize = (int) ((double) srcWidth * 0.66);
                    int bottomSize = (int) ((double) srcHeight * 0.66);
                    // pageWidth and pageHeight are the bitmap size divided by 20, compared with
                    // the label size. For an 800x600 bitmap they are 40x30; a 30x30 label is
                    // narrower, so scale = min(40/30, 30/30) = 1.0. When the label is at least
                    // that large in both directions, the manager's scalePixels(1) / 20 is used
                    // instead.
                    float pageWidth = srcWidth / 20.0F;
                    float pageHeight = srcHeight / 20.0F;
                    float w = getLabelWidth();
                    float h = getLabelHeight();

                    double scale;
                    if (w < pageWidth || h < pageHeight) {
                        scale = Math.min((double) (pageWidth / w), (double) (pageHeight / h));
                    } else {
                        scale = getManager().scalePixels(1) / 20.0f;
                    }
                    drawTiledBitmap(_dc.canvas, bitmap, leftSize, topSize, rightSize, bottomSize, scale, true);
                }
            }
        }

        //绘制特殊标签的尾部区域提示信息
        if (isFlagLabel() && _dc.result == DrawResult.Editor) {
            drawTailRegionHint(_dc);
        }

        // 绘制单元格网格
        LabelManager global = LabelManager.global;
        // The grid is drawn only in the editor, with the grid option on and the view in
        // CellAlignment mode. For a flag label the tail length is taken off the width, whatever
        // the tail direction. Lines start at one cell in, so no line falls on the left or top
        // edge: a 300-pixel width with 40-pixel cells gives vertical lines at 40, 80, …, 280.
        if (global.isShowGrid() && getOperationMode() == LabelView.OperationMode.CellAlignment && _dc.result == DrawResult.Editor) {
            // 网格单元格的大小
            float cellSize = getManager().toViewPixels(global.getGridSize());
            // 网格的宽度
            float rangeWidth = isFlagLabel() ? (getDrawWidth() - getManager().toViewPixels(getTailLength())) : getDrawWidth();
            // 网格的高度
            float rangeHeight = getDrawHeight();

            int lineColor = global.getGridColor();
            Paint linePaint = new Paint();
            linePaint.setColor(lineColor);
            for (int col = 1; col < rangeWidth / cellSize; col++) {
                _dc.canvas.drawLine(cellSize * col, 0, cellSize * col, rangeHeight, linePaint);
            }

            for (int row = 1; row < rangeHeight / cellSize; row++) {
                _dc.canvas.drawLine(0, cellSize * row, rangeWidth, cellSize * row, linePaint);
            }
        }

        // 绘制所有子控件
        List columnRects = getColumnRects(_dc.width, _dc.height);
        // With two or more colour columns (and not printing), the whole content is drawn once per
        // column, clipped to that column. currentIndex tells getDrawColor which colour to use.
        // When printing, or with no columns, everything is drawn once with currentIndex 0.
        // currentIndex is reset to 0 afterwards, so later calls to getDrawColor outside drawing
        // see the first column.
        if (_dc.result != DrawResult.Print && columnRects != null && columnRects.size() > 0) {
            for (int i = 0; i < columnRects.size(); i++) {
                currentIndex = i;
                _dc.canvas.save();
                _dc.canvas.clipRect((Rect) columnRects.get(i));
                super.onDraw(_dc);
                if (isBackgroundPhotoFrame()) {
                    drawBackground(_dc);
                }
                drawMirrorRotated(_dc);
                drawMirrorCopies(_dc);
                _dc.canvas.restore();
            }
        } else {
            super.onDraw(_dc);
            if (isBackgroundPhotoFrame()) {
                drawBackground(_dc);
            }
            drawMirrorRotated(_dc);
            drawMirrorCopies(_dc);
        }
        currentIndex = 0;
    }

    //绘制特殊标签区域提示
    private void drawTailRegionHint(DrawContext _dc) {
        // The tail rectangle is in label units and is converted to view pixels. It gets a black
        // fill at alpha 0x40, then white text one sixth of the rectangle's height tall. The text
        // is laid out in a box 60% wide and 40% high, offset by 20% and 30%, which centres it in
        // the tail area.
        if (!isFlagLabel()) {
            return;
        }
        RectF rect = getTailRect();
        if (rect == null) {
            return;
        }
        Paint linePaint = new Paint();
        linePaint.setColor(Color.argb(0x40, 0, 0, 0));
        rect = getManager().toViewRect(rect);
        _dc.canvas.drawRect(rect, linePaint);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(rect.height() / 6);

        String describe = ResourceUtils.getString(StringIds.DzLabelEditor_tail_region_cannot_edit);

        TextLayout layout = new TextLayout(textPaint, describe, FontSizeTable.pointsToMmValue(3.0), 0, 0,
                FontControl.AutoReturnMode.Char, BaseControl.HorizontalAlignment.Center,
                BaseControl.VerticalAlignment.Center, rect.width() * 0.6f, rect.height() * 0.4f);

        layout.draw(_dc.canvas, textPaint, rect.left + rect.width() * 0.2f, rect.top + rect.height() * 0.3f);
    }

    //绘制多层镜像
    private void drawMirrorCopies(DrawContext _dc) {
        // Works only in Syntropy mode. It repeats the children on a rows × columns grid spaced by
        // the mirror steps, skipping cell (0,0) because the original content is already there.
        // Each copy gets index i * columns + j, so a 2 × 3 grid draws five copies numbered 1 to 5.
        // save/restore keeps each translation local.
        MirrorInfo mirror = getLabelContext().getMirrorInfo();
        if (mirror == null) {
            return;
        }
        if (mirror.getMirrorMode() != MirrorMode.Syntropy) {
            return;
        }
        int mirrorCount = mirror.getRowCount();
        int mirrorInnerCount = mirror.getColumnCount();
        double dx = mirror.getColumnStep();
        double dy = mirror.getRowStep();
        for (int i = 0; i < mirrorCount; ++i) {
            double y = i * dy;
            for (int j = 0; j < mirrorInnerCount; ++j) {
                if (j == 0 && i == 0) {
                    continue;
                }
                _dc.canvas.save();
                _dc.canvas.translate(getManager().toViewOffset(j * dx), getManager().toViewOffset(y));
                super.drawControls(new DrawContext(_dc.canvas, _dc.paint, _dc.result, _dc.options, _dc.width, _dc.height, true, i * mirrorInnerCount + j));
                _dc.canvas.restore();
            }
        }
    }

    //绘制180度镜像
    private void drawMirrorRotated(DrawContext _dc) {
        // 绘制旋转180度的效果
        if (getMirrorMode() != MirrorMode.LT2RB) {
            return;
        }
        RectF rect = getContentRect();
        rect = getManager().toViewRect(rect);
        _dc.canvas.rotate(180, rect.centerX(), rect.centerY());
        super.drawControls(new DrawContext(_dc.canvas, _dc.paint, _dc.result, _dc.options, _dc.width, _dc.height, true, 1));
    }

    // 在标签边缘绘制黑白相间的暗纹
    private void drawHatch(DrawContext dc) {
        // Draws alternating 4-pixel segments in a 2-pixel strip along one edge, chosen by
        // orientation: bottom for Normal, right for Right90, top for Rotate180 and left for
        // Left90. The last segment is clipped to the page: a 10-pixel width gives [0,4) dark,
        // [4,8) light, [8,10) dark. Print output uses black and white, and other results use the
        // first foreground and background colours.
        boolean blackHatch = true;
        if (getLabelOrientation() == DzBitmap.Direction.Normal) {
            float left = dc.height - 2;
            float width = 4;
            for (float x = 0; x < dc.width; x += width) {
                if (blackHatch) {
                    dc.paint.setColor(dc.result == DrawResult.Print ? Color.BLACK : getForegroundColors(false)[0]);
                } else {
                    dc.paint.setColor(dc.result == DrawResult.Print ? Color.WHITE : getBackgroundColors(false)[0]);
                }
                dc.canvas.drawRect(x, left, Math.min(x + width, dc.width), dc.height, dc.paint);
                blackHatch = !blackHatch;
            }
        } else if (this.getLabelOrientation() == DzBitmap.Direction.Right90) {
            float width = 2;
            float top = dc.width - width;
            float heightPer = 4;
            for (float y = 0; y < dc.height; y += heightPer) {
                if (blackHatch) {
                    dc.paint.setColor((dc.result == DrawResult.Print) ? Color.BLACK : getForegroundColors(false)[0]);
                } else {
                    dc.paint.setColor((dc.result == DrawResult.Print) ? Color.WHITE : getBackgroundColors(false)[0]);
                }
                dc.canvas.drawRect(top, y, dc.width, Math.min(y + heightPer, dc.height), dc.paint);
                blackHatch = !blackHatch;
            }
        } else if (this.getLabelOrientation() == DzBitmap.Direction.Rotate180) {
            float width = 4;
            for (float x = 0; x < dc.width; x += width) {
                if (blackHatch) {
                    dc.paint.setColor((dc.result == DrawResult.Print) ? Color.BLACK : getForegroundColors(false)[0]);
                } else {
                    dc.paint.setColor((dc.result == DrawResult.Print) ? Color.WHITE : getBackgroundColors(false)[0]);
                }
                dc.canvas.drawRect(x, 0, Math.min(x + width, dc.width), 2, dc.paint);
                blackHatch = !blackHatch;
            }
        } else if (getLabelOrientation() == DzBitmap.Direction.Left90) {
            float left = dc.height;
            float heightPer = 4;
            for (float y = 0; y < left; y += heightPer) {
                if (blackHatch) {
                    dc.paint.setColor(dc.result == DrawResult.Print ? Color.BLACK : getForegroundColors(false)[0]);
                } else {
                    dc.paint.setColor(dc.result == DrawResult.Print ? Color.WHITE : getBackgroundColors(false)[0]);
                }
                dc.canvas.drawRect(0, y, 2, Math.min(y + heightPer, left), dc.paint);
                blackHatch = !blackHatch;
            }
        }
    }

    // 绘制背景
    private void drawBackground(DrawContext dc) {
        // The background file is reloaded on every draw and recycled at the end. When printing a
        // photo-frame background, it is first converted with toPrintBitmap. With no bitmap, the
        // page is filled with the manager's background colour and outlined. The outline uses
        // SELECTED_BORDER_COLOR while no control is selected and a selection mode is active;
        // otherwise it uses BORDER_COLOR.
        String fileName = getLabelContext().getDirectory() + getBackground();
        Bitmap backbitmap = null;
        if (FileUtils.exists(fileName)) {
            backbitmap = DzBitmap.loadBitmap(fileName);
        }
        if (isBackgroundPhotoFrame() && dc.result == DrawResult.Print) {
            backbitmap = DzBitmap.toPrintBitmap(backbitmap);
        }

        LabelManager m = getManager();
        float radius = m.toViewPixels(0);
        RectF thisRect = new RectF(0, 0, this.getDrawWidth(), getDrawHeight());
        if (backbitmap == null) {
            dc.paint.setColor(m.backgroundColor);
            dc.paint.setStyle(Paint.Style.FILL);
            dc.canvas.drawRoundRect(thisRect, radius, radius, dc.paint);
            if (getSelectionManager().getSelectedCount() == 0 && getSelectionMode() != SelectionManager.SelectionMode.None) {
                dc.paint.setColor(BaseControl.SELECTED_BORDER_COLOR);
            } else {
                dc.paint.setColor(BaseControl.BORDER_COLOR);
            }
            dc.paint.setStyle(Paint.Style.STROKE);
            dc.paint.setStrokeWidth(1f);
            dc.canvas.drawRoundRect(thisRect, radius, radius, dc.paint);
        } else {
            // The whole image is stretched onto the drawing area with no regard for aspect ratio.
            Rect srcRect = new Rect(0, 0, backbitmap.getWidth(), backbitmap.getHeight());
            Rect destRect = new Rect(0, 0, (int) this.getDrawWidth(), (int) getDrawHeight());
            dc.canvas.drawBitmap(backbitmap, srcRect, destRect, dc.paint);
            backbitmap.recycle();
        }
    }

    /**
     * 绘制图框，图框两端按原样绘制，中间部分拉伸或平铺
     *
     * @param canvas
     * @param stretch 是否平铺中间部分
     */
    private void drawImage(Canvas canvas, boolean stretch) {
        // Draws the border image scaled to the label. In order, it: picks a target size (rotated
        // if the image's shape opposes the label's), returns early when the image is
        // proportionally wider (or taller) than the bounds, and otherwise draws the two ends as
        // they are and fills the middle, either tiled (stretch) or by stretching a thin centre
        // strip. It returns without drawing when the border file is missing or can't be loaded.
        String filePathName = getLabelContext().getDirectory() + getBorder();
        if (!FileUtils.exists(filePathName)) {
            return;
        }

        // boundWidth/boundHeight are the label size in view pixels, which is where drawing
        // happens. bitmapWidth/bitmapHeight are the same size in bitmap pixels, which are used to
        // size the image.
        float imageWidth = this.getLabelWidth();
        float imageHeight = this.getLabelHeight();
        int boundWidth = (int) getManager().toViewPixels(imageWidth);
        int boundHeight = (int) getManager().toViewPixels(imageHeight);
        int bitmapWidth = (int) getManager().toBitmapPixels(imageWidth);
        int bitmapHeight = (int) getManager().toBitmapPixels(imageHeight);

        Bitmap bitmap = DzBitmap.loadImage(filePathName, 0, 0, this.getDrawColor());
        if (bitmap == null) {
            return;
        }

        boolean bRotate = false;
        boolean bLeftRotate = false;
        // The image is rotated when its shape clearly opposes the label's. An image 100 wide and
        // 200 tall has ratio 2.0; a 300 × 150 target has ratio 0.5, so it is rotated by Right90.
        // The 0.9–1.1 band leaves nearly square images alone. bLeftRotate is taken from the
        // unrotated ratio and is used only for svg_dtmp reloads.
        if (LabelManager.fitBorderImage) {
            double ratio = (float) bitmap.getHeight() / bitmap.getWidth();
            double ratioRect = (float) bitmapHeight / bitmapWidth;
            bRotate = ratio > 1.1 && ratioRect < 1 || ratio < 0.9 && ratioRect > 1;
            if (bRotate) {
                bitmap = DzBitmap.rotate(bitmap, DzBitmap.Direction.Right90, Bitmap.Config.ARGB_8888);
            }
            bLeftRotate = ratio < 1;
        }

        int offsetX = 0;
        int offsetY = 0;
        // For svg_dtmp files, or in fit mode, both sizes are inset by one unit per side. Bitmap
        // sizes shrink by twice toBitmapLength(1), view bounds by twice toViewOffset(1), and
        // drawing starts one view unit in from the top-left corner.
        if (StringUtils.endsWithIgnoreCase(filePathName, "svg_dtmp") || LabelManager.fitBorderImage) {
            offsetX = Math.round(getManager().toBitmapLength(1.0)) * 2;
            bitmapWidth -= offsetX;
            bitmapHeight -= offsetX;
            offsetX = Math.round(getManager().toViewOffset(1.0));
            offsetY = offsetX;
            boundWidth -= 2 * offsetX;
            boundHeight -= 2 * offsetX;
        }

        // A border scale of 0 means "use the global default".
        double rotateScale = getBorderScale();
        if (rotateScale == 0) {
            rotateScale = LabelManager.global.getDefaultBorderScale();
        }

        int destWidth, destHeight;
        // Positive scale: fit the image inside the bitmap size while keeping its proportions, then
        // multiply. A 200 × 100 image in a 300 × 200 target gives destHeight 150 (within 200), so
        // destWidth is 300; a scale of 0.9 makes this 270 × 135. Otherwise the natural size is
        // used (pixels / 20 through scalePixels), shrunk by the larger overflow ratio: 400 × 200
        // into 300 × 200 divides by 1.333, giving 300 × 150.
        if (rotateScale > 0) {
            // 表示填充，根据原始图片的长宽比适当缩放
            destHeight = bitmap.getHeight() * bitmapWidth / bitmap.getWidth();
            if (destHeight > bitmapHeight) {
                destWidth = bitmap.getWidth() * bitmapHeight / bitmap.getHeight();
                destHeight = bitmapHeight;
            } else {
                destWidth = bitmapWidth;
            }
            destWidth = (int) (destWidth * rotateScale);
            destHeight = (int) (destHeight * rotateScale);
        } else {
            // 表示原始大小，但不能超过bitmapWidth * bitmapHeight
            destWidth = (int) (getManager().scalePixels(bitmap.getWidth() / 20));
            destHeight = (int) (getManager().scalePixels(bitmap.getHeight() / 20));
            double r1 = (float) destWidth / bitmapWidth;
            double r2 = (float) destHeight / bitmapHeight;
            if (r1 > 1 || r2 > 1) {
                double r = Math.max(r1, r2);
                destWidth = (int) (destWidth / r);
                destHeight = (int) (destHeight / r);
            }
        }

        // svg_dtmp files are rendered again at the target size (with width and height swapped
        // before rotating when bRotate is set). Other images are scaled from the bitmap already
        // loaded.
        if (StringUtils.endsWithIgnoreCase(filePathName, "svg_dtmp")) {
            if (bRotate) {
                DzBitmap.Direction direction = bLeftRotate ? DzBitmap.Direction.Left90 :
                        DzBitmap.Direction.Right90;
                bitmap = DzBitmap.rotate(DzBitmap.loadImage(filePathName, destHeight, destWidth, this.getDrawColor()),
                        direction, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = DzBitmap.loadImage(filePathName, destWidth, destHeight, this.getDrawColor());
            }
        } else {
            bitmap = DzBitmap.scale(bitmap, destWidth, destHeight);
        }

        Paint p = new Paint();
        // When the scaled image's proportions exceed the bounds' along their longer side, it is
        // stretched over the whole bounds and nothing else is drawn. Bounds 400 × 100 (4.0) with a
        // 500 × 100 image (5.0) take this path.
        if (boundWidth > boundHeight) {
            if ((float) destWidth / destHeight > (float) boundWidth / boundHeight) {
                canvas.drawBitmap(bitmap, null, new RectF(offsetX, offsetY, offsetX + boundWidth,
                        offsetY + boundHeight), p);
                return;
            }
        } else if ((float) destHeight / destWidth > (float) boundHeight / boundWidth) {
            canvas.drawBitmap(bitmap, null, new RectF(offsetX, offsetY, offsetX + boundWidth,
                    offsetY + boundHeight), p);
            return;
        }

        // Integer division, so ratio is 0 whenever the target is wider than tall (150 / 300 = 0).
        // ratio < 1 therefore selects the horizontal layout, and square or taller targets use the
        // vertical branches.
        int ratio = bitmapHeight / bitmapWidth;
        // Horizontal case: 45% of the image width is kept at each end, drawn at the height-fitting
        // scale. The middle 10% is repeated as tiles of width srcMiddle / scale. Example: a 200 ×
        // 50 image in bounds 500 × 100 gives ends of 90 px each, scale 0.5, dstLeft = dstRight =
        // 180 and tile 40. dstMiddle is 140 and the remainder 20, so the bounds shrink to 480 and
        // shift right by 10. Tiles are then drawn at x = 180, 220 and 260, meeting the right end
        // at 300.
        if (stretch) {
            // 两端各保留45%，中间部分平铺
            int srcLeft;
            int srcRight;
            int srcTop;
            int srcBottom;
            int dstLeft;
            int dstRight;
            int dstTop;
            int dstBottom;
            int srcMiddle;
            int dstMiddle;
            float scale;
            if (ratio < 1) {
                srcLeft = (int) Math.floor(bitmap.getWidth() * 0.45F);
                srcRight = (int) Math.floor(bitmap.getWidth() * 0.45F);
                srcMiddle = bitmap.getWidth() - srcLeft - srcRight;
                scale = (float) bitmap.getHeight() / boundHeight;
                dstLeft = (int) (srcLeft / scale);
                dstRight = (int) (srcRight / scale);
                dstMiddle = boundWidth - dstLeft - dstRight;
                srcTop = 0;
                srcBottom = 0;
                dstBottom = 0;
                dstTop = 0;
            } else {
                srcTop = (int) Math.floor(bitmap.getHeight() * 0.45F);
                srcBottom = (int) Math.floor(bitmap.getHeight() * 0.45F);
                srcMiddle = bitmap.getHeight() - srcTop - srcBottom;
                scale = (float) bitmap.getWidth() / boundWidth;
                dstTop = (int) (srcTop / scale);
                dstBottom = (int) (srcBottom / scale);
                dstMiddle = boundHeight - dstTop - dstBottom;
                dstLeft = 0;
                srcRight = 0;
                dstRight = 0;
                srcLeft = 0;
            }
            int tile = (int) (srcMiddle / scale);
            int remainder = dstMiddle - dstMiddle / tile * tile;
            int half = (int) Math.ceil(remainder / 2);
            if (ratio < 1) {
                if (remainder > 0) {
                    boundWidth -= remainder;
                    offsetX += half;
                }
                // Source rectangles use destWidth/destHeight as the image extent, which matches
                // the bitmap after the scale or reload above.
                canvas.drawBitmap(bitmap, new Rect(0, 0, srcLeft, destHeight),
                        new RectF(offsetX, offsetY, dstLeft + offsetX, boundHeight + offsetY), p);
                for (int x = dstLeft; x < boundWidth - dstRight; x += tile) {
                    int left = offsetX + x;
                    canvas.drawBitmap(bitmap, new Rect(srcLeft, 0, destWidth - srcRight, destHeight),
                            new RectF(left, offsetY, left + tile, offsetY + boundHeight), p);
                }
                int right = offsetX + boundWidth;
                canvas.drawBitmap(bitmap, new Rect(destWidth - srcRight, 0, destWidth, destHeight),
                        new RectF(right - dstRight, offsetY, right, offsetY + boundHeight), p);
            } else {
                if (remainder > 0) {
                    offsetY += half;
                    boundHeight -= remainder;
                }
                canvas.drawBitmap(bitmap, new Rect(0, 0, destWidth, srcTop),
                        new RectF(offsetX, offsetY, offsetX + boundWidth, offsetY + dstTop), p);
                for (int y = dstTop; y < boundHeight - dstBottom; y += tile) {
                    int top = offsetY + y;
                    canvas.drawBitmap(bitmap, new Rect(0, srcTop, destWidth, destHeight - srcBottom),
                            new RectF(offsetX, top, offsetX + boundWidth, top + tile), p);
                }
                int bottom = offsetY + boundHeight;
                canvas.drawBitmap(bitmap, new Rect(0, destHeight - srcBottom, destWidth, destHeight),
                        new RectF(offsetX, bottom - dstBottom, offsetX + boundWidth, bottom), p);
            }
        } else {
            // 图片分成两半，中间一像素拉伸
            int srcLeft;
            int srcRight;
            int srcTop;
            int srcBottom;
            int dstLeft;
            int dstRight;
            int dstTop;
            int dstBottom;
            if (ratio < 1) {
                srcLeft = (int) Math.floor(bitmap.getWidth() * 0.5F);
                srcRight = srcLeft - 1;
                float scale = (float) bitmap.getHeight() / boundHeight;
                this.drawScale = scale;
                dstRight = (int) (srcRight / scale);
                dstLeft = (int) (srcLeft / scale);
                dstBottom = 0;
                srcTop = 0;
                srcBottom = 0;
                dstTop = 0;
            } else {
                srcTop = (int) Math.floor(bitmap.getHeight() * 0.5F);
                srcBottom = srcTop - 1;
                float scale = (float) bitmap.getWidth() / boundWidth;
                this.drawScale = scale;
                dstTop = (int) (srcTop / scale);
                dstBottom = (int) (srcBottom / scale);
                dstLeft = 0;
                srcLeft = 0;
                srcRight = 0;
                dstRight = 0;
            }
            if (ratio < 1) {
                canvas.drawBitmap(bitmap, new Rect(0, 0, srcLeft, destHeight),
                        new RectF(offsetX, offsetY, dstLeft + offsetX, boundHeight + offsetY), p);
                int right = offsetX + boundWidth;
                canvas.drawBitmap(bitmap, new Rect(srcLeft, 0, destWidth - srcRight, destHeight),
                        new RectF(offsetX + dstLeft, offsetY, right - dstRight, offsetY + boundHeight), p);
                canvas.drawBitmap(bitmap, new Rect(destWidth - srcRight, 0, destWidth, destHeight),
                        new RectF(right - dstRight, offsetY, right, offsetY + boundHeight), p);
            } else {
                canvas.drawBitmap(bitmap, new Rect(0, 0, destWidth, srcTop),
                        new RectF(offsetX, offsetY, boundWidth + offsetX, offsetY + dstTop), p);
                int bottom = offsetY + boundHeight;
                canvas.drawBitmap(bitmap, new Rect(0, srcTop, destWidth, destHeight - srcBottom),
                        new RectF(offsetX, offsetY + dstTop, boundWidth + offsetX, bottom - dstBottom), p);
                canvas.drawBitmap(bitmap, new Rect(0, destHeight - srcBottom, destWidth, destHeight),
                        new RectF(offsetX, bottom - dstBottom, boundWidth + offsetX, bottom), p);
            }
        }
    }

    /**
     * 绘制填充图像，四个角按原样绘制，边缘部分平铺
     *
     * @param canvas
     * @param src          绘制的图片
     * @param outerLeft    裁剪的左边
     * @param outerTop     裁剪的上边
     * @param outerRight   裁剪的右边
     * @param outerBottom  裁剪的下边
     * @param scale        期望的缩放比例
     * @param isHorizontal 是否平铺边缘部分
     */
    private void drawTiledBitmap(Canvas canvas, Bitmap src, int outerLeft, int outerTop,
                                 int outerRight, int outerBottom, double scale, boolean isHorizontal) {
        // Draws a nine-slice frame inside the label, inset by thickness = scalePixels(1) on every
        // side. The four corners are drawn scaled by ratio; the top, bottom, left and right edges
        // are tiled when isHorizontal is set. The centre slice is never drawn. Returns at once for
        // a null bitmap.
        if (src == null) {
            return;
        }

        int bWidth = src.getWidth();
        int bHeight = src.getHeight();
        float thickness = getManager().scalePixels(1);
        double containerWidth = getManager().toViewPixels(getLabelWidth()) - thickness * 2;
        double containerHeight = getManager().toViewPixels(getLabelHeight()) - thickness * 2;
        double needRatio = Math.min(containerWidth / bWidth, containerHeight / bHeight);
        // A scale that is zero, negative or NaN becomes 1.0. The two branches below both amount to
        // ratio = min(scale, needRatio), so the frame never grows larger than fits the container.
        // A non-zero border scale then multiplies the result.
        if (!(scale > 0.0)) {
            scale = 1.0;
        }
        double ratio;
        if (scale < needRatio) {
            ratio = scale;
        } else {
            ratio = Math.min(scale, needRatio);
        }

        if (getBorderScale() != 0.0F) {
            ratio *= (double) getBorderScale();
        }

        int rWidth = (int) Math.floor(bWidth * ratio);
        int rHeight = (int) Math.floor(bHeight * ratio);
        int ol = (int) Math.floor(outerLeft);
        int ot = (int) Math.floor(outerTop);
        int or = (int) Math.ceil(outerRight);
        int ob = (int) Math.ceil(outerBottom);
        int ow = or - ol;
        int oh = ob - ot;
        int rl = (int) Math.floor(ol * ratio);
        int rt = (int) Math.floor(ot * ratio);
        int rr = (int) Math.ceil(or * ratio);
        int rb = (int) Math.ceil(ob * ratio);
        int drWidget = rr - rl;
        int drHeight = rb - rt;
        int ddr = (int) (containerWidth - (rWidth - rr));
        int ddb = (int) (containerHeight - (rHeight - rb));

        Paint p = new Paint();
        canvas.drawBitmap(src, new Rect(0, 0, ol, ot), new RectF(thickness, thickness, rl
                + thickness, rt + thickness), p);
        canvas.drawBitmap(src, new Rect(or, 0, bWidth, ot), new RectF(ddr + thickness,
                thickness, (int) containerWidth + thickness, rt + thickness), p);
        canvas.drawBitmap(src, new Rect(0, ob, ol, bHeight), new RectF(thickness,
                ddb + thickness, rl + thickness, (int) containerHeight + thickness), p);
        canvas.drawBitmap(src, new Rect(or, ob, bWidth, bHeight), new RectF(ddr
                + thickness, ddb + thickness, (int) containerWidth + thickness,
                (int) containerHeight + thickness), p);

        if (isHorizontal) {
            // Tiles of the top and bottom edges are drawWidth wide, and the last tile is cut
            // short. Continuing the example: tiles start at 99, 198 and 297. At 396 only 2 pixels
            // remain before 398, so the source is trimmed to 99 + 2 * 99 / 99 = 101.
            for (int v = rl; v < ddr; v += drWidget) {
                int dr = ddr - v;
                int srcRight;
                int cr;
                if (dr < drWidget) {
                    srcRight = ol + dr * ow / drWidget;
                    cr = ddr;
                } else {
                    cr = v + drWidget;
                    srcRight = ol + ow;
                }
                canvas.drawBitmap(src, new Rect(ol, 0, srcRight, ot), new RectF(v + thickness
                        , thickness, cr + thickness, rt + thickness), p);
                canvas.drawBitmap(src, new Rect(ol, ob, srcRight, bHeight), new RectF(v
                                + thickness, ddb + thickness, cr + thickness,
                        (int) containerHeight + thickness), p);
            }

            // Same tiling for the left and right edges, stepping down by drHeight. The last piece
            // takes a proportionally shorter source strip so that it ends at ddb.
            for (int h = rt; h < ddb; h += drHeight) {
                int db = ddb - h;
                int srcBottom;
                int cb;
                if (db < drHeight) {
                    srcBottom = ot + db * oh / drHeight;
                    cb = ddb;
                } else {
                    cb = h + drHeight;
                    srcBottom = ot + oh;
                }
                canvas.drawBitmap(src, new Rect(0, ot, ol, srcBottom), new RectF(thickness,
                        h + thickness, rl + thickness, cb + thickness), p);
                canvas.drawBitmap(src, new Rect(or, ot, bWidth, srcBottom), new RectF(ddr + thickness,
                        h + thickness, (int) containerWidth + thickness, cb + thickness),
                        p);
            }
        }
    }

    /**
     * 获取间隙长度
     *
     * @return 间隙长度（单位：毫米）
     */
    public float getGapLength() {
        return getFloat(GAP_LENGTH);
    }

    /**
     * 设置间隙空白长度
     *
     * @param fGapLen 间隙长度（单位：毫米）
     * @return 是否修改成功
     */
    public boolean setGapLength(float fGapLen) {
        return setFloat(GAP_LENGTH, fGapLen);
    }

    /**
     * 选中指定的控件，为null时清除选择
     */
    public void select(BaseControl control) {
        // A null argument clears the whole selection instead of selecting anything.
        if (control == null) {
            clearSelection();
        } else {
            getSelectionManager().select(control);
        }
    }

    public boolean setBackground(String path) {
        // Goes through createBackgroundResource rather than using the path directly.
        return setBackgroundPath(path, false);
    }

    /**
     * 设置背景图片
     *
     * @param path   图片路径
     * @param direct 是否直接使用该路径创建背景资源
     * @return 是否设置成功
     */
    public boolean setBackgroundPath(String path, boolean direct) {
        // Returns false for an empty path or when no resource can be built. With direct set, the
        // path is used to build the resource as it stands.
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        ImageResource resource;
        if (direct) {
            resource = ImageResource.create(null, null, path);
        } else {
            resource = createBackgroundResource(path);
        }
        if (resource == null) {
            return false;
        }
        setBackgroundResource(resource);
        return true;
    }

    public boolean setBackgroundResource(ImageResource resource) {
        // Stores the label file's base name plus the resource's suffix, a name relative to the
        // label's folder that drawBackground and hasImages prefix with the directory. A null
        // resource stores an empty string.
        String value = resource == null ? "" : FileUtils.getBaseName(getFileName()) + resource.fileSuffix;
        return setValue(BACKGROUND, value);
    }

    public boolean isHorFlip() {
        return getBoolean(HOR_FLIP);
    }

    public boolean setHorFlip(boolean flip) {
        return setBoolean(HOR_FLIP, flip);
    }

    @Override
    public BaseControl.HitResult hitTest(PointF point) {
        // When nothing is hit, or only the label itself, in LT2RB mode, the point is reflected
        // through the centre of the content area and tested again. With centre (20, 15), point
        // (35, 25) becomes (5, 5). The caller's point object is changed in place, and a control
        // found this way is reported as an Inside hit.
        BaseControl.HitResult result = super.hitTest(point);
        if ((result == null || result.control == this) && getMirrorMode() == MirrorMode.LT2RB) {
            // 在180度镜像区域中查找控件
            RectF rect = getContentRect();
            point.x = rect.centerX() * 2.0F - point.x;
            point.y = rect.centerY() * 2.0F - point.y;
            BaseControl.HitResult mirrored = super.hitTest(point);
            if (mirrored != null) {
                BaseControl control = mirrored.control;
                if (control != this) {
                    result = new BaseControl.HitResult(BaseControl.HitTestPosition.Inside, control, true);
                }
            }
        }
        return result;
    }

    public boolean setCurrentPage(int page) {
        // No range check is done here; movePage does the clamping. Any change invalidates the
        // cached page info through onPropertyChanged.
        return setInt(CURR_PAGE_NO, page);
    }

    @Override
    public BaseControl getRootControl() {
        return this;
    }

    /**
     * 设置数据文件，为空时清除数据源
     */
    public boolean setDataFile(String path) {
        // An empty path clears the data file, and only when that succeeds are the sheet and page
        // number reset. A non-empty path stores only the file name, then loads it from the data
        // directory (copying it there if needed). The method returns true even when loading fails,
        // in which case setExcelSource(null) just resets the page.
        if (TextUtils.isEmpty(path)) {
            if (!setString(DATA_FILE, null)) {
                return false;
            }
            resetValue(DATA_SHEET);
            resetValue(CURR_PAGE_NO);
        } else {
            setString(DATA_FILE, FileUtils.getFileName(path));
            setExcelSource(loadExcelFile(path, true));
        }
        return true;
    }

    /**
     * DATA_SHEET holds the ExcelSource object itself once one is loaded. Choosing a source with a
     * sheet moves back to page 1; a null source, or one without a sheet, resets the page number to
     * its default instead.
     */
    public boolean setExcelSource(ExcelSource source) {
        if (!setValue(DATA_SHEET, source)) {
            return false;
        }
        if (source != null) {
            DzExcel.DzSheet sheet = source.sheet;
            if (sheet != null) {
                sheet.getRowCount();
                setCurrentPage(1);
                return true;
            }
        }
        resetValue(CURR_PAGE_NO);
        return true;
    }

    /**
     * 设置数据文件并选用其中的工作表（sheetId 为从1开始的序号，找不到时用第1个）
     */
    public boolean setDataFile(String path, String sheetId) {
        // sheetId is 1-based, and unparsable input counts as 1. Index 0 fails the index > 0 test,
        // so sheet 1 simply keeps the default sheet chosen by setDataFile. "3" selects the third
        // sheet when the workbook has at least three. Returns false only when no workbook was
        // loaded.
        setDataFile(path);
        ExcelSource source = getExcelSource();
        if (source == null || source.excel == null) {
            return false;
        }
        int index = ValueHolder.parseInt(sheetId, 1) - 1;
        if (index > 0 && index < source.excel.listSheets.size()) {
            DzExcel.DzSheet sheet = source.excel.listSheets.get(index);
            setExcelSource(new ExcelSource(source.fileName, source.excel, sheet, sheet.name, source.imageDir));
        }
        return true;
    }

    /**
     * 可打印的页范围：从当前页到最后一页；没有页信息时为 null
     */
    public PageRange getPageRange() {
        // current and total come from getPageInfo, so they share its cache and its null case.
        PageInfo info = getPageInfo();
        return info == null ? null : new PageRange(info.current, info.total, info);
    }

    public PageRange getPageData() {
        return getPageRange();
    }

    @Override
    protected boolean loadResources() {
        // Reloads the background, the border (at the label's pixel size in the current column
        // colour) and the data file from the data directory. DATA_SHEET is then rebuilt from the
        // stored sheet name, or cleared when there is no data file. The superclass reload is
        // repeated while it reports changes, at most five times. The result says whether anything
        // changed.
        boolean changed = reloadImage(BACKGROUND);
        if (reloadBorderImage(BORDER, (int) getLabelWidthPixels(), (int) getLabelHeightPixels(), getDrawColor())) {
            changed = true;
        }
        String dataDir = AppPaths.dataDirectory;
        if (reloadFile(DATA_FILE, dataDir)) {
            changed = true;
        }
        int count = 0;
        if (hasDataSource(false)) {
            String dataFile = getDataFile();
            setValue(DATA_SHEET, loadExcel(dataDir, dataFile, getString(DATA_SHEET), true));
        } else {
            setValue(DATA_SHEET, null);
        }
        while (count < 5 && super.loadResources()) {
            count++;
            changed = true;
        }
        return changed;
    }

    public boolean isFlagLabel() {
        return getBoolean(IS_FLAG_LABEL);
    }

    public void setFileName(String fileName) {
        // The directory returned by getDirectory, attachment names and the base name used by save
        // all follow this value.
        this.fileName = fileName;
    }

    /**
     * 获取标签模板的ID
     *
     * @return
     */
    public String getTemplateId() {
        return getString(TEMPLATE_ID);
    }

    public boolean setTemplateId(String templateId) {
        return setString(TEMPLATE_ID, templateId);
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    /**
     * 获取LabelControl标签的宽度
     *
     * @return 标签宽度（单位：毫米）
     */
    public float getLabelWidth() {
        return getFloat(LABEL_WIDTH);
    }

    public boolean setLabelWidth(float width) {
        return setFloat(LABEL_WIDTH, width);
    }

    /**
     * 获取LabelControl标签的高度
     *
     * @return 标签高度（单位：毫米）
     */
    public float getLabelHeight() {
        return getFloat(LABEL_HEIGHT);
    }

    public boolean setLabelHeight(float height) {
        return setFloat(LABEL_HEIGHT, height);
    }

    // 获取图纸的宽度（单位：像素）
    public float getLabelWidthPixels() {
        // The label's width converted to bitmap pixels by the manager. It is used when loading
        // border images at label size.
        return getManager().toBitmapPixels(getLabelWidth());
    }

    // 获取图纸的高度（单位：像素）
    public float getLabelHeightPixels() {
        return getManager().toBitmapPixels(getLabelHeight());
    }

    /**
     * Children are laid out unrotated. The label's real orientation is read with
     * getLabelOrientation, which calls the superclass getter.
     */
    @Override
    public DzBitmap.Direction getOrientation() {
        // LabelControl的内部子控件不需要旋转
        return DzBitmap.Direction.Normal;
    }

    // 如果是跨页，取得跨页的信息
    @Override
    public PageInfo getPageInfo() {
        // Computed only while the cache holds the sentinel, then stored. With a loaded sheet that
        // spans several pages, the result is (current, total), e.g. (3, 10); otherwise it is (1,
        // 1). A data file whose source has no sheet caches null, and later calls return that null
        // until clearPageInfo runs. Labels without a data file use the superclass result.
        PageInfo pageInfo = (PageInfo) getValue(PAGE_INFO);
        if (pageInfo == EMPTY_PAGE_INFO) {
            if (hasDataSource(false)) {
                ExcelSource excel = getExcelSource();
                if (excel != null) {
                    DzExcel.DzSheet sheet = excel.sheet;
                    if (sheet == null) {
                        pageInfo = null;
                    } else {
                        boolean isMultiPage = sheet.isMultiPage();
                        int current = (isMultiPage && getCurrentPage() > 1) ? getCurrentPage() : 1;
                        int total = (isMultiPage && getPageCount() > 1) ? getPageCount() : 1;
                        pageInfo = new PageInfo(this, current, total);
                    }
                } else {
                    pageInfo = new PageInfo(this, 1, 1);
                }
            } else {
                pageInfo = super.getPageInfo();
            }
            setValue(PAGE_INFO, pageInfo);
        }

        // 返回页面信息
        return pageInfo;
    }

    /**
     * 获取镜像打印的列数
     *
     * @return 列数
     */
    public int getMirrorColCount() {
        return getInt(MIRROR_COL_COUNT);
    }

    /**
     * 获取镜像打印的列间隙
     *
     * @return 间隙长度（单位：毫米）
     */
    public float getMirrorColGap() {
        return getFloat(MIRROR_COL_GAP);
    }

    /**
     * 获取镜像打印的行间隙
     *
     * @return 间隙长度（单位：毫米）
     */
    public float getMirrorRowGap() {
        return getFloat(MIRROR_ROW_GAP);
    }

    /**
     * 获取垂直打印偏移
     *
     * @return 偏移（单位：毫米）
     */
    public float getPrintVerOffset() {
        return getFloat(PRINT_VER_OFFSET);
    }

    public boolean setPrintVerOffset(float offset) {
        return setFloat(PRINT_VER_OFFSET, offset);
    }

    /**
     * 是否启用多行打印
     *
     * @return 是否启用多行打印
     */
    public boolean isMultirowPrint() {
        return getBoolean(MULTIROW_PRINT);
    }

    /**
     * 是否是同向镜像并启用了多行打印的标签
     *
     * @return 是否是同向镜像多行打印标签
     */
    public boolean isSyntropyMultirow() {
        // True only for Syntropy mirroring combined with the multi-row print flag.
        return getMirrorMode() == MirrorMode.Syntropy && isMultirowPrint();
    }

    /**
     * 标签宽高比是否大于1.6
     */
    public boolean isWideLabel() {
        // Example: a 60 × 30 label gives 2.0 and is wide; 48 × 30 gives exactly 1.6 and is not.
        return getLabelWidth() / getLabelHeight() > 1.6;
    }

    /**
     * 标签高宽比是否大于1.6
     */
    public boolean isTallLabel() {
        return getLabelHeight() / getLabelWidth() > 1.6;
    }

    /**
     * 获取每一列的绘制区域，只有一列或没有列信息时返回null
     */
    public List getColumnRects(double width, double height) {
        // Returns null for zero or one column. The span runs from start (never above 0, since it
        // starts at 0) to the furthest column end, in view pixels. A global alignment of 0 pushes
        // the columns to the far end, and the 0x200 bit centres them; the shift is width (or
        // height for 90-degree orientations) minus span minus twice start. Two columns of width 20
        // at 0 and 20, with a 100-wide view and centring, shift by 30, giving [30,50) and [50,70).
        // Rotate180 and Right90 mirror positions from the far side, and rightVal holds the
        // column's width.
        List columns = getColumnInfos();
        if (columns == null || columns.isEmpty()) {
            // 无数据集合
            return null;
        }
        if (columns.size() == 1) {
            // 只有一个,直接使用默认值
            return null;
        }
        int layout = LabelManager.global.getColumnAlignment();
        int end = 0;
        int start = 0;
        for (int i = 0; i < columns.size(); i++) {
            ColorRange column = (ColorRange) columns.get(i);
            start = (int) Math.min(getManager().toViewOffset(column.left), start);
            end = (int) Math.max(getManager().toViewOffset(column.left) + getManager().toViewOffset(column.width), end);
        }
        // 所有列所占的宽度
        int space = end - start;
        boolean alignEnd = false;
        boolean alignCenter = false;
        if (space != 0) {
            alignEnd = layout == 0;
            alignCenter = (layout & 0x200) != 0;
        }
        DzBitmap.Direction direction = getLabelOrientation();
        List<Rect> rectList = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            ColorRange column = (ColorRange) columns.get(i);
            int leftVal = (int) getManager().toViewOffset(column.left);
            int rightVal = (int) getManager().toViewOffset(column.width);
            int deltaX = 0;
            if (direction == DzBitmap.Direction.Normal || direction == DzBitmap.Direction.Rotate180) {
                if (alignEnd) {
                    // 靠末端
                    deltaX = (int) (width - space - start * 2);
                } else if (alignCenter) {
                    //居中
                    deltaX = (int) ((width - space - start * 2) * 0.5);
                }
            } else if (direction == DzBitmap.Direction.Right90 || direction == DzBitmap.Direction.Left90) {
                if (alignEnd) {
                    // 靠末端
                    deltaX = (int) (height - space - start * 2);
                } else if (alignCenter) {
                    //居中
                    deltaX = (int) ((height - space - start * 2) * 0.5);
                }
            }
            Rect rect = null;
            if (direction == DzBitmap.Direction.Normal) {
                leftVal += deltaX;
                rect = new Rect(leftVal, 0, leftVal + rightVal, (int) height);
            } else if (direction == DzBitmap.Direction.Rotate180) {
                leftVal = (int) (width - leftVal - rightVal - deltaX);
                rect = new Rect(leftVal, 0, leftVal + rightVal, (int) height);
            } else if (direction == DzBitmap.Direction.Right90) {
                leftVal = (int) (height - leftVal - rightVal - deltaX);
                rect = new Rect(0, leftVal, (int) width, leftVal + rightVal);
            } else if (direction == DzBitmap.Direction.Left90) {
                leftVal += deltaX;
                rect = new Rect(0, leftVal, (int) width, leftVal + rightVal);
            }
            if (rect != null) {
                rectList.add(rect);
            }
        }
        return rectList;

    }

    /**
     * 是否按换色碳带的列信息排版
     */
    public boolean isRibbonColorLayout() {
        // Requires the global ribbon switch, this label's own support flag and a known set of
        // ribbon columns. The label size must then equal the ribbon size exactly, as float values,
        // with width and height swapped for 90-degree orientations.
        if (!LabelManager.global.isRibbonColorEnabled()) {
            //多色碳带设置开关
            return false;
        }
        if (!isSupportRibbonColor()) {
            return false;
        }
        if (LabelManager.ribbonColumns == null) {
            return false;
        }
        DzBitmap.Direction direction = getLabelOrientation();
        float w = getLabelWidth();
        float h = getLabelHeight();
        if (direction == DzBitmap.Direction.Normal || direction == DzBitmap.Direction.Rotate180) {
            return w == LabelManager.ribbonWidth && h == LabelManager.ribbonHeight;
        } else if (direction == DzBitmap.Direction.Left90 || direction == DzBitmap.Direction.Right90) {
            // 旋转之后
            return w == LabelManager.ribbonHeight && h == LabelManager.ribbonWidth;
        }

        return false;
    }

    /**
     * 背景是否作为相框绘制在所有控件之上
     *
     * @return true：是；false：否
     */
    public boolean isBackgroundPhotoFrame() {
        return getBoolean(BACKGROUND_PHOTO_FRAME);
    }

    public String getMaterialName() {
        return getString(BIAOQIAN_CAIZHI_NAME);
    }

    /**
     * 返回图框的缩放比例
     *
     * @return 图框的缩放比例
     */
    public float getBorderScale() {
        return getFloat(BORDER_SCALE);
    }

    /**
     * 返回图框的图片名称
     *
     * @return 图框的图片名称
     */
    public String getBorder() {
        return (String) getValue(BORDER);
    }

    /**
     * 获取水平打印偏移
     *
     * @return 偏移（单位：毫米）
     */
    public float getPrintHorOffset() {
        return getFloat(PRINT_HOR_OFFSET);
    }

    public boolean setPrintHorOffset(float offset) {
        return setFloat(PRINT_HOR_OFFSET, offset);
    }

    /**
     * 根据列名查找Excel数据的列号，
     * 优先判断传入的列号是否与列名对应，否则在所有列中查找
     *
     * @param i       预期的列号，从1开始计算
     * @param colName 列名
     * @return 列号，从1开始，找不到时返回0
     */
    @Override
    public int findColumn(int i, String colName) {
        // Returns the 1-based column number. The expected index i is tried first and kept only
        // when its header matches colName, ignoring case. Otherwise all headers are searched. With
        // headers [Name, Price], i = 1 and "price" fails the first check, and the search returns
        // 2. Returns 0 when there is no sheet, the name is empty, or no header matches.
        ExcelSource excel = getExcelSource();
        if (excel != null) {
            DzExcel.DzSheet sheet = excel.sheet;
            if (sheet != null) {
                if ((i > 0)
                        && (i <= sheet.columnNames.size())
                        && (StringUtils.compareIgnoreCase(excel.sheet.columnNames.get(i - 1), colName) == 0)) {
                    // 跟预传入的值一致
                    return i;
                }

                // 在所有列中查找
                if (!TextUtils.isEmpty(colName)) {
                    int size = excel.sheet.columnNames.size();
                    for (int j = 0; j < size; ++j) {
                        if (StringUtils.compareIgnoreCase(excel.sheet.columnNames.get(j), colName) == 0) {
                            return j + 1;
                        }
                    }
                }
            }
        }

        return 0;
    }

    /**
     * 获取当前绘制列的打印颜色
     *
     * @return 颜色值
     */
    public int getDrawColor() {
        // Uses currentIndex, which is set in onDraw's column loop. Outside drawing, or when the
        // index is past the column list, it falls back to the first column or to black.
        List infoList = getColumnInfos();
        if (infoList != null) {
            int size = infoList.size();
            if (size > currentIndex) {
                return ((ColorRange) infoList.get(currentIndex)).color;
            }

        }
        return Color.BLACK;
    }

    /**
     * 获取列信息，主要处理标签的换色
     *
     * @return 列信息
     */
    public List getColumnInfos() {

        // Ribbon columns take priority when isRibbonColorLayout holds. Otherwise each configured
        // draw colour gets an equal column whose width in label units is truncated to an integer:
        // a 50-wide label with three colours gives columns 16 wide at 0, 16 and 32, leaving 2
        // uncovered. A new list is built on each call, and null means single-colour printing.
        if (isRibbonColorLayout()) {
            return LabelManager.ribbonColumns;
        }

        int[] drawColor = getDrawColors();
        if (drawColor != null && drawColor.length > 0) {

            List list = new ArrayList<>();
            int count = drawColor.length;
            int colWidth = (int) (getLabelWidth() / count);
            for (int i = 0; i < count; i++) {
                ColorRange info = new ColorRange();
                info.color = drawColor[i];
                info.left = i * colWidth;
                info.width = colWidth;
                list.add(info);
            }

            return list;
        }
        return null;
    }

    public int[] getDrawColors() {
        return getIntArray(DRAW_COLOR_HEX);
    }

    /**
     * 当前绘制的列索引
     */
    private int currentIndex = 0;

    /**
     * 最近一次绘制图框时图片与边框的比例
     */
    public float drawScale;

    public GapType getGapType() {
        return (GapType) getEnum(GapType.values(), GAP_TYPE);
    }

    /**
     * 获取打印方向上的长度，有间隙时包含间隙长度
     *
     * @return 长度（单位：毫米）
     */
    public float getPrintLength() {
        // Measures along the feed direction: height for orientations BaseControl.isVertical
        // reports as vertical, width otherwise. The gap length is added unless the gap type is
        // None, so 40 × 30 with a 3 gap gives 43.
        float width = BaseControl.isVertical(getLabelOrientation()) ? getLabelHeight() : getLabelWidth();
        if (getGapType() != GapType.None) {
            width += getGapLength();
        }
        return width;
    }

    /**
     * 获取垂直于打印方向的宽度
     *
     * @return 宽度（单位：毫米）
     */
    public float getPrintWidth() {
        return BaseControl.isVertical(getLabelOrientation()) ? getLabelWidth() : getLabelHeight();
    }

    /**
     * 新建标签的默认宽度
     *
     * @return 标签宽度
     */
    public double getInitialWidth() {
        // A zero or negative global default falls back to 40, the same value as LABEL_WIDTH's
        // property default.
        float tapeWidth = LabelManager.global.getDefaultLabelWidth();
        return tapeWidth > 0 ? tapeWidth : 40.0;
    }

    /**
     * 新建标签的默认高度
     *
     * @return 标签高度
     */
    public double getInitialHeight() {
        float tapeHeight = LabelManager.global.getDefaultLabelHeight();
        // Falls back to 30, matching LABEL_HEIGHT's property default.
        return tapeHeight > 0 ? tapeHeight : 30.0;
    }

    /**
     * 获取数据文件名
     *
     * @return
     */
    public String getDataFile() {
        return getString(DATA_FILE);
    }

    public String getInternationalName() {
        return getString(INTERNATIONAL_NAME);
    }

    public boolean setInternationalName(String name) {
        // Only the entry for the current application language is rewritten or added. Entries in
        // other languages are kept.
        return setString(INTERNATIONAL_NAME, mergeInternationalName(getInternationalName(), name));
    }

    public String getLocalizedName() {
        String name = getInternationalName();
        return getNameForLanguage(name);
    }

    public boolean isRotated() {
        // Set only through setRotated. Nothing in this class sets it from the orientation, but
        // onDraw reads it to decide whether to rotate the editor canvas.
        return rotated;
    }

    /**
     * 获取Excel数据源，如果没有，则返回null
     *
     * @return
     */
    @Override
    public ExcelSource getExcelSource() {
        // DATA_SHEET can still hold the sheet name read from the file until loadResources replaces
        // it, so only an actual ExcelSource is returned.
        if (getValue(DATA_SHEET) instanceof ExcelSource) {
            return (ExcelSource) getValue(DATA_SHEET);
        }
        return null;
    }

    /**
     * 返回背景文件的地址
     *
     * @return
     */
    public String getBackground() {
        return (String) getValue(BACKGROUND);
    }

    /**
     * true 表示已经旋转
     * false 表示未旋转过
     */
    private boolean rotated = false;

    /**
     * 标签文件路径
     */
    protected String fileName = null;

    /**
     * 获取镜像属性类对象
     *
     * @return
     */
    @Override
    public MirrorInfo getMirrorInfo() {
        // A new snapshot is built on every call, and later property changes don't update earlier
        // snapshots. drawMirrorCopies reads its mode, counts and steps from here.
        MirrorInfo mirrorInfo = new MirrorInfo();

        mirrorInfo.setMirrorMode(this.getMirrorMode());
        mirrorInfo.setRowCount(this.getMirrorRowCount());
        mirrorInfo.setColumnCount(this.getMirrorColCount());
        mirrorInfo.setRowGap(this.getMirrorRowGap());
        mirrorInfo.setColumnGap(this.getMirrorColGap());
        mirrorInfo.setMultirow(this.isMultirowPrint());
        mirrorInfo.setLabelWidth(this.getLabelWidth());
        mirrorInfo.setLabelHeight(this.getLabelHeight());

        return mirrorInfo;
    }

    /**
     * 返回重复打印的镜像模式
     *
     * @return 重复打印的镜像模式
     */
    public MirrorMode getMirrorMode() {
        return (MirrorMode) getEnum(MirrorMode.values(), MIRROR_MODE);
    }

    public boolean setMirrorMode(MirrorMode mode) {
        return setValue(MIRROR_MODE, mode);
    }

    /**
     * 获取标签文件所在目录
     */
    @Override
    public String getDirectory() {
        return FileUtils.getDirectory(this.fileName);
    }

    /**
     * 获取去掉尾部区域后的内容区域
     */
    @Override
    public RectF getContentRect() {
        // Rectangle in label units. For a flag label the tail is cut off on the configured side,
        // but only when the tail is shorter than that dimension. A 40 × 30 label with a Right tail
        // of 10 gives right = 30; a tail of 50 leaves the whole label.
        RectF selectArea = new RectF(0, 0, getLabelWidth(), getLabelHeight());

        if (isFlagLabel()) {
            float tailSize = getTailLength();
            switch (getTailDirection()) {
                case Up: {
                    if (tailSize < selectArea.bottom) {
                        selectArea.top = tailSize;
                    }
                    break;
                }
                case Down: {
                    if (tailSize < selectArea.bottom) {
                        selectArea.bottom = selectArea.bottom - tailSize;
                    }
                    break;
                }
                case Left: {
                    if (tailSize < selectArea.right) {
                        selectArea.left = tailSize;
                    }
                    break;
                }
                case Right: {
                    if (tailSize < selectArea.right) {
                        selectArea.right = selectArea.right - tailSize;
                    }
                    break;
                }
            }
        }
        return selectArea;
    }

    /**
     * 获取尾部区域，不是标志标签时返回null
     */
    public RectF getTailRect() {
        // Complement of getContentRect. The same 40 × 30 label with a Right tail of 10 gives the
        // strip from 30 to 40. A tail too long for the label returns the whole label rather than
        // an empty rectangle.
        if (isFlagLabel()) {
            RectF tailArea = new RectF(0, 0, getLabelWidth(), getLabelHeight());
            float tailSize = getTailLength();
            switch (getTailDirection()) {
                case Up: {
                    if (tailSize < tailArea.bottom) {
                        tailArea.bottom = tailSize;
                    }
                    break;
                }
                case Down: {
                    if (tailSize < tailArea.bottom) {
                        tailArea.top = tailArea.bottom - tailSize;
                    }
                    break;
                }
                case Left: {
                    if (tailSize < tailArea.right) {
                        tailArea.right = tailSize;
                    }
                    break;
                }
                case Right: {
                    if (tailSize < tailArea.right) {
                        tailArea.left = tailArea.right - tailSize;
                    }
                    break;
                }
            }
            return tailArea;
        }
        return null;
    }

    public TailDirection getTailDirection() {
        return (TailDirection) getEnum(TailDirection.values(), TAIL_DIRECTION);
    }

    public float getTailLength() {
        return getFloat(TAIL_LENGTH);
    }

    /**
     * 获取标签名称
     *
     * @return
     */
    public String getLabelName() {
        // The plain name, also used as the fallback by getNameForLanguage.
        return getString(LABEL_NAME);
    }

    public boolean setLabelName(String name) {
        return setString(LABEL_NAME, name);
    }

    public LabelType getLabelType() {
        return (LabelType) getEnum(LabelType.values(), LABEL_TYPE);
    }

    public DzBitmap.Direction getLabelOrientation() {
        // Reads the superclass orientation directly, because getOrientation is overridden above to
        // always report Normal.
        return super.getOrientation();
    }

    public void refreshContent() {
        notifyChanged(BaseControl.CONTENT);
    }

    /**
     * 解析"key=控件名"形式的引用，替换为对应控件的内容
     */
    protected String resolveReference(String matchStr) {
        // Handles one item from inside brackets. An item without "=" is wrapped back in square
        // brackets. "key=name" is matched against the direct children: the first match gives
        // "[value]" for key id, "[]" followed by the value for key value, and "[]" for any other
        // key. An empty name, no match, or a label with no children leaves the item unchanged.
        List controls = getChildList().getItems();
        if (controls != null && controls.size() > 0) {
            String[] matchs = StringUtils.split(matchStr, "=");
            if (matchs != null && matchs.length > 1) {
                String key = matchs[0];
                String value = matchs[1];
                if (StringUtils.isEmpty(value)) {
                    return matchStr;
                }
                for (BaseControl con : (List<BaseControl>) controls) {
                    if (con.matchesReference(value)) {
                        value = con.getReferenceValue(value);
                        // 只处理 id 和 value 两种匹配
                        if (StringUtils.equalsIgnoreCase(key, "id")) {
                            return "[" + value + "]";
                        } else if (StringUtils.equalsIgnoreCase(key, "value")) {
                            return "[]" + value;
                        }
                        return "[]";
                    }
                }
            } else {
                matchStr = "[" + matchStr + "]";
            }
        }

        return matchStr;
    }

    /**
     * 替换文本中方括号（包括全角方括号和【】）内的控件引用
     */
    @Override
    public String parseReferences(String text) {
        // Returns null for empty text, and the same text when it has no half-width, full-width or
        // lenticular opening bracket. A literal backslash-n is first turned into a newline. The
        // nearest opener is then paired with its own closing kind, and the text before it is
        // copied. Everything between them is split on commas (full-width commas included) and
        // newlines, and each piece is resolved and concatenated without the commas. So "x[p,q]y"
        // becomes x, resolved p, resolved q and y.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (text.indexOf('[') < 0 && text.indexOf('\uff3b') < 0 && text.indexOf('\u3010') < 0) {
            return text;
        }
        String source = text.replace("\\n", "\n");
        String result = null;
        int pos = 0;
        while (pos < source.length()) {
            List<Integer> starts = new ArrayList<>();
            int square = source.indexOf('[', pos);
            if (square >= 0) {
                starts.add(Integer.valueOf(square));
            }
            int fullSquare = source.indexOf('\uff3b', pos);
            if (fullSquare >= 0) {
                starts.add(Integer.valueOf(fullSquare));
            }
            int lenticular = source.indexOf('\u3010', pos);
            if (lenticular >= 0) {
                starts.add(Integer.valueOf(lenticular));
            }
            if (starts.size() <= 0) {
                return result + source.substring(pos);
            }
            try {
                int start = Collections.min(starts);
                int lenticularEnd = -1;
                int end;
                if (square < 0) {
                    end = -1;
                } else {
                    end = source.indexOf(']', square + 1);
                }
                int fullSquareEnd = fullSquare < 0 ? -1 : source.indexOf('\uff3d', fullSquare + 1);
                if (lenticular >= 0) {
                    lenticular++;
                    lenticularEnd = source.indexOf('\u3011', lenticular);
                }
                if (start != square) {
                    if (start == fullSquare) {
                        end = fullSquareEnd;
                    } else {
                        end = lenticularEnd;
                    }
                }
                if (start >= 0 && end >= 0) {
                    if (result == null) {
                        result = "";
                    }
                    result = result + source.substring(pos, start);
                    start++;
                    String content = source.substring(start, end).replace('\uff0c', ',');
                    int next;
                    for (int i = 0; i < content.length(); i = next) {
                        next = content.indexOf(',', i);
                        int lineEnd = content.indexOf('\n', i);
                        String item;
                        // The comma wins when it comes before the next newline. A piece ending at
                        // a newline sets next to lineEnd + 1, which the check below matches to put
                        // the newline back. The last piece sets next past the end so that check
                        // can't match.
                        if (next >= 0 && (next < lineEnd || lineEnd < 0)) {
                            item = content.substring(i, next);
                            next++;
                        } else if (lineEnd >= 0) {
                            item = content.substring(i, lineEnd);
                            next = lineEnd + 1;
                        } else {
                            item = content.substring(i);
                            next = content.length() + 2;
                        }
                        String value = resolveReference(item);
                        if (value != null) {
                            item = value;
                        }
                        result = result + item;
                        if (next == ++lineEnd) {
                            result = result + "\n";
                        }
                    }
                    pos = end + 1;
                    continue;
                }
                // An opener with no matching closer ends the scan. The rest of the text is
                // appended as is, or null is returned if nothing was replaced before it.
                if (result == null) {
                    return null;
                }
                return result + source.substring(pos);
            } catch (Throwable e) {
                // Any failure while scanning returns whatever had been built so far, which is null
                // if nothing was replaced yet.
                e.printStackTrace();
                return result;
            }
        }
        return result;
    }

    /**
     * 替换文本中方括号（包括全角方括号和【】）内的单元格引用
     */
    protected String replaceCellReferences(int columnIndex, String text, int itemIndex, int itemOffset) {
        // Uses the same bracket scanning as parseReferences, but each trimmed piece is looked up
        // through getCellText. Text without any opening bracket returns null here rather than the
        // original text, which is how getCellText tells "no reference" apart from a result.
        // Exceptions are not caught.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (text.indexOf('[') < 0 && text.indexOf('\uff3b') < 0 && text.indexOf('\u3010') < 0) {
            return null;
        }
        String source = text.replace("\\n", "\n");
        String result = null;
        int pos = 0;
        while (pos < source.length()) {
            List<Integer> starts = new ArrayList<>();
            int square = source.indexOf('[', pos);
            if (square >= 0) {
                starts.add(Integer.valueOf(square));
            }
            int fullSquare = source.indexOf('\uff3b', pos);
            if (fullSquare >= 0) {
                starts.add(Integer.valueOf(fullSquare));
            }
            int lenticular = source.indexOf('\u3010', pos);
            if (lenticular >= 0) {
                starts.add(Integer.valueOf(lenticular));
            }
            if (starts.size() <= 0) {
                return result + source.substring(pos);
            }
            int start = Collections.min(starts);
            int lenticularEnd = -1;
            int end;
            if (square < 0) {
                end = -1;
            } else {
                end = source.indexOf(']', square + 1);
            }
            int fullSquareEnd = fullSquare < 0 ? -1 : source.indexOf('\uff3d', fullSquare + 1);
            if (lenticular >= 0) {
                lenticular++;
                lenticularEnd = source.indexOf('\u3011', lenticular);
            }
            if (start != square) {
                if (start == fullSquare) {
                    end = fullSquareEnd;
                } else {
                    end = lenticularEnd;
                }
            }
            if (start >= 0 && end >= 0) {
                if (result == null) {
                    result = "";
                }
                result = result + source.substring(pos, start);
                start++;
                String content = source.substring(start, end).replace('\uff0c', ',');
                int next;
                for (int i = 0; i < content.length(); i = next) {
                    next = content.indexOf(',', i);
                    int lineEnd = content.indexOf('\n', i);
                    String item;
                    if (next >= 0 && (next < lineEnd || lineEnd < 0)) {
                        item = content.substring(i, next);
                        next++;
                    } else if (lineEnd >= 0) {
                        item = content.substring(i, lineEnd);
                        next = lineEnd + 1;
                    } else {
                        item = content.substring(i);
                        next = content.length() + 2;
                    }
                    String value = getCellText(columnIndex, item.trim(), itemIndex, itemOffset);
                    if (value != null) {
                        item = value;
                    }
                    result = result + item;
                    if (next == ++lineEnd) {
                        result = result + "\n";
                    }
                }
                pos = end + 1;
                continue;
            }
            if (result == null) {
                return null;
            }
            return result + source.substring(pos);
        }
        return result;
    }

    /**
     * 获取单元格的文本
     *
     * @param columnIndex 列序号，如果小于0，表示不读取Excel数据
     * @param colName     列名
     * @param itemIndex   多行打印时在页中的序号
     * @param itemOffset  多行打印时的附加偏移
     * @return 文本
     */
    @Override
    public String getCellText(int columnIndex, String colName, int itemIndex, int itemOffset) {
        // With a loaded sheet, the row is the current page plus dataStartRow. For multi-row
        // printing it becomes (row - 1) * recordsPerPage + itemIndex + 1 + itemOffset: page 2,
        // start row 1, 3 records and item 1 give 2 * 3 + 2 = 8. Image columns return the raw cell
        // value, and other columns the cell text. An empty result retries the name as a bracket
        // expression, ending as "".
        ExcelSource excel = (columnIndex < 0) ? null : getExcelSource();
        if (excel != null && excel.sheet != null) {
            int rowIndex = getCurrentPage() + getManager().dataStartRow;
            if (isMultirowPrint()) {
                rowIndex--;
                rowIndex = rowIndex * getRecordsPerPage() + itemIndex + 1 + itemOffset;
            }
            int column = findColumn(columnIndex, colName);
            String value;
            if (excel.sheet.isImageColumn(column)) {
                value = excel.sheet.getValue(rowIndex, findColumn(columnIndex, colName));
            } else {
                value = excel.sheet.getText(rowIndex, findColumn(columnIndex, colName));
            }
            return StringUtils.nullToEmpty(value == null ? replaceCellReferences(0, colName, itemIndex, itemOffset) : value);
        }
        // Value-map lookups use the lower-cased name. A missing key is expanded as a bracket
        // expression without Excel (index -1), and for a non-negative columnIndex a null result
        // becomes "". A value that is not a String yields "". With neither a sheet nor a map, only
        // bracket expansion is tried.
        if (valueMap != null) {
            String key = StringUtils.toLowerCase(colName);
            if (!valueMap.containsKey(key)) {
                String text = replaceCellReferences(-1, colName, itemIndex, itemOffset);
                return columnIndex >= 0 ? StringUtils.nullToEmpty(text) : text;
            }
            Object value = valueMap.get(key);
            return value instanceof String ? (String) value : "";
        }
        return replaceCellReferences(0, colName, itemIndex, itemOffset);
    }

    public int getCurrentPage() {
        return getInt(CURR_PAGE_NO);
    }

    /**
     * 获取标签文件的版本
     *
     * @return
     */
    public String getVersion() {
        return getString(VERSION);
    }

    /**
     * 返回标签文件的版本是否比指定版本旧
     *
     * @return true 表示旧版本，否则反之
     */
    public boolean isOlderThan(String compareVer) {
        // A label with no stored version is never older. The comparison is a plain
        // case-insensitive string comparison, so "1.10" sorts before "1.4" because '1' < '4'.
        if (!isSet(VERSION)) {
            return false;
        }
        return getVersion().compareToIgnoreCase(compareVer) < 0;
    }

    /**
     * 获取标签附属文件的文件名称
     *
     * @return
     */
    protected ArrayList listAttachmentFiles() {
        // Lists files in the label's folder named after the label's base name with two more dot
        // parts. For "abc.wdfx" the pattern is "abc.*.*", which matches names such as "abc.1.png".
        return FileUtils.listFiles(FileUtils.getDirectory(fileName), FileUtils.getBaseName(fileName) + ".*.*");
    }

    /**
     * 生成一个不与现有附属文件重名的文件名
     *
     * @param extension 扩展名
     */
    @Override
    public String createAttachmentName(String extension) {
        // Returns null for a null extension and adds a leading dot when one is missing. names
        // holds the lower-cased base names of existing attachments; i is the first number for
        // which baseName.i is not among them, so with abc.1 taken, "png" yields a name ending in
        // ".2.png" next to the label file.
        if (extension == null) {
            return null;
        }
        if (!extension.isEmpty() && extension.charAt(0) != '.') {
            extension = "." + extension;
        }
        ArrayList files = listAttachmentFiles();
        Map names = new HashMap<>();
        if (files != null && files.size() > 0) {
            for (String file : (ArrayList<String>) files) {
                names.put(StringUtils.toLowerCase(FileUtils.getBaseName(file)), null);
            }
        }
        String baseName = StringUtils.toLowerCase(FileUtils.getBaseName(fileName));
        int i;
        for (i = 1; names.containsKey(baseName + "." + i); i++) {}
        return FileUtils.changeExtension(fileName, "." + i + extension);
    }

    /**
     * 写入标签属性
     *
     * @param serializer
     * @param prop  属性
     * @param value
     */
    @Override
    public void writeProperty(XmlSerializer serializer, PropertyDef prop, String value) throws IOException {
        // Background and border are written with a trailing "_dtmp" removed. When the manager is
        // packing, the file is embedded through packFile under that short name instead. The data
        // file is packed from the data directory in the same way. For DATA_SHEET only the loaded
        // source's sheet name is written (or ""), which loadResources later reads back with
        // getString to reload that sheet.
        if (prop != BACKGROUND && prop != BORDER) {
            if (prop == DATA_FILE) {
                String excelFile = getDataFile();
                if (TextUtils.isEmpty(excelFile)) {
                    excelFile = "";
                } else {
                    if (getManager().packing) {
                        excelFile = BaseControl.packFile(AppPaths.dataDirectory + excelFile, excelFile);
                    }
                }

                PropertyIo.writeAttribute(serializer, prop.name, excelFile, value);
            } else if (prop == DATA_SHEET) {
                String excelSheet = "";

                ExcelSource excel = getExcelSource();
                if (excel != null) {
                    excelSheet = excel.sheetName;
                }
                PropertyIo.writeAttribute(serializer, prop.name, excelSheet, value);

            } else {
                super.writeProperty(serializer, prop, value);
            }
        } else {
            String backgroundOrBorder;
            if (prop == BACKGROUND) {
                backgroundOrBorder = getBackground();
            } else {
                backgroundOrBorder = getBorder();
            }

            if (getManager().packing) {
                String packed = BaseControl.packFile(getLabelContext().getDirectory() + backgroundOrBorder,
                        FileUtils.getShortName(StringUtils.removeSuffix(backgroundOrBorder, "_dtmp")));
                PropertyIo.writeAttribute(serializer, prop.name, packed, value);
            } else {
                String backgroundOrBorderNew = StringUtils.removeSuffix(backgroundOrBorder, "_dtmp");
                PropertyIo.writeAttribute(serializer, prop.name, backgroundOrBorderNew, value);
            }
        }
    }

    /**
     * 加载完成后，对旧版本标签的属性进行升级
     */
    @Override
    public void onLoadFinished(boolean upgrade) {
        // Upgrades run only when requested. Before 1.1, darkness 1–15 drops by one (8 becomes 7)
        // and speed 1–5 drops by one; any other stored value becomes 255. Before 1.4, non-flag
        // labels lose their mirror mode. Before 1.3, a locked label locks its children instead and
        // its own lock is reset. The version is always restamped to the current default, so the
        // next save writes it.
        super.onLoadFinished(upgrade);
        if (upgrade) {
            if (isOlderThan("1.1")) {
                if (isSet(LabelControl.PRINT_DARKNESS)) {
                    int darkness = getPrintDarkness();
                    if (darkness >= 1 && darkness <= 15) {
                        setPrintDarkness(darkness - 1);
                    } else {
                        setPrintDarkness(255);
                    }
                }
                if (isSet(PRINT_SPEED)) {
                    int speed = getPrintSpeed();
                    if (speed >= 1 && speed <= 5) {
                        setPrintSpeed(speed - 1);
                    } else {
                        setPrintSpeed(255);
                    }
                }
            }
            if (isOlderThan("1.4")) {
                if (!isFlagLabel()) {
                    setMirrorMode(MirrorMode.None);
                }
                if (isOlderThan("1.3")) {
                    if (isLocked()) {
                        setChildrenLocked(true);
                    }
                    resetValue(LABEL_LOCKED);
                }
            }
        }
        setValue(VERSION, VERSION.defaultValue);
    }

    /**
     * 设置标签方向
     *
     * @param _d
     */
    public boolean setLabelOrientation(DzBitmap.Direction _d) {
        // Goes to the superclass setter, the same property that getLabelOrientation reads.
        return super.setOrientation(_d);
    }

    /**
     * 设置间隙类型
     */
    public boolean setGapType(GapType gapType) {
        return setValue(GAP_TYPE, gapType);
    }

    @Override
    protected boolean isPropertyAvailable(PropertyDef prop) {
        // Position, alignment, rotation and the repeat-remind flag are reported as unavailable for
        // the label, in addition to whatever the superclass excludes.
        return (prop != BaseControl.LEFT
                && prop != BaseControl.TOP
                && prop != BaseControl.HORIZONTAL_ALIGNMENT
                && prop != BaseControl.VERTICAL_ALIGNMENT
                && prop != BaseControl.ROTATION
                && prop != REPEAT_REMIND) && super.isPropertyAvailable(prop);
    }

    @Override
    protected void onPropertyChanged(PropertyDef prop, Object oldValue, Object newValue, DzProvider.ChangedType type) {
        super.onPropertyChanged(prop, oldValue, newValue, type);
        // These three properties feed getPageInfo, so any change to them drops the cached value.
        if (prop == DATA_FILE || prop == DATA_SHEET || prop == CURR_PAGE_NO) {
            clearPageInfo();
        }
    }

    @Override
    public boolean clear() {
        // The selection is cleared before the children are removed.
        clearSelection();
        return super.clear();
    }

    public void clearSelection() {
        getSelectionManager().clearSelection();
    }

    /**
     * 设置是否旋转了，解决重新布局多次导致排版失败问题
     *
     * @param isRotated
     */
    public void setRotated(boolean isRotated) {
        // A manual flag; onDraw rotates the editor canvas only while it is true.
        rotated = isRotated;
    }

    public void setOperationMode(LabelView.OperationMode mode) {
        operationMode = mode;
    }

    public LabelView.OperationMode getOperationMode() {
        return operationMode;
    }

    public boolean setPrintDarkness(int darkness) {
        return setInt(LabelControl.PRINT_DARKNESS, darkness);
    }

    public int getPrintDarkness() {
        return getInt(LabelControl.PRINT_DARKNESS);
    }

    /**
     * 设置打印速度
     *
     * @param style
     */
    public boolean setPrintSpeed(int style) {
        return setInt(LabelControl.PRINT_SPEED, style);
    }

    /**
     * 获取打印速度
     *
     * @return
     */
    public int getPrintSpeed() {
        return getInt(LabelControl.PRINT_SPEED);
    }

    public boolean setSupportRibbonColor(boolean support) {
        return setBoolean(SUPPORT_RIBBON_COLOR, support);
    }

    public boolean isSupportRibbonColor() {
        return getBoolean(SUPPORT_RIBBON_COLOR);
    }

    /**
     * 获取总页数
     *
     */
    public int getPageCount() {
        // Returns 1 when no sheet is loaded. Otherwise it divides the rows by the records per
        // page, rounding up: 10 rows at 3 per page give 4 pages. A count of 0 or less falls back
        // to the raw row count.
        if (!hasDataSource(true)) {
            return 1;
        }
        ExcelSource excel = getExcelSource();
        if (excel == null) {
            return 1;
        }
        double count = getRecordsPerPage();
        if (count > 0.0) {
            return (int) Math.ceil(excel.sheet.getRowCount() / count);
        }
        return excel.sheet.getRowCount();
    }

    /**
     * 是否设置了数据源
     *
     * @param rowMatch true 表示需要已加载Excel表格，false 表示只需设置了数据文件
     * @return
     */
    @Override
    public boolean hasDataSource(boolean rowMatch) {
        // With rowMatch, a loaded sheet is required. Without it, only a non-empty data-file name
        // is needed, even if loading failed.
        if (rowMatch) {
            ExcelSource excel = getExcelSource();
            return !((excel == null) || (excel.sheet == null));
        }

        return !(TextUtils.isEmpty(getDataFile()));
    }

    /**
     * 是否已加载Excel表格
     *
     * @return
     */
    public boolean hasExcelSheet() {
        ExcelSource excel = getExcelSource();
        return !((excel == null) || (excel.sheet == null));
    }

    /**
     * 删除选中的控件，然后选中父容器中剩下的控件
     */
    public void deleteSelection() {
        // The focused control's parent is captured before deletion, with the label itself as the
        // fallback. If nothing is left selected afterwards, that parent's first child is selected;
        // if the parent is empty, the parent is selected, unless it is the label.
        SelectionManager manager = getSelectionManager();
        if (manager == null) {
            return;
        }
        BaseControl control = manager.getFocusedControl();
        if (control == null) {
            return;
        }
        ContainerControl parent = control.getParent();
        if (parent == null) {
            parent = this;
        }
        manager.deleteSelected();
        if (manager.isEmpty()) {
            BaseControl next = parent.getFirstChild();
            if (next != null) {
                manager.select(next);
            } else if (parent != this) {
                manager.select(parent);
            }
        }
    }

    /**
     * 保存标签
     *
     * @return
     */
    public boolean save() {
        // Saves to the current file name without packing.
        return saveAs(fileName, false);
    }

    /**
     * The manager's packing flag is read by writeProperty during the save and is always cleared in
     * finally. The template id is set to the base name of the previous file name before writing,
     * and it is not reverted on failure. fileName points at the target while saving, so
     * getDirectory reports the destination folder; a failed save restores the old name.
     */
    public boolean saveAs(String fileName, boolean packing) {
        LabelManager owner = getManager();
        owner.packing = packing;
        String srcTagName = this.fileName;
        String tagName = FileUtils.getBaseName(srcTagName);
        setTemplateId(tagName);
        boolean saved = false;
        try {
            this.fileName = fileName;
            saved = PropertyIo.save(this, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            owner.packing = false;
            if (!saved) {
                this.fileName = srcTagName;
            }
        }
        return saved;
    }

    /**
     * 获取镜像行
     *
     * @return
     */
    public int getMirrorRowCount() {
        return getInt(MIRROR_ROW_COUNT);
    }

    /**
     * 获取子控件中最大的层级
     */
    private int maxChildDepth() {
        // Looks only at direct children, and returns 0 when there are none.
        List controls = getChildList().getItems();
        int depth = 0;
        if (controls != null && controls.size() > 0) {
            for (Object o : controls) {
                if (o instanceof BaseControl) {
                    depth = Math.max(((BaseControl) o).getDepth(), depth);
                }
            }
        }
        return depth;
    }

    /**
     * 获取多行打印时每页的数据条数
     */
    public int getRecordsPerPage() {
        // Returns 1 unless multi-row printing is on. Mirror modes are picked by ordinal, in
        // declaration order: LT2RB gives depth + 2, Syntropy gives rows × columns, and None gives
        // depth + 1 (when above 1). A depth of 2 with LT2RB gives 4, and a 2 × 3 Syntropy grid
        // gives 6. Reordering MirrorMode would change these results.
        int count = 1;
        if (isMultirowPrint()) {
            int depth = maxChildDepth();
            int content = depth + 1;
            int mirrorIndex = getMirrorMode().ordinal();
            if (mirrorIndex == 1) {
                count = depth + 2;
            } else if (mirrorIndex == 2) {
                int column = getMirrorColCount();
                count = getMirrorRowCount() * column;
            } else {
                if (content > 1) {
                    count = content;
                }
            }
        }

        return count;
    }

    /**
     * Like save, but lets the caller choose whether attached files are packed.
     */
    public boolean saveFile(boolean packing) {
        return saveAs(fileName, packing);
    }

    /**
     * 合并多语言名称，格式为"语言=名称|=|语言=名称"
     */
    public String mergeInternationalName(String names, String name) {
        // The containment check prefixes "|=|", so an entry for the language at the very start is
        // also found. Every entry for that language is rewritten, and a null name is stored as
        // empty. Empty names give just "lang=name".
        String lang = DzApplication.getInstance().languageCode;
        boolean empty = StringUtils.isEmpty(names);
        int i = 0;
        String[] items;
        if (!empty) {
            items = names.split("[|]=[|]");
        } else {
            items = new String[0];
        }
        if (name == null) {
            name = "";
        }
        // If an item for the language exists, it is rewritten. Otherwise a new item is appended:
        // "zh=A" with lang "en" and name "B" gives "zh=A|=|en=B".
        if (StringUtils.contains("|=|" + names, "|=|" + lang + "=")) {
            for (; i < items.length; i++) {
                if (StringUtils.startsWith(items[i], lang + "=")) {
                    items[i] = lang + "=" + name;
                }
            }
            return StringUtils.join("|=|", items);
        }
        String[] merged = new String[items.length + 1];
        for (; i < items.length; i++) {
            merged[i] = items[i];
        }
        merged[items.length] = lang + "=" + name;
        return StringUtils.join("|=|", merged);
    }

    /**
     * 从多语言名称中取出当前语言的名称，找不到时返回标签名称
     */
    public String getNameForLanguage(String names) {
        // Entries are split on "|=|", and the first one whose language matches, ignoring case,
        // supplies the text after its first "=": with "zh=A|=|en=B" and language en the result is
        // "B". When nothing matches, the label name is returned.
        if (TextUtils.isEmpty(names)) {
            return getString(LABEL_NAME);
        }
        String lang = DzApplication.getInstance().languageCode;
        for (String item : names.split("[|]=[|]")) {
            if (StringUtils.contains(item, "=")) {
                String[] parts = item.split("=", -1);
                if (StringUtils.equalsIgnoreCase(parts[0], lang)) {
                    return parts[1];
                }
            }
        }
        return getString(LABEL_NAME);
    }

    // Other names that callers use for the members above.

    public int getPrintDensity() {
        return getPrintDarkness();
    }

    public boolean setPrintDensity(int darkness) {
        return setPrintDarkness(darkness);
    }

    public float getHorOffset() {
        return getPrintHorOffset();
    }

    public boolean setHorOffset(float offset) {
        return setPrintHorOffset(offset);
    }

    public float getVerOffset() {
        return getPrintVerOffset();
    }

    /**
     * Same value as getVerOffset; both read the vertical print offset.
     */
    public float getVertOffset() {
        return getPrintVerOffset();
    }

    public boolean setVerOffset(float offset) {
        return setPrintVerOffset(offset);
    }

    public boolean isFlipped() {
        return isHorFlip();
    }

    public boolean setFlipped(boolean flip) {
        return setHorFlip(flip);
    }

    public DzBitmap.Direction getDirection() {
        return getLabelOrientation();
    }

    public boolean setName(String name) {
        return setLabelName(name);
    }

    /**
     * Same effect as setName: both set the label name, not the international name.
     */
    public boolean setShownName(String name) {
        return setLabelName(name);
    }

    public String getDataFileName() {
        return getDataFile();
    }

    /** The folder that holds the label's file */
    public String getFilePath() {
        return FileUtils.getParent(getFileName());
    }

    public String getLabelId() {
        return getTemplateId();
    }

    /**
     * The three getters below all return the 1-based current page number.
     */
    public int getDataIndex() {
        return getCurrentPage();
    }

    public int getDataRow() {
        return getCurrentPage();
    }

    public int getStartPage() {
        return getCurrentPage();
    }

    /**
     * A null page is ignored. Any other value is stored without clamping.
     */
    public void setSelectedIndex(Integer page) {
        if (page != null) {
            setCurrentPage(page);
        }
    }

    /**
     * Number of records each printed page consumes, from getRecordsPerPage.
     */
    public int getCellCount() {
        return getRecordsPerPage();
    }

    public boolean isMulti(boolean rowMatch) {
        return hasDataSource(rowMatch);
    }

    public boolean isMultiCell() {
        return isMultirowPrint();
    }

    public ExcelSource getDataInfo() {
        return getExcelSource();
    }

    public ExcelSource getDataSheetInfo() {
        return getExcelSource();
    }

    public ExcelSource getExcelData() {
        return getExcelSource();
    }

    public ExcelSource getExcelInfo() {
        return getExcelSource();
    }

    public boolean isAntiColor() {
        return isPrintAntiColor();
    }

    /** 标签的最大宽度（毫米），即标签宽度 */
    public float getMaxWidth() {
        return getLabelWidth();
    }

    /** 标签的最大高度（毫米），即标签高度 */
    public float getMaxHeight() {
        return getLabelHeight();
    }

    /**
     * 是否有可打印的内容；rowMatch 为 true 时，有数据源的标签还需已加载数据表
     */
    public boolean canPrint(boolean rowMatch) {
        // With rowMatch, a label that has a data file but no loaded sheet can't print. Otherwise
        // it can print when at least one direct child reports isPrinting; a label with no children
        // can't.
        if (rowMatch && hasDataSource(false) && !hasDataSource(true)) {
            return false;
        }
        for (BaseControl c : getChildList().getItems()) {
            if (c.isPrinting()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有背景图片；checkFile 为 true 时图片文件还需存在
     */
    public boolean hasImages(boolean checkFile) {
        // Only the background counts. With checkFile, the stored relative name must also exist in
        // the label's folder.
        String background = getBackground();
        if (TextUtils.isEmpty(background)) {
            return false;
        }
        return !checkFile || FileUtils.exists(getDirectory() + background);
    }

    /**
     * Each constant carries an explicit value(), returned through EnumUtils.ValueEnum.
     */
    public enum GapType implements EnumUtils.ValueEnum {
        None(0),
        Hole(1),
        Gap(2),
        Black(3),
        Transparent(4);

        private final int value;

        GapType(int value) {
            this.value = value;
        }

        @Override
        public int value() {
            return value;
        }
    }

    /**
     * The codes are not contiguous, so code that converts numbers to constants has to use value(),
     * not the ordinal.
     */
    public enum LabelType implements EnumUtils.ValueEnum {
        Normal(0),
        Line(1),
        Asset(2),
        Dianli(3),
        Dianli_other(300),
        Dianli_biaoxiang(301),
        Dianli_dianneng(302),
        Dianli_kongkai(303),
        JiaQian(4),
        JiaQian_store_money_qrcode(4001),
        JiaQian_store_tobacco(401),
        JiaQian_store_medicine(402),
        SchoolTable(5),
        Name(6),
        Photo(7);

        private final int value;

        LabelType(int value) {
            this.value = value;
        }

        @Override
        public int value() {
            return value;
        }
    }

    /**
     * Declaration order matters: getRecordsPerPage compares ordinals 1 (LT2RB) and 2 (Syntropy).
     */
    public enum MirrorMode {
        None,
        LT2RB,
        Syntropy
    }

    /**
     * Selects which side getContentRect removes and getTailRect returns.
     */
    public enum TailDirection {
        Up,
        Down,
        Left,
        Right
    }
}
