/*
 * Presents the users known to UserManager as a multi-select list and returns the chosen user IDs
 * to the caller. A row tap toggles that user's ID in selectedUserIds and redraws the row's check
 * state. Tapping the finish option hands the IDs to the callback saved by start and closes the
 * page, but only when at least one is selected. A handler registered on
 * LoginManager.piLoginChanged rebuilds the list when WhatUserChanged arrives, and onPrevDestroy
 * unregisters it.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.User;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.DzConfig;
import com.syrovia.view.DzActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.weida_label.base.ListActivityDelegate;
import com.syrovia.weida_label.base.MyListViewActivity;

import java.util.ArrayList;
import java.util.List;

import app.label.item.UserCheckItem;
import app.resid.DrawableIds;
import app.resid.StringIds;

public class UserSelectPage extends ListActivityDelegate {
    /**
     * Static, so each start call overwrites it; the finish handler reports through this field and
     * not through the callback given to the constructor.
     */
    protected static DzActivity.ActivityCallback selectCallback;

    protected UserSelectPage(DzActivity.ActivityCallback callback) {
        super(callback);
    }


    public static void start(Context context, DzActivity.ActivityCallback callback) {
        selectCallback = callback;
        MyListViewActivity.start(context, new UserSelectPage(callback));
    }

    protected void addUserItems(ItemsBuilder items, List<User.UserInfo> userInfos) {
        // A null or empty list adds nothing, not even the header.
        if (userInfos != null && !userInfos.isEmpty()) {
            items.addHeader();
            for (final User.UserInfo userInfo : userInfos) {
                // Every item starts with the unchecked icon. The checked state is then applied
                // through setCheckedUserIds.
                Drawable drawable = ResourceUtils.getDrawable(DrawableIds.icon_unchecked_normal);
                // onClick is left empty; taps are handled by itemClickListener on the ListView.
                UserCheckItem item = new UserCheckItem(drawable, userInfo) {

                    @Override
                    public void onClick(View v) {
                    }
                };
                // Each row receives the current selection list, from which it takes its checked
                // state.
                item.setCheckedUserIds(selectedUserIds);
                items.addItem(item);
            }
            items.addGroupEnd();
        }
    }


    protected void loadUsers() {
        // 加载用户信息

        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Taps go to itemClickListener, which keeps the selection in selectedUserIds.
        listView.setOnItemClickListener(itemClickListener);
        ItemsBuilder items = new ItemsBuilder();
        addUserItems(items, UserManager.sUserManager.getUserInfos().items);


        bindBuilder(items);


    }


    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        this.activity.postSearchText(null);
        loadUsers();


        // The list reloads on WhatUserChanged. The handler is kept in a field so onPrevDestroy
        // unregisters the same instance.
        LoginManager.piLoginChanged.register(loginHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LoginManager.WhatUserChanged:
                        loadUsers();
                        break;
                }
            }
        });
        super.onPostCreate(activity, savedInstanceState);
        // Set after super.onPostCreate, so this label is the one shown on the title option.
        this.activity.setTitleOptionText(DzConfig.getString(StringIds.wd_finish));
    }

    @Override
    protected void onTitleOptionClick(View v) {
        super.onTitleOptionClick(v);

        // Without a callback or with nothing selected, the page stays open and reports nothing.
        if (selectCallback != null && selectedUserIds.size() > 0) {
            selectCallback.onOk(activity, selectedUserIds);
            activity.finish();
        }
    }

    @Override
    public void onPrevDestroy(DzActivity activity) {
        super.onPrevDestroy(activity);
        LoginManager.piLoginChanged.unregister(loginHandler);
    }

    /**
     * Assigned in onPostCreate and read by onPrevDestroy to unregister it.
     */
    protected Handler loginHandler;

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row comes from the adapter by position and is assumed to be a UserCheckItem, as
            // addUserItems builds.
            UserCheckItem unselectedInfoitem = (UserCheckItem) parent.getItemAtPosition(position);
            User.UserInfo userInfo = unselectedInfoitem.getUserInfo();
            // Each tap toggles the user's membership in the selection. The contains check guards
            // the add, so an ID is never stored twice.
            if(selectedUserIds.contains(userInfo.userID)){
                selectedUserIds.remove(userInfo.userID);
            }else {
                selectedUserIds.add(userInfo.userID);
            }
            // The tapped row is updated from the changed list and redrawn at once.
            unselectedInfoitem.setCheckedUserIds(selectedUserIds);
            unselectedInfoitem.refreshView();
        }
    };

    /**
     * Raw list of selected user IDs in the order they were tapped; it survives list reloads
     * because it is never cleared.
     */
    private final List selectedUserIds = new ArrayList<>();


}
