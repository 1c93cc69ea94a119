/*
 * Previews a data file's sheets as rows that can be filtered by search text. onCreateView builds
 * the views and calls startLoad, which reads the file on a new thread and posts onDataLoaded back
 * to the main handler. onDataLoaded picks the current sheet, restoring it from labelControl when
 * the file is the label's own data file. refreshView then shows sheet tabs and passes the
 * TableItem rows from buildTableItems to DataItemAdapter. Typing, a scan result and tab taps each
 * call refreshView again, and sheet choices are reported through SheetSelectListener.
 */
package com.syrovia.weida_label.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.common.StringUtils;
import com.syrovia.common.LoadingDialog;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.excel.DzExcel;
import com.syrovia.excel.ExcelReader;
import com.syrovia.view.CmActivity;
import com.syrovia.view.DzBaseFragment;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.ios.IOSImageView;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.EditTextUtils;
import com.syrovia.weida_label.adapter.DataItemAdapter;
import com.syrovia.weida_label.adapter.SheetTitleAdapter;
import com.syrovia.weida_label.data.TableItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.permission.BluetoothPermissionHelper;

import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

import paths.AppPaths;

import scan.ScanLauncher;
import scan.ScanListeners;

/**
 * 数据文件预览Fragment
 */
public class DataFilePreviewFragment extends DzBaseFragment {

    /**
     * These four are set only by the constructor; the no-argument constructor leaves all of them
     * null.
     */
    private final String filePath;
    private final LabelControl labelControl;
    private final CmActivity activity;
    private final SheetSelectListener sheetListener;

    private ImageView clearImage;
    private EditText searchEdit;
    private LinearLayout emptyView;
    private TextView tipText;

    private HorizontalScrollView dataScrollView;
    private LinearLayout sheetLayout;

    private SheetTitleAdapter sheetTitleAdapter;
    private DataItemAdapter dataItemAdapter;

    /**
     * Raw list of DzExcel.DzSheet taken from the loaded excel; null until loading finishes.
     */
    private List sheets;
    private DzExcel.DzSheet currentSheet;
    /**
     * Zero-based; stays 0, the first sheet, unless it is restored or changed by a tab tap.
     */
    private int currentSheetIndex;

    private DzExcel excel;
    /**
     * A single list instance given to DataItemAdapter; updateItems refills it in place instead of
     * replacing it.
     */
    private final List tableItems = new ArrayList();

    /**
     * Set by startLoad when filePath equals the label's saved data file; makes initData take the
     * sheet and index from labelControl.
     */
    private boolean isRestored;

    public DataFilePreviewFragment() {
        this(null, null, null, null);
    }

    public DataFilePreviewFragment(CmActivity activity, String filePath, LabelControl labelControl, SheetSelectListener sheetListener) {
        this.activity = activity;
        this.labelControl = labelControl;
        this.filePath = filePath;
        this.sheetListener = sheetListener;
    }

    /**
     * Makes one candidate row per index from 0 to rowCount minus 1, with one cell per column name.
     * Image cells are keyed in imageMap by one-based "row_col", so row index 2, column index 0
     * looks up "3_1". A matched cell goes only into bitmapMap; other cells take the row's text, or
     * "" when the row list is missing or too short.
     */
    private List buildTableItems() {
        List tableItems = new ArrayList();
        if (currentSheet == null) {
            return tableItems;
        }
        List rowList = currentSheet.rows;
        Map imagesMap = currentSheet.imageMap;
        List titleNames = currentSheet.columnNames;
        // With no column names this stays 0, every row's maps stay empty, and matchesSearch drops
        // every row after the first.
        int totalColCount = 0;
        if (titleNames != null) {
            totalColCount = titleNames.size();
        }
        for (int i = 0; i < currentSheet.rowCount; i++) {


            // 当前图片列表
            Map bitmapMap = new HashMap();
            Map<Integer, String> contentMap = new HashMap<>();

            List rowStrList = new ArrayList();
            if (rowList != null) {
                if (i < rowList.size() && rowList.get(i) != null) {
                    rowStrList = (List) rowList.get(i);
                }
            }

            // 遍历每一列
            for (int j = 0; j < totalColCount; j++) {

                // 判断当前列是否为图片列
                int col = j + 1;
                int row = i + 1;
                String imageKey = row + "_" + col;

                if (imagesMap.containsKey(imageKey)) {
                    // 是图片
                    bitmapMap.put(j, (String) imagesMap.get(imageKey));
                } else if (j < rowStrList.size()) {
                    contentMap.put(j, (String) rowStrList.get(j));
                } else {
                    contentMap.put(j, "");
                }
            }

            // 首行始终保留，其余行需匹配搜索内容
            if (i > 0 && !matchesSearch(contentMap, bitmapMap)) {
                // Skipped rows still count in i, so kept rows carry their index in the sheet, not
                // their position in the filtered list.
                continue;
            }

            TableItem tableItem = new TableItem();

            tableItem.mRowNum = i;
            tableItem.maxLineNum = totalColCount;
            tableItem.mContentMap = contentMap;
            tableItem.mBitmapMap = bitmapMap;
            tableItems.add(tableItem);
        }
        return tableItems;
    }

