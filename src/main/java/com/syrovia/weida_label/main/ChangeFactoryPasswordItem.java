/*
 * Menu row that changes the factory password. A click builds a dialog holding two text fields, one
 * for the old and one for the new password. The dialog's result lambda hands both fields to
 * onFactoryPasswordDialogResult, which reads them only after confirm. It then sends both values
 * encrypted to the user manager's revisePassword. ChangeFactoryPasswordCallback then drives the
 * page's progress dialog and success toast.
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
 * 修改工厂密码条目类
 */
class ChangeFactoryPasswordItem extends ValueItem {
    final CloudLoginInfoPage page;

    ChangeFactoryPasswordItem(CloudLoginInfoPage page, Object iconName, Object itemName, Object detailName, boolean hasDetailString) {
        super(iconName, itemName, detailName, hasDetailString);
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        // Both fields are created on the page's activity and added to the dialog in order, so the
        // old-password field appears above the new-password field.
        EditText oldPsw = new EditText(page.activity);
        oldPsw.setHint(DzConfig.getString(StringIds.wd_enter_old_password_factory));

        EditText newPsw = new EditText(page.activity);
        newPsw.setHint(DzConfig.getString(StringIds.wd_enter_new_password_factory));

        AlertView alertView = new AlertView(ResourceUtils.getString(StringIds.wd_linfo_change_factory_password), null, ResourceUtils.getString(StringIds.DzCommon_cancel), new String[]{
                ResourceUtils.getString(StringIds.DzCommon_confirm)}, null, page.activity, AlertView.Style.Alert, (o, position) -> onFactoryPasswordDialogResult(oldPsw, newPsw, o, position));
        alertView.addExtView(oldPsw);
        alertView.addExtView(newPsw);
        alertView.show();
    }

    private void onFactoryPasswordDialogResult(EditText oldPsw, EditText newPsw, Object o, int position) {
        // Only position 0, the sole entry of the button array (confirm), sends a request; any
        // other position is ignored.
        if (position == 0) {
            String password = oldPsw.getText().toString();
            String newPassword = newPsw.getText().toString();
            // Only the new password must be non-empty; an empty old password is still encrypted
            // and sent.
            if (StringUtils.isEmpty(newPassword)) {
                ToastUtils.show(DzConfig.getString(StringIds.wd_enter_new_password));
                return;
            }
            // Login ID and user ID come from the current login result. The mode argument 1 is what
            // this factory row sends, against 2 in ChangePasswordItem and 3 in
            // ModifyUserPasswordItem.
            UserManager.sUserManager.revisePassword(LoginManager.getLoginResult().loginID,
                    LoginManager.getLoginResult().userID, 1, StringUtils.encrypt(password),
                    StringUtils.encrypt(newPassword), new ChangeFactoryPasswordCallback(this));
        }
    }
}
