/*
 * Shows label templates on two pager tabs: local files, and cloud labels or public online labels
 * depending on login state. Main-looper handlers registered on the local, cloud and online
 * LabelsManager notifiers and on LoginManager react to change codes by rebuilding the matching
 * list or showing and dismissing progress dialogs. onDestroy unregisters all of them. switchTab
 * moves the indicator bar, pages the pager and requests a reload for the chosen tab, and onResume
 * picks the tab from login state. Tapping a template, directly or through search, returns its file
 * path through confirm and finishes.
 */
package com.syrovia.weida_label.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.label.OpenedLabels;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.User;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.CacheUsedFlag;
import com.syrovia.common.DzConfig;
import com.syrovia.common.StringUtils;
import com.syrovia.view.AlertDialogs;
import com.syrovia.view.ButtonUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzFrameLayout;
import com.syrovia.view.DzListView;
import com.syrovia.view.DzPagerAdapter;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.menu.ItemsAdapter;
import com.syrovia.weida_label.adapter.OnlineUserAdapter;
import com.syrovia.weida_label.base.BaseActivity;
import com.syrovia.weida_label.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import app.label.item.LabelListItem;
import app.label.item.LabelTemplateItem;
import app.label.item.SpaceMenuItem;

import app.resid.ColorRes;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

@SuppressLint("HandlerLeak")
public class TemplateListActivity extends BaseActivity {
    // 0: 内部模板；1：线上模板
    public static int currentTab = 0;
    private RadioButton localRadio, cloudRadio;

    private AutoScaleTextView optionTitleView;
    private AutoScaleTextView loginTitleView;

    private View pagerBar;
    private RecyclerView onlineUserList;
    private NoScrollViewPager pager;
    private View localEmptyView;
    private TextView localEmptyTip;
    private DzListView localList;
    private ItemsAdapter localAdapter;

    private DzListView cloudList;
    private ItemsAdapter cloudAdapter;
    private OnlineUserAdapter onlineUserAdapter;
    private TextView cloudEmptyTip;
    private View cloudEmptyView;
    /**
     * -1 means the indicator has not been placed yet.
     */
    private int lastTab = -1;
    /**
     * Stays -1 until onBarSizeChanged measures the local radio button, and switchTab does not move
     * the indicator before then.
     */
    private int radioWidth = -1;

    private Dialog progressDialog;

    private Handler cloudHandler;
    private Handler localHandler;
    private Handler onlineHandler;
    private Handler loginHandler;
    /**
     * Shared by the local and cloud lists; both hold LabelListItem rows.
     */
    protected AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> onItemClick(parent, view, position, id);

    private void loadOnlineUsers() {
        // A config flag chooses between the shown subset and all online users; a null result
        // leaves the strip unchanged.
        List<User.UserInfo> online = CacheUsedFlag.isEnabled(ResourceUtils.getString(StringIds.shown_online_user_support_language)) ? UserManager.getShownOnlineUsers() : UserManager.getAllOnlineUsers();
        if (online == null) {
            return;
        }
        if (CacheUsedFlag.isEnabled(ResourceUtils.getString(StringIds.online_user_only_shown_public))) {
            // Iterates over a copy so that items can be removed from online during the loop
            // without a concurrent modification error. Only users with public visit stay.
            List<User.UserInfo> list = new ArrayList<>(online);
            for (User.UserInfo item : list) {
                if (!item.hasPublicVisit()) {
                    online.remove(item);
                }
            }
        }
        onlineUserAdapter.setUsers(online);
    }

    private void refreshOnlineLabelsAndUsers() {
        loadOnlineUsers();
        refreshOnlineLabels();
    }

    private void applyTexts() {
        ButtonUtils.setText(localRadio, StringIds.template_local);
        ButtonUtils.setText(cloudRadio, StringIds.template_cloud);
        ButtonUtils.setText(localEmptyTip, StringIds.template_no_template_found);
        ButtonUtils.setText(cloudEmptyTip, StringIds.template_no_template_found);
        updateLoginState();
    }

    public static void launch(Context context, DzActivity.ActivityCallback callback) {
        // LoginManager.version() is called before launching, and again in onCreate.
        LoginManager.version();
        DzActivity.launch(TemplateListActivity.class, context, callback);
    }

