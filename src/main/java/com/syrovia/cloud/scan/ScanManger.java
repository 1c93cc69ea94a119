/*
 * Turns a scanned code into an action and keeps a persisted index of label files for a directory.
 * onScanOK parses the code into a ScanUrl: printer codes get Bluetooth and location permission and
 * then connect, login codes are reported back to the caller for a later onScanLoginURL, and
 * template codes fetch a template list from the cloud. Each listed template is then downloaded
 * into a per-scan directory, at most three at a time, through a CloudTemplateRequests batch. When
 * the batch drains, loadLabelInfos reindexes that directory in the background and the results are
 * shown in ScanTemplateView. Shared fields are guarded by DzApplication.lock, and
 * sTemplateRequests marks the current batch so that callbacks from a replaced batch are dropped.
 */
package com.syrovia.cloud.scan;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.label.LabelsManager.LabelInfo;
import com.syrovia.cloud.label.LabelsManager.LabelInfos;
import com.syrovia.cloud.label.Template;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.view.ScanTemplateView;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzArrayList;
import com.syrovia.common.DzArrays;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.LoopTask;
import com.syrovia.common.CollectionUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.common.LoadingDialog;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.view.CmActivity;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import b4.PermissionNames;

import paths.AppPaths;

import u3.PermissionRequester;

import v0.LoginScanUrl;
import v0.PrinterScanUrl;
import v0.ScanUrl;
import v0.TemplateScanUrl;
import v0.UnknownScanUrl;

import x1.ResourceIds;

/**
 * 扫描管理
 */

public class ScanManger {

    public static final ScanManger sScanManger = new ScanManger();

    public static void init(Context context) {}
    public static void fini() {}

    /**
     * 0 means no load has started, 1 means a background load is running, and 2 means a load has
     * been published; isReady treats only 1 as not ready.
     */
    protected volatile int 					mInitStage = 0;
    protected String						mBasePath = "";
    /**
     * The index and mMapLabels, which is keyed by StringUtils.toKey(fileName), are replaced
     * together under the lock when a load finishes.
     */
    protected LabelInfos					mLabelInfos = new LabelInfos();
    protected Map<String, LabelInfo>		mMapLabels = new HashMap<String, LabelInfo>();

    /**
     * Holds the pending debounced save; while it is non-null, further saveLabelInfos calls
     * schedule nothing new.
     */
    protected Runnable 						mAutoSaveRunnable;
    /**
     * Holds the current template download batch; callbacks compare against it to find out whether
     * their batch has been replaced by a newer scan.
     */
    private CloudTemplateRequests 			sTemplateRequests;
    /**
     * Static, and overwritten on every onScanOK; the template view opened when a batch finishes
     * uses the activity of the latest scan.
     */
    private static CmActivity 				mActivity;
    /**
     * Holds the last parsed scan, which onScanLoginURL reads for the app and slId it posts.
     */
    private ScanUrl scanURL;

    public static final int OPE_NOTTREATED = 0; // 事件未处理
    public static final int OPE_TREATED = 1; // 事件已处理
    public static final int OPE_SUCCESS = 3; // 事件处理成功
    public static final int OPE_FAILED = 4; // 事件处理失败
    public static final int OPE_COMPLETED = 5; // 事件处理完成
    public static final int OPE_TREATED_FOR_SCAN_LOGIN = 10; // 扫码登录事件已处理
    public static final int OPE_TREATED_NOT_SUOOPROT_TEMPLATE = 12; // 扫码上传的模板不支持

    public interface onScanLoginCallback {
        void onSuccess();

        void onFailed(ApiResult result);
    }

    public interface ScanTreatedResultCallback {
        // OPE_XXX,
        void onTreatedResult(int ope);
    }

    /**
     * Blocks until no load is running, then returns the shared index object itself, so the caller
     * sees later in-place changes.
     */
    public LabelInfos getLabelInfos() {
        waitReady();

        synchronized(DzApplication.lock) {
            return mLabelInfos;
        }
    }

