/*
 * Lets the user set a print count for each chosen row of the label's Excel sheet, listed under a
 * header row. initData builds a TableItem for each sheet row whose index is in rows, plus a
 * parallel numbers list starting at 1 per row. The header and its count are inserted at index 0,
 * so items and numbers share positions. The adapter reports edits through onCountChanged, which
 * builds a new counts list clamped to 1..maxCount, pushes it to the adapter and reports it through
 * PrintNumberCallback. An edit on the header applies to every entry, including the header's own
 * count.
 */
package com.syrovia.weida_label.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.common.DzArrayList;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.excel.DzExcel;
import com.syrovia.excel.ExcelSource;
import com.syrovia.view.CmActivity;
import com.syrovia.view.DzBaseFragment;
import com.syrovia.weida_label.adapter.DataSetPrintNumAdapter;
import com.syrovia.weida_label.data.TableItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import resid.Layouts;
import resid.ViewIds;

public class DataSetPrintNumberFragment extends DzBaseFragment {
    /**
     * Upper bound for any count; passed to the adapter together with minCount.
     */
    private final int maxCount = 500;

    private final int minCount = 1;

    private final CmActivity activity;
    private final LabelControl labelControl;

    /**
     * Sheet row indexes to show. They are matched with contains against boxed Integer row indexes,
     * so only Integer entries select a row.
     */
    private final List rows;

    private final PrintNumberCallback callback;

    private DataSetPrintNumAdapter adapter;

    private List items;

    private DzExcel excel;

    private DzExcel.DzSheet sheet;

    /**
     * Print count per item, parallel to items, with the header's count at index 0. Each change
     * replaces it with a new list.
     */
    private DzArrayList numbers;

    /**
     * With no label control, initData returns at once and leaves items and numbers null.
     */
    public DataSetPrintNumberFragment() {
        this(null, null, null, null);
    }

    public DataSetPrintNumberFragment(CmActivity activity, LabelControl data,
                                      List rows, PrintNumberCallback callback) {
        this.activity = activity;
        this.labelControl = data;
        this.callback = callback;
        this.rows = rows;
    }

