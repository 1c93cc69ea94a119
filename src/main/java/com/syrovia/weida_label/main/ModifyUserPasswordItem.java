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
 */
class ModifyUserPasswordItem extends ValueItem {
    final CloudLoginInfoPage page;

    ModifyUserPasswordItem(CloudLoginInfoPage page, Object iconName, Object itemName, Object detailName, boolean hasDetailString) {
        super(iconName, itemName, detailName, hasDetailString);
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        // Only a new password is asked for.
        EditText newUserTipEd = new EditText(page.activity);
        AlertView dialog = new AlertView(ResourceUtils.getString(StringIds.wd_modify_password_user), null, ResourceUtils.getString(StringIds.DzCommon_cancel), new String[]{
                ResourceUtils.getString(StringIds.DzCommon_confirm)}, null, page.activity, AlertView.Style.Alert,
                (o, position) -> onUserPasswordDialogResult(newUserTipEd, o, position));
        dialog.addContentView(newUserTipEd);
        dialog.show();
    }

    private void onUserPasswordDialogResult(EditText newUserTipEd, Object o, int position) {
        switch (position) {
            case 0:
                String password = newUserTipEd.getText().toString();
                // isBlank also rejects whitespace-only input.
                if (StringUtils.isBlank(password)) {
                    ToastUtils.show(DzConfig.getString(StringIds.wd_enter_new_password));
                    return;
                }

                // Type 3 is sent with no old password and the new one encrypted.
                UserManager.sUserManager.revisePassword(LoginManager.getLoginResult().loginID,
                        LoginManager.getLoginResult().userID, 3, "",
                        StringUtils.encrypt(password), new ModifyUserPasswordCallback(this));
                break;
            default:
                break;
        }
    }
}
