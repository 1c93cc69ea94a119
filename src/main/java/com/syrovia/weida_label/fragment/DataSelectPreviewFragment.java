/*
 * Shows the data rows of the label's Excel sheet in a list with a header row on top, so the user
 * can pick rows one at a time or as a multi-selection reported through SelectCallback.
 * onCreateView drives setup: loadSheetData picks the sheet and the row to center on, initViews
 * wires the title buttons, search box and adapter, and refreshView builds one TableItem per sheet
 * row. allRows holds every built row, filteredRows the rows matching the search text, and
 * displayItems is what the adapter shows: the header at position 0 followed by filteredRows.
 * Typing, the keyboard search action and a scan result all re-run the filter, which rebuilds
 * displayItems and re-centers the list on copyCount.
 */
package com.syrovia.weida_label.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.cloud.scan.ScanManger;
import com.syrovia.common.DzArrayList;
import com.syrovia.common.SelectedRowComparator;
import com.syrovia.common.StringUtils;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.excel.DzExcel;
import com.syrovia.excel.ExcelSource;
import com.syrovia.view.CmActivity;
import com.syrovia.view.DzBaseFragment;
import com.syrovia.view.ios.IOSImageView;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.EditTextUtils;
import com.syrovia.weida_label.adapter.DataSelectListAdapter;
import com.syrovia.weida_label.data.PreViewType;
import com.syrovia.weida_label.data.TableItem;

import resid.Layouts;
import app.resid.StringIds;
import resid.ViewIds;

