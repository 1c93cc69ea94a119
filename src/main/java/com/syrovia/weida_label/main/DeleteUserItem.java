/*
 * Red delete row on the user detail page. It asks for confirmation in an action sheet and, once
 * confirmed, asks the user manager to delete the page's user under the current login. A
 * DeleteUserCallback reports the progress back to the page.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.ResourceUtils;

import app.label.item.ColorTextItem;

import commonres.ResourceIds;

import app.resid.StringIds;

class DeleteUserItem extends ColorTextItem {

    final UserDetailPage userDetailPage;

    DeleteUserItem(UserDetailPage browserActivity, final int text, final int color) {
        super(text, color);
        this.userDetailPage = browserActivity;
    }

    @Override
    public void onClick(final View v) {
        new AlertView(ResourceUtils.getString(StringIds.wd_tip_operation_cannot_resumed), null, ResourceUtils.getString(ResourceIds.DzCommon_cancel), new String[]{ResourceUtils.getString(StringIds.wd_delete_user)}, null, userDetailPage.activity, AlertView.Style.ActionSheet, (o, position) -> {
            switch (position) {
                case 0: {

                    // The page leaves userInfo null when no listed user matched its name, so there
                    // is no user ID to delete and the sheet just closes.
                    if(userDetailPage.userInfo == null){
                        return;
                    }

                    UserManager.sUserManager.deleteUser(LoginManager.getLoginResult().loginID, userDetailPage.userInfo.userID, new DeleteUserCallback(DeleteUserItem.this));
                    break;
                }
            }
        }).setOnDismissListener((object) -> {

        }).show();
    }

}
