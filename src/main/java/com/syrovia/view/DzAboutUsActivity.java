package com.syrovia.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrovia.common.DzApplication;
import com.syrovia.common.DzTime;
import com.syrovia.common.ExternalUrlOpener;
import com.syrovia.common.StringUtils;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.menu.ItemBase;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.NameValueItem;

import app.appinfo.AppInfoAdapter;

/**
 * 关于我们Activity。
 * <p>
 * 此界面提供获取和显示APP信息、版本信息和版权信息的功能。<br>
 * See /layouts/activity_about_us.xml
 */
public class DzAboutUsActivity extends DzActivity {

    /**
     * 列表控件
     */
    private DzListView listView;

    /**
     * APP 版本号控件
     */
    private TextView versionView;

    /**
     * 提示框
     */
    private AlertView alertView;

    private void addItem(ItemsBuilder builder, ItemBase item) {
        // Layout mode 8, the default, appends items with the item mode; any other value uses plain
        // addItem.
        if (getItemLayoutMode() == 8)
            builder.appendItem(item, getItemMode());
        else
            builder.addItem(item);
    }

    private void appendText(StringBuilder sb, String s) {
        appendIfNotEmpty(sb, s, null);
    }

    /**
     * A null or empty s is skipped, and the separator goes only between two non-empty parts. For
     * example, "A" added to an empty builder with "\n" gives "A"; adding "B" then gives "A\nB".
     */
    private void appendIfNotEmpty(StringBuilder sb, String s, String separator) {
        if (!StringUtils.isEmpty(s)) {
            if (sb.length() > 0 && separator != null) {
                sb.append(separator);
            }
            sb.append(s);
        }
    }

    /**
     * 初始化变量
     */
    private void initViews() {
        // Must run after setContentView, or the lookups find nothing.
        listView = findViewById(R.id.list_about_us);
        versionView = findViewById(R.id.app_version);

        FrameLayout flLayout = findViewById(R.id.fl_layout);
        flLayout.setBackgroundColor(getListBackgroundColor());
    }

