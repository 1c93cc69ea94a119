/*
 * Relays the result of a factory-password change to the owning item's page. The progress dialog is
 * shown on start and dismissed on both outcomes, and only success shows a confirmation toast; a
 * failure gives no message.
 */
package com.syrovia.weida_label.main;

import com.syrovia.cloud.user.UserManager.OnTreatedCallback;
import com.syrovia.common.DzConfig;
import com.syrovia.common.ToastUtils;

import app.resid.StringIds;

class ChangeFactoryPasswordCallback implements OnTreatedCallback {
    final ChangeFactoryPasswordItem item;

    ChangeFactoryPasswordCallback(ChangeFactoryPasswordItem item) {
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
