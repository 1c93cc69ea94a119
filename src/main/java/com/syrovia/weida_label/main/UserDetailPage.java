/*
 * Shows and edits one account from the user manager's cached user list. start puts the chosen name
 * in a static field and launches the page; onPostCreate finds the matching entry, copies its
 * phone, email and flag, and builds grouped menu rows. Edits to name, phone, email and the
 * public-access switch only change fields of the page until the save title button sends them:
 * first the name, phone and email, then, once that succeeds, the flag. Password and delete rows
 * are separate classes that reach back into the page for userInfo, its activity and the progress
 * dialog. While the page is open, any login change closes it.
 */
package com.syrovia.weida_label.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.syrovia.cloud.login.Login;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.User;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzConfig;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.AlertDialogs;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.ValueItem;
import com.syrovia.view.menu.SwitchItem;
import com.syrovia.view.ListViewPage;
import com.syrovia.view.ResourceUtils;

import java.util.List;

import app.label.item.ColorTextItem;

import app.resid.ColorRes;
import app.resid.StringIds;

public class UserDetailPage extends ListViewPage {

    /**
     * Kept so onPrevDestroy can unregister the same handler instance that onPostCreate registered.
     */
    private Handler loginHandler;
    /**
     * Created lazily by showProgress and reused for every later request from this page and its
     * rows.
     */
    private Dialog progressDialog;

    /**
     * The name travels through the static field rather than the constructor; loadUserInfo later
     * reads it to pick the matching user.
     */
    public static void start(Context context, String userName, DzActivity.ActivityCallback activityCallback) {
        UserDetailPage.userName = userName;
        DzListViewActivity.launch(context, new UserDetailPage(activityCallback));
    }

    private UserDetailPage(DzActivity.ActivityCallback activityCallback) {
        super(activityCallback);
    }

    /**
     * Static, so it is shared by every instance; the name editor also writes here, and save sends
     * this value.
     */
    private static String userName;
    private String userPhone;
    private String userEmail;
    /**
     * Flag as loaded; editedFlag is only ever derived from it, so the two can differ only in bit
     * 0.
     */
    private int userFlag;

