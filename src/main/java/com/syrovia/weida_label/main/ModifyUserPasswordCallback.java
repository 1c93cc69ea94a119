package com.syrovia.weida_label.main;

import com.syrovia.cloud.user.UserManager.OnTreatedCallback;
import com.syrovia.common.DzConfig;
import com.syrovia.common.ToastUtils;

import app.resid.StringIds;

/**
 * 修改成员密码回调类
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
        item.page.showProgress();
    }

    @Override
    public void onSuccess() {
        item.page.dismissProgress();
        ToastUtils.show(DzConfig.getString(StringIds.wd_modify_password_successful));
    }

    @Override
    public void onFailed(Object o) {
        item.page.dismissProgress();
    }
}
