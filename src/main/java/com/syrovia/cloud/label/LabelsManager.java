/*
 * Keeps three shared lists of label records (local, online and cloud), each tied to one folder of
 * .wdfx label files and saved as Labels.bin in that folder. Loading runs on a background LoopTask
 * that reconciles the saved list with the files on disk. While a list is loading, readers block in
 * waitReady. For the online and cloud lists, a version request fetches the server's template list,
 * onNewCloudList merges it into the local records, and refreshCloudLabelsContent queues downloads
 * of new or outdated templates, three at a time, through CloudTemplateRequests. Changes go out
 * through piLabelChanged with the What* codes, and saves are batched into one delayed write;
 * shared state is guarded by DzApplication.lock.
 */
package com.syrovia.cloud.label;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;
import com.syrovia.cloud.OnCompleteCallback;
import com.syrovia.cloud.font.FontManager;
import com.syrovia.cloud.login.Login;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.print.Print;
import com.syrovia.cloud.user.User;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.ChangeNotifier;
import com.syrovia.common.CollectionUtils;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzArrayList;
import com.syrovia.common.DzArrays;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.DzConfig;
import com.syrovia.common.FileUtils;
import com.syrovia.common.LoopTask;
import com.syrovia.common.NumberUtils;
import com.syrovia.common.ObjectUtils;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.common.ValueHolder;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.TableControl;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.view.AlertDialogs;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.alertView.view.AlertView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;
import java.io.IOException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.property.ControlGroup;

import app.ui.callback.DismissListener;
import app.ui.callback.ItemClickListener;

import paths.AppPaths;

import app.res.ResourceIds;

/**
 * Label 列表管理器。
 * <ul>
 * <li> sLocalLabels ：本地模板（收藏的模板）列表的管理器；
 * <li> sOnlineLabels ：线上模板（共享的模板）列表的管理器；
 * <li> sCloudLabels ：云标签（我的模板）列表的管理器
 * </ul>
 */
public class LabelsManager {

    /**
     * 批量上传时的目标用户 ID 列表。
     */
    public static List<String> mUserIDList;
    /**
     * Queue of labels still to upload. batchUploadLabels() uploads the head and removes it only
     * after the server answers with an UploadTemplateInfo, so on a failure the remaining items
     * stay queued.
     */
    public static List<LabelInfo> mUploadLabelInfos;
    /**
     * Called by batchUploadLabels() once the queue is empty. A new batch replaces it.
     */
    public static BatchUploadLabelsCallback mBatchUploadCallback;
    /**
     * 要删除的标签列表。
     */
    private static List<LabelInfo> mDeleteLabelInfos;
    /**
     * 删除标签回调函数。
     */
    public static BatchDeleteLabelsCallback mBatchDeleteCallback;

    /**
     * 上传标签回调函数接口。
     */
    public interface UploadLabelCallback {
        /**
         * Receives either the Template.UploadTemplateInfo from a successful upload or the
         * ApiResult of a failure, which may be null, so implementations test the type, as
         * batchUploadLabels() does.
         */
        public void uploadLabel(Object response);
    }

    /**
     * 上传标签回调函数接口。
     */
    public interface BatchUploadLabelsCallback {
        /**
         * Label上传成功。
         */
        public void onSuccess();
    }

    /**
     * 删除标签回调函数接口。
     */
    public interface DeleteLabelCallback {
        /**
         * Label删除成功。
         */
        public void deletedLabel();
    }

    /**
     * 删除标签回调函数接口。
     */
    public interface BatchDeleteLabelsCallback {
        /**
         * Label删除成功。
         */
        public void onSuccess();
    }

    /**
     * 文件格式版本。
     */
    public static final String FileVersion = "1.3";

    /**
     * 内部名分割符
     */
    protected static final String mSep = ",";

    /**
     * 标签信息列表序列化目标类。
     */
    public static class LabelInfos extends ApiResult.VersionItems<LabelInfo> {
        public LabelInfos() {
        }

        /**
         * Compared with FileVersion when the list is loaded. An older value forces every entry to
         * be re-read from its file, and the loader then stamps the current value.
         */
        @JSONField
        public String fileVersion;
    }

    /**
     * 标签信息。
     */
    public static class LabelInfo extends Base.CBase {
        /**
         * Not serialized. It is set at construction or by the loaders, and it decides, by
         * identity, both which of the three lists the record belongs to and which folder
         * getFileName() resolves against.
         */
        @JSONField(serialize = false)
        protected LabelsManager manager;

        /**
         * 获取标签所属的管理器。
         *
         * @return {@link LabelsManager}
         */
        @JSONField(serialize = false)
        public LabelsManager getManager() {
            return manager;
        }

        /**
         * 标签对应的模板 ID。
         */
        @JSONField
        public String template;

        /**
         * 标签文件名，不含路径。
         */
        @JSONField
        public String fileName;

        /**
         * 获取标签文件全名。
         *
         * @return 标签文件路径
         */
        @JSONField(serialize = false)
        public String getFileName() {
            // Returns null when the record has no manager. Otherwise it defers to the manager,
            // which waits for its list to be ready and prefixes its base folder, for example base
            // folder ".../Local/" plus "A.wdfx".
            return manager == null ? null : manager.getFileName(this);
        }

        /**
         * 标签名称。
         */
        @JSONField
        public String labelName;

        /**
         * 国际化标签名......
         */
        @JSONField
        public String internationalName;

        /**
         * 根据当前语言获取国际化的模板名称
         */
        @JSONField
        public String getShownLabelName() {
            // internationalName holds entries separated by "|=|", each of the form "code=name".
            // The first entry whose code equals the current language code wins. For example,
            // "en=Box|=|de=Kiste" with language "de" gives "Kiste". An empty value, or no matching
            // code, falls back to labelName.
            if (!StringUtils.isEmpty(internationalName)) {
                String currLanguage = DzApplication.getLanguage().code;
                for (String lines : internationalName.split("[|]=[|]")) {
                    if (StringUtils.contains(lines, "=")) {
                        String[] lan = StringUtils.split(lines, "=");
                        if (StringUtils.equals(lan[0], currLanguage)) {
                            return lan[1];
                        }
                    }
                }
            }
            return labelName;
        }

        /**
         * 标签宽度。自动计算。
         */
        @JSONField
        public float labelWidth;

        /**
         * 标签高度。自动计算。
         */
        @JSONField
        public float labelHeight;

        /**
         * 标签打印方向。自动计算。
         */
        @JSONField
        public DzBitmap.Direction orientation;

        /**
         * 标签走纸类型。自动计算。
         */
        @JSONField
        public LabelControl.GapType gapType;

        /**
         * 标签打印浓度。自动计算。
         */
        @JSONField
        public int printDarkness;

        /**
         * 关联的数据文件名。
         */
        @JSONField
        public String dataFile;

        /**
         * 标签类型。自动计算。
         */
        @JSONField
        public LabelControl.LabelType labelType;

        /**
         * 标签材质。自动计算。
         */
        @JSONField
        public String biaoQianCaiZhi;

        /**
         * 标签属性。来自云标签服务器。
         */
        @JSONField
        public int labelFlag;

        /**
         * 标签状态。来自云标签服务器。
         */
        @JSONField
        public int labelState;

        /**
         * 标签版本号。来自云标签服务器的最新版本号。
         */
        @JSONField
        public String labelVersion;

        /**
         * 标签最后修改时间
         */
        @JSONField
        public long lastModified;

        /**
         * 用户模板标志。来自云标签服务器。
         */
        @JSONField
        public int userTemplateFlag;

        /**
         * 标签版本号。本地已下载的版本号。
         */
        @JSONField
        public String labelVersionL;

        /**
         * 标签文件大小。
         */
        @JSONField
        public long fileSize;

        /**
         * Carries the default JSON serialization like the other fields, so a selection state is
         * written to Labels.bin with the rest.
         */
        @JSONField
        public boolean isSelect;

        /**
         * 创建标签信息。
         */
        public LabelInfo() {
        }

        /**
         * 创建标签信息。
         *
         * @param manager 标签管理器。
         */
        public LabelInfo(LabelsManager manager) {
            this.manager = manager;
        }

        /**
         * 判断是否是本地标签
         *
         * @return true if local; false otherwise.
         */
        @JSONField(serialize = false)
        public boolean isLocal() {
            // Identity comparison with the shared instances. A record whose manager is null is
            // neither local, online nor cloud.
            return manager == sLocalLabels;
        }

        /**
         * 判断是否是线上标签
         *
         * @return true if online; false otherwise.
         */
        @JSONField(serialize = false)
        public boolean isOnline() {
            return manager == sOnlineLabels;
        }

        /**
         * 判断是否是云端标签
         *
         * @return true if cloud; false otherwise.
         */
        @JSONField(serialize = false)
        public boolean isCloud() {
            return manager == sCloudLabels;
        }

        /**
         * 用户能否删除这个模板
         */
        public boolean canDelete() {
            // Local records can be deleted and online ones cannot. Cloud records defer to the
            // login permission, and a record with no manager gives false.
            if (isLocal()) {
                return true;
            } else if (isOnline()) {
                return false;
            } else if (isCloud()) {
                return LoginManager.canDeleteTemplate();
            }
            return false;
        }

        /**
         * 上传和同步模板
         */
        public boolean canUpload() {
            // The answer comes only from the login permission and does not depend on which list
            // holds the record.
            return LoginManager.canUploadTemplate();
        }

        public static boolean canUoload(LabelInfo info) {
            return info.canUpload();
        }

        /**
         * Joins two verdicts with Base.CBase.union: one for content and one for version. Against
         * another LabelInfo, content means the toString(false) forms match. Against a server
         * TemplateInfo, content means flag, state, name, international name and template ID all
         * match. For example, identical fields but versions "3" and "4" give union(Equal,
         * VersionChanged). Any other type gives BothChanged, and onNewCloudList copies the server
         * fields whenever the result is not Equal.
         */
        @Override
        public Base.CResult compareTo(Base.CBase other) {
            if (other instanceof LabelInfo) {
                return Base.CBase.union(
                        TextUtils.equals(this.toString(false), other.toString(false)) ? Base.CResult.Equal
                                : Base.CResult.ContentChanged,
                        TextUtils.equals(this.labelVersion, ((LabelInfo) other).labelVersion) ? Base.CResult.Equal
                                : Base.CResult.VersionChanged);
            } else if (other instanceof Template.TemplateInfo) {
                Template.TemplateInfo aToB = (Template.TemplateInfo) other;
                return Base.CBase.union(
                        this.labelFlag == aToB.templateFlag && this.labelState == aToB.templateState
                                && TextUtils.equals(this.labelName, aToB.templateName) &&
                                TextUtils.equals(this.internationalName, aToB.internationalName) && TextUtils.equals(this.template, aToB.templateID)
                                ? Base.CResult.Equal : Base.CResult.ContentChanged,
                        TextUtils.equals(this.labelVersion, aToB.templateVersion) ? Base.CResult.Equal
                                : Base.CResult.VersionChanged);
            }
            return Base.CResult.BothChanged;
        }

        /**
         * Runs every check without stopping early: same class, width, height, bare file name,
         * modification time, manager, full file name and shown name. Float.compare treats 0.0 and
         * -0.0 as different. The getFileName() calls wait for the owning lists to be ready.
         */
        public boolean equalsForShowMYShopTemplate(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            LabelInfo labelInfo = (LabelInfo) o;
            boolean isSame = true;
            if (Float.compare(labelInfo.labelWidth, labelWidth) != 0) {
                isSame = false;
            }
            if (Float.compare(labelInfo.labelHeight, labelHeight) != 0) {
                isSame = false;
            }
            if (!ObjectUtils.equals(fileName, labelInfo.fileName)) {
                isSame = false;
            }
            if (lastModified != labelInfo.lastModified) {
                isSame = false;
            }
            if (!ObjectUtils.equals(getManager(), labelInfo.getManager())) {
                isSame = false;
            }
            if (!ObjectUtils.equals(getFileName(), labelInfo.getFileName())) {
                isSame = false;
            }
            if (!ObjectUtils.equals(getShownLabelName(), labelInfo.getShownLabelName())) {
                isSame = false;
            }
            return isSame;
        }
    }

    /**
     * 标签列表变更触发器。可用于通知UI刷新列表。
     */
    public final ChangeNotifier piLabelChanged = new ChangeNotifier();

    /**
     * 触发标签列表变更：添加了一个标签。Data = 标签信息。
     */
    public static final int WhatLabelAdded = 2;
    /**
     * 触发标签列表变更：更新了一个标签。Data = 标签信息。
     */
    public static final int WhatLabelUpdated = 3;
    /**
     * 触发标签列表变更：删除了一个标签。Data = 标签信息。
     */
    public static final int WhatLabelDeleted = 4;
    /**
     * 触发标签列表变更：整个列表已重新加载。Data = 不关注。
     */
    public static final int WhatLabelList = 1;
    /**
     * 触发标签列表变更：开始批量删除标签。Data = 不关注。
     */
    public static final int WhatStartDeleteLabel = 5;
    /**
     * 触发标签列表变更：批量删除结束。Data = 不关注。
     */
    public static final int WhatAllLabelsDeleted = 6;
    /**
     * 触发标签列表变更：开始批量上传标签。Data = 不关注。
     */
    public static final int WhatStartUploadLabel = 7;
    /**
     * Fired when a batch upload ends, either because the queue emptied with a callback set or
     * because one upload failed.
     */
    public static final int WhatAllLabelsUploaded = 8;
    /**
     * 触发标签列表变更：最近打开的标签发生变更。
     */
    public static final int WhatLabelOpened = 9;
    /**
     * 触发云标签同步结束。Data = 不关注。
     */
    public static final int WhatLabelsFinished = 10;

    /**
     * 本地模板（收藏的模板）列表的管理器。
     */
    public static final LabelsManager sLocalLabels = new LabelsManager();

    /**
     * 线上模板（共享的模板）列表的管理器。
     */
    public static final LabelsManager sOnlineLabels = new LabelsManager();
    /**
     * 云标签（我的模板）列表的管理器。
     */
    public static final LabelsManager sCloudLabels = new LabelsManager();

    /**
     * 当前要显示的云标签（我的模板）列表的用户 ID。
     */
    protected static String sCloudUserID = null;

