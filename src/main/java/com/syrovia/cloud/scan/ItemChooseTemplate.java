/*
 * Draws one row of the template chooser: a preview of the label file, its display name, and a
 * selected or normal background with a tag icon that follows LabelInfo.isSelect. initView reuses
 * the view and ViewHolder the list hands back; otherwise it inflates the row layout and caches the
 * child views in the view's tag. Preview sizing waits in a post() until the LabelView has been
 * measured, then the label loads from mFilePath plus its fileName. The shown name is the entry in
 * internationalName that matches the current app language, or labelName if none matches.
 */
package com.syrovia.cloud.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.label.LabelsManager.LabelInfo;
import com.syrovia.common.DzApplication;
import com.syrovia.common.StringUtils;
import com.syrovia.common.FileUtils;
import com.syrovia.common.DisplayUtils;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.view.ios.IOSTextView;
import com.syrovia.view.menu.ItemBase;
import com.syrovia.view.ResourceUtils;

import res.ViewIds;
import res.LayoutIds;
import app.res2.DrawableIds;

/**
 * <p/>
 * ItemChooseTemplate 选择模板弹窗中的列表项
 */
public class ItemChooseTemplate extends ItemBase {

    private Context mContext;

    private String mFilePath;

    private LabelInfo mLabelInfo;

    /**
     * The context inflates the rows and also supplies the screen height that caps the preview
     * size.
     */
    public ItemChooseTemplate(Context context, String filePath, LabelInfo labelInfo) {
        super(null, null);
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        mLabelInfo = labelInfo;
        mFilePath = filePath;
    }

    private final LayoutInflater layoutInflater;

    class ViewHolder {
        RelativeLayout labelViewContainer;
        LabelView labelView;
        IOSTextView labelName;
        AppCompatImageView tagView;
    }

    @Override
    protected View initView(View oldContentView, ViewGroup parent) {
        View resultView;
        ViewHolder viewHolder;
        // A reused view carries the ViewHolder stored below, so the findViewById lookups happen
        // only once per inflated view.
        if (oldContentView != null) {
            resultView = oldContentView;
            viewHolder = (ViewHolder) oldContentView.getTag();
        } else {
            viewHolder = new ViewHolder();
            resultView = layoutInflater.inflate(LayoutIds.listitem_choose_template, parent, false);
            viewHolder.labelViewContainer = resultView.findViewById(ViewIds.choose_template_item_container);
            viewHolder.labelView = resultView.findViewById(ViewIds.labelView);
            viewHolder.labelName = resultView.findViewById(ViewIds.labelName);
            viewHolder.tagView = resultView.findViewById(ViewIds.choose_template_tag);
            resultView.setTag(viewHolder);
        }
        if (mLabelInfo != null) {
            // Both branches set the background and the tag visibility, so a reused view never
            // keeps the state of the label it showed before.
            if (mLabelInfo.isSelect) {
                viewHolder.labelViewContainer.setBackground(ResourceUtils.getDrawable(DrawableIds.choose_template_selected));
                viewHolder.tagView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.labelViewContainer.setBackground(ResourceUtils.getDrawable(DrawableIds.choose_template_normal));
                viewHolder.tagView.setVisibility(View.GONE);
            }
            // The task runs after layout, so getMeasuredWidth gives the real width rather than
            // zero.
            viewHolder.labelView.post(() -> {
                int width = viewHolder.labelView.getMeasuredWidth();
                ViewGroup.LayoutParams params = viewHolder.labelView.getLayoutParams();

                // The height keeps the label's aspect ratio: a view 300 px wide showing a 40 × 30
                // label gets a height of 225 px.
                int height = (int) (width * mLabelInfo.labelHeight / mLabelInfo.labelWidth);

                int defaultLabelHeight = (int) (DisplayUtils.getScreenHeight(mContext) * 0.25);
                // A tall label is capped at a quarter of the screen height and its width is scaled
                // down to match. On a 1920 px screen the cap is 480, so a 20 × 40 label in a 300
                // px view (600 tall) becomes 240 × 480. Labels under the cap fill the row's width.
                if (height > defaultLabelHeight) {
                    height = defaultLabelHeight;
                    width = (int) (height * mLabelInfo.labelWidth / mLabelInfo.labelHeight);
                } else {
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                params.height = height;
                params.width = width;
                viewHolder.labelView.setLayoutParams(params);
                viewHolder.labelView.setGlobalManager(GlobalManager.sGlobalManager);
                // The file loads inside the posted task so the LabelView already has its final
                // size.
                viewHolder.labelView.loadFile(FileUtils.toDirectoryPath(mFilePath) + mLabelInfo.fileName);
            });

            String name = mLabelInfo.labelName;
            String internationName = mLabelInfo.internationalName;
            String currentLanguageCode = DzApplication.getLanguage().code;
            if (!StringUtils.isEmpty(internationName)) {
                // internationalName holds entries separated by "|=|", each written as code=name.
                // For example, "en=Box|=|fr=Boite" shows "Boite" when the language is "fr".
                // Entries without "=" are skipped, and the first entry whose code matches is used.
                String[] languageCodes = internationName.split("[|]=[|]");
                for (String languageCode : languageCodes) {
                    if (StringUtils.contains(languageCode, "=")) {
                        String[] code = StringUtils.split(languageCode, "=");
                        if (StringUtils.equals(code[0], currentLanguageCode)) {
                            name = code[1];
                            break;
                        }
                    }
                }
            }
            viewHolder.labelName.setText(name);
        }
        return resultView;
    }

}
