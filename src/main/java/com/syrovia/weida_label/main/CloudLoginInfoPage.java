/*
 * Builds the cloud account screen as a list of rounded item groups whose content depends on how
 * the user logged in. resolveLoginType maps LoginManager's login type to a title and one of five
 * permission keys. Each add method checks that key and adds its group only for the matching role,
 * and rebuildItems calls them in a fixed order before setting the adapter. On creation the page
 * snapshots the login status and requests fresh user and factory data. It also registers a
 * main-looper handler that refreshes or closes the page on login changes; onPrevDestroy removes
 * it. Item requests share one lazily created progress dialog.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.login.Login.LoginResult;
import com.syrovia.cloud.login.Login.LoginStatus;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.User;
import com.syrovia.cloud.user.User.UserInfo;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.cloud.user.UserManager.OnTreatedCallback;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzConfig;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.AlertDialogs;
import com.syrovia.view.ListViewPage;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzActivity.ActivityCallback;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.dialog.AlertListDialog;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.ValueItem;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.SwitchItem;
import com.syrovia.view.menu.TextButtonItem;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.label.item.ColorTextItem;
import app.label.item.UserTextItem;

import app.resid.ColorRes;
import app.resid.StringIds;

/**
 * 本类实现了云登录信息界面需要的功能
 */
public class CloudLoginInfoPage extends ListViewPage {
    /**
     * The five keys are only compared with permissionKey by string equality; this class never
     * stores or sends their text elsewhere.
     */
    private final String factoryPasswordKey = "WD_IS_LOGIN_CLOUD_BY_FACTORY_PSW";
    private final String managerPasswordKey = "WD_IS_LOGIN_CLOUD_USER_BY_MANAGER_PSW";
    private final String registerKey = "WD_IS_LOGIN_CLOUD_USER_BY_REGISTER";
    private final String normalPasswordKey = "WD_IS_LOGIN_CLOUD_USER_BY_NORMAL_PSW";
    private final String openWithUsersKey = "WD_IS_LOGIN_CLOUD_OPEN_WITH_USERS";


    /**
     * Set by resolveLoginType and shown by applyTitle; empty for an unknown login type.
     */
    private String title;

    /**
     * One of the five keys above, or an empty string for an unknown login type, in which case only
     * the logout group is built.
     */
    private String permissionKey;

    /**
     * Snapshot of LoginManager's status taken in onPostCreate and replaced on each WhatLoginState
     * message; its inputPassword is reused whenever an item logs in again.
     */
    private LoginStatus loginStatus;

    /**
     * 等待对话框
     */
    private Dialog progressDialog;

