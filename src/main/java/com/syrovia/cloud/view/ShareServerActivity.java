/*
 * Receives files shared or opened from other apps and imports them into the app's folders.
 * onCreate takes the URI from the intent data or EXTRA_STREAM and hands it to getFileUri.
 * getFileUri passes it to handleReceivedURL unless the URI points at this app's own package.
 * handleReceivedURL resolves the URI to a local copy. A zip is unpacked into a temporary folder on
 * a background thread; any other file is handled directly. The local copy is deleted afterwards.
 * handleReceiveFile walks folders and dispatches each file by its supported extension to the
 * template, data, font or image handler. onResume finishes the activity at once, so it never stays
 * on screen.
 */
package com.syrovia.cloud.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.syrovia.cloud.font.FontManager;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.label.OpenedLabels;
import com.syrovia.common.ActivityUtils;
import com.syrovia.common.CacheUsedFlag;
import com.syrovia.common.ChangeNotifier;
import com.syrovia.common.FileUtils;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzArrayList;
import com.syrovia.common.FileUtils;
import com.syrovia.common.IdUtils;
import com.syrovia.common.Log2;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.excel.DzExcel;
import com.syrovia.excel.ExcelSource;
import com.syrovia.view.ResourceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import paths.AppPaths;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import resources.ResourceIds;

public class ShareServerActivity extends Activity {

    private static final String WDFX = "wdfx";
    private static final String TTF = "ttf";
    private static final String TTC = "ttc";
    private static final String OTF = "otf";
    private static final String PDF = "pdf";
    private static final String XLS = "xls";
    private static final String CSV = "csv";
    private static final String XLSX = "xlsx";
    private static final String PNG = "png";
    private static final String JPEG = "jpeg";
    private static final String JPG = "jpg";
    private static final String NETDATA = "netdata";
    private static final String DPUP = "dpup";
    private static final String ZIP = "zip";
    /**
     * Folder under AppPaths.rootDir that zip contents are extracted into. It is deleted again
     * after a successful import.
     */
    private static final String DIR_TEMPORARY = "Temporary";

    /**
     * getValidFileName treats a dot-separated segment as an extension only if it appears here. The
     * "_dtmp" forms let already-converted label images through as well.
     */
    private static final String[] supportTypes = new String[]{
            WDFX,
            XLS,
            XLSX,
            CSV,
            PDF,
            TTF,
            TTC,
            OTF,
            PNG,
            JPEG,
            JPG,
            PNG + "_dtmp",
            JPEG + "_dtmp",
            JPG + "_dtmp",
            NETDATA,
            DPUP,
            ZIP
    };

    public static final Log2 Log;

    static {
        Log = Log2.getLogger("ShareServerActivity");
    }

    /**
     * The What codes are sent through piExcelReceived together with the received path. Listeners
     * can tell a usable data file from an invalid or empty one.
     */
    public static final int WhatExcelReceived = 0;
    public static final int WhatExcelReceivedInValidFile = 1;
    public static final int WhatExcelReceivedNoDataFile = 2;
    public static final ChangeNotifier piExcelReceived = new ChangeNotifier();


    /**
     * 当有uri传入的时候
     * 如果是不同的应用，需要去复制到该软件的缓存目录下
     * 同应用则不处理
     */
    public static void getFileUri(Uri uri) {
        if (uri == null) {
            ToastUtils.show(ResourceUtils.getString(ResourceIds.DzDataController_file_format_error));
            return;
        }
        String scheme = uri.getScheme();
        String target = String.format("%s://%s", scheme, DzApplication.getPackageInfo3().packageName);
        /*
         * 同进程的话，不需要拷贝了
         */
        if (StringUtils.areEqual(target, uri.toString())) {
            return;
        }
        handleReceivedURL(uri);
    }

