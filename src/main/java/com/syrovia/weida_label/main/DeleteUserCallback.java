/*
 * Relays the progress of a user deletion to the detail page that started it. The spinner shows at
 * start and hides on any outcome; only on success is the deleted user reported back through onOk
 * before the page's activity closes.
 */
package com.syrovia.weida_label.main;

import com.syrovia.cloud.user.UserManager;

class DeleteUserCallback implements UserManager.OnTreatedCallback {
    final DeleteUserItem deleteUserItem;

    DeleteUserCallback(DeleteUserItem deleteUserItem) {
        this.deleteUserItem = deleteUserItem;
    }

    @Override
    public void onStart() {
        deleteUserItem.userDetailPage.showProgress();
    }

    @Override
    public void onSuccess() {
        deleteUserItem.userDetailPage.dismissProgress();
        deleteUserItem.userDetailPage.onOk(deleteUserItem.userDetailPage.activity, deleteUserItem.userDetailPage.userInfo);
        deleteUserItem.userDetailPage.activity.finish();
    }

    @Override
    public void onFailed(Object errData) {
        deleteUserItem.userDetailPage.dismissProgress();
    }
}