    /**
     * Does nothing when no dialog was ever created.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Skipped while the activity is finishing; the loading dialog is created on first use and then
     * reused for every later request.
     */
    final void showProgress() {
        if (!activity.isFinishing()) {
            if (progressDialog == null) {
                progressDialog = AlertDialogs.createLoadingDialog(activity, "");
            }
            // Guards against createLoadingDialog returning no dialog.
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
    }

    /**
     * 云端登录状态变更处理对象
     */
    private Handler loginHandler;


    /**
     * Factory logins only: one coloured row that logs in again under the factory name with the
     * stored input password and then closes the page.
     */
    private void addFactoryTemplateItem(ItemsBuilder itemsBuilder) {
        if (!StringUtils.isEqual(permissionKey, factoryPasswordKey)) {
            return;
        }
        itemsBuilder.addFooter();
        itemsBuilder.addRoundedItem(new ColorTextItem(StringIds.wd_tip_factory_all_template, ColorRes.iOS_darkGary_color) {
            @Override
            public void onClick(View view) {
                // Holding DzApplication.lock serialises this login with the public-user rows,
                // which lock the same object.
                synchronized (DzApplication.lock) {
                    LoginManager.login(null, LoginManager.getLoginResult().factoryName, loginStatus.inputPassword, true);
                    activity.finish();
                }
            }
        });
        itemsBuilder.endGroup();
    }

    /**
     * Factory logins only: shows the factory name as read from the login result when the list is
     * built; a refresh rebuilds it.
     */
    private void addFactoryNameItem(ItemsBuilder itemsBuilder) {
        if (!StringUtils.isEqual(permissionKey, factoryPasswordKey)) {
            return;
        }
        itemsBuilder.addFooter();
        itemsBuilder.addRoundedItem(new ValueItem(null, StringIds.wd_name_of_factory, LoginManager.getLoginResult().factoryName, false));
        itemsBuilder.endGroup();
    }

    /**
     * Factory logins only. It adds a switch for public access and, when that is on, a row to
     * choose the default access user. The group is closed with a named footer.
     */
    private void addPublicAccessItems(ItemsBuilder itemsBuilder) {
        if (!StringUtils.isEqual(permissionKey, factoryPasswordKey)) {
            return;
        }
        itemsBuilder.addFooter();
        itemsBuilder.addRoundedItem(new SwitchItem(null, StringIds.wd_str_allow_public_access, LoginManager.getLoginResult().hasPublicVisit()) {
            @Override
            protected void onCheckedChange(View view, boolean isChecked, IOSStyleView.OnChangeType changeType) {
                super.onCheckedChange(view, isChecked, changeType);
                int oldFactoryFlag = LoginManager.getLoginResult().factoryFlag;
                // Bit 0 of factoryFlag holds public access, and the other bits are kept: with flag
                // 6, checking gives 7, and unchecking 7 gives 6.
                int newFactoryFlag = isChecked ? oldFactoryFlag | 1 : oldFactoryFlag & ~1;
                // Both old and new flags are sent. The callbacks only drive the progress dialog,
                // and this method does not change the login result's factoryFlag.
                UserManager.sUserManager.reviseFactoryFlag(LoginManager.getLoginResult().loginID,
                        LoginManager.getLoginResult().userID, oldFactoryFlag,
                        newFactoryFlag, new OnTreatedCallback() {
                            @Override
                            public void onStart() {
                                showProgress();
                            }

                            @Override
                            public void onSuccess() {
                                dismissProgress();
                            }

                            @Override
                            public void onFailed(Object result) {
                                dismissProgress();
                            }
                        });
            }
        });
        // The default-user row exists only while the factory has public access. It reads the
        // not-specified text unless defaultUser names a cached user who also has public access, in
        // which case it shows that username.
        if (LoginManager.getLoginResult().hasPublicVisit()) {
            String info = DzConfig.getString(StringIds.wd_tip_not_specified);
            if (!StringUtils.isEmpty(LoginManager.getLoginResult().defaultUser)) {
                UserInfo userInfo = findUserById(LoginManager.getLoginResult().defaultUser);
                if (userInfo != null && userInfo.hasPublicVisit()) {
                    info = userInfo.username;
                }
            }
            itemsBuilder.addRoundedItem(new ValueItem(null, DzConfig.getString(StringIds.wd_str_default_access_user), info, true) {
                @Override
                public void onClick(View view) {
                    SearchUserActivity.start(activity, true, new ActivityCallback() {
                        @Override
                        public void onOk(Activity activity, Object result) {
                            // A null result from the search screen closes this page as well.
                            if (result == null) {
                                CloudLoginInfoPage.this.activity.finish();
                                return;
                            }

                            // A picked UserInfo becomes the factory default user on the server;
                            // the row text changes only on a later rebuild.
                            if (result instanceof UserInfo) {
                                UserManager.sUserManager.reviseFactoryDefaultUser(LoginManager.getLoginResult().loginID,
                                        LoginManager.getLoginResult().userID, ((UserInfo) result).userID, new OnTreatedCallback() {
                                            @Override
                                            public void onStart() {
                                                showProgress();
                                            }

                                            @Override
                                            public void onSuccess() {
                                                dismissProgress();
                                            }

                                            @Override
                                            public void onFailed(Object o) {
                                                dismissProgress();
                                            }
                                        });
                            }
                        }
                    });
                }
            });

        }
        // The named footer closes the group even when the default-user row was skipped.
        itemsBuilder.endGroupNamed(StringIds.wd_tip_login_tip_how_to_get_share_service_two);
    }

    /**
     * Factory logins only: a row opening the factory-password dialog of ChangeFactoryPasswordItem.
     */
    private void addChangeFactoryPasswordItem(ItemsBuilder itemsBuilder) {
        if (!StringUtils.isEqual(permissionKey, factoryPasswordKey)) {
            return;
        }
        itemsBuilder.addFooter();
        itemsBuilder.addRoundedItem(new ChangeFactoryPasswordItem(this, null, DzConfig.getString(StringIds.wd_linfo_change_factory_password), null, true));
        itemsBuilder.endGroup();
    }

    /**
     * Normal and manager logins: name, phone and e-mail of the logged-in user, read when the list
     * is built.
     */
    private void addUserInfoItems(ItemsBuilder itemsBuilder) {
        if (!StringUtils.isEqual(permissionKey, normalPasswordKey) && !StringUtils.isEqual(permissionKey, managerPasswordKey)) {
            return;
        }
        itemsBuilder.addFooter();
        itemsBuilder.addRoundedItem(new ValueItem(null, DzConfig.getString(StringIds.wd_linfo_user_name), LoginManager.getLoginResult().username, false));
        itemsBuilder.addRoundedItem(new ValueItem(null, DzConfig.getString(StringIds.wd_linfo_user_phone), LoginManager.getLoginResult().userPhone, false));
        // Needs the login result object to be a UserInfo to read the e-mail; any other type throws
        // ClassCastException here.
        itemsBuilder.addRoundedItem(new ValueItem(null, DzConfig.getString(StringIds.wd_register_email_address), ((UserInfo) LoginManager.getLoginResult()).userEmail, false));
        itemsBuilder.endGroup();
    }

    /**
     * Manager logins only: a row that sets a password through ModifyUserPasswordItem's login-page
     * mode.
     */
    private void addModifyUserPasswordItem(ItemsBuilder itemsBuilder) {
        if (!StringUtils.isEqual(permissionKey, managerPasswordKey)) {
            return;
        }
        itemsBuilder.addFooter();
        itemsBuilder.addRoundedItem(new ModifyUserPasswordItem(this, null, DzConfig.getString(StringIds.wd_modify_password_user), null, true));
        itemsBuilder.endGroup();
    }

    /**
     * Factory logins only: a row opening NewUserPage and a search row whose detail shows the
     * cached user count.
     */
    private void addNewUserItems(ItemsBuilder itemsBuilder) {
        if (!StringUtils.isEqual(permissionKey, factoryPasswordKey)) {
            return;
        }
        itemsBuilder.addFooter();
        itemsBuilder.addRoundedItem(new ValueItem(null, DzConfig.getString(StringIds.wd_linfo_new_user), null, true) {
            @Override
            public void onClick(View view) {
                NewUserPage.start(CloudLoginInfoPage.this.activity, null);
            }
        });
        List<UserInfo> searchUserInfos = UserManager.sUserManager.getUserInfos().items;
        // The count is taken from the cache at build time; a null list shows 0.
        itemsBuilder.addRoundedItem(new ValueItem(null, DzConfig.getString(StringIds.wd_search_user), "" + (searchUserInfos == null ? 0 : searchUserInfos.size()), true) {
            @Override
            public void onClick(View view) {
                SearchUserActivity.start(CloudLoginInfoPage.this.activity, false, new ActivityCallback() {
                    @Override
                    public void onOk(Activity activity, Object result) {
                        // A null result is reported through this page's own onOk and closes the
                        // page; non-null results are ignored.
                        if (result == null) {
                            CloudLoginInfoPage.this.onOk(CloudLoginInfoPage.this.activity, null);
                            CloudLoginInfoPage.this.activity.finish();
                        }
                    }
                });
            }
        });
        itemsBuilder.endGroup();
    }

    /**
     * Factory logins only: one row per cached user, titled with the username; nothing is added
     * when the cache is null or empty.
     */
    private void addUserItems(ItemsBuilder itemsBuilder) {
        if (!StringUtils.isEqual(permissionKey, factoryPasswordKey)) {
            return;
        }
        List<UserInfo> userInfoList = UserManager.sUserManager.getUserInfos().items;
        if (userInfoList == null || userInfoList.isEmpty()) return;

        itemsBuilder.addFooter();
        for (int i = 0; i < userInfoList.size(); i++) {
            UserInfo userInfo = userInfoList.get(i);
            if (userInfo == null) return;
            String info = "";
            // The detail text appears only when both the factory and this user allow public
            // access; otherwise it is empty.
            if (LoginManager.getLoginResult().hasPublicVisit() && userInfo.hasPublicVisit()) {
                info = DzConfig.getString(StringIds.wd_str_allow_public_access);
            }
            String username = userInfo.username;
            itemsBuilder.addRoundedItem(new ValueItem(null, username, info, true) {
                @Override
                public void onClick(View view) {
                    // itemName is the row title, so the detail page receives the username.
                    UserDetailPage.start(activity, itemName.toString(), new ActivityCallback() {
                        @Override
                        public void onOk(Activity activity, Object result) {
                            // A null result is passed on and closes the page. Otherwise the list
                            // is rebuilt. When the returned user is the logged-in one, the page
                            // logs in again with the factory name and stored password.
                            if (result == null) {
                                CloudLoginInfoPage.this.onOk(CloudLoginInfoPage.this.activity, null);
                                CloudLoginInfoPage.this.activity.finish();
                            } else {
                                rebuildItems();
                                UserInfo info = (UserInfo) result;
                                if (StringUtils.isEqual(LoginManager.getLoginResult().userID, info.userID)) {
                                    LoginManager.login(null, LoginManager.getLoginResult().factoryName, loginStatus.inputPassword, false);
                                }
                            }
                        }
                    });
                }
            });
        }
        itemsBuilder.endGroup();
    }

    /**
     * Public-access logins only: one UserTextItem per cached user with public access, in cache
     * order.
     */
    private void addPublicUserItems(ItemsBuilder itemsBuilder) {
        if (!StringUtils.isEqual(permissionKey, openWithUsersKey)) {
            return;
        }
        List<UserInfo> userInfos = UserManager.sUserManager.getUserInfos().items;
        if (userInfos == null || userInfos.isEmpty()) return;

        List<UserInfo> currentPublicUserInfos = new ArrayList<>();
        for (UserInfo userInfo : userInfos) {
            if (userInfo.hasPublicVisit()) {
                currentPublicUserInfos.add(userInfo);
            }
        }

        itemsBuilder.addFooter();
        for (int i = 0; i < currentPublicUserInfos.size(); i++) {
            UserInfo userInfo = currentPublicUserInfos.get(i);

            itemsBuilder.addRoundedItem(new UserTextItem(userInfo) {
                @Override
                public void onClick(View view) {
                    synchronized (DzApplication.lock) {
                        // Logs in as the chosen user under the snapshot's factory name with the
                        // stored password; the page closes only when login returns true.
                        if (LoginManager.login(loginStatus.loginResult.factoryName, getUserInfo().username, loginStatus.inputPassword, true)) {
                            activity.finish();
                        }
                    }
                }
            });
        }
        itemsBuilder.endGroup();
    }

    /**
     * Self-registered logins. It builds three groups: phone and e-mail rows, a change-password
     * row, and a red row that cancels the account after confirmation.
     */
    private void addRegisterItems(ItemsBuilder itemsBuilder) {
        if (!StringUtils.isEqual(permissionKey, registerKey)) {
            return;
        }
        itemsBuilder.addFooter();

        // The phone row is shown for a Chinese-language app or when a phone number is already set.
        if (DzApplication.isChineseLanguage() || !StringUtils.isEmpty(LoginManager.getLoginResult().userPhone)) {
            itemsBuilder.addRoundedItem(new ValueItem(null, ResourceUtils.getString(StringIds.wd_register_mobile_number), LoginManager.getLoginResult().userPhone, true) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    RegisterResetPhoneNumberActivity.start(CloudLoginInfoPage.this.activity, new ActivityCallback() {
                        @Override
                        public void onOk(Activity activity, Object result) {
                            super.onOk(activity, result);
                            // A String result is used as the new login name to log in again with
                            // the stored password; nothing happens once there is no login result.
                            if (result instanceof String) {
                                String username = (String) result;
                                if (LoginManager.getLoginResult() == null) return;
                                LoginManager.login(loginStatus.loginResult.factoryName, username, loginStatus.inputPassword, true);
                            }
                        }
                    });
                }
            });
        }

