/*
 * Shows the spreadsheet rows the user picked for a label and lets them set how many copies of each
 * to print, then hands the counts back. The static start() stores the label and the chosen row
 * indexes before launching; onCreate then runs loadData, which reads those statics to build one
 * TableItem per chosen row plus a header item at index 0, and a matching copies list. initViews
 * wires a RecyclerView adapter whose count callback rebuilds that list. Pressing the title option
 * returns it in a DataSetPrintNumResult.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.common.DzArrayList;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.excel.DzExcel;
import com.syrovia.excel.ExcelSource;
import com.syrovia.view.DzActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.weida_label.adapter.DataSetPrintNumAdapter;
import com.syrovia.weida_label.base.BaseActivity;
import com.syrovia.weida_label.data.TableItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

public class DataSetPrintNumActivity extends BaseActivity {

    private DzExcel excel;
    private DzExcel.DzSheet sheet;
    /**
     * Index 0 holds the header item built by createHeaderItem; the chosen data rows follow in
     * ascending sheet-row order.
     */
    private List items; // 表格数据
    /**
     * Holds one Integer per entry in items, all starting at 1; it is replaced, not mutated, each
     * time a count changes.
     */
    private DzArrayList copies; // 每条数据打印份数
    private DataSetPrintNumAdapter adapter; // 表格数据适配器

    private TextView titleView; // 标题

    /**
     * Static so start() can pass data across the launch; it must be set before onCreate runs or
     * loadData leaves items and copies null.
     */
    private static LabelControl labelControl; // label数据
    private static DzArrayList selectedRows; // 选择的行

    private final int maxCopies = 500; // 最大打印份数
    private final int minCopies = 1; // 最小打印份数


    private void initViews() {
        setTitleBackIcon(DrawableIds.icon_title_back);
        titleView = findViewById(IdRes.title_mainname);
        RecyclerView recyclerView = findViewById(IdRes.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Type 0 lowers a count by one, type 1 sets it to value, type 2 raises it by one. Position
        // 0 is the header row and applies the change to every entry; any other position changes
        // only that entry. Results are clamped to between 1 and maxCopies, so decrementing [3,1]
        // at position 0 gives [2,1] and editing to 600 gives 500.
        adapter = new DataSetPrintNumAdapter(this, excel, items, copies, maxCopies, minCopies) {
            @Override
            public void onCountChanged(int position, int value, int type) {

                // A fresh list is built and swapped in at the end, so the adapter never sees a
                // half-updated list.
                DzArrayList localCopyCounts = new DzArrayList();

                // 减少
                if (0 == type) {

                    // 全部减少
                    if (0 == position) {

                        for (int i = 0; i < copies.size(); i++) {
                            int copyCount = (Integer) copies.get(i);
                            copyCount -= 1;
                            if (copyCount <= 1) {
                                copyCount = 1;
                            }
                            localCopyCounts.add(copyCount);
                        }

                    } else {

                        // 部分减少
                        for (int i = 0; i < copies.size(); i++) {

                            int copyCount = (Integer) copies.get(i);

                            if (position == i) {
                                copyCount -= 1;
                                if (copyCount <= 1) {
                                    copyCount = 1;
                                }
                            }

                            localCopyCounts.add(copyCount);
                        }
                    }
                }
                // 编辑
                else if (1 == type) {

                    // 全部编辑
                    if (0 == position) {

                        for (int i = 0; i < copies.size(); i++) {

                            // Every entry, the header's included, takes the typed value, so 0
                            // becomes 1 for all.
                            int copyCount = value;

                            if (copyCount >= maxCopies) {
                                copyCount = maxCopies;
                            } else if (copyCount <= 1) {
                                copyCount = 1;
                            }

                            localCopyCounts.add(copyCount);
                        }

                    } else {

                        // 其中部分编辑
                        for (int i = 0; i < copies.size(); i++) {
                            int copyCount = (Integer) copies.get(i);
                            if (position == i) {
                                copyCount = value;
                            }
                            if (copyCount >= maxCopies) {
                                copyCount = maxCopies;
                            } else if (copyCount <= 1) {
                                copyCount = 1;
                            }
                            localCopyCounts.add(copyCount);
                        }
                    }
                }
                // 增加
                else if (2 == type) {

                    // 全部增加
                    if (0 == position) {
                        for (int i = 0; i < copies.size(); i++) {

                            int copyCount = (Integer) copies.get(i);
                            copyCount += 1;

                            if (copyCount >= maxCopies) {
                                copyCount = maxCopies;
                            }

                            localCopyCounts.add(copyCount);
                        }

                    } else {

                        // 部分增加
                        for (int i = 0; i < copies.size(); i++) {

                            int copyCount = (Integer) copies.get(i);

                            if (position == i) {
                                copyCount += 1;
                                if (copyCount >= maxCopies) {
                                    copyCount = maxCopies;
                                }
                            }

                            localCopyCounts.add(copyCount);
                        }
                    }
                }

                // The adapter gets the new list explicitly because it keeps its own reference
                // rather than reading this field.
                copies = localCopyCounts;
                adapter.setCopyCounts(copies);
                adapter.notifyDataSetChanged();
            }
        };
        recyclerView.setAdapter(adapter);


    }

    // 创建表头对象
    private TableItem createHeaderItem() {
        TableItem headerItem = new TableItem();
        // Copies the sheet's header list, so the item's content map maps column index to header
        // text, for example {0:"Name", 1:"Price"}.
        List headerText = new ArrayList(sheet.columnNames);
        headerItem.mRowNum = 0;
        headerItem.maxLineNum = headerText.size();
        headerItem.mBitmapMap = new HashMap<Integer, String>();
        // createContentMap returns null for an empty header list, leaving this item with no
        // content map.
        headerItem.mContentMap = createContentMap(headerText, headerText.size());
        return headerItem;
    }

    // 加载数据
    private void loadData() {
        if (null == labelControl) {
            return;
        }
        ExcelSource excelInfo = labelControl.getExcelInfo();
        if (null == excelInfo) {
            return;
        }

        sheet = excelInfo.sheet;
        excel = excelInfo.excel;
        if (null == sheet) {
            return;
        }

        items = new ArrayList();
        copies = new DzArrayList();

        // Despite the local names, this is the row data indexed by sheet row, and exportTexts
        // below is the header list that sets the column count.
        List headerTexts = sheet.rows;
        Map headerBitmaps = sheet.imageMap;
        List exportTexts = sheet.columnNames;

        int maxLineNum = 0;
        if (null != exportTexts) {
            maxLineNum = exportTexts.size();
        }

        // Row 0 is skipped; only indexes listed in selectedRows become items, so selecting {2,5}
        // yields two items with mRowNum 2 and 5.
        for (int i = 1; i < sheet.rowCount; i++) {
            // 只有选中的才需要显示
            if (!selectedRows.contains(i)) {
                continue;
            }

            Map<Integer, String> partBitmap = new HashMap<Integer, String>();
            Map<Integer, String> partContent = new HashMap<Integer, String>();

            List headerText = new ArrayList();
            // A missing or null row still yields an item, with every cell filled as an empty
            // string.
            if (null != headerTexts && i < headerTexts.size() && null != headerTexts.get(i)) {
                headerText = (List) headerTexts.get(i);
            }

            for (int j = 0; j < maxLineNum; j++) {
                // Image keys are 1-based "row_column", so sheet row 1, column 0 looks up "2_1". A
                // cell with an image goes into the bitmap map and takes no text entry.
                String bitmapKey = i + 1 + "_" + (j + 1);
                if (headerBitmaps.containsKey(bitmapKey)) {
                    String bitmapPath = (String) headerBitmaps.get(bitmapKey);
                    partBitmap.put(j, bitmapPath);
                } else if (j < headerText.size()) {
                    String text = (String) headerText.get(j);
                    partContent.put(j, text);
                } else {
                    partContent.put(j, "");
                }
            }

            TableItem item = new TableItem();

            item.mRowNum = i;
            item.maxLineNum = maxLineNum;
            item.mContentMap = partContent;
            item.mBitmapMap = partBitmap;

            items.add(item);
            copies.add(1);
        }

        // The header is inserted at the front after all rows are added, and one more count of 1 is
        // appended so copies and items stay the same length.
        items.add(0, createHeaderItem());
        copies.add(1);
    }


    // 初始化标题信息
    private void initTitle() {
        titleView.setText(ResourceUtils.getString(StringIds.wd_number_of_copies));
        setTitleOptionText(StringIds.DzCommon_confirm);
    }

    /**
     * Stores the arguments in statics for loadData to read, then launches this screen with result
     * as the callback that receives the confirmed counts.
     */
    public static void start(final Context context, LabelControl labelData, DzArrayList select, final DzActivity.ActivityCallback result) {
        labelControl = labelData;
        selectedRows = select;
        DzActivity.launch(DataSetPrintNumActivity.class, context, result);
    }

    @Override
    public void onMessage() {
        // initTitle runs again after the base handling so the title text and confirm label are
        // restored.
        super.onMessage();
        initTitle();
    }

    public static class DataSetPrintNumResult {
        public DzArrayList copyCounts;
    }

    /**
     * Pads with empty strings up to maxLineNum, so ["a"] with 3 gives {0:"a", 1:"", 2:""}; entries
     * past maxLineNum are dropped.
     */
    public Map createContentMap(List originContent, int maxLineNum) {

        if (null == originContent || 0 == originContent.size()) {
            return null;
        }

        Map partContent = new HashMap();

        for (int i = 0; i < maxLineNum; i++) {
            if (i < originContent.size()) {
                String text = (String) originContent.get(i);
                partContent.put(i, text);
            } else {
                partContent.put(i, "");
            }
        }

        return partContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_data_set_print_num);

        // loadData must run first because initViews passes items and copies to the adapter.
        loadData();
        initViews();
        initTitle();
    }

    @Override
    public void onTitleOptionClick(View view) {
        DataSetPrintNumResult result = new DataSetPrintNumResult();
        // The list passed back includes index 0, the header entry, ahead of the counts for the
        // chosen rows.
        result.copyCounts = copies;
        confirm(result);
        finish();
    }

}
