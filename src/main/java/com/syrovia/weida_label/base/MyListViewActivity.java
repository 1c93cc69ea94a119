/*
 * Generic list screen whose behaviour comes from the callback passed to start. When that callback
 * is a ListActivityDelegate, onCreate hands it this activity and the list view. Title-option
 * clicks are forwarded to the delegate after the base handling, and printer-state clicks go
 * straight to it. The screen also shows a search keyword strip and can hide the printer state
 * view.
 */
package com.syrovia.weida_label.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovia.common.StringUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListView;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.TitleBarUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.viewcontroller.view.PrinterStateView;

import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;

public class MyListViewActivity extends BaseActivity {

    // 打开新页面
    public static void start(Context context, DzActivity.ActivityCallback callback) {
        launch(MyListViewActivity.class, context, callback);
    }

    protected DzListView listView;
    private LinearLayout emptyView;
    private LinearLayout listLayout;
    private TextView tipContent;
    private TextView versionView;
    private AutoScaleTextView searchButton;
    private LinearLayout searchContainer;
    private PrinterStateView printerStateView;
    private SearchListener searchListener;

    /**
     * Callbacks that are not a ListActivityDelegate receive no view clicks.
     */
    private void dispatchViewClick(View view) {
        if (callback instanceof ListActivityDelegate) {
            ((ListActivityDelegate) callback).onViewClick(view);
        }
    }

    /**
     * A null or empty keyword hides the search strip; any other keyword shows it as the button
     * text.
     */
    private void updateSearchText(String keyWord) {

        if (StringUtils.isEmpty(keyWord)) {
            searchContainer.setVisibility(View.GONE);
        } else {
            searchContainer.setVisibility(View.VISIBLE);
            searchButton.setText(keyWord);
        }
    }

    /**
     * Can be called from any thread; the view update always runs on the main handler.
     */
    public void postSearchText(String keyWord) {
        HandlerUtils.getMainHandler().post(() -> updateSearchText(keyWord));
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Uses the view found in onCreate, so it must be called after onCreate.
     */
    public void setPrinterStateVisible(boolean visible) {
        if (visible) {
            printerStateView.setVisibility(View.VISIBLE);
        } else {
            printerStateView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_my_list_view);
        // 设置标题栏
        View titleView = this.findViewById(IdRes.title_main);
        if (null != titleView) {
            TitleBarUtils.applyTitleBar(titleView, this);
        }
        this.setTitleBackIcon(DrawableIds.icon_title_back);
        // 初始化控件
        emptyView = findViewById(IdRes.empty_view);
        tipContent = findViewById(IdRes.tip_content);

        listLayout = findViewById(IdRes.list_layout);
        listView = findViewById(IdRes.lv_listview);
        versionView = findViewById(IdRes.version_view);

        searchContainer = findViewById(IdRes.btn_search_View);
        searchButton = findViewById(IdRes.btn_search);

        printerStateView = findViewById(IdRes.title_opttext_4);
        printerStateView.setOnClickListener(this::dispatchViewClick);

        // Must run before the delegate binds an adapter, because bindAdapter returns early while
        // listView is null.
        if (callback instanceof ListActivityDelegate) {
            ((ListActivityDelegate) callback).activity = this;
            ((ListActivityDelegate) callback).listView = listView;
        }

        // A restored instance backs out at once instead of rebuilding its page.
        if (null != savedInstanceState)
            onBackPressed();
    }

    public void onSearchClick(View view) {
        // Without a listener a search tap is ignored.
        if (null != searchListener) {
            searchListener.onSearch();
        }
    }

    @Override
    public void onTitleOption2Click(View clickView) {
        // The base handling runs first, then the delegate, if any, receives the same view.
        super.onTitleOption2Click(clickView);
        if (callback instanceof ListActivityDelegate) {
            ((ListActivityDelegate) callback).onTitleOption2Click(clickView);
        }
    }

    @Override
    public void onTitleOption3Click(View clickView) {
        super.onTitleOption3Click(clickView);
        if (callback instanceof ListActivityDelegate) {
            ((ListActivityDelegate) callback).onTitleOption3Click(clickView);
        }
    }

    @Override
    public void onTitleOptionClick(View clickView) {
        super.onTitleOptionClick(clickView);
        if (callback instanceof ListActivityDelegate) {
            ((ListActivityDelegate) callback).onTitleOptionClick(clickView);
        }
    }

    public interface SearchListener {
        void onSearch();
    }
}