        itemsBuilder.addRoundedItem(new ValueItem(null, ResourceUtils.getString(StringIds.wd_register_email_address), ((UserInfo) LoginManager.getLoginResult()).userEmail, true) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                RegisterResetEmailActivity.start(CloudLoginInfoPage.this.activity, new ActivityCallback() {
                    @Override
                    public void onOk(Activity activity, Object result) {
                        super.onOk(activity, result);
                        // As with the phone row, a String result is the e-mail used as the login
                        // name for logging in again.
                        if (result instanceof String) {
                            String useremail = (String) result;
                            if (LoginManager.getLoginResult() == null) return;
                            LoginManager.login(loginStatus.loginResult.factoryName, useremail, loginStatus.inputPassword, true);
                        }
                    }
                });
            }
        });
        itemsBuilder.endGroup();
        itemsBuilder.addFooter();
        itemsBuilder.addRoundedItem(new ChangePasswordItem(this, null, ResourceUtils.getString(StringIds.wd_register_change_password), null, true));
        itemsBuilder.endGroup();

        itemsBuilder.addFooter();
        itemsBuilder.addRoundedItem(new ColorTextItem(StringIds.wd_register_cancel, ColorRes.DZ_RED_COLOR) {
            @Override
            public void onClick(View view) {
                new AlertView(null, ResourceUtils.getString(StringIds.wd_register_rigster_warning_tip),
                        ResourceUtils.getString(StringIds.DzCommon_cancel),
                        new String[]{ResourceUtils.getString(StringIds.DzCommon_confirm)},
                        null, activity, AlertView.Style.Alert, (o, position) -> {
                    // Progress is shown here because deleteCurrentUser's onStart does nothing; the
                    // result callbacks dismiss it.
                    if (position == 0) {
                        showProgress();
                        deleteCurrentUser();
                    }
                }).show();
            }
        });
        itemsBuilder.endGroup();
    }

    private void deleteCurrentUser() {
        // IDs come from the snapshot taken in onPostCreate, not from a fresh LoginManager read.
        LoginResult loginResult = loginStatus.loginResult;
        String loginID = loginResult.loginID;
        String userID = loginResult.userID;
        UserManager.sUserManager.deleteUser(loginID, userID, new OnTreatedCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                dismissProgress();
                // On success the login status is replaced by a new empty LoginStatus before the
                // page closes.
                LoginManager.setLoginStatus(new LoginStatus());
                activity.finish();
            }

            @Override
            public void onFailed(Object o) {
                dismissProgress();
                if (o instanceof ApiResult) {
                    int resultCode = ((ApiResult) o).statusCode;
                    // Status 20 has its own message; any other code, for example 7, appears inside
                    // the generic network error text.
                    if (resultCode == 20) {
                        ToastUtils.show(ResourceUtils.getString(StringIds.DzDataController_api_error_invalid_obj));
                    } else {
                        ToastUtils.show(ResourceUtils.getFormattedString(StringIds.general_net_error, resultCode));
                    }
                }
            }
        });
    }

    /**
     * Added for every role, including an unknown login type, so the list always ends with a logout
     * row.
     */
    private void addLogoutItem(ItemsBuilder itemsBuilder) {
        itemsBuilder.addFooter();
        itemsBuilder.addRoundedItem(new TextButtonItem(ResourceUtils.getString(StringIds.wd_str_logout), ResourceUtils.getColor(ColorRes.DZ_SYSTEM_ACTION_COLOR2)) {
            @Override
            public void onClick(View view) {
                showLogoutDialog();
            }
        });
        itemsBuilder.endGroup();
    }

    /**
     * Linear search of the cached users by userID. It returns null for an empty id, an empty or
     * null cache, or no match, and skips null entries.
     */
    private UserInfo findUserById(String userId) {
        if (StringUtils.isEmpty(userId)) return null;
        List<UserInfo> userInfos = UserManager.sUserManager.getUserInfos().items;
        if (userInfos == null || userInfos.size() <= 0) return null;
        for (UserInfo userInfo : userInfos) {
            if (userInfo != null) {
                if (StringUtils.isEqual(userInfo.userID, userId)) {
                    return userInfo;
                }
            }
        }
        return null;
    }

    /**
     * A one-option list dialog; choosing position 0 logs out through onLogoutConfirmed.
     */
    private void showLogoutDialog() {
        List<String> optionsList = new ArrayList<>();
        optionsList.add(ResourceUtils.getString(StringIds.wd_str_logout));
        new AlertListDialog(null, optionsList, ResourceUtils.getColor(ColorRes.DZ_SYSTEM_ACTION_COLOR2),
                position -> onLogoutConfirmed(position))
                .show(activity.getSupportFragmentManager(), "LogoutTipDialog");
    }

    private void onLogoutConfirmed(int which) {
        // Only the single option, position 0, logs out and closes the page.
        if (which == 0) {
            LoginManager.logout();
            activity.finish();
        }
    }

    /**
     * Maps the login type to title and permission key. Types 1 and 2 are factory and 4 is normal
     * user. Types 5 and 6 are public access. Type 3 is the register key when the result is
     * self-registered and manager otherwise. Anything else clears both values.
     */
    private void resolveLoginType() {
        LoginResult loginResult = LoginManager.getLoginResult();
        int loginType = LoginManager.getLoginType();

        // Title prefix: a string resource plus an opening parenthesis, closed after the role name
        // in each case.
        String base = DzConfig.getString(StringIds.wd_str_anthority) + "(";

        switch (loginType) {
            case 1:
            case 2:
                title = base + DzConfig.getString(StringIds.wd_str_factory) + ")";
                permissionKey = factoryPasswordKey;
                break;
            case 3:
                if (loginResult != null && loginResult.isSelfRegister()) {
                    title = ResourceUtils.getString(StringIds.wd_title_login_cloud);
                    permissionKey = registerKey;
                } else {
                    title = base + DzConfig.getString(StringIds.wd_str_manager) + ")";
                    permissionKey = managerPasswordKey;
                }
                break;
            case 4:
                title = base + DzConfig.getString(StringIds.wd_str_normal_user) + ")";
                permissionKey = normalPasswordKey;
                break;
            case 5:
            case 6:
                title = base + DzConfig.getString(StringIds.wd_str_public_access) + ")";
                permissionKey = openWithUsersKey;
                break;
            default:
                title = "";
                permissionKey = "";
                break;
        }
    }

    /**
     * 重新创建当前页面的条目列表
     */
    private void rebuildItems() {
        // Groups appear in the order these methods are called; the whole adapter is replaced each
        // time, so rows always reflect current cached data.
        ItemsBuilder itemsBuilder = new ItemsBuilder(ItemMode.RoundedRectangle);
        addFactoryTemplateItem(itemsBuilder);
        addFactoryNameItem(itemsBuilder);
        addPublicAccessItems(itemsBuilder);
        addChangeFactoryPasswordItem(itemsBuilder);
        addUserInfoItems(itemsBuilder);
        addModifyUserPasswordItem(itemsBuilder);
        addNewUserItems(itemsBuilder);
        addUserItems(itemsBuilder);
        addPublicUserItems(itemsBuilder);
        addRegisterItems(itemsBuilder);
        addLogoutItem(itemsBuilder);
        listView.setAdapter(itemsBuilder.build());
    }

    /**
     * 通过 PUT /api/user 获取最新的用户及工厂信息，并更新到当前登录结果中
     */
    private void refreshLoginInfo() {
        // loginID is captured now so onSucceed can compare it with the login current when the
        // response arrives.
        String userID = LoginManager.getLoginResult().userID;
        String loginID = LoginManager.getLoginResult().loginID;
        Map<String, Object> params = new HashMap<>();
        params.put("loginID", loginID);
        params.put("userID", userID);
        params.put("defaultUser", null);
        ApiResult.request(LoginManager.sCloudURL + "/api/user", params, RequestMethod.PUT, User.FactoryUserInfo.class,
                new ApiResult.Listener<User.FactoryUserInfo>() {
                    @Override
                    public void onFailed(ApiResult result) {
                        // Status 19 toasts and logs out; any other failure is silent.
                        if (result != null && result.statusCode == 19) {
                            ToastUtils.show(ResourceUtils.getString(StringIds.DzDataController_api_error_user_status_changed_need_relogin));
                            LoginManager.logout();
                        }
                    }

                    @Override
                    public void onSucceed(User.FactoryUserInfo info) {
                        // A missing response, or one for a login that was cleared or replaced in the meantime, is ignored.
                        if (info == null) {
                            return;
                        }
                        LoginResult loginResult = LoginManager.getLoginResult();
                        if (loginResult == null || !StringUtils.isEqual(loginResult.loginID, loginID)) {
                            return;
                        }
                        // Copies each response field into the shared login result in place;
                        // refresh then re-reads the login type and rebuilds the rows.
                        loginResult.loginID = info.loginID;
                        loginResult.factoryID = info.factoryID;
                        loginResult.factoryName = info.factoryName;
                        loginResult.factoryNameF = info.factoryNameF;
                        loginResult.factoryPhone = info.factoryPhone;
                        loginResult.factoryFlag = info.factoryFlag;
                        loginResult.defaultUser = info.defaultUser;
                        loginResult.userID = info.userID;
                        loginResult.username = info.username;
                        loginResult.usernameF = info.usernameF;
                        loginResult.userPhone = info.userPhone;
                        loginResult.hasManagePassword = info.hasManagePassword;
                        loginResult.userFlag = info.userFlag;
                        loginResult.groupName = info.groupName;
                        loginResult.groupNameF = info.groupNameF;
                        refresh();
                    }
                });
    }

    private void applyTitle() {
        activity.setTitle(title);
        // The third title option shows the logout text; its click opens the logout dialog.
        activity.setTitleOption3(StringIds.wd_str_logout);
    }

    protected void refresh() {
        // resolveLoginType must run first, because applyTitle and rebuildItems read the title and
        // permissionKey it sets.
        resolveLoginType();
        applyTitle();
        rebuildItems();
    }

    // 重载父类方法

    // 构造函数
    private CloudLoginInfoPage(ActivityCallback activityCallback) {
        // Private, so pages are created only through start.
        super(activityCallback);
    }

    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        super.onPostCreate(activity, savedInstanceState);
        // Nothing is set up when the base class attached no activity.
        if (this.activity == null) return;

        loginStatus = LoginManager.getLoginStatus();

        // refreshLoginInfo answers through a listener that calls refresh; meanwhile the page is
        // built at once from the current data.
        refreshLoginInfo();
        UserManager.sUserManager.updateUserInfos();

        refresh();

        // The handler runs on the main looper, so refresh and finish happen on the UI thread.
        LoginManager.piLoginChanged.add(loginHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // WhatLoginState re-reads the login status and closes the page when the new result
                    // is not a successful login. WhatLoginInfo and WhatUserChanged only rebuild.
                    case LoginManager.WhatLoginState:
                        loginStatus = LoginManager.getLoginStatus();
                        if (!loginStatus.loginResult.isSuccessLogin()) {
                            CloudLoginInfoPage.this.activity.finish();
                        } else {
                            refresh();
                        }
                        break;
                    case LoginManager.WhatLoginInfo:
                    case LoginManager.WhatUserChanged:
                        refresh();
                        break;
                }
            }
        });
    }

    @Override
    public void onPrevDestroy(DzActivity activity) {
        super.onPrevDestroy(activity);
        // Removes the handler registered in onPostCreate so no later login messages reach this
        // page.
        LoginManager.piLoginChanged.remove(loginHandler);
    }

    @Override
    public void onTitleOption3Click(View view) {
        // Runs the base generic title-option handler, then opens the logout dialog.
        super.onTitleOptionClick(view);
        showLogoutDialog();
    }


    /**
     * 启动云登录信息页面
     */
    public static void start(Context context, ActivityCallback listener) {
        // Hosts a new page with the given callback in a list-view activity.
        DzListViewActivity.launch(context, new CloudLoginInfoPage(listener));
    }
}
