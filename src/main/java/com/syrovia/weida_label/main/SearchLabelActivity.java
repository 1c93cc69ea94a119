/*
 * Searches local, cloud and online label templates and keeps a history of past queries. onCreate
 * loads the history and a snapshot of all three label lists, builds the views, and registers a
 * handler with each label manager's change notifier. Typing non-blank text runs the search 100 ms
 * later, while blank text switches back to the accurate switch and the history chips. The IME
 * search action and the search click also add the query to the history. Results are the
 * LabelFilter hits from all three lists that map to an existing file, and choosing one returns its
 * path through confirm.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.label.OpenedLabels;
import com.syrovia.cloud.login.Login;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.User;
import com.syrovia.common.DzArrayList;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListView;
import com.syrovia.view.EditTextUtils;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.SwitchButton;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.ios.IOSImageView;
import com.syrovia.view.ios.IOSTextView;
import com.syrovia.view.menu.ItemsAdapter;
import com.syrovia.weida_label.view.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import paths.AppPaths;
import search.LabelFilter;
import app.label.item.LabelListItem;
import app.label.item.LabelTemplateItem;

import app.resid.ColorRes;
import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

public class SearchLabelActivity extends DzActivity {

    /**
     * Entries are joined with the separator, so a query that contains ";" reloads as several
     * separate entries.
     */
    private final String historyFileName = "SearchHistory.bin";
    private final String separator = ";";

    private EditText searchEdit;
    private ItemsAdapter adapter;
    private DzListView resultList;
    private LinearLayout accurateLayout;
    private LinearLayout historyLayout;
    private LinearLayout emptyLayout;
    /**
     * Read only when a search runs, so flipping the switch does not refresh the results by itself.
     */
    private boolean accurateSearch;
    private FlowLayout historyFlowLayout;
    private LinearLayout historyTitleLayout;
    private AutoScaleTextView accurateTextView;
    private IOSTextView historyTitleView;
    private TextView nothingTipView;

    private Handler localLabelHandler;
    private Handler onlineLabelHandler;
    private Handler cloudLabelHandler;

    /**
     * Per-user online labels; loadData flattens them into onlineLabels, and getLabelPath uses the
     * key to find the owning user's directory.
     */
    private Map<User.UserInfo, List<LabelsManager.LabelInfo>> onlineLabelsByUser = new HashMap<>();
    /**
     * Holds Strings with the newest first; onSearchClick keeps it at 16 entries or fewer.
     */
    private List searchHistory = new ArrayList();

    /**
     * All three lists are assigned in loadData only; the change handlers just run the filter over
     * them again.
     */
    private List<LabelsManager.LabelInfo> localLabels = new ArrayList<>();
    private List<LabelsManager.LabelInfo> cloudLabels = new ArrayList<>();
    private final List<LabelsManager.LabelInfo> onlineLabels = new ArrayList<>();

    /**
     * Consumes the touch (returns true) and switches the screen to history mode.
     */
    private boolean onSearchTouch(View view, MotionEvent motionEvent) {
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        searchEdit.requestFocusFromTouch();
        EditTextUtils.showKeyboard(searchEdit);
        resultList.setVisibility(View.GONE);
        accurateLayout.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.VISIBLE);
        refreshHistoryViews();
        return true;
    }

    private void onAccurateChanged(SwitchButton switchButton, boolean isChecked) {
        accurateSearch = isChecked;
    }


    /**
     * Index 0 is the only "clear history" button; the file is rewritten holding only its header,
     * and the chips are removed.
     */
    private void onClearHistoryChosen(Object dialog, int which) {
        if (which == 0) {
            this.searchHistory = new ArrayList();
            saveSearchHistory();
            refreshHistoryViews();
        }
    }

    private static void onAlertDismissed(Object dialog) {

    }

    /**
     * An action sheet with one destructive entry; cancelling and dismissing have no effect.
     */
    private void showClearHistoryDialog(View view) {
        new AlertView(ResourceUtils.getString(StringIds.wd_tip_operation_cannot_resumed), null,
                ResourceUtils.getString(StringIds.DzCommon_cancel), new String[]{ResourceUtils.getString(StringIds.wd_tip_clear_search_history)}, null, this,
                AlertView.Style.ActionSheet, this::onClearHistoryChosen)
                .setOnDismissListener(SearchLabelActivity::onAlertDismissed)
                .show();
    }

    protected AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> onResultItemClick(parent, view, position, id);

    /**
     * The id of the clicked view picks the action: share does nothing, delete removes the label
     * through the manager found from its path, and any other view opens it.
     */
    private void onResultItemClick(AdapterView<?> parent, View view, int position, long id) {
        LabelListItem labelItem = (LabelListItem) parent.getItemAtPosition(position);
        String labelPath = labelItem.getLabelName();
        int labelId = view.getId();
        if (labelId == IdRes.item_label_share) {
            // sharing is not handled here
        } else if (labelId == IdRes.item_label_delete) {
            LabelsManager.deleteLabel(LabelsManager.getLabelsManagerFromLabelPath(labelPath), labelPath, null);
        } else {
            OpenedLabels.onLabelOpened(labelPath);
            confirm(labelPath);
            finish();
        }
    }

    /**
     * Message codes 1 to 4 run the search again, but only while results are showing; other codes
     * are ignored. It returns true so every message counts as handled.
     */
    private boolean onLocalLabelChanged(Message msg) {
        switch (msg.what) {
            case 1:
            case 2:
            case 3:
            case 4:
                if (resultList.getVisibility() == View.VISIBLE) {
                    refreshSearchResults();
                }
                break;
        }
        return true;
    }

    /**
     * Same rule as the local handler, applied to cloud label changes.
     */
    private boolean onCloudLabelChanged(Message msg) {
        switch (msg.what) {
            case 1:
            case 2:
            case 3:
            case 4:
                if (resultList.getVisibility() == View.VISIBLE) {
                    refreshSearchResults();
                }
                break;
        }
        return true;
    }

    /**
     * Same rule as the local handler, applied to online label changes.
     */
    private boolean onOnlineLabelChanged(Message msg) {
        switch (msg.what) {
            case 1:
            case 2:
            case 3:
            case 4:
                if (resultList.getVisibility() == View.VISIBLE) {
                    refreshSearchResults();
                }
                break;
        }
        return true;
    }

    /**
     * Setting the text fires the TextWatcher, which schedules a search for non-blank text; the
     * cursor is then moved to the end.
     */
    private void fillSearchText(String text, View view) {
        searchEdit.setText(text);
        if (StringUtils.isEmpty(text))
            return;
        if (text.length() > 0)
            searchEdit.setSelection(text.length());
    }

    private void refreshTexts() {
        nothingTipView.setText(StringIds.wd_message_no_matching_template_was_found);
        accurateTextView.setText(ResourceUtils.getString(StringIds.wd_message_accurate_query_tip));
        historyTitleView.setText(ResourceUtils.getString(StringIds.wd_searched_records));
    }

    /**
     * For example, the history ["b", "a"] is written as "content;b;a".
     */
    private void saveSearchHistory() {
        // Stored as "content" followed by each entry, every entry preceded by the separator
        StringBuilder sbBuilder = new StringBuilder();
        sbBuilder.append("content");
        for (String str : (List<String>) this.searchHistory) {
            sbBuilder.append(separator);
            sbBuilder.append(str);
        }
        FileUtils.writeText(AppPaths.dataDir + this.historyFileName, sbBuilder.toString());
    }

    /**
     * Hits from the local, cloud and online lists are appended in that order. Only hits whose file
     * exists become rows, so matches without files still show the list, possibly with no rows, and
     * not the empty view.
     */
    private void refreshSearchResults() {
        String keyword = searchEdit.getText().toString();
        LabelFilter labelFilter = new LabelFilter(keyword, accurateSearch);
        DzArrayList<LabelsManager.LabelInfo> dzArrayList = new DzArrayList<>();
        labelFilter.filterInto(localLabels, dzArrayList);
        labelFilter.filterInto(cloudLabels, dzArrayList);
        labelFilter.filterInto(onlineLabels, dzArrayList);
        if (dzArrayList.size() > 0) {
            resultList.setVisibility(View.VISIBLE);
            accurateLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            List items = new ArrayList();
            for (LabelsManager.LabelInfo labelInfo : new DzArrayList<>(dzArrayList)) {
                String labelPath = getLabelPath(labelInfo);
                if (FileUtils.exists(labelPath)) {
                    items.add(new LabelTemplateItem(this, labelPath));
                }
            }
            adapter.setItems(items);
            resultList.relayout();
        } else {
            resultList.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            accurateLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public static void start(Context context, DzActivity.ActivityCallback callback) {
        DzActivity.launch(SearchLabelActivity.class, context, callback);
    }

    /**
     * Every chip shares one LayoutParams with 36-pixel left and right margins and 24-pixel top and
     * bottom margins; tapping a chip copies its text into the search box.
     */
    private void refreshHistoryViews() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int screenWidth = 36;
        int screenHeight = 24;
        layoutParams.setMargins(screenWidth, screenHeight, screenWidth, screenHeight);
        if (historyFlowLayout != null) {
            historyFlowLayout.removeAllViews();
        }
        // Without history, the title row is hidden and the flow layout stays empty.
        if (searchHistory.size() > 0) {
            historyTitleLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < searchHistory.size(); i++) {
                String history = (String) searchHistory.get(i);
                TextView textView = new TextView(this);
                textView.setText(history);
                textView.setMaxEms(10);
                textView.setTextSize(13);
                textView.setSingleLine();
                textView.setBackgroundResource(DrawableIds.round_corner_border_search_item);
                textView.setLayoutParams(layoutParams);
                textView.setOnClickListener(text -> fillSearchText(history, text));
                historyFlowLayout.addView(textView, layoutParams);
            }
        } else {
            historyTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Online templates are updated before they are read. Cloud labels are loaded only when logged
     * in to the cloud, and otherwise stay an empty list.
     */
    private void loadData() {
        String historyPath = AppPaths.dataDir + this.historyFileName;
        if (FileUtils.exists(historyPath)) {
            String str = FileUtils.readText(historyPath);
            String[] history = StringUtils.split(str, separator);
            // The first token is the "content" header
            if (history != null && history.length > 1) {
                this.searchHistory.addAll(Arrays.asList(history).subList(1, history.length));
            }
        }
        LabelsManager.sOnlineLabels.updateAllOnlineTemplates();
        this.localLabels = LabelsManager.sLocalLabels.getLabels();
        if (LoginManager.isLoginCloud()) {
            this.cloudLabels = LabelsManager.sCloudLabels.getLabels();
        }
        this.onlineLabelsByUser = LabelsManager.getAllOnlineLabels();
        for (Map.Entry<User.UserInfo, List<LabelsManager.LabelInfo>> entry : this.onlineLabelsByUser.entrySet()) {
            this.onlineLabels.addAll(entry.getValue());
        }
    }

    private void bindEditorAction() {
        searchEdit.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
    }

    private void initViews() {
        searchEdit = findViewById(IdRes.edit_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank text returns to history mode right away, while other text runs the search
                // 100 ms later. Each keystroke posts its own search, and each reads the text as it
                // is when it runs.
                if (StringUtils.isBlank(searchEdit.getText().toString())) {
                    resultList.setVisibility(View.GONE);
                    accurateLayout.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    refreshHistoryViews();
                } else {
                    long delayMillis = 100;
                    HandlerUtils.getMainHandler().postDelayed(() -> refreshResults(), delayMillis);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            private void refreshResults() {
                refreshSearchResults();
            }
        });
        searchEdit.setOnTouchListener((view, event) -> onSearchTouch(view, event));
        resultList = findViewById(IdRes.searched_label_list);
        resultList.setVisibility(View.GONE);
        historyFlowLayout = findViewById(IdRes.flowlayout);
        accurateLayout = findViewById(IdRes.layout_search_label_accurate);
        accurateLayout.setVisibility(View.VISIBLE);

        SwitchButton sb = findViewById(IdRes.sb_search_label_accurate);
        sb.setColors(ResourceUtils.getColor(ColorRes.DZ_BASE_COLOR), ResourceUtils.getColor(ColorRes.DZ_BACKGROUND_COLOR));

        sb.setOnCheckedChangeListener((switchButton, isChecked) -> onAccurateChanged(switchButton, isChecked));
        accurateTextView = findViewById(IdRes.tv_search_label_accurate);
        historyLayout = findViewById(IdRes.search_history_view);
        historyLayout.setVisibility(View.VISIBLE);
        historyTitleLayout = findViewById(IdRes.search_history_title);
        historyTitleView = findViewById(IdRes.tv_search_history);
        emptyLayout = findViewById(IdRes.search_empty_view);
        emptyLayout.setVisibility(View.GONE);
        nothingTipView = findViewById(IdRes.search_nothing_tip_view);
        IOSImageView deleteImageView = findViewById(IdRes.img_delete);

        deleteImageView.setOnClickListener(view -> showClearHistoryDialog(view));
    }

    /**
     * Returns true for every action, so the editor never falls back to its default handling; only
     * IME_ACTION_SEARCH starts a search.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
            onSearchClick(textView);
        return true;
    }

    /**
     * The window gets the event first, and onTouchEvent runs only when the window does not consume
     * it; Activity's own onUserInteraction call is skipped.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_search_label);

        // History and labels are loaded before the views are built, so refreshHistoryViews below
        // already has entries to show.
        loadData();
        initViews();
        refreshTexts();
        refreshHistoryViews();
        EditTextUtils.showKeyboard(searchEdit);
        bindEditorAction();
        // The adapter exists only from here on; refreshSearchResults needs it, and that runs only
        // after text is entered.
        resultList.setAdapter(adapter = new ItemsAdapter());
        resultList.setOnItemClickListener(itemClickListener);
        LabelsManager.sLocalLabels.piLabelChanged.register(
                localLabelHandler = HandlerUtils.createHandler(msg -> onLocalLabelChanged(msg)));
        LabelsManager.sCloudLabels.piLabelChanged.register(
                cloudLabelHandler = HandlerUtils.createHandler(msg -> onCloudLabelChanged(msg)));
        LabelsManager.sOnlineLabels.piLabelChanged.register(
                onlineLabelHandler = HandlerUtils.createHandler(msg -> onOnlineLabelChanged(msg)));
    }

    @Override
    protected void onDestroy() {
        // All three handlers are removed before super.onDestroy, so no change message reaches the
        // destroyed views.
        LabelsManager.sLocalLabels.piLabelChanged.unregister(localLabelHandler);
        LabelsManager.sOnlineLabels.piLabelChanged.unregister(onlineLabelHandler);
        LabelsManager.sCloudLabels.piLabelChanged.unregister(cloudLabelHandler);
        super.onDestroy();
    }

    public void onEditClearClick(View view) {
        // An empty text takes the TextWatcher's blank branch and brings back the history view.
        searchEdit.setText("");
    }

    public void onSearchClick(View view) {
        EditTextUtils.hideKeyboard(this);
        String search = searchEdit.getText().toString();
        // Blank queries are neither saved nor searched.
        if (StringUtils.isBlank(search))
            return;
        if (this.searchHistory.size() > 0) {
            // A query equal to the newest entry leaves the history as it is. Otherwise any earlier
            // copy is removed and the query is put first: ["a", "b"] plus a search for "b" gives
            // ["b", "a"]. Removing index 15 when the size is over 15 keeps at most 16 entries.
            if (!StringUtils.areEqual(search, (CharSequence) this.searchHistory.get(0))) {
                this.searchHistory.remove(search);
                if (this.searchHistory.size() > 15)
                    this.searchHistory.remove(15);
                this.searchHistory.add(0, search);
            }
        } else {
            this.searchHistory.add(0, search);
        }
        saveSearchHistory();
        refreshSearchResults();
    }

    /**
     * Online labels are looked up by file name in each user's list, and the path is built from the
     * first owning user found. Local labels live directly under localLabelsDir. Cloud labels use
     * the factoryID in place of the userID when loginType is 1. Returns null when there is no info
     * or no match.
     */
    protected String getLabelPath(LabelsManager.LabelInfo labelInfo) {
        if (labelInfo == null)
            return null;
        if (labelInfo.isOnline()) {
            for (Map.Entry<User.UserInfo, List<LabelsManager.LabelInfo>> firstEntry : this.onlineLabelsByUser.entrySet()) {
                User.UserInfo infoUser = firstEntry.getKey();
                for (LabelsManager.LabelInfo labelInfo2 : firstEntry.getValue()) {
                    if (StringUtils.areEqual(labelInfo.fileName, labelInfo2.fileName))
                        return AppPaths.onlineLabelsDir + infoUser.userID + "/" + labelInfo.fileName;
                }
            }
        } else if (labelInfo.isLocal()) {
            return AppPaths.localLabelsDir + labelInfo.fileName;
        } else if (labelInfo.isCloud()) {
            Login.LoginResult loginResult = LoginManager.getLoginResult();
            String userId = loginResult.userID;
            if (loginResult.loginType == 1) {
                userId = loginResult.factoryID;
            }
            return AppPaths.cloudLabelsDir + userId + "/" + labelInfo.fileName;
        }
        return null;
    }
}