    /**
     * Returns the live item list of the shared index; it is null only if mLabelInfos is null.
     */
    public List<LabelInfo> getLabels() {
        waitReady();

        synchronized (DzApplication.lock) {
            return (mLabelInfos == null ? null : mLabelInfos.items);
        }
    }

    /**
     * Stage 0 counts as ready, so waitReady returns at once when no load has ever been started.
     */
    public boolean isReady() {
        return (mInitStage != 1);
    }

    /**
     * Always returns true; an empty basePath does nothing at all. Otherwise the directory is
     * created and the index is rebuilt on a LoopTask, so the result is available only once the
     * stage reaches 2.
     */
    public boolean loadLabelInfos(final String basePath) {
        if (!TextUtils.isEmpty(basePath)) {
            final String theBasePath = FileUtils.getDirectory(basePath);
            FileUtils.createDir(theBasePath);

            // The stage is set before the task starts, so a getLabels call made right after this
            // returns waits for the new index instead of returning the old one.
            mInitStage = 1;
            new LoopTask() {
                @SuppressWarnings("unchecked")
                @Override
                public void loop() {
                    boolean needSave = false;
                    // A missing or unparsable Labels.bin yields an empty index, and every .wdfx
                    // file is then picked up by the directory scan below.
                    LabelInfos                        theLabelInfos = Base.parse(FileUtils.readFile(theBasePath + "Labels.bin"), LabelInfos.class);
                    if (theLabelInfos == null) {
                        theLabelInfos = new LabelInfos();
                    }
                    if (theLabelInfos.items == null) {
                        theLabelInfos.items = new DzArrayList<LabelInfo>();
                    }
                    // Indexes written before file version 1.3 force every entry to be reloaded
                    // from its file.
                    boolean toCheckLabels = StringUtils.compareVersion(theLabelInfos.fileVersion, "1.3") < 0;

                    Map<String, LabelInfo> mapLabels = new HashMap<String, LabelInfo>();
                    // The loop walks backwards so that remove(i) never shifts entries not yet
                    // visited. For duplicate file names, the entry nearest the end whose file
                    // exists is kept and the earlier ones are removed.
                    for (int i = theLabelInfos.items.size() - 1; i >= 0; --i) {
                        LabelInfo labelInfo = theLabelInfos.items.get(i);
                        if (labelInfo != null && (!TextUtils.isEmpty(labelInfo.fileName))
                                && (!mapLabels.containsKey(StringUtils.toKey(labelInfo.fileName)))) {
                            File file = new File(theBasePath + labelInfo.fileName);
                            if (file.exists()) {
                                // An entry is reloaded when the version is old or the file's
                                // timestamp or size no longer matches the record. If the reload
                                // fails, the entry is dropped.
                                if (toCheckLabels || (labelInfo.lastModified != file.lastModified()) || (labelInfo.fileSize != file.length())) {
                                    if (!LabelsManager.loadLabelInfo(labelInfo, file)) {
                                        theLabelInfos.items.remove(i);
                                        needSave = true;
                                        continue;
                                    }
                                    needSave = true;
                                }
                                // Fields missing in older records get defaults; a printDarkness of
                                // 0 is treated as unset and becomes 255.
                                if (labelInfo.orientation == null) {
                                    labelInfo.orientation = DzBitmap.Direction.Normal;
                                    needSave = true;
                                }
                                if (labelInfo.gapType == null) {
                                    labelInfo.gapType = LabelControl.GapType.Gap;
                                    needSave = true;
                                }
                                if (labelInfo.printDarkness == 0) {
                                    labelInfo.printDarkness = 255;
                                    needSave = true;
                                }
                                mapLabels.put(StringUtils.toKey(labelInfo.fileName), labelInfo);
                                continue;
                            } else if (!TextUtils.isEmpty(labelInfo.labelVersion)) {
                                // 本地文件不存在但有云端版本：保留记录，清除本地版本号
                                if (!TextUtils.isEmpty(labelInfo.labelVersionL)) {
                                    labelInfo.labelVersionL = null;
                                    needSave = true;
                                }
                                continue;
                            }
                        }

                        // Reached for null entries, empty names, duplicate names, and missing
                        // files that have no cloud version; all of these are removed.
                        needSave = true;
                        theLabelInfos.items.remove(i);
                    }

                    // Adds .wdfx files that the index does not know yet. Files that fail to load
                    // stay unindexed but are not deleted.
                    List<String> fileNames = FileUtils.listFiles(theBasePath, "*.wdfx");
                    if (fileNames != null) {
                        for (String fileName : fileNames) {
                            if (!mapLabels.containsKey(StringUtils.toKey(fileName))) {
                                File file = new File(theBasePath + fileName);
                                LabelInfo labelInfo = new LabelInfo(null);
                                if (LabelsManager.loadLabelInfo(labelInfo, file)) {
                                    theLabelInfos.items.add(labelInfo);
                                    mapLabels.put(StringUtils.toKey(labelInfo.fileName), labelInfo);
                                    needSave = true;
                                }
                            }
                        }
                    }

                    // The sorted copy replaces the list, so the published list is always ordered
                    // by LabelInfoComparator.
                    DzArrayList<LabelInfo> items = new DzArrayList<LabelInfo>();
                    items.addAll(theLabelInfos.items);
                    items.sort(LabelsManager.LabelInfoComparator);
                    theLabelInfos.items = items;

                    // Stamping version 1.3 stops the next load from forcing a full recheck.
                    if (!StringUtils.isEqual(theLabelInfos.fileVersion, "1.3")) {
                        needSave = true;
                        theLabelInfos.fileVersion = "1.3";
                    }

                    // Template entries get their template ID read from the file, but only when the
                    // file is present.
                    if (!CollectionUtils.isEmpty(theLabelInfos.items)) {
                        for (LabelInfo labelInfo : theLabelInfos.items) {
                            if (labelInfo != null && StringUtils.isTemplate(labelInfo.template)) {
                                File file = new File(theBasePath + labelInfo.fileName);
                                if (FileUtils.exists(file)) {
                                    LabelsManager.loadLabelTemplateId(labelInfo, file);
                                }
                            }
                        }
                    }

                    // All three fields and stage 2 are set in one locked block, so readers never
                    // see a new base path paired with an old index.
                    synchronized (DzApplication.lock) {
                        mBasePath = theBasePath;
                        mLabelInfos = theLabelInfos;
                        mMapLabels = mapLabels;
                        mInitStage = 2;
                    }

                    // The save runs after publishing because the save runnable waits for readiness
                    // and serialises mLabelInfos.
                    if (needSave) {
                        saveLabelInfos();
                    }
                }
            }.start(4);
        }
        return true;
    }

