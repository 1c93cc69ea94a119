/*
 * Keeps an in-memory cache of cloud label-material product info and reacts to the connected
 * printer's consumable data. init loads the last saved product info from a local file and
 * registers two main-thread handlers. A manufacturer-info message updates LabelManager's ribbon
 * size and colour columns when the first consumable entry differs from mConsumable. When the
 * printer is connected, each qualifying entry's batch is uploaded, and the server's answer is
 * written back to the printer and used to offer or download a label template. A record file maps
 * global template IDs to local template IDs. isDialogShow keeps prompts from stacking, and
 * listeners are told to redraw through piProductInfoChanged.
 */
package com.syrovia.cloud.productInfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.syrovia.cloud.Base;
import com.syrovia.cloud.consumable.ConsumableDownloadTemplate;
import com.syrovia.cloud.consumable.ConsumableInfo;
import com.syrovia.cloud.consumable.ConsumableManager;
import com.syrovia.cloud.consumable.ConsumableTemplateDownloader;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.label.OpenedLabels;
import com.syrovia.cloud.labelSerialNo.LabelSerialNo;
import com.syrovia.cloud.labelSerialNo.LabelSerialNoManager;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.print.DzPrinterInfo;
import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.cloud.view.ScanTemplateView;
import com.syrovia.common.ByteUtils;
import com.syrovia.common.ChangeNotifier;
import com.syrovia.common.DzArrays;
import com.syrovia.common.DzTime;
import com.syrovia.common.FileUtils;
import com.syrovia.common.LoopTask;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.data.DataBuffer;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterImpl;
import com.syrovia.view.CmActivity;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.dialog.MessageDialog;
import com.google.gson.Gson;

import consumable.info.Consumable;

import java.util.ArrayList;
import java.util.List;

import paths.AppPaths;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import resources.ResourceIds;

import ribbon.ColorRange;

/**
 * 标签材质产品信息管理：缓存云端产品信息，并根据打印机耗材信息上传批次、写入耗材数据、提示下载或使用对应的标签模版
 */
public class ProductInfoManager {

    /**
     * Host activity passed to init. Dialogs, the scan-template view and the template downloader
     * all use it, so init must run before any consumable message is handled.
     */
    private static CmActivity mActivity;
    /**
     * Null until the file load in init or a network refresh parses successfully. Each successful
     * parse replaces the whole object.
     */
    private static ProductInfo.BiaoQianCaiZhiInfos mProductInfos;
    /**
     * Template IDs the user declined in tipUseRibbonTemplate. The list is held only in memory, so
     * it is empty again after a restart.
     */
    private static final List<String> hasTipTemplateList = new ArrayList<>();

    /**
     * Message code sent to piProductInfoChanged listeners both after consumable updates and after
     * the user confirms a template.
     */
    public static final int WhatRefreshLabelView = 1;
    public static final ChangeNotifier piProductInfoChanged = new ChangeNotifier();

    /**
     * True while a template prompt or scan-template view is open, so scanToTemplate does nothing
     * until a dialog callback clears it.
     */
    private static boolean isDialogShow = false;
    /**
     * Debounce flag for onGetPrinterChangedMessage. It is set when a delayed check is scheduled
     * and cleared when that check has run.
     */
    private static boolean isProcessingPrinterMessage = false;
    /**
     * Reference entry for isRibbonChanged. While it is null, every non-null entry counts as
     * changed.
     */
    private static Consumable.ConsumableEntry mConsumable;

    /**
     * Sent as the config query parameter when checkProductVersion fetches the product list.
     */
    private static final String ConfigKey = "BiaoQianCaiZhiLieBiao";
    /**
     * File under the data directory's Local folder that holds the raw JSON of the last fetched
     * product info.
     */
    private static final String fnProductInfos = "ProductInfos.bin";
    /**
     * File under recordDir holding the globalID-to-templateID records that the download and scan
     * flow read and write.
     */
    private static final String DownloadTemplate = "DownloadTemplate.bin";

    /**
     * 支持扫描下载模版的耗材创建日期界限
     */
    private static final String SUPPORT_SCAN_TEMPLATE_DATE = "2025-11-01";
    /**
     * 写入耗材数据的耗材创建日期界限
     */
    private static final String SUPPORT_CHANGE_RIBBON_DATE = "2025-11-20";