    @Override
    public void onPostCreate(final DzActivity context, Bundle savedInstanceState) {
        super.onPostCreate(context, savedInstanceState);

        // With no activity attached, the page cannot build its list or close itself, so setup
        // stops here.
        if (activity == null)
            return;

        initView();

        // Bound to the main looper so that finishing the activity runs on the UI thread.
        LoginManager.piLoginChanged.register(loginHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(final Message msg) {
                // login state changes that close this page
                switch (msg.what) {
                    case LoginManager.WhatLoginState:
                    case LoginManager.WhatLoginInfo:
                    case LoginManager.WhatUserChanged:
                        // Passes null as the user before closing, unlike deletion, which passes
                        // the deleted user.
                        onOk(activity, null);
                        activity.finish();
                        break;
                }
            }
        });
    }

    /**
     * Order matters: the title and list rows read userInfo and the phone, email and flag that
     * loadUserInfo copies.
     */
    private void initView() {
        loadUserInfo();

        setupTitle();

        populateList();
    }

    @Override
    public void onTitleOption3Click(View v) {

        // Save needs a non-empty name, which the name editor can clear; with an empty name only a
        // toast is shown.
        if (!StringUtils.isEmpty(userName))
        {
            // No user matched at load time, so there is no user ID to save against.
            if(userInfo == null){
                return;
            }

            final String t_LoginID = LoginManager.getLoginResult().loginID;
            final String t_UserID = userInfo.userID;

            // A missing phone or email is sent as an empty string, and the field keeps that value
            // afterward.
            if(StringUtils.isEmpty(userPhone)){
                userPhone = "";
            }

            if(StringUtils.isEmpty(userEmail)){
                userEmail = "";
            }

            // The two requests are chained: the flag is sent only after the name, phone and email
            // update succeeds. The dialog opened here stays up until the second call ends or
            // either call fails.
            UserManager.sUserManager.reviseUserName(t_LoginID, t_UserID, userName, userPhone,userEmail, "", new UserManager.OnTreatedCallback() {
                @Override
                public void onStart() {
                    showProgress();
                }

                @Override
                public void onSuccess() {
                    // Both flags are sent as decimal strings; e.g. a loaded flag of 5 with public
                    // access switched on sends "4" and "5".
                    UserManager.sUserManager.reviseUserFlag(t_LoginID, t_UserID,editedFlag+"",userFlag+"", new UserManager.OnTreatedCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess() {
                            dismissProgress();
                            // The page closes only after both requests succeed; a failure leaves
                            // it open with the edits in place.
                            activity.finish();
                        }

                        @Override
                        public void onFailed(Object errData) {
                            dismissProgress();
                        }

                    });
                }

                @Override
                public void onFailed(Object errData) {
                    dismissProgress();
                }
            });
        }else{
            ToastUtils.show(DzConfig.getString(StringIds.DzDataController_enter_user_name));
        }
    }

    void showProgress() {
        // A dialog cannot be shown on an activity that is going away, so requests that start late
        // show nothing.
        if (activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = AlertDialogs.createLoadingDialog(activity, "");
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    void dismissProgress() {
        // Does nothing when showProgress never created a dialog, e.g. when it returned early for a
        // finishing activity.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onPrevDestroy(DzActivity context) {
        super.onPrevDestroy(context);

        // Removes the handler from onPostCreate so later login changes no longer reach this page.
        LoginManager.piLoginChanged.unregister(loginHandler);
    }


    /**
     * Entry whose username equals userName, or null when none matches; the save, delete and
     * manager password actions then return early.
     */
    User.UserInfo userInfo;

    /**
     * Flag sent on save: userFlag with bit 0 set or cleared to match the public-access choice.
     */
    private int editedFlag;

    private void setupTitle() {
        activity.setTitle(StringIds.wd_user_detail);
        activity.setTitleOption3(StringIds.DzCommon_save);
    }

    private void loadUserInfo() {
        // Takes the first non-null entry with a matching username; later duplicates are ignored.
        List<User.UserInfo> userInfoList = UserManager.sUserManager.getUserInfos().items;
        if(userInfoList!=null){
            for(User.UserInfo e : userInfoList){
                if(e!=null){
                    if(StringUtils.equals(e.username,userName)){
                        userInfo = e;
                        break;
                    }
                }
            }
        }

        if(userInfo!=null){
            userPhone = userInfo.userPhone;
            userEmail = userInfo.userEmail;
            userFlag = userInfo.userFlag;

            // bit 0 set means public access is not allowed
            if (userInfo.hasPublicVisit())
            {
                // Starts editedFlag at the current state, so saving without touching the switch
                // keeps bit 0 as it was; e.g. userFlag 6 with public access gives 6 & ~1 = 6.
                editedFlag = userFlag & ~(1);
            }
            else
            {
                editedFlag = userFlag | (1);
            }
        }

    }

    private void populateList() {
        // Each add method opens a group with addFooter and closes it with endGroup, so the calls
        // below set the order of the groups on screen.
        final ItemsBuilder itemsBuilder = new ItemsBuilder(ItemMode.RoundedRectangle);

        addViewTemplateItem(itemsBuilder);

        addUserInfoItems(itemsBuilder);

        // Adds nothing when the logged-in account lacks public visit, so this group can be absent.
        addPublicVisitItem(itemsBuilder);

        addModifyPasswordItem(itemsBuilder);
        addManagerPasswordItem(itemsBuilder);
        addDeleteItem(itemsBuilder);

        listView.setAdapter(itemsBuilder.build());
    }

    private void addViewTemplateItem(final ItemsBuilder itemsBuilder) {
        itemsBuilder.addFooter();
        itemsBuilder.addItem(new ColorTextItem(StringIds.wd_view_the_user_template, ColorRes.iOS_darkGary_color) {

            @Override
            public void onClick(final View v) {
                // The status read and the new login both run under DzApplication.lock, so no other
                // code holding that lock runs between them.
                synchronized (DzApplication.lock) {
                    final Login.LoginStatus loginStatus = LoginManager.getLoginStatus();
                    // Logs in as the shown user, reusing the current factory name and the password
                    // typed for the current login.
                    LoginManager.login(loginStatus.loginResult.factoryName, userName, loginStatus.inputPassword, false);
                }
        }
        });
        itemsBuilder.endGroup();
    }

    private void addModifyPasswordItem(final ItemsBuilder itemsBuilder) {
        itemsBuilder.addFooter();
        itemsBuilder.addItem(new ModifyUserPasswordItem(this, null, DzConfig.getString(StringIds.wd_modify_password_user), null, true));
        itemsBuilder.endGroup();
    }

    private void addManagerPasswordItem(final ItemsBuilder itemsBuilder) {
        itemsBuilder.addFooter();
        String modifyState = null;
        // The label reflects the loaded hasManagePassword; with no matched user it shows not set.
        if (userInfo != null && userInfo.hasManagePassword)
        {
            modifyState = DzConfig.getString(StringIds.wd_tip_has_been_set);
        }
        else
        {
            modifyState = DzConfig.getString(StringIds.wd_tip_not_set);
        }

        itemsBuilder.addItem(new ModifyManagerPasswordItem(this, null, DzConfig.getString(StringIds.wd_modify_password_manager), modifyState, true));
        itemsBuilder.endGroup();
    }

    private void addPublicVisitItem(final ItemsBuilder itemsBuilder) {

        // Only accounts whose login result allows public visit get the switch.
        if (!LoginManager.getLoginResult().hasPublicVisit())
            return;

        itemsBuilder.addFooter();
        // The switch starts from the user's loaded state, or off when no user matched.
        boolean publicVisit = userInfo != null && userInfo.hasPublicVisit();

        itemsBuilder.addItem(new SwitchItem(null, StringIds.wd_str_allow_public_access, publicVisit) {
            @Override
            protected void onSwitchChanged(View v, boolean newState, IOSStyleView.OnChangeType changeType) {
                super.onSwitchChanged(v, newState, changeType);

                // Recomputed from userFlag each time, so after any number of toggles the flag
                // matches the final switch state; e.g. userFlag 4 switched off gives 4 | 1 = 5.
                if (newState)
                {
                    editedFlag = userFlag & ~(1);
                }
                else
                {
                    editedFlag = userFlag | (1);
                }
            }
        });
        // The group's caption joins the two hint lines with a line break.
        itemsBuilder.endGroupNamed(DzConfig.getString(StringIds.wd_hint_allow_public_visit_1) + "\n" + DzConfig.getString(StringIds.wd_hint_allow_public_visit_2));

    }

    private void addUserInfoItems(final ItemsBuilder itemsBuilder) {
        itemsBuilder.addFooter();
        itemsBuilder.addItem(new ValueItem(null, DzConfig.getString(StringIds.wd_linfo_user_name), userName, true) {

            @Override
            public void onClick(final View v) {
                final EditText input = new EditText(UserDetailPage.this.activity);
                input.setText(userName);

                AlertView alertView = new AlertView(ResourceUtils.getString(StringIds.wd_linfo_user_name), null, ResourceUtils.getString(StringIds.DzCommon_cancel), new String[]{ResourceUtils.getString(StringIds.DzCommon_confirm)}, null, UserDetailPage.this.activity, AlertView.Style.Alert, (o, position) -> {
                    if (position == 0) {
                        // Only the page field and the row summary change; nothing is sent until
                        // save.
                        userName = input.getText().toString();
                        setSummary(userName);
                    }
                });

                alertView.addExtView(input);

                alertView.show();
            }

        });
        itemsBuilder.addItem(new ValueItem(null, DzConfig.getString(StringIds.wd_linfo_user_phone), userPhone, true) {

            @Override
            public void onClick(final View v) {
                final EditText input = new EditText(UserDetailPage.this.activity);
                input.setSingleLine();
                input.setText(userPhone);
                // A number keypad that allows a decimal point; the watcher below strips any dot
                // typed.
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                input.setImeOptions(EditorInfo.IME_ACTION_DONE);

                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String str = StringUtils.asString(s);
                        // setText calls this method again, but the new text has no dot, so the
                        // second pass changes nothing; the cursor is moved to the end because
                        // setText resets it.
                        if (StringUtils.contains(str, ".")) {
                            str = str.replace(".", "");
                            input.setText(str);
                            input.setSelection(str.length());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                AlertView alertView = new AlertView(ResourceUtils.getString(StringIds.wd_linfo_user_phone), null, ResourceUtils.getString(StringIds.DzCommon_cancel), new String[]{ResourceUtils.getString(StringIds.DzCommon_confirm)}, null, UserDetailPage.this.activity, AlertView.Style.Alert, (o, position) -> {
                    if (position == 0) {
                        // Kept on the page until save, like the name.
                        userPhone = input.getText().toString();
                        setSummary(userPhone);
                    }
                });

                alertView.addExtView(input);
                alertView.show();
            }

        });
        itemsBuilder.addItem(new ValueItem(null, DzConfig.getString(StringIds.wd_register_email_address), userEmail, true) {

            @Override
            public void onClick(final View v) {
                final EditText input = new EditText(UserDetailPage.this.activity);
                input.setSingleLine();
                input.setText(userEmail);
                // Email keyboard on a single line; the entry is not checked before it is stored.
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                AlertView alertView = new AlertView(ResourceUtils.getString(StringIds.wd_register_email_address), null, ResourceUtils.getString(StringIds.DzCommon_cancel), new String[]{ResourceUtils.getString(StringIds.DzCommon_confirm)}, null, UserDetailPage.this.activity, AlertView.Style.Alert, (o, position) -> {
                    if (position == 0) {
                        userEmail = input.getText().toString();
                        setSummary(userEmail);
                    }
                });

                alertView.addExtView(input);
                alertView.show();
            }

        });
        itemsBuilder.endGroup();
    }

    private void addDeleteItem(final ItemsBuilder itemsBuilder) {
        itemsBuilder.addFooter();
        // Deletion confirms and sends its own request; the save button is not involved.
        itemsBuilder.addItem(new DeleteUserItem(this, StringIds.DzCommon_delete, ColorRes.DZ_RED_COLOR));
        itemsBuilder.endGroup();
    }

    String newPassword;
    /**
     * Holds the last text confirmed in the manager password dialog, which
     * ModifyManagerPasswordCallback reads to choose the row's summary.
     */
    String managerPassword;


}