    /**
     * Debounces writes on the main handler, so calls made within 100 ms collapse into one write.
     * For example, calls at 0 ms and 50 ms produce a single write at about 100 ms.
     */
    protected void saveLabelInfos() {
        synchronized (DzApplication.lock) {
            if (mAutoSaveRunnable == null) {
                mAutoSaveRunnable = () -> {
                    waitReady();

                    String basePath = null;
                    String str = null;
                    synchronized (DzApplication.lock) {
                        // The field is cleared before serialising, so a change made after this
                        // point schedules a fresh save instead of being lost.
                        mAutoSaveRunnable = null;
                        basePath = mBasePath;
                        str = mLabelInfos.toString();
                    }
                    // No write happens while no directory has been loaded, because mBasePath is
                    // still empty.
                    if (!TextUtils.isEmpty(basePath)) {
                        FileUtils.writeFile(basePath + "Labels.bin", str);
                    }
                };
                HandlerUtils.getMainHandler().postDelayed(mAutoSaveRunnable, 100);
            }
        }
    }

    /**
     * 等待就绪
     */
    public void waitReady() {
        // Polls every 50 ms. An interrupt ends the wait early, and the method returns even if the
        // load is still running.
        while(!isReady()) {
            try {
                Thread.sleep(50);
            } catch (Throwable t) {
                break;
            }
        }
    }

    // 处理扫描结果
    public void onScanOK(CmActivity activity, String code, ScanTreatedResultCallback callback) {
        // Passing true means template codes from a different app are still downloaded.
        onScanOK(activity, code, true, callback);
    }

