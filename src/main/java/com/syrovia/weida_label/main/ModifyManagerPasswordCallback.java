/*
 * Reacts to a manager-password change started from ModifyManagerPasswordItem. It drives the detail
 * page's progress dialog and, on success, refreshes the item's summary and shows a toast.
 */
package com.syrovia.weida_label.main;

import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.DzConfig;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;

import app.resid.StringIds;

class ModifyManagerPasswordCallback implements UserManager.OnTreatedCallback {
    final ModifyManagerPasswordItem modifyManagerPasswordItem;

    ModifyManagerPasswordCallback(ModifyManagerPasswordItem modifyManagerPasswordItem) {
        this.modifyManagerPasswordItem = modifyManagerPasswordItem;
    }

    @Override
    public void onStart() {
        modifyManagerPasswordItem.userDetailPage.showProgress();

    }

    @Override
    public void onSuccess() {
        modifyManagerPasswordItem.userDetailPage.dismissProgress();

        // The summary follows the password just submitted, which the item stored on the page
        // before the request: an empty entry reads as not set, anything else as set.
        if(StringUtils.isEmpty(modifyManagerPasswordItem.userDetailPage.managerPassword)){
            modifyManagerPasswordItem.setSummary(DzConfig.getString(StringIds.wd_tip_not_set));
        }else{
            modifyManagerPasswordItem.setSummary(DzConfig.getString(StringIds.wd_tip_has_been_set));
        }

        ToastUtils.show(DzConfig.getString(StringIds.DzDataController_modify_password_successful));
    }

    @Override
    public void onFailed(Object errData) {
        modifyManagerPasswordItem.userDetailPage.dismissProgress();
    }
}