import scan.ScanLauncher;
import scan.ScanListeners;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSelectPreviewFragment extends DzBaseFragment {

    /**
     * Set when there is no label control, Excel source, workbook or sheet list. initViews then
     * shows the empty view instead of the list, and setupView skips row building.
     */
    private boolean noData;

    private final CmActivity activity;

    private final LabelControl labelControl;

    private final PreViewType previewType;

    /**
     * Selection passed in by the caller. Its first element, when present, is read as an Integer
     * row to scroll to. The same list is handed to the adapter as its selection on each list
     * update.
     */
    private final List selectedRows;

    private final SelectCallback callback;

    private EditText searchEdit;

    private DzExcel.DzSheet sheet;
    private DzExcel excel;

    private TextView emptyTipView;

    private DataSelectListAdapter listAdapter;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    /**
     * allRows holds every data row built from the sheet. filteredRows holds the rows passing the
     * current search, and each filter run replaces it with a new list.
     */
    private List allRows,  filteredRows;
    /**
     * Adapter contents, rebuilt in place by updateList: the header item at index 0 followed by
     * filteredRows. Click positions from the adapter index into this list.
     */
    private final List displayItems = new ArrayList<>();
    /**
     * Adapter position the list is centered on after each update. For multi-cell labels it is
     * multiplied by the cell count.
     */
    private int copyCount;


    /**
     * Leaves every field null, so setupView finds no label control and returns the inflated layout
     * without wiring any views.
     */
    public DataSelectPreviewFragment() {
        this(null, null, null, null, null);
    }

    public DataSelectPreviewFragment(CmActivity activity, LabelControl control,
                                     PreViewType previewType,
                                     DzArrayList arrayList, SelectCallback callBack) {
        this.activity = activity;
        this.labelControl = control;
        this.previewType = previewType;
        selectedRows = arrayList;
        callback = callBack;
    }

    /**
     * Scrolls so that currentPosition ends up near the middle of the visible range.
     * scrollToPosition only scrolls as far as needed to show its target, so the target is placed
     * half a screen past currentPosition in the direction of travel. Example: visible 3..9 gives
     * halfVisibleCount 3; with 50 items and currentPosition 20, lastPosition - 3 = 6 <= 20, so it
     * scrolls to 23.
     */
    private void scrollToCenter(LinearLayoutManager layoutManager, RecyclerView recyclerView, int currentPosition) {
        if (layoutManager == null) return;

        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int halfVisibleCount = (lastPosition - firstPosition) / 2;

        int itemSize = displayItems.size();
        int destinationPosition = 0;
        // Scrolling to the start or end edge of the element
        if (currentPosition < halfVisibleCount) {
            destinationPosition = 0;
        } else if (currentPosition > itemSize - halfVisibleCount - 1) {
            // Near the end there is no row past the last one, so the list is pinned to the last
            // item. With 50 items and halfVisibleCount 3 this applies from position 47 on.
            destinationPosition = itemSize - 1;
        } else {
            // If currentPosition is at or below the visible middle (lastPosition -
            // halfVisibleCount), the target lies below it. Otherwise the target lies above it.
            destinationPosition = lastPosition - halfVisibleCount <= currentPosition ? currentPosition + halfVisibleCount :
            currentPosition - halfVisibleCount;
        }
        recyclerView.scrollToPosition(destinationPosition);
    }


    /**
     * Picks the sheet and computes copyCount. A missing source, workbook or sheet list sets noData
     * and stops. A blank sheetName selects the first sheet; otherwise the sheet is looked up by
     * name.
     */
    private void loadSheetData(ExcelSource src) {
        if (src == null) {
            noData = true;
            return;
        }
        DzExcel excel = src.excel;
        this.excel = excel;
        if (excel == null) {
            noData = true;
            return;
        }

        List<DzExcel.DzSheet> sheets = excel.listSheets;
        if (sheets == null) {
            noData = true;
            return;
        }

        String sheetName = src.sheetName;
        if (StringUtils.isEmpty(sheetName)) {
            this.sheet = sheets.get(0);
        } else {
            this.sheet = excel.getSheet(sheetName);
        }

        // The first selected entry must be an Integer. When nothing is selected, the label
        // control's data row is used instead.
        if (selectedRows != null && selectedRows.size() > 0) {
            Object obj =  selectedRows.get(0);
            copyCount =  (Integer)obj;
        } else {
            copyCount = labelControl.getDataRow();
        }

        // For a multi-cell label, rows form groups of getCellCount. Multiplying turns a group
        // number into the sheet row ending that group: group 3 with 3 cells gives row 9, the last
        // of rows 7 to 9. This matches the ceil mapping in onItemClick.
        if (null != labelControl && labelControl.isMultiCell()) {
            copyCount = copyCount * labelControl.getCellCount();
        }
    }



    /**
     * Rebuilds filteredRows from allRows with a SearchFilter that snapshots the current search
     * text, then refreshes the displayed list. It runs on every text change.
     */
    private void filterItems() {
        SearchFilter sf = new SearchFilter();
        filteredRows = new ArrayList();
        sf.filter(allRows, filteredRows);
        updateList();
    }

    /**
     * Pushes header plus filteredRows, and the caller's selection, to the adapter when one exists.
     * It then schedules a scroll to copyCount 300 ms later on the main handler. The header is
     * inserted even when no row matches, so position 0 is always the header.
     */
    private void updateList() {
        displayItems.clear();

        if (filteredRows != null) {
            displayItems.addAll(filteredRows);
        }

        int mRow = 0;
        TableItem hItem = createHeaderItem();
        displayItems.add(mRow, hItem);

        if (this.listAdapter != null) {
            this.listAdapter.setItems(displayItems);
            this.listAdapter.setSelectedRows(selectedRows);
            this.listAdapter.notifyDataSetChanged();
        }

        HandlerUtils.getMainHandler().postDelayed(() -> scrollToSelected(), 300);
    }

    /**
     * Must run after initViews, which looks up searchEdit and emptyTipView.
     */
    private void updateEmptyHint() {
        searchEdit.setHint(StringIds.wd_search_column);

        String noDataTip = ResourceUtils.getString(StringIds.DzCommon_data_not_found_data_column);
        emptyTipView.setText(noDataTip);
    }

    /**
     * Looks up the views and wires the back, scan and search listeners. With no data, only the
     * empty view is shown and no layout manager or adapter is created. The later null checks on
     * listAdapter and layoutManager cover that case.
     */
    private void initViews(View rootView) {
        IOSImageView backBtn = rootView.findViewById(ViewIds.title_main_left);
        backBtn.setOnClickListener(this::onBackClick);

        IOSImageView scanBtn = rootView.findViewById(ViewIds.img_scan);
        scanBtn.setOnClickListener(this::onScanClick);

        searchEdit = rootView.findViewById(ViewIds.edit_search);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterItems();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        LinearLayout layout = rootView.findViewById(ViewIds.empty_view);
        emptyTipView = layout.findViewById(ViewIds.tip_content);

        recyclerView = rootView.findViewById(ViewIds.data_item_recycler);
        // Without the recycler, the method stops before the data/empty toggle, leaving
        // layoutManager and listAdapter null.
        if (recyclerView == null) {
            return;
        }

        if (noData) {
            recyclerView.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            // Clicks come back as positions into displayItems through onItemClick.
            listAdapter = new DataSelectListAdapter(activity, excel, previewType, copyCount, this::onItemClick);
            recyclerView.setAdapter(listAdapter);
        }
    }

    /**
     * Builds the header as row 0 from sheet.columnNames. It returns an empty item when there is no
     * sheet. Empty headers give a null content map.
     */
    private TableItem createHeaderItem() {
        TableItem tableItem = new TableItem();
        if (sheet == null) {
            return tableItem;
        }

        List dataRows = new ArrayList(sheet.columnNames);

        tableItem.mRowNum = 0;
        tableItem.maxLineNum = dataRows.size();
        tableItem.mBitmapMap = new HashMap();
        tableItem.mContentMap = createContentMap(dataRows, dataRows.size());
        return tableItem;
    }

    /**
     * Makes one TableItem per sheet row from 1 to rowCount - 1, skipping row 0, which holds the
     * column names. Each item's mRowNum is its sheet row index and, in the unfiltered list, also
     * its adapter position. Every item has headerSize columns: short or missing rows are padded
     * with empty strings, and cells past the header width are dropped.
     */
    private List buildTableItems() {
        List result = new ArrayList();
        if (sheet == null) {
            return result;
        }

        List allRows = sheet.rows;
        Map imgMap = sheet.imageMap;
        List headerRow = sheet.columnNames;
        int headerSize = headerRow != null ? headerRow.size() : 0;

        for (int rowIndex = 1; rowIndex < sheet.rowCount; rowIndex++) {
            Map imgMap2 = new HashMap();
            Map contentMap = new HashMap();

            List curRows = new ArrayList();
            if (allRows != null && rowIndex < allRows.size()
                    && allRows.get(rowIndex) != null) {
                curRows = (List) allRows.get(rowIndex);
            }

            // Image cells are keyed by 1-based "row_column"
            String itemKey = "";
            for (int colIndex = 0; colIndex < headerSize; colIndex++) {
                itemKey = (rowIndex + 1) + "_" + (colIndex + 1);
                // A cell with an image goes only into the bitmap map, so its text is neither shown
                // as content nor searched. Example: rowIndex 1, colIndex 0 looks up key 2_1.
                if (imgMap.containsKey(itemKey)) {
                    imgMap2.put(colIndex, (String) imgMap.get(itemKey));
                } else {
                    if (colIndex < curRows.size()) {
                        contentMap.put(colIndex, curRows.get(colIndex));
                    } else {
                        contentMap.put(colIndex, "");
                    }
                }
            }

            TableItem tableItem = new TableItem();

            tableItem.mRowNum = rowIndex;
            tableItem.maxLineNum = headerSize;
            tableItem.mContentMap = contentMap;
            tableItem.mBitmapMap = imgMap2;
            result.add(tableItem);
        }

        return result;
    }




    /**
     * Shows every row unfiltered. filteredRows shares the allRows list until the first filter run
     * replaces it.
     */
    private void refreshView() {
        List allRows = buildTableItems();
        this.allRows = allRows;
        this.filteredRows = allRows;
        updateList();
    }

    /**
     * loadSheetData must set noData and copyCount before initViews chooses between list and empty
     * view and creates the adapter with copyCount. Rows are built only when data exists.
     */
    private void setupView(View rootView) {
        if (labelControl == null) {
            noData = true;
            return;
        }
        loadSheetData(labelControl.getExcelSource());
        initViews(rootView);
        updateEmptyHint();
        if (!noData) {
            bindEditorAction();
            refreshView();
        }
    }

    /**
     * Only called when data exists, so without data no editor-action listener is set.
     */
    private void bindEditorAction() {
        searchEdit.setOnEditorActionListener(
                (view, actionId, event) -> onEditorAction(view, actionId, event));
    }



    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    private void onScanClick(View view) {
        startScan();
    }

    private void onItemClick(int position) {
        // In multi-select, every click reports the adapter's whole selection sorted with
        // SelectedRowComparator, and the position is not used. Without an adapter, the result's
        // items stay null.
        if (previewType == PreViewType.MultiSelect) {
            SelectResult result = new SelectResult();
            if (this.listAdapter != null) {
                this.listAdapter.notifyDataSetChanged();
                List rows = this.listAdapter.getSelectedRows();
                rows.sort(new SelectedRowComparator());
                result.items = rows;
            }

            if (callback != null) {
                callback.onSelected(result);
            }
        } else if (previewType == PreViewType.SingleSelect) {
            // Position 0 is the header row and cannot be selected.
            if (position <= 0) {
                return;
            }
            // The row number comes from the item, not the position, because the two differ once a
            // search hides rows.
            int rowNum = ((TableItem) displayItems.get(position)).mRowNum;
            if (null != labelControl && labelControl.isMultiCell()) {
                int size = labelControl.getCellCount();
                if (size > 0) {
                    // Rows are grouped by cell count: row 7 with 3 cells gives ceil(7 / 3.0) = 3,
                    // the third group (rows 7 to 9).
                    rowNum = (int) Math.ceil((double) rowNum / size);
                }
            }
            DzArrayList rowNums = new DzArrayList();
            rowNums.add(rowNum);
            Collections.sort(rowNums);
            SelectResult result = new SelectResult();
            result.items = rowNums;
            if (callback != null) {
                callback.onSelected(result);
            }
        }
    }


    /**
     * Only the search action hides the keyboard and filters. Returning true consumes every editor
     * action.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            EditTextUtils.hideKeyboard(searchEdit);
            filterItems();
        }
        return true;
    }

    /**
     * copyCount is used directly as an adapter position. Because the header sits at 0 and rows
     * start at sheet row 1, it lines up with the row of that number in the unfiltered list.
     */
    private void scrollToSelected() {
        scrollToCenter(layoutManager, recyclerView, copyCount);
    }


    /**
     * items holds the adapter's selected rows in multi-select mode, or one row number in
     * single-select mode.
     */
    public static class SelectResult {

        public List items;
    }

    public interface SelectCallback {

        void onSelected(SelectResult result);
    }

    /**
     * Matches rows against the words of the search text as it was when the filter was created. A
     * row matches when every word appears, case-sensitively, inside at least one of its text
     * cells. With no words, every row matches.
     */
    class SearchFilter {

        final DzArrayList keywords;

        final String searchText;

        SearchFilter() {
            keywords = new DzArrayList();
            searchText = searchEdit.getText().toString();
            // The separator argument lists space, tab, CR and LF. Empty pieces are discarded, so
            // repeated separators add no keyword.
            String[] split = StringUtils.split(searchText, " \t\r\n");
            if (split != null) {
                for (String keyword : split) {
                    if (!TextUtils.isEmpty(keyword)) {
                        keywords.add(keyword);
                    }
                }
            }
        }

        /**
         * Appends the matching items to targetList, sorted with rowComparator. A null source adds
         * nothing.
         */
        void filter(List sourceList, List targetList) {
            DzArrayList resultList = new DzArrayList();
            if (sourceList != null) {
                for (Object item : sourceList) {
                    if (matches((TableItem) item)) {
                        resultList.add(item);
                    }
                }
            }

            resultList.sort(rowComparator);

            targetList.addAll(resultList);
        }

        boolean matches(TableItem tableItem) {
            if (tableItem == null) {
                return false;
            }

            Map contentMap = tableItem.mContentMap;
            int keywordCount = keywords.size();
            String keyword;
            if (keywordCount > 0) {
                for (Object item : keywords) {
                    keyword = (String) item;
                    // An item with no content map passes every keyword.
                    boolean match = (contentMap == null || containsText(contentMap, keyword));
                    if (!match) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Cell values are cast to String, and empty cells never match.
         */
        boolean containsText(Map map, String keyword) {
            if (map != null) {
                for (Object entry : map.entrySet()) {
                    Map.Entry em = (Map.Entry) entry;
                    String value = (String) em.getValue();
                    if (!StringUtils.isEmpty(value)
                            && value.contains(keyword)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Opens the scanner and passes a non-null result to ScanManger.onScanOK. Its callback writes
     * the scanned text into the search box, which fires the TextWatcher and filters the list. The
     * scan type is not used.
     */
    public void startScan() {
        new ScanLauncher().start(activity, new ScanListeners.ResultListener() {
            @Override
            public void onScanResult(ScanListeners.ScanResult result) {
                if (result != null) {
                    ScanManger.sScanManger.onScanOK(
                            DataSelectPreviewFragment.this.activity, result.text,
                            scanType -> applyResult(result, scanType));
                }
            }

            private void applyResult(ScanListeners.ScanResult result, int scanType) {
                DataSelectPreviewFragment.this.searchEdit.setText(result.text);
            }
        });
    }

    /**
     * Orders TableItems by the string forms of mRowNum, using FileUtils.stringComparator. Used to
     * sort filter results.
     */
    public static final Comparator rowComparator = (Comparator<TableItem>) (a, b) -> {
        return compareRowNum((a), (b));
    };

    private static int compareRowNum(TableItem a, TableItem b) {
        return FileUtils.stringComparator.compare(String.valueOf(a.mRowNum),
                String.valueOf(b.mRowNum));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs the whole setup synchronously before returning the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(Layouts.layout_data_select,
                container, false);
        setupView(contentView);
        return contentView;
    }

    /**
     * Maps column index to text for indexes 0 to size - 1, padding with empty strings when dataRow
     * is shorter. A null or empty dataRow gives null rather than an empty map.
     */
    public Map createContentMap(List dataRow, int size) {
        if (dataRow == null || dataRow.size() == 0) {
            return null;
        }
        Map<Integer, String> result = new HashMap<>();
        for (int i = 0; i < size; i++) {
            if (i < dataRow.size()) {
                result.put(i, (String) dataRow.get(i));
            } else {
                result.put(i, "");
            }
        }
        return result;
    }



}