    /**
     * Results reach the callback asynchronously for printer codes and synchronously for the other
     * kinds. Unknown codes produce no callback. For template codes the same callback later
     * receives further results from the download.
     */
    public void onScanOK(CmActivity activity, String code, boolean toRequest, ScanTreatedResultCallback callback) {
        mActivity = activity;
        int treatedResult = OPE_NOTTREATED;
        scanURL = ScanUrl.parse(code);
        if (scanURL instanceof PrinterScanUrl) {
            List permissionNames = new ArrayList<>();
            permissionNames.add(PermissionNames.bluetoothPermission());
            permissionNames.add(PermissionNames.locationPermission());
            // Both permissions must be granted; any denial reports OPE_FAILED.
            PermissionRequester.with(activity).permissions(permissionNames).request((successPermission, failedPermission) -> {
                if (failedPermission.isEmpty()) {
                    // A false return means the connection could not be started. Progress arrives
                    // through the listener, which shows a toast on Start, Timeout and Cancelled
                    // and ignores other states.
                    boolean connect = PrinterConfig.getInstance().connect(code, (match, url) -> {
                        switch (match){
                            case Start:
                                ToastUtils.show(ResourceIds.DzDataController_printer_state_connecting);
                                break;
                            case Timeout:
                            case Cancelled:
                                ToastUtils.show(ResourceIds.DzDataController_message_printer_connect_failed);
                                break;
                        }
                    });
                    if (!connect) {
                        ToastUtils.show(ResourceIds.DzDataController_message_printer_connect_failed);
                    }
                    // OPE_TREATED rather than OPE_SUCCESS, because the connection completes later
                    // through the listener.
                    int connectResult = connect ? OPE_TREATED : OPE_FAILED;
                    if (callback != null) {
                        callback.onTreatedResult(connectResult);
                    }
                } else {
                    if (callback != null) {
                        callback.onTreatedResult(OPE_FAILED);
                    }
                }
            });
        } else if (scanURL instanceof LoginScanUrl) {
            treatedResult = OPE_TREATED_FOR_SCAN_LOGIN;
            if (callback != null) {
                callback.onTreatedResult(treatedResult);
            }
        } else if (scanURL instanceof UnknownScanUrl) { // 未知无效标签
        } else if (scanURL instanceof TemplateScanUrl) {
            String cloudNo = ResourceUtils.getString(ResourceIds.app_no);
            // An app mismatch is rejected only when toRequest is false. For example, with
            // toRequest false and scanURL.app different from app_no, the caller gets
            // OPE_TREATED_NOT_SUOOPROT_TEMPLATE and nothing is downloaded.
            if (!toRequest && !StringUtils.isEqual(cloudNo, scanURL.app)) {
                treatedResult = OPE_TREATED_NOT_SUOOPROT_TEMPLATE;
                if (callback != null) {
                    callback.onTreatedResult(treatedResult);
                }
                return;
            }
            // OPE_TREATED is sent before the download starts; onScanTemplateURL then sends
            // OPE_SUCCESS, OPE_FAILED or OPE_COMPLETED to the same callback.
            treatedResult = OPE_TREATED;
            if (callback != null) {
                callback.onTreatedResult(treatedResult);
            }
            onScanTemplateURL(activity, scanURL.slId, callback);
        } else {
            if (callback != null) {
                callback.onTreatedResult(treatedResult);
            }
        }
    }