    /**
     * 当前要显示的线上模板（共享的模板）列表的用户 ID。
     */
    protected static String sOnlineUserID = null;

    // 当前正在进行的模板列表请求
    protected static Request<String> sCurrListRequest;

    // 是否显示线上模板
    public static boolean sShownOnlineLabels =
            DzConfig.getBoolean(ResourceIds.app_shown_online, true);

    /**
     * 获取当前显示的云标签列表的用户 ID。
     *
     * @return 当前显示的云标签列表的用户 ID
     */
    public static String getCloudUserID() {
        // Read under DzApplication.lock because loadCloudLabelInfos() writes this ID under the
        // same lock.
        synchronized (DzApplication.lock) {
            return sCloudUserID;
        }
    }

    /**
     * 获取当前显示的线上标签列表的用户 ID。
     *
     * @return 当前显示的线上标签列表的用户 ID
     */
    public static String getOnlineUserID() {
        synchronized (DzApplication.lock) {
            return sOnlineUserID;
        }
    }

    /**
     * 获取最近一次打开的标签
     */
    protected static String sLastRecentOpened = null;

    /**
     * 是否有要删除的本地模板
     */
    public static boolean hasLocalLabelDeleted = false;
    /**
     * 是否有要删除的线上模板
     */
    public static boolean hasOnlineLabelDeleted = false;
    /**
     * 是否有要删除的云端模板
     */
    public static boolean hasCloudLabelDeleted = false;


    /**
     * Rebuilt by updateAllOnlineTemplates() and searched by getGroupNameF(). Keys are the shown
     * online users, values their parsed label lists. It is not guarded by the lock.
     */
    protected static Map<User.UserInfo, List<LabelInfo>> mMapOnlineAllLabels = new HashMap<>();

    /**
     * Returns the live map, so callers see later rebuilds and must not rely on its contents
     * staying fixed.
     */
    public static Map<User.UserInfo, List<LabelInfo>> getAllOnlineLabels() {
        return mMapOnlineAllLabels;
    }

    /**
     * 初始化。
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Each load only starts a background task and returns, so the lists are not ready when
        // init() returns. When the cloud and online loads finish, they post their own refresh to
        // the main handler.
        sLocalLabels.loadLabelInfos(AppPaths.localPath);

        // 更新线上模板列表
        updateOnlineTemplateList();

        // 更新云标签列表。其中的用户 ID 来自 LoginManager。
        loadCloudLabelInfos(LoginManager.getLoginUserID());

        // 加载最近打开。
        OpenedLabels.loadOpenedLabels();

    }

    /**
     * 终止/反初始化。
     */
    public static void fini() {
        // 关闭各标签列表。
        sCloudLabels.closeLabelInfos();
        // Clearing the ID after closing means a later refresh sees no shown cloud user, and
        // onLoginChanged then reloads instead of refreshing.
        sCloudUserID = null;

        sOnlineLabels.closeLabelInfos();
        sOnlineUserID = null;

        sLocalLabels.closeLabelInfos();

        // 退出最近打开的标签列表。
        OpenedLabels.closeRunnable();
    }

    /**
     * 等待所有标签列表初始化。
     */
    public static void waitAllReady() {
        // Waits for each list in turn. Each wait polls every 50 ms while that list is loading and
        // ends early if the thread is interrupted.
        sLocalLabels.waitReady();
        sOnlineLabels.waitReady();
        sCloudLabels.waitReady();
    }