    /**
     * 通过给定的路径和标签信息获取相应的值
     *
     * @param path     文件路径
     * @param property 对应属性的key
     * @return key中的value
     */
    private static String getPropertyValue(String path, String property) {
        if (!FileUtils.exists(path)) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // Every external entity or DTD the file refers to is replaced with empty input, so
            // parsing reads only the file itself.
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Document doc = builder.parse(in);
            // Only the first element with that tag is read. A missing tag, a missing file or any
            // parse error all give an empty string.
            Node node = doc.getElementsByTagName(property).item(0);
            if (node != null) {
                return node.getTextContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 从给定的字符串中去掉不支持的扩展名
     * 可以用来筛选文件名是可用的文件名
     */
    private static String getValidFileName(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        /*
         * 文件名如果不包含扩展名在则认为文件名无效
         */
        if (!StringUtils.contains(text, ".")) {
            return null;
        }
        // Segments are scanned from the end, and trailing ones are dropped until one is in
        // supportTypes. For "/x/a.wdfx.tmp", "tmp" is dropped and "wdfx" stops the scan, giving
        // "/x/a.wdfx". If no segment is supported, everything is dropped and the result is an
        // empty string, which callers treat as invalid.
        List<String> all = DzArrayList.asList(StringUtils.split(text, "."));
        List<String> allBack = new ArrayList<>(all);
        for (int i = allBack.size() - 1; i >= 0; i--) {
            String temp = allBack.get(i);
            boolean contain = false;
            for (String support : supportTypes) {
                if (StringUtils.areEqual(support, temp)) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                all.remove(temp);
            } else {
                break;
            }
        }
        // The remaining segments are joined back with dots, with no dot after the last one.
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < all.size(); i++) {
            if (i == (all.size() - 1)) {
                builder.append(all.get(i));
            } else {
                builder.append(all.get(i)).append(".");
            }
        }
        return builder.toString();
    }

    /**
     * 接收到文件的时候
     */
    private static void handleReceiveFile(String path) {
        // Folders, such as an unpacked zip, are walked recursively, so each nested file is handled
        // on its own.
        if (FileUtils.isDirectory(path)) {
            File[] files = FileUtils.listFiles(path);
            for (File file : files) {
                handleReceiveFile(file.getPath());
            }
        } else {
            // Extension checks use this trimmed name rather than the raw path, so trailing
            // unsupported suffixes do not hide the real type.
            String fileName = getValidFileName(path);
            if (StringUtils.isEmpty(fileName)) {
                ToastUtils.show(ResourceUtils.getString(ResourceIds.DzDataController_file_format_error));
                return;
            }
            // The extension is compared with a leading dot, so it is expected to come back in the
            // form ".wdfx".
            String elseLast = FileUtils.getExtension(fileName);
            /*
             * wdfx模板接收处理
             */
            if (StringUtils.areEqual(elseLast, "." + WDFX)) {
                onReceiveTemplateFile(path);
            }
            /*
             * excel数据接收处理
             */
            else if (DzExcel.isSupportedFile(path)) {
                onReceiveDataFile(path, false);
            }
            /*
             * 字体文件接收处理
             */
            else if (StringUtils.areEqual(elseLast, "." + TTF) || StringUtils.areEqual(elseLast, "." + OTF) || StringUtils.areEqual(elseLast, "." + TTC)) {
                onReceiveFontFile(path);
            }
            /*
             * 图片文件接收处理
             */
            else if (StringUtils.areEqual(elseLast, "." + PNG) || StringUtils.areEqual(elseLast, "." + PNG + "_dtmp") || StringUtils.areEqual(elseLast, "." + JPEG) || StringUtils.areEqual(elseLast, "." + JPEG + "_dtmp") || StringUtils.areEqual(elseLast, "." + JPG) || StringUtils.areEqual(elseLast, "." + JPG + "_dtmp")) {
                onReceiveImageFile(path);
            }
            /*
             * 其他类型文件
             */
            else {
                ToastUtils.show(ResourceUtils.getString(ResourceIds.DzDataController_file_format_error));
            }
        }
    }

    /**
     * 当第三方APP的Url传入所要处理的内容
     * 文件有可能是zip格式压缩文件，这种情况下需要先解压
     */
    private static void handleReceivedURL(Uri uri) {
        /*
         * 该缓存文件是从接收的文件那里获取的绝对路径，需要软件自己进行删除
         */
        String path = FileUtils.getPathFromUri(DzApplication.getContext(), uri);
        String fileName = getValidFileName(path);
        // Zip detection also uses the trimmed name, so "a.zip.tmp" is treated as a zip.
        if (StringUtils.areEqual(FileUtils.getExtension(fileName), "." + ZIP)) {
            final String temporaryPath = AppPaths.rootDir + DIR_TEMPORARY;
            // If the temporary folder cannot be created, the method returns and the received copy
            // is left in place.
            if (!FileUtils.makeDirs(temporaryPath)) {
                return;
            }
            // Unpacking and importing the zip contents run on a new thread. The activity can
            // finish while this work is still going on.
            new Thread(() -> {
                boolean result = FileUtils.unzip(path, temporaryPath);
                // Both the extracted folder and the received copy are removed only after a
                // successful unzip.
                if (result) {
                    handleReceiveFile(temporaryPath);
                    FileUtils.deleteDirectory(temporaryPath);
                    FileUtils.delete(path);
                }
            }).start();
        } else {
            // Non-zip files are handled on the calling thread before their copy is deleted.
            handleReceiveFile(path);
            /*
             * 该缓存文件是从接收的文件那里获取的绝对路径，需要软件自己进行删除
             */
            FileUtils.delete(path);
        }
    }

    /**
     * excel 数据文件接收处理
     *
     * @param needFeedback 是否需要执行显示提示框的相关内容
     */
    public static void onReceiveDataFile(String path, boolean needFeedback) {
        // With this flag set, the file is parsed and checked, and listeners get one of three
        // outcomes. Without it, the file is only copied into the data folder under its own name.
        if (CacheUsedFlag.isSet(ResourceUtils.getString(ResourceIds.parse_data_file_when_received))) {
            ExcelSource excel = LabelControl.loadExcelFile(path, needFeedback);
            // A null result, or one without a parsed workbook, counts as an invalid file. A parsed
            // workbook without content is reported as having no data.
            if (excel == null || excel.excel == null) {
                ToastUtils.showMessage(ResourceIds.msg_data_file_invalid);
                piExcelReceived.notifyChanged(WhatExcelReceivedInValidFile, path);
            } else if (!excel.excel.hasContent()) {
                ToastUtils.showMessage(ResourceIds.msg_data_file_no_data);
                piExcelReceived.notifyChanged(WhatExcelReceivedNoDataFile, path);
            } else {
                ToastUtils.showMessage(ResourceIds.msg_data_file_excel_success);
                piExcelReceived.notifyChanged(WhatExcelReceived, path);
            }
        } else {
            // A failed copy shows nothing and sends no notification.
            if (FileUtils.copyFile(path, AppPaths.dataDir + FileUtils.getFileName(path))) {
                ToastUtils.showMessage(ResourceIds.msg_data_file_excel_success);
                piExcelReceived.notifyChanged(WhatExcelReceived, path);
            }
        }
    }

    /**
     * 当收到字体文件，对字体进行导入
     * 主要复制文件到指定目录
     */
    private static void onReceiveFontFile(String path) {
        // The destination keeps the received base name but uses the supported extension found in
        // the trimmed name.
        String fileName = getValidFileName(path);
        String extra = FileUtils.getExtension(fileName);
        String destPath = AppPaths.fontDir + FileUtils.getBaseName(path) + extra;
        // Any existing font of the same name is removed first, so the transfer replaces it.
        FileUtils.delete(destPath);
        if (FileUtils.transferFile(path, destPath)) {
            FontManager.refreshFontInfos(new FontManager.OnRefreshFontCallback() {
                @Override
                public void onSuccess(int loadedCount) {
                    // Any toast on screen is cancelled first, so the font-received message
                    // replaces it. A failed refresh shows nothing.
                    ToastUtils.cancel();
                    ToastUtils.show(ResourceUtils.getString(ResourceIds.DzDataController_font_file_received));
                }

                @Override
                public void onFailed() {
                }
            });
            // The font list event fires right after the refresh is requested, without waiting for
            // its callback.
            FontManager.piFontChanged.notifyEvent(FontManager.WhatFontList);
        }
    }

    /**
     * 当收到图片文件，对图片进行导入
     * 主要复制文件到指定目录
     */
    private static void onReceiveImageFile(String path) {
        if (FileUtils.exists(path)) {
            String destPath;
            // Images are stored in the label folder with a "_dtmp" suffix. "a.png" becomes
            // "a.png_dtmp", while a name that already contains "_dtmp" is kept. The check looks at
            // the whole path, including folder names.
            if (StringUtils.contains(path, "_dtmp")) {
                destPath = AppPaths.labelDir + FileUtils.getFileName(path);
            } else {
                destPath = AppPaths.labelDir + FileUtils.getFileName(path) + "_dtmp";
            }
            FileUtils.transferFile(path, destPath);
        }
    }

    /**
     * 当收到模板文件，对模板进行导入
     * 导入过程，需要对wdfx文件中的templateID属性做更新，如果templateID无效，则重新生成一个唯一的templateID
     * 以保证导入后的模板不与模板库里面模板重id
     */
    private static void onReceiveTemplateFile(String path) {
        if (!FileUtils.exists(path)) {
            ToastUtils.show("文件不存在");
            return;
        }
        // The ID is taken from the file path first, then from the file's templateID element, and a
        // new ID is created only if both are empty.
        String templateID = IdUtils.extractId(path);
        if (StringUtils.isEmpty(templateID)) {
            /*
             * 在文件中查找templateID
             */
            templateID = IdUtils.extractId(getPropertyValue(path, "templateID"));
        }
        if (StringUtils.isEmpty(templateID)) {
            templateID = IdUtils.newId();
        }
        // The chosen ID is written into the received file before it is moved. A file without a
        // templateID element fails here and shows the formatting error.
        if (setPropertyValue(path, "templateID", templateID)) {
            // Templates are stored as the ID plus ".wdfx". An existing template with the same ID
            // is deleted and replaced.
            String destPath = AppPaths.labelDir + templateID + "." + WDFX;
            if (FileUtils.exists(destPath)) {
                FileUtils.delete(destPath);
            }
            if (FileUtils.transferFile(path, destPath)) {
                // The moved file is loaded and saved once more; it is recorded only if both steps
                // succeed.
                LabelControl control = LabelControl.loadLabel(destPath, new LabelManager(false));
                if (control != null) {
                    if (control.save()) {
                        onValidFile(destPath);
                    } else {
                        ToastUtils.show("文件解析失败");
                    }
                } else {
                    ToastUtils.show("文件解析失败");
                }
            } else {
                ToastUtils.show("接收文件失败");
            }
        } else {
            ToastUtils.show("文件格式化失败");
        }
    }

    /**
     * 当缓存文件中确认了有效文件路径
     * 打开该文件
     * 添加最近使用首页当中
     */
    private static void onValidFile(String path) {
        if (!FileUtils.exists(path)) {
            return;
        }
        // The template is added to the recently opened list, then the local label list is told it
        // changed.
        OpenedLabels.onLabelOpened(path);
        LabelsManager.sLocalLabels.onLabelChanged(path);
    }

    /**
     * 通过给定的路径和标签信息修改相应的值
     *
     * @param path     文件路径
     * @param property 对应属性的key
     * @param value    key中新的value
     * @return 是否设置成功
     */
    private static boolean setPropertyValue(String path, String property, String value) {
        if (!FileUtils.exists(path)) {
            return false;
        }
        try (InputStream in = new FileInputStream(path)) {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Document doc = builder.parse(in);
            // If the tag is missing, node is null. The exception is caught below and the method
            // returns false without changing the file.
            Node node = doc.getElementsByTagName(property).item(0);
            node.setTextContent(value);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            // The whole document is written back over the same file as UTF-8.
            transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            DOMSource document = new DOMSource(doc);
            try (OutputStream out = new FileOutputStream(path)) {
                StreamResult streamResult = new StreamResult(out);
                transformer.transform(document, streamResult);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while handling the intent is caught and printed, so the activity still
        // reaches onResume and finishes.
        try {
            final Intent intent = this.getIntent();
            final String action = intent.getAction();
            if (null == action) {
                ToastUtils.show(ResourceUtils.getString(ResourceIds.api_error_unknownError));
                return;
            }
            // Only send and view intents are handled. Other actions are ignored without a message.
            if (action.equals(Intent.ACTION_SEND) || action.equals(Intent.ACTION_VIEW)) {
                // A view intent carries the file as its data, while a send intent usually carries
                // it in EXTRA_STREAM. The data is tried first.
                Uri uri = intent.getData();
                if (uri == null) {
                    uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                }
                getFileUri(uri);
                ActivityUtils.onIntentHandled(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The work is started in onCreate, so the activity closes as soon as it becomes visible.
        finish();
    }

}
