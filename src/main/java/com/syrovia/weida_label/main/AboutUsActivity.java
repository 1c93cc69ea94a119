/*
 * About screen whose website, phone and email entries are each shown or hidden by a
 * string-resource flag read through CacheUsedFlag, with a title option that runs an update check.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.resid.StringIds;

import com.syrovia.cloud.update.DzCheckUpdate;
import com.syrovia.common.CacheUsedFlag;
import com.syrovia.view.DzAboutUsActivity;
import com.syrovia.view.DzActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.StringRes;

public class AboutUsActivity extends DzAboutUsActivity {

    /**
     * Opens this screen through DzActivity.launch, which carries the caller's callback along.
     */
    public static void start(Context context, DzActivity.ActivityCallback callback) {
        DzActivity.launch(AboutUsActivity.class, context, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 检查更新：已是最新版本，或下载新版本并打开
        setTitleOptionText(StringRes.DzCommon_update, view -> new DzCheckUpdate().check(this));
    }

    @Override
    protected String getWebsiteUrl() {
        return ResourceUtils.getString(StringIds.dzview_about_us_site);
    }

    @Override
    protected int getWebsiteMode() {
        // A flag that isn't true gives INVISIBLE, which hides the website entry but keeps its
        // space in the layout, unlike GONE; the phone and email modes below follow the same rule
        // with their own flags.
        return CacheUsedFlag.isTrue(ResourceUtils.getString(StringIds.aboutus_site_shown)) ? View.VISIBLE : View.INVISIBLE;
    }

    @Override
    protected int getPhoneMode() {
        return CacheUsedFlag.isTrue(ResourceUtils.getString(StringIds.aboutus_phone_shown)) ? View.VISIBLE : View.INVISIBLE;
    }

    @Override
    protected int getEmailMode() {
        return CacheUsedFlag.isTrue(ResourceUtils.getString(StringIds.aboutus_email_shown)) ? View.VISIBLE : View.INVISIBLE;
    }
}
