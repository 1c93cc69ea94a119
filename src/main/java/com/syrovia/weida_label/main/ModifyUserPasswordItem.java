/*
 * Menu row that sets a member password without the old one, in one of two modes fixed by which
 * constructor built it. Built with a CloudLoginInfoPage, it targets the logged-in user's ID and
 * sends the password through StringUtils.encrypt. Built with a UserDetailPage, it targets that
 * page's userInfo, stores the typed text in the page's newPassword and encodes it with
 * encodePassword. Both send mode 3 with an empty old password and report through
 * ModifyUserPasswordCallback, which picks the page to update by which field is set.
 */
package com.syrovia.weida_label.main;

import android.view.View;
import android.widget.EditText;

import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.DzConfig;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.menu.ValueItem;

import app.resid.StringIds;

/**
 * 修改用户密码条目类
 * On the login info page it sets the logged-in user's password; on the user detail page (userDetailPage set)
 * the password of the shown user.
 */
class ModifyUserPasswordItem extends ValueItem {
    /**
     * Exactly one of these two fields is non-null: each constructor sets the other to null, and
     * onClick branches on userDetailPage.
     */
    final CloudLoginInfoPage page;
    final  UserDetailPage userDetailPage;

    ModifyUserPasswordItem(CloudLoginInfoPage page, Object iconName, Object itemName, Object detailName, boolean hasDetailString) {
        super(iconName, itemName, detailName, hasDetailString);
        this.page = page;
        this.userDetailPage = null;
    }

    ModifyUserPasswordItem(UserDetailPage userDetailPage,Object iconId, Object title, Object summary, boolean showForward) {
        super(iconId, title, summary, showForward);
        this.userDetailPage = userDetailPage;
        this.page = null;
    }

    @Override
    public void onClick(View view) {
        // The detail-page mode is handled separately and never touches page, which is null in that
        // mode.
        if (userDetailPage != null) {
            onUserDetailClick(view);
            return;
        }
        EditText newUserTipEd = new EditText(page.activity);
        AlertView dialog = new AlertView(ResourceUtils.getString(StringIds.wd_modify_password_user), null, ResourceUtils.getString(StringIds.DzCommon_cancel), new String[]{
                ResourceUtils.getString(StringIds.DzCommon_confirm)}, null, page.activity, AlertView.Style.Alert,
                (o, position) -> onUserPasswordDialogResult(newUserTipEd, o, position));
        dialog.addExtView(newUserTipEd);
        dialog.show();
    }

    private void onUserPasswordDialogResult(EditText newUserTipEd, Object o, int position) {
        switch (position) {
            case 0:
                String password = newUserTipEd.getText().toString();
                // isBlank rejects whitespace-only input here, while the detail branch only rejects
                // an empty string.
                if (StringUtils.isBlank(password)) {
                    ToastUtils.show(DzConfig.getString(StringIds.wd_enter_new_password));
                    return;
                }

                // The old password is sent as an empty string with mode 3, targeting the logged-in
                // user's own ID.
                UserManager.sUserManager.revisePassword(LoginManager.getLoginResult().loginID,
                        LoginManager.getLoginResult().userID, 3, "",
                        StringUtils.encrypt(password), new ModifyUserPasswordCallback(this));
                break;
            default:
                break;
        }
    }

    private void onUserDetailClick(final View v) {
        EditText input = new EditText(userDetailPage.activity);
        AlertView alertView = new AlertView(ResourceUtils.getString(StringIds.wd_modify_password_user), null, ResourceUtils.getString(StringIds.DzCommon_cancel), new String[]{ResourceUtils.getString(StringIds.DzCommon_confirm)}, null, userDetailPage.activity, AlertView.Style.Alert, (o, position) -> {
            if (position == 0) {
                // Stored on the detail page before validation, so even an empty entry overwrites
                // its newPassword.
                userDetailPage.newPassword = input.getText().toString();

                if(StringUtils.isEmpty(userDetailPage.newPassword)){
                    ToastUtils.show(DzConfig.getString(StringIds.wd_enter_new_password));
                    return;
                }

                // Without a loaded userInfo nothing is sent and no message is shown.
                if(userDetailPage.userInfo == null){
                    return;
                }

                // The target is the shown user's ID under the current login ID, and the password
                // goes through encodePassword rather than encrypt.
                UserManager.sUserManager.revisePassword(LoginManager.getLoginResult().loginID, userDetailPage.userInfo.userID, 3, "", StringUtils.encodePassword(userDetailPage.newPassword), new ModifyUserPasswordCallback(ModifyUserPasswordItem.this));
            }
        });

        alertView.addExtView(input);
        alertView.show();

    }
}
