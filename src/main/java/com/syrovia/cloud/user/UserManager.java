/*
 * Keeps the cloud user list for the logged-in factory and for a fixed online account, and wraps
 * the cloud user API calls for registration, verification codes, password, phone, email, flag and
 * profile changes. Two shared instances hold a cached User.UserInfos each, and every read or
 * replacement of that cache happens under DzApplication.lock. Login changes and successful edits
 * lead to updateUserInfos, which fetches the list, swaps it in when it differs, schedules a
 * deferred file save and fires LoginManager.WhatUserChanged. Verification and reset results are
 * published on piUserChanged as success/failure "what" codes, with the toast text attached on
 * failure. Requests that take an OnTreatedCallback report start, failure and success through it
 * instead.
 */
package com.syrovia.cloud.user;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;
import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.login.Login;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.ChangeNotifier;
import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import resources.ResourceIds;

/**
 * Callers use the shared instances sUserManager (the factory list, saved as factoryID + fnUsers)
 * and sOnlineUserManager (the online account list, saved as onlineLoginID + fnOnlineUsers);
 * saveUserInfos picks the file by checking which of the two it is.
 */
public class UserManager {
    public static void init(Context context) {
        // Syncs the factory cache with whatever login is already stored, loading the saved list
        // for its factory and refreshing it from the server when the versions differ.
        sUserManager.onLoginChanged(LoginManager.getLoginResult());

        // Fetches the user list of the fixed online account, independent of the logged-in user,
        // and stores it in the online instance; getShownOnlineUsers reads it back from the file,
        // so it only sees this result after the deferred save has run.
        User.UserInfos.getUserInfos(onlineLoginID, new User.OnComplateRequest() {
            @SuppressWarnings("all")
            @Override
            public void onComplate(Object result) {
                if (result instanceof User.UserInfos) {
                    sOnlineUserManager.mUserInfos = (User.UserInfos) result;
                    sOnlineUserManager.saveUserInfos();
                }
            }
        });
    }

    /**
     * Flushes a pending deferred save of the factory cache at once instead of waiting for the
     * main-thread delay. Only sUserManager is flushed here, not sOnlineUserManager.
     */
    public static void fini() {
        synchronized (DzApplication.lock) {
            if (sUserManager.mAutoSaveRunnable != null) {
                // The runnable takes DzApplication.lock again inside; Java monitors are reentrant,
                // so this does not deadlock while the lock is held here.
                sUserManager.mAutoSaveRunnable.run();
                // Clearing the field lets a later saveUserInfos schedule a fresh save.
                sUserManager.mAutoSaveRunnable = null;
            }
        }
    }

    /**
     * Online users for the current app language, filtered by language prefix and sorted by group
     * name.
     */
    public static List<User.UserInfo> getShownOnlineUsers() {
        return getShownOnlineUsers(DzApplication.getLanguage().code);
    }

    /**
     * Every cached online user regardless of language, still sorted by group name.
     */
    public static List<User.UserInfo> getAllOnlineUsers() {
        return getShownOnlineUsers(DzApplication.getLanguage().code, false);
    }

    public static List<User.UserInfo> getShownOnlineUsers(String lang) {
        return getShownOnlineUsers(lang, true);
    }

    /**
     * Reads the online list from its file on each call rather than from sOnlineUserManager's
     * memory. Returns null when lang is empty or the file yields nothing. With filtering on, an
     * entry is kept only if its groupNameF starts with lang followed by "=", for example lang "fr"
     * keeps "fr=Ventes" and drops "en=Sales" and plain "Sales".
     */
    public static List<User.UserInfo> getShownOnlineUsers(String lang, boolean bFilterLanguage) {
        if (StringUtils.isEmpty(lang)) {
            return null;
        }

        // The loaded value is a User.UserInfos, so that type is used here through its
        // ApiResult.VersionItems view to reach items.
        ApiResult.VersionItems<User.UserInfo> userInfos = loadOnlineUserInfos();
        if (null == userInfos) {
            return null;
        }

        List<User.UserInfo> items = new ArrayList<User.UserInfo>();
        List<User.UserInfo> srcItems = userInfos.items;
        if (!bFilterLanguage) {
            // Without filtering the parsed list is returned as is, so entries with a null or empty
            // groupNameF are included, and the sort below works on that list directly.
            items = srcItems;
        } else {
            for (User.UserInfo ui : srcItems) {
                if (null == ui) {
                    continue;
                }

                // An entry with no groupNameF can never be matched to a language, so it is left
                // out of every filtered result.
                String groupNameF = ui.groupNameF;
                if (StringUtils.isEmpty(groupNameF)) {
                    continue;
                }

                // Simplified Chinese also shows entries that carry no language prefix
                if (StringUtils.isEqual(lang, DzApplication.Language.SIMPLIFIED_CHINESE.code)) {
                    // For the Simplified Chinese code an entry is dropped only if it has an "="
                    // and that prefix belongs to another language, so "Sales" and the entry
                    // prefixed with this code + "=" are both kept.
                    if (groupNameF.contains("=") && !StringUtils.startsWith(groupNameF, lang + "=")) {
                        continue;
                    }

                    items.add(ui);
                    continue;
                }

                // For any other language an untagged group name does not match, because only an
                // exact lang + "=" prefix passes.
                if (StringUtils.startsWith(groupNameF, lang + "=")) {
                    items.add(ui);
                    continue;
                }
            }
        }

        // Ordering is by groupName, not by the groupNameF value used for filtering.
        Collections.sort(items, sUserComparator);

        return items;
    }

