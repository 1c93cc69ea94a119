/*
 * Offers a two-segment menu that switches the selected content controls between two content types:
 * segment 0 maps to the first ContentType value and segment 1 to the third. If the chosen type is
 * Excel and the first control's owner has no data source or no positive data column, an Excel
 * dialog opens first. The type is applied only when the dialog reports a selection, and a cancel
 * calls refreshMenu to restore the menu. refreshMenu maps ordinal 2 back to segment 1.
 */
package calridor;

import android.view.View;

import callback.Callbacks.SelectCallback;
import exceldialogs.ExcelDialogs;
import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;

import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.ContentControl.ContentType;
import com.syrovia.view.CmActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SeparateValueItem;

import java.util.List;

/**
 * 内容类型属性项
 */
public class ContentTypeProperty extends PropertyItem {
    public ContentTypeProperty(final CmActivity activity, PropertyGroup group) {
        super(group);

        final String items = ResourceUtils.getString(StringIds.DzLabelEditor_contentType_values_image) + ";" + ResourceUtils.getString(StringIds.DzLabelEditor_dataFile_prop_name);
        menuItem = new SeparateValueItem(StringIds.DzLabelEditor_contentType_prop_name, 0, items) {
            @Override
            protected void onSeparatorChanged(View anchor, int oldValue, int newValue, IOSStyleView.OnChangeType type) {
                // Re-tapping the current segment is ignored.
                if (oldValue == newValue) return;

                final ContentType contentType;
                // Ordinal 1 can never be chosen from this menu.
                if (newValue == 0) {
                    contentType = ContentType.values()[0];
                } else {
                    contentType = ContentType.values()[2];
                }

                final List controls = findItems(ContentControl.class);
                // Nothing to update when the selection holds no content control.
                if (controls == null || controls.isEmpty()) return;

                // Only the first control is checked, and its result decides for the whole
                // selection.
                if (contentType == ContentType.Excel &&
                        (!((ContentControl) controls.get(0)).getOwner().hasDataSource(false) || ((ContentControl)controls.get(0)).getDataColumn() <= 0)) {
                    ExcelDialogs.show(activity, ContentTypeProperty.this, anchor, new SelectCallback() {
                        @Override
                        public void onCancel(Object arg) {
                            // 用户放弃选择时恢复菜单显示
                            refreshMenu(0);
                        }

                        @Override
                        public void onSelected(Object arg, Object data) {
                            // Applies Excel with the UIClick change type instead of the type of
                            // the original tap.
                            applyContentType(controls, ContentType.Excel, IOSStyleView.OnChangeType.UIClick);
                        }
                    });
                } else {
                    applyContentType(controls, contentType, type);
                }
            }
        };
    }

    @Override
    public void refreshMenu(int changeFlag) {
        ContentControl control = (ContentControl) findControl(ContentControl.class);
        int itemIndex = control.getContentType().ordinal();
        // Ordinal 2 shows as segment 1, and any other ordinal is used unchanged as the segment
        // index.
        if (itemIndex == 2)
            itemIndex = 1;
        ((SeparateValueItem) menuItem).setState(itemIndex);
    }

    /**
     * Casts every element, so the list must contain only content controls.
     */
    protected void applyContentType(List items, ContentType contentType, IOSStyleView.OnChangeType type) {
        for (Object item : items) {
            ContentControl control = (ContentControl) item;
            control.setContentType(contentType);
        }
    }
}