    /**
     * Reads src.sheet directly and stops before creating items or numbers if the control, source
     * or sheet is missing. Items keep sheet order whatever the order of rows, and a duplicate
     * entry in rows still yields one item.
     */
    private void initData() {
        if (labelControl == null) {
            return;
        }
        ExcelSource src = labelControl.getExcelSource();
        if (src == null) {
            return;
        }
        sheet = src.sheet;
        excel = src.excel;
        if (sheet == null) {
            return;
        }

        items = new ArrayList();
        numbers = new DzArrayList();

        List allRows = sheet.rows;
        Map imgMap = sheet.imageMap;

        List headerRow = sheet.columnNames;
        int headerSize = headerRow != null ? headerRow.size() : 0;

        // Row 0 holds the column names, so data rows start at 1 and each item's mRowNum is its
        // sheet row index.
        for (int rowIndex = 1; rowIndex < sheet.rowCount; rowIndex++) {
            if (rows.contains(rowIndex)) {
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
                    // Image cells go only into the bitmap map and get no text entry. Row 1, column
                    // 0 uses key 2_1.
                    if (imgMap.containsKey(itemKey)) {
                        imgMap2.put(colIndex, imgMap.get(itemKey));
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
                items.add(tableItem);
                numbers.add(1);
            }
        }

        // The header goes to index 0 of items, and its count to index 0 of numbers, so each count
        // stays at its row's position.
        TableItem hItem = createHeaderItem();
        items.add(0, hItem);
        numbers.add(0, 1);
        // Reports the starting counts, all 1, before any edit.
        notifyCallback();
    }

    /**
     * Must run after initData, which fills items and numbers for the adapter.
     */
    private void initRecycler(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(ViewIds.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DataSetPrintNumAdapter(activity, excel, items, numbers,
                maxCount, minCount) {
            @Override
            public void onCountChanged(int position, int count, int type) {
                DzArrayList newCounts = new DzArrayList();
                if (type == 0) {
                    if (position == 0) {
                        for (int i = 0; i < numbers.size(); i++) {
                            int c = (int) numbers.get(i) - 1;
                            // A decrement only needs the lower bound of 1.
                            if (c <= 1) {
                                c = 1;
                            }
                            newCounts.add(c);
                        }
                    } else {
                        for (int i = 0; i < numbers.size(); i++) {
                            int c = (int) numbers.get(i);
                            if (position == i) {
                                c--;
                                if (c <= 1) {
                                    c = 1;
                                }
                            }
                            newCounts.add(c);
                        }
                    }
                } else if (type == 1) {
                    if (position == 0) {
                        for (int i = 0; i < numbers.size(); i++) {
                            // Every entry takes the typed count, clamped: 0 becomes 1 and 800
                            // becomes 500.
                            int c = count;
                            if (c >= maxCount) {
                                c = maxCount;
                            } else if (c <= 1) {
                                c = 1;
                            }
                            newCounts.add(c);
                        }
                    } else {
                        for (int i = 0; i < numbers.size(); i++) {
                            int c = (int) numbers.get(i);
                            if (position == i) {
                                c = count;
                            }
                            // Clamping runs for every entry, not only the edited one.
                            if (c >= maxCount) {
                                c = maxCount;
                            } else if (c <= 1) {
                                c = 1;
                            }
                            newCounts.add(c);
                        }
                    }
                } else if (type == 2) {
                    if (position == 0) {
                        for (int i = 0; i < numbers.size(); i++) {
                            int c = (int) numbers.get(i) + 1;
                            // An increment only needs the upper bound maxCount.
                            if (c >= maxCount) {
                                c = maxCount;
                            }
                            newCounts.add(c);
                        }
                    } else {
                        for (int i = 0; i < numbers.size(); i++) {
                            int c = (int) numbers.get(i);
                            if (position == i) {
                                c++;
                                if (c >= maxCount) {
                                    c = maxCount;
                                }
                            }
                            newCounts.add(c);
                        }
                    }
                }

                // A new list replaces numbers, so this method never edits a list already passed to
                // the callback. The adapter and the callback then receive the new list.
                numbers = newCounts;
                adapter.setCopyCounts(numbers);
                adapter.notifyDataSetChanged();
                notifyCallback();
            }
        };
        recyclerView.setAdapter(adapter);

    }

    /**
     * Builds the header as row 0 from the column names. With no column names, the content map is
     * null, since createContentMap returns null for an empty list.
     */
    private TableItem createHeaderItem() {
        TableItem TableItem = new TableItem();
        List dataRows = sheet.columnNames != null ? new ArrayList(sheet.columnNames)
                : new ArrayList();
        TableItem.mRowNum = 0;
        TableItem.maxLineNum = dataRows.size();
        TableItem.mBitmapMap = new HashMap();
        TableItem.mContentMap = createContentMap(dataRows, dataRows.size());
        return TableItem;
    }

    /**
     * Hands the current numbers list, with the header count at index 0, to the callback if one is
     * set.
     */
    private void notifyCallback() {
        if (callback != null) {
            PrintNumberResult result = new PrintNumberResult();
            result.numbers = numbers;
            callback.onNumbersChanged(result);
        }
    }

    public static class PrintNumberResult {
        public DzArrayList numbers;
    }

    public interface PrintNumberCallback {
        void onNumbersChanged(PrintNumberResult result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initData runs before initRecycler so the adapter receives the built items and counts.
        View contentView = inflater.inflate(Layouts.layout_data_set_print_num,
                container, false);
        initData();
        initRecycler(contentView);
        return contentView;
    }

    /**
     * Maps column index to text for indexes 0 to size - 1, filling indexes past dataRow's end with
     * empty strings. A null or empty dataRow returns null.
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
