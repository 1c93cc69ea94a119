/*
 * Chooses one of two dialogs for picking a content control's data column and reports the result
 * through the callback. The callback gets either a 1-based column number from a list or the text
 * typed into a prompt.
 */
package contentdialogs;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.excel.ExcelSource;
import com.syrovia.view.ContextHolder;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.dialog.InputDialog;

import app.LabelContext;
import app.label.item.ColumnSelectDialog;
import app.resid.StringIds;
import callback.Callbacks;

/**
 * 为要素选择数据文件中的数据列：有列标题时在数据列对话框中选（回调列号，从1开始），否则输入列名（回调文本）。
 */
public class ContentDialogs {
    private ContentDialogs() {
    }

    public static void show(LabelContext owner, final ContentControl control, boolean showImage, String content, final Callbacks.SelectCallback callback) {
        Activity activity = ContextHolder.getTopActivity();
        // The request is cancelled at once unless the top activity is a FragmentActivity, which
        // the text prompt needs for its fragment manager.
        if (!(activity instanceof FragmentActivity)) {
            callback.onCancel(control);
            return;
        }
        ExcelSource excel = owner.getExcelSource();
        if (owner instanceof LabelControl && excel != null && excel.sheet != null
                && excel.sheet.columnNames != null && !excel.sheet.columnNames.isEmpty()) {
            // The stored column is 1-based and the dialog index is 0-based, so column 3 is passed
            // as 2; the listener below adds the 1 back.
            ColumnSelectDialog.Builder builder = new ColumnSelectDialog.Builder(activity, (LabelControl) owner, control.getDataColumn() - 1);
            builder.setCancelText(StringIds.DzCommon_cancel);
            builder.setConfirmText(StringIds.DzCommon_confirm);
            builder.setOnColumnSelectedListener((type, column) -> callback.onSelected(control, column + 1));
            builder.create().show();
        } else {
            // The current content fills the prompt, and whatever is confirmed is passed on as
            // text.
            new InputDialog(ResourceUtils.getString(StringIds.DzLabelEditor_dataColumn_prop_name), null, content, false,
                    text -> callback.onSelected(control, text))
                    .show(((FragmentActivity) activity).getSupportFragmentManager(), "InputDialog");
        }
    }
}
