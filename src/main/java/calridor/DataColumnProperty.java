/*
 * Provides a menu row that shows and edits the data column bound to the selected content controls.
 * getValue builds the displayed text, resolving the stored name through the owner's Excel sheet
 * when one is loaded. A tap opens a content dialog when the owner has a data source. In that
 * dialog, a numeric choice sets both the column number and its sheet name, and a string choice
 * sets only the name. Without a data source, a text input dialog opens instead. Every write goes
 * to each content control in the selection.
 */
package calridor;

import android.text.TextUtils;
import android.view.View;

import callback.Callbacks.SelectCallback;
import contentdialogs.ContentDialogs;
import app.label.item.IconValueMenuItem;
import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.DrawableIds;
import app.resid.StringIds;

import com.syrovia.common.ValueHolder;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.view.CmActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.dialog.InputDialog;

import java.util.List;

/**
 * 数据文件的数据列属性项
 */
public class DataColumnProperty extends PropertyItem {
    private static CmActivity activity;
    public DataColumnProperty(final CmActivity cmActivity, PropertyGroup group) {
        super(group);
        activity = cmActivity;
        menuItem = new IconValueMenuItem(null, StringIds.DzLabelEditor_dataColumn_prop_name, null, DrawableIds.icon_listview_normal_end, false) {
            // Resets the data-column property and then stores the typed name, on each content
            // control only.
            private void applyColumnValue(String text)
            {
                for (BaseControl control : (List<BaseControl>) getControls()) {
                    if (control instanceof ContentControl) {
                        ContentControl contentControl = (ContentControl) control;
                        contentControl.resetProperty(ContentControl.PROPERTY_DATA_COLUMN);
                        contentControl.setDataColumnName(text);
                    }
                }
            }

            @Override
            protected Object getValue() {
                // Reads only the first content control, so other selected controls may hold
                // different values than the one shown.
                ContentControl control = (ContentControl) findControl(ContentControl.class);
                String text = control.getDataColumnName();
                // Without a data source the stored name is returned as it is, which may be null.
                if (control.getOwner().hasDataSource(false)) {
                    int row = control.getDataColumn();

                    com.syrovia.excel.ExcelSource excel = control.getOwner().getExcelSource();
                    if (excel != null && excel.sheet != null) {
                        // A positive result is treated as 1-based: 3 yields columnNames.get(2),
                        // while 0 or less falls back to the stored name.
                        int columnIndex = control.getOwner().findColumn(row, text);
                        if (columnIndex > 0)
                            return excel.sheet.columnNames.get(columnIndex - 1);
                        else
                            return text;
                    }
                    else if (!TextUtils.isEmpty(text))
                        return text;
                    else if (row > 0)
                        return "" + row;
                    else
                        return null;
                }
                return text;
            }

            // Icon taps do nothing; editing starts only from onClick.
            @Override
            protected void onEndIconTapped() {}

            @Override
            public void onClick(View anchor) {

                final ContentControl control = (ContentControl) findControl(ContentControl.class);
                // Kept to prefill the input dialogs with the current name.
                final String oldText = control.getDataColumnName();

                if (control.getOwner().hasDataSource(false)) {
                    // The dialog is told whether the control is an image control.
                    boolean showImage = control instanceof ImageControl;
                    ContentDialogs.show(control.getOwner(), control, showImage, control.getContentValue(), new SelectCallback() {

                        // Same update as applyColumnValue: it resets the data-column property and
                        // then sets the name on every content control.
                        private void applyColumnText(String text)
                        {
                            for (BaseControl control : (List<BaseControl>) getControls()) {
                                if (control instanceof ContentControl) {
                                    ContentControl contentControl = (ContentControl) control;
                                    contentControl.resetProperty(ContentControl.PROPERTY_DATA_COLUMN);
                                    contentControl.setDataColumnName(text);
                                }
                            }
                        }

                        @Override
                        public void onCancel(Object arg) {
                        }

                        @Override
                        public void onSelected(Object arg, Object data) {
                            // An Integer is taken as a 1-based column number: with a sheet of five
                            // columns, value 2 sets column 2 and the name columnNames.get(1) on
                            // each content control.
                            if (data instanceof Integer) {
                                ValueHolder holder = ValueHolder.valueOf(data);
                                com.syrovia.excel.ExcelSource excel = control.getOwner().getExcelSource();
                                if (holder != null) {
                                    if (excel != null && excel.sheet != null && holder.value <= excel.sheet.columnNames.size()) {
                                        String text = excel.sheet.columnNames.get(holder.value - 1);
                                        for (BaseControl control : (List<BaseControl>) getControls()) {
                                            if (control instanceof ContentControl) {
                                                ContentControl contentControl = (ContentControl) control;
                                                contentControl.setDataColumn(holder.value);
                                                contentControl.setDataColumnName(text);
                                            }
                                        }
                                    } else {
                                        // Reached when no sheet is loaded or the number exceeds
                                        // the column count; it falls back to free text, prefilled
                                        // with the old name.
                                        InputDialog inputDialog = new InputDialog(ResourceUtils.getString(StringIds.DzLabelEditor_dataColumn_prop_name), null, oldText, false, (text) -> {applyColumnText(text);});

                                        // The dialog fragment is hosted by the activity passed to
                                        // the constructor.
                                        inputDialog.show(cmActivity.getSupportFragmentManager(), "InputDialog");
                                    }
                                }
                            } else if (data instanceof String) {
                                // A String result sets only the name and leaves each control's
                                // stored column number unchanged.
                                List controls = getControls();
                                if (controls != null && controls.size() > 0) {
                                    for (Object item : controls) {
                                        if (item instanceof ContentControl) {
                                            ContentControl control = (ContentControl) item;
                                            control.setDataColumnName((String) data);
                                        }
                                    }
                                }
                            }
                        }
                    });

                } else {
                    // Without a data source, the column name can only be typed.
                    InputDialog inputDialog = new InputDialog(ResourceUtils.getString(StringIds.DzLabelEditor_dataColumn_prop_name), null, oldText, false, (text) -> {applyColumnValue(text);});

                    inputDialog.show(cmActivity.getSupportFragmentManager(), "InputDialog");
                }
            }
        };
    }

    /**
     * Only asks the row to redraw and pushes no value into it, unlike the segmented properties.
     */
    @Override
    public void refreshMenu(int changeFlag) {
        ((IconValueMenuItem) menuItem).refreshView();
    }
}
