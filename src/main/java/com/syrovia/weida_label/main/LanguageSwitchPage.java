/*
 * Lists the supported languages as a checkable list, with the current language checked. Tapping a
 * different row applies it through DzApplication.setLanguage2 and rebuilds the list so the check
 * mark moves. onPostCreate loads the languages and the current choice before the first build. It
 * also registers a main-looper handler with the application dispatcher, and onPrevDestroy
 * unregisters that same handler.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.syrovia.cloud.font.FontManager;
import com.syrovia.common.DzApplication;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ListViewPage;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.label.item.ListValueItem;
import app.resid.StringIds;

public class LanguageSwitchPage extends ListViewPage {

    /**
     * Raw list of DzApplication.Language values, filled from getSupportedLanguages in onPostCreate
     * and read on every rebuild.
     */
    private final List languages = new ArrayList<>();

    /**
     * The language drawn as checked; a click updates it before the rebuild.
     */
    private DzApplication.Language currentLanguage;

    private LanguageSwitchPage(DzActivity.ActivityCallback callback) {
        super(callback);
    }

    public static void start(Context context, DzActivity.ActivityCallback callback) {
        DzListViewActivity.launch(context, new LanguageSwitchPage(callback));
    }

    private void populateLanguages() {
        activity.setTitle(StringIds.wd_language_switch);
        // With no languages only the title is set, and no items are bound.
        if (languages.size() == 0) return;
        ItemsBuilder items = new ItemsBuilder(ItemMode.RoundedRectangle);
        items.addFooter();
        for (Object object : languages) {
            final DzApplication.Language language = (DzApplication.Language) object;
            // AUTO shows only its resource name, while every other language shows the name
            // followed by its display name in parentheses, as the "%s(%s)" format builds it.
            String desc = language == DzApplication.Language.AUTO ? ResourceUtils.getString(language.nameResId) :
                    String.format("%s(%s)", ResourceUtils.getString(language.nameResId), language.getDisplayName());
            items.addItem(new ListValueItem(null, desc, null, currentLanguage == language) {
                @Override
                public void onClick(View v) {
                    // Tapping the already checked row does nothing. Otherwise the field changes
                    // first, so the rebuilt list checks the new row.
                    if (currentLanguage != language) {
                        currentLanguage = language;
                        DzApplication.setLanguage2(language);
                        populateLanguages();
                    }
                }
            });
            // The automatic option stands in its own group ahead of the explicit languages
            if (language == DzApplication.Language.AUTO) {
                // The group closes right after AUTO and a new header opens, so AUTO sits alone and
                // the rest follow in a second group.
                items.addGroupEnd();
                items.addHeader();
            }
        }
        items.endGroup();
        bindBuilder(items);
    }

    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        super.onPostCreate(activity, savedInstanceState);
        languages.addAll(Arrays.asList(DzApplication.getSupportedLanguages()));
        // Read before populateLanguages so the first build can mark the active language.
        currentLanguage = DzApplication.getCurrentLanguage();
        populateLanguages();
        // Registered after the first build; onPrevDestroy removes the same instance from the
        // dispatcher.
        DzApplication.dispatcher.register(fontHandler);
    }

    @Override
    public void onPrevDestroy(DzActivity activity) {
        super.onPrevDestroy(activity);
        DzApplication.dispatcher.unregister(fontHandler);
    }

    private final Handler fontHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only this what value triggers a font info refresh; every other message is
                // ignored.
                case 4:
                    FontManager.refreshFontInfos(null);
                    break;
            }
        }
    };

}
