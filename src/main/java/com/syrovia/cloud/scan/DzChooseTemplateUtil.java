/*
 * Builds and shows a dialog that lists label templates, all selected at first, and lets the user
 * toggle them before downloading. The constructor copies the given labels into mLabelInfoList,
 * sets each isSelect to true and indexes each one by list position in mCheckedLabelInfoMap. show()
 * inflates the dialog, measures the screen and calls refreshLabelList, which creates one
 * ItemChooseTemplate row per label. Tapping a row flips its isSelect and adds it to or removes it
 * from the map, so the map tracks the current selection. Download passes the map's values to
 * OnClickListener.onDownload and cancel calls onCancel, each after closing the dialog.
 */
package com.syrovia.cloud.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syrovia.cloud.label.LabelsManager.LabelInfo;
import com.syrovia.common.DzArrays;
import com.syrovia.view.DzListView;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.ItemsAdapter;
import com.syrovia.view.menu.MarginItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.res2.ColorRes;
import res.ViewIds;
import res.LayoutIds;
import app.res2.ResourceIds;

public class DzChooseTemplateUtil {

    private Activity mActivity;

    private String mFilePath;

    private AlertDialog mAlertDialog;

    private DzListView mListView;
    private List<LabelInfo> mLabelInfoList;
    private Map<String, LabelInfo> mCheckedLabelInfoMap;
    private OnClickListener mOnClickListener;

    private int mScreenWidth;

    private int mScreenHeight;

    /**
     * The scan manager's base path becomes the directory that every row loads its label file from.
     */
    public DzChooseTemplateUtil(Activity activity, List<LabelInfo> labelInfoList, OnClickListener onClickListener) {
        this(activity, labelInfoList, ScanManger.sScanManger.mBasePath, onClickListener);
    }

    /**
     * The map is keyed by each label's position in the list, so labels that share a template keep
     * separate entries.
     */
    public DzChooseTemplateUtil(Activity activity, List<LabelInfo> labelInfoList, String filePath, OnClickListener onClickListener) {
        this.mActivity = activity;
        this.mFilePath = filePath;
        this.mOnClickListener = onClickListener;
        if (mCheckedLabelInfoMap != null) {
            mCheckedLabelInfoMap.clear();
        } else {
            mCheckedLabelInfoMap = new HashMap<>();
        }
        //初始化
        if (DzArrays.isEmpty(mLabelInfoList)) {
            mLabelInfoList = new ArrayList<>();
        } else {
            mLabelInfoList.clear();
        }
        if (!DzArrays.isEmpty(labelInfoList)) {
            for (LabelInfo labelInfo : labelInfoList) {
                labelInfo.isSelect = true;
                mLabelInfoList.add(labelInfo);
                mCheckedLabelInfoMap.put(keyOf(labelInfo), labelInfo);
            }
        }
    }

    private String keyOf(LabelInfo labelInfo) {
        for (int i = 0; i < mLabelInfoList.size(); i++) {
            if (mLabelInfoList.get(i) == labelInfo) {
                return String.valueOf(i);
            }
        }
        return labelInfo.template;
    }

    /**
     * Each call builds a new adapter, placing a MarginItem(16) spacer after every label row, and
     * does nothing until show() has found mListView. With force set, the list height is fixed at
     * half of mScreenHeight, which show() measures first: on a screen 1920 px tall that gives 960
     * px.
     */
    private void refreshLabelList(boolean force) {
        if (mListView == null) {
            return;
        }
        ItemsAdapter adapter = new ItemsAdapter();
        List items = new ArrayList<>();
        if (!DzArrays.isEmpty(mLabelInfoList)) {
            for (LabelInfo labelInfo : mLabelInfoList) {
                items.add(new ItemChooseTemplate(mActivity, mFilePath, labelInfo) {
                    @Override
                    public void onClick(View view) {
                        if (labelInfo == null) {
                            return;
                        }
                        // The row changes the shared LabelInfo, so ItemChooseTemplate reads the
                        // new isSelect when the adapter redraws the list.
                        labelInfo.isSelect = !labelInfo.isSelect;
                        if (labelInfo.isSelect) {
                            mCheckedLabelInfoMap.put(keyOf(labelInfo), labelInfo);
                        } else {
                            mCheckedLabelInfoMap.remove(keyOf(labelInfo));
                        }
                        // Without this call the row keeps its old background and tag until it is
                        // scrolled back into view.
                        adapter.notifyDataSetChanged();
                    }
                });
                items.add(new MarginItem(16));
            }
        }
        adapter.setItems(items);
        mListView.setAdapter(adapter);
        if (force) {
            ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
            layoutParams.height = (int) (mScreenHeight * 0.5);
            mListView.setLayoutParams(layoutParams);
            mListView.requestLayout();
        }
    }

    public void dismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public void show() {
        // A new dialog is created on every call. Because it is not cancelable, back presses and
        // touches outside it don't close it; only the two buttons or dismiss() do.
        mAlertDialog = new AlertDialog.Builder(mActivity).create();
        mAlertDialog.setCancelable(false);
        // The content view is set after show() so it replaces the layout that AlertDialog installs
        // when it is first shown.
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        if (window != null) {
            window.setContentView(LayoutIds.dialog_choose_template);
            window.setBackgroundDrawableResource(ColorRes.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            Display mDisplay = mActivity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            mDisplay.getSize(size);
            mScreenWidth = size.x;
            mScreenHeight = size.y;
            // The dialog takes 85% × 70% of the screen: on a 1080 × 1920 display that is 918 ×
            // 1344 px.
            int width = (int) (mScreenWidth * 0.85);
            int height = (int) (mScreenHeight * 0.7);
            params.width = width;
            params.height = height;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);

            mListView = window.findViewById(ViewIds.templateList);

            //取消
            TextView tvCancel = window.findViewById(ViewIds.tv_cancel);
            tvCancel.setText(ResourceUtils.getString(ResourceIds.DzCommon_cancel));
            //下载
            TextView tvDownload = window.findViewById(ViewIds.tv_download);
            tvDownload.setText(ResourceUtils.getString(ResourceIds.DzDataController_str_download));

            // This call must come after mListView and mScreenHeight are set, because
            // refreshLabelList reads both.
            refreshLabelList(true);

            tvCancel.setOnClickListener(v -> {
                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
                mOnClickListener.onCancel();
            });
            tvDownload.setOnClickListener(v -> {
                // With nothing selected, Download does nothing and the dialog stays open.
                if (mCheckedLabelInfoMap == null || mCheckedLabelInfoMap.isEmpty()) {
                    return;
                }
                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
                // The listener receives a new list, so changes it makes to that list don't reach
                // the map.
                mOnClickListener.onDownload(new ArrayList<>(mCheckedLabelInfoMap.values()));
            });
        }
    }

    public interface OnClickListener {
        void onCancel();

        void onDownload(List<LabelInfo> mCheckedLabelInfoMap);
    }
}