    /**
     * An empty id does nothing and sends no callback. An id that canonicalises outside ROOT_PATH,
     * such as one containing "..", fails with a toast and OPE_FAILED.
     */
    public void onScanTemplateURL(Context context, String scanSlId, ScanTreatedResultCallback callback) {
        if (!StringUtils.isEmpty(scanSlId)) {
            if (!isInsideDirectory(AppPaths.ROOT_PATH, AppPaths.ROOT_PATH + scanSlId)) {
                ToastUtils.show(ResourceIds.DzDataController_msg_error_scan_template);
                if (callback != null) {
                    callback.onTreatedResult(OPE_FAILED);
                }
                return;
            }
            // Every path after this hides the dialog again: the failure and empty-result branches
            // here, the empty-list branch of refreshCloudLabels, or onFinished when the batch
            // drains.
            LoadingDialog.getInstance().show(context);
            Map<String, String> params = new HashMap<>();
            params.put("globalID", scanSlId);
            ApiResult.request(LoginManager.sCloudURL + "/api/template", params, RequestMethod.GET, Scan.TemplateResult.class, new ApiResult.Listener<Scan.TemplateResult>() {
                @Override
                public void onFailed(ApiResult result) {
                    super.onFailed(result);
                    LoadingDialog.getInstance().hide();
                    ToastUtils.show(ResourceIds.DzDataController_msg_error_scan_template);
                    if (callback != null) {
                        callback.onTreatedResult(OPE_FAILED);
                    }
                }

                @Override
                public void onSucceed(Scan.TemplateResult templateResult) {
                    super.onSucceed(templateResult);
                    // OPE_SUCCESS is reported as soon as the list arrives, before any template has
                    // been downloaded.
                    if (callback != null) {
                        callback.onTreatedResult(OPE_SUCCESS);
                    }
                    if (templateResult != null) {
                        if (!StringUtils.isEmpty(templateResult.infos)) {
                            // infos is a JSON array string, parsed into one entry per template to
                            // download.
                            List<Scan.TemplateResultInfo> infos = JSON.parseArray(templateResult.infos, Scan.TemplateResultInfo.class);

                            // The same directory is handed to the batch, which writes the
                            // downloaded files there and later reindexes it.
                            String basePath = AppPaths.ROOT_PATH + scanSlId;
                            basePath = FileUtils.getDirectory(basePath);
                            FileUtils.createDir(basePath);
                            refreshCloudLabels(context, basePath, infos, callback);
                        } else {
                            LoadingDialog.getInstance().hide();
                        }
                    } else {
                        LoadingDialog.getInstance().hide();
                    }
                }
            });
        }
    }

    /**
     * Tracks one download batch: waitingTemplates is the queue, mapRequests holds requests in
     * flight, and mapShownErrors records status codes already shown. All three are keyed by
     * StringUtils.toKey. The batch is current only while sTemplateRequests refers to it.
     */
    protected class CloudTemplateRequests {

        final Map<String, Object> mapShownErrors = new HashMap<String, Object>();
        final Map<String, Request<String>> mapRequests = new HashMap<String, Request<String>>();
        final Map<String, String> waitingTemplates = new HashMap<String, String>();
        Context context;
        String filePath;
        ScanTreatedResultCallback callback;

        CloudTemplateRequests(Context context, String filePath, ScanTreatedResultCallback callback) {
            this.filePath = filePath;
            this.callback = callback;
            this.context = context;
        }

        /**
         * Checks both the queue and the in-flight requests, so an id is never queued twice within
         * a batch.
         */
        boolean contains(String templateID) {
            String key = StringUtils.toKey(templateID);
            synchronized (DzApplication.lock) {
                return (mapRequests.containsKey(key) || waitingTemplates.containsKey(key));
            }
        }

        Request<String> getRequest(String templateID) {
            synchronized (DzApplication.lock) {
                return mapRequests.get(StringUtils.toKey(templateID));
            }
        }

        /**
         * A callback is stale when its batch has been replaced or when the in-flight request for
         * its id is a different object.
         */
        boolean isValid(String templateID, Request<String> request) {
            synchronized (DzApplication.lock) {
                if (sTemplateRequests != this) {
                    return false;
                } else {
                    return getRequest(templateID) == request;
                }
            }
        }

