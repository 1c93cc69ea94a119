/*
 * Menu row for a registered user's own password. A click opens a dialog with old and new password
 * fields. Confirming checks that both are filled and sends them encrypted to revisePassword with
 * mode 2. ChangePasswordCallback then dismisses the page's progress dialog. On success it toasts
 * and closes the page; on failure it toasts a status-specific error.
 */
package com.syrovia.weida_label.main;

import android.view.View;
import android.widget.EditText;

import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.menu.ValueItem;

import app.resid.StringIds;

/**
 * 修改密码条目类
 */
class ChangePasswordItem extends ValueItem {
    final CloudLoginInfoPage page;

    ChangePasswordItem(CloudLoginInfoPage page, Object iconName, Object itemName, Object detailName, boolean hasDetailString) {
        super(iconName, itemName, detailName, hasDetailString);
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        // The base row's click handling runs first, before the dialog is built.
        super.onClick(view);

        EditText oldPasswordEd = new EditText(page.activity);
        oldPasswordEd.setHint(ResourceUtils.getString(StringIds.wd_enter_old_password));

        EditText newPasswordEd = new EditText(page.activity);
        newPasswordEd.setHint(ResourceUtils.getString(StringIds.wd_enter_new_password));

        AlertView dialog = new AlertView(ResourceUtils.getString(StringIds.wd_register_change_password), null,
                ResourceUtils.getString(StringIds.DzCommon_cancel),
                new String[]{ResourceUtils.getString(StringIds.DzCommon_confirm)}, null, page.activity, AlertView.Style.Alert,
                (o, position) -> onPasswordDialogResult(oldPasswordEd, newPasswordEd, o, position));
        // Fields are added in this order, so the old-password field sits above the new-password
        // field in the dialog.
        dialog.addExtView(oldPasswordEd);
        dialog.addExtView(newPasswordEd);
        dialog.show();
    }

    private void onPasswordDialogResult(EditText oldPasswordEd, EditText newPasswordEd, Object o, int position) {
        // Only position 0, the single confirm entry, goes on; other positions do nothing.
        if (position == 0) {
            String oldPassword = oldPasswordEd.getText().toString();
            String newPassword = newPasswordEd.getText().toString();
            // The old password is checked before the new one, so with both empty the toast asks
            // for the old password; either failure returns without a request.
            if (StringUtils.isEmpty(oldPassword)) {
                ToastUtils.show(ResourceUtils.getString(StringIds.wd_enter_old_password));
                return;
            }
            if (StringUtils.isEmpty(newPassword)) {
                ToastUtils.show(ResourceUtils.getString(StringIds.wd_enter_new_password));
                return;
            }

            // Progress is shown here and again by ChangePasswordCallback.onStart; showProgress
            // reuses one dialog, so the second call only re-shows it.
            page.showProgress();
            // Mode 2 is what this own-password row sends, as against 1 for the factory row and 3
            // for member passwords.
            UserManager.sUserManager.revisePassword(LoginManager.getLoginResult().loginID,
                    LoginManager.getLoginResult().userID, 2, StringUtils.encrypt(oldPassword),
                    StringUtils.encrypt(newPassword), new ChangePasswordCallback(this));
        }
    }
}
