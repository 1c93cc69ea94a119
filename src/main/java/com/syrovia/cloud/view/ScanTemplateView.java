/*
 * Lets the user pick which downloaded templates to keep, and reports the result through
 * OnScanTemplateDownloadListener. TemplateDialog is used only when the app language is Chinese and
 * a label material is set on the templates. Otherwise DzChooseTemplateUtil is shown. Files for the
 * entries chosen there are copied from the temporary folder into the label folder before the
 * listener is told.
 */
package com.syrovia.cloud.view;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.label.LabelsManager.LabelInfo;
import com.syrovia.cloud.label.OpenedLabels;
import com.syrovia.cloud.scan.DzChooseTemplateUtil;
import com.syrovia.cloud.scan.TemplateDialog;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzArrays;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.view.CmActivity;
import com.syrovia.view.DzDialogFragment;

import java.util.ArrayList;
import java.util.List;

import paths.AppPaths;

public class ScanTemplateView {

    public interface OnScanTemplateDownloadListener {
        void onDownload(List<LabelInfo> data);
    }

    /**
     * 跳转到扫码模板选择界面
     *
     * @param activity        上下文
     * @param linShiFilePath  临时文件目录路径
     * @param labelInfos      模板列表
     * @param onDownloadClick 选择模板完成
     */
    public static void showScanTemplateView(CmActivity activity, String linShiFilePath, List<LabelInfo> labelInfos, OnScanTemplateDownloadListener onDownloadClick) {
        // A null list returns at once, so the listener is never called in that case.
        if (labelInfos == null) {
            return;
        }
        // 所有模板都带有标签材质时才显示模板对话框
        boolean show = false;
        // The loop sets show to true after each entry that passes and resets it on the first entry
        // without a material. An empty list leaves it false, so it goes to DzChooseTemplateUtil.
        if (DzApplication.isChineseLanguage()) {
            for (LabelInfo labelInfo : labelInfos) {
                if (StringUtils.isEmpty(labelInfo.biaoQianCaiZhi)) {
                    show = false;
                    break;
                }
                show = true;
            }
        }
        if (show) {
            // The dialog yields at most one template. It is wrapped in a one-element list, and a
            // null choice reaches the listener as null.
            DzDialogFragment.safeShow(activity, new TemplateDialog(linShiFilePath, labelInfos, labelInfo -> {
                List<LabelInfo> cloudLabels = null;
                if (labelInfo != null) {
                    cloudLabels = new ArrayList<>();
                    cloudLabels.add(labelInfo);
                }
                if (onDownloadClick != null) {
                    onDownloadClick.onDownload(cloudLabels);
                }
            }));
        } else {
            new DzChooseTemplateUtil(activity, labelInfos, linShiFilePath, new DzChooseTemplateUtil.OnClickListener() {
                @Override
                public void onDownload(List<LabelInfo> data) {
                    // An empty or null selection returns here without calling the listener.
                    if (DzArrays.isEmpty(data)) {
                        return;
                    }

                    // linShiFilePath is joined to file names by plain concatenation, so it has to
                    // end with a path separator.
                    List<String> fileName = FileUtils.listFileNames(linShiFilePath, "");
                    for (LabelInfo info : data) {
                        String templateId = FileUtils.getBaseName(info.fileName);
                        for (String file : fileName) {
                            // The base name plus a dot picks up every file of that template. For
                            // fileName "abc.wdfx", both "abc.wdfx" and "abc.png_dtmp" match, but
                            // "abcd.wdfx" does not.
                            if (StringUtils.startsWith(file, templateId + ".")) {
                                String from = linShiFilePath + file;
                                String to = AppPaths.labelDir + file;
                                FileUtils.copyFile(from, to);
                                // Only the template file itself is recorded as opened; its
                                // companion files are just copied.
                                if (StringUtils.endsWith(file, ".wdfx")) {
                                    OpenedLabels.onLabelOpened(to);
                                }
                            }
                        }
                    }
                    // The local label list is reloaded once all copies are done, so the listener
                    // sees the new templates in it.
                    LabelsManager.sLocalLabels.loadLabelInfos(AppPaths.labelDir);
                    if (onDownloadClick != null) {
                        onDownloadClick.onDownload(data);
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling reports null, the same value the dialog path sends when nothing
                    // is chosen.
                    if (onDownloadClick != null) {
                        onDownloadClick.onDownload(null);
                    }
                }
            }).show();
        }
    }
}
