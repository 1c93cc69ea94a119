/*
 * Shows a pageable preview of label templates, one LabelsManager.LabelInfo per page, and lets the
 * user copy the shown template into the local labels directory and then use it. The constructor
 * stores the source directory, the list and a callback. onCreateView then binds views, sets page 1
 * and fills the cached state through refreshCache, and paints everything through refreshView.
 * Paging and downloading follow the same two steps: first refreshCache derives the current
 * LabelInfo, product info, label path and downloaded flag from mCurrPage, then refreshView or a
 * narrower refresh redraws from those fields. A second axis of state, mSelectProductParamIndex,
 * picks which of seven product parameters is highlighted and explained; it survives page changes.
 */
package com.syrovia.cloud.scan;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.label.OpenedLabels;
import com.syrovia.cloud.productInfo.ProductInfo;
import com.syrovia.cloud.productInfo.ProductInfoManager;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.view.DzBaseFragment;
import com.syrovia.view.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import paths.AppPaths;

import app.res2.ColorRes;
import res.IdRes;
import res.LayoutRes;
import app.res2.DrawableIds;

/**
 * Fragment holding all paging, download and parameter-selection state in instance fields; every
 * refresh method reads those fields rather than taking arguments, so the fields must be current
 * before a refresh runs.
 */
public class RibbonTemplateFragment extends DzBaseFragment {

    /**
     * Public hook with an empty body; calling it changes no view or field.
     */
    public void refreshContentWidthLanguage() {

    }

    /**
     * View references are assigned in initView and are null until onCreateView has run, so no
     * refresh or click handler may run before that.
     */
    private TextView mLastPageView;
    private TextView mTitleView;
    private TextView mNextPageView;
    private LinearLayout mLabelLayout;
    private LabelView mLabelView;
    private TextView mDownloadView;

    /**
     * Title/content pairs for the template metadata; refreshLabelInfoView writes the content
     * views, while the only title set in code is the name title in refreshLabelName.
     */
    private TextView mTemplateNameTitleView;
    private TextView mTemplateNameContentView;
    private TextView mTemplateSizeTitleView;
    private TextView mTemplateSizeContentView;
    private TextView mTemplateTypeTitleView;
    private TextView mTemplateTypeContentView;
    private TextView mTemplateMaterialTitleView;
    private TextView mTemplateMaterialContentView;
    private TextView mTemplateRotationTitleView;
    private TextView mTemplateRotationContentView;

    /**
     * Illustration swapped by each parameter click handler to the drawable for the selected
     * parameter.
     */
    private ImageView mLabelParamImageView;

    /**
     * Each rated parameter has a clickable layout plus five bar views; its refresh method colours
     * the first N bars with the group's colour, where N is the product's rating for that
     * parameter.
     */
    private LinearLayout mFangSiXingLayout;
    private View mFangSiXingColorView1;
    private View mFangSiXingColorView2;
    private View mFangSiXingColorView3;
    private View mFangSiXingColorView4;
    private View mFangSiXingColorView5;

    private LinearLayout mFangShuiXingLayout;
    private View mFangShuiXingColorView1;
    private View mFangShuiXingColorView2;
    private View mFangShuiXingColorView3;
    private View mFangShuiXingColorView4;
    private View mFangShuiXingColorView5;

    private LinearLayout mFangYouXingLayout;
    private View mFangYouXingColorView1;
    private View mFangYouXingColorView2;
    private View mFangYouXingColorView3;
    private View mFangYouXingColorView4;
    private View mFangYouXingColorView5;

    private LinearLayout mNaiMoCaXingLayout;
    private View mNaiMoCaXingColorView1;
    private View mNaiMoCaXingColorView2;
    private View mNaiMoCaXingColorView3;
    private View mNaiMoCaXingColorView4;
    private View mNaiMoCaXingColorView5;

    private LinearLayout mZhanTieLaoGuXingLayout;
    private View mZhanTieLaoGuXingColorView1;
    private View mZhanTieLaoGuXingColorView2;
    private View mZhanTieLaoGuXingColorView3;
    private View mZhanTieLaoGuXingColorView4;
    private View mZhanTieLaoGuXingColorView5;

    private LinearLayout mKangZiWaiXianXingLayout;
    private View mKangZiWaiXianXingColorView1;
    private View mKangZiWaiXianXingColorView2;
    private View mKangZiWaiXianXingColorView3;
    private View mKangZiWaiXianXingColorView4;
    private View mKangZiWaiXianXingColorView5;

    /**
     * The ShiYongWenDu entry has no bars, only a text view filled straight from the product info.
     */
    private LinearLayout mShiYongWenDuLayout;
    private TextView mShiYongWenDuContentView;

    /**
     * Filled by refreshProductAboutView with a testing-standard heading and the explanation for
     * the selected parameter.
     */
    private TextView mProductAboutTitleView;
    private TextView mProductAboutContentView;



    /**
     * Selected parameter, 0 to 6 in the order FangSiXing, FangShuiXing, FangYouXing, NaiMoCaXing,
     * ZhanTieLaoGuXing, KangZiWaiXianXing, ShiYongWenDu. It starts at 0 and is kept across page
     * changes, so refreshProductInfoView reselects the same parameter on a new page.
     */
    private int mSelectProductParamIndex;

    /**
     * Source directory; paths are built by plain string concatenation with file names, so the
     * value must already end with a path separator.
     */
    private String mFilePath;
    /**
     * One entry per page: page n (1-based) maps to index n - 1.
     */
    private List<LabelsManager.LabelInfo> mLabelInfoList;
    /**
     * May be null; editLabel checks it before calling.
     */
    private OnUseDownloadedTemplateClickListener mListener;

    /**
     * mCurrPage is 1-based and mTotalPage equals the list size. Both stay 0 when the list is null
     * or empty, because initData only sets them for a non-empty list.
     */
    private int mCurrPage;
    private int mTotalPage;
    /**
     * Full path of the current template file, or null when that file does not exist in mFilePath.
     */
    private String mCurrLabelPath;
    /**
     * Looked up by the current label's biaoQianCaiZhi; while it is null, every product-parameter
     * refresh returns without touching its views.
     */
    private ProductInfo.BiaoQianCaiZhiInfo mProductInfo;
    /**
     * Page numbers (1-based) downloaded during this view's lifetime; refreshCache derives
     * mIsDownloaded from membership here.
     */
    private List<Integer> mDownloadLabelPageList;
    private LabelsManager.LabelInfo mCurrLabelInfo;
    /**
     * True when the current page is in mDownloadLabelPageList; it decides both the button look and
     * what a button click does.
     */
    private boolean mIsDownloaded;


