/*
 * Hosts a list screen whose content comes from an ActivityCallback. onCreate picks a layout,
 * styles the title bar, finds the list and the refresh layout, and hands the activity and list to
 * the callback when it is a ListViewPage. Title-bar option clicks run the base handling and are
 * then passed to that same ListViewPage, so the page object owns both the list and its title
 * actions.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

@SuppressLint("HandlerLeak")
public class DzListViewActivity extends DzActivity {

    protected DzListView listView;

    public SwipeRefreshLayout refreshLayout;

    public static void launch(Context context, ActivityCallback callback) {
        DzActivity.launch(DzListViewActivity.class, context, callback);
    }

    /**
     * 获取Activity的布局ID(你可以重定义该函数)
     *
     * @return 返回Activity的布局ID
     */
    public int getLayoutId() {
        return LayoutIds.activity_listview_ios;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置Activity界面布局
        int layoutId = callback == null ? -1 : callback.obtainLayoutId();
        // The layout id falls back in order: a positive id from the callback, then getLayoutId(),
        // then the iOS-style list layout; for example, a callback returning 0 leads to
        // getLayoutId().
        if (layoutId <= 0) layoutId = getLayoutId();
        if (layoutId <= 0) layoutId = LayoutIds.activity_listview_ios;
        setContentView(layoutId);

        // The title bar is optional and is only styled when the chosen layout has one.
        View titleMain = findViewById(IdRes.title_main);
        if (titleMain != null) TitleBarUtils.applyTitleBar(titleMain, this);

        //设置ListView
        listView = findViewById(IdRes.lv_listview);

        //默认禁用下拉刷新
        refreshLayout = findViewById(IdRes.refreshLayout);
        // The chosen layout must contain the refresh layout, since it is used here without a null
        // check; pull-to-refresh stays off until a subclass or page turns it on.
        refreshLayout.setEnabled(false);
        // A ListViewPage gets the activity and the list view only after both exist, so its
        // handlers can reach them.
        if (callback instanceof ListViewPage) {
            ((ListViewPage) callback).activity = this;
            ((ListViewPage) callback).hostActivity = this;
            ((ListViewPage) callback).listView = listView;
        }

        // A restored instance, one with non-null saved state, closes itself at once instead of
        // rebuilding its page.
        if (savedInstanceState != null) onBackPressed();
    }

    @Override
    public void onTitleOption2Click(View view) {
        super.onTitleOption2Click(view);
        // The base handling runs first, then the click is forwarded to a ListViewPage.
        if (callback instanceof ListViewPage) {
            ((ListViewPage) callback).onTitleOption2Click(view);
        }
    }

    @Override
    public void onTitleOption3Click(View view) {
        super.onTitleOption3Click(view);
        if (callback instanceof ListViewPage) {
            ((ListViewPage) callback).onTitleOption3Click(view);
        }
    }

    @Override
    public void onTitleOptionClick(View view) {
        super.onTitleOptionClick(view);
        if (callback instanceof ListViewPage) {
            ((ListViewPage) callback).onTitleOptionClick(view);
        }
    }
}
