/*
 * Lists the rows of a label's data sheet so the user can search them and pick one row, or several
 * rows with copy counts. launch stores the label control, the preselected rows and the selection
 * mode in static fields. onCreate then reads the sheet and starting row from the label, builds the
 * views and, when data exists, fills the list with a header item from the column names followed by
 * the data rows. Typing or the keyboard search action filter the rows by keywords, and the list
 * scrolls so the starting row sits near the middle. Picked rows go back to the caller in a
 * SelectionResult, and back navigation returns null.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

import com.syrovia.cloud.scan.ScanManger;
import com.syrovia.common.DzArrayList;
import com.syrovia.common.StringUtils;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.excel.DzExcel;
import com.syrovia.view.DzActivity;
import com.syrovia.view.ButtonUtils;
import com.syrovia.view.EditTextUtils;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.TitleBarUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.ios.IOSImageView;
import com.syrovia.weida_label.adapter.DataSelectListAdapter;
import com.syrovia.weida_label.base.BaseActivity;
import com.syrovia.weida_label.data.PreViewType;
import com.syrovia.weida_label.data.TableItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据选择预览页面
 */
public class DataSelectPreViewActivity extends BaseActivity {
    /**
     * Static inputs written by launch and read in onCreate; a later launch overwrites them.
     */
    private static LabelControl labelControl;
    /**
     * Holds the caller's own list object. Its first entry sets the starting row, and
     * onSelectConfirmClick sorts it in place.
     */
    private static DzArrayList selectedRows;
    private static PreViewType viewType;
    /**
     * 动态生成的数据项列表
     */
    private List filteredItems;
    /**
     * Every data row of the sheet; filteredItems points at this same list until a filter runs.
     */
    private List allItems;
    /**
     * What the adapter shows: the header item at position 0 followed by filteredItems, so with no
     * filter, position p holds sheet row index p.
     */
    private final List displayItems = new ArrayList<>();

    private EditText searchEdit;
    private RecyclerView recyclerView;
    private TextView emptyTip;
    private DataSelectListAdapter listAdapter;
    private DzExcel excel;
    private DzExcel.DzSheet sheet;
    /**
     * Row to scroll to, also given to the adapter. It comes from the first preselected row or the
     * label's data index, and is multiplied by the cell count for multi-cell labels.
     */
    private int currentRow;
    /**
     * Set when there is no label, workbook or sheet list; it stops the list from being built and
     * stops typing from filtering.
     */
    private boolean noData;
    private LinearLayoutManager layoutManager;

    private IOSImageView scanView;
    private AutoScaleTextView okView;

    /**
     * Converts both row numbers to strings and orders them with FileUtils.NAME_COMPARATOR.
     */
    private static int compareByRow(TableItem o1, TableItem o2) {
        return FileUtils.NAME_COMPARATOR.compare(String.valueOf(o1.mRowNum), String.valueOf(o2.mRowNum));
    }

    public static final Comparator<TableItem> ROW_COMPARATOR = DataSelectPreViewActivity::compareByRow;

    /**
     * scrollToPosition only scrolls as far as needed to bring the target into view, so the target
     * is offset by half the visible count to put position near the middle. With rows 10 to 20
     * visible and 100 items, halfVisible is 5: position 30 targets 35, which lands at the bottom
     * edge, and position 12 targets 7, at the top edge. Positions within halfVisible of either end
     * go to the first or last item.
     */
    private void centerOnPosition(LinearLayoutManager layoutManager, RecyclerView recyclerView, int position) {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        int visibleCount = lastVisible - firstVisible;
        int halfVisible = visibleCount / 2;

        int itemCount = displayItems.size();
        int targetPosition;

        if (position < halfVisible) {
            targetPosition = 0;
        } else if (position > itemCount - halfVisible - 1) {
            targetPosition = itemCount - 1;
        } else if (lastVisible - halfVisible > position) {
            targetPosition = position - halfVisible;
        } else {
            targetPosition = position + halfVisible;
        }

        recyclerView.scrollToPosition(targetPosition);
    }


