package com.syrovia.view.menu;

/**
 * Base of decoration rows (headers, hints, margins, dividers): they take no clicks and cannot be
 * selected in the list.
 */
public abstract class ListItem extends ItemBase {
    public ListItem(Object beginIcon, Object itemName) {
        super(beginIcon, itemName);
    }

    @Override
    protected boolean isClickable() {
        return false;
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }
}
