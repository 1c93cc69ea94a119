/*
 * Builds a property-menu row whose segmented item shows one string per given id; subclasses read
 * the current index from the group's controls and apply a picked index to them, and refreshMenu
 * sets the item's state from currentIndex.
 */
package app.label.property;

import android.view.View;

import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SeparateValueItem;

import java.util.List;

/**
 * A row that picks one of a few values (string ids) in a segmented control.
 */
public abstract class ChoicePropertyItem extends PropertyItem {

    public ChoicePropertyItem(PropertyGroup group, Object title, int[] valueIds, List notSupportedIndexes) {
        super(group);
        // Joins the resolved strings with ';', so ids for A, B and C give "A;B;C"; the item
        // receives this single string along with notSupportedIndexes.
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < valueIds.length; i++) {
            if (i > 0) {
                items.append(';');
            }
            items.append(ResourceUtils.getString(valueIds[i]));
        }
        menuItem = new SeparateValueItem(title, 0, items.toString(), notSupportedIndexes) {
            @Override
            protected Object getValue() {
                return null;
            }

            @Override
            protected void onSeparatorChanged(View anchor, int oldValue, int newValue, IOSStyleView.OnChangeType type) {
                // An equal old and new index changes nothing, so apply is skipped.
                if (oldValue == newValue) {
                    return;
                }
                apply(newValue);
            }
        };
    }

    /** 当前选中的序号 */
    protected abstract int currentIndex();

    /** 把选中的序号设置到所有控件 */
    protected abstract void apply(int index);

    @Override
    public void refreshMenu(int state) {
        ((SeparateValueItem) menuItem).setState(currentIndex());
    }
}
