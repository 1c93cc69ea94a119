/*
 * Lets the user edit a table's column widths in millimetres, one slider row per column, and
 * returns the widths on confirm. The widths come in through the static columnWeights list and are
 * summed once into totalWidth, which stays fixed afterwards. Each slider or typed value goes
 * through adjustColumnWidth. That method locks the edited column, rescales the unlocked columns so
 * the total is kept, and replaces columnWeights with the result. refreshList then rebuilds the
 * whole list from columnWeights. The title's confirm option wraps the list in a TableSettingInfo
 * and finishes.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syrovia.common.FloatValue;
import com.syrovia.common.ValueHolder;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListView;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.dialog.InputDialog;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.SliderItem;
import com.syrovia.weida_label.base.BaseActivity;
import com.syrovia.weida_label.data.TableSettingInfo;

import java.util.ArrayList;
import java.util.List;

import app.label.item.ColorTextItem;

import app.resid.ColorRes;
import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

public class TableSettingActivity extends BaseActivity {

    /**
     * Static string resource id that updateTitle shows as the main title, so it must hold a valid
     * id before onCreate runs.
     */
    private static int titleRes;
    private DzListView listView;
    /**
     * Static raw list of Float widths in mm, shared with whoever opens the activity. Every element
     * is cast to float, so it must hold only Float values. adjustColumnWidth replaces it,
     * divideAllEqually edits it in place, and onDestroy nulls it once the page is finishing.
     */
    private static List columnWeights;
    private int columnCount;
    /**
     * Sum of the starting widths, accumulated with += in loadColumnWidths. Every later
     * redistribution keeps the columns summing to this value.
     */
    private float totalWidth;
    /**
     * Slider step in thousandths of a millimetre, so 500 is 0.5 mm. onSeekChanged snaps values to
     * multiples of it, and it is also passed to each SliderItem.
     */
    private final int sliderMax = 500;
    /**
     * Indices of locked columns, ordered oldest lock first. Locked columns keep their width while
     * the others are rescaled.
     */
    private List<Integer> fixedColumns = new ArrayList<>();

    /**
     * Widest a single column may become while every other column keeps the 0.5 mm minimum.
     */
    private float maxColumnWidth;

    /**
     * Opens the page for the given title and column widths (mm); the callback receives a
     * TableSettingInfo with the new widths on confirm.
     */
    public static void start(Context context, int titleRes, List<Float> widths, DzActivity.ActivityCallback callback) {
        TableSettingActivity.titleRes = titleRes;
        columnWeights = new ArrayList(widths);
        DzActivity.launch(TableSettingActivity.class, context, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_table_setting);
        initViews();
        updateTitle();
        loadColumnWidths();
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen rebuilt by Android reads the widths again, so they are dropped only when the page closes.
        if (isFinishing()) columnWeights = null;
        fixedColumns = null;
    }

    private void initViews() {
        setTitleBackIcon(DrawableIds.icon_title_back);
        listView = findViewById(IdRes.table_listview);
    }

    @Override
    public void onMessage() {
        super.onMessage();
        updateTitle();
        refreshList();
    }

    private void loadColumnWidths() {
        fixedColumns = new ArrayList<>();
        // With a null or empty list, columnCount stays 0 and totalWidth stays 0, and refreshList
        // shows only the divide-equally row.
        if(columnWeights != null && columnWeights.size() > 0){
            columnCount = columnWeights.size();
            for (Object columnWeight : columnWeights) {
                float w = (float) columnWeight;
                totalWidth += w;
            }
        }
        // Example: 3 columns summing to 30 mm give 30 - 0.5 * 2 = 29 mm.
        maxColumnWidth = totalWidth - (0.5f * (columnCount - 1));
    }


    /**
     * Sets changedColumn to newValue and rescales every unlocked column by the same factor, so the
     * total stays at totalWidth. Any column that ends up under 0.5 mm is then raised to 0.5 mm.
     * The result is stored back into columnWeights, or discarded if no unlocked width is left to
     * scale.
     */
    private void adjustColumnWidth(int changedColumn, float newValue) {
        // Works on a copy, so columnWeights keeps its old contents if the method returns early.
        List oldWeights = new ArrayList(columnWeights);
        float oldValue = (Float) oldWeights.get(changedColumn);
        if(oldValue == newValue){
            return;
        }
        oldWeights.set(changedColumn, newValue);
        boolean increase = newValue > oldValue;
        // When a column grows, columns already at or below 0.5 mm are moved to the end of the lock
        // order, so they stay pinned instead of shrinking further.
        if(increase){
            // 如果当前改变后的值的大小比原来大
            // 那么检查一下现在所有的列宽，哪些已经切换到了离散模式（列宽 <= 0.5mm）
            // 这些列是不能参与剩下的宽度调整，他们的宽度应该始终控制在 0.5mm
            for (int i = 0; i < oldWeights.size(); i++) {
                float w = (float) oldWeights.get(i);
                if(w <= 0.5f){
                    if(fixedColumns.contains(i)){
                        fixedColumns.remove((Integer)i);
                    }
                    fixedColumns.add(i);
                }
            }
        }
        // 首先要将当前调整列加入到加锁列中
        if(fixedColumns.contains(changedColumn)){
            fixedColumns.remove((Integer)changedColumn);
        }
        fixedColumns.add(changedColumn);
        // 根据加锁规则，每次达到总列数 -1，最后一列无法调整，但是能调整它的前一列，就会将最早加锁的列，原先是调小了某一列，接着调大另外一列，这个时候就需要将最早加惺的那一列先取消加锁
        if(fixedColumns.size() >= oldWeights.size()){
            if(increase){
                List<Integer> fc = new ArrayList<>(fixedColumns);
                for (int i = 0; i < fc.size(); i++) {
                    float f = (float) oldWeights.get(fc.get(i));
                    // Unlocks the oldest locked column that is wider than 0.5 mm. remove(i)
                    // removes by position here, which matches fc because fc is an unchanged copy.
                    if(f > 0.5f && fixedColumns.size() > i){
                        fixedColumns.remove(i);
                        break;
                    }
                }
            }else{
                // When shrinking, the oldest lock is released, whatever its width.
                fixedColumns.remove(0);
            }
        }

        // 检查一下可以用来调整剩下列宽的余值
        float otherColumnsTotal = 0;
        for (int i = 0; i < oldWeights.size(); i++) {
            if (!fixedColumns.contains(i)) {
                otherColumnsTotal += (float) oldWeights.get(i);
            }
        }
        // If nothing unlocked is wider than zero, the method returns before assigning, so
        // columnWeights keeps its previous values.
        if(otherColumnsTotal <= 0){
            return;
        }
        // 计算其他列新总宽度
        double availableTotal = (double) totalWidth;
        // 减去所有的加锁列的定值
        for (int i = 0; i < fixedColumns.size(); i++) {
            availableTotal -= (float) oldWeights.get(fixedColumns.get(i));
        }

        List tmpValues = new ArrayList(oldWeights);
        oldWeights.clear();
        for (int i = 0; i < tmpValues.size(); i++) {
            if(fixedColumns.contains(i)){
                oldWeights.add((float) tmpValues.get(i));
            }else{
                float t = (float) tmpValues.get(i);
                // Scales each unlocked width by availableTotal / otherColumnsTotal. Example:
                // [10,10,10] with total 30 and column 0 set to 16 gives locked [0], others 20,
                // available 14, so the result is [16,7,7].
                oldWeights.add((float) ((t * availableTotal) / otherColumnsTotal));
            }
        }

        // At the first width below 0.5 mm, one pass raises every short column to 0.5 mm. The pass
        // walks unlocked columns first, then locked ones in lock order. Each deficit is taken from
        // the next column in that order, and the break stops after this single pass.
        for (int i = 0; i < oldWeights.size(); i++) {
            float  w = (float) oldWeights.get(i);
            if(w< 0.5f){
                List orders = new ArrayList();
                for (int j = 0; j < oldWeights.size(); j++) {
                    if(!fixedColumns.contains(j)){
                        orders.add(j);
                    }
                }
                orders.addAll(fixedColumns);
                for (int j = 0; j < orders.size(); j++) {
                    int d = (int)orders.get(j);
                    float _w = (float) oldWeights.get(d);
                    if(_w < 0.5f){
                        oldWeights.set(d, 0.5f);
                        if(orders.size() > j + 1){
                            int ci = (int)orders.get(j + 1);
                            float next = (float) oldWeights.get(ci);
                            oldWeights.set(ci, next - (0.5f - _w));
                        }
                    }
                }
                break;
            }
        }
        columnWeights = oldWeights;
    }

    /**
     * Sets every column to totalWidth / columnCount, for example 30 mm over 4 columns gives 7.5
     * each. It edits columnWeights in place and leaves fixedColumns unchanged.
     */
    private void divideAllEqually() {
        if (columnCount > 0) {
            float equalWeight = totalWidth / columnCount;
            columnWeights.clear();
            for (int i = 0; i < columnCount; i++) {
                columnWeights.add(equalWeight);
            }
        }
    }

    private void updateTitle() {
        setTitle(ResourceUtils.getString(titleRes));
        setTitleOptionText(ResourceUtils.getString(StringIds.DzCommon_confirm));
    }

    @Override
    public void onTitleOptionClick(View view) {
        super.onTitleOptionClick(view);
        TableSettingInfo tableSettings = new TableSettingInfo();
        // Hands back the current list object itself, so after any adjustment it holds the
        // redistributed widths.
        tableSettings.values = columnWeights;
        confirm(tableSettings);
        finish();
    }

    /**
     * Rebuilds the entire adapter each time, so every slider is recreated with values read fresh
     * from columnWeights.
     */
    protected void refreshList() {
        ItemsBuilder builder = new ItemsBuilder(ItemMode.RoundedRectangle);
        builder.addFooter();
        builder.addRoundedItem(new ColorTextItem(StringIds.wd_prop_table_divide_all_equally, ColorRes.DZ_GRAY_COLOR) {
            @Override
            public void onClick(View v) {
                divideAllEqually();
                refreshList();
            }
        });
        builder.endGroup();
        if(columnWeights != null && columnCount > 0){
            builder.addFooter();
            for (int i = 0; i < columnCount; i++) {
                float f = (float) columnWeights.get(i);
                final int column = i;
                // Slider values are kept in thousandths of a millimetre, for example 7.5 mm
                // becomes 7500, and the upper bound is maxColumnWidth scaled the same way.
                builder.addRoundedItem(new SliderItem(null, ValueHolder.intToString(column + 1), (int) (f * 1000), sliderMax, (int) (maxColumnWidth * 1000)){
                    @Override
                    protected Object getValueText() {
                        // Converts back to mm with two decimals for display.
                        float value = this.value / 1000f;
                        return FloatValue.format(value, 2) + ResourceUtils.getString(StringIds.DzLabelEditor_str_mm);
                    }

                    @Override
                    protected void onSeekChanged(View view2, int delta, int expectParam) {
                        // Snap to a multiple of the slider step and clamp to the item's range
                        int newValue = delta;
                        // Example: delta 7800 with expectParam larger becomes 8300, which snaps to
                        // 8000. Delta 7300 with expectParam smaller becomes 7299, which snaps to
                        // 7000.
                        if (delta < expectParam)
                            newValue += sliderMax;
                        else if (delta > expectParam)
                            newValue -= (newValue > 0) ? 1 : sliderMax;
                        else
                            newValue = 0;
                        // Integer division truncates toward zero, so a positive result rounds down
                        // to a multiple of 500.
                        newValue = (newValue / sliderMax) * sliderMax;
                        if (newValue < this.minValue) {
                            newValue = this.minValue;
                        }
                        if (newValue > this.maxValue) {
                            newValue = this.maxValue;
                        }
                        setValue(newValue);
                        // The slider value alone is not the stored width; adjustColumnWidth
                        // decides the final width, and refreshList then redraws all sliders from
                        // it.
                        adjustColumnWidth(column, newValue / 1000f);

                        refreshList();
                    }

                    @Override
                    protected void onValueClick(View v) {
                        String hint = ResourceUtils.getString(StringIds.DzLabelEditor_general_hint_mm) + "\n" + EditorLength.rangeHintMm(Integer.toString(0), Float.toString(maxColumnWidth));
                        new InputDialog(ValueHolder.intToString(1 + column), hint, "" + f, true, text -> {
                            try {
                                FloatValue intervalParam = FloatValue.parse(text);
                                float t = 0;
                                if (intervalParam != null) {
                                    // Typed values are clamped to 0 through maxColumnWidth. Text
                                    // that parses to null sets the column to 0.
                                    t = Math.max(0f, Math.min(intervalParam.value, maxColumnWidth));
                                }
                                setValue((int) (t * 1000));
                                adjustColumnWidth(column, t);
                                refreshList();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }).show(TableSettingActivity.this.getSupportFragmentManager(), "InputDialog");
                    }
                });
            }
            builder.endGroup();
        }
        listView.setAdapter(builder.build());
    }

}