    /**
     * 初始化
     */
    private void loadSelectionResult(com.syrovia.excel.ExcelSource result) {
        // Any missing part of the result sets noData and returns before currentRow is computed. A
        // blank sheet name picks the first sheet; otherwise the sheet is looked up by name.
        if (result == null) {
            noData = true;
            return;
        }
        excel = result.excel;
        if (excel == null) {
            noData = true;
            return;
        }
        List<DzExcel.DzSheet> sheets = excel.listSheets;
        if (sheets == null) {
            noData = true;
            return;
        }
        String fileSheet = result.sheetName;
        if (StringUtils.isEmpty(fileSheet)) {
            sheet = sheets.get(0);
        } else {
            sheet = excel.getSheet(fileSheet);
        }
        if (selectedRows != null && selectedRows.size() > 0) {
            currentRow = (Integer) selectedRows.get(0);
        } else {
            currentRow = labelControl.getDataIndex();
        }
        // 表格项换算处理
        if (labelControl != null && labelControl.isMultiCell()) {
            // Scales the row by the cell count, so data index 4 with 3 cells gives row 12;
            // onItemClick divides by the count again.
            int erCount = labelControl.getCellCount();
            currentRow *= erCount;
        }

    }


    /**
     * filteredItems gets a new list here, so allItems, which filteredItems equals after initList,
     * stays intact.
     */
    private void filterItems() {
        SearchFilter filter = new SearchFilter();
        filteredItems = new ArrayList<>();
        filter.collectMatches(allItems, filteredItems);
        refreshList();
    }

    /**
     * Reads the search text once at construction and splits it on space, tab, CR and LF into
     * non-empty keywords. A null split result gives no keywords.
     */
    class SearchFilter {

        final DzArrayList keywords;
        final String query;

        SearchFilter() {
            this.keywords = new DzArrayList();
            query = searchEdit.getText().toString();
            String[] queryArray = StringUtils.split(query, " \t\r\n");
            if (queryArray != null) {
                for (String keyword : queryArray) {
                    if (!TextUtils.isEmpty(keyword)) {
                        keywords.add(keyword);
                    }
                }
            }
        }

        /**
         * Appends the matching items of source to out, sorted by ROW_COMPARATOR; a null source
         * adds nothing.
         */
        void collectMatches(List source, List out) {
            DzArrayList buffer = new DzArrayList();

            if (source != null) {
                for (Object item : source) {
                    TableItem table = (TableItem) item;
                    if (matches(table)) {
                        buffer.add(item);
                    }
                }
            }
            buffer.sort(ROW_COMPARATOR);
            out.addAll(buffer);
        }

        /**
         * A row matches when every keyword occurs, case-sensitively, inside at least one non-empty
         * text cell. Image cells sit in mBitmapMap and are not searched. Query "ab 12" matches
         * cells {"xab", "123"} but not {"ab", "x"}. With no keywords every non-null row matches,
         * and so does a row whose content map is null.
         */
        boolean matches(TableItem item) {
            if (item == null) {
                return false;
            }
            Map<Integer, String> cellMap = item.mContentMap;
            if (keywords.size() <= 0) {
                return true;
            }
            for (Object keyword : keywords) {
                String kw = (String) keyword;
                if (cellMap != null && !containsText(cellMap, kw)) {
                    return false;
                }
            }
            return true;
        }

