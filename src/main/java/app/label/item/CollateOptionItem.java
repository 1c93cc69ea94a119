/*
 * Menu option item for collating copies. It offers two fixed choices, off then on, is titled with
 * the auto-paging string and cannot be clicked.
 */
package app.label.item;

import com.syrovia.view.menu.OptionItem;

import app.resid.StringIds;

/**
 * 逐份/分组选项
 *
 */
public abstract class CollateOptionItem extends OptionItem {

    // 逐份/分组选项值列表
    public static final Object[] collateOptions = new Object[]{
            StringIds.wdvc_print_collateCopies_off,
            StringIds.wdvc_print_collateCopies_on,
    };

    public CollateOptionItem(boolean checked) {
        super(null, StringIds.wd_auto_paging, checked);
        options = collateOptions;
    }

    @Override
    protected boolean isClickable() {
        return false;
    }
}