    /**
     * Returns whatever FileUtils reads from fnLastUserID under the private path; the paired write
     * is saveUserID.
     */
    public static String getLastUserID() {
        return FileUtils.readFile(GlobalManager.sPrivatePath + fnLastUserID);
    }

    /**
     * Returns false without writing when the private path is not valid, otherwise the result of
     * the file write.
     */
    public static boolean saveUserID(String userID) {
        String path = GlobalManager.sPrivatePath;
        if (!FileUtils.isValidPath(path)) {
            return false;
        }

        return FileUtils.writeFile(path + fnLastUserID, userID);
    }

    /**
     * Holds the user list of the logged-in factory; onLoginChanged and updateUserInfos keep it
     * current.
     */
    @SuppressWarnings("WeakerAccess")
    public static final UserManager sUserManager = new UserManager();
    /**
     * Holds the online account's list, filled only by init.
     */
    @SuppressWarnings("WeakerAccess")
    public static final UserManager sOnlineUserManager = new UserManager();

    /**
     * 添加新用户
     */
    public void createNewUser(String loginID, String username, String userPhone, String groupName,
                              String userPassword, String managePassword, int userFlag, final OnTreatedCallback callback) {
        // Sends the new user's fields as the POST body; userFlag goes as its decimal string, e.g.
        // 5 becomes "5".
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginID", loginID);
        params.put("username", username);
        params.put("userPhone", userPhone);
        params.put("groupName", groupName);
        params.put("userPassword", userPassword);
        params.put("managePassword", managePassword);
        params.put("userFlag", userFlag + "");
        String url = LoginManager.sCloudURL + "/api/user/";
        ApiResult.request(url, params, RequestMethod.POST, User.FactoryUserInfo.class, new ApiResult.Listener<User.FactoryUserInfo>() {
            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(ApiResult r) {
                // Runs the listener's base failure handling before passing the result on to the
                // caller's callback.
                super.onFailed(r);
                if (null != callback) {
                    callback.onFailed(r);
                }
            }

            @Override
            public void onSucceed(User.FactoryUserInfo r) {
                if (null != callback) {
                    // The caller is told first; then the cached list is reloaded so the new user
                    // appears in it.
                    callback.onSuccess();
                }
                updateUserInfos();
            }
        });
    }