    /**
     * Changes the active tab. When the tab is already current, the animation is turned off. The
     * indicator moves only once radioWidth is known, and lastTab is updated only then, so
     * onBarSizeChanged can call this again to place the bar.
     */
    private void switchTab(int type, boolean isAnim) {
        boolean isSwitch = false;
        if (currentTab != type) {
            isSwitch = true;
            currentTab = type;
        } else {
            isAnim = false;
        }

        if (lastTab != currentTab) {
            if (radioWidth > 0) {
                View lastView = lastTab == 1 ? cloudRadio : localRadio;
                View member = currentTab == 1 ? cloudRadio : localRadio;
                int currentP = member.getLeft();
                int from = currentP;
                int to = currentP;
                // Example: local left 0, cloud left 200, animated switch to cloud, so the bar
                // slides from 0 to 200 in 200 ms. Without animation, from and to are both 200 and
                // it jumps.
                if(isSwitch){
                    int lastLeft = lastView.getLeft();
                    from = isAnim ? lastLeft : currentP;
                    to = currentP;
                }
                TranslateAnimation translateAnimation = new TranslateAnimation(from, to, 0, 0);
                // Keeps the bar at the end position once the animation finishes.
                translateAnimation.setFillAfter(true);

                translateAnimation.setDuration(isAnim ? 200 : 0);
                pagerBar.startAnimation(translateAnimation);
                lastTab = currentTab;
            }
        }

        RadioButton member = type == 1 ? cloudRadio : localRadio;
        member.setChecked(true);
        // Skips paging when the pager is already on this item.
        if (pager.getCurrentItem() != type) {
            pager.setCurrentItem(type, isAnim);
        }

        switch (type) {
            case 0:
                localRadio.setTextColor(ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR));
                cloudRadio.setTextColor(ResourceUtils.getColor(ColorRes.DZ_GRAY_COLOR));
                refreshLocalLabels();
                break;
            case 1:
                localRadio.setTextColor(ResourceUtils.getColor(ColorRes.DZ_GRAY_COLOR));
                cloudRadio.setTextColor(ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR));

