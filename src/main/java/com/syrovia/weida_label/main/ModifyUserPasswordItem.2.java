package com.syrovia.weida_label.main;

import android.view.View;
import android.widget.EditText;

import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.DzConfig;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.menu.ValueItem;
import com.syrovia.view.ResourceUtils;

import app.resid.StringIds;

/**
 * Row that sets a new user password through a dialog.
 */
class ModifyUserPasswordItem extends ValueItem {


    final  UserDetailPage userDetailPage;

    ModifyUserPasswordItem(UserDetailPage userDetailPage,Object iconId, Object title, Object summary, boolean showForward) {
        super(iconId, title, summary, showForward);
        this.userDetailPage = userDetailPage;
    }


    @Override
    public void onClick(final View v) {
        EditText input = new EditText(userDetailPage.activity);
        AlertView alertView = new AlertView(ResourceUtils.getString(StringIds.wd_modify_password_user), null, ResourceUtils.getString(StringIds.DzCommon_cancel), new String[]{ResourceUtils.getString(StringIds.DzCommon_confirm)}, null, userDetailPage.activity, AlertView.Style.Alert, (o, position) -> {
            if (position == 0) {
                userDetailPage.newPassword = input.getText().toString();

                // An empty entry is rejected with a toast before any request. This check comes
                // before the userInfo check, so the toast appears even when no user was found.
                if(StringUtils.isEmpty(userDetailPage.newPassword)){
                    ToastUtils.show(DzConfig.getString(StringIds.wd_enter_new_password));
                    return;
                }

                if(userDetailPage.userInfo == null){
                    return;
                }

                // Only the value from StringUtils.encodePassword is sent, with an empty string in
                // the slot before it.
                UserManager.sUserManager.revisePassword(LoginManager.getLoginResult().loginID, userDetailPage.userInfo.userID, 3, "", StringUtils.encodePassword(userDetailPage.newPassword), new ModifyUserPasswordCallback(ModifyUserPasswordItem.this));
            }
        });

        alertView.addExtView(input);
        alertView.show();

    }
}
