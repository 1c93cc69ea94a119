/*
 * Handles the result of the own-password change started by ChangePasswordItem. Progress is
 * dismissed on both outcomes. Success toasts and closes the hosting activity, and failure maps the
 * API status code to a message.
 */
package com.syrovia.weida_label.main;

import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.user.UserManager.OnTreatedCallback;
import com.syrovia.common.DzConfig;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.ResourceUtils;

import app.resid.StringIds;

class ChangePasswordCallback implements OnTreatedCallback {

    final ChangePasswordItem item;

    ChangePasswordCallback(ChangePasswordItem item) {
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
        // Closing the activity ends the login info page once the password has changed.
        item.page.activity.finish();
    }

    @Override
    public void onFailed(Object o) {
        item.page.dismissProgress();
        // Only ApiResult failures produce a toast; any other failure object just dismisses the
        // progress dialog.
        if (o instanceof ApiResult) {
            int resultCode = ((ApiResult) o).statusCode;
            switch (resultCode) {
                case 10:
                    ToastUtils.show(ResourceUtils.getString(StringIds.DzDataController_api_error_wrong_old_password));
                    break;
                case 20:
                    ToastUtils.show(ResourceUtils.getString(StringIds.DzDataController_api_error_invalid_obj));
                    break;
                case 31:
                case 32:
                    ToastUtils.show(ResourceUtils.getString(StringIds.DzDataController_invalid_password));
                    break;
                default:
                    // Any unlisted code, for example 5, is shown inside the generic network error
                    // text, formatted with that number.
                    ToastUtils.show(ResourceUtils.getFormattedString(StringIds.general_net_error, resultCode));
            }
        }
    }
}
