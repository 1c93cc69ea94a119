/*
 * Menu row that edits the manager password of the detail page's user. A click opens an alert
 * holding a text field; confirming stores the entered text on the page and sends it, passed
 * through StringUtils.encodePassword, to the user manager with a ModifyManagerPasswordCallback.
 */
package com.syrovia.weida_label.main;

import android.view.View;
import android.widget.EditText;

import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.StringUtils;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.menu.ValueItem;
import com.syrovia.view.ResourceUtils;

import app.resid.StringIds;

class ModifyManagerPasswordItem extends ValueItem {


    final  UserDetailPage userDetailPage;

    ModifyManagerPasswordItem(UserDetailPage userDetailPage,Object iconId, Object title, Object summary, boolean showForward) {
        super(iconId, title, summary, showForward);
        this.userDetailPage = userDetailPage;
    }


    @Override
    public void onClick(final View v) {
        EditText input = new EditText(userDetailPage.activity);
        AlertView alertView = new AlertView(ResourceUtils.getString(StringIds.wd_modify_password_manager), null, ResourceUtils.getString(StringIds.DzCommon_cancel), new String[]{ResourceUtils.getString(StringIds.DzCommon_confirm)}, null, userDetailPage.activity, AlertView.Style.Alert, (o, position) -> {
            if (position == 0) {
                if(userDetailPage.userInfo == null){
                    return;
                }

                // Stored before the request so the callback can choose the summary from it; an
                // empty entry is still sent, and the callback then shows it as not set.
                userDetailPage.managerPassword = input.getText().toString();

                UserManager.sUserManager.revisePassword(LoginManager.getLoginResult().loginID, userDetailPage.userInfo.userID, 2, "", StringUtils.encodePassword(userDetailPage.managerPassword), new ModifyManagerPasswordCallback(ModifyManagerPasswordItem.this));
            }
        });

        alertView.addExtView(input);
        alertView.show();

    }
}