        boolean containsText(Map<Integer, String> map, String value) {
            if (map == null) {
                return false;
            }
            for (Map.Entry<Integer, String> entry : map.entrySet()) {
                String v = entry.getValue();
                if (!StringUtils.isEmpty(v) && v.contains(value)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Rebuilds all rows and shows them unfiltered, whatever is in the search box.
     */
    private void initList() {
        allItems = buildItems();
        filteredItems = allItems;
        refreshList();
    }

    /**
     * The header is inserted at index 0 after the filtered rows are copied, so it stays first even
     * when no row matches.
     */
    private void refreshList() {
        displayItems.clear();
        displayItems.addAll(filteredItems);
        displayItems.add(0, buildHeaderItem());
        listAdapter.setItems(displayItems);
        listAdapter.setSelectedRows(selectedRows);
        listAdapter.notifyDataSetChanged();
        // centerOnPosition reads the visible range from the layout manager, which reflects the new
        // items only after a layout pass. So the scroll runs after a 300 ms delay instead of at
        // once.
        HandlerUtils.getMainHandler().postDelayed(this::scrollToSelection, 300);

    }

    private void scrollToSelection() {
        centerOnPosition(layoutManager, recyclerView, currentRow);
    }

    /**
     * 启动页面
     */
    public static void launch(Context context, LabelControl control, PreViewType type, DzArrayList selectedRows, DzActivity.ActivityCallback listener) {
        labelControl = control;
        DataSelectPreViewActivity.selectedRows = selectedRows;
        viewType = type;
        DzActivity.launch(DataSelectPreViewActivity.class, context, listener);
    }


    /**
     * Orders null before any number and treats two nulls as equal: (null, 3) gives -1, (5, null)
     * gives 1, and (2, 7) compares numerically.
     */
    private static int compareNullable(Integer left, Integer right) {
        if (left == null) {
            return right == null ? 0 : -1;
        }
        return right == null ? 1 : Integer.compare(left, right);
    }

    private void initViews() {
        // 标题栏
        ButtonUtils.setImage((IOSImageView) findViewById(IdRes.title_back), DrawableIds.icon_title_back);
        findViewById(IdRes.title_main_left).setOnClickListener(this::onLeftClick);
        LinearLayout layout = findViewById(IdRes.title_main_ios);
        scanView = findViewById(IdRes.option_scan);
        okView = findViewById(IdRes.option_ok);
        TitleBarUtils.applyTitleBar(layout, this);

        // 搜索框
        searchEdit = findViewById(IdRes.edit_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit refilters, but only once data is loaded; text set from a scan result
                // also arrives here.
                if (!noData) {
                    filterItems();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 空列表
        LinearLayout empty = findViewById(IdRes.empty_view);
        emptyTip = empty.findViewById(IdRes.tip_content);
        // 数据列表
        recyclerView = findViewById(IdRes.recycler_view);
        // Without the recycler view the method stops here, leaving layoutManager and listAdapter
        // unset.
        if (recyclerView == null) {
            return;
        }
        if (noData) {
            recyclerView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            listAdapter = new DataSelectListAdapter(this, excel, viewType, currentRow, this::onItemClick);
            recyclerView.setAdapter(listAdapter);
        }

    }

    /**
     * Header item for display position 0, holding the column names as row 0's content; with no
     * sheet it is an empty TableItem.
     */
    private TableItem buildHeaderItem() {
        TableItem item = new TableItem();
        if (sheet == null) {
            return item;
        }
        List<String> listColumnTitle = new ArrayList<>(sheet.columnNames);
        item.mRowNum = 0;
        item.maxLineNum = listColumnTitle.size();
        item.mBitmapMap = new HashMap<>();
        item.mContentMap = buildContentMap(listColumnTitle, listColumnTitle.size());
        return item;
    }

    /**
     * Starts at sheet row index 1, so index 0 of rows is never listed; buildHeaderItem supplies
     * the header instead. imageMap keys are 1-based, so row index 1 and column index 0 look up
     * "2_1". A missing cell becomes an empty string.
     */
    private List buildItems() {
        List list = new ArrayList<>();
        if (sheet == null) {
            return list;
        }
        List<List<String>> listSheetContent = sheet.rows;
        Map<String, String> mBitmapMap = sheet.imageMap;
        List<String> listColumnTitle = sheet.columnNames;
        int maxLineNum = listColumnTitle != null ? listColumnTitle.size() : 0;
        for (int i = 1; i < sheet.rowCount; i++) {
            Map<Integer, String> mContentMap = new HashMap<>();
            Map<Integer, String> mBmpMap = new HashMap<>();
            List<String> listContent = new ArrayList<>();
            if (listSheetContent != null && i < listSheetContent.size() && listSheetContent.get(i) != null) {
                listContent = listSheetContent.get(i);
            }
            for (int j = 0; j < maxLineNum; j++) {
                String key = (i + 1) + "_" + (j + 1);
                if (mBitmapMap.containsKey(key)) {
                    mBmpMap.put(j, mBitmapMap.get(key));
                } else {
                    if (j < listContent.size()) {
                        mContentMap.put(j, listContent.get(j));
                    } else {
                        mContentMap.put(j, "");
                    }
                }
            }
            TableItem item = new TableItem();
            item.mRowNum = i;
            item.maxLineNum = maxLineNum;
            item.mContentMap = mContentMap;
            item.mBitmapMap = mBmpMap;
            list.add(item);
        }
        return list;
    }

    /**
     * Order matters here. The sheet and currentRow must exist before initViews hands them to the
     * adapter, and the views must exist before updateLabels and initList use them. With no label
     * control, it returns before any view is set up.
     */
    private void initData() {
        if (labelControl == null) {
            noData = true;
            return;
        }
        com.syrovia.excel.ExcelSource result = labelControl.getDataInfo();
        loadSelectionResult(result);
        initViews();
        updateLabels();
        if (!noData) {
            bindSearchAction();
            initList();
        }
    }

    private void bindSearchAction() {
        searchEdit.setOnEditorActionListener(this::onSearchAction);
    }

    private void updateLabels() {
        searchEdit.setHint(StringIds.wd_search_column);
        okView.setText(StringIds.DzCommon_confirm);
        emptyTip.setText(ResourceUtils.getString(StringIds.DzCommon_data_not_found_data_column));
    }

    /**
     * 事件相关
     */
    private void onLeftClick(View view) {
        onBackPressed();
    }

    /**
     * rowNum is used as an index into displayItems, where 0 is the header.
     */
    private void onItemClick(int rowNum) {
        // In multi-select, the selection is read back from the adapter. The confirm option
        // replaces the scan option while anything is selected.
        if (viewType == PreViewType.MultiSelect) {
            listAdapter.notifyDataSetChanged();
            List rows = listAdapter.getSelectedRows();
            if (rows != null && rows.size() > 0) {
                if (scanView != null) {
                    scanView.setVisibility(View.GONE);
                }
                if (okView != null) {
                    okView.setVisibility(View.VISIBLE);
                }
            } else {
                if (scanView != null) {
                    scanView.setVisibility(View.VISIBLE);
                }
                if (okView != null) {
                    okView.setVisibility(View.GONE);
                }
            }
        } else if (viewType == PreViewType.SingleSelect) {
            // Only rows past the header count. For multi-cell labels, the row is divided by the
            // cell count and rounded up: row 7 with 3 cells gives 3, and row 6 gives 2.
            if (rowNum > 0) {
                int position = ((TableItem) displayItems.get(rowNum)).mRowNum;
                if (labelControl != null && labelControl.isMultiCell()) {
                    int totalRow = labelControl.getCellCount();
                    if (totalRow > 0) {
                        position = (int) Math.ceil((double) position / totalRow);
                    }
                }
                DzArrayList selectedRows = new DzArrayList<>();
                selectedRows.add(position);
                Collections.sort(selectedRows);
                SelectionResult result = new SelectionResult();
                result.rows = selectedRows;
                confirm(result);
                finish();
            }
        }
    }


    private boolean onSearchAction(TextView view, int action, KeyEvent event) {
        if (action == EditorInfo.IME_ACTION_SEARCH) {
            EditTextUtils.hideKeyboard(searchEdit);
            filterItems();
        }
        return true;
    }


    /**
     * 继承相关
     */
    @Override
    public void updateTexts() {
        // Re-applies texts and rebuilds the list. initList drops any active filter from the shown
        // rows, though the search text stays.
        super.updateTexts();
        updateLabels();
        if (!noData) {
            initList();
        }
    }

    @Override
    public void onBackPressed() {
        // Back, including the title's left button, returns a null result to the caller before
        // closing.
        super.onBackPressed();
        SelectionResult result = null;
        confirm(result);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_data_select_preview);
        initData();
    }

    /**
     * 控件事件
     */
    public void onEditClearClick(View view) {
        // Clearing the text fires the watcher, and with no keywords every row shows again.
        searchEdit.setText("");
    }

    public void onRefreshClick(View view) {
        // Redraws the current filtered rows and scrolls back to currentRow.
        refreshList();
    }

    public void onScanClick(View view) {
        // A scanned text goes through ScanManger.onScanOK. Its callback puts the text into the
        // search box, and the text watcher then filters on it.
        new scan.ScanLauncher().start(this, new scan.ScanListeners.ResultListener() {
            @Override
            public void onScanResult(scan.ScanListeners.ScanResult result) {
                if (result != null) {
                    ScanManger.sScanManger.onScanOK(DataSelectPreViewActivity.this, result.text, i -> setScanResult(result, i));
                }
            }

            private void setScanResult(scan.ScanListeners.ScanResult result, int id) {
                searchEdit.setText(result.text);
            }

        });
    }

    public void onSelectConfirmClick(View view) {
        // Sorts the shared selectedRows in place, nulls first, before asking for copy counts;
        // counts are matched to rows in this order.
        selectedRows.sort((Comparator<Integer>) DataSelectPreViewActivity::compareNullable);
        DataSetPrintNumActivity.start(this, labelControl, selectedRows, new DzActivity.ActivityCallback() {
            @Override
            public void onOk(Activity activity, Object object) {
                if (object instanceof DataSetPrintNumActivity.DataSetPrintNumResult) {
                    DzArrayList nums = ((DataSetPrintNumActivity.DataSetPrintNumResult) object).copyCounts;
                    DzArrayList rows = new DzArrayList<>();
                    if (nums != null) {
                        // Each selected row is repeated as many times as its count. The count is
                        // read from nums at index i + 1 while nums.size() is above i, so rows [4,
                        // 9] with nums [0, 2, 1] give [4, 4, 9]. A null nums gives an empty list,
                        // and a result of another type leaves the screen open.
                        for (int i = 0; i < selectedRows.size(); i++) {
                            int row = (Integer) selectedRows.get(i);
                            if (nums.size() > i) {
                                int numSize = (Integer) nums.get(i + 1);
                                for (int j = 0; j < numSize; j++) {
                                    rows.add(row);
                                }
                            }
                        }
                    }
                    SelectionResult result = new SelectionResult();
                    result.rows = rows;
                    confirm(result);
                    finish();
                }
            }
        });
    }


    /**
     * 处理列表
     */

    public Map<Integer, String> buildContentMap(List<String> columnTitles, int maxLineNum) {
        // Maps each column index to its title, padding indexes past the title list up to
        // maxLineNum with empty strings. Null or empty titles give null.
        if (columnTitles == null || columnTitles.size() == 0) {
            return null;
        }
        Map<Integer, String> contentMap = new HashMap<>();
        for (int i = 0; i < maxLineNum; i++) {
            if (i < columnTitles.size()) {
                contentMap.put(i, columnTitles.get(i));
            } else {
                contentMap.put(i, "");
            }
        }
        return contentMap;
    }


    /**
     * Payload sent through confirm: the chosen row numbers, repeated for copy counts in
     * multi-select.
     */
    public static class SelectionResult {
        public DzArrayList rows;
    }
}
