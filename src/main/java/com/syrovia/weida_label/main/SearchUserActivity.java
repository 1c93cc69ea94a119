/*
 * Shows a searchable list of cloud users, either to pick one (select mode) or to open a user's
 * detail page. onCreate loads users into publicUsers (only users with public visit in select
 * mode), binds the views and renders displayUsers through refreshList. Each text change builds a
 * SearchKeywordFilter from the edit box, filters publicUsers into a fresh displayUsers list and
 * renders again. The static selectMode must be set by start before onCreate runs, because
 * loadUsers and every item reads it. Clicking an item confirms a result to the caller and finishes
 * the activity.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.User.UserInfo;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.DzArrayList;
import com.syrovia.common.DzConfig;
import com.syrovia.common.StringUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListView;
import com.syrovia.view.EditTextUtils;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.ValueItem;

import java.util.ArrayList;
import java.util.List;

public class SearchUserActivity extends DzActivity {

    // 搜索输入框
    private EditText searchEdit;
    // 搜索结果列表
    private DzListView  searchResultList;
    // 空视图
    private LinearLayout searchEmptyView;

    /**
     * Filled once with the no-user message by showNoUserTip during onCreate.
     */
    private TextView nothingTipView;

    // 用户信息列表
    private List        userInfos;
    // 显示的用户信息列表，即根据关键字过滤后的 用户信息列表
    private List        displayUsers;
    // 全部公开用户列表，即 userInfos 中 公开访问的用户列表
    private List        publicUsers;

    // 设置列表项
    private void buildItems(ItemsBuilder builder) {
        // All users go into one rounded group. The loop covers every element but the last, which
        // is added after it. Example: 3 users gives c = 2, so the loop adds indexes 0 and 1 and
        // index 2 is added below. refreshList only calls this when displayUsers has at least one
        // entry; with an empty list, get(-1) would throw.
        builder.addFooter();
        // In select mode, the item whose userID equals this login default-user ID gets the
        // default-access-user tip. Every other item gets an empty tip.
        String defaultUser = LoginManager.getLoginResult().defaultUser;
        String tip = "";
        for (int i = 0, c = displayUsers.size() - 1; i < c; ++i) {
            final UserInfo userInfo = (UserInfo) displayUsers.get(i);
            if (userInfo == null) {
                continue;
            }
            if (selectMode && StringUtils.isEqual(defaultUser, userInfo.userID)) {
                tip = DzConfig.getString(StringIds.wd_str_default_access_user);
            } else {
                tip = "";
            }
            // The fourth argument is true only outside select mode.
            ValueItem item = new ValueItem(null, userInfo.username, tip, !selectMode) {
                @Override
                public void onClick(View view) {
                    if (selectMode) {
                        // 选择用户，不需要 进入用户详细设置页面
                        UserInfo userInfo = findUserByName(itemName.toString());
                        SearchUserActivity.this.confirm(userInfo);
                        SearchUserActivity.this.finish();
                    } else {
                        // 这里进入用户详细设置页面
                        UserDetailPage.start(SearchUserActivity.this, itemName.toString(), new ActivityCallback() {
                            @Override
                            public void onOk(Activity activity, Object object) {
                                // When the detail page reports OK, the caller gets a null result
                                // and the search screen closes too.
                                SearchUserActivity.this.confirm(null);
                                SearchUserActivity.this.finish();
                            }
                        });
                    }
                }
            };
            builder.addRoundedItem(item);
        }
        // A null last entry ends the group without an item for it.
        UserInfo userInfo = (UserInfo) displayUsers.get(displayUsers.size() - 1);
        if (userInfo == null) {
            builder.endGroup();
            return;
        }
        if (selectMode && StringUtils.isEqual(LoginManager.getLoginResult().defaultUser, userInfo.userID)) {
            tip = DzConfig.getString(StringIds.wd_str_default_access_user);
        } else {
            tip = "";
        }
        ValueItem defaultItem = new ValueItem(null, userInfo.username, tip, !selectMode) {
            @Override
            public void onClick(View view) {
                if (selectMode) {
                    // 选择用户，不需要 进入用户详细设置页面
                    UserInfo userInfo = findUserByName(itemName.toString());
                    SearchUserActivity.this.confirm(userInfo);
                    SearchUserActivity.this.finish();
                } else {
                    // 这里进入用户详细设置页面
                    UserDetailPage.start(SearchUserActivity.this, itemName.toString(), new ActivityCallback() {
                        @Override
                        public void onOk(Activity activity, Object object) {
                            SearchUserActivity.this.confirm(null);
                            SearchUserActivity.this.finish();
                        }
                    });
                }
            }
        };
        builder.addRoundedItem(defaultItem);
        builder.endGroup();
    }

    // 绑定控件
    private void bindViews() {
        searchEdit = findViewById(IdRes.edit_search);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the clear from onEditClearClick, so an empty box
                // shows every candidate again.
                filterUsers();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Returns true for every editor action, consuming it. Only the search action also hides
        // the keyboard.
        searchEdit.setOnEditorActionListener(SearchUserActivity.this::onSearchEditorAction);
        // The touch handler consumes the touch, so focus and the soft keyboard are brought up by
        // hand in onSearchTouch.
        searchEdit.setOnTouchListener(SearchUserActivity.this::onSearchTouch);

        searchResultList = findViewById(IdRes.searched_label_list);
        // The list and the empty view both start hidden until refreshList picks one to show.
        searchResultList.setVisibility(View.GONE);

        searchEmptyView = findViewById(IdRes.search_empty_view);
        searchEmptyView.setVisibility(View.GONE);

        nothingTipView = findViewById(IdRes.search_nothing_tip_view);
    }

    // 通过用户名查找用户信息
    private UserInfo findUserByName(String username) {
        // Returns null for an empty name, for a list that is not loaded, or when no non-null user
        // has this exact username.
        if (StringUtils.isEmpty(username)) {
            return null;
        }
        if (userInfos == null) {
            return null;
        }
        for (UserInfo userInfo : (List<UserInfo>) userInfos) {
            if (userInfo != null && StringUtils.isEqual(userInfo.username, username)) {
                return userInfo;
            }
        }
        return null;
    }

    // 加载用户信息列表
    private void loadUsers() {
        // Outside select mode publicUsers is the same list reference as userInfos. In select mode
        // it is a new list of the non-null users with public visit. If the manager has no list in
        // select mode, publicUsers stays null and the empty view is shown.
        userInfos = UserManager.sUserManager.getUserInfos().items;
        if (selectMode) {
            if (userInfos != null) {
                publicUsers = new ArrayList<>();
                for (UserInfo info : (List<UserInfo>) userInfos) {
                    if (info != null && info.hasPublicVisit()) {
                        publicUsers.add(info);
                    }
                }
            }
        } else {
            publicUsers = userInfos;
        }
        // displayUsers starts as the whole candidate list, so every candidate is shown before
        // anything is typed.
        displayUsers = publicUsers;
    }

    private boolean onSearchEditorAction(TextView tv, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            EditTextUtils.hideKeyboard(searchEdit);
        }
        return true;
    }

    // 获取到焦点，显示软键盘
    private boolean onSearchTouch(View view, MotionEvent motionEvent) {
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        searchEdit.requestFocusFromTouch();
        EditTextUtils.showKeyboard(searchEdit);
        return true;
    }

    // 不存在用户
    private void showNoUserTip() {
        nothingTipView.setText(DzConfig.getString(StringIds.wd_message_no_user_was_found));
    }

    // 刷新一下显示内容
    private void refreshList() {
        // A null or empty result shows the empty view instead of the list.
        if (displayUsers != null && displayUsers.size() > 0) {
            searchResultList.setVisibility(View.VISIBLE);
            searchEmptyView.setVisibility(View.GONE);
            // A new builder and adapter are made on every refresh, replacing the previous adapter.
            ItemsBuilder builder = new ItemsBuilder(ItemMode.RoundedRectangle);
            buildItems(builder);
            searchResultList.setAdapter(builder.build());
        } else {
            searchResultList.setVisibility(View.GONE);
            searchEmptyView.setVisibility(View.VISIBLE);
        }
    }

    // 关键字搜索过滤器
    class SearchKeywordFilter {

        /**
         * The raw text is read from the edit box when the filter is constructed.
         */
        final String keyword;

        final DzArrayList<String> keywords = new DzArrayList<String>();

        SearchKeywordFilter() {
            // 获取搜索的关键字
            keyword = searchEdit.getText().toString();
            // 得到关键字列表
            String[] keywordItems = StringUtils.split(keyword, " \t\r\n");

            // Empty pieces from the split are dropped. Example: "ab  cd" leaves only "ab" and
            // "cd".
            if (keywordItems != null) {
                for (String k : keywordItems) {
                    if (!TextUtils.isEmpty(k)) {
                        keywords.add(k);
                    }
                }
            }
        }

        // 根据关键字过滤
        void filterInto(List labels, List results) {
            // Matches are gathered in a separate list and then appended to results. Results are
            // not cleared here, so filterUsers passes a new list each time. When labels is null,
            // nothing is appended.
            DzArrayList labelAdapterCollections = new DzArrayList<UserInfo>();
            if (labels != null) {
                List<UserInfo> labelCollections = new ArrayList<>();
                // addAll returns false for an empty source, in which case no matching is done.
                if (labelCollections.addAll(labels)) {
                    for (UserInfo label : labelCollections) {
                        if (matches(label)) {
                            labelAdapterCollections.add(label);
                        }
                    }
                }
            }
            results.addAll(labelAdapterCollections);
        }

        // 判断对应用户名是否与关键字符符合
        boolean matches(UserInfo userInfo) {
            // Null users never match. With no keywords, every non-null user matches. Otherwise
            // every keyword must occur in the username. Example: "li wang" matches "wangli" but
            // not "li".
            if (userInfo == null) {
                return false;
            }
            String userNameStr = userInfo.username;
            if (keywords.isEmpty()) {
                return true;
            }
            for (String k : keywords) {
                if (!StringUtils.contains(userNameStr, k)) {
                    return false;
                }
            }
            return true;
        }
    }

    private void filterUsers() {
        SearchKeywordFilter filter = new SearchKeywordFilter();
        List results = new ArrayList<UserInfo>();
        // Filtering always starts from publicUsers, not the current displayUsers, so deleting
        // characters widens the results again.
        filter.filterInto(publicUsers, results);
        displayUsers = results;
        refreshList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_search_user);
        // displayUsers must be loaded and the views bound before refreshList uses both.
        loadUsers();
        bindViews();
        showNoUserTip();
        refreshList();
    }

    // 清空 搜索框 文本
    public void onEditClearClick(View sender) {
        // The resulting text change triggers filterUsers through the watcher.
        searchEdit.setText("");
    }

    public void onSearchClick(View sender) {
        // Hides the keyboard and reruns the same filter on the current text.
        EditTextUtils.hideKeyboard(this);
        filterUsers();
    }

    /**
     * Static, so the value from the latest start call is seen by every instance until start is
     * called again.
     */
    private static boolean selectMode;

    // 静态的开始接口
    public static void start(Context context, boolean selectMode, ActivityCallback onResult) {
        // Set before launching because onCreate reads it through loadUsers.
        SearchUserActivity.selectMode = selectMode;
        launch(SearchUserActivity.class, context, onResult);
    }
}