        /**
         * Returns true only when this call completed the batch, or when another batch is current.
         * Completion requires that nothing is in flight or waiting. It then clears the batch,
         * reindexes filePath, and opens the template view.
         */
        boolean onFinished(String templateID, boolean success) {
            synchronized (DzApplication.lock) {
                // A null batch means it already finished or was dropped, so the caller is told
                // nothing was completed.
                if (sTemplateRequests == null) {
                    return false;
                } else if (sTemplateRequests != this) {
                    return true;
                }

                String key = StringUtils.toKey(templateID);
                // An unknown id, or one already finished, returns false, so a second completion
                // for the same id is ignored.
                if (!mapRequests.containsKey(key)) {
                    return false;
                }

                mapRequests.remove(key);
                // Freed slots are refilled before the emptiness check, so the batch completes only
                // once the queue is drained as well.
                triggerRequests();

                if ((!mapRequests.isEmpty()) || (!waitingTemplates.isEmpty())) {
                    return false;
                }

                sTemplateRequests = null;
                // The reindex runs on a background task; getLabels in the posted runnable blocks
                // until that task has published the index.
                loadLabelInfos(filePath);
                //进度框消失
                LoadingDialog.getInstance().hide();
                //跳转到模板展示
                HandlerUtils.getMainHandler().post(() -> {
                            List<LabelInfo> labelInfoList = getLabels();
                            // OPE_COMPLETED is reported only when the view hands back a non-empty
                            // list.
                            ScanTemplateView.showScanTemplateView(mActivity, filePath, labelInfoList, (list) -> {
                                if (list != null && !list.isEmpty()) {
                                    if (callback != null) {
                                        callback.onTreatedResult(OPE_COMPLETED);
                                    }
                                }
                            });
                        }
                );
                return true;
            }
        }

        /**
         * An id whose key is empty is not tracked.
         */
        void putRequest(String templateID, Request<String> request) {
            String key = StringUtils.toKey(templateID);
            if (!TextUtils.isEmpty(key)) {
                synchronized (DzApplication.lock) {
                    mapRequests.put(key, request);
                }
            }
        }

        void triggerRequests() {
            // Keeps at most three requests in flight. For example, with five ids queued, three
            // start, and each completion through onFinished starts the next one until the queue is
            // empty. This method is called from refreshCloudLabels and onFinished, both inside
            // DzApplication.lock, which guards waitingTemplates here.
            while (!waitingTemplates.isEmpty() && (mapRequests.size() < 3)) {
                // Takes whichever key DzArrays.first yields from the HashMap key set, so the
                // download order is not the listing order.
                final String templateID = (String) DzArrays.first(waitingTemplates.keySet());
                waitingTemplates.remove(templateID);

                Map<String, String> params = new HashMap<>();
                params.put("templateID", templateID);
                Request<String> request = ApiResult.request(LoginManager.sCloudURL + "/api/template", params, RequestMethod.GET, Template.TemplateResult.class,
                        new ApiResult.Listener<Template.TemplateResult>() {
                            @Override
                            public void onFailed(ApiResult result) {
                                synchronized (DzApplication.lock) {
                                    // A failure from a stale request only hides the dialog, and
                                    // only when nothing is queued.
                                    if (!isValid(templateID, mRequest)) {
                                        if (waitingTemplates.isEmpty()) {
                                            LoadingDialog.getInstance().hide();
                                        }
                                        return;
                                    }
                                    onFinished(templateID, false);
                                    // Status codes of 90 or above reach super.onFailed once per
                                    // code per batch; for example, two failures with the same code
                                    // produce one call. Lower codes reach it every time.
                                    if (result.statusCode >= 90) { // 同一错误码只提示一次
                                        String statusTag = Integer.toString(result.statusCode);
                                        if (mapShownErrors.containsKey(statusTag)) {
                                            return;
                                        }
                                        mapShownErrors.put(statusTag, null);
                                    }
                                    super.onFailed(result);
                                }
                            }

                            @Override
                            public void onSucceed(Template.TemplateResult templateResult) {
                                // A response for a different template ID counts as a failed
                                // download for this id.
                                if (!StringUtils.equalsIgnoreCase(templateID, templateResult.templateID)) {
                                    onFinished(templateID, false);
                                    return;
                                }
                                if (!isValid(templateID, mRequest)) {
                                    return;
                                }
                                super.onSucceed(templateResult);
                                //处理标签信息
                                new LoopTask() {
                                    @Override
                                    public void loop() {
                                        boolean success = onNewCloudLabel(filePath, mRequest, templateResult);
                                        onFinished(templateID, success);
                                    }
                                }.start(4);
                            }
                        });
                if (request != null) {
                    putRequest(templateID, request);
                }
            }
        }
    }

