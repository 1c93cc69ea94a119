package com.syrovia.weida_label.main;

import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.DzConfig;
import com.syrovia.common.ToastUtils;

import app.resid.StringIds;

/**
 * Callback for the user-password request. The progress dialog is shown on start and dismissed on
 * both outcomes. Only success shows a toast, and the row summary is left unchanged.
 */
class ModifyUserPasswordCallback implements UserManager.OnTreatedCallback {
    final ModifyUserPasswordItem modifyUserPasswordItem;

    ModifyUserPasswordCallback(ModifyUserPasswordItem modifyUserPasswordItem) {
        this.modifyUserPasswordItem = modifyUserPasswordItem;
    }

    @Override
    public void onStart() {
        modifyUserPasswordItem.userDetailPage.showProgress();

    }

    @Override
    public void onSuccess() {
        modifyUserPasswordItem.userDetailPage.dismissProgress();

        ToastUtils.show(DzConfig.getString(StringIds.DzDataController_modify_password_successful));
    }

    @Override
    public void onFailed(Object errData) {
        modifyUserPasswordItem.userDetailPage.dismissProgress();
    }
}
