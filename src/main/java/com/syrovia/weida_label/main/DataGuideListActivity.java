/*
 * Import guide page showing three bulleted sections, each illustrated by two pictures in either a
 * Chinese or an English set. onDataLoaded fills the inherited titles and itemGroups lists, whose
 * positions pair up, so title n goes with picture group n. The title option leaves through
 * confirm(null), which lets the caller go on to the file picker.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.view.View;

import app.resid.DrawableIds;
import app.resid.StringIds;

import com.syrovia.common.DzApplication;
import com.syrovia.common.StringUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.weida_label.base.BaseGuideListActivity;

import java.util.ArrayList;
import java.util.List;

public class DataGuideListActivity extends BaseGuideListActivity {

    public static void start(Context context, DzActivity.ActivityCallback callback) {
        DzActivity.launch(DataGuideListActivity.class, context, callback);
    }

    @Override
    public String getPageTitle() {
        return ResourceUtils.getString(StringIds.wd_import_excel);
    }

    /** "Import file": back to the data list, which then opens the file picker. */
    @Override
    public void onTitleOptionClick(View view) {
        // No data is passed on; DataListActivity's onOk for this screen ignores its data argument
        // and only opens the picker.
        confirm(null);
    }

    @Override
    public void onDataLoaded() {
        // The title option is labelled "Import file" once the page content is ready.
        setTitleOptionText(StringIds.wb_import_file);
        titles = new ArrayList<>();
        // Bullet prefix placed before each section title.
        String s = "\u25CF ";
        titles.add(s + ResourceUtils.getString(StringIds.wd_template_guide_title_1));
        titles.add(s + ResourceUtils.getString(StringIds.wd_template_guide_title_2));
        titles.add(s + ResourceUtils.getString(StringIds.wd_template_guide_title_3));

        itemGroups = new ArrayList<>();
        List<Integer> items1 = new ArrayList<>();
        List<Integer> items2 = new ArrayList<>();
        List<Integer> items3 = new ArrayList<>();

        // fall back to the system language when the app has none set
        String lang = DzApplication.getAppLocale().language;
        // Only a language code equal to "zh", in any case, picks the Chinese pictures; for example
        // "ZH" matches, while "en" or "ja" fall through to the English set.
        boolean isChinese = StringUtils.equalsIgnoreCase(lang == null ? DzApplication.getSystemLocale().language : lang, "zh");
        if (isChinese) {
            items1.add(DrawableIds.teach_excel_1_zh);
            items1.add(DrawableIds.teach_excel_2_zh);
            items2.add(DrawableIds.teach_excel_3_zh);
            items2.add(DrawableIds.teach_excel_4_zh);
            items3.add(DrawableIds.teach_excel_5_zh);
            items3.add(DrawableIds.teach_excel_6_zh);
        } else {
            items1.add(DrawableIds.teach_excel_1_en);
            items1.add(DrawableIds.teach_excel_2_en);
            items2.add(DrawableIds.teach_excel_3_en);
            items2.add(DrawableIds.teach_excel_4_en);
            items3.add(DrawableIds.teach_excel_5_en);
            items3.add(DrawableIds.teach_excel_6_en);
        }

        // Group order must match the titles: group 1 holds pictures 1 and 2, group 2 pictures 3
        // and 4, group 3 pictures 5 and 6.
        itemGroups.add(items1);
        itemGroups.add(items2);
        itemGroups.add(items3);
    }
}