                // Only a reload is requested here; the lists are redrawn when the cloud or online
                // handler receives the change message.
                if(LoginManager.isLoginCloud()){
                    LabelsManager.sCloudLabels.refreshCloudLabelsList(false);
                }else{
                    LabelsManager.sOnlineLabels.refreshOnlineLabelsList(false);
                }
                break;
        }
    }

    private void showProgress(int resId) {
        // A finishing activity gets no dialog. Each call dismisses any earlier dialog before
        // replacing progressDialog.
        if (isFinishing()) {
            return;
        }

        dismissProgress();
        progressDialog = AlertDialogs.createLoadingDialog(this, resId);
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    private void updateLoginState() {
        if (LoginManager.isLoginCloud()) {
            optionTitleView.setVisibility(View.VISIBLE);
            loginTitleView.setVisibility(View.GONE);

            String nick = LoginManager.getLoginShown();
            // Login types 5 and 6 show the public-access string instead of the account name.
            if (LoginManager.getLoginType() == 6 || LoginManager.getLoginType() == 5) {
                nick = ResourceUtils.getString(StringIds.wd_str_public_access);
            }
            // Only the first character is shown in the round title badge.
            nick = StringUtils.safeSubstring(nick, 0, 1);

            ButtonUtils.setText(optionTitleView, nick);
        } else {
            optionTitleView.setVisibility(View.GONE);
            loginTitleView.setVisibility(View.VISIBLE);

            loginTitleView.setText(ResourceUtils.getString(StringIds.wd_str_login));
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initViews() {
        loginTitleView = findViewById(IdRes.title_option_login);
        optionTitleView = findViewById(IdRes.title_opttext);

        localRadio = findViewById(IdRes.pager_radio_local);
        cloudRadio = findViewById(IdRes.pager_radio_cloud);
        pagerBar = findViewById(IdRes.pager_bar);

        pager = findViewById(IdRes.temp_pager);
        DzPagerAdapter adapter = new DzPagerAdapter();
        View localView = findViewById(IdRes.temp_panel_local);
        adapter.addPage(localView);

        View cloudView = findViewById(IdRes.temp_panel_cloud);
        adapter.addPage(cloudView);

        localEmptyView = localView.findViewById(IdRes.empty_view);
        localEmptyTip = localEmptyView.findViewById(IdRes.tip_content);

        cloudEmptyView = cloudView.findViewById(IdRes.empty_view);
        cloudEmptyTip = cloudEmptyView.findViewById(IdRes.tip_content);

        localList = localView.findViewById(IdRes.template_local_list);
        localAdapter = new ItemsAdapter();
        localList.setAdapter(localAdapter);
        // Codes 1 to 4 rebuild the local list. Codes 6 and 8 also dismiss any progress dialog
        // first.
        localHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        refreshLocalLabels();
                        break;
                    case 6:
                    case 8:
                        dismissProgress();
                        refreshLocalLabels();
                        break;
                }
            }
        };
        LabelsManager.sLocalLabels.piLabelChanged.register(localHandler);
        localList.setOnItemClickListener(itemClickListener);

        cloudList = cloudView.findViewById(IdRes.temp_list_cloud);
        cloudAdapter = new ItemsAdapter();
        cloudList.setAdapter(cloudAdapter);

        cloudHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Codes 1 to 4 and 10 redraw the cloud list. Codes 5 and 7 open progress dialogs,
                // and codes 6 and 8 close them and force a cloud reload.
                switch (msg.what) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        refreshCloudLabels();
                        break;
                    case 5:
                        showProgress(StringIds.msg_deleting_message);
                        break;
                    case 6:
                    case 8:
                        dismissProgress();
                        LabelsManager.sCloudLabels.refreshCloudLabelsList(true);
                        break;
                    case 7:
                        showProgress(StringIds.msg_uploading_message);
                        break;
                    case 10:
                        refreshCloudLabels();
                        break;
                }
            }
        };
        LabelsManager.sCloudLabels.piLabelChanged.register(cloudHandler);

        // Any of codes 1 to 4 or 10 reloads both the user strip and the online label list.
        onlineHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 10:
                        refreshOnlineLabelsAndUsers();
                        break;
                }
            }
        };
        LabelsManager.sOnlineLabels.piLabelChanged.register(onlineHandler);
        cloudList.setOnItemClickListener(itemClickListener);

        onlineUserList = cloudView.findViewById(IdRes.title_online_view);

        LinearLayoutManager manager = new LinearLayoutManager(TemplateListActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        onlineUserList.setLayoutManager(manager);

        // Selecting a user saves that user's id and asks LabelsManager for that user's online
        // labels.
        onlineUserAdapter = new OnlineUserAdapter(TemplateListActivity::onUserSelected);
        onlineUserList.setAdapter(onlineUserAdapter);

        pager.setAdapter(adapter);

        DzFrameLayout barLayout = findViewById(IdRes.pbar_container);

        // The bar container's size changes drive indicator sizing and placement.
        barLayout.setOnSizeChangedListener((layout, w, h, oldw, oldh) -> {
            onBarSizeChanged(layout, w, h, oldw, oldh);
        });
    }

    private static void onUserSelected(User.UserInfo message) {
        if (message == null) {
            return;
        }

        String userID = message.userID;
        UserManager.saveUserID(userID);

        LabelsManager.loadOnlineLabelInfos(userID);
    }

    private void onBarSizeChanged(FrameLayout view, int w, int h, int oldw, int oldh) {
        // Sizes the indicator to the local radio button width. switchTab runs only when that width
        // differs, so a repeat layout pass with the same width does nothing.
        radioWidth = localRadio.getWidth();
        if (pagerBar.getLayoutParams().width != radioWidth) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pagerBar.getLayoutParams();
            params.width = radioWidth;
            pagerBar.setLayoutParams(params);

            switchTab(currentTab, false);
        }
    }

    private void onItemClick(AdapterView parent, View view, int position, long id) {
        // Assumes every row is a LabelListItem; rows with no label info are ignored.
        LabelsManager.LabelInfo labelInfo = ((LabelListItem) parent.getItemAtPosition(position)).getLabelInfo();
        if (labelInfo == null)
            return;
        String path = labelInfo.getFileName();

        // The path is recorded as opened before it is handed back to the caller.
        OpenedLabels.onLabelOpened(path);

        confirm(path);
        finish();
    }

    private void refreshCloudLabels() {
        LabelsManager labels = LabelsManager.sCloudLabels;

        List<LabelsManager.LabelInfo> labelsList = labels.getLabels();
        if (labelsList == null || labelsList.size() == 0) {
            cloudEmptyView.setVisibility(View.VISIBLE);
            // The online user strip is always hidden for cloud labels, empty or not.
            onlineUserList.setVisibility(View.GONE);
            cloudList.setVisibility(View.GONE);
            return;
        }

        cloudEmptyView.setVisibility(View.GONE);
        onlineUserList.setVisibility(View.GONE);
        cloudList.setVisibility(View.VISIBLE);

        bindLabelList(labels, cloudAdapter, cloudList);
    }

    private void refreshLocalLabels() {
        LabelsManager labels = LabelsManager.sLocalLabels;

        List<LabelsManager.LabelInfo> labelsList = labels.getLabels();
        if (labelsList == null || labelsList.size() <= 0) {
            localEmptyView.setVisibility(View.VISIBLE);
            localList.setVisibility(View.GONE);
            return;
        }

        localEmptyView.setVisibility(View.GONE);
        localList.setVisibility(View.VISIBLE);

        bindLabelList(labels, localAdapter, localList);
    }

    private void refreshOnlineLabels() {
        LabelsManager labels = LabelsManager.sOnlineLabels;

        List<LabelsManager.LabelInfo> labelsList = labels.getLabels();
        // With the config flag off, online labels are treated as empty, so only the empty view
        // shows.
        if (!DzConfig.getBoolean(StringIds.shown_online_template)) {
            labelsList = null;
        }
        if (labelsList == null || labelsList.size() <= 0) {
            cloudEmptyView.setVisibility(View.VISIBLE);
            onlineUserList.setVisibility(View.GONE);
            cloudList.setVisibility(View.GONE);
            return;
        }

        cloudEmptyView.setVisibility(View.GONE);
        cloudList.setVisibility(View.VISIBLE);

        // When logged in, the online list is not bound into cloudAdapter, so cloud items stay
        // there.
        if (!LoginManager.isLoginCloud()) {
            onlineUserList.setVisibility(View.VISIBLE);
            bindLabelList(labels, cloudAdapter, cloudList);
        } else {
            onlineUserList.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds an adapter from a LabelsManager. The local manager is read through getLabels(6),
     * the others through getLabels(). Entries with fileSize <= 0 are skipped, and a 240 spacer
     * item follows the list.
     */
    protected void bindLabelList(LabelsManager labels, ItemsAdapter adapter, DzListView view) {
        if (labels == null || adapter == null) {
            return;
        }

        List<LabelsManager.LabelInfo> labelInfos;
        if (labels == LabelsManager.sLocalLabels) {
            labelInfos = labels.getLabels(6);
        } else {
            labelInfos = labels.getLabels();
        }

        List menuItems = new ArrayList<>();
        if (labelInfos != null) {
            // Iterates over a copy of the returned list.
            List<LabelsManager.LabelInfo> labelInfoList = new ArrayList<>(labelInfos);
            for (LabelsManager.LabelInfo labelInfo : labelInfoList) {
                if (labelInfo.fileSize <= 0) {
                    continue;
                }
                menuItems.add(new LabelTemplateItem(TemplateListActivity.this, labelInfo.getFileName()));
            }
            // The spacer is added only when labelInfos is non-null; a null list gives an empty
            // adapter.
            menuItems.add(new SpaceMenuItem(null, null, 240));
        }
        adapter.setItems(menuItems);
        view.relayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_templatelist);

        initViews();
        applyTexts();

        LoginManager.version();
        // Login state, login info and user changes refresh only the title badge and login text.
        LoginManager.piLoginChanged.register(loginHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LoginManager.WhatLoginState:
                    case LoginManager.WhatLoginInfo:
                    case LoginManager.WhatUserChanged:
                        updateLoginState();
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters every handler registered in initViews and onCreate, so no notifier keeps
        // posting to this finished activity.
        LoginManager.piLoginChanged.unregister(loginHandler);

        LabelsManager.sOnlineLabels.piLabelChanged.unregister(onlineHandler);
        LabelsManager.sCloudLabels.piLabelChanged.unregister(cloudHandler);
        LabelsManager.sLocalLabels.piLabelChanged.unregister(localHandler);
        dismissProgress();
    }

    public void onPagerCloudClick(View view) {
        if (currentTab != 1) {
            // 这里只是切换tab
            switchTab(1, true);
        }
    }

    public void onPagerLocalClick(View view) {
        if (currentTab != 0) {
            // 这里只是切换tab
            switchTab(0, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLoginState();

        // Login state overrides the saved currentTab: logged-in users land on the cloud tab,
        // others on the local tab. The direct refresh draws cached labels right away, while
        // switchTab requests a reload.
        if (LoginManager.isLoginCloud()) {
            switchTab(1, false);
            refreshCloudLabels();
        } else {
            switchTab(0, false);
            refreshLocalLabels();
        }
    }

    public void onSearchViewClick(View view) {
        SearchLabelActivity.start(TemplateListActivity.this, new DzActivity.ActivityCallback() {
            @Override
            public void onOk(Activity a, Object message) {
                // Search results count only when they are a String path, which is then returned
                // just like a tapped template.
                if (message instanceof String) {
                    String path = (String) message;
                    confirm(path);
                    finish();
                }
            }
        });
    }

    @Override
    public void onTitleOptionClick(View view) {
        super.onTitleOptionClick(view);
        // Logged-in users get their cloud account page; everyone else gets the login screen.
        if (LoginManager.isLoginCloud()) {
            CloudLoginInfoPage.start(this, null);
        } else {
            LoginActivity.launch(this, false, null);
        }
    }

    @Override
    public void updateTexts() {
        super.updateTexts();
        applyTexts();
        // Re-runs switchTab on the same tab without animation, so the indicator, the radio colours
        // and that tab's reload all follow the reloaded texts.
        switchTab(currentTab, false);
    }
}