    /**
     * 列出云端所有用户 ID。
     *
     * @return 所有用户 ID 数组
     */
    public static List<String> listCloudUserIDs() {
        // Each subdirectory of the cloud folder is treated as one user ID. The order is whatever
        // listFiles returns, and a missing folder gives an empty list.
        List<String> result = new ArrayList<String>();
        File[] files = new File(AppPaths.cloudPath).listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    result.add(file.getName());
                }
            }
        }
        return result;
    }

    /**
     * 获取云端模板所属的工厂 ID 和用户 ID。
     *
     * @param templateID 模板 ID
     * @param info       要填入的模板信息
     * @return 找到时返回真
     */
    public static boolean getCloudTemplateInfo(String templateID, Print.TemplateInfo info) {
        // Checks the current cloud list first. If the template is there, factory and user come
        // from the current login result. Otherwise the folders of the other cloud users are
        // scanned for the file, and LoginManager fills the info for the first folder where it is
        // found. An exception during the scan is printed and gives false.
        if (TextUtils.isEmpty(templateID) || info == null) {
            return false;
        }
        LabelsManager manager = LabelsManager.sCloudLabels;
        // Waits before taking the lock because the loader sets the ready stage inside that same
        // lock. Waiting while holding it would keep the loader from finishing.
        manager.waitReady();
        synchronized (DzApplication.lock) {
            // Keys are built with StringUtils.toKey from the file name, the same way the loader
            // and onNewCloudList build them, so "ID" becomes toKey("ID.wdfx").
            String key = StringUtils.toKey(templateID + ".wdfx");
            if (manager.mMapLabels.containsKey(key)) {
                Login.LoginStatus loginStatus = LoginManager.getLoginStatus();
                if (loginStatus != null) {
                    Login.LoginResult loginResult = loginStatus.loginResult;
                    if (loginResult != null) {
                        info.factoryID = loginResult.factoryID;
                        info.userID = loginResult.userID;
                        return true;
                    }
                }
            }
        }
        try {
            // 在其他用户的云标签目录中查找
            for (String userID : listCloudUserIDs()) {
                // The file looked for is cloudPath + userID + separator + templateID + ".wdfx".
                if (FileUtils.exists(FileUtils.withSeparator(AppPaths.cloudPath + userID) + templateID + ".wdfx")
                        && LoginManager.getCloudTemplateInfo(userID, info)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据标签全文件名获取所属的标签列表管理器。
     *
     * @param labelFile 标签全文件名
     * @return 所属的标签列表管理器。localLabels, onlineLabels, cloudLabels
     */
    public static LabelsManager getLabelsManagerFromLabelPath(String labelFile) {
        // Plain substring tests, checked in the order "Local", "Online", "Remote". For example,
        // ".../Remote/u1/X.wdfx" gives sCloudLabels. A path containing none of them gives null,
        // and one containing several gives the first match.
        if (StringUtils.isEmpty(labelFile)) {
            return null;
        }
        if (StringUtils.contains(labelFile, "Local")) {
            return LabelsManager.sLocalLabels;
        }
        if (StringUtils.contains(labelFile, "Online")) {
            return LabelsManager.sOnlineLabels;
        }
        if (StringUtils.contains(labelFile, "Remote")) {
            return LabelsManager.sCloudLabels;
        }
        return null;
    }

    /**
     * 正在进行的云端模板请求。
     */
    protected CloudTemplateRequests sTemplateRequests;

    /**
     * 云端模板请求
     */
    protected class CloudTemplateRequests {
        // 时刻正在请求的用户 ID。已经使用同步机制来锁定。
        final String loginUserID;

        // 新、修改的模板的数量。
        int newTemplateCount = 0;
        /**
         * Raised by onNewCloudLabel when a template that had never been downloaded (fileSize <= 0)
         * is saved. updateRefreshedCount counts the other downloads.
         */
        int newRefreshedCount = 0;
        /**
         * Counted by refreshCloudLabelsContent for entries whose server version differs from the
         * downloaded one. newTemplateCount counts entries with no file yet.
         */
        int updateTemplateCount = 0;
        int updateRefreshedCount = 0;

        /**
         * The list this batch refreshes. It decides whether isValid compares against the login
         * user (cloud) or the last user (online).
         */
        LabelsManager sManager;
        /**
         * Set only when the batch belongs to the cloud list.
         */
        String loginID;

        /**
         * A reply is acted on only if all three checks pass: this is still the current batch, the
         * user it was started for is still the active one, and the request is still the one
         * recorded for this template. A false result means the reply is stale and its content is
         * ignored.
         */
        boolean isValid(String templateID, Request<String> request) {
            synchronized (DzApplication.lock) {
                if (sTemplateRequests != this) {
                    return false;
                }

                String lastUserID = sManager == LabelsManager.sCloudLabels ? LoginManager.getLoginUserID() : UserManager.getLastUserID();
                if (!StringUtils.equalsIgnoreCase(loginUserID, lastUserID)) {
                    return false;
                }
                return getRequest(templateID) == request;
            }
        }

        /**
         * Frees the template's slot and starts queued templates. When nothing is running or
         * waiting, it shows the final toast, clears the current batch, notifies WhatLabelsFinished
         * and returns true. It also returns true if another batch has replaced this one, and false
         * for an unknown template or a batch still in progress. For example, 7 refreshed out of 8
         * shows msg_label_sync_end2 with 7 and 1.
         */
        boolean onFinished(String templateID, boolean isRefreshed) {
            synchronized (DzApplication.lock) {
                if (sTemplateRequests == null) {
                    return false;
                }
                if (sTemplateRequests != this) {
                    return true;
                }

                // Normalized the same way putRequest stores keys, so the lookup matches.
                templateID = StringUtils.toKey(templateID);
                if (!mapRequests.containsKey(templateID)) {
                    return false;
                }
                mapRequests.remove(templateID);

                // The freed slot is refilled before the emptiness check, so the batch counts as
                // finished only when there is truly nothing left to send.
                triggerRequests();

                int refreshedCount = getRefreshedCount();
                int templateCount = getTemplateCount();
                if (mapRequests.isEmpty() && waitingTemplates.isEmpty()) {
                    if (refreshedCount >= templateCount) {
                        ToastUtils.showToast(com.syrovia.view.ResourceUtils.getFormattedString(ResourceIds.DzDataController_label_sync_end, refreshedCount));
                    } else {
                        ToastUtils.showToast(com.syrovia.view.ResourceUtils.getFormattedString(ResourceIds.msg_label_sync_end2, refreshedCount, templateCount - refreshedCount));
                    }
                    sTemplateRequests = null;
                    piLabelChanged.notifyChange(WhatLabelsFinished);
                    return true;
                }

                if (isRefreshed) {
                    // A progress toast appears at every fifth refreshed template, that is at 5,
                    // 10, 15, and so on.
                    if (getRefreshedCount() % 5 == 0) {
                        ToastUtils.showToast(com.syrovia.view.ResourceUtils.getFormattedString(ResourceIds.DzDataController_msg_label_sync_ongoing,
                                refreshedCount, templateCount - refreshedCount));
                    }
                }
            }
            return false;
        }

        // 已经刷新的模板的数量，包括新增和更新的部分
        int getRefreshedCount() {
            return newRefreshedCount + updateRefreshedCount;
        }

        // 所有需要请求的模板数量
        int getTemplateCount() {
            return newTemplateCount + updateTemplateCount;
        }

        // 正在请求的模板请求映射。已经使用同步机制来锁定。
        final Map<String, Request<String>> mapRequests = new HashMap<>();

        // 正在等待请求的模板名称。已经使用同步机制来锁定。
        final Map<String, String> waitingTemplates = new HashMap<>();

        // 已经显示过了的错误。已经使用同步机制来锁定。
        final Map<String, Object> mapShownErrors = new HashMap<>();

        /**
         * 通过模板名称获取对应的请求。
         *
         * @param templateID 模板名称
         * @return 正在请求的模板请求。没有需要请求时返回空。
         */
        Request<String> getRequest(String templateID) {
            // Keys are normalized with StringUtils.toKey, so lookups match however the ID was
            // written.
            synchronized (DzApplication.lock) {
                return mapRequests.get(StringUtils.toKey(templateID));
            }
        }

        /**
         * 将一个模板的请求关联到指定的模板名称。
         *
         * @param templateID 模板名称
         * @param request    模板的请求
         */
        void putRequest(String templateID, Request<String> request) {
            // An ID that normalizes to empty is not recorded.
            templateID = StringUtils.toKey(templateID);
            if (!TextUtils.isEmpty(templateID)) {
                synchronized (DzApplication.lock) {
                    mapRequests.put(templateID, request);
                }
            }
        }

        /**
         * 判断指定的模板是否已经在请求列表中。
         *
         * @param templateID 模板名称。
         * @return 模板在模板列表中时返回真，否则返回假
         */
        boolean contains(String templateID) {
            // Looks in both the running and the waiting maps, so refreshCloudLabelsContent does
            // not queue a template twice while one batch is still active.
            templateID = StringUtils.toKey(templateID);
            synchronized (DzApplication.lock) {
                return mapRequests.containsKey(templateID) || waitingTemplates.containsKey(templateID);
            }
        }

        /**
         * The user ID is fixed for the life of the batch. isValid compares it with the active user
         * on every reply.
         */
        CloudTemplateRequests(LabelsManager sManager, String userID) {
            loginUserID = userID;
            this.sManager = sManager;
            if (sManager == LabelsManager.sCloudLabels) {
                loginID = LoginManager.getLoginID();
            }
        }

        /**
         * 开始需要的请求。
         * <p>一次只处理 3 个请求。
         */
        void triggerRequests() {
            // Keeps at most 3 requests in flight. The next template is the first key of a HashMap,
            // so the order is arbitrary, and it is taken out of the waiting map before its GET to
            // /api/template is sent. The key, which is the normalized ID, is what is sent and what
            // the listeners check. Both callers hold DzApplication.lock here.
            while (!waitingTemplates.isEmpty() && mapRequests.size() < 3) {
                String templateID = (String) DzArrays.first(waitingTemplates.keySet());
                waitingTemplates.remove(templateID);

                Map<String, String> requestParams = new HashMap<>();
                requestParams.put("templateID", templateID);

                final Request<String> request = ApiResult.request(
                        LoginManager.sCloudURL + "/api/template",
                        requestParams,
                        RequestMethod.GET,
                        Template.TemplateResult.class,
                        new ApiResult.Listener<Template.TemplateResult>() {
                            @Override
                            public void onFailed(ApiResult response) {
                                synchronized (DzApplication.lock) {
                                    // A stale reply only frees its slot. Status codes of 90 and
                                    // above are shown at most once per code per batch through
                                    // mapShownErrors, while lower codes are always shown. Because
                                    // onFinished runs first, a failure that ends the batch has
                                    // already cleared sTemplateRequests, so the identity check
                                    // below fails and that code is not shown.
                                    if (!isValid(templateID, mRequest)) {
                                        onFinished(templateID, false);
                                        return;
                                    }
                                    onFinished(templateID, false);

                                    if (response != null && response.statusCode >= 90) {
                                        String errorCode = Integer.toString(response.statusCode);
                                        if (sTemplateRequests == CloudTemplateRequests.this && !mapShownErrors.containsKey(errorCode)) {
                                            mapShownErrors.put(errorCode, null);
                                            super.onFailed(response);
                                        }
                                    } else {
                                        super.onFailed(response);
                                    }
                                }
                            }

                            @Override
                            public void onSucceed(final Template.TemplateResult templateResult) {
                                // A reply for another template ID, or one isValid rejects (as in
                                // onFailed), still frees this slot, so the queue keeps moving and a
                                // batch kept for the same user does not skip the template as still
                                // requested. It is counted as not refreshed.
                                if (!StringUtils.equalsIgnoreCase(templateID, templateResult.templateID)) {
                                    onFinished(templateID, false);
                                    return;
                                }
                                if (!isValid(templateID, mRequest)) {
                                    onFinished(templateID, false);
                                    return;
                                }
                                // The file write, parse and save in onNewCloudLabel run on a
                                // LoopTask, not on the reply thread. Its result decides whether
                                // the slot counts as refreshed when it is freed.
                                super.onSucceed(templateResult);
                                new LoopTask() {
                                    @Override
                                    public void loop() {
                                        boolean isRefreshed = onNewCloudLabel(sManager, mRequest, templateResult);
                                        onFinished(templateID, isRefreshed);
                                    }
                                }.start(4);
                            }
                        }
                );
                // Callers hold DzApplication.lock here, and both listeners take that lock before
                // checking anything, so a reply arriving on another thread waits until the request
                // has been recorded.
                if (request != null) {
                    putRequest(templateID, request);
                }
            }
        }
    }

    /**
     * 获取标签文件路径列表。
     *
     * @param key 排序方式
     * @return 文件路径列表
     */
    public List<String> getLabelPaths(int key) {
        // Builds each path from the currently shown user's folder (online or cloud) or the local
        // folder, not from mBasePath. getLabels sorts the manager's own list in place, and the
        // copy made for the loop lets the list change while the paths are built.
        List<LabelInfo> labelInfos = getLabels(key);
        List<String> labelNames = new ArrayList<String>();
        if (labelInfos != null) {
            String filePath = "";
            if (this == sOnlineLabels) {
                filePath = FileUtils.withSeparator(AppPaths.onlinePath + getOnlineUserID());
            } else if (this == sCloudLabels) {
                filePath = FileUtils.withSeparator(AppPaths.cloudPath + getCloudUserID());
            } else {
                filePath = AppPaths.localPath;
            }

            for (LabelInfo item : new ArrayList<LabelInfo>(labelInfos)) {
                if (item != null) {
                    labelNames.add(filePath + item.fileName);
                }
            }
        }
        return labelNames;
    }

    /**
     * 刷新云端列表中内容。
     *
     * @return 大于0时表示需要刷新的模板的数量
     */
    public int refreshCloudLabelsContent() {
        // Returns -1 when there is no user or the shown list belongs to someone else, 0 when
        // nothing needs fetching, and otherwise the number running plus waiting. An active batch
        // for another user is cancelled. An active batch for the same user is reused and gains any
        // newly found templates.
        waitReady();
        // A fresh list is created on every call.
        mWaitDownloadFontList = new ArrayList<>();

        String loginUserID = null;
        String cloudUserID = null;

        if (this == sCloudLabels) {
            loginUserID = LoginManager.getLoginUserID();
            cloudUserID = LabelsManager.sCloudUserID;
        } else {
            loginUserID = UserManager.getLastUserID();
            cloudUserID = sOnlineUserID;
        }

        if (TextUtils.isEmpty(loginUserID))
            return -1;

        synchronized (DzApplication.lock) {
            if (!StringUtils.equalsIgnoreCase(cloudUserID, loginUserID)) {
                return -1;
            }

            // Requests of a batch for another user are cancelled, and any of their replies that
            // still arrive fail isValid because the current batch changes.
            if (sTemplateRequests != null) {
                if (!StringUtils.equalsIgnoreCase(cloudUserID, sTemplateRequests.loginUserID)) {
                    for (Request<String> request : sTemplateRequests.mapRequests.values()) {
                        request.cancel();
                    }
                    sTemplateRequests = null;
                }
            }

            if (sTemplateRequests == null) {
                sTemplateRequests = new CloudTemplateRequests(this, cloudUserID);
            }

            // Example: an item with fileSize 0 is counted as new. An item with fileSize 1200,
            // labelVersion "5" and labelVersionL "4" is counted as an update. An item whose two
            // versions match is skipped.
            for (LabelInfo item : this.mLabelInfos.items) {
                String templateID = FileUtils.getBaseName(item.fileName);
                // Templates already running or waiting are neither counted nor queued again.
                if (sTemplateRequests.contains(templateID)) continue;
                if (item.fileSize <= 0) {
                    ++sTemplateRequests.newTemplateCount;
                } else if (!TextUtils.equals(item.labelVersion, item.labelVersionL)) {
                    ++sTemplateRequests.updateTemplateCount;
                } else {
                    continue;
                }
                sTemplateRequests.waitingTemplates.put(StringUtils.toKey(templateID), templateID);
            }

            // Nothing new to queue. If nothing is running either, the batch is dropped and
            // listeners are told the sync ended.
            if (sTemplateRequests.waitingTemplates.isEmpty()) {
                // A batch still downloading goes on, and tells them at its end.
                if (!sTemplateRequests.mapRequests.isEmpty()) return sTemplateRequests.mapRequests.size();
                sTemplateRequests = null;
                piLabelChanged.notifyChange(WhatLabelsFinished);
                return 0;
            }

            // The count shown is everything now waiting, including templates queued by earlier
            // calls in the same batch.
            ToastUtils.showToast(com.syrovia.view.ResourceUtils.getFormattedString(ResourceIds.msg_label_sync_begin, sTemplateRequests.waitingTemplates.size()));
            // Clearing versionL marks the list as not fully synced while downloads are pending, so
            // a restart makes refreshCloudLabelsList request the list again. onNewCloudLabel
            // copies version into versionL once every record is current.
            if (StringUtils.equalsIgnoreCase(this.mLabelInfos.version, this.mLabelInfos.versionL)) {
                this.mLabelInfos.versionL = "";
                saveLabelInfos();
            }
            sTemplateRequests.triggerRequests();
            // Counted after the first templates have started, so the up to three running plus the
            // rest still waiting.
            return sTemplateRequests.mapRequests.size() + sTemplateRequests.waitingTemplates.size();
        }
    }

    /**
     * Uses the default label prefix from resources, numbered from 1, checked against this list.
     */
    public String getFirstUnusedName() {
        waitReady();
        return getNextUnusedName(com.syrovia.view.ResourceUtils.getString(ResourceIds.DzLabelEditor_default_label_prefix), 1);
    }

    /**
     * 根据给出的名称生成下一个未使用的标签名称。
     *
     * @param name 参考名称，形如 "前缀_编号"
     * @return 未被使用的名称
     */
    public String getNextUnusedName(String name) {
        // Examples: "Label_7" gives prefix "Label_" and tries "Label_8", "Label_9", and so on.
        // "Label_" tries "Label_1". "Box" and "Box_v2" get "_" appended and start at 1, giving
        // "Box_1" and "Box_v2_1". A numeric suffix longer than 9 digits is treated as plain text,
        // which keeps the parsed value inside int. A parse exception also falls through to the
        // appending case.
        if (TextUtils.isEmpty(name)) {
            return getFirstUnusedName();
        }
        waitReady();
        int index = name.lastIndexOf('_');
        if (index >= 0) {
            int start = index + 1;
            if (start >= name.length()) {
                return getNextUnusedName(name, 1);
            }
            String suffix = name.substring(start);
            if (suffix.length() <= 9 && TextUtils.isDigitsOnly(suffix)) {
                try {
                    int next = ValueHolder.parseInt(suffix).value + 1;
                    return getNextUnusedName(name.substring(0, start), next);
                } catch (Exception e) {
                }
            }
        }
        return getNextUnusedName(name + "_", 1);
    }

    /**
     * 根据给出的前缀和当前 Label 列表生成标签名称。
     *
     * @param name 名称前缀
     * @param i    起始编号
     * @return 未被使用的名称
     */
    protected String getNextUnusedName(String name, int i) {
        // Increments until isLabelNameUsed says no. That check ignores case, so an existing
        // "label_1" also blocks "Label_1".
        String result;
        do {
            result = name + i++;
        }
        while (isLabelNameUsed(result));
        return result;
    }

    /**
     * 当前标签列表是否已经初始化。
     *
     * @return 初始化时返回真，其他情况返回假
     */
    public boolean isReady() {
        // Only stage 1 (loading) counts as not ready. A closed or never-loaded manager, stage 0,
        // is ready with an empty list, so waitReady does not block on it.
        return mInitStage != 1;
    }

    /**
     * 等待列表初始化。
     */
    public void waitReady() {
        // Polls every 50 ms. An interrupt, or any other throwable, ends the wait early, and the
        // caller may then see a list that is still loading.
        while (!isReady()) try {
            Thread.sleep(50);
        } catch (Throwable e) {
            break;
        }
    }

    /**
     * The list's folder with a trailing separator. It is empty while closed, and saves are skipped
     * when it is empty.
     */
    protected String mBasePath = "";
    /**
     * 0 means closed, 1 loading, 2 loaded. It is volatile because waitReady reads it without the
     * lock.
     */
    protected volatile int mInitStage = 0;
    /**
     * Replaced as a whole by the loader and by onNewCloudList, and its items list is replaced on a
     * rename. Code that walks items holds DzApplication.lock.
     */
    protected LabelInfos mLabelInfos = new LabelInfos();
    /**
     * Non-null while a delayed save is scheduled. saveLabelInfos uses it to merge repeated calls
     * into one write.
     */
    protected Runnable mAutoSaveRunnable;
    /**
     * Keyed by StringUtils.toKey(fileName) and holds the same record objects as mLabelInfos.items,
     * so edits through the map show in the list.
     */
    protected Map<String, LabelInfo> mMapLabels = new HashMap<>();

    /**
     * 获取标签文件全名。
     *
     * @param info 标签信息
     * @return 标签文件路径
     */
    public String getFileName(LabelInfo info) {
        // Returns null when the record or its file name is missing. It does not check that the
        // file exists.
        if (info == null || info.fileName == null) {
            return null;
        }
        waitReady();
        synchronized (DzApplication.lock) {
            return mBasePath + info.fileName;
        }
    }

    /**
     * 获取标签列表信息。
     *
     * @return 列表信息
     */
    public LabelInfos getLabelInfos() {
        // Returns the live object, not a copy.
        waitReady();
        synchronized (DzApplication.lock) {
            return mLabelInfos;
        }
    }

    /**
     * 获取标签列表。该列表不允许修改。
     *
     * @param key 排序方式
     * @return 标签列表
     */
    public List<LabelInfo> getLabels(int key) {
        // The comparator is chosen before waiting. Sorting happens in place on the manager's own
        // items under the lock, and that same list is returned. When there is no list object, a
        // new empty list is returned.
        Comparator<LabelInfo> comparator = getLabelInfoComparator(key);
        waitReady();
        List<LabelInfo> items = new ArrayList<>();
        synchronized (DzApplication.lock) {
            if (mLabelInfos != null) {
                items = mLabelInfos.items;
                Collections.sort(items, comparator);
            }
        }
        return items;
    }

    /**
     * 获取标签列表。该列表不允许修改。
     *
     * @return 标签列表
     */
    public List<LabelInfo> getLabels() {
        // Returns the live items list unsorted, or null when there is no list object.
        waitReady();
        synchronized (DzApplication.lock) {
            return mLabelInfos == null ? null : mLabelInfos.items;
        }
    }

    /**
     * 将当前的标签信息列表保存到文件。
     */
    protected void saveLabelInfos() {
        // The first call schedules one write 100 ms later on the main handler, and later calls
        // inside that window find the pending runnable and do nothing. The runnable clears the
        // field before taking its snapshot, so a change made after the snapshot schedules a new
        // save. The file is written only when the base path is set and FileUtils.isDirectory
        // accepts its parent.
        synchronized (DzApplication.lock) {
            if (mAutoSaveRunnable == null) {
                // 延迟保存
                mAutoSaveRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Waits before taking the lock so the snapshot is of a fully loaded list,
                        // not one in the middle of loading.
                        waitReady();
                        String basePath;
                        String content;
                        synchronized (DzApplication.lock) {
                            mAutoSaveRunnable = null;
                            basePath = mBasePath;
                            content = mLabelInfos.toString();
                        }
                        if (!TextUtils.isEmpty(basePath)) {
                            if (FileUtils.isDirectory(FileUtils.getParent(basePath))) {
                                FileUtils.writeText(basePath + "Labels.bin", content);
                            }
                        }
                    }
                };
                HandlerUtils.getMainHandler().postDelayed(mAutoSaveRunnable, 100L);
            }
        }
    }

    /**
     * 关闭标签信息。
     */
    public void closeLabelInfos() {
        // A pending save runs at once on the calling thread, so changes reach the old folder
        // before the fields are reset. The copy already posted to the main handler still runs
        // later. By then mBasePath is empty unless a new list has been loaded, and an empty path
        // skips the write. Resetting to stage 0 leaves the manager ready with an empty list.
        synchronized (DzApplication.lock) {
            if (mAutoSaveRunnable != null) {
                // 马上保存
                mAutoSaveRunnable.run();
                mAutoSaveRunnable = null;
            }
            mInitStage = 0;
            mBasePath = "";
            mLabelInfos = new LabelInfos();
            mMapLabels.clear();
        }
    }

    /**
     * 请求模板列表的版本信息。
     *
     * @param manager     {@link LabelsManager}
     * @param loginID     登录ID
     * @param loginUserID 登录用户ID
     * @param isFirst     是否显示提示消息
     */
    public void requestTemplateVersion(LabelsManager manager, final String loginID, final String loginUserID,
                                       final boolean isFirst) {
        // Sends GET /api/version/template with the login ID. Only the latest request is acted on.
        // A reply for a user who is no longer active is dropped. On success the server list is
        // merged through onNewCloudList, and when that reports 0 templates to fetch and isFirst is
        // set, a "nothing to refresh" toast appears. A -1 result shows nothing.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("loginID", loginID);

        sCurrListRequest = ApiResult.request(
                LoginManager.sCloudURL + "/api/version/template",
                requestParams,
                RequestMethod.GET,
                Template.TemplateInfos.class,
                new ApiResult.Listener<Template.TemplateInfos>() {
                    @Override
                    public void onFailed(ApiResult response) {
                        // sCurrListRequest is static and shared by all three managers, so starting
                        // any list request makes replies to an earlier one, even if not cancelled,
                        // fail this identity check.
                        if (sCurrListRequest != mRequest) {
                            return;
                        }
                        sCurrListRequest = null;
                        if (!StringUtils.equalsIgnoreCase(loginUserID, manager == sCloudLabels ? LoginManager.getLoginUserID() : UserManager.getLastUserID())) return;
                        // A failure still tells listeners that the sync ended, so anything waiting
                        // on WhatLabelsFinished is released.
                        piLabelChanged.notifyChange(WhatLabelsFinished);    // 网络异常
                        super.onFailed(response);
                    }

                    @Override
                    public void onSucceed(Template.TemplateInfos templateInfos) {
                        if (sCurrListRequest != mRequest) {
                            return;
                        }
                        sCurrListRequest = null;

                        if (!StringUtils.equalsIgnoreCase(loginUserID, manager == sCloudLabels ? LoginManager.getLoginUserID() : UserManager.getLastUserID()))
                            return;

                        super.onSucceed(templateInfos);
                        int count = onNewCloudList(manager, loginUserID, templateInfos);
                        if (count == 0 && isFirst) {
                            ToastUtils.showToastResId(ResourceIds.msg_label_refresh_none);
                        }
                    }
                }
        );
        // The "refreshing" toast appears only when a request was actually created.
        if (sCurrListRequest != null && isFirst) {
            ToastUtils.showToastResId(ResourceIds.msg_label_refresh_now);
        }
    }

    /**
     * 刷新线上模板列表。
     *
     * @param isFirst 是否显示提示消息
     */
    public void refreshOnlineLabelsList(boolean isFirst) {
        // Points this manager at the last user's online folder and records that user as shown
        // before waiting. It then saves any pending changes, cancels the previous list request and
        // asks for versions, using the user ID as both login ID and user.
        String onlineUserID = UserManager.getLastUserID();
        mBasePath = FileUtils.withSeparator(AppPaths.onlinePath + onlineUserID);
        sOnlineUserID = onlineUserID;
        LabelsManager manager = this;
        waitReady();
        synchronized (DzApplication.lock) {
            saveLabelInfos();
            if (sCurrListRequest != null) {
                sCurrListRequest.cancel();
                sCurrListRequest = null;
            }
            // 获取当前用户的所有线上模板版本号
            requestTemplateVersion(manager, onlineUserID, onlineUserID, isFirst);
        }
    }

    /**
     * 刷新当前登录用户的云端列表。
     *
     * @param isFirst 是否强制请求列表并显示提示消息
     */
    public void refreshCloudLabelsList(boolean isFirst) {
        // Does nothing unless the shown cloud user is the logged-in user. The list is requested
        // again when the login's template version differs from the saved version (which is stored
        // first), when the saved version and versionL differ because downloads are unfinished, or
        // when isFirst is set. Otherwise only file contents are refreshed. For example, version
        // "12", versionL "12" and isFirst false refresh contents only.
        String loginUserID = LoginManager.getLoginUserID();
        String loginVersion = LoginManager.getLoginResult().templateVersion;
        String loginID = LoginManager.getLoginID();

        boolean haveCached = StringUtils.equalsIgnoreCase(
                sCloudUserID,
                loginUserID);
        boolean triggered = false;

        // Checked only after the login values have been read.
        if (TextUtils.isEmpty(loginUserID)) {
            // 登录数据异常。
            return;
        }

        waitReady();
        synchronized (DzApplication.lock) {
            if (!haveCached) {
                // 不同用户的数据，不处理。
            } else {
                // 同一个用户，直接处理。
                if (!StringUtils.equalsIgnoreCase(this.mLabelInfos.version, loginVersion)) {
                    // 版本号变更，保存后重新请求列表。
                    this.mLabelInfos.version = loginVersion;
                    // Saving first keeps the new version in Labels.bin even if the list request
                    // then fails.
                    saveLabelInfos();
                } else if (!StringUtils.equalsIgnoreCase(this.mLabelInfos.version, this.mLabelInfos.versionL)) {
                    // 内容尚未同步完成，重新请求列表。
                } else if (isFirst) {
                    // 强制重新请求列表。
                } else {
                    // 版本已同步，只刷新标签内容。
                    triggered = true;
                }

                // 刷新列表
                if (!triggered) {
                    // The older request is cancelled, and the identity check in its listener would
                    // also ignore any late reply.
                    if (sCurrListRequest != null) {
                        sCurrListRequest.cancel();
                        sCurrListRequest = null;
                    }

                    // 获取当前用户的所有云标签版本号
                    requestTemplateVersion(this, loginID, loginUserID, isFirst);
                } else {
                    // 刷新标签内容
                    refreshCloudLabelsContent();
                }
            }
        }
    }

    /**
     * When the resource app_online_userid is non-empty and differs from the last user, that
     * configured user's online list is loaded. Otherwise the last user's list is loaded. Example:
     * configured "A" and last "B" loads A, and loadOnlineLabelInfos then passes "A" to
     * UserManager.saveUserID.
     */
    public static void updateOnlineTemplateList() {
        String currentUser = UserManager.getLastUserID(); // 历史登录用户
        String sysUserID = com.syrovia.view.ResourceUtils.getString(ResourceIds.app_online_userid); // 版本指定用户

        if (!StringUtils.isEmpty(sysUserID) && !StringUtils.equals(currentUser, sysUserID)) {
            loadOnlineLabelInfos(sysUserID);
        } else {
            loadOnlineLabelInfos(currentUser);
        }
    }

    /**
     * 重新加载所有显示的线上用户的模板列表。
     */
    public void updateAllOnlineTemplates() {
        // The map is cleared first. A user whose folder or list file is missing, or whose list
        // cannot be parsed, is skipped.
        mMapOnlineAllLabels.clear();
        // A null user list leaves the map empty.
        List<User.UserInfo> shownOnlineUsers = UserManager.getShownOnlineUsers();
        if (shownOnlineUsers == null) {
            return;
        }
        for (User.UserInfo userInfo : shownOnlineUsers) {
            String userPath = FileUtils.withSeparator(AppPaths.onlinePath + userInfo.userID);
            if (!FileUtils.isDirectory(userPath)) {
                continue;
            }
            String labelsFile = userPath + "Labels.bin";
            if (!FileUtils.exists(labelsFile)) {
                continue;
            }
            // Each user's list is read straight from that user's Labels.bin, without the file
            // reconciliation the loader performs. Every record is tied to sOnlineLabels so that
            // isOnline is true for it.
            LabelInfos infos = Base.parse(FileUtils.readText(labelsFile), LabelInfos.class);
            if (infos == null) {
                continue;
            }
            for (LabelInfo item : infos.items) {
                item.manager = sOnlineLabels;
            }
            mMapOnlineAllLabels.put(userInfo, infos.items);
        }
    }

    /**
     * 判断当前标签列表是否使用了给出的数据文件。
     *
     * @param dataFile 数据文件名
     * @return 使用了时返回真，否则返回假
     */
    public boolean isDataFileUsed(String dataFile) {
        // Compares ignoring case. An empty name counts as unused.
        if (TextUtils.isEmpty(dataFile)) return false;

        LabelInfos infos = getLabelInfos();
        synchronized (DzApplication.lock) {
            for (LabelInfo item : infos.items) {
                if (StringUtils.equalsIgnoreCase(dataFile, item.dataFile)) return true;
            }
        }
        return false;
    }

    /**
     * 判断给出的标签名称是否已经在当前列表中使用了。
     *
     * @param name 标签名
     * @return 使用了时返回真，否则返回假
     */
    public boolean isLabelNameUsed(String name) {
        // An empty name counts as used, so a blank name is never reported as free.
        if (TextUtils.isEmpty(name)) return true;

        LabelInfos infos = getLabelInfos();
        synchronized (DzApplication.lock) {
            for (LabelInfo item : infos.items) {
                if (StringUtils.equalsIgnoreCase(name, item.labelName)) return true;
            }
        }
        return false;
    }

    /**
     * 加载标签信息列表。
     *
     * @param filePath 要加载的标签文件路径
     * @return 加载成功时返回真，否则返回假
     */
    public boolean loadLabelInfos(String filePath) {
        // With no path, a manager that never loaded returns false. Otherwise it is closed, after
        // any pending save, and WhatLabelList is sent. With a path, the folder is created, the
        // stage is set to loading, and a background task does the work, so true is returned before
        // the list is ready.
        if (TextUtils.isEmpty(filePath)) {
            synchronized (DzApplication.lock) {
                if (TextUtils.isEmpty(mBasePath)) return false;
            }
            this.closeLabelInfos();
            this.piLabelChanged.notifyChange(WhatLabelList);
        } else {
            final String basePath = FileUtils.withSeparator(filePath);

            FileUtils.mkdirs(basePath);

            // Set before the task starts, so any waitReady from this point blocks until the task
            // publishes the new list.
            mInitStage = 1;

            final LabelsManager manager = this;
            new LoopTask() {
                @Override
                public void loop() {
                    boolean needsSave = false;

                    LabelInfos infos = null;
                    // A missing or unreadable Labels.bin gives an empty list.
                    infos = Base.parse(FileUtils.readText(basePath + "Labels.bin"), LabelInfos.class);
                    if (infos == null) infos = new LabelInfos();
                    if (infos.items == null) {
                        infos.items = new DzArrayList<>();
                    }
                    // For example, a stored fileVersion of "1.2" is older than "1.3", so every
                    // entry is re-read from its file below.
                    boolean bExpired = StringUtils.compareVersion(infos.fileVersion, FileVersion) < 0;
                    Map<String, LabelInfo> map = new HashMap<>();

                    // Walks backwards so remove(i) never shifts an entry not yet visited. When two
                    // entries have the same file name, the one with the higher index is seen first
                    // and kept. Entries with no file name are dropped.
                    for (int i = infos.items.size(); --i >= 0; ) {
                        LabelInfo item = infos.items.get(i);
                        if (item == null || TextUtils.isEmpty(item.fileName)
                                || map.containsKey(StringUtils.toKey(item.fileName))) {
                            infos.items.remove(i);
                            needsSave = true;
                            continue;
                        }

                        File itemFile = new File(basePath + item.fileName);
                        // An entry whose file is missing but that has a server version is a
                        // template not yet downloaded. It is kept, with its downloaded version
                        // cleared so refreshCloudLabelsContent fetches it again. Plain local
                        // entries are dropped.
                        if (!itemFile.exists()) {
                            if (!TextUtils.isEmpty(item.labelVersion)) {
                                // 云标签，保留到显示列表。
                                if (!TextUtils.isEmpty(item.labelVersionL)) {
                                    item.labelVersionL = null;
                                    needsSave = true;
                                }
                            } else {
                                // 本地标签，直接删除。
                                infos.items.remove(i);
                                needsSave = true;
                            }
                            continue;
                        }

                        // The file is re-parsed when the list format is old, or when its stored
                        // modification time or size differs from the file. An entry whose file no
                        // longer parses is dropped.
                        if (bExpired || item.lastModified != itemFile.lastModified() || item.fileSize != itemFile.length()) {
                            if (!loadLabelInfo(item, itemFile)) {
                                infos.items.remove(i);
                                needsSave = true;
                                continue;
                            }
                            needsSave = true;
                        }
                        // Missing print settings get defaults: Normal direction, Gap feed, and
                        // darkness 255 in place of 0.
                        if (item.orientation == null) {
                            item.orientation = DzBitmap.Direction.Normal;
                            needsSave = true;
                        }
                        if (item.gapType == null) {
                            item.gapType = LabelControl.GapType.Gap;
                            needsSave = true;
                        }
                        if (item.printDarkness == 0) {
                            item.printDarkness = 255;
                            needsSave = true;
                        }

                        item.manager = manager;
                        map.put(StringUtils.toKey(item.fileName), item);
                    }

                    // Only the local list adds .wdfx files found in the folder but absent from
                    // Labels.bin. The online and cloud lists take their entries from the server
                    // list instead.
                    if (!(manager == sCloudLabels) && !(manager == sOnlineLabels)) {
                        List<String> fileList = FileUtils.findFiles(basePath, "*.wdfx");
                        if (fileList != null) {
                            for (String fileName : fileList) {
                                if (map.containsKey(StringUtils.toKey(fileName))) continue;

                                File file = new File(basePath + fileName);
                                LabelInfo labelInfo = new LabelInfo(LabelsManager.this);
                                if (!loadLabelInfo(labelInfo, file)) continue;

                                infos.items.add(labelInfo);
                                map.put(StringUtils.toKey(labelInfo.fileName), labelInfo);
                                needsSave = true;
                            }
                        }
                    }

                    // Sorted into a new DzArrayList with LabelInfoComparator: user template flag
                    // first, then name.
                    DzArrayList<LabelInfo> array = new DzArrayList<>();
                    array.addAll(infos.items);
                    array.sort(LabelInfoComparator);
                    infos.items = array;

                    if (!StringUtils.equals(infos.fileVersion, FileVersion)) {
                        infos.fileVersion = FileVersion;
                        needsSave = true;
                    }

                    // For local labels whose template ID StringUtils.isTemplateIdMissing reports
                    // as missing, the ID is parsed from the label file.
                    if (!(manager == sCloudLabels) && !(manager == sOnlineLabels) && !CollectionUtils.isEmpty(infos.items)) {
                        for (LabelInfo item : infos.items) {
                            // 没有模板 ID 的标签，从标签文件中解析出模板 ID
                            if (item == null || !StringUtils.isTemplateIdMissing(item.template)) {
                                continue;
                            }
                            loadLabelTemplateId(item, basePath + item.fileName);
                        }
                    }

                    // List, map, folder and ready stage are all published in one locked step, so
                    // readers see either the old state or the complete new one.
                    synchronized (DzApplication.lock) {
                        mBasePath = basePath;
                        mLabelInfos = infos;
                        mMapLabels = map;
                        mInitStage = 2;
                    }

                    // Listeners are notified, and the save is scheduled, only after publishing, so
                    // both read the new list.
                    piLabelChanged.notifyChange(WhatLabelList);

                    if (needsSave) saveLabelInfos();

                    // 云标签被加载后马上刷新一下。
                    if (manager == sCloudLabels) {
                        // Once loaded, the cloud list re-checks the server from the main thread.
                        // With isFirst false it requests the list only when versions show it is
                        // out of date.
                        HandlerUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                refreshCloudLabelsList(false);
                            }
                        });
                    }
                    // 线上刷新
                    if (manager == sOnlineLabels) {
                        // The online list always requests its versions again after loading.
                        HandlerUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                refreshOnlineLabelsList(false);
                            }
                        });
                    }
                }
            }.start(4);
        }
        return true;
    }

    /**
     * 取得制定文件的标签信息
     */
    public static LabelInfo loadLabelInfo(String fileName) {
        // The owning list is guessed from the path text, so a path matching none of the three
        // gives a record with no manager. Returns null when the file cannot be parsed.
        if (StringUtils.isEmpty(fileName))
            return null;

        LabelsManager manager = LabelsManager.getLabelsManagerFromLabelPath(fileName);
        LabelInfo item = new LabelInfo(manager);
        if (loadLabelInfo(item, new File(fileName))) {
            return item;
        } else {
            return null;
        }
    }

    /**
     * 取得制定LabelView的标签信息
     */
    public static LabelInfo loadLabelInfo(LabelView labelView, LabelsManager manager) {
        // Reads the label file that the view points to, not the view's in-memory state.
        if (labelView == null) {
            return null;
        }
        String filePath = labelView.getFileName();
        LabelInfo item = new LabelInfo(manager);
        if (loadLabelInfo(item, filePath)) {
            return item;
        } else {
            return null;
        }
    }

    /**
     * 加载标签模板ID
     */
    protected static boolean loadLabelTemplateId(LabelInfo item, String filePath) {
        // A missing file gives false before any parsing.
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        return loadLabelTemplateId(item, file);
    }

    /**
     * 加载标签信息。
     *
     * @param item     要加载到的信息体
     * @param filePath 标签文件路径
     * @return 成功时返回真
     */
    protected static boolean loadLabelInfo(LabelInfo item, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        return loadLabelInfo(item, file);
    }

    /**
     * 加载标签模板ID
     */
    public static boolean loadLabelTemplateId(LabelInfo item, File file) {
        // A file with no parsable template ID gives false and leaves item.template unchanged.
        if (item == null) {
            return false;
        }
        String templateID = LabelControl.parseTemplateId(file.getPath());
        if (templateID == null) {
            return false;
        }
        item.template = templateID;
        return true;
    }

    /**
     * 加载标签信息。
     *
     * @param item 要加载到的信息体
     * @param file 标签文件
     * @return 成功时返回真
     */
    public static boolean loadLabelInfo(LabelInfo item, File file) {
        // Copies the parsed metadata and reduces fileName to the bare name. The file's
        // modification time and size are stored too, and the loader compares them to detect a
        // changed file.
        if (item == null) return false;

        LabelControl.LabelInfo info = LabelControl.parseLabelInfo(file.getPath());
        if (info == null) return false;

        item.template = info.templateId;
        item.fileName = FileUtils.getName(info.fileName);
        item.labelName = info.labelName;
        item.internationalName = info.internationalName;
        item.labelWidth = info.width;
        item.labelHeight = info.height;
        item.orientation = info.orientation;
        item.gapType = info.gapType;
        item.printDarkness = info.printDarkness;
        item.dataFile = info.dataFile;
        item.labelType = info.labelType;
        item.biaoQianCaiZhi = info.materialName;
        item.lastModified = file.lastModified();
        item.fileSize = file.length();
        return true;
    }

    /**
     * 加载标签信息。
     *
     * @param item         要加载到的信息体
     * @param labelControl 标签控件
     * @return 成功时返回真
     */
    protected static boolean loadLabelInfo(LabelInfo item, LabelControl labelControl) {
        // Takes metadata from the in-memory control, but time and size from the file on disk. If
        // that file does not exist, both are 0, and a zero fileSize makes
        // refreshCloudLabelsContent count the label as never downloaded. This variant always
        // returns true.
        LabelControl.LabelInfo info = new LabelControl.LabelInfo(labelControl);
        item.template = info.templateId;
        item.fileName = FileUtils.getName(info.fileName);
        item.labelName = info.labelName;
        item.internationalName = info.internationalName;
        item.labelWidth = info.width;
        item.labelHeight = info.height;
        item.orientation = info.orientation;
        item.gapType = info.gapType;
        item.printDarkness = info.printDarkness;
        item.dataFile = info.dataFile;
        item.labelType = info.labelType;
        item.biaoQianCaiZhi = info.materialName;
        File file = new File(labelControl.getFileName());
        item.lastModified = file.lastModified();
        item.fileSize = file.length();
        return true;
    }

    /**
     * 上传标签。
     *
     * @param item 标签信息
     */
    public static void upLoadLabel(LabelInfo item, List<String> userIDs, final UploadLabelCallback cb) {
        // The IDs are joined with mSep, so ["u1","u2"] becomes "u1,u2". A null list does nothing,
        // and the callback is not called.
        if (userIDs != null) {
            final String userIDArray = StringUtils.join(mSep, userIDs);
            upLoadLabel(item, userIDArray, cb);
        }
    }

    public static void upLoadLabel(final LabelInfo item, final String userIDArray, final UploadLabelCallback cb) {
        if (item == null) {
            return;
        }
        // The label is loaded from its file and packed into text through the temp folder. The
        // upload is sent only if the label ID matches an upper-case GUID of 8-4-4-4-12 hex digits.
        // Otherwise a toast is shown and the callback is not called.
        LabelControl labelControl = LabelControl.loadLabel(item.getFileName(), new LabelManager(false));
        String tempContent = uploadTemContent(item.getFileName(), labelControl);

        String templateID = "";
        if (labelControl != null) {
            templateID = labelControl.getLabelId();
        }
        boolean isValidGuid = StringUtils.matches(templateID, "[A-F0-9]{8}-[A-F0-9]{4}-[A-F0-9]{4}-[A-F0-9]{4}-[A-F0-9]{12}");
        if (isValidGuid) { // 模板ID合法
            String templateName = item.labelName;
            Template.UploadTemplateInfo info = new Template.UploadTemplateInfo();
            info.templateID = templateID;
            info.templateName = templateName;
            info.templateContent = tempContent;
            info.userIDs = userIDArray;

            uploadTemplateRequest(info, new OnCompleteCallback() {
                @Override
                public void onComplete(final Object result) {
                    if (cb != null) {
                        cb.uploadLabel(result);
                    }
                }
            });
        } else {
            ToastUtils.showToast(DzConfig.getString(ResourceIds.DzCommon_parsed_nothing));
        }
    }

    /**
     * Builds the share file in the temp folder and reads it as text. The content is returned only
     * when it is non-empty and the temp folder could then be cleaned. Otherwise null is returned.
     */
    public static String uploadTemContent(String labelFile, LabelControl labelControl) {
        String tempDir = AppPaths.tempPath;
        if (FileUtils.createDirectory(tempDir)) {
            File shareFile = uploadShareFile(labelFile, labelControl);
            if (shareFile != null && shareFile.length() > 0) {
                String content = FileUtils.readFileContent(shareFile);
                if (!StringUtils.isEmpty(content) && FileUtils.cleanDirectory(tempDir)) {
                    return content;
                }
            }
        }
        return null;
    }

    /**
     * Picks the source folder from "/Local/", "/Online/" or "/Remote/" in the path, adding the
     * owner's name for the latter two. A path matching none gives null. Companion files with the
     * label's base name and ending "_dtmp" are copied into the temp folder, the image folder is
     * copied when the label has images, and the label is saved there as <labelId>.wdfx. If the
     * image copy or that save fails, a plain save is tried.
     */
    public static File uploadShareFile(String labelFile, LabelControl labelControl) {
        if (labelControl == null) {
            return null;
        }

        if (StringUtils.isEmpty(labelFile))
            return null;

        // The copy is named after the label's ID, not its file name.
        String tempFile = AppPaths.tempPath + labelControl.getLabelId() + ".wdfx";
        String userPath = "";
        String filePath = "";
        String fileName = FileUtils.getBaseName(labelFile);
        if (StringUtils.contains(labelFile, "/Local/")) {
            userPath = AppPaths.localPath;
        } else if (StringUtils.contains(labelFile, "/Online/")) {
            userPath = AppPaths.onlinePath + FileUtils.getOwnerName(labelFile) + File.separator;
        } else if (StringUtils.contains(labelFile, "/Remote/")) {
            userPath = AppPaths.cloudPath + FileUtils.getOwnerName(labelFile) + File.separator;
        }

        if (!StringUtils.isEmpty(userPath)) {
            List<String> tempList = getFilesName(userPath, fileName);
            for (String lFile : tempList) {
                if (!StringUtils.endsWith(lFile, ".wdfx")) {
                    FileUtils.copy(userPath + lFile, AppPaths.tempPath + lFile);
                }
            }
            if (labelControl.hasImages(true)) {
                String imagePath = labelControl.getBackground();
                String name = FileUtils.getBaseName(imagePath);
                filePath = AppPaths.imagesPath + name + ".images";
                if (FileUtils.copyDirectory(filePath, AppPaths.tempPath)) {
                    if (labelControl.saveAs(tempFile, true)) {
                        return new File(tempFile);
                    }
                }
            }
            if (labelControl.saveAs(tempFile, true)) {
                return new File(tempFile);
            }
        }
        return null;
    }

    /**
     * 获取模板所对应的文件列表。
     *
     * @param filePath 文件路径
     * @param fileName 文件名
     * @return 模板所对应的文件列表
     */
    public static ArrayList<String> getFilesName(String filePath, String fileName) {
        // Lists plain files whose trimmed name starts with fileName and ends with "_dtmp". Because
        // it is a prefix match, base "A" also matches "A1_dtmp". A missing folder or an empty
        // argument gives an empty list.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            return new ArrayList<String>();
        }
        ArrayList<String> list = new ArrayList<String>();
        File file = new File(filePath);
        File[] tempList = file.listFiles();
        if (tempList == null) {
            return list;
        }
        for (int i = 0; i < tempList.length; i++) {
            if (tempList[i].isDirectory()) { // 只处理文件
                continue;
            } else {
                String name = tempList[i].getName();
                if (name.trim().startsWith(fileName)) {
                    if (name.endsWith("_dtmp")) {
                        list.add(name);
                    }
                }
            }
        }
        return list;
    }


    /**
     * 复制标签，包括关联的文件。
     *
     * @param sourceName  源标签文件绝对路径
     * @param targetName  目标标签文件绝对路径
     * @param needNewName 是否需要生成新的名字
     * @return 成功时返回真
     */
    public static boolean copyFile(String sourceName, String targetName, final boolean needNewName) {
        // Every file in the source folder whose name contains the source base name is copied to
        // the target folder under the target base name with its own extension. For example,
        // "Tag.wdfx" and "Tag.png" become "New.wdfx" and "New.png". The label file is itself among
        // the matches, which is why the copy can then be loaded from targetName.
        if (!FileUtils.exists(sourceName)) return false;
        final String sourcePath = FileUtils.getParent(sourceName);
        final String sourceBase = FileUtils.getBaseName(sourceName);

        String targetPath = FileUtils.getParent(targetName);
        String targetBase = FileUtils.getBaseName(targetName);

        FileUtils.mkdirs(targetPath);

        // 复制关联的图片等。
        AbstractCollection<String> fileList = FileUtils.listFiles(sourcePath, new StringUtils.NameFilter() {
            @Override
            public boolean isNeeded(String name) {
                return StringUtils.contains(name, sourceBase);
            }
        });
        if (fileList == null) return false;
        for (String name : fileList) {
            if (!FileUtils.copy(sourcePath + name, targetPath + targetBase + FileUtils.getExtension(name, true)))
                return false;
        }

        // 更新新标签的背景和图片。
        LabelControl labelControl = LabelControl.loadLabel(targetName, new LabelManager(false));
        // The copy is loaded, renamed to the target base name and, if requested, given the first
        // free name from the local list. Its background and image paths are pointed at the renamed
        // files, and it is then saved.
        if (labelControl == null) return false;
        labelControl.setName(targetBase);

        // The original text is read so its <background> value can be found.
        String content = FileUtils.readText(sourceName);
        if (needNewName) {
            String labelName = LabelsManager.sLocalLabels.getFirstUnusedName();
            labelControl.setLabelName(labelName);
            labelControl.setShownName(labelName);
        }

        String name = extractContent(content, "background");
        if (!StringUtils.isEmpty(name)) {
            labelControl.setBackground(targetPath + targetBase + FileUtils.getExtension(name, true));
        }

        List controls = labelControl.getControlGroup().getChildren();
        if (controls != null) {
            for (Object aControl : controls) { // 复制关联的图片
                if (aControl instanceof ImageControl) {
                    ImageControl control = (ImageControl) aControl;
                    String imagePath = control.getImagePath();
                    if (!StringUtils.isEmpty(imagePath)) {
                        name = targetBase + FileUtils.getExtension(imagePath, true);
                        control.setImagePath(name);
                    }
                }
            }
        }
        return labelControl.save();
    }

    /**
     * 从内容中提取配置文件。
     *
     * @param content 文件内容
     * @param tag     配置名
     * @return 配置文件的内容。找不到时返回空
     */
    private static String extractContent(String content, String tag) {
        // Returns the text between the first <tag> and the next </tag>. For example,
        // "<background>a.png</background>" gives "a.png". Empty content or a missing start tag
        // gives null.
        if (StringUtils.isEmpty(content)) return null;

        final String startTag = "<" + tag + ">";
        final String endTag = "</" + tag + ">";
        int start = content.indexOf(startTag, 0);

        if (start >= 0) {
            int end = content.indexOf(endTag, start);
            return content.substring(start + startTag.length(), end);
        }

        return null;
    }

    /**
     * Label添加后调用。
     *
     * @param labelControl 标签对象
     */
    protected void onLabelAdded(LabelControl labelControl) {
        // Waits first, so the record is added to the fully loaded list, not to one that is about
        // to be replaced.
        waitReady();

        LabelInfo item = new LabelInfo(this);
        if (loadLabelInfo(item, labelControl)) {
            onLabelAdded(item);
        }
    }

    /**
     * Label添加后调用。
     *
     * @param labelFile 标签文件路径
     */
    protected void onLabelAdded(String labelFile) {
        // A missing file adds nothing.
        if (!FileUtils.exists(labelFile)) return;

        waitReady();

        LabelInfo item = new LabelInfo(this);
        if (loadLabelInfo(item, labelFile)) {
            onLabelAdded(item);
        }
    }

    /**
     * Label添加后调用。
     *
     * @param item 标签信息
     */
    protected void onLabelAdded(LabelInfo item) {
        // Appends the record, re-sorts with LabelInfoComparator, registers it in the map, notifies
        // WhatLabelAdded with the record and schedules a save, all under the lock.
        synchronized (DzApplication.lock) {
            String key = StringUtils.toKey(item.fileName);

            mLabelInfos.items.add(item);
            Collections.sort(mLabelInfos.items, LabelInfoComparator);
            mMapLabels.put(key, item);

            piLabelChanged.notifyChange(WhatLabelAdded, item);
            saveLabelInfos();
        }
    }

    /**
     * Label发生变更后调用。
     *
     * @param labelControl 标签对象
     */
    public LabelInfo onLabelChanged(LabelControl labelControl) {
        // The key comes from the control's file name. A known record is updated in place. An
        // unknown one is added. Returns null on an empty key or a failed read. The lock is
        // reentrant, so callers that already hold it, such as onNewCloudLabel, can call this.
        String key = StringUtils.toKey(FileUtils.getName(labelControl.getFileName()));
        if (TextUtils.isEmpty(key)) return null;

        waitReady();
        synchronized (DzApplication.lock) {
            LabelInfo item;

            if (mMapLabels.containsKey(key)) {
                item = mMapLabels.get(key);
                String oldLabelName = item.labelName;
                if (!loadLabelInfo(item, labelControl)) return null;
                onLabelChanged(oldLabelName, item, labelControl);
            } else {
                item = new LabelInfo(this);
                if (!loadLabelInfo(item, labelControl)) return null;
                onLabelAdded(item);
            }
            return item;
        }
    }

    /**
     * Label发生变更后调用。
     *
     * @param labelFile 标签文件路径
     */
    public LabelInfo onLabelChanged(String labelFile) {
        // Same as the control variant, but the metadata is read from the file. The opened-label
        // notification then carries no control.
        String key = StringUtils.toKey(FileUtils.getName(labelFile));
        if (TextUtils.isEmpty(key)) return null;

        waitReady();

        synchronized (DzApplication.lock) {
            LabelInfo item;

            // Only a record already in the map is updated in place. A file name not yet known is
            // added as a new record below.
            if (mMapLabels.containsKey(key)) {
                item = mMapLabels.get(key);
                String oldLabelName = item.labelName;
                if (!loadLabelInfo(item, labelFile)) return null;
                onLabelChanged(oldLabelName, item, null);
            } else {
                item = new LabelInfo(this);
                if (!loadLabelInfo(item, labelFile)) return null;
                onLabelAdded(item);
            }
            return item;
        }
    }

    /**
     * Label发生变更后调用。
     *
     * @param oldLabelName 原标签名
     * @param item         标签信息
     */
    protected void onLabelChanged(String oldLabelName, LabelInfo item, LabelControl labelControl) {
        // The list is re-sorted only when the name changed, ignoring case, and then into a new
        // list object, so a caller holding the old list keeps the old order. If this label is the
        // most recently opened one, the local list's listeners get WhatLabelOpened with the
        // control, which is null in the file variant.
        if (!StringUtils.equalsIgnoreCase(oldLabelName, item.labelName)) {
            List<LabelInfo> newItems = new ArrayList<>(mLabelInfos.items);
            newItems.remove(item);
            newItems.add(item);
            Collections.sort(newItems, LabelInfoComparator);
            mLabelInfos.items = newItems;
        }
        piLabelChanged.notifyChange(WhatLabelUpdated, item);
        saveLabelInfos();

        if (StringUtils.equalsIgnoreCase(sLastRecentOpened, item.getFileName())) {
            sLocalLabels.piLabelChanged.notifyChange(WhatLabelOpened, labelControl);
        }
    }

    /**
     * Label删除后调用。
     *
     * @param labelFile 标签文件路径
     */
    public LabelInfo onLabelDeleted(String labelFile) {
        // Removes the record from list and map and from the opened-labels list, notifies
        // WhatLabelDeleted, and schedules a save. If the most recent opened label changed as a
        // result, local listeners get WhatLabelOpened with the new one. Returns the removed
        // record, or null when the file was not listed.
        String key = StringUtils.toKey(FileUtils.getName(labelFile));
        if (TextUtils.isEmpty(key)) return null;

        waitReady();

        LabelInfo item = null;
        synchronized (DzApplication.lock) {
            if (mMapLabels.containsKey(key)) {
                item = mMapLabels.get(key);
                mLabelInfos.items.remove(item);
                mMapLabels.remove(key);

                OpenedLabels.delete(labelFile);

                piLabelChanged.notifyChange(WhatLabelDeleted, item);
                saveLabelInfos();

                // Compares the value held before with the one returned now to see whether the
                // delete changed the top entry.
                String prevTopLabel = OpenedLabels.sLastRecentOpened;
                String topLabel = OpenedLabels.getRecentOpened();
                if (!StringUtils.equalsIgnoreCase(prevTopLabel, topLabel)) {
                    sLocalLabels.piLabelChanged.notifyChange(WhatLabelOpened, topLabel);
                }
            }
        }
        return item;
    }

    /**
     * 当用户信息变更后刷新。
     *
     * @param loginResult 用户信息
     */
    public boolean onLoginChanged(Login.LoginResult loginResult) {
        // Ignored for a null result, login type 0, or an empty factory ID. A different logged-in
        // user gets that user's folder loaded. The same user gets a list refresh. The return value
        // is always false.
        if (loginResult == null || loginResult.loginType == 0)
            return false;

        if (TextUtils.isEmpty(loginResult.factoryID)) return false;

        waitReady();
        String currentUserID = LoginManager.getLoginUserID();
        synchronized (DzApplication.lock) {
            if (!StringUtils.equalsIgnoreCase(sCloudUserID, currentUserID)) {
                loadCloudLabelInfos(currentUserID);
            } else {
                refreshCloudLabelsList(false);
            }
        }
        return false;
    }

    /**
     * 获取第一个分组名称----F分组
     */
    public static String getGroupNameF(LabelInfo info) {
        // Searches every shown online user's list for a record with the same file name and returns
        // that user's groupNameF. The map is a HashMap, so if several users hold the same name,
        // which user wins is not defined.
        if (info == null) return null;
        Set<Map.Entry<User.UserInfo, List<LabelInfo>>> Entries = mMapOnlineAllLabels.entrySet();
        if (mMapOnlineAllLabels.size() <= 0) return null;
        for (Map.Entry<User.UserInfo, List<LabelInfo>> object : Entries) {
            List<LabelInfo> lInfo = object.getValue();
            if (lInfo == null) {
                continue;
            }
            for (LabelInfo l : lInfo) {
                if (!StringUtils.equals(info.fileName, l.fileName)) continue;
                User.UserInfo uInfo = object.getKey();
                return uInfo.groupNameF;
            }
        }
        return null;
    }

    /**
     * 获取当前语言的分组路径中的第 4 段名称
     */
    public static String getSecondGroupName(LabelInfo info) {
        // The group name may hold language entries separated by "|=|". The one containing
        // "<code>=" is split on "/", and its fourth part is returned. Example: "en=A/B/C/D" for
        // "en" splits into "en=A", "B", "C", "D" and gives "D". A single entry is split the same
        // way without the language check.
        String mainGroupName = getGroupNameF(info);
        if (StringUtils.isEmpty(mainGroupName)) return null;
        String[] group;
        String langCode = DzApplication.getLanguage().code;
        langCode = langCode + "=";
        group = mainGroupName.split("[|]=[|]");
        if (group.length > 1) {
            for (String value : group) {
                if (!StringUtils.contains(value, langCode)) continue;
                String[] titles = StringUtils.split(value, "/");
                if (titles != null && titles.length > 3) {
                    return titles[3];
                }
            }
        } else if (group.length == 1) {
            String[] titles = StringUtils.split(group[0], "/");
            if (titles != null && titles.length > 3) {
                return titles[3];
            }
        }
        return null;
    }

    /**
     * 加载云标签列表信息。
     *
     * @return 成功时返回真，否则返回假
     */
    public static boolean loadCloudLabelInfos(String cloudUserID) {
        // The shown ID is set first, so checks made while loading already compare against the new
        // user. An empty ID closes the cloud list.
        synchronized (DzApplication.lock) {
            sCloudUserID = cloudUserID;
        }

        if (TextUtils.isEmpty(cloudUserID)) {
            return sCloudLabels.loadLabelInfos(null);
        } else {
            return sCloudLabels.loadLabelInfos(AppPaths.cloudPath + cloudUserID);
        }
    }

    /**
     * 加载线上标签列表信息。
     *
     * @return 成功时返回真，否则返回假
     */
    public static boolean loadOnlineLabelInfos(String onlineUserID) {
        // Also records the ID through UserManager.saveUserID before loading that user's online
        // folder.
        synchronized (DzApplication.lock) {
            sOnlineUserID = onlineUserID;
        }

        if (TextUtils.isEmpty(onlineUserID)) {
            return sOnlineLabels.loadLabelInfos(null);
        } else {
            UserManager.saveUserID(onlineUserID);
            return sOnlineLabels.loadLabelInfos(AppPaths.onlinePath + onlineUserID);
        }
    }

    /**
     * 同步处理新的云端模板列表。
     *
     * @param manager     {@link LabelsManager}
     * @param loginUserID 登录用户ID
     * @param items       模板列表信息
     * @return 需要刷新的模板的数量；出错时返回 -1
     */
    protected int onNewCloudList(LabelsManager manager, final String loginUserID, final Template.TemplateInfos items) {
        // Returns -1 for a missing manager or user, or when the cloud login has changed. For the
        // online list, the user is compared with itself, so that check passes. The list is merged
        // only while it shows this user: the version is updated, local files for templates the
        // server dropped are deleted, and each server template is matched by "<ID>.wdfx". The list
        // is then rebuilt in server order. Content fetching starts in every case, and it returns
        // -1 for an unshown user.
        if (manager == null) return -1;
        if (TextUtils.isEmpty(loginUserID)) return -1;

        String currentUserID = null;
        String cloudUserID = null;

        if (manager == sCloudLabels) {
            currentUserID = LoginManager.getLoginUserID();
            cloudUserID = LabelsManager.sCloudUserID;
        } else {
            currentUserID = loginUserID;
            cloudUserID = LabelsManager.sOnlineUserID;
        }

        boolean needsSave = false;
        synchronized (DzApplication.lock) {
            if (!StringUtils.equalsIgnoreCase(loginUserID, currentUserID)) {
                return -1;
            }

            boolean shownCloud = StringUtils.equalsIgnoreCase(
                    cloudUserID,
                    loginUserID);
            if (shownCloud) {
                // 云端是同一个用户，直接处理。

                // 更新版本号。
                if (!StringUtils.equalsIgnoreCase(items.version, manager.mLabelInfos.version)) {
                    // Only the server version is stored here. versionL stays until every download
                    // is done.
                    manager.mLabelInfos.version = items.version;
                    needsSave = true;
                }

                // 删除本地多余的模板
                deleteRedundantLocalTemplates(manager, loginUserID, items);

                Map<String, Class<?>> itemsKeys = new HashMap<>();
                if (items.items != null) {
                    List<LabelInfo> list = new ArrayList<>();
                    // 更新每一个模板的信息。
                    for (Template.TemplateInfo item : items.items) {
                        // Example: template "ABC" becomes key toKey("ABC.wdfx"), matching keys
                        // built from file names.
                        String key = StringUtils.toKey(item.templateID + ".wdfx");
                        LabelInfo info = null;
                        itemsKeys.put(key, null);
                        if (manager.mMapLabels.containsKey(key)) {
                            // 已经存在。
                            info = manager.mMapLabels.get(key);
                            // Any content or version difference copies all server fields. A
                            // version-only change is what later makes refreshCloudLabelsContent
                            // queue a download.
                            if (info.compareTo(item) != Base.CResult.Equal) {
                                info.template = item.templateID;
                                info.labelName = item.templateName;
                                info.internationalName = item.internationalName;
                                info.labelFlag = item.templateFlag;
                                info.labelState = item.templateState;
                                info.labelVersion = item.templateVersion;
                                info.userTemplateFlag = item.userTemplateFlag;
                                needsSave = true;
                            }
                        } else {
                            // 不存在，直接添加一个新的。
                            info = new LabelInfo(manager);
                            info.template = item.templateID;
                            info.fileName = item.templateID + ".wdfx";
                            // A new record prefers templateNameF when present. Its fileSize stays
                            // 0, so the content refresh counts it as new.
                            info.labelName = StringUtils.isEmpty(item.templateNameF) ? item.templateName : item.templateNameF;
                            info.labelFlag = item.templateFlag;
                            info.labelState = item.templateState;
                            info.labelVersion = item.templateVersion;
                            info.userTemplateFlag = item.userTemplateFlag;
                            manager.mMapLabels.put(key, info);
                            needsSave = true;
                        }
                        list.add(info);
                    }
                    // The list now holds exactly the server's templates, in server order.
                    manager.mLabelInfos.items = list;
                }

                // 删除多余的模板名。
                Map<String, LabelInfo> removal = new HashMap<>();
                // Records whose key is not among the server's templates are removed from list and
                // map, and every file starting with their base name is deleted from the folder.
                for (LabelInfo item : manager.mLabelInfos.items) {
                    String key = StringUtils.toKey(item.fileName);
                    if (!itemsKeys.containsKey(key)) {
                        removal.put(key, item);
                    }
                }
                if (!removal.isEmpty()) {
                    for (LabelInfo item : removal.values()) {
                        manager.mLabelInfos.items.remove(item);
                        manager.mMapLabels.remove(StringUtils.toKey(item.fileName));
                        FileUtils.deleteMatching(manager.mBasePath, FileUtils.getBaseName(item.fileName) + "*.*");
                    }
                    needsSave = true;
                }

                // 模板排序
                if (needsSave) {
                    // Sorted into a new DzArrayList only when something changed.
                    DzArrayList<LabelInfo> list = new DzArrayList<>();
                    list.addAll(manager.mLabelInfos.items);
                    list.sort(LabelInfoComparator);
                    manager.mLabelInfos.items = list;
                }
            }
        }

        // 保存列表，刷新列表。
        if (needsSave) {
            // Notification and save happen after leaving the lock.
            manager.piLabelChanged.notifyChange(WhatLabelList);
            saveLabelInfos();
        }

        // 开始请求云端的内容。
        return refreshCloudLabelsContent();
    }

    /**
     * 删除冗余的模板文件。
     *
     * @param manager        {@link LabelsManager}
     * @param userID         用户ID
     * @param cloudTemplates 云端列表文件
     */
    private void deleteRedundantLocalTemplates(LabelsManager manager, String userID, Template.TemplateInfos cloudTemplates) {
        // 删除本地多余的模板
        if (!(manager == null)) {
            // Gathers template IDs present in the local records but absent from the server list.
            // Each file in the folder whose base name equals one of them is then deleted. Nothing
            // happens when the folder lists no files or either list is missing.
            if (manager.mLabelInfos != null && manager.mLabelInfos.items != null) {
                if (cloudTemplates != null && cloudTemplates.items != null) {

                    // 1.本地模板目录的文件
                    List<String> localLabelsInfos = FileUtils.listFileNames(mBasePath);

                    if (localLabelsInfos != null && localLabelsInfos.size() > 0) {
                        // 2.云端模板目录的文件
                        List<String> deleteKeys = new ArrayList<>();

                        List<String> itemsKeys = new ArrayList<>();
                        for (Template.TemplateInfo temp : cloudTemplates.items) {
                            itemsKeys.add(temp.templateID);
                        }
                        // 2.本地数据库
                        ApiResult.VersionItems<LabelInfo> localTempFile = manager.mLabelInfos;

                        // 3. 库里有，云端没有
                        if (localTempFile != null) {
                            for (LabelInfo info : localTempFile.items) {
                                if (!itemsKeys.contains(info.template)) {
                                    deleteKeys.add(info.template);
                                }
                            }

                            // 冗余模板删除
                            for (String localTemplateID : localLabelsInfos) {
                                String localName = FileUtils.getBaseName(localTemplateID);
                                if (deleteKeys.contains(localName)) {
                                    String exactLocalName = mBasePath + localTemplateID;
                                    FileUtils.delete(exactLocalName);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理新下载的云端模板。
     *
     * @param manager {@link LabelsManager}
     * @param request 模板的请求
     * @param item    模板内容
     * @return 已加入或者已经更新了绑定的云 Templates 信息时返回真；否则返回假。
     */
    protected boolean onNewCloudLabel(LabelsManager manager, final Request<String> request, Template.TemplateResult item) {
        // Checks under the lock that the reply is still current and that the target stays inside
        // the folder. The content is then written, parsed, its fonts requested and saved outside
        // the lock. After re-checking under the lock, both versions are set to the downloaded one
        // and the record refreshed from the control. Returns false, deleting the file, when it
        // cannot be loaded or saved, and also returns false for a stale reply or an unlisted
        // template.
        String tempFile = null;
        LabelControl tempControl = null;
        synchronized (DzApplication.lock) {
            if (sTemplateRequests == null) {
                return false;
            }
            if (!sTemplateRequests.isValid(item.templateID, request)) {
                return false;
            }
            tempFile = manager.mBasePath + item.templateID + ".wdfx";
            // Canonical paths remove ".." and links, so a template ID containing separators cannot
            // place the file outside the manager's folder.
            if (!isInsideFolder(manager.mBasePath, tempFile)) {
                return false;
            }
        }

        // File writing and parsing happen outside the lock, so other list operations are not held
        // up by disk work.
        FileUtils.writeText(tempFile, item.templateContent);

        tempControl = LabelControl.loadLabel(tempFile, new LabelManager(false));

        // 下载标签用到的字体
        checkFontsFromLabelControl(tempControl);

        if (tempControl != null && tempControl.save()) {
            synchronized (DzApplication.lock) {
                if (sTemplateRequests == null) {
                    return false;
                }
                if (!sTemplateRequests.isValid(item.templateID, request)) {
                    return false;
                }
                String key = StringUtils.toKey(FileUtils.getName(tempFile));
                if (manager.mMapLabels.containsKey(key)) {
                    LabelInfo labelInfo = manager.mMapLabels.get(key);
                    labelInfo.labelVersionL = labelInfo.labelVersion = item.templateVersion;
                    // The counter is chosen from the old size before onLabelChanged reloads
                    // fileSize from the saved file. Doing it afterwards would count every download
                    // as an update.
                    if (labelInfo.fileSize <= 0) {
                        ++sTemplateRequests.newRefreshedCount;
                    } else {
                        ++sTemplateRequests.updateRefreshedCount;
                    }
                    manager.onLabelChanged(tempControl);

                    // Example: a batch of 3 new and 2 updates reaches 5 refreshed. versionL is set
                    // only if no record still has size 0 or mismatched versions, and otherwise
                    // stays unset, so the next refresh requests the list again.
                    if (sTemplateRequests.getRefreshedCount() >= sTemplateRequests.getTemplateCount()) {
                        for (LabelInfo labelInfo1 : manager.mLabelInfos.items) {
                            if ((labelInfo1.fileSize <= 0) || !TextUtils.equals(labelInfo1.labelVersion, labelInfo1.labelVersionL)) {
                                saveLabelInfos();
                                return true;
                            }
                        }
                        manager.mLabelInfos.versionL = manager.mLabelInfos.version;
                    }
                    saveLabelInfos();
                    return true;
                }
            }
        } else {
            FileUtils.delete(tempFile);
        }
        return false;
    }

    /**
     * 判断文件路径是否位于指定目录之内。
     *
     * @param basePath 目录路径
     * @param filePath 文件路径
     * @return 位于目录内时返回真
     */
    private static boolean isInsideFolder(String basePath, String filePath) {
        // A trailing separator is added before the prefix test, so base "/a/b" does not accept
        // "/a/bc/x". An IOException while resolving gives false.
        try {
            String base = new File(basePath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 上传模板。
     *
     * @param item     模板信息
     * @param callback 上传完成后的回调
     */
    private static void uploadTemplateRequest(final Template.UploadTemplateInfo item, final OnCompleteCallback callback) {
        // The login ID goes in the query string and the template info in the body. Status 19 shows
        // a re-login toast in place of the default error handling. The callback gets the ApiResult
        // on failure and the UploadTemplateInfo on success.
        ApiResult.request(
                LoginManager.sCloudURL + "/api/template?loginID=" + LoginManager.getLoginID(),
                item,
                Template.UploadTemplateInfo.class,
                new ApiResult.Listener<Template.UploadTemplateInfo>() {
                    @Override
                    public void onFailed(final ApiResult response) {
                        if (response != null && response.statusCode == 19) { // 用户状态已变更，需要重新登录
                            ToastUtils.showToast(com.syrovia.view.ResourceUtils.getString(ResourceIds.DzDataController_api_error_user_status_changed_need_relogin));
                        } else {
                            super.onFailed(response);
                        }
                        if (callback != null) {
                            callback.onComplete(response);
                        }
                    }

                    @Override
                    public void onSucceed(Template.UploadTemplateInfo uploadTemplateInfo) {
                        super.onSucceed(uploadTemplateInfo);
                        if (callback != null) {
                            callback.onComplete(uploadTemplateInfo);
                        }
                    }
                }
        );
    }

    /**
     * 批量上传标签。
     */
    public static void batchUploadLabels(List<String> userIDList, List<LabelInfo> labelInfos, final BatchUploadLabelsCallback cb) {
        // Stores the queue, targets and callback in static fields, so a new batch replaces one in
        // progress. The given list is consumed as uploads succeed.
        mUserIDList = userIDList;
        mUploadLabelInfos = labelInfos;
        mBatchUploadCallback = cb;
        batchUploadLabels();
    }

    /**
     * Wraps a single label in a one-item list.
     */
    public static void batchUploadLabels(Context context, List<String> userIDList, LabelInfo item, final BatchUploadLabelsCallback cb) {
        List<LabelInfo> itemList = new ArrayList<>();
        itemList.add(item);
        batchUploadLabels(context, userIDList, itemList, cb);
    }

    /**
     * Shows an action sheet with one upload entry. Only position 0 starts the batch and then
     * notifies WhatStartUploadLabel on the cloud list. Cancel and dismiss do nothing.
     */
    public static void batchUploadLabels(Context context, final List<String> userIDList, final List<LabelInfo> ItemList, final BatchUploadLabelsCallback cb) {
        String[] strArray = new String[]{com.syrovia.view.ResourceUtils.getString(ResourceIds.DzCommon_upload)};
        String cancel = com.syrovia.view.ResourceUtils.getString(ResourceIds.DzCommon_cancel);
        AlertView alterView = new AlertView(null, null, cancel, null, strArray, context, AlertView.Style.ActionSheet, new ItemClickListener() {
            @Override
            public void onItemClick(Object alertView, int position) {
                if (position == 0) {
                    batchUploadLabels(userIDList, ItemList, cb);//上传
                    LabelsManager.sCloudLabels.piLabelChanged.notifyChange(WhatStartUploadLabel);
                }
            }
        });
        alterView.setOnDismissListener(new DismissListener() {
            @Override
            public void onDismiss(Object alertView) {
            }
        });
        alterView.show();
    }

    /**
     * Each call uploads the head of the queue, and a success removes it and calls this again,
     * until the queue is empty. A failure shows a toast and sends WhatAllLabelsUploaded, leaving
     * the queue as it is. Without upload permission nothing is sent and nothing is notified. The
     * final callback and notification run only when a callback was given.
     */
    public static void batchUploadLabels() {
        if (mUploadLabelInfos == null)
            return;

        if (mUploadLabelInfos.size() > 0) {
            LabelInfo item = mUploadLabelInfos.get(0);
            if (LoginManager.canUploadTemplate()) {
                upLoadLabel(item, mUserIDList, new UploadLabelCallback() {
                    @Override
                    public void uploadLabel(Object response) {
                        if (response instanceof Template.UploadTemplateInfo) {
                            if (mUploadLabelInfos.size() > 0)
                                mUploadLabelInfos.remove(0);
                            batchUploadLabels();
                        } else {
                            ToastUtils.showToast(DzConfig.getString(ResourceIds.msg_upload_failed_message));
                            sCloudLabels.piLabelChanged.notifyChange(WhatAllLabelsUploaded);
                        }
                    }
                });
            }
        } else {
            if (mBatchUploadCallback != null) {
                mBatchUploadCallback.onSuccess();
                sCloudLabels.piLabelChanged.notifyChange(WhatAllLabelsUploaded);
            }
        }
    }

    /**
     * 批量删除标签。
     */
    public static void batchDeleteLabels(Context context, List<LabelInfo> labelInfos, final BatchDeleteLabelsCallback cb) {
        // Stores the queue and callback in static fields, announces the start on the cloud list,
        // and deletes the first label.
        mDeleteLabelInfos = labelInfos;
        mBatchDeleteCallback = cb;
        sCloudLabels.piLabelChanged.notifyChange(WhatStartDeleteLabel);
        deleteLabels();
    }

    /**
     * Deletes the head of the queue, and its callback removes it and calls this again. When the
     * queue is empty, WhatAllLabelsDeleted goes to the local list if any local label was deleted,
     * otherwise to the cloud list if any cloud label was, and then the batch callback runs. The
     * flags are not reset here.
     */
    public static void deleteLabels() {
        if (mDeleteLabelInfos == null)
            return;
        List<List<LabelInfo>> listArr = new ArrayList<>();
        listArr.add(mDeleteLabelInfos);
        if (mDeleteLabelInfos.size() > 0) {
            LabelInfo item = mDeleteLabelInfos.get(0);
            deleteLabel(item, new DeleteLabelCallback() {
                @Override
                public void deletedLabel() {
                    mDeleteLabelInfos.remove(0);
                    deleteLabels();
                }
            });
        } else {
            if (hasLocalLabelDeleted) {
                sLocalLabels.piLabelChanged.notifyChange(WhatAllLabelsDeleted);
            } else if (hasCloudLabelDeleted) {
                sCloudLabels.piLabelChanged.notifyChange(WhatAllLabelsDeleted);
            }
            if (mBatchDeleteCallback != null) {
                mBatchDeleteCallback.onSuccess();
            }
        }
    }

    /**
     * 删除标签。
     *
     * @param item 标签信息
     */
    public static void deleteLabel(LabelInfo item, DeleteLabelCallback cb) {
        // Routes the label by its list. Local labels need the local delete permission. Online
        // labels are never deleted here, with a toast when the permission is missing. Cloud labels
        // need the permission and a deletable file. Every path not handed on calls the callback at
        // once, so a batch moves on.
        if (item == null)
            return;

        String filePath = item.getFileName();
        if (item.isLocal()) {
            if (LoginManager.canDeleteLocalTemplate()) {
                deleteLabel(sLocalLabels, filePath, cb);
                return;
            }
        } else if (item.isOnline()) {
            if (!LoginManager.canDeleteOnlineTemplate()) {
                ToastUtils.showToast(DzApplication.getContext().getResources().getText(ResourceIds.msg_label_delete_online)); //   无删除线上模板权限
            }
        } else if (item.isCloud()) {
            if (LoginManager.canDeleteTemplate()) {
                if (FileUtils.isDeletable(new File(filePath))) {
                    deleteLabel(sCloudLabels, filePath, cb);
                    return;
                }
            }
        }
        if (cb != null) cb.deletedLabel();
    }

    /**
     * 删除标签。
     *
     * @param manager   标签管理器。可以是 sLocalLabels 或 sCloudLabels
     * @param labelFile 标签文件路径
     */
    public static void deleteLabel(LabelsManager manager, final String labelFile, final DeleteLabelCallback cb) {
        // Local files are deleted directly. Cloud deletions ask the server first, and the local
        // files are deleted only when the reply is a DeleteTemplateInfo. Any other manager does
        // nothing, and the callback is not called.
        if (manager == sLocalLabels) {
            // A local delete removes every file whose name starts with the label's base name. The
            // list is updated only if at least one file was removed; the callback fires either way.
            if (FileUtils.deleteMatching(FileUtils.getParent(labelFile), FileUtils.getBaseName(labelFile) + "*.*") > 0) {
                // 标签删除后，及时刷新列表。
                manager.onLabelDeleted(labelFile);
                if (cb != null) { // 删除成功的回调
                    hasLocalLabelDeleted = true;
                    cb.deletedLabel();
                }
            } else if (cb != null) {
                cb.deletedLabel();
            }
        } else if (manager == sCloudLabels) {
            String loginID = LoginManager.getLoginID();
            final String separator = File.separator;
            String[] strArr = labelFile.split(separator);

            // A path with 11 or fewer parts has no template name where one is expected, so no
            // server call is made and the label is reported as done.
            if (strArr.length <= 11) {
                cb.deletedLabel();
                return;
            }

            // 路径的第 12 段为模板文件名
            final String templateID = FileUtils.getBaseName(strArr[11]);

            deleteTemplateRequest(loginID, templateID, new OnCompleteCallback() {
                @Override
                public void onComplete(Object response) {
                    // Any reply that is not a DeleteTemplateInfo sends WhatAllLabelsDeleted
                    // without calling the callback, so a batch stops at this label.
                    if (response instanceof Template.DeleteTemplateInfo) {
                        if (FileUtils.deleteMatching(FileUtils.getParent(labelFile), FileUtils.getBaseName(labelFile) + "*.*") > 0) {
                            // 标签删除后，及时刷新列表。
                            manager.onLabelDeleted(labelFile);
                            if (cb != null) { // 删除成功的回调
                                hasCloudLabelDeleted = true;
                                cb.deletedLabel();
                            }
                        } else if (cb != null) {
                            cb.deletedLabel();
                        }
                    } else {
                        sCloudLabels.piLabelChanged.notifyChange(WhatAllLabelsDeleted);
                    }
                }
            });
        }
    }

    /**
     * 删除云端模板。
     *
     * @param loginID    登录ID
     * @param templateID 模板ID
     * @param callback   删除完成后的回调
     */
    private static void deleteTemplateRequest(String loginID, String templateID, OnCompleteCallback callback) {
        // Sends a DELETE with login and template IDs in the query string. The callback receives
        // the DeleteTemplateInfo on success or the ApiResult on failure.
        ApiResult.request(
                LoginManager.sCloudURL + "/api/template?loginID=" + loginID + "&templateID=" + templateID,
                (Map<String, String>) null,
                RequestMethod.DELETE,
                Template.DeleteTemplateInfo.class,
                new ApiResult.Listener<Template.DeleteTemplateInfo>() {
                    @Override
                    public void onFailed(final ApiResult response) {
                        super.onFailed(response);
                        if (callback != null) {
                            callback.onComplete(response);
                        }
                    }

                    @Override
                    public void onSucceed(Template.DeleteTemplateInfo deleteTemplateInfo) {
                        if (callback != null) {
                            callback.onComplete(deleteTemplateInfo);
                        }
                    }
                }
        );
    }

    /**
     * Keys accepted by getLabelInfoComparator and getLabels(int).
     */
    public static final int SORT_NAME_ACENDING = 0;
    public static final int SORT_NAME_DESCENDING = 1;
    public static final int SORT_WIDTH_ACENDING = 2;
    public static final int SORT_WIDTH_DESCENDING = 3;
    public static final int SORT_HEIGHT_ACENDING = 4;
    public static final int SORT_HEIGHT_DESCENDING = 5;
    public static final int SORT_LASTMODIFIED_ACENDING = 6;
    public static final int SORT_LASTMODIFIED_DESCENDING = 7;

    /**
     * An unknown key falls through the default label to name ascending. Names compare ignoring
     * case. Null records go last for name ascending and first for the width, height and time
     * ascending orders, and each descending variant places them the opposite way.
     */
    public static Comparator<LabelInfo> getLabelInfoComparator(int key) {
        Comparator<LabelInfo> comparator;
        switch (key) {
            default:
            case SORT_NAME_ACENDING:
                comparator = new Comparator<LabelInfo>() {

                    @Override
                    public int compare(LabelInfo lhs, LabelInfo rhs) {
                        if (lhs == null)
                            return rhs == null ? 0 : 1;
                        else if (rhs == null)
                            return -1;
                        return StringUtils.compareIgnoreCase(lhs.labelName, rhs.labelName);
                    }
                };
                break;

            case SORT_NAME_DESCENDING:
                comparator = new Comparator<LabelInfo>() {

                    @Override
                    public int compare(LabelInfo lhs, LabelInfo rhs) {
                        if (lhs == null)
                            return rhs == null ? 0 : -1;
                        else if (rhs == null)
                            return 1;
                        return StringUtils.compareIgnoreCase(rhs.labelName, lhs.labelName);
                    }
                };
                break;

            case SORT_WIDTH_ACENDING:
                comparator = new Comparator<LabelInfo>() {

                    @Override
                    public int compare(LabelInfo lhs, LabelInfo rhs) {
                        if (lhs == null)
                            return rhs == null ? 0 : -1;
                        else if (rhs == null)
                            return 1;
                        return NumberUtils.compareFloat(lhs.labelWidth, rhs.labelWidth);
                    }
                };
                break;

            case SORT_WIDTH_DESCENDING:
                comparator = new Comparator<LabelInfo>() {

                    @Override
                    public int compare(LabelInfo lhs, LabelInfo rhs) {
                        if (lhs == null)
                            return rhs == null ? 0 : 1;
                        else if (rhs == null)
                            return -1;
                        return NumberUtils.compareFloat(rhs.labelWidth, lhs.labelWidth);
                    }
                };
                break;

            case SORT_HEIGHT_ACENDING:
                comparator = new Comparator<LabelInfo>() {

                    @Override
                    public int compare(LabelInfo lhs, LabelInfo rhs) {
                        if (lhs == null)
                            return rhs == null ? 0 : -1;
                        else if (rhs == null)
                            return 1;
                        return NumberUtils.compareFloat(lhs.labelHeight, rhs.labelHeight);
                    }
                };
                break;

            case SORT_HEIGHT_DESCENDING:
                comparator = new Comparator<LabelInfo>() {

                    @Override
                    public int compare(LabelInfo lhs, LabelInfo rhs) {
                        if (lhs == null)
                            return rhs == null ? 0 : 1;
                        else if (rhs == null)
                            return -1;
                        return NumberUtils.compareFloat(rhs.labelHeight, lhs.labelHeight);
                    }
                };
                break;

            case SORT_LASTMODIFIED_ACENDING:
                comparator = new Comparator<LabelInfo>() {

                    @Override
                    public int compare(LabelInfo lhs, LabelInfo rhs) {
                        if (lhs == null)
                            return rhs == null ? 0 : -1;
                        else if (rhs == null)
                            return 1;
                        return NumberUtils.compareLong(lhs.lastModified, rhs.lastModified);
                    }
                };
                break;

            case SORT_LASTMODIFIED_DESCENDING:
                comparator = new Comparator<LabelInfo>() {

                    @Override
                    public int compare(LabelInfo lhs, LabelInfo rhs) {
                        if (lhs == null)
                            return rhs == null ? 0 : 1;
                        else if (rhs == null)
                            return -1;
                        return NumberUtils.compareLong(rhs.lastModified, lhs.lastModified);
                    }
                };
                break;
        }
        return comparator;
    }

    /**
     * Orders by userTemplateFlag ascending and then by name, so for example every flag-0 label
     * comes before any flag-1 label. This is the order used when lists are loaded, merged or
     * extended.
     */
    public static final Comparator<LabelInfo> LabelInfoComparator = new Comparator<LabelInfo>() {

        @Override
        public int compare(LabelInfo lhs, LabelInfo rhs) {
            if (lhs.userTemplateFlag != rhs.userTemplateFlag) {
                return lhs.userTemplateFlag - rhs.userTemplateFlag;
            } else {
                return StringUtils.compare(lhs.labelName, rhs.labelName);
            }
        }
    };

    /**
     * 分享标签。
     *
     * @param context   上下文
     * @param labelView Label 控件
     * @param labelPath 标签文件路径
     */
    public static void shareLabelTemp(final Context context, final LabelView labelView, final String labelPath) {
        // Clears the temp folder and shows a loading dialog. Work then moves to a new thread,
        // which builds the share file and deletes any stale copies with the label's name at two
        // fixed paths under external storage. If the file is non-empty it opens a send chooser
        // with read permission, plus FLAG_ACTIVITY_NEW_TASK since the context may not be an
        // activity. The dialog is dismissed at the end either way.
        if (labelView != null) {
            String tempDir = AppPaths.tempPath;
            if (FileUtils.isDirectory(tempDir)) {
                FileUtils.cleanDirectory(tempDir);
            }

            final Dialog labelDialog = AlertDialogs.createLoadingDialog(context, "");
            if (labelDialog != null) labelDialog.show();

            new Thread(new Runnable() {
                public void run() {
                    if (FileUtils.createDirectory(AppPaths.tempPath)) {
                        LabelControl labelControl = LabelControl.loadLabel(labelView.getFileName(), new LabelManager(false));
                        File shareFile = uploadShareFile(labelPath, labelControl);
                        String sdcardPath = FileUtils.withSeparator(Environment.getExternalStorageDirectory().getAbsolutePath());
                        String qqTempFile = FileUtils.withSeparator(sdcardPath + "Android/data/com.tencent.mobileqq/cache/share/") + FileUtils.getName(labelPath);
                        String wxTempFile = FileUtils.withSeparator(sdcardPath + "tencent/MicroMsg/Download/") + FileUtils.getName(labelPath);
                        if (FileUtils.exists(qqTempFile)) {
                            FileUtils.delete(qqTempFile);
                        }
                        if (FileUtils.exists(wxTempFile)) {
                            FileUtils.delete(wxTempFile);
                        }
                        if (shareFile != null && shareFile.length() > 0) {
                            Uri uri = FileUtils.getShareUri(context, shareFile);
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "MYFILE.wdfx");
                            context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(ResourceIds.DzCommon_share)));
                        }
                    }
                    if (labelDialog != null && labelDialog.isShowing()) {
                        labelDialog.dismiss();
                    }
                }
            }).start();
        }
    }

    /**
     * 分享标签图片。
     *
     * @param context   上下文
     * @param labelView Label 控件
     * @param labelPath 标签文件路径
     */
    public static void shareLabelBmp(final Context context, final LabelView labelView, final String labelPath) {
        // On a new thread, refreshes the view, renders its share bitmap to <base>.png in the temp
        // folder, deletes a stale copy at a fixed path under external storage, and opens a send
        // chooser for image/png before dismissing the dialog.
        final Dialog labelDialog = AlertDialogs.createLoadingDialog(context, "");
        if (labelDialog != null) labelDialog.show();

        new Thread(new Runnable() {
            public void run() {
                labelView.refresh(true);
                String bmpFile = AppPaths.tempPath + FileUtils.getBaseName(labelPath) + ".png";
                String sdcardPath = FileUtils.withSeparator(Environment.getExternalStorageDirectory().getAbsolutePath());
                String qqTempFile = FileUtils.withSeparator(sdcardPath + "Android/data/com.tencent.mobileqq/cache/share/") + FileUtils.getBaseName(labelPath) + ".png";
                DzBitmap.saveToFile(labelView.getDrawBitmap(BaseControl.DrawResult.Share, 0), bmpFile);
                File file = new File(bmpFile);
                if (FileUtils.exists(qqTempFile)) {
                    FileUtils.delete(qqTempFile);
                }
                Uri uri = FileUtils.getShareUri(context, file);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(ResourceIds.DzCommon_share)));

                if (labelDialog != null) {
                    labelDialog.dismiss();
                }
            }
        }).start();
    }

    /**
     * 下载目录中所有标签用到的字体。
     *
     * @param filePath 标签目录
     */
    public static void checkFontsFromPath(String filePath) {
        // Requests fonts for every .wdfx file in the folder. A missing folder or listing does
        // nothing.
        if (!FileUtils.isDirectory(filePath)) return;

        AbstractCollection<String> fileList = FileUtils.listFiles(filePath, new StringUtils.NameFilter() {
            @Override
            public boolean isNeeded(String fileName) {
                return StringUtils.endsWith(fileName, ".wdfx");
            }
        });
        if (fileList == null) return;
        for (String fileName : fileList) {
            checkFontsFromLabelControl(LabelControl.loadLabel(FileUtils.withSeparator(filePath) + fileName, new LabelManager(false)));
        }
    }

    protected static List<String> mWaitDownloadFontList;

    /**
     * 下载标签用到的字体，包括表格中的字体。
     *
     * @param labelControl 标签对象
     */
    public static void checkFontsFromLabelControl(LabelControl labelControl) {
        // Requests each font name used by top-level font controls and by font controls one level
        // inside tables. Deeper nesting is not searched. In onNewCloudLabel this runs on the
        // download worker thread.
        if (labelControl == null) return;

        for (Object control : labelControl.getControlGroup().getChildren()) {
            if (control instanceof FontControl) {
                FontManager.downloadFont(((FontControl) control).getFontName());
                continue;
            }
            if (control instanceof TableControl) {
                ControlGroup tableGroup = ((TableControl) control).getControlGroup();
                if (tableGroup != null) {
                    for (Object tableControl : tableGroup.getChildren()) {
                        if (tableControl instanceof FontControl) {
                            FontManager.downloadFont(((FontControl) tableControl).getFontName());
                        }
                    }
                }
            }
        }
    }
}
