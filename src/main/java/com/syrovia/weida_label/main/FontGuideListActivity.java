/*
 * Provides the pages of a guide on importing fonts, built on BaseGuideListActivity. start()
 * launches it, getPageTitle supplies the title, and onDataLoaded fills the inherited titles and
 * itemGroups lists, which must stay the same length and order: three bulleted section titles, each
 * paired with a group of two drawable ids. The drawables come in a Chinese or an English set,
 * picked from the app's language.
 */
package com.syrovia.weida_label.main;

import android.content.Context;

import com.syrovia.common.DzApplication;
import com.syrovia.common.StringUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.weida_label.base.BaseGuideListActivity;

import java.util.ArrayList;
import java.util.List;

import app.resid.DrawableIds;
import app.resid.StringIds;

public class FontGuideListActivity extends BaseGuideListActivity {

    public static void start(final Context context, final DzActivity.ActivityCallback result) {
        DzActivity.launch(FontGuideListActivity.class, context, result);
    }

    @Override
    public String getPageTitle() {
        return ResourceUtils.getString(StringIds.wd_import_font);
    }

    @Override
    public void onDataLoaded() {
        // Each title gets a U+25CF black-circle bullet; title k pairs with the group at index k.
        titles = new ArrayList<>();
        titles.add("\u25CF " + ResourceUtils.getString(StringIds.wd_template_guide_title_1));
        titles.add("\u25CF " + ResourceUtils.getString(StringIds.wd_template_guide_title_2));
        titles.add("\u25CF " + ResourceUtils.getString(StringIds.wd_template_guide_title_3));

        itemGroups = new ArrayList<>();
        List<Integer> list1 = new ArrayList<>();
        List<Integer> list2 = new ArrayList<>();
        List<Integer> list3 = new ArrayList<>();

        // A null current-language code falls back to the system language; only an exact "zh" picks
        // the Chinese images, and every other language, including regional codes, gets the English
        // set.
        String language = DzApplication.getCurrentLanguage().code;
        if (StringUtils.isEqual(language == null ? DzApplication.getSystemLanguage().code : language, "zh")) {
            list1.add(DrawableIds.teach_font_1_zh);
            list1.add(DrawableIds.teach_font_2_zh);

            list2.add(DrawableIds.teach_font_3_zh);
            list2.add(DrawableIds.teach_font_4_zh);

            list3.add(DrawableIds.teach_font_5_zh);
            list3.add(DrawableIds.teach_font_6_zh);
        } else {
            list1.add(DrawableIds.teach_font_1_en);
            list1.add(DrawableIds.teach_font_2_en);

            list2.add(DrawableIds.teach_font_3_en);
            list2.add(DrawableIds.teach_font_4_en);

            list3.add(DrawableIds.teach_font_5_en);
            list3.add(DrawableIds.teach_font_6_en);
        }

        itemGroups.add(list1);
        itemGroups.add(list2);
        itemGroups.add(list3);
    }

}