    /**
     * 接收扫描下来的的模板文件
     */
    private boolean onNewCloudLabel(String basePath, Request<String> request, Template.TemplateResult result) {
        String fileName = null;
        synchronized (DzApplication.lock) {
            if (sTemplateRequests == null) {
                return false;
            } else if (!sTemplateRequests.isValid(result.templateID, request)) {
                return false;
            }

            fileName = basePath + result.templateID + ".wdfx";
            // Rejects template IDs whose file name would resolve outside basePath.
            if (!isInsideDirectory(basePath, fileName)) {
                return false;
            }
        }

        FileUtils.writeFile(fileName, result.templateContent);
        LabelControl theLabel = LabelControl.loadLabel(fileName, new LabelManager(false));
        LabelsManager.checkFontsFromLabelControl(theLabel);
        if ((theLabel == null) || (!theLabel.save())) {
            FileUtils.deleteFile(fileName);
            return false;
        }

        // The batch may have been replaced while the file was being written and saved.
        synchronized (DzApplication.lock) {
            if (sTemplateRequests == null) {
                return false;
            }
            return sTemplateRequests.isValid(result.templateID, request);
        }
    }

    /**
     * Canonical paths resolve ".." and links, and the trailing separator stops "/r/ab" from
     * counting as inside "/r/a". For example, with base "/r" and path "/r/x/../y", the target is
     * "/r/y", which starts with "/r/", so the result is true. The base directory itself is not
     * counted as inside it. A null base is treated as the current directory, and any IOException
     * gives false.
     */
    private static boolean isInsideDirectory(String baseDir, String path) {
        try {
            String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 扫码下来的模板信息
     */
    private void refreshCloudLabels(Context context, String basePath, List<Scan.TemplateResultInfo> infos, ScanTreatedResultCallback callback) {
        // A new batch replaces the current one under the lock, so callbacks from any earlier batch
        // then fail isValid.
        synchronized (DzApplication.lock) {
            sTemplateRequests = new CloudTemplateRequests(context, basePath, callback);

            // 将扫描下来的模板加入队列
            if (!DzArrays.isEmpty(infos)) {
                for (Scan.TemplateResultInfo info : infos) {
                    if (!sTemplateRequests.contains(info.templateID)) {
                        sTemplateRequests.waitingTemplates.put(StringUtils.toKey(info.templateID), info.templateID);
                    }
                }
            }

            // An empty or fully duplicated list ends the batch at once, with a toast and
            // OPE_COMPLETED.
            if (!sTemplateRequests.waitingTemplates.isEmpty()) {
                // 队列中有要下载的模板
                sTemplateRequests.triggerRequests();
            } else {
                // 没有要下载的模板，结束并提示
                sTemplateRequests = null;
                LoadingDialog.getInstance().hide();
                ToastUtils.show(ResourceIds.DzDataController_msg_error_scan_template);
                if (callback != null) {
                    callback.onTreatedResult(OPE_COMPLETED);
                }
            }
        }
    }

    /**
     * Uses the last scanned URL. If nothing has been scanned yet, it returns silently without
     * calling the callback. It posts the scan's app and slId together with the current login ID.
     */
    public void onScanLoginURL(onScanLoginCallback callback) {
        if (scanURL == null) {
            return;
        }
        Scan.ScanLoginInfo scanLoginInfo = new Scan.ScanLoginInfo();
        scanLoginInfo.app  = scanURL.app;
        scanLoginInfo.slID = scanURL.slId;
        scanLoginInfo.loginID = LoginManager.getLoginID();
        ApiResult.request(LoginManager.sCloudURL + "/api/sl/", scanLoginInfo, RequestMethod.POST, Scan.ScanLoginInfo.class, new ApiResult.Listener<Scan.ScanLoginInfo>(){
            @Override
            public void onSucceed(Scan.ScanLoginInfo scanLoginInfo) {
                super.onSucceed(scanLoginInfo);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(ApiResult result) {
                super.onFailed(result);
                if (callback != null) {
                    callback.onFailed(result);
                }
            }
        });
    }

}