    /**
     * 列表数据
     */
    private void buildMenu() {
        ItemsBuilder builder = new ItemsBuilder(getItemMode());
        builder.addHeader();
        addItem(builder, new AppInfoAdapter(getAppIconRes(), getAppName()));
        builder.addGroupEnd();

        builder.addHeader();
        addItem(builder, new NameValueItem(null, R.string.dzview_agreement_user, null) {
            @Override
            public void onClick(View view) {
                // Opens the configured URL outside the app if one is set; otherwise it shows the
                // built-in page.
                String url = StringUtils.userAgreementUrl;
                if (StringUtils.isNotEmpty(url)) {
                    ExternalUrlOpener.openUrl(DzAboutUsActivity.this, url);
                } else {
                    DzWebViewActivity.launchUserAgreement(DzAboutUsActivity.this, null);
                }
            }
        });
        addItem(builder, new NameValueItem(null, R.string.DzCommon_privacy_policy, null) {
            @Override
            public void onClick(View view) {
                String url = StringUtils.privacyPolicyUrl;
                if (StringUtils.isNotEmpty(url)) {
                    ExternalUrlOpener.openUrl(DzAboutUsActivity.this, url);
                } else {
                    DzWebViewActivity.launchPrivacyPolicy(DzAboutUsActivity.this, null);
                }
            }
        });
        if (getWebsiteMode() == 0) {
            // The value shown in the item is the same URL that a click opens.
            addItem(builder, new NameValueItem(null, R.string.DzCommon_offical_website, getWebsiteUrl()) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    ExternalUrlOpener.openUrl(DzAboutUsActivity.this, DzAboutUsActivity.this.getWebsiteUrl());
                }
            });
        }
        if (getEmailMode() == 0) {
            addItem(builder, new NameValueItem(null, R.string.DzCommon_email, R.string.dzview_about_us_email) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    ExternalUrlOpener.sendEmail(DzAboutUsActivity.this, ResourceUtils.getString(R.string.dzview_about_us_email));
                }
            });
        }
        if (getPhoneMode() == 0) {
            addItem(builder, new NameValueItem(null, R.string.DzCommon_phone, R.string.dzview_about_us_phone) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    // First step: an action sheet whose only option is the phone number. Picking
                    // it leads to showPhoneDialog.
                    alertView = new AlertView(null, null,
                            ResourceUtils.getString(R.string.DzCommon_cancel),
                            new String[]{ResourceUtils.getString(R.string.dzview_about_us_phone)}, null, DzAboutUsActivity.this,
                            AlertView.Style.ActionSheet, (o, position) -> showPhoneDialog(o, position));
                    alertView.show();
                }

                private void showPhoneDialog(Object o, int position) {
                    // A position of -1 is ignored; any other pick closes the sheet and opens the
                    // call dialog.
                    if (position != -1) {
                        alertView.dismiss();
                        // Replacing alertView means onDestroy closes whichever dialog is open at
                        // that point.
                        alertView = new AlertView(ResourceUtils.getString(R.string.dzview_about_us_phone), null,
                                ResourceUtils.getString(R.string.DzCommon_cancel),
                                ResourceUtils.getStringArray(R.array.dzview_dialog_call), null, DzAboutUsActivity.this,
                                AlertView.Style.Alert, (o1, position1) -> callPhone(o1, position1));
                        alertView.show();
                    }
                }

                private void callPhone(Object o1, int position1) {
                    if (position1 != -1) {
                        ExternalUrlOpener.dial(DzAboutUsActivity.this, ResourceUtils.getString(R.string.dzview_about_us_phone));
                    }
                }
            });
        }
        builder.addGroupEnd();

        listView.setAdapter(builder.build());
    }

    /**
     * APP版本号
     */
    private void fillVersionText() {
        StringBuilder sb = new StringBuilder();

        String appName = ResourceUtils.getString(R.string.app_name);
        appendText(sb, appName);

        String versionText = DzApplication.getVersionName(false);
        versionText = ResourceUtils.getFormattedString(R.string.dzview_about_us_version, versionText);
        appendIfNotEmpty(sb, versionText, " ");

        versionText = ResourceUtils.getString(R.string.dzview_beian);
        appendIfNotEmpty(sb, versionText, "\n");

        CharSequence yearText = DzTime.formatNow(DzTime.TimeFormat.Year);
        versionText = ResourceUtils.getFormattedString(R.string.dzview_about_us_copyright, yearText);
        appendIfNotEmpty(sb, versionText, "\n");

        versionView.setText(sb.toString());
    }

    /**
     * 页面初始化
     */
    private void setupUi() {
        setTitle(ResourceUtils.getString(R.string.DzCommon_about_us));
        setTitleTypeface(getTypeface());

        fillVersionText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initViews();
        setupUi();

        buildMenu(); // 列表数据
    }

    @Override
    protected void onDestroy() {
        // Closes any dialog still showing before the activity is torn down.
        if (alertView != null && alertView.isShowing()) {
            alertView.dismiss();
        }
        super.onDestroy();
    }

    /**
     * APP 应用图标
     *
     * @return APP 应用图标 R.drawable.xxx
     */
    protected int getAppIconRes() {
        return R.drawable.app_icon;
    }

    /**
     * APP 应用名称
     *
     * @return APP 应用名称
     */
    protected String getAppName() {
        return ResourceUtils.getString(R.string.app_name);
    }

    /**
     * 0 shows the email item; any other value leaves it out. getWebsiteMode works the same way for
     * the website item.
     */
    protected int getEmailMode() {
        return 0;
    }

    /**
     * 获取 Item 所属的布局类型
     */
    protected int getItemLayoutMode() {
        // Returning 8 sends items through appendItem with getItemMode().
        return 8;
    }

    /**
     * 获取 Item 的类型
     */
    protected ItemMode getItemMode() {
        return ItemMode.RoundedRectangle;
    }

    /**
     * 获取列表的背景颜色
     */
    protected int getListBackgroundColor() {
        return ResourceUtils.getColor(R.color.iOS_list_back);
    }

    /**
     * 获取电话模式<br>
     * 0 表示在列表中显示电话，点击即拨打电话
     */
    protected int getPhoneMode() {
        return 0;
    }

    protected int getWebsiteMode() {
        return 0;
    }

    protected Typeface getTypeface() {
        return Typeface.DEFAULT;
    }


    protected String getWebsiteUrl() {
        return String.format("https://%s", ResourceUtils.getString(R.string.dzview_about_us_site));
    }
}
