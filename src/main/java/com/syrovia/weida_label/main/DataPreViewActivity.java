/*
 * Shows a preview of a spreadsheet data file and lets the user confirm which sheet to use. start
 * stores the label control, the file path and the confirm flag in static fields, then launches the
 * activity, and onCreate starts loading and sets up the views. Loading runs on a worker thread
 * that parses the file and posts showLoadedData back to the main thread. That method picks the
 * sheet, sets the title, and either shows the empty tip or fills the sheet strip and the row list.
 * Tapping a sheet in the strip rebuilds the rows for it, and the title option returns the file
 * path with the 1-based sheet number.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

import com.syrovia.common.StringUtils;
import com.syrovia.common.LoadingDialog;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.excel.DzExcel;
import com.syrovia.view.DzActivity;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.weida_label.adapter.DataItemAdapter;
import com.syrovia.weida_label.adapter.SheetTitleAdapter;
import com.syrovia.weida_label.data.SelectedDataInfo;
import com.syrovia.weida_label.data.TableItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import paths.AppPaths;

public class DataPreViewActivity extends DzActivity {
    /**
     * Static so that start can hand values to the instance the framework creates; each start call
     * overwrites them for any later instance.
     */
    private static LabelControl labelControl;
    private static String filePath;
    private static boolean showConfirm;

    /**
     * The activity reads its inputs from the statics set here, so it has to be opened through this
     * method.
     */
    public static void start(Context context, LabelControl labelData, String path, boolean confirm, DzActivity.ActivityCallback callback) {
        labelControl = labelData;
        filePath = path;
        showConfirm = confirm;
        DzActivity.launch(DataPreViewActivity.class, context, callback);
    }

    private TextView titleView;
    private FrameLayout dataView;
    private LinearLayout emptyView;
    private TextView tipView;
    private SheetTitleAdapter sheetTitleAdapter;
    private DataItemAdapter dataItemAdapter;


    private DzExcel excel;
    private List<DzExcel.DzSheet> sheets;
    private DzExcel.DzSheet sheet;
    /**
     * Rows of the current sheet handed to the adapter by refreshItems; the list is cleared and
     * refilled in place on each call.
     */
    private final List<TableItem> rows = new ArrayList<>();
    /**
     * 0-based position of the shown sheet in sheets; it is returned to the caller as sheetIndex +
     * 1.
     */
    private int sheetIndex;
    /**
     * Only ever set to true, by startLoad, when filePath is the label's own data file; it makes
     * initSheetData start from the label's saved sheet.
     */
    private boolean usePreset = false;

    private void initViews() {
        titleView = findViewById(IdRes.title_mainname);
        dataView = findViewById(IdRes.frame_data_view);
        emptyView = findViewById(IdRes.empty_view);
        tipView = findViewById(IdRes.tip_content);
        // 初始化表格标题
        RecyclerView rvSheetTitle = findViewById(IdRes.data_sheet_title);
        if (rvSheetTitle != null) {
            // sheets is still null when this runs, because showLoadedData is posted to the main
            // thread and cannot run before onCreate returns. So the strip is made visible with an
            // adapter here, and the hiding branch applies only when exactly one sheet is already
            // present.
            if (sheets == null || sheets.size() != 1) {
                rvSheetTitle.setVisibility(View.VISIBLE);
                LinearLayoutManager gmanager = new LinearLayoutManager(this);
                gmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvSheetTitle.setLayoutManager(gmanager);
                sheetTitleAdapter = new SheetTitleAdapter(this::onSheetSelected);
                rvSheetTitle.setAdapter(sheetTitleAdapter);
            } else {
                rvSheetTitle.setVisibility(View.GONE);
            }
        }

        // 初始化数据列表
        RecyclerView rvDataItem = findViewById(IdRes.data_item_recycler);
        if (rvDataItem != null) {
            LinearLayoutManager lmanager = new LinearLayoutManager(this);
            lmanager.setOrientation(LinearLayoutManager.VERTICAL);
            rvDataItem.setLayoutManager(lmanager);
            dataItemAdapter = new DataItemAdapter(this);
            rvDataItem.setAdapter(dataItemAdapter);
        }
        // 初始化刷新按钮
        LinearLayout layout = findViewById(IdRes.dialog_image_refresh);
        layout.setOnClickListener(this::onRefreshClick);

    }

    /**
     * Turns each of the sheet's rowCount rows, starting at index 0, into a TableItem with one
     * entry per column title. A cell listed in imageMap goes into the item's bitmap map instead of
     * its content map. Text cells past the end of a short or missing row become empty strings.
     */
    private List<TableItem> buildTableItems() {
        List<TableItem> list = new ArrayList<>();
        if (sheet == null) {
            return list;
        }
        List<List<String>> listSheetContent = sheet.rows;
        Map<String, String> mBitmapMap = sheet.imageMap;
        List<String> listColumnTitle = sheet.columnNames;
        // With no column titles, every item gets zero columns and empty maps.
        int maxLineNum = listColumnTitle != null ? listColumnTitle.size() : 0;
        for (int i = 0; i < sheet.rowCount; i++) {
            Map<Integer, String> mContentMap = new HashMap<>();
            Map<Integer, String> mBmpMap = new HashMap<>();
            List<String> listContent = new ArrayList<>();
            if (listSheetContent != null && i < listSheetContent.size() && listSheetContent.get(i) != null) {
                listContent = listSheetContent.get(i);
            }
            for (int j = 0; j < maxLineNum; j++) {
                // imageMap keys are 1-based row_column, so row index 0 and column index 2 look up
                // "1_3".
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

    private void initSheetData() {
        if (excel == null) {
            return;
        }
        // A null workbook or sheet list returns before sheets or sheet are touched.
        sheets = excel.listSheets;
        if (sheets == null) {
            return;
        }
        if (sheets.size() > 0) {
            // When the file is the label's own data file, the freshly parsed sheet numbered by the
            // label's sheetId is picked below instead of the first one.
            sheet = sheets.get(0);
        }
        sheetIndex = 0;
        if (usePreset) {
            // Any throw here is caught and printed, including a sheet number beyond the list or a
            // null label control. sheetIndex keeps what was assigned before the throw, and sheet
            // keeps the first sheet.
            try {
                String mSheetName = labelControl.getDataInfo().sheetId;
                // sheetId holds a 1-based number, so "2" gives index 1, and onTitleOptionClick
                // writes sheetIndex + 1 back. A value that is not a number leaves the index at 0.
                sheetIndex = Integer.parseInt(mSheetName) - 1;
                sheet = sheets.get(sheetIndex);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Excel表格相关
     */
    private void onSheetSelected(int position) {
        // Called by the strip adapter with the tapped position. The sheet is swapped only when
        // position is inside sheets, but sheetIndex always takes position.
        sheetTitleAdapter.setSelectedIndex(position);
        sheetTitleAdapter.notifyDataSetChanged();
        if (sheets != null && sheets.size() > position) {
            sheet = sheets.get(position);
        }
        sheetIndex = position;
        // 更新表格内容
        if (dataItemAdapter != null) {
            // Passes a freshly built list rather than rows; the next refreshItems refills rows
            // again.
            dataItemAdapter.setData(buildTableItems(), excel);
            dataItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes the file named filePath plus ".dzedc", then reads the source again through
     * startLoad.
     */
    private void onRefreshClick(View view) {
        FileUtils.delete(filePath + ".dzedc");
        startLoad();
    }


    /**
     * 数据相关
     */
    private void showLoadedData() {
        // Runs on the main thread after the worker finishes. initSheetData must pick the sheet
        // before updateContentVisibility builds rows from it.
        LoadingDialog.getInstance().dismiss();
        initSheetData();
        updateTitle();
        updateContentVisibility();
    }

    private void loadExcelFile() {
        // Runs on the worker thread started by startLoad. Files that ExcelReader accepts go
        // through it, and all others go through DzExcel.loadFile.
        if (com.syrovia.excel.ExcelReader.isSupported(filePath)) {
            excel = com.syrovia.excel.ExcelReader.load(filePath, null);
        } else {
            excel = DzExcel.loadFile(filePath, true);
        }
        // View work is posted to the main thread, because Android views may only be touched there.
        HandlerUtils.getMainHandler().post(()->showLoadedData());
    }

    private void startLoad() {
        if (StringUtils.isEmpty(filePath)) {
            return;
        }
        if (labelControl != null) {
            String file = AppPaths.dataPath + labelControl.getDataFileName();
            // usePreset is set only when filePath names the label's data file under
            // AppPaths.dataPath.
            if (StringUtils.isEqual(filePath, file)) {
                usePreset = true;
            }
        }
        // The loading dialog shown here is closed by showLoadedData.
        LoadingDialog.getInstance().show(this, null, false);
        new Thread(this::loadExcelFile).start();
    }

    private void refreshItems() {
        List<TableItem> items = buildTableItems();
        rows.clear();
        rows.addAll(items);
        if (dataItemAdapter != null) {
            dataItemAdapter.setData(rows,excel);
            dataItemAdapter.notifyDataSetChanged();
        }
    }

    private void updateTitle() {
        if (excel != null) {
            titleView.setText(excel.fileName);
        }
        if (showConfirm) {
            setTitleOptionText(StringIds.DzCommon_confirm);
        }
        setTitleBackIcon(DrawableIds.icon_title_back);
    }

    private void updateSheetTitles() {
        // The strip receives sheets only when there are two or more.
        if (sheets == null || sheets.size() <= 1 || sheetTitleAdapter == null) {
            return;
        }
        sheetTitleAdapter.setSheets(sheets);
        sheetTitleAdapter.setSelectedIndex(sheetIndex);
        sheetTitleAdapter.notifyDataSetChanged();
    }

    private void updateContentVisibility() {
        if (sheets == null || sheets.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            tipView.setText(ResourceUtils.getString(StringIds.DzCommon_data_not_found_data_column));
            dataView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            dataView.setVisibility(View.VISIBLE);
            updateSheetTitles();
            refreshItems();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_data_file_preview);
        startLoad();
        initViews();
    }

    @Override
    public void onTitleOptionClick(View view) {
        // sheetIndex 0 is returned as "1", matching the 1-based sheetId read by initSheetData.
        confirm(new SelectedDataInfo(filePath, (sheetIndex + 1) + ""));
        finish();
    }

}