    /**
     * Returns false for a row with no cells or before searchEdit exists, and true for empty search
     * text. Otherwise the text is split on single spaces, and any piece found in any cell text or
     * image value is a match, so "ab cd" keeps a row holding only "cd".
     */
    private boolean matchesSearch(Map<Integer, String> contentMap, Map<Integer, String> bitmapMap) {
        if (contentMap.size() == 0 && bitmapMap.size() == 0) {
            return false;
        }
        if (searchEdit == null) {
            return false;
        }
        String keyword = searchEdit.getText().toString();
        if (StringUtils.isEmpty(keyword)) {
            return true;
        }
        String[] keywords = keyword.split(" ");
        for (String kw : keywords) {
            for (String value : contentMap.values()) {
                if (StringUtils.contains(value, kw)) {
                    return true;
                }
            }
        }
        for (String kw : keywords) {
            for (String value : bitmapMap.values()) {
                if (StringUtils.contains(value, kw)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void bindEditorAction() {
        searchEdit.setOnEditorActionListener(this::onSearchAction);
    }

    /**
     * Returning true consumes every editor action; only action ID 3 also hides the keyboard.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 3) {
            EditTextUtils.hideKeyboard(searchEdit);
        }
        return true;
    }

    /**
     * Does nothing until the load has produced excel and its sheet list.
     */
    private void initData() {
        if (excel == null) {
            return;
        }

        sheets = excel.listSheets;
        if (sheets == null) {
            return;
        }

        // This bounds check uses currentSheetIndex before the restore below updates it.
        if (sheets.size() > currentSheetIndex) {
            if (isRestored) {
                currentSheet = labelControl.getDataSheetInfo().sheet;
            } else {
                currentSheet = (DzExcel.DzSheet) sheets.get(currentSheetIndex);
            }
        }

        if (isRestored) {
            try {
                // The saved sheetId is one-based, so "2" gives index 1; if parsing throws, the
                // previous index stays.
                currentSheetIndex = Integer.parseInt(labelControl.getDataSheetInfo().sheetId) - 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Reports the index after each load, including an index taken from the restored sheetId.
        if (sheetListener != null) {
            sheetListener.onSheetSelected(currentSheetIndex);
        }
    }

    private void initView(View view) {

        ((IOSImageView) view.findViewById(IdRes.title_main_left))
                .setOnClickListener(v -> {
                    // Deletes the file named filePath plus ".dzedc", then loads the file again
                    // from the start.
                    FileUtils.delete(filePath + ".dzedc");
                    startLoad();
                });

        // 扫描
        ImageView scanImage = view.findViewById(IdRes.img_scan);
        scanImage.setOnClickListener(v2 -> {
            // 权限请求（相机权限）
            BluetoothPermissionHelper.requestCamera(activity, new BluetoothPermissionHelper.BluetoothCallback() {
                @Override
                public void onSuccess() {
                    // 扫描二维码
                    new ScanLauncher().start(activity,
                            new ScanListeners.ResultListener() {
                                @Override
                                public void onScanResult(ScanListeners.ScanResult result) {
                                    if (result == null) {
                                        return;
                                    }
                                    String value = result.text;
                                    // Setting the text also fires the TextWatcher below, which
                                    // refreshes as well.
                                    if (searchEdit != null) {
                                        searchEdit.setText(value);
                                        refreshView();
                                    }
                                }
                            });
                }

                @Override
                public void onError(String cause) {
                    // Shows the permission error text with a single close button.
                    AlertView alertView = new AlertView(null, cause, ResourceUtils.getString(StringIds.str_close), null, null, activity, AlertView.Style.Alert, null);
                    alertView.show();
                }
            });

        });

        // 输入框
        searchEdit = view.findViewById(IdRes.edit_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A blank query hides the clear button; every edit, blank or not, rebuilds the
                // rows.
                if (StringUtils.isBlank(searchEdit.getText().toString())) {
                    clearImage.setVisibility(View.GONE);
                } else {
                    clearImage.setVisibility(View.VISIBLE);
                }
                refreshView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 清除
        clearImage = view.findViewById(IdRes.image_clear);
        // clearImage is looked up after the watcher is added, which works because the watcher runs
        // only on later edits. Setting "" goes through the watcher, which hides this button and
        // shows every row that has cells.
        clearImage.setOnClickListener(v -> {
            searchEdit.setText("");
        });

        // sheet title
        sheetLayout = view.findViewById(IdRes.ll_data_sheet);
        RecyclerView sheetTitleRecycler = view.findViewById(IdRes.rcv_data_sheet);
        LinearLayoutManager sheetLayoutManager = new LinearLayoutManager(activity);
        sheetLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sheetTitleRecycler.setLayoutManager(sheetLayoutManager);
        // Tab taps call selectSheet with the tapped index.
        sheetTitleAdapter = new SheetTitleAdapter(this::selectSheet);
        sheetTitleRecycler.setAdapter(sheetTitleAdapter);

        emptyView = view.findViewById(IdRes.empty_view);
        tipText = view.findViewById(IdRes.tip_content);

        dataScrollView = view.findViewById(IdRes.hsv_data_item_layout);
        RecyclerView dataItemRecycler = view.findViewById(IdRes.data_item_recycler);
        LinearLayoutManager itemDataLayoutManager = new LinearLayoutManager(activity);
        itemDataLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataItemRecycler.setLayoutManager(itemDataLayoutManager);
        dataItemAdapter = new DataItemAdapter(activity);
        dataItemRecycler.setAdapter(dataItemAdapter);

        bindEditorAction();

        // Runs before any data exists: sheets and currentSheet are null, so the tabs are hidden
        // and the empty view shows the no-data tip.
        refreshView();
    }

    private void refreshView() {
        // Tabs appear only when there are at least two sheets.
        if (sheets == null || sheets.size() <= 1) {
            sheetLayout.setVisibility(View.GONE);
        } else {
            sheetLayout.setVisibility(View.VISIBLE);
            refreshTitleView();
        }

        // A sheet whose rowOffset is at or past rowCount counts as having no data.
        if (currentSheet == null || currentSheet.rowOffset >= currentSheet.rowCount) {
            // 没有数据
            emptyView.setVisibility(View.VISIBLE);
            dataScrollView.setVisibility(View.GONE);
            tipText.setText(ResourceUtils.getString(StringIds.DzCommon_data_not_found_data_column));
            return;
        }

        List tableItems = buildTableItems();
        // Row 0 is always kept, so this branch needs a rowCount of 0 or below.
        if (tableItems.isEmpty()) {
            dataScrollView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            dataScrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            updateItems(tableItems);
        }
    }

    private void refreshTitleView() {
        if (sheets == null || sheets.size() <= 1) {
            return;
        }
        if (sheetTitleAdapter == null) {
            return;
        }
        // Passes the whole sheet list and the current index, then redraws all tabs.
        sheetTitleAdapter.setSheets(sheets);
        sheetTitleAdapter.setSelectedIndex(currentSheetIndex);
        sheetTitleAdapter.notifyDataSetChanged();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(LayoutRes.layout_data_file_preview, container, false);
        initView(itemView);

        // 开始加载内容
        startLoad();
        return itemView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 关闭加载提示
        LoadingDialog.getInstance().dismiss();
    }

    /**
     * Runs on the main thread after the background load; initData must come first because
     * refreshView reads the sheet it sets.
     */
    private void onDataLoaded() {
        LoadingDialog.getInstance().dismiss();
        initData();
        refreshView();
    }

    /**
     * Runs on the worker thread started by startLoad; excel is written here and then read by
     * onDataLoaded on the main thread.
     */
    private void loadFileInBackground() {
        // Files that ExcelReader supports go through it; any other file goes to DzExcel.loadFile.
        if (ExcelReader.isSupported(filePath)) {
            excel = ExcelReader.load(filePath, null);
        } else {
            excel = DzExcel.loadFile(filePath, true);
        }
        HandlerUtils.getMainHandler().post(this::onDataLoaded);
    }

    private void startLoad() {
        if (StringUtils.isEmpty(filePath)) {
            return;
        }

        // 如果是同一个数据源，则直接读取已保存的数据
        if (labelControl != null) {
            String dataFilePath = AppPaths.dataDir + labelControl.getDataFileName();
            if (StringUtils.isEqual(filePath, dataFilePath)) {
                isRestored = true;
            }
        }

        // 显示加载提示
        LoadingDialog.getInstance().show(activity, null, false);

        // Loading runs off the main thread; the dialog shown above is dismissed in onDataLoaded or
        // onDestroyView.
        new Thread(this::loadFileInBackground).start();
    }

    /**
     * Highlights the tapped tab, switches currentSheet and the index, tells the listener, and
     * rebuilds the rows with the current search text still applied.
     */
    private void selectSheet(int index) {
        sheetTitleAdapter.setSelectedIndex(index);
        sheetTitleAdapter.notifyDataSetChanged();
        if (sheets != null && sheets.size() > index) {
            currentSheet = (DzExcel.DzSheet) sheets.get(index);
        }
        currentSheetIndex = index;
        if (sheetListener != null) {
            sheetListener.onSheetSelected(index);
        }
        if (sheets != null) {
            currentSheet = (DzExcel.DzSheet) sheets.get(currentSheetIndex);
        }
        refreshView();
    }

    /**
     * Clears and refills the shared list so the adapter keeps the same reference, then redraws all
     * rows.
     */
    private void updateItems(List list) {
        tableItems.clear();
        tableItems.addAll(list);
        if (dataItemAdapter != null) {
            dataItemAdapter.setData(tableItems, excel);
            dataItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives a zero-based sheet index after each load and each tab tap.
     */
    public interface SheetSelectListener {
        void onSheetSelected(int index);
    }
}