    // 监听打印机厂商信息变化
    private static final Handler mPrinterManuInfoChangedHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case DzPrinterManager.WhatPrinterManuInfoChanged:
                    // msg.obj may be null. onManuInfoChanged treats null the same as a disconnect.
                    Consumable consumable = (Consumable) msg.obj;
                    onManuInfoChanged(consumable);
                    break;
            }
        }
    };

    /**
     * A null consumable clears the ribbon columns and still notifies listeners. A non-null
     * consumable with no entries, or with a null first entry, returns without notifying. Only the
     * first entry drives the ribbon environment, but the whole consumable goes on to the template
     * check.
     */
    private static void onManuInfoChanged(Consumable consumable) {
        boolean isRibbonChanged = false;
        if (consumable == null) {
            // 打印机厂商信息没有获取到也需要通知出去
            LabelManager.ribbonColumns = null;
        } else {
            List<Consumable.ConsumableEntry> consumeList = consumable.consumables;
            if (consumeList == null || consumeList.isEmpty()) {
                return;
            }
            Consumable.ConsumableEntry consumableEntry = consumeList.get(0);
            if (consumableEntry == null) {
                return;
            }

            // Redrawing environment data only on a change keeps repeated identical reports from
            // resetting LabelManager.
            isRibbonChanged = isRibbonChanged(consumableEntry);
            // 当耗材改变时才更新环境
            if (isRibbonChanged) {
                // 设置我们的生成标签的环境，载体尺寸和颜色
                refreshEnvironmentDrawLabelColor(consumableEntry);
            }
            checkAutoDownloadLabelTemplate(consumable, isRibbonChanged);
        }
        // Reached for the null case and for every consumable whose first entry is non-null.
        piProductInfoChanged.notifyChanged(WhatRefreshLabelView);
    }

    // 监听连接的打印机的改变
    private static final Handler mCurrPrinterChangedHandler = HandlerUtils.createHandler(msg -> {
        // All three printer-change messages feed one debounced check, because a single reconnect
        // can send several of them in a row.
        switch (msg.what) {
            case DzPrinterManager.WhatCurrPrinterChanged:
            case DzPrinterManager.WhatCurrPrinterStateChanged:
            case DzPrinterManager.WhatCurrPrinterParamChanged:
                onGetPrinterChangedMessage();
                break;
        }
        return false;
    });

    private static void onGetPrinterChangedMessage() {
        // 防止频繁被调用，处理期间收到的消息被忽略
        if (isProcessingPrinterMessage) return;
        isProcessingPrinterMessage = true;
        // The printer and its state are read when the delayed task runs, not when the message
        // arrives. For example, messages at 0 ms and 30 ms give a single check at about 100 ms
        // that sees the state at that time.
        HandlerUtils.getMainHandler().postDelayed(()->{
            DzPrinterInfo dzPrinter = DzPrinterManager.getCurrPrinter();
            if (dzPrinter == null) {
                onPrinterDisconnected();
            } else {
                switch (DzPrinterManager.getCurrPrinterState()) {
                    // Connecting is handled like Disconnected, so the ribbon columns stay cleared
                    // until the connection completes.
                    case Connecting:
                    case Disconnected:
                        onPrinterDisconnected();
                        break;
                    case Connected:
                    default:
                        // 当前有连接的打印机
                        onPrinterConnected(dzPrinter);
                        break;
                }
            }
            // Cleared only after the check has run. Messages that arrive during the 100 ms wait
            // are dropped, not queued.
            isProcessingPrinterMessage = false;
        }, 100);
    }

    private static void onPrinterConnected(DzPrinterInfo dzPrinter) {

    }

    private static void onPrinterDisconnected() {
        // Reuses the null-consumable path: LabelManager.ribbonColumns is cleared and listeners are
        // notified.
        onManuInfoChanged(null);
    }

    /**
     * Runs only when the state is Connected or Connected2, so a manufacturer report that arrives
     * mid-connection uploads nothing.
     */
    private static void checkAutoDownloadLabelTemplate(Consumable consumable, boolean ribbonChanged) {
        IDzPrinter.PrinterState state = DzPrinterManager.getCurrPrinterState();
        // 打印机未连接成功的时候不允许操作
        if (state != IDzPrinter.PrinterState.Connected && state != IDzPrinter.PrinterState.Connected2) return;

        if (consumable == null) return;
        List<Consumable.ConsumableEntry> consumeList = consumable.consumables;
        if (consumeList == null || consumeList.isEmpty()) {
            return;
        }
        int consumableType = consumable.consumableType;

        for (Consumable.ConsumableEntry entry : consumeList) {
            int readResult = entry.readResult;
            // Any nonzero low nibble ends the whole loop with return, not just this entry. For
            // example, readResult 0x21 gives 0x01 and stops there.
            if ((readResult & 0x0F) != 0) return;
            int type = entry.subType;
            // Bit 7 of subType must be set. If it is clear, the method returns and later entries
            // are skipped as well.
            boolean isOEM = (type & 0x80) != 0;
            if (!isOEM) return;
            // 耗材生产批次信息
            LabelSerialNo serialNo = new LabelSerialNo();
            serialNo.product = entry.product;
            serialNo.serialNo = entry.serialNo;
            serialNo.leftLength = entry.leftLength;
            serialNo.leftPages = entry.leftPages;

            // 先上传耗材批次信息
            LabelSerialNoManager.uploadLabelSerialNo(
                consumableType, serialNo, (object)-> {
                // Only a LabelSerialNo result is acted on. Any other callback value ends this
                // entry's work silently.
                if (object instanceof LabelSerialNo) {
                    LabelSerialNo result = (LabelSerialNo) object;
                    // 耗材类型低4位为4且条目类型为0时写入标记0x40
                    writeConsumableDataToPrinter(result,
                        (consumableType & 0x0F) == 4 && entry.consumableType == 0 ? 0x40 : 0);
                    // Runs after the printer write, using the same server result, whose templateID
                    // and createTime decide the template step.
                    scanToTemplate(result);
                }
            });
        }
    }

    /**
     * @param resultRoll 耗材批次信息
     * @param subType 写入的耗材子类型标记
     */
    private static void writeConsumableDataToPrinter(LabelSerialNo resultRoll, int subType) {
        // Nothing is written when DzTime.compare returns 1 for the roll's createTime against
        // SUPPORT_CHANGE_RIBBON_DATE at day precision. Results of 0 and -1 go ahead.
        if (resultRoll == null) return;
        if (DzTime.compare(resultRoll.createTime,
                SUPPORT_CHANGE_RIBBON_DATE, true, DzTime.TimeFormat.Day) == 1) return;
        PrinterImpl printer = (PrinterImpl) IDzPrinter.Factory.getPrinter();
        DataBuffer.ChunkList chunks = new DataBuffer.ChunkList();
        DataBuffer buffer = new DataBuffer();
        // The buffer is built in sending order: a leading byte pair, the 15-byte record under tag
        // 0x9F, a byte/int pair, then a closing byte.
        buffer.writeBytePair((byte) 0x80, (byte) 0x7F);

        // 耗材数据：类型(1)，读取状态(1)，子类型(1)，产品名称(2)，生产批号(4)，剩余耗材长度(4)，剩余耗材张数(2)
        byte typeBase = 0x0F;
        // The read status is always written as the character 'C', whatever the printer originally
        // reported.
        byte readResult = 'C';
        byte type = (byte)subType;
        // Only the first two bytes of the product name are sent, in the platform default charset,
        // and missing bytes become 0. For example, "AB" gives 'A','B' and "X" gives 'X',0.
        byte[] bytes = resultRoll.product.getBytes();
        byte b0 = bytes != null && bytes.length > 0 ? bytes[0] : 0;
        byte b1 = bytes != null && bytes.length > 1 ? bytes[1] : 0;
        // The first four bytes of ByteUtils.toBytes's array are used, and any missing positions
        // are filled with 0. leftLength below is handled the same way.
        byte[] serialNoBytes = ByteUtils.toBytes(resultRoll.serialNo);
        byte sn1 = serialNoBytes.length > 0 ? serialNoBytes[0] : 0;
        byte sn2 = serialNoBytes.length > 1 ? serialNoBytes[1] : 0;
        byte sn3 = serialNoBytes.length > 2 ? serialNoBytes[2] : 0;
        byte sn4 = serialNoBytes.length > 3 ? serialNoBytes[3] : 0;
        byte[] leftLengthBytes = ByteUtils.toBytes(resultRoll.leftLength);
        byte ll1 = leftLengthBytes.length > 0 ? leftLengthBytes[0] : 0;
        byte ll2 = leftLengthBytes.length > 1 ? leftLengthBytes[1] : 0;
        byte ll3 = leftLengthBytes.length > 2 ? leftLengthBytes[2] : 0;
        byte ll4 = leftLengthBytes.length > 3 ? leftLengthBytes[3] : 0;
        // 剩余耗材张数
        byte[] bytesPages = ByteUtils.toBytes(resultRoll.leftPages);
        byte pages3 = bytesPages.length > 0 ? bytesPages[2] : (byte)0;
        byte pages4 = bytesPages.length > 1 ? bytesPages[3] : (byte)0;
        buffer.writeByteArray((byte) 0x9F,
            new byte[] {typeBase, readResult, type, b0, b1,
                sn1, sn2, sn3, sn4,
                ll1, ll2, ll3, ll4,
                pages3, pages4});
        buffer.writeByteInt((byte) 0x80, 0);
        buffer.writeByte((byte) 0x77);
        chunks.writeBuffer(buffer);
        // The whole buffer goes out as one chunk list in a single send.
        printer.sendChunks(chunks);
    }

    /**
     * 判断耗材是否与记录的耗材不同
     */
    private static boolean isRibbonChanged(Consumable.ConsumableEntry consumableEntry) {
        // A null entry counts as unchanged, so nothing is redrawn for it.
        if (consumableEntry == null) return false;
        if (mConsumable == null) return true;

        // What counts as the same consumable is left entirely to isSameAs.
        return !consumableEntry.isSameAs(mConsumable);
    }

    private static void refreshEnvironmentDrawLabelColor(Consumable.ConsumableEntry consumableEntry) {
        if (consumableEntry == null) return;
        // Width and height are set before the colour lookup. When no colour info is found, the
        // size is still updated but ribbonColumns keeps its previous value.
        LabelManager.ribbonWidth = consumableEntry.pageWidth;
        LabelManager.ribbonHeight = consumableEntry.pageHeight;
        int ribbonColor = consumableEntry.ribbonColor;
        // Colour ranges are looked up by product name and ribbon colour code in
        // ConsumableManager's data.
        List<ConsumableInfo.RibbonColorInfo> list = ConsumableManager.
            getColorInfosWidthNo(consumableEntry.product, ribbonColor);
        if (list == null || list.isEmpty()) return;
        List<ColorRange> colorInfo = new ArrayList<>();
        for (ConsumableInfo.RibbonColorInfo item : list) {
            ColorRange data = new ColorRange();
            data.color = item.getColor();
            data.left = item.getLeft();
            data.width = item.getWidth();
            colorInfo.add(data);
        }
        // The list is replaced as a whole, so readers of ribbonColumns never see a half-built
        // list.
        LabelManager.ribbonColumns = colorInfo;
    }

    /**
     * Three cases: no record for the globalID leads to a download; a record whose label file
     * exists leads to a use prompt; a record whose file is gone is removed and saved, then the
     * template is downloaded again. If the record cannot be removed, nothing happens.
     */
    private static void scanToTemplate(LabelSerialNo serialNo) {
        if (serialNo == null) return;
        if (isDialogShow) return;
        String globalID = serialNo.templateID;
        boolean support = supportScanDownloadTemplate(globalID,
            serialNo.createTime);
        if (!support) return;
        // The download folder is named after the global ID, so each template gets its own
        // directory.
        String path = FileUtils.toDirPath(AppPaths.templateDownloadDir + globalID);
        List<ConsumableDownloadTemplate.ConsumableDownloadTemplateInfo> downloadItems = getDownloadTemplateList();
        // 获取下载的templateID
        String templateID = getTemplateIDWithGlobalID(downloadItems, globalID);
        // 如果没有下载，则下载到本地
        if (StringUtils.isEmpty(templateID)) {
            downloadTemplate(globalID, path);
        } else {
            // 判断标签库的标签是否存在，存在则检测当前是否选中，如果没有选中则提示使用
            String fileName = templateID + ".wdfx";
            // Downloaded templates live in the label library as <templateID>.wdfx.
            String filePath = AppPaths.labelDir + fileName;
            // 如果文件存在，则直接提醒使用
            if (FileUtils.exists(filePath)) {
                tipUseRibbonTemplate(OpenedLabels.getRecentOpened(), fileName, templateID);
            } else {
                // 人为删除的清除记录
                if (removeDownloadedLabelWithTemplateID(downloadItems, templateID)) {
                    saveDownloadTemplateList(downloadItems);
                    // 重新下载
                    downloadTemplate(globalID, path);
                }
            }
        }
    }

    public static void init(CmActivity activity) {
        // Must be set before the handlers below can open dialogs. The cache loads on a LoopTask,
        // so product lookups return null until that load finishes.
        mActivity = activity;
        // 从文件中读取最后一次获取的数据
        new LoopTask() {
            @Override
            public void loop() {
                String dirName = AppPaths.dataDir + "Local";
                String path = FileUtils.toDirPath(dirName) + fnProductInfos;
                String json = FileUtils.readText(path);
                if (!StringUtils.isEmpty(json)) {
                    mProductInfos = new Gson()
                        .fromJson(json, ProductInfo.BiaoQianCaiZhiInfos.class);
                }
            }
        }.start(4);

        // Registration happens after the load has started, so consumable messages can arrive
        // before mProductInfos is filled.
        DzPrinterManager.piManuInfoChanged.register(mPrinterManuInfoChangedHandler);
        DzPrinterManager.piCurrChanged.register(mCurrPrinterChangedHandler);
    }

    /**
     * Only stops listening. The cached product info, declined list and dialog flag keep their
     * values.
     */
    public static void fini() {
        DzPrinterManager.piCurrChanged.unregister(mCurrPrinterChangedHandler);
        DzPrinterManager.piManuInfoChanged.unregister(mPrinterManuInfoChangedHandler);
    }

    // 按名称获取标签材质信息
    public static ProductInfo.BiaoQianCaiZhiInfo getProductInfoWithName(String name) {
        // Linear search where the first item with an equal name wins. Returns null while the cache
        // is not loaded.
        if (StringUtils.isEmpty(name)) return null;
        if (mProductInfos == null || mProductInfos.items == null) return null;
        for (ProductInfo.BiaoQianCaiZhiInfo item : mProductInfos.items) {
            if (StringUtils.isEqual(name, item.name)) {
                return item;
            }
        }
        return null;
    }

    public static ProductInfo.TestingStandards getTestingStandardsWithTestingStandard(int TestingStandards) {
        if (mProductInfos == null || mProductInfos.testingStandards == null) return null;
        if (mProductInfos.testingStandards == null || mProductInfos.testingStandards.length == 0) return null;
        // The argument is used as a zero-based index. With three standards, 2 returns the third
        // and 3 returns null.
        if (mProductInfos.testingStandards.length > TestingStandards) return mProductInfos.testingStandards[TestingStandards];
        return null;
    }

    /**
     * The fetch is skipped only when a cache exists and its version equals the given one. A null
     * cache always triggers a network fetch on a new thread.
     */
    public static void checkProductVersion(String version) {
        if (mProductInfos != null) {
            String currentVersion = mProductInfos.version;
            if (StringUtils.isEqual(version, currentVersion)) {
                return;
            }
        }
        // 从网络上更新产品列表信息
        new Thread(() -> {
            // 创建OkHttpClient实例
            OkHttpClient client = new OkHttpClient();
            // The product list is requested with a GET from the cloud base URL held by
            // LoginManager.
            String requestUrl = LoginManager.sCloudURL + "/api/product?config=" + ConfigKey;
            // 创建Request实例
            Request request = new Request.Builder()
                    .url(requestUrl)
                    .header("Content-Type", "application/json")
                    .get()
                    .build();
            // try-with-resources closes the response. A non-success status only shows a toast, and
            // exceptions are only printed, so the cache stays as it was.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    // Runs on the network thread, so mProductInfos is replaced off the main
                    // thread.
                    onNewProductInfo(response.body().string());
                } else {
                    ToastUtils.show("获取打印数据失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private static void onNewProductInfo(String json) {
        if (StringUtils.isEmpty(json)) return;
        // Malformed JSON makes Gson throw. Because this runs inside checkProductVersion's try, the
        // throw lands in its catch and the old cache is kept.
        ProductInfo.BiaoQianCaiZhiInfos infos = new Gson()
                .fromJson(json, ProductInfo.BiaoQianCaiZhiInfos.class);
        if (infos != null) {
            mProductInfos = infos;
            // The raw JSON is saved, not a re-serialised object, so the load in init parses
            // exactly what the server sent.
            saveProductInfo(json);
        }
    }

    private static void saveProductInfo(String json) {
        if (StringUtils.isEmpty(json)) return;
        // The file write is posted to the main handler, not done on the network thread.
        HandlerUtils.getMainHandler().post(()-> {
            String dirName = AppPaths.dataDir + "Local";
            String path = FileUtils.toDirPath(dirName) + fnProductInfos;
            FileUtils.writeText(path, json);
        });
    }

    /**
     * Returns null when the record file is missing, empty or unparsable, so every caller must
     * handle null. Callers change the returned list and write it back.
     */
    public static List<ConsumableDownloadTemplate.ConsumableDownloadTemplateInfo> getDownloadTemplateList() {
        String path = AppPaths.recordDir + DownloadTemplate;
        String json = FileUtils.readText(path);
        if (StringUtils.isEmpty(json)) return null;
        ConsumableDownloadTemplate.ConsumableDownloadTemplateInfos downloadItems =
                Base.parse(json,
                ConsumableDownloadTemplate.ConsumableDownloadTemplateInfos.class);
        if (downloadItems == null) return null;
        return downloadItems.items;
    }

    /**
     * Returns the templateID of the first record whose globalID matches. Null or empty input gives
     * null.
     */
    private static String getTemplateIDWithGlobalID(List<ConsumableDownloadTemplate.ConsumableDownloadTemplateInfo> downloadItems, String globalID) {
        if (downloadItems == null || downloadItems.isEmpty()) return null;
        if (StringUtils.isEmpty(globalID)) return null;
        for (ConsumableDownloadTemplate.ConsumableDownloadTemplateInfo item : downloadItems) {
            if (StringUtils.isSame(item.globalID, globalID)) {
                return item.templateID;
            }
        }
        return null;
    }

    /**
     * Iterates over a copy and removes the first match from the caller's list. The caller must
     * save the list afterwards for the change to last.
     */
    private static boolean removeDownloadedLabelWithTemplateID(List<ConsumableDownloadTemplate.ConsumableDownloadTemplateInfo> downloadItems, String templateID) {
        if (downloadItems == null || downloadItems.isEmpty()) return false;
        if (StringUtils.isEmpty(templateID)) return false;
        // 使用ArrayList的副本来遍历，避免在遍历时修改原集合
        List<ConsumableDownloadTemplate.ConsumableDownloadTemplateInfo> copy = new ArrayList<>(downloadItems);
        for (ConsumableDownloadTemplate.ConsumableDownloadTemplateInfo item : copy) {
            if (StringUtils.isSame(item.templateID, templateID)) {
                return downloadItems.remove(item);
            }
        }
        return false;
    }

    private static void saveDownloadTemplateList(List<ConsumableDownloadTemplate.ConsumableDownloadTemplateInfo> downloadItems) {
        if (downloadItems == null) return;
        String path = AppPaths.recordDir + DownloadTemplate;
        ConsumableDownloadTemplate.ConsumableDownloadTemplateInfos infos
                = new ConsumableDownloadTemplate.ConsumableDownloadTemplateInfos();
        infos.items = downloadItems;
        // The text from infos.toString() is the whole file content that getDownloadTemplateList
        // later parses with Base.parse.
        FileUtils.writeText(path, infos.toString());
    }

    /**
     * Records the template against whatever label is most recently opened when this is called. For
     * example, ".../abc.wdfx" is stored as templateID "abc". Records are appended without checking
     * for duplicates.
     */
    private static void addDownloadTemplateToCache(String globalID) {
        List<ConsumableDownloadTemplate.ConsumableDownloadTemplateInfo> downloadItems = getDownloadTemplateList();
        if (downloadItems == null) downloadItems = new ArrayList<>();
        String recentOpened = OpenedLabels.getRecentOpened();
        ConsumableDownloadTemplate.ConsumableDownloadTemplateInfo item
                = new ConsumableDownloadTemplate.ConsumableDownloadTemplateInfo();
        item.globalID = globalID;
        item.templateID = FileUtils.getNameWithoutExt(recentOpened);
        downloadItems.add(item);
        saveDownloadTemplateList(downloadItems);
    }

    private static boolean supportScanDownloadTemplate(String templateID, String createTime) {
        if (StringUtils.isEmpty(templateID)) return false;
        // Empty IDs and IDs containing '-' are never offered for scan download.
        if (StringUtils.contains(templateID, "-")) return false;
        // 比较耗材创建时间与支持扫描下载模版的日期
        boolean expire = DzTime.compare(createTime,
                SUPPORT_SCAN_TEMPLATE_DATE, true, DzTime.TimeFormat.Day) != -1;
        return expire;
    }

    // 提示使用
    private static void tipUseRibbonTemplate(String recentOpened, String fileName, String templateID) {
        // No prompt when the most recently opened label path already ends with this file name,
        // meaning the template is already in use.
        if (StringUtils.endsWith(recentOpened, fileName)) return;
        // 已提示过的模版不再提示
        if (hasTipTemplateList.contains(templateID)) {
            return;
        }
        new MessageDialog(ResourceUtils.getString(ResourceIds.str_enquirement),
                ResourceUtils.getString(ResourceIds.tip_label_recognized_use_it),
                ResourceUtils.getString(ResourceIds.DzCommon_cancel),
                ResourceUtils.getString(ResourceIds.DzCommon_confirm),
                new MessageDialog.MessageActionListener() {

                    @Override
                    public void onCancel() {
                        isDialogShow = false;
                        // 用户取消不再提醒，只在软件重启之后才会继续
                        hasTipTemplateList.add(templateID);
                    }

                    @Override
                    public void onConfirm() {
                        // Confirming opens the label from the library and asks listeners to
                        // redraw. The template is not added to the declined list.
                        isDialogShow = false;
                        OpenedLabels.onLabelOpened(AppPaths.labelDir + fileName);
                        piProductInfoChanged.notifyChanged(WhatRefreshLabelView);
                    }
                }).show(mActivity.getSupportFragmentManager(), "MessageDialog");
        // Set after show is called, and cleared by whichever button the user presses.
        isDialogShow = true;
    }

    public static void downloadTemplate(String globalID, String path) {
        // The callback acts only on success. A failed download leaves no record, so the next scan
        // tries again.
        ConsumableTemplateDownloader
                .getInstance(mActivity)
                .requestTemplate(globalID, path, (success, picturePath) -> {
                    if (!success) {
                        return;
                    }
                    LabelsManager.LabelInfo label = LabelsManager.loadLabelInfo(picturePath);
                    List<LabelsManager.LabelInfo> labelInfo = new ArrayList<>();
                    labelInfo.add(label);
                    // 处理下载的模版标签
                    HandlerUtils.getMainHandler().post(() -> {
                        showSelectTemplateDownloadDialog(labelInfo, globalID, path);
                        isDialogShow = true;
                    });
        });
    }

    private static void showSelectTemplateDownloadDialog(List<LabelsManager.LabelInfo> labelInfo, String globalID, String path) {
        ScanTemplateView.showScanTemplateView(
            mActivity,
            path,
            labelInfo,
            resultInfo -> {
            // Cleared before the empty check, so cancelling also unblocks later scans. An empty
            // result adds no record, so the template is downloaded again next time.
            isDialogShow = false;
            if (DzArrays.isEmpty(resultInfo)) return;
            // 选择了模版则记录到已下载模版列表中
            addDownloadTemplateToCache(globalID);
        });
    }
}
