package com.syrovia.weida_label.main;

import com.syrovia.cloud.user.UserManager.OnTreatedCallback;
import com.syrovia.common.DzConfig;
import com.syrovia.common.ToastUtils;

import app.resid.StringIds;

/**
 * 修改成员密码回调类
 * The progress dialog is shown on start and dismissed on both outcomes; only success shows a toast.
 */
class ModifyUserPasswordCallback implements OnTreatedCallback {
    /**
     * On success it shows a toast and the page stays open. Failure only hides the progress dialog.
     */
    final ModifyUserPasswordItem item;
    ModifyUserPasswordCallback(ModifyUserPasswordItem item) {
        this.item = item;
    }

    @Override
    public void onStart() {
        if (item.userDetailPage != null) {
            item.userDetailPage.showProgress();
            return;
        }
        item.page.showProgress();
    }

    @Override
    public void onSuccess() {
        if (item.userDetailPage != null) {
            // On the user detail page the row summary is left unchanged.
            item.userDetailPage.dismissProgress();

            ToastUtils.show(DzConfig.getString(StringIds.DzDataController_modify_password_successful));
            return;
        }
        item.page.dismissProgress();
        ToastUtils.show(DzConfig.getString(StringIds.wd_modify_password_successful));
    }

    @Override
    public void onFailed(Object o) {
        if (item.userDetailPage != null) {
            item.userDetailPage.dismissProgress();
            return;
        }
        item.page.dismissProgress();
    }
}