    /**
     * 通过邮箱验证码注册用户
     */
    public void registerByEmailVerifyCode(String userEmail, String code, String managePassword) {
        // The device ID is sent twice: as uniDevID in the body and as the loginID query value,
        // since no login exists yet during registration.
        final String uniID = DzApplication.getDeviceId2();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userEmail", userEmail);
        params.put("managePassword", managePassword);
        params.put("verifyCode", code);
        params.put("uniDevID", uniID);
        String loginIDForURL = DzApplication.getDeviceId2();
        String url = LoginManager.sCloudURL + "/api/user?loginID=" + loginIDForURL;
        ApiResult.request(url, params, RequestMethod.POST, User.RegisterUserInfo.class, new ApiResult.Listener<User.RegisterUserInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailed(ApiResult r) {
                // If r is null the message stays empty, so no toast is shown but listeners still
                // get WhatRegisterFailed with an empty string.
                String message = "";
                if (null != r) {
                    // Status codes are mapped to localized text per endpoint; 31 and 32 share the
                    // invalid-password text, and any unlisted code, e.g. 45, falls to
                    // general_net_error formatted with that number.
                    switch (r.statusCode) {
                        case 99:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_other_error);
                            break;
                        case 20:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_invalid_obj);
                            break;
                        case 19:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_user_status_changed_need_relogin);
                            break;
                        case 30:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_duplicate_name);
                            break;
                        case 96:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_sending_verification_mailbox_not_found);
                            break;
                        case 34:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_email_number_already_registered);
                            break;
                        case 68:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_sending_verification_timeout);
                            break;
                        case 69:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_sending_verification_incorrectly);
                            break;
                        case 63:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_invalid_email_number);
                            break;
                        case 31:
                        case 32:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_invalid_password);
                            break;
                        default:
                            message = ResourceUtils.getFormattedString(ResourceIds.general_net_error, r.statusCode);
                            break;
                    }
                }

                if (!StringUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
                // Every failure path ends here, so a listener on piUserChanged always receives
                // WhatRegisterFailed, whether or not a toast was shown.
                piUserChanged.notifyChangedWithData(WhatRegisterFailed, message);
            }

            @Override
            public void onSucceed(User.RegisterUserInfo r) {
                piUserChanged.notifyChanged(WhatRegisterSuccess);
            }
        });
    }

    public void registerByPhoneVerifyCode(String userPhone, String code, String managePassword) {
        // Same flow as email registration with the phone number as the key; its code table adds 61
        // for an invalid phone number and lacks the email-only codes 34, 63, 96 and 99.
        final String uniID = DzApplication.getDeviceId2();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userPhone", userPhone);
        params.put("managePassword", managePassword);
        params.put("verifyCode", code);
        params.put("uniDevID", uniID);
        String loginIDForURL = DzApplication.getDeviceId2();
        String url = LoginManager.sCloudURL + "/api/user?loginID=" + loginIDForURL;
        ApiResult.request(url, params, RequestMethod.POST, User.RegisterUserInfo.class, new ApiResult.Listener<User.RegisterUserInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailed(ApiResult r) {
                // Stays empty for a null result, which skips the toast but still notifies.
                String message = "";
                if (null != r) {
                    switch (r.statusCode) {
                        case 20:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_invalid_obj);
                            break;
                        case 19:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_user_status_changed_need_relogin);
                            break;
                        case 30:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_duplicate_name);
                            break;
                        case 61:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_invalid_phone_number);
                            break;
                        case 68:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_sending_verification_timeout);
                            break;
                        case 69:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_sending_verification_incorrectly);
                            break;
                        case 31:
                        case 32:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_invalid_password);
                            break;
                        default:
                            message = ResourceUtils.getFormattedString(ResourceIds.general_net_error, r.statusCode);
                            break;
                    }
                }

                if (!StringUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
                // Both registration variants report through the same WhatRegisterFailed and
                // WhatRegisterSuccess codes, so a listener cannot tell them apart by code alone.
                piUserChanged.notifyChangedWithData(WhatRegisterFailed, message);
            }

            @Override
            public void onSucceed(User.RegisterUserInfo r) {
                piUserChanged.notifyChanged(WhatRegisterSuccess);
            }
        });
    }

    /**
     * 通过验证码修改手机号
     */
    public void resetPhoneNumberByVerifyCode(final String loginID, final String userID, final String userPhone, String code) {
        // The target user goes in the query string and only the new phone and the verification
        // code go in the PUT body.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userPhone", userPhone);
        params.put("verifyCode", code);
        String url = LoginManager.sCloudURL + "/api/user?loginID=" + loginID + "&userID=" + userID;
        ApiResult.request(url, params, RequestMethod.PUT, User.FactoryUserInfo.class, new ApiResult.Listener<User.FactoryUserInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailed(ApiResult r) {
                String message = "";
                if (null != r) {
                    switch (r.statusCode) {
                        case 20:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_invalid_obj);
                            break;
                        case 19:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_user_status_changed_need_relogin);
                            break;
                        case 61:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_invalid_phone_number);
                            break;
                        case 68:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_sending_verification_timeout);
                            break;
                        case 69:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_sending_verification_incorrectly);
                            break;
                        default:
                            message = ResourceUtils.getFormattedString(ResourceIds.general_net_error, r.statusCode);
                            break;
                    }
                }

                if (!StringUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
                // The toast text travels with WhatResetPhoneNumberFailed so a listener can show it
                // too.
                piUserChanged.notifyChangedWithData(WhatResetPhoneNumberFailed, message);
            }

            @Override
            public void onSucceed(User.FactoryUserInfo r) {
                // On success the stored login result is cloned, given the new phone number and set
                // back through LoginManager, so the local login data matches the server without
                // logging in again.
                Login.LoginResult loginResult = (Login.LoginResult) LoginManager.getLoginResult().clone();
                loginResult.userPhone = userPhone;
                LoginManager.setLoginResult(loginResult);
                piUserChanged.notifyChanged(WhatResetPhoneNumberSuccess);
            }
        });
    }

    public void resetEmailNumberByVerifyCode(final String loginID, final String userID, final String email, String code) {
        // Same flow as the phone change, keyed by email; its table includes 34, 63, 96 and 99 but
        // not 61.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userEmail", email);
        params.put("verifyCode", code);
        String url = LoginManager.sCloudURL + "/api/user?loginID=" + loginID + "&userID=" + userID;
        ApiResult.request(url, params, RequestMethod.PUT, User.FactoryUserInfo.class, new ApiResult.Listener<User.FactoryUserInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailed(ApiResult r) {
                String message = "";
                if (null != r) {
                    switch (r.statusCode) {
                        case 99:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_other_error);
                            break;
                        case 20:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_invalid_obj);
                            break;
                        case 19:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_user_status_changed_need_relogin);
                            break;
                        case 96:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_sending_verification_mailbox_not_found);
                            break;
                        case 34:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_email_number_already_registered);
                            break;
                        case 68:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_sending_verification_timeout);
                            break;
                        case 69:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_sending_verification_incorrectly);
                            break;
                        case 63:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_invalid_email_number);
                            break;
                        default:
                            message = ResourceUtils.getFormattedString(ResourceIds.general_net_error, r.statusCode);
                            break;
                    }
                }

                if (!StringUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
                piUserChanged.notifyChangedWithData(WhatResetEmailNumberFailed, message);
            }

            @Override
            public void onSucceed(User.FactoryUserInfo r) {
                // Mirrors the phone case, updating userEmail in a clone of the stored login
                // result.
                Login.LoginResult loginResult = (Login.LoginResult) LoginManager.getLoginResult().clone();
                loginResult.userEmail = email;
                LoginManager.setLoginResult(loginResult);
                piUserChanged.notifyChanged(WhatResetEmailNumberSuccess);
            }
        });
    }

    public void reviseFactoryDefaultUser(final String loginID, final String userID, final String defaultUser, final OnTreatedCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The whole request, including the user keys, goes in the PUT body here rather than in the
        // query string.
        params.put("loginID", loginID);
        /** 用户唯一ID */
        params.put("userID", userID);
        params.put("defaultUser", defaultUser);
        String url = LoginManager.sCloudURL + "/api/user/";
        ApiResult.request(url, params, RequestMethod.PUT, User.FactoryUserInfo.class, new ApiResult.Listener<User.FactoryUserInfo>() {
            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(ApiResult r) {
                super.onFailed(r);
                if (null != callback) {
                    callback.onFailed(r);
                }
            }

            @Override
            public void onSucceed(User.FactoryUserInfo r) {
                // The callback runs before the login result is updated, so code in onSuccess still
                // sees the old defaultUser.
                if (null != callback) {
                    callback.onSuccess();
                }

                // Copies the defaultUser value the server returned, not the one sent; a null
                // response leaves the login result unchanged.
                if (null != r) {
                    Login.LoginResult loginResult = (Login.LoginResult) LoginManager.getLoginResult().clone();
                    loginResult.defaultUser = r.defaultUser;
                    LoginManager.setLoginResult(loginResult);
                }
            }
        });
    }

    public void reviseFactoryFlag(final String loginID, final String userID, final int delFlag, final int addFlag, final OnTreatedCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginID", loginID);
        /** 用户唯一ID */
        params.put("userID", userID);
        // Both masks go as decimal strings, e.g. addFlag 4 and delFlag 0 become "4" and "0"; the
        // server's resulting factoryFlag is what gets stored locally.
        params.put("addFactoryFlag", addFlag + "");
        params.put("delFactoryFlag", delFlag + "");
        String url = LoginManager.sCloudURL + "/api/user/";
        ApiResult.request(url, params, RequestMethod.PUT, User.FactoryUserInfo.class, new ApiResult.Listener<User.FactoryUserInfo>() {
            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(ApiResult r) {
                super.onFailed(r);
                if (null != callback) {
                    callback.onFailed(r);
                }
            }

            @Override
            public void onSucceed(User.FactoryUserInfo r) {
                // Unlike the other callback-based calls, the base success handling runs here
                // first.
                super.onSucceed(r);
                if (null != callback) {
                    callback.onSuccess();
                }

                if (null != r) {
                    Login.LoginResult loginResult = (Login.LoginResult) LoginManager.getLoginResult().clone();
                    loginResult.factoryFlag = r.factoryFlag;
                    LoginManager.setLoginResult(loginResult);
                }
            }
        });
    }

    /**
     * 重置密码
     */
    public void resetPasswordByVerifyCode(String userPhone, String vCode, String passwordType, String password) {
        // The account is found by phone number and the device ID in the query; passwordType is
        // passed through as given.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userPhone", userPhone);
        params.put("verifyCode", vCode);
        params.put("passwordType", passwordType);
        params.put("newPassword", password);
        String uniID = DzApplication.getDeviceId2();
        String url = LoginManager.sCloudURL + "/api/user?uniDevID=" + uniID;
        ApiResult.request(url, params, RequestMethod.PUT, User.ResetPasswordResult.class, new ApiResult.Listener<User.ResetPasswordResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailed(ApiResult r) {
                String message = "";
                if (null != r) {
                    switch (r.statusCode) {
                        case 20:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_invalid_obj);
                            break;
                        case 19:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_user_status_changed_need_relogin);
                            break;
                        case 61:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_invalid_phone_number);
                            break;
                        case 68:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_sending_verification_timeout);
                            break;
                        case 69:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_sending_verification_incorrectly);
                            break;
                        case 31:
                        case 32:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_invalid_password);
                            break;
                        default:
                            message = ResourceUtils.getFormattedString(ResourceIds.general_net_error, r.statusCode);
                            break;
                    }
                }

                if (!StringUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
                // Failure text is sent with WhatResetPasswordFailed; success carries no data.
                piUserChanged.notifyChangedWithData(WhatResetPasswordFailed, message);
            }

            @Override
            public void onSucceed(User.ResetPasswordResult r) {
                piUserChanged.notifyChanged(WhatResetPasswordSuccess);
            }
        });
    }

    /**
     * 修改登录用户权限标识
     */
    public void reviseUserFlag(final String loginID, final String userID, final String addUserFlag,final String delUserFlag, OnTreatedCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginID", loginID);
        /** 用户唯一ID */
        params.put("userID", userID);
        // The flag values are strings sent unchanged; which bits they mean is decided by the
        // caller and the server.
        params.put("addUserFlag", addUserFlag);
        params.put("delUserFlag", delUserFlag);
        String url = LoginManager.sCloudURL + "/api/user/";
        ApiResult.request(url, params, RequestMethod.PUT, User.FactoryUserInfo.class, new ApiResult.Listener<User.FactoryUserInfo>() {
            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(ApiResult r) {
                super.onFailed(r);
                if (null != callback) {
                    callback.onFailed(r);
                }
            }

            @Override
            public void onSucceed(User.FactoryUserInfo r) {
                if (null != callback) {
                    callback.onSuccess();
                }
                // Reloads the user list so the changed flags show in the cache.
                updateUserInfos();
            }
        });
    }

    /**
     * 删除用户（DELETE /api/user）；失败只交给回调，由调用者提示
     */
    public void deleteUser(final String loginID, final String userID, final OnTreatedCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginID", loginID);
        params.put("userID", userID);
        String url = LoginManager.sCloudURL + "/api/user";
        ApiResult.request(url, params, RequestMethod.DELETE, User.FactoryUserInfo.class, new ApiResult.Listener<User.FactoryUserInfo>() {
            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(ApiResult r) {
                // The base failure handling is not called, so no default message comes from here.
                if (null != callback) {
                    callback.onFailed(r);
                }
            }

            @Override
            public void onSucceed(User.FactoryUserInfo r) {
                if (null != callback) {
                    callback.onSuccess();
                }
                // The deleted user disappears from the cache by reloading the whole list from the
                // server, not by removing it locally.
                updateUserInfos();
            }
        });
    }

    /**
     * 修改用户 基本信息
     */
    public void reviseUserName(final String loginID, final String userID, final String userName, final String userPhone, final String userEmail, final String groupName, OnTreatedCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The profile fields go in the body and the target user in the query string.
        params.put("username", userName);
        params.put("userPhone", userPhone);
        params.put("userEmail", userEmail);
        params.put("groupName", groupName);
        String url = LoginManager.sCloudURL + "/api/user?loginID=" + loginID + "&userID=" + userID;
        ApiResult.request(url, params, RequestMethod.PUT, User.FactoryUserInfo.class, new ApiResult.Listener<User.FactoryUserInfo>() {
            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(ApiResult r) {
                super.onFailed(r);
                if (null != callback) {
                    callback.onFailed(r);
                }
            }

            @Override
            public void onSucceed(User.FactoryUserInfo r) {
                // The login status is cloned, given the loginID the server returned and the new
                // name as inputUserName, then set back, so the saved sign-in data follows the
                // rename.
                Login.LoginStatus loginStatus = (Login.LoginStatus) LoginManager.getLoginStatus().clone();
                loginStatus.loginResult.loginID = r.loginID;
                loginStatus.inputUserName = userName;
                LoginManager.setLoginStatus(loginStatus);
                updateUserInfos();
                // The callback runs last, after the login status and the list refresh request,
                // unlike the other edit calls.
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * 修改用户密码
     */
    public void revisePassword(final String loginID, final String userID, final int passwordType, final String oldPassword, final String newPassword, OnTreatedCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginID", loginID);
        /** 用户唯一ID */
        params.put("userID", userID);
        // passwordType is sent as its decimal string.
        params.put("passwordType", passwordType + "");
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        String url = LoginManager.sCloudURL + "/api/user/";
        ApiResult.request(url, params, RequestMethod.PUT, User.FactoryUserInfo.class, new ApiResult.Listener<User.FactoryUserInfo>() {
            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(ApiResult r) {
                // Status 10 gets its own wrong-old-password toast in place of the base failure
                // handling; the callback is told in both cases.
                if (null != r && 10 == r.statusCode) {
                    ToastUtils.show(ResourceUtils.getString(ResourceIds.DzDataController_api_error_wrong_old_password));
                } else {
                    super.onFailed(r);
                }

                if (null != callback) {
                    callback.onFailed(r);
                }
            }

            @Override
            public void onSucceed(User.FactoryUserInfo r) {
                if (null != callback) {
                    callback.onSuccess();
                }

                // Takes loginID from the response into a cloned login status before storing it
                // back.
                Login.LoginStatus loginStatus = (Login.LoginStatus) LoginManager.getLoginStatus().clone();
                loginStatus.loginResult.loginID = r.loginID;
                // The stored login password follows only when it is the password that was changed.
                if (StringUtils.equals(loginStatus.inputPassword, oldPassword)) loginStatus.inputPassword = newPassword;
                LoginManager.setLoginStatus(loginStatus);
                updateUserInfos();
            }
        });
    }

    /**
     * Hands out the live cached object; updateUserInfos replaces the field with a new object, so a
     * reference kept by the caller can fall behind.
     */
    public User.UserInfos getUserInfos() {
        synchronized (DzApplication.lock) {
            return mUserInfos;
        }
    }

    /**
     * Result callback used by the calls that take one: onStart when the request begins, onFailed
     * with the ApiResult as an Object, onSuccess with no data.
     */
    public interface OnTreatedCallback {
        void onStart();

        void onFailed(Object err);

        void onSuccess();
    }

    /**
     * Switches the factory cache to the factory of the given login and decides whether it must be
     * saved or refreshed. Nothing happens for a null result, loginType 0 or an empty factoryID.
     * The result is false on every path.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean onLoginChanged(Login.LoginResult loginResult) {
        if (null == loginResult || loginResult.loginType == 0) {
            return false;
        }

        final String factoryID = loginResult.factoryID;
        if (TextUtils.isEmpty(factoryID)) {
            return false;
        }

        boolean bNeedSave = false;
        boolean bNeedUpdate = false;

        synchronized (DzApplication.lock) {
            // A different factory means the cache belongs to someone else, so the saved list for
            // the new factory is loaded; the initial empty mUserInfos makes this true on the first
            // login.
            if (!StringUtils.isEqual(loginResult.factoryID, mUserInfos.factoryID)) {
                mUserInfos = loadUserInfos(loginResult.factoryID);
                // No saved list yields an empty one, marked for saving so the file exists next
                // time.
                if (null == mUserInfos) {
                    mUserInfos = new User.UserInfos();
                    bNeedSave = true;
                }

                if (null == mUserInfos.items) {
                    mUserInfos.items = new ArrayList<User.UserInfo>();
                    bNeedSave = true;
                }
                // Stamps the factoryID that saveUserInfos needs to build the file name.
                if (TextUtils.isEmpty(mUserInfos.factoryID)) {
                    mUserInfos.factoryID = factoryID;
                    bNeedSave = true;
                }

                // Listeners hear of the factory switch at once, even before any server refresh.
                LoginManager.piLoginChanged.notifyChanged(LoginManager.WhatUserChanged);
            }

            // Takes the server-side user version from the login; e.g. cached version "5", login
            // reports "6": version becomes "6" and is saved.
            if (!StringUtils.isEqual(mUserInfos.version, loginResult.userVersion)) {
                mUserInfos.version = loginResult.userVersion;
                bNeedSave = true;
            }

            // versionL is the version of the list actually held, set by updateUserInfos. In the
            // example, "6" against "5" triggers a fetch; because version is saved first, the
            // mismatch survives a restart and the fetch is retried.
            if (!StringUtils.isEqual(mUserInfos.version, mUserInfos.versionL)) {
                bNeedUpdate = true;
            }
        }

        // Saving and fetching run after leaving the lock; saveUserInfos takes the lock itself and
        // the fetch completes asynchronously.
        if (bNeedSave) {
            saveUserInfos();
        }

        if (bNeedUpdate) {
            updateUserInfos();
        }

        return false;
    }

    /**
     * Fetches the user list for the current login and installs it if it still applies. Without a
     * login ID it does nothing.
     */
    public void updateUserInfos() {
        final String loginID = LoginManager.getLoginID();
        if (TextUtils.isEmpty(loginID))
            return;

        // The factory is captured at request time so the reply can be checked against it later.
        final String factoryID = LoginManager.getLoginFactoryID();
        User.UserInfos.getUserInfos(loginID, new User.OnComplateRequest() {
            @SuppressWarnings("all")
            @Override
            public void onComplate(Object result) {
                if (result instanceof User.UserInfos) {
                    User.UserInfos srcInfos = (User.UserInfos) result;
                    synchronized (DzApplication.lock) {
                        // Drops the reply if the login moved to another factory meanwhile; e.g.
                        // requested under "A", now logged into "B", so B's cache is not
                        // overwritten with A's users.
                        if (!StringUtils.isEqual(factoryID, LoginManager.getLoginFactoryID())) {
                            return;
                        }

                        srcInfos.factoryID = factoryID;
                        // Marks the held list as matching the server version, which ends the
                        // mismatch onLoginChanged checks.
                        srcInfos.versionL = srcInfos.version;
                        // Compares serialized forms; an identical list causes no save and no
                        // notification.
                        if (StringUtils.equals(srcInfos.toString(), mUserInfos.toString())) {
                            return;
                        }
                        mUserInfos = srcInfos;
                    }

                    // Saving and notifying happen outside the lock, after the new list is in
                    // place.
                    saveUserInfos();
                    LoginManager.piLoginChanged.notifyChanged(LoginManager.WhatUserChanged);
                }
            }
        });
    }

    /**
     * 获取注册验证码
     */
    public void sendEmailVerify(String email, String templateCode) {
        // An empty address returns at once with no request and no notification.
        if (StringUtils.isEmpty(email)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("senderName", ResourceUtils.getString(ResourceIds.DzCommon_email_shown_name));
        // appName is a fixed value; the sender and display names come from string resources and
        // language from the current app language.
        params.put("appName", "WDBQP");
        params.put("displayName", ResourceUtils.getString(ResourceIds.app_name));
        params.put("templateCode", templateCode);
        params.put("language", DzApplication.getLanguage().code);
        String url = LoginManager.sCloudURL + "/api/WDRegisterCode?email=" + Uri.encode(email);
        ApiResult.request(url, params, User.RegisterCodeResult.class, new ApiResult.Listener<User.RegisterCodeResult>() {
            @Override
            public void onFailed(ApiResult r) {
                String message = "";
                if (null != r) {
                    // Codes here differ from registration: 99 means requests were too frequent,
                    // and 24 maps to the duplicate-name text.
                    switch (r.statusCode) {
                        case 20:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_invalid_obj);
                            break;
                        case 19:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_user_status_changed_need_relogin);
                            break;
                        case 63:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_invalid_email_number);
                            break;
                        case 24:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_duplicate_name);
                            break;
                        case 62:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_phone_number_already_registered);
                            break;
                        case 34:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_email_number_already_registered);
                            break;
                        case 96:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_sending_verification_mailbox_not_found);
                            break;
                        case 99:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_sending_verification_frequently);
                            break;
                        default:
                            message = ResourceUtils.getFormattedString(ResourceIds.general_net_error, r.statusCode);
                            break;
                    }
                }

                if (!StringUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
                piUserChanged.notifyChangedWithData(WhatSendVarifyFailed, message);
            }

            @Override
            public void onSucceed(User.RegisterCodeResult r) {
                // Runs base success handling, then signals WhatSendVarifySuccess with no data.
                super.onSucceed(r);
                piUserChanged.notifyChanged(WhatSendVarifySuccess);
            }
        });
    }

    /**
     * 获取注册验证码
     */
    public void sendPhoneVerify(String phoneNumber, String templateCode) {
        // Same request as sendEmailVerify keyed by mobile, with only templateCode in the body.
        if (StringUtils.isEmpty(phoneNumber)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("templateCode", templateCode);
        String url = LoginManager.sCloudURL + "/api/WDRegisterCode?mobile=" + Uri.encode(phoneNumber);
        ApiResult.request(url, params, User.RegisterCodeResult.class, new ApiResult.Listener<User.RegisterCodeResult>() {
            @Override
            public void onFailed(ApiResult r) {
                String message = "";
                if (null != r) {
                    // The phone table maps 33 to already registered and 62 to unable to receive
                    // the code, where the email table uses 62 for already registered.
                    switch (r.statusCode) {
                        case 20:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_invalid_obj);
                            break;
                        case 19:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_user_status_changed_need_relogin);
                            break;
                        case 61:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_invalid_phone_number);
                            break;
                        case 24:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_duplicate_name);
                            break;
                        case 33:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_phone_number_already_registered);
                            break;
                        case 62:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_phone_number_cannot_receive_verificaiton_code);
                            break;
                        case 99:
                            message = ResourceUtils.getString(ResourceIds.DzDataController_api_error_sending_verification_frequently);
                            break;
                        default:
                            message = ResourceUtils.getFormattedString(ResourceIds.general_net_error, r.statusCode);
                            break;
                    }
                }

                if (!StringUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
                // Both verification senders share WhatSendVarifyFailed and WhatSendVarifySuccess.
                piUserChanged.notifyChangedWithData(WhatSendVarifyFailed, message);
            }

            @Override
            public void onSucceed(User.RegisterCodeResult r) {
                super.onSucceed(r);
                piUserChanged.notifyChanged(WhatSendVarifySuccess);
            }
        });
    }

    /**
     * "What" codes come in pairs for piUserChanged: odd values for success, sent with no data, and
     * the next even value for failure, sent with the toast text.
     */
    public static final int WhatSendVarifySuccess = 1;
    public static final int WhatSendVarifyFailed = 2;

    public static final int WhatRegisterSuccess = 3;
    public static final int WhatRegisterFailed = 4;

    public static final int WhatResetPasswordSuccess = 5;
    public static final int WhatResetPasswordFailed = 6;

    public static final int WhatResetPhoneNumberSuccess = 7;
    public static final int WhatResetPhoneNumberFailed = 8;

    public static final int WhatResetEmailNumberSuccess = 9;
    public static final int WhatResetEmailNumberFailed = 10;

    /**
     * Resolved once from string resources when the class is first used; it names the online
     * account's list file and its request.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String onlineLoginID = ResourceUtils.getString(ResourceIds.online_login_id);
    @SuppressWarnings("WeakerAccess")
    public static final ChangeNotifier piUserChanged = new ChangeNotifier();

    /**
     * Suffix after factoryID; e.g. factoryID "F1" gives "F1_Users.bin" under the private path.
     */
    public static final String fnUsers = "_Users.bin";
    public static final String fnOnlineUsers = "_OnlineUsers.bin";
    public static final String fnLastUserID = "OnlineLastUserID.bin";

    /**
     * Starts as an empty object so its fields can be read before any list has been loaded;
     * replaced on factory switch or refresh.
     */
    private User.UserInfos mUserInfos = new User.UserInfos();

    /**
     * An empty factoryID gives null without touching the disk; callers treat a null result as no
     * saved list.
     */
    private static User.UserInfos loadUserInfos(String factoryID) {
        if (TextUtils.isEmpty(factoryID)) {
            return null;
        }

        return Base.parse(FileUtils.readFile(GlobalManager.sPrivatePath + factoryID + fnUsers), User.UserInfos.class);
    }

    private static User.UserInfos loadOnlineUserInfos() {
        return Base.parse(FileUtils.readFile(GlobalManager.sPrivatePath + onlineLoginID + fnOnlineUsers), User.UserInfos.class);
    }

    /**
     * Schedules one write of the cache to its file about 100 ms later on the main thread. While a
     * save is pending, further calls add nothing, since the pending run serializes the state
     * current when it runs.
     */
    private void saveUserInfos() {
        final String fileName;
        // The file name is fixed when the save is scheduled, from the factoryID held at that
        // moment.
        if (this == sUserManager) {
            fileName = mUserInfos.factoryID + fnUsers;
        } else {
            fileName = onlineLoginID + fnOnlineUsers;
        }

        synchronized (DzApplication.lock) {
            if (mAutoSaveRunnable == null) {
                // Writes are deferred briefly so that bursts of changes are saved once
                mAutoSaveRunnable = new Runnable() {
                    @Override
                    public void run() {
                        String content;
                        synchronized (DzApplication.lock) {
                            // Serializes under the lock and clears the field in the same step, so
                            // a change made after this point schedules a new save instead of being
                            // lost.
                            content = mUserInfos.toString(false);
                            mAutoSaveRunnable = null;
                        }
                        // The file write happens outside the lock so other threads are not held up
                        // by disk I/O.
                        FileUtils.writeFile(GlobalManager.sPrivatePath + fileName, content);
                    }
                };
                HandlerUtils.getMainHandler().postDelayed(mAutoSaveRunnable, 100L);
            }
        }
    }

    /**
     * Non-null exactly while a save is scheduled and has not run yet; read and written under
     * DzApplication.lock.
     */
    private Runnable mAutoSaveRunnable = null;

    private static Comparator<User.UserInfo> sUserComparator = new Comparator<User.UserInfo>() {
        @Override
        public int compare(User.UserInfo i1, User.UserInfo i2) {
            // Orders users by groupName through StringUtils.compare.
            return StringUtils.compare(i1.groupName, i2.groupName);
        }
    };

    /**
     * Removes the given user from the cached list locally, then saves and announces the change. An
     * empty userID or an empty list does nothing.
     */
    private void onUserDeleted(String userID) {
        if (StringUtils.isEmpty(userID)) {
            return;
        }

        List<User.UserInfo> items = mUserInfos.items;
        if (items == null || items.size() <= 0)
            return;

        List<User.UserInfo> itemsSave = new ArrayList<User.UserInfo>();
        for (User.UserInfo item : items) {
            // Null entries are dropped together with the matching user, so the rebuilt list has no
            // nulls.
            if (null == item || StringUtils.equals(item.userID, userID)) {
                continue;
            }

            itemsSave.add(item);
        }

        // A new list replaces the old one instead of removing entries in place.
        mUserInfos.items = itemsSave;
        saveUserInfos();
        LoginManager.piLoginChanged.notifyChanged(LoginManager.WhatUserChanged);
    }
}
