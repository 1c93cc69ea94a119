/*
 * Builds the settings screen as three rounded groups: the cloud account or login entries, language
 * switching, and agreement, privacy, permission and about pages. buildSettingItems rebuilds the
 * whole adapter from the current login result each time it runs. It runs in onCreate, again in
 * onResume so a login made on another page shows up on return, and after the permission check.
 * initViews must run first, since the builder writes into listView.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.label.item.ColorTextItem;
import app.resid.ColorRes;
import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

import com.syrovia.cloud.login.Login;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListView;
import com.syrovia.view.DzWebViewActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.ValueItem;
import com.syrovia.weida_label.base.BaseActivity;

import permission.AppPermissionPage;

public class SettingActivity extends BaseActivity {

    private DzListView listView;

    private void initViews() {
        setTitleBackIcon(DrawableIds.icon_title_back);
        listView = (findViewById(IdRes.setting_listview));
    }

    public static void start(Context context, DzActivity.ActivityCallback onResult) {
        launch(SettingActivity.class, context, onResult);
    }

    // 构建设置页面的列表项
    private void buildSettingItems() {
        ItemsBuilder builder = new ItemsBuilder(ItemMode.RoundedRectangle);
        Login.LoginResult loginResult = LoginManager.getLoginResult();
        builder.addFooter();
        // 未登录时显示登录入口，公开访问账号显示公开访问
        int loginType = loginResult.loginType;
        if (loginType != 0) {
            if (loginType != 5 && loginType != 6) {
                builder.addItem(new ValueItem(null, ResourceUtils.getString(StringIds.setting_cloud_account), LoginManager.getLoginResult().username, true) {
                    @Override
                    public void onClick(View view) {
                        // Only this account item calls super.onClick before opening the account
                        // page.
                        super.onClick(view);
                        CloudLoginInfoPage.start(SettingActivity.this, null);
                    }
                });
            } else {
                builder.addItem(new ValueItem(null, ResourceUtils.getString(StringIds.setting_cloud_account), ResourceUtils.getString(StringIds.wd_str_public_access), true) {
                    @Override
                    public void onClick(View view) {
                        CloudLoginInfoPage.start(SettingActivity.this, null);
                    }
                });
            }
        } else {
            builder.addItem(new ColorTextItem(StringIds.setting_login_cloud, ColorRes.DZ_BASE_COLOR) {
                @Override
                public void onClick(View view) {
                    // The boolean passed to LoginActivity.launch is false here and true in the
                    // public-access entry below.
                    LoginActivity.launch(SettingActivity.this, false, null);
                }
            });
            // 公开访问：只输入企业名称，不需要密码
            builder.addItem(new ColorTextItem(StringIds.wd_str_public_access, ColorRes.MY_REGISTER_COLOR) {
                @Override
                public void onClick(View view) {
                    LoginActivity.launch(SettingActivity.this, true, null);
                }
            });
        }
        // Each addFooter and endGroup pair encloses one group of items.
        builder.endGroup();

        builder.addFooter();
        // 国际化语言切换
        builder.addItem(new ValueItem(null, StringIds.wd_language_switch, null, true) {
            @Override
            public void onClick(View view) {
                LanguageSwitchPage.start(SettingActivity.this, null);
            }
        });
        builder.endGroup();
        builder.addFooter();
        // 用户协议
        builder.addItem(new ValueItem(null, StringIds.dzview_agreement_user, null, true) {
            @Override
            public void onClick(View view) {
                // The second argument picks the page: 1 here and 2 for the privacy policy below.
                DzWebViewActivity.launchWithType(SettingActivity.this, 1, null);
            }
        });
        // 隐私政策
        builder.addItem(new ValueItem(null, StringIds.DzCommon_privacy_policy, null, true) {
            @Override
            public void onClick(View view) {
                DzWebViewActivity.launchWithType(SettingActivity.this, 2, null);
            }
        });
        // APP权限
        builder.addItem(new ValueItem(null, StringIds.DzCommon_privacy_app_permission, null, true) {
            @Override
            public void onClick(View view) {
                AppPermissionPage.start(SettingActivity.this, ItemMode.RoundedRectangle, null);
            }
        });
        // 关于我们
        builder.addItem(new ValueItem(null, StringIds.DzCommon_about_us, null, true) {
            @Override
            public void onClick(View view) {
                AboutUsActivity.start(SettingActivity.this, null);
            }
        });
        builder.endGroup();
        // Replaces any earlier adapter, so repeated calls do not stack items.
        listView.setAdapter(builder.build());
    }

    public void refreshTitle() {
        setTitle(StringIds.DzCommon_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_setting);
        initViews();
        refreshTitle();
        buildSettingItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so changes made on pages opened from this screen are shown on
        // return.
        buildSettingItems();
    }

    @Override
    public void onPermissionsChecked() {
        super.onPermissionsChecked();
        // The title and items are rebuilt after the permission check completes.
        refreshTitle();
        buildSettingItems();
    }
}