    public RibbonTemplateFragment() {
        this(null, null, null);
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it are seen
     * here; mTotalPage, however, is taken from its size only once, in initData.
     */
    public RibbonTemplateFragment(String filePath, List<LabelsManager.LabelInfo> labelInfoList, OnUseDownloadedTemplateClickListener listener) {
        this.mFilePath = filePath;
        this.mLabelInfoList = labelInfoList;
        this.mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutRes.layout_ribbon_template_dialog, container, false);

        // Order matters: initView must bind the views before refreshView dereferences them, and
        // initData must run refreshCache first so refreshView has a current LabelInfo, path and
        // product info to draw.
        initView(view);

        initData();

        refreshView();

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void initView(View rootView) {
        // Click lambdas route to the paging, download and parameter handlers below; each handler
        // changes fields and then refreshes.
        this.mLastPageView = rootView.findViewById(IdRes.tv_last_page);
        this.mLastPageView.setOnClickListener(view -> onLastPageViewClick());
        this.mTitleView = rootView.findViewById(IdRes.tv_title);
        this.mNextPageView = rootView.findViewById(IdRes.tv_next_page);
        this.mNextPageView.setOnClickListener(view -> onNextPageVieClick());
        this.mLabelLayout = rootView.findViewById(IdRes.layout_label_view);
        this.mLabelView = rootView.findViewById(IdRes.lv_listview);
        // The global manager is given to the LabelView once here, before refreshLabelView makes
        // any loadLabelFile call.
        this.mLabelView.setGlobalManager(GlobalManager.sGlobalManager);
        this.mDownloadView = rootView.findViewById(IdRes.tv_download);
        this.mDownloadView.setOnClickListener(view -> onDownloadViewClick());

        this.mTemplateNameTitleView = rootView.findViewById(IdRes.tv_template_name_title);
        this.mTemplateNameContentView = rootView.findViewById(IdRes.tv_template_name_content);
        this.mTemplateSizeTitleView = rootView.findViewById(IdRes.tv_template_size_title);
        this.mTemplateSizeContentView = rootView.findViewById(IdRes.tv_template_size_content);
        this.mTemplateTypeTitleView = rootView.findViewById(IdRes.tv_template_type_title);
        this.mTemplateTypeContentView = rootView.findViewById(IdRes.tv_template_type_content);
        this.mTemplateMaterialTitleView = rootView.findViewById(IdRes.tv_template_material_title);
        this.mTemplateMaterialContentView = rootView.findViewById(IdRes.tv_template_material_content);
        this.mTemplateRotationTitleView = rootView.findViewById(IdRes.tv_template_rotation_title);
        this.mTemplateRotationContentView = rootView.findViewById(IdRes.tv_template_rotation_content);

        this.mLabelParamImageView = rootView.findViewById(IdRes.img_label_param);

        // Each parameter layout acts as a tab: a click runs the matching handler, which moves the
        // highlight and sets mSelectProductParamIndex.
        this.mFangSiXingLayout = rootView.findViewById(IdRes.layout_procuct_fangsixing);
        this.mFangSiXingLayout.setOnClickListener(view -> onFangSixingViewClick());
        this.mFangSiXingColorView1 = rootView.findViewById(IdRes.fangsixing1);
        this.mFangSiXingColorView2 = rootView.findViewById(IdRes.fangsixing2);
        this.mFangSiXingColorView3 = rootView.findViewById(IdRes.fangsixing3);
        this.mFangSiXingColorView4 = rootView.findViewById(IdRes.fangsixing4);
        this.mFangSiXingColorView5 = rootView.findViewById(IdRes.fangsixing5);

        this.mFangShuiXingLayout = rootView.findViewById(IdRes.layout_procuct_fangshuixing);
        this.mFangShuiXingLayout.setOnClickListener(view -> onFangShuixingViewClick());
        this.mFangShuiXingColorView1 = rootView.findViewById(IdRes.fangshuixing1);
        this.mFangShuiXingColorView2 = rootView.findViewById(IdRes.fangshuixing2);
        this.mFangShuiXingColorView3 = rootView.findViewById(IdRes.fangshuixing3);
        this.mFangShuiXingColorView4 = rootView.findViewById(IdRes.fangshuixing4);
        this.mFangShuiXingColorView5 = rootView.findViewById(IdRes.fangshuixing5);

        this.mFangYouXingLayout = rootView.findViewById(IdRes.layout_procuct_fangyouxing);
        this.mFangYouXingLayout.setOnClickListener(view ->onFangYouxingViewClick());
        this.mFangYouXingColorView1 = rootView.findViewById(IdRes.fangyouxing1);
        this.mFangYouXingColorView2 = rootView.findViewById(IdRes.fangyouxing2);
        this.mFangYouXingColorView3 = rootView.findViewById(IdRes.fangyouxing3);
        this.mFangYouXingColorView4 = rootView.findViewById(IdRes.fangyouxing4);
        this.mFangYouXingColorView5 = rootView.findViewById(IdRes.fangyouxing5);

        this.mNaiMoCaXingLayout = rootView.findViewById(IdRes.layout_procuct_naimocaxing);
        this.mNaiMoCaXingLayout.setOnClickListener(view -> onNaiMoCaxingViewClick());
        this.mNaiMoCaXingColorView1 = rootView.findViewById(IdRes.naimocaxing1);
        this.mNaiMoCaXingColorView2 = rootView.findViewById(IdRes.naimocaxing2);
        this.mNaiMoCaXingColorView3 = rootView.findViewById(IdRes.naimocaxing3);
        this.mNaiMoCaXingColorView4 = rootView.findViewById(IdRes.naimocaxing4);
        this.mNaiMoCaXingColorView5 = rootView.findViewById(IdRes.naimocaxing5);

        this.mZhanTieLaoGuXingLayout = rootView.findViewById(IdRes.layout_procuct_zhantielaoguxing);
        this.mZhanTieLaoGuXingLayout.setOnClickListener(view -> onZhanTieLaoGuxingViewClick());
        this.mZhanTieLaoGuXingColorView1 = rootView.findViewById(IdRes.zhantielaoguxing1);
        this.mZhanTieLaoGuXingColorView2 = rootView.findViewById(IdRes.zhantielaoguxing2);
        this.mZhanTieLaoGuXingColorView3 = rootView.findViewById(IdRes.zhantielaoguxing3);
        this.mZhanTieLaoGuXingColorView4 = rootView.findViewById(IdRes.zhantielaoguxing4);
        this.mZhanTieLaoGuXingColorView5 = rootView.findViewById(IdRes.zhantielaoguxing5);

        this.mKangZiWaiXianXingLayout = rootView.findViewById(IdRes.layout_procuct_kangziwaixianxing);
        this.mKangZiWaiXianXingLayout.setOnClickListener(view -> onKangZiWaiXianxingViewClick());
        this.mKangZiWaiXianXingColorView1 = rootView.findViewById(IdRes.kangziwaixianxing1);
        this.mKangZiWaiXianXingColorView2 = rootView.findViewById(IdRes.kangziwaixianxing2);
        this.mKangZiWaiXianXingColorView3 = rootView.findViewById(IdRes.kangziwaixianxing3);
        this.mKangZiWaiXianXingColorView4 = rootView.findViewById(IdRes.kangziwaixianxing4);
        this.mKangZiWaiXianXingColorView5 = rootView.findViewById(IdRes.kangziwaixianxing5);

        this.mShiYongWenDuLayout = rootView.findViewById(IdRes.layout_procuct_shiyongwendu);
        this.mShiYongWenDuLayout.setOnClickListener(view -> onShiYongWenDuViewClick());
        this.mShiYongWenDuContentView = rootView.findViewById(IdRes.shiyongwendu);

        this.mProductAboutTitleView = rootView.findViewById(IdRes.tv_product_about_title);
        this.mProductAboutContentView = rootView.findViewById(IdRes.tv_product_about_content);
    }

    /**
     * Starts at page 1 only when there is at least one entry; mTotalPage becomes the entry count,
     * for example 3 entries give pages 1 to 3.
     */
    private void initData() {
        if (mLabelInfoList != null && !mLabelInfoList.isEmpty()) {
            mCurrPage = 1;
            mTotalPage = mLabelInfoList.size();
        }

        // Created anew each time the view is built, so a rebuilt view starts with no pages
        // recorded as downloaded.
        mDownloadLabelPageList = new ArrayList<>();

        // Must follow the page setup above, since refreshCache reads mCurrPage to pick the list
        // entry.
        refreshCache();
    }

    /**
     * refreshProductInfoView ends by re-running the selected parameter's click handler, which also
     * fills the about texts. refreshContentView runs last and rewrites the fixed texts together
     * with the page title and the button text.
     */
    private void refreshView() {
        refreshTitleView();
        refreshLabelView();
        refreshDownloadButtonView();
        refreshLabelInfoView();
        refreshProductInfoView();
        refreshContentView();
    }

    private void refreshTitleView() {
        // With 3 pages: page 1 hides previous, page 2 shows both, page 3 hides next; with 1 page
        // both stay hidden. INVISIBLE keeps the arrows' space, so the title does not shift.
        if (mCurrPage == 1) {
            mLastPageView.setVisibility(View.INVISIBLE);
        } else {
            mLastPageView.setVisibility(View.VISIBLE);
        }

        if (mCurrPage == mTotalPage) {
            mNextPageView.setVisibility(View.INVISIBLE);
        } else {
            mNextPageView.setVisibility(View.VISIBLE);
        }

        refreshTitleContent();
    }

    private void refreshTitleContent() {
        // Formats the 1-based position, for example page 2 of 5 shows the prefix followed by 2 /
        // 5.
        mTitleView.setText(String.format("标签模板 %d / %d", mCurrPage, mTotalPage));
    }

    private void refreshLabelName() {
        // Sets only the title text; the name itself is written by refreshLabelInfoView.
        mTemplateNameTitleView.setText("标签名称");
    }

    private void refreshLabelView() {
       // When the current file is missing, mCurrLabelPath is null and no load happens, so the
       // LabelView is hidden for this page.
       if (FileUtils.fileExists(mCurrLabelPath)) {
           mLabelView.loadLabelFile(mCurrLabelPath);
           mLabelView.setVisibility(View.VISIBLE);
       } else {
           mLabelView.setVisibility(View.INVISIBLE);
       }
    }

    private void refreshDownloadButtonView() {
        // Orange tint marks a page already downloaded in this view; green marks one that still
        // needs copying. refreshDownloadContent then sets the matching text.
        if (mIsDownloaded) {
            mDownloadView.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorRes.DZ_ORANGE_COLOR)));
        } else {
            mDownloadView.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(ColorRes.DZ_GREEN_COLOR)));
        }
        refreshDownloadContent();
    }

    private void refreshDownloadContent() {
        // The text follows the same flag as the tint, so the two always change together.
        if (mIsDownloaded) {
            mDownloadView.setText("立即使用");
        } else {
            mDownloadView.setText("下载并使用");
        }
    }

    private void refreshLabelInfoView() {
        // Rotation is a fixed value; type comes from getGapType, and the other fields stay empty
        // unless the current label or product info provides them.
        String templateName = "";
        String templateSize = "";
        String templateType = getGapType();
        String templateMaterial = "";
        String templateRotation = "向上";

        if (mCurrLabelInfo != null) {
            templateName = mCurrLabelInfo.labelName;
            // Each dimension is rounded on its own, for example 39.6 by 29.4 gives 40 * 29 mm.
            templateSize = Math.round(mCurrLabelInfo.labelWidth) + " * " + Math.round(mCurrLabelInfo.labelHeight) + " mm";
        }

        if (mProductInfo != null) {
            templateMaterial = mProductInfo.outsideName;
        }

        // Each field is written only when it is non-empty; an empty value leaves that view's
        // current text as it is.
        if (!StringUtils.isEmpty(templateName)) {
            mTemplateNameContentView.setText(templateName);
        }

        if (!StringUtils.isEmpty(templateSize)) {
            mTemplateSizeContentView.setText(templateSize);
        }

        if (!StringUtils.isEmpty(templateType)) {
            mTemplateTypeContentView.setText(templateType);
        }

        if (!StringUtils.isEmpty(templateMaterial)) {
            mTemplateMaterialContentView.setText(templateMaterial);
        }

        if (!StringUtils.isEmpty(templateRotation)) {
            mTemplateRotationContentView.setText(templateRotation);
        }

    }

    /**
     * Colours the first N bars red and the rest in the background colour, where N is fangSiXing;
     * the other five rated parameters repeat this pattern with their own colour.
     */
    private void refreshFangSiXingColorView() {
        if (mProductInfo == null) {
            return;
        }

        int selectIconColor;
        int normalIconColor;

        selectIconColor = ResourceUtils.getColor(ColorRes.DZ_RED_COLOR);
        normalIconColor = ResourceUtils.getColor(ColorRes.DZ_BACKGROUND_COLOR);

        // Ratings 1 to 4 fill that many bars; any other value, such as 0 or 5, reaches default and
        // fills all five.
        switch (mProductInfo.fangSiXing) {
            case 1:
                this.mFangSiXingColorView1.setBackgroundColor(selectIconColor);
                this.mFangSiXingColorView2.setBackgroundColor(normalIconColor);
                this.mFangSiXingColorView3.setBackgroundColor(normalIconColor);
                this.mFangSiXingColorView4.setBackgroundColor(normalIconColor);
                this.mFangSiXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 2:
                this.mFangSiXingColorView1.setBackgroundColor(selectIconColor);
                this.mFangSiXingColorView2.setBackgroundColor(selectIconColor);
                this.mFangSiXingColorView3.setBackgroundColor(normalIconColor);
                this.mFangSiXingColorView4.setBackgroundColor(normalIconColor);
                this.mFangSiXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 3:
                this.mFangSiXingColorView1.setBackgroundColor(selectIconColor);
                this.mFangSiXingColorView2.setBackgroundColor(selectIconColor);
                this.mFangSiXingColorView3.setBackgroundColor(selectIconColor);
                this.mFangSiXingColorView4.setBackgroundColor(normalIconColor);
                this.mFangSiXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 4:
                this.mFangSiXingColorView1.setBackgroundColor(selectIconColor);
                this.mFangSiXingColorView2.setBackgroundColor(selectIconColor);
                this.mFangSiXingColorView3.setBackgroundColor(selectIconColor);
                this.mFangSiXingColorView4.setBackgroundColor(selectIconColor);
                this.mFangSiXingColorView5.setBackgroundColor(normalIconColor);
                break;
            default:
                this.mFangSiXingColorView1.setBackgroundColor(selectIconColor);
                this.mFangSiXingColorView2.setBackgroundColor(selectIconColor);
                this.mFangSiXingColorView3.setBackgroundColor(selectIconColor);
                this.mFangSiXingColorView4.setBackgroundColor(selectIconColor);
                this.mFangSiXingColorView5.setBackgroundColor(selectIconColor);
                break;
        }
    }

    private void refreshFangShuiXingColorView() {
        if (mProductInfo == null) {
            return;
        }

        int selectIconColor;
        int normalIconColor;

        // Same bar rule as FangSiXing, but driven by fangShuiXing and using the system action
        // colour.
        selectIconColor = ResourceUtils.getColor(ColorRes.DZ_SYSTEM_ACTION_COLOR);
        normalIconColor = ResourceUtils.getColor(ColorRes.DZ_BACKGROUND_COLOR);

        switch (mProductInfo.fangShuiXing) {
            case 1:
                this.mFangShuiXingColorView1.setBackgroundColor(selectIconColor);
                this.mFangShuiXingColorView2.setBackgroundColor(normalIconColor);
                this.mFangShuiXingColorView3.setBackgroundColor(normalIconColor);
                this.mFangShuiXingColorView4.setBackgroundColor(normalIconColor);
                this.mFangShuiXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 2:
                this.mFangShuiXingColorView1.setBackgroundColor(selectIconColor);
                this.mFangShuiXingColorView2.setBackgroundColor(selectIconColor);
                this.mFangShuiXingColorView3.setBackgroundColor(normalIconColor);
                this.mFangShuiXingColorView4.setBackgroundColor(normalIconColor);
                this.mFangShuiXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 3:
                this.mFangShuiXingColorView1.setBackgroundColor(selectIconColor);
                this.mFangShuiXingColorView2.setBackgroundColor(selectIconColor);
                this.mFangShuiXingColorView3.setBackgroundColor(selectIconColor);
                this.mFangShuiXingColorView4.setBackgroundColor(normalIconColor);
                this.mFangShuiXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 4:
                this.mFangShuiXingColorView1.setBackgroundColor(selectIconColor);
                this.mFangShuiXingColorView2.setBackgroundColor(selectIconColor);
                this.mFangShuiXingColorView3.setBackgroundColor(selectIconColor);
                this.mFangShuiXingColorView4.setBackgroundColor(selectIconColor);
                this.mFangShuiXingColorView5.setBackgroundColor(normalIconColor);
                break;
            default:
                this.mFangShuiXingColorView1.setBackgroundColor(selectIconColor);
                this.mFangShuiXingColorView2.setBackgroundColor(selectIconColor);
                this.mFangShuiXingColorView3.setBackgroundColor(selectIconColor);
                this.mFangShuiXingColorView4.setBackgroundColor(selectIconColor);
                this.mFangShuiXingColorView5.setBackgroundColor(selectIconColor);
                break;
        }
    }

    private void refreshFangYouXingColorView() {
        if (mProductInfo == null) {
            return;
        }

        int selectIconColor;
        int normalIconColor;

        // Same bar rule, driven by fangYouXing and using orange.
        selectIconColor = ResourceUtils.getColor(ColorRes.DZ_ORANGE_COLOR);
        normalIconColor = ResourceUtils.getColor(ColorRes.DZ_BACKGROUND_COLOR);

        switch (mProductInfo.fangYouXing) {
            case 1:
                this.mFangYouXingColorView1.setBackgroundColor(selectIconColor);
                this.mFangYouXingColorView2.setBackgroundColor(normalIconColor);
                this.mFangYouXingColorView3.setBackgroundColor(normalIconColor);
                this.mFangYouXingColorView4.setBackgroundColor(normalIconColor);
                this.mFangYouXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 2:
                this.mFangYouXingColorView1.setBackgroundColor(selectIconColor);
                this.mFangYouXingColorView2.setBackgroundColor(selectIconColor);
                this.mFangYouXingColorView3.setBackgroundColor(normalIconColor);
                this.mFangYouXingColorView4.setBackgroundColor(normalIconColor);
                this.mFangYouXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 3:
                this.mFangYouXingColorView1.setBackgroundColor(selectIconColor);
                this.mFangYouXingColorView2.setBackgroundColor(selectIconColor);
                this.mFangYouXingColorView3.setBackgroundColor(selectIconColor);
                this.mFangYouXingColorView4.setBackgroundColor(normalIconColor);
                this.mFangYouXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 4:
                this.mFangYouXingColorView1.setBackgroundColor(selectIconColor);
                this.mFangYouXingColorView2.setBackgroundColor(selectIconColor);
                this.mFangYouXingColorView3.setBackgroundColor(selectIconColor);
                this.mFangYouXingColorView4.setBackgroundColor(selectIconColor);
                this.mFangYouXingColorView5.setBackgroundColor(normalIconColor);
                break;
            default:
                this.mFangYouXingColorView1.setBackgroundColor(selectIconColor);
                this.mFangYouXingColorView2.setBackgroundColor(selectIconColor);
                this.mFangYouXingColorView3.setBackgroundColor(selectIconColor);
                this.mFangYouXingColorView4.setBackgroundColor(selectIconColor);
                this.mFangYouXingColorView5.setBackgroundColor(selectIconColor);
                break;
        }
    }

    private void refreshNaiMoCaXingColorView() {
        if (mProductInfo == null) {
            return;
        }

        int selectIconColor;
        int normalIconColor;

        // Same bar rule, driven by naiMoCaXing and using gray.
        selectIconColor = ResourceUtils.getColor(ColorRes.DZ_GRAY_COLOR);
        normalIconColor = ResourceUtils.getColor(ColorRes.DZ_BACKGROUND_COLOR);

        switch (mProductInfo.naiMoCaXing) {
            case 1:
                this.mNaiMoCaXingColorView1.setBackgroundColor(selectIconColor);
                this.mNaiMoCaXingColorView2.setBackgroundColor(normalIconColor);
                this.mNaiMoCaXingColorView3.setBackgroundColor(normalIconColor);
                this.mNaiMoCaXingColorView4.setBackgroundColor(normalIconColor);
                this.mNaiMoCaXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 2:
                this.mNaiMoCaXingColorView1.setBackgroundColor(selectIconColor);
                this.mNaiMoCaXingColorView2.setBackgroundColor(selectIconColor);
                this.mNaiMoCaXingColorView3.setBackgroundColor(normalIconColor);
                this.mNaiMoCaXingColorView4.setBackgroundColor(normalIconColor);
                this.mNaiMoCaXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 3:
                this.mNaiMoCaXingColorView1.setBackgroundColor(selectIconColor);
                this.mNaiMoCaXingColorView2.setBackgroundColor(selectIconColor);
                this.mNaiMoCaXingColorView3.setBackgroundColor(selectIconColor);
                this.mNaiMoCaXingColorView4.setBackgroundColor(normalIconColor);
                this.mNaiMoCaXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 4:
                this.mNaiMoCaXingColorView1.setBackgroundColor(selectIconColor);
                this.mNaiMoCaXingColorView2.setBackgroundColor(selectIconColor);
                this.mNaiMoCaXingColorView3.setBackgroundColor(selectIconColor);
                this.mNaiMoCaXingColorView4.setBackgroundColor(selectIconColor);
                this.mNaiMoCaXingColorView5.setBackgroundColor(normalIconColor);
                break;
            default:
                this.mNaiMoCaXingColorView1.setBackgroundColor(selectIconColor);
                this.mNaiMoCaXingColorView2.setBackgroundColor(selectIconColor);
                this.mNaiMoCaXingColorView3.setBackgroundColor(selectIconColor);
                this.mNaiMoCaXingColorView4.setBackgroundColor(selectIconColor);
                this.mNaiMoCaXingColorView5.setBackgroundColor(selectIconColor);
                break;
        }
    }

    private void refreshZhanTieLaoGuXingColorView() {
        if (mProductInfo == null) {
            return;
        }

        int selectIconColor;
        int normalIconColor;

        // Same bar rule, driven by zhanTieLaoGuXing and using the green image colour.
        selectIconColor = ResourceUtils.getColor(ColorRes.iOS_image_green);
        normalIconColor = ResourceUtils.getColor(ColorRes.DZ_BACKGROUND_COLOR);

        switch (mProductInfo.zhanTieLaoGuXing) {
            case 1:
                this.mZhanTieLaoGuXingColorView1.setBackgroundColor(selectIconColor);
                this.mZhanTieLaoGuXingColorView2.setBackgroundColor(normalIconColor);
                this.mZhanTieLaoGuXingColorView3.setBackgroundColor(normalIconColor);
                this.mZhanTieLaoGuXingColorView4.setBackgroundColor(normalIconColor);
                this.mZhanTieLaoGuXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 2:
                this.mZhanTieLaoGuXingColorView1.setBackgroundColor(selectIconColor);
                this.mZhanTieLaoGuXingColorView2.setBackgroundColor(selectIconColor);
                this.mZhanTieLaoGuXingColorView3.setBackgroundColor(normalIconColor);
                this.mZhanTieLaoGuXingColorView4.setBackgroundColor(normalIconColor);
                this.mZhanTieLaoGuXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 3:
                this.mZhanTieLaoGuXingColorView1.setBackgroundColor(selectIconColor);
                this.mZhanTieLaoGuXingColorView2.setBackgroundColor(selectIconColor);
                this.mZhanTieLaoGuXingColorView3.setBackgroundColor(selectIconColor);
                this.mZhanTieLaoGuXingColorView4.setBackgroundColor(normalIconColor);
                this.mZhanTieLaoGuXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 4:
                this.mZhanTieLaoGuXingColorView1.setBackgroundColor(selectIconColor);
                this.mZhanTieLaoGuXingColorView2.setBackgroundColor(selectIconColor);
                this.mZhanTieLaoGuXingColorView3.setBackgroundColor(selectIconColor);
                this.mZhanTieLaoGuXingColorView4.setBackgroundColor(selectIconColor);
                this.mZhanTieLaoGuXingColorView5.setBackgroundColor(normalIconColor);
                break;
            default:
                this.mZhanTieLaoGuXingColorView1.setBackgroundColor(selectIconColor);
                this.mZhanTieLaoGuXingColorView2.setBackgroundColor(selectIconColor);
                this.mZhanTieLaoGuXingColorView3.setBackgroundColor(selectIconColor);
                this.mZhanTieLaoGuXingColorView4.setBackgroundColor(selectIconColor);
                this.mZhanTieLaoGuXingColorView5.setBackgroundColor(selectIconColor);
                break;
        }
    }

    private void refreshKangZiWaiXianXingColorView() {
        if (mProductInfo == null) {
            return;
        }

        int selectIconColor;
        int normalIconColor;

        // Same bar rule, driven by kangZiWaiXianXing and using the purple image colour.
        selectIconColor = ResourceUtils.getColor(ColorRes.iOS_image_purple);
        normalIconColor = ResourceUtils.getColor(ColorRes.DZ_BACKGROUND_COLOR);

        switch (mProductInfo.kangZiWaiXianXing) {
            case 1:
                this.mKangZiWaiXianXingColorView1.setBackgroundColor(selectIconColor);
                this.mKangZiWaiXianXingColorView2.setBackgroundColor(normalIconColor);
                this.mKangZiWaiXianXingColorView3.setBackgroundColor(normalIconColor);
                this.mKangZiWaiXianXingColorView4.setBackgroundColor(normalIconColor);
                this.mKangZiWaiXianXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 2:
                this.mKangZiWaiXianXingColorView1.setBackgroundColor(selectIconColor);
                this.mKangZiWaiXianXingColorView2.setBackgroundColor(selectIconColor);
                this.mKangZiWaiXianXingColorView3.setBackgroundColor(normalIconColor);
                this.mKangZiWaiXianXingColorView4.setBackgroundColor(normalIconColor);
                this.mKangZiWaiXianXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 3:
                this.mKangZiWaiXianXingColorView1.setBackgroundColor(selectIconColor);
                this.mKangZiWaiXianXingColorView2.setBackgroundColor(selectIconColor);
                this.mKangZiWaiXianXingColorView3.setBackgroundColor(selectIconColor);
                this.mKangZiWaiXianXingColorView4.setBackgroundColor(normalIconColor);
                this.mKangZiWaiXianXingColorView5.setBackgroundColor(normalIconColor);
                break;
            case 4:
                this.mKangZiWaiXianXingColorView1.setBackgroundColor(selectIconColor);
                this.mKangZiWaiXianXingColorView2.setBackgroundColor(selectIconColor);
                this.mKangZiWaiXianXingColorView3.setBackgroundColor(selectIconColor);
                this.mKangZiWaiXianXingColorView4.setBackgroundColor(selectIconColor);
                this.mKangZiWaiXianXingColorView5.setBackgroundColor(normalIconColor);
                break;
            default:
                this.mKangZiWaiXianXingColorView1.setBackgroundColor(selectIconColor);
                this.mKangZiWaiXianXingColorView2.setBackgroundColor(selectIconColor);
                this.mKangZiWaiXianXingColorView3.setBackgroundColor(selectIconColor);
                this.mKangZiWaiXianXingColorView4.setBackgroundColor(selectIconColor);
                this.mKangZiWaiXianXingColorView5.setBackgroundColor(selectIconColor);
                break;
        }
    }

    private void refreshShiYongWenDuColorView() {
        if (mProductInfo == null) {
            return;
        }

        // Shown as given, with no formatting or empty check.
        String shiyongwendu = mProductInfo.shiYongWenDu;
        this.mShiYongWenDuContentView.setText(shiyongwendu);
    }

    /**
     * With no product info the early return skips both the bars and the parameter reselection, so
     * the about texts are not rewritten for this page.
     */
    private void refreshProductInfoView() {
        if (mProductInfo == null) {
            return;
        }

        refreshFangSiXingColorView();
        refreshFangShuiXingColorView();
        refreshFangYouXingColorView();
        refreshNaiMoCaXingColorView();
        refreshZhanTieLaoGuXingColorView();
        refreshKangZiWaiXianXingColorView();
        refreshShiYongWenDuColorView();

        // Re-runs the handler for the stored index so the highlight, illustration and about texts
        // match the new page's product. Index 0, and any value outside 1 to 6, goes to the
        // FangSiXing handler, which also resets the index to 0.
        switch (mSelectProductParamIndex) {
            case 1: {
                onFangShuixingViewClick();
                break;
            }
            case 2: {
                onFangYouxingViewClick();
                break;
            }
            case 3: {
                onNaiMoCaxingViewClick();
                break;
            }
            case 4: {
                onZhanTieLaoGuxingViewClick();
                break;
            }
            case 5: {
                onKangZiWaiXianxingViewClick();
                break;
            }
            case 6: {
                onShiYongWenDuViewClick();
                break;
            }
            default: {
                onFangSixingViewClick();
                break;
            }
        }
    }



    /**
     * Uses the plain heading when getStandard returns null or empty, as it does for indexes 0 and
     * 6 and when no product info or standard is found; otherwise it puts the standard's name into
     * the heading.
     */
    private void refreshProductAboutView() {
        String standard = getStandard();
        String about;
        if (StringUtils.isEmpty(standard)) {
            about = "经测试";
        } else {
            about = String.format("经 %s 测试标准测试", standard);
        }
        mProductAboutTitleView.setText(about);
        mProductAboutContentView.setText(getShownProductContent());
    }

    /**
     * Rewrites the fixed arrow texts and, again, the title and button texts that refreshTitleView
     * and refreshDownloadButtonView already set, then sets the name title.
     */
    private void refreshContentView() {
        mLastPageView.setText("上一张");
        refreshTitleContent();
        mNextPageView.setText("下一张");
        refreshDownloadContent();

        refreshLabelName();
    }

    /**
     * Maps the selected index to a text field of the product info. Index 6, or any value not
     * listed, builds three lines from tieBiaoWenDu, shiYongWenDu and zuiJiaBaoCunWenDu.
     */
    private String getShownProductContent() {
        if (mProductInfo == null) {
            return "";
        }

        String shownProductContent = "";

        switch (mSelectProductParamIndex) {
            case 0: {
                shownProductContent = mProductInfo._fangSiXing;
                break;
            }
            case 1: {
                shownProductContent = mProductInfo._fangShuiXing;
                break;
            }
            case 2: {
                shownProductContent = mProductInfo._fangYouXing;
                break;
            }
            case 3: {
                shownProductContent = mProductInfo._naiMoCaXing;
                break;
            }
            case 4: {
                shownProductContent = mProductInfo._zhanTieLaoGuXing;
                break;
            }
            case 5: {
                shownProductContent = mProductInfo._kangZiWaiXianXing;
                break;
            }
            default: {
                shownProductContent = "贴标温度：" + mProductInfo.tieBiaoWenDu + "\n使用温度：" + mProductInfo.shiYongWenDu + "\n最佳保存温度：" + mProductInfo.zuiJiaBaoCunWenDu;
                break;
            }
        }

        return shownProductContent;
    }

    /**
     * Resolves the product's testingStandard name to a TestingStandards record and picks its field
     * for the selected parameter. Indexes 0 and 6 pick nothing, so null is returned and the plain
     * heading is used.
     */
    private String getStandard() {
        if (mProductInfo == null) {
            return null;
        }

        ProductInfo.TestingStandards testingStandards = ProductInfoManager.getTestingStandardsWithTestingStandard(mProductInfo.testingStandard);
        if (testingStandards == null) {
            return null;
        }

        String standard = null;

        switch (mSelectProductParamIndex) {
            case 1: {
                standard = testingStandards.fangShuiXing;
                break;
            }
            case 2: {
                standard = testingStandards.fangYouXing;
                break;
            }
            case 3: {
                standard = testingStandards.naiMoCaXing;
                break;
            }
            case 4: {
                standard = testingStandards.zhanTieLaoGuXing;
                break;
            }
            case 5: {
                standard = testingStandards.kangZiWaiXianXing;
                break;
            }
            case 6: {
                break;
            }
            default: {
                break;
            }
        }

        return standard;
    }

    /**
     * Maps the label's gapType to display text. Black, Gap and Transparent have their own texts;
     * every other value, including any constant added later, gets the default text.
     */
    private String getGapType() {
        if (mCurrLabelInfo == null) {
            return "";
        }

        String gapType = "";

        switch (mCurrLabelInfo.gapType) {
            case Black: {
                gapType = "卡纸";
                break;
            }
            case Gap: {
                gapType = "不干胶";
                break;
            }
            case Transparent: {
                gapType = "透明贴";
                break;
            }
            default: {
                gapType = "小票纸";
                break;
            }
        }

        return gapType;
    }

    /**
     * Derives all per-page state from mCurrPage and must run after every page change and before
     * the view refresh. A null list entry returns early, so mProductInfo, mCurrLabelPath and
     * mIsDownloaded keep their previous page's values.
     */
    private void refreshCache() {
        if (mCurrPage < 1) {
            return;
        }
        mCurrLabelInfo = mLabelInfoList.get(mCurrPage - 1);
        if (mCurrLabelInfo == null) {
            return;
        }

        // 设置 ProductInfo
        mProductInfo = ProductInfoManager.getProductInfoWithName(mCurrLabelInfo.biaoQianCaiZhi);

        // 设置当前展示的标签路径
        mCurrLabelPath = mFilePath + mCurrLabelInfo.fileName;
        // Nulling the path makes refreshLabelView skip loading.
        if (!FileUtils.fileExists(mCurrLabelPath)) {
            mCurrLabelPath = null;
        }

        // 设置当前标签是否是已下载的
        mIsDownloaded = false;
        // contains autoboxes mCurrPage to an Integer and compares by value, so page 2 matches an
        // earlier add of 2.
        if (mDownloadLabelPageList != null && mDownloadLabelPageList.contains(mCurrPage)) {
            mIsDownloaded = true;
        }
    }

    /**
     * At or past the last page the click only clamps mCurrPage and does not redraw. Otherwise it
     * advances, for example page 2 of 3 becomes 3, then recaches before redrawing.
     */
    private void onNextPageVieClick() {
        if (mCurrPage >= mTotalPage) {
            mCurrPage = mTotalPage;
            return;
        }

        mCurrPage = mCurrPage + 1;
        refreshCache();
        refreshView();
    }

    /**
     * Mirror of the next-page handler: at page 1 nothing is redrawn; otherwise the page moves back
     * by one and recaches before redrawing.
     */
    private void onLastPageViewClick() {
        if (mCurrPage <= 1) {
            mCurrPage = 1;
            return;
        }

        mCurrPage = mCurrPage - 1;
        refreshCache();
        refreshView();
    }

    /**
     * Needs a current LabelInfo, since both branches read its file name.
     */
    private void onDownloadViewClick() {
        if (mCurrLabelInfo == null) {
            return;
        }

        // For an already downloaded page the label is registered as opened under its local path
        // and handed to the listener, without copying again.
        if (mIsDownloaded) {
            refreshCache();
            OpenedLabels.onLabelOpened(AppPaths.localLabelsDir + mCurrLabelInfo.fileName);

            editLabel();
        } else {
            // Copies the template's files, reloads the local label list so it includes them, then
            // records the page. The add must come before refreshCache, because refreshCache
            // recomputes mIsDownloaded from that list, and the button refresh then shows the
            // downloaded look.
            openLabel();

            LabelsManager.sLocalLabels.loadLabelInfos(AppPaths.localLabelsDir);

            mDownloadLabelPageList.add(mCurrPage);

            refreshCache();

            refreshDownloadButtonView();

            // Only a single-template set goes straight to use after the download; with several
            // pages the user has to click again on the now-orange button.
            if (mTotalPage == 1) {
                editLabel();
            }
        }
    }


    /**
     * Passes the current page's LabelInfo, not a local copy path; the listener decides what to
     * open.
     */
    private void editLabel() {
        if (mListener != null) {
            mListener.onUse(mCurrLabelInfo);
        }
    }

    /**
     * 打开标签
     */
    private void openLabel() {
        // Copies from mFilePath every file whose name starts with the template's base name and a
        // dot, so companion files such as abc.1.png_dtmp are copied together with abc.wdfx into
        // the local labels directory. Only the .wdfx files are registered with OpenedLabels.
        List<String> fileList = FileUtils.listFileNames(mFilePath, "");

        String key = FileUtils.getBaseName(mCurrLabelInfo.fileName);
        for (String fileName : fileList) {
            if (!StringUtils.startsWith(fileName, key + ".")) {
                continue;
            }

            String srcPath = mFilePath + fileName;
            String destPath = AppPaths.localLabelsDir + fileName;
            FileUtils.copyFile(srcPath, destPath);
            if (StringUtils.endsWith(fileName, ".wdfx")) {
                OpenedLabels.onLabelOpened(destPath);
            }
        }
    }

    /**
     * Each parameter handler follows the same steps: swap the illustration, give only its own
     * layout the selected background, store its index, then refresh the about texts. The index
     * must be set first, because refreshProductAboutView reads it.
     */
    private void onFangSixingViewClick() {
        mLabelParamImageView.setImageResource(DrawableIds.biaoqiancaizhi_fangsixing);

        mFangSiXingLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.biaoqiancaizhi_selected));
        mFangShuiXingLayout.setBackground(null);
        mFangYouXingLayout.setBackground(null);
        mNaiMoCaXingLayout.setBackground(null);
        mZhanTieLaoGuXingLayout.setBackground(null);
        mKangZiWaiXianXingLayout.setBackground(null);
        mShiYongWenDuLayout.setBackground(null);

        mSelectProductParamIndex = 0;

        refreshProductAboutView();
    }

    /**
     * Selects index 1; getStandard then returns the standard's fangShuiXing field and the content
     * shows _fangShuiXing.
     */
    private void onFangShuixingViewClick() {
        mLabelParamImageView.setImageResource(DrawableIds.biaoqiancaizhi_fangshuixing);

        mFangSiXingLayout.setBackground(null);
        mFangShuiXingLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.biaoqiancaizhi_selected));
        mFangYouXingLayout.setBackground(null);
        mNaiMoCaXingLayout.setBackground(null);
        mZhanTieLaoGuXingLayout.setBackground(null);
        mKangZiWaiXianXingLayout.setBackground(null);
        mShiYongWenDuLayout.setBackground(null);

        mSelectProductParamIndex = 1;

        refreshProductAboutView();
    }

    /**
     * Selects index 2, which leads to the fangYouXing standard field and the _fangYouXing text.
     */
    private void onFangYouxingViewClick() {
        mLabelParamImageView.setImageResource(DrawableIds.biaoqiancaizhi_fangyouxing);

        mFangSiXingLayout.setBackground(null);
        mFangShuiXingLayout.setBackground(null);
        mFangYouXingLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.biaoqiancaizhi_selected));
        mNaiMoCaXingLayout.setBackground(null);
        mZhanTieLaoGuXingLayout.setBackground(null);
        mKangZiWaiXianXingLayout.setBackground(null);
        mShiYongWenDuLayout.setBackground(null);

        mSelectProductParamIndex = 2;

        refreshProductAboutView();
    }

    /**
     * Selects index 3, which leads to the naiMoCaXing standard field and the _naiMoCaXing text.
     */
    private void onNaiMoCaxingViewClick() {
        mLabelParamImageView.setImageResource(DrawableIds.biaoqiancaizhi_naimocaxing);

        mFangSiXingLayout.setBackground(null);
        mFangShuiXingLayout.setBackground(null);
        mFangYouXingLayout.setBackground(null);
        mNaiMoCaXingLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.biaoqiancaizhi_selected));
        mZhanTieLaoGuXingLayout.setBackground(null);
        mKangZiWaiXianXingLayout.setBackground(null);
        mShiYongWenDuLayout.setBackground(null);

        mSelectProductParamIndex = 3;

        refreshProductAboutView();
    }

    /**
     * Selects index 4, which leads to the zhanTieLaoGuXing standard field and the
     * _zhanTieLaoGuXing text.
     */
    private void onZhanTieLaoGuxingViewClick() {
        mLabelParamImageView.setImageResource(DrawableIds.biaoqiancaizhi_zhantielaoguxing);

        mFangSiXingLayout.setBackground(null);
        mFangShuiXingLayout.setBackground(null);
        mFangYouXingLayout.setBackground(null);
        mNaiMoCaXingLayout.setBackground(null);
        mZhanTieLaoGuXingLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.biaoqiancaizhi_selected));
        mKangZiWaiXianXingLayout.setBackground(null);
        mShiYongWenDuLayout.setBackground(null);

        mSelectProductParamIndex = 4;

        refreshProductAboutView();
    }

    /**
     * Selects index 5, which leads to the kangZiWaiXianXing standard field and the
     * _kangZiWaiXianXing text.
     */
    private void onKangZiWaiXianxingViewClick() {
        mLabelParamImageView.setImageResource(DrawableIds.biaoqiancaizhi_kangziwaixianxing);

        mFangSiXingLayout.setBackground(null);
        mFangShuiXingLayout.setBackground(null);
        mFangYouXingLayout.setBackground(null);
        mNaiMoCaXingLayout.setBackground(null);
        mZhanTieLaoGuXingLayout.setBackground(null);
        mKangZiWaiXianXingLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.biaoqiancaizhi_selected));
        mShiYongWenDuLayout.setBackground(null);

        mSelectProductParamIndex = 5;

        refreshProductAboutView();
    }

    /****
     * 使用温度
     */
    private void onShiYongWenDuViewClick() {
        // Index 6 has no standard field, so the heading falls back to the plain text, and the
        // content becomes the three-line temperature summary from getShownProductContent.
        mLabelParamImageView.setImageResource(DrawableIds.biaoqiancaizhi_shiyongwendu);

        mFangSiXingLayout.setBackground(null);
        mFangShuiXingLayout.setBackground(null);
        mFangYouXingLayout.setBackground(null);
        mNaiMoCaXingLayout.setBackground(null);
        mZhanTieLaoGuXingLayout.setBackground(null);
        mKangZiWaiXianXingLayout.setBackground(null);
        mShiYongWenDuLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.biaoqiancaizhi_selected));

        mSelectProductParamIndex = 6;

        refreshProductAboutView();
    }

    /**
     * Callback invoked from editLabel with the current page's LabelInfo once a template has been
     * downloaded and the user chooses to use it.
     */
    public interface OnUseDownloadedTemplateClickListener{
        void onUse(LabelsManager.LabelInfo labelInfo);
    }
}
