/*
 * Switches the selected content controls to read a data column, in up to two steps. If the owning
 * label has no data source yet, a data list screen first picks a file and sheet. A column dialog
 * then sets the column number and name on every selected ContentControl. The callback gets
 * onSelected with the 1-based column, or onCancel.
 */
package exceldialogs;

import android.app.Activity;
import android.view.View;

import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.CmActivity;
import com.syrovia.view.DzActivity;
import com.syrovia.weida_label.data.DataShownType;
import com.syrovia.weida_label.data.SelectedDataInfo;
import com.syrovia.weida_label.main.DataListActivity;

import app.label.item.ColumnSelectDialog;
import app.label.property.PropertyItem;
import app.resid.StringIds;
import callback.Callbacks;

/**
 * 把要素改为读取数据文件：标签还没有数据文件时先在数据列表中选一个，再选要读取的数据列并设置到各要素上。
 * 选好后回调 onSelected(item, 列号)，放弃时回调 onCancel(item)。
 */
public class ExcelDialogs {
    private ExcelDialogs() {
    }

    public static void show(final CmActivity activity, final PropertyItem item, View anchor, final Callbacks.SelectCallback callback) {
        ContentControl control = (ContentControl) item.findControl(ContentControl.class);
        // A ContentControl owned by a LabelControl is needed to hold the data, and a DzActivity is
        // needed to start the data list; otherwise the request is cancelled.
        if (control == null || !(control.getOwner() instanceof LabelControl) || !(activity instanceof DzActivity)) {
            callback.onCancel(item);
            return;
        }
        final LabelControl label = (LabelControl) control.getOwner();
        if (label.hasDataSource(false)) {
            selectColumn(activity, item, label, callback);
            return;
        }
        DataListActivity.start((DzActivity) activity, new DataShownType[]{DataShownType.DATA_ALL}, label, new DzActivity.ActivityCallback() {
            @Override
            public void onOk(Activity a, Object data) {
                // Any result other than SelectedDataInfo counts as a cancel.
                if (data instanceof SelectedDataInfo) {
                    SelectedDataInfo info = (SelectedDataInfo) data;
                    // The file and sheet must be set before selectColumn runs, because it reads
                    // its column names from the label.
                    label.setDataFile(info.getmDataFilePath(), info.getmCurrSheetID());
                    selectColumn(activity, item, label, callback);
                } else {
                    callback.onCancel(item);
                }
            }

            @Override
            public void onCancel(Activity a) {
                callback.onCancel(item);
            }
        });
    }

    private static void selectColumn(CmActivity activity, final PropertyItem item, final LabelControl label, final Callbacks.SelectCallback callback) {
        // Cancels when no sheet is loaded or the sheet has no columns.
        if (label.getExcelSource() == null || label.getExcelSource().sheet == null || label.getExcelSource().sheet.columnNames.isEmpty()) {
            callback.onCancel(item);
            return;
        }
        // A one-element array lets the lambda set a flag that the dismiss listener reads later.
        final boolean[] selected = {false};
        ColumnSelectDialog.Builder builder = new ColumnSelectDialog.Builder(activity, label, 0);
        builder.setCancelText(StringIds.DzCommon_cancel);
        builder.setConfirmText(StringIds.DzCommon_confirm);
        builder.setOnColumnSelectedListener((type, column) -> {
            selected[0] = true;
            // Names are looked up by 0-based index while the controls store 1-based numbers, so
            // index 0 stores column 1 with the first name.
            String name = label.getExcelSource().sheet.columnNames.get(column);
            for (Object o : item.getControls()) {
                if (o instanceof ContentControl) {
                    ((ContentControl) o).setDataColumn(column + 1);
                    ((ContentControl) o).setDataColumnName(name);
                }
            }
            callback.onSelected(item, column + 1);
        });
        ColumnSelectDialog dialog = builder.create();
        // Closing the dialog without a selection reports a cancel.
        dialog.setOnDismissListener(d -> {
            if (!selected[0]) {
                callback.onCancel(item);
            }
        });
        dialog.show();
    }
}
