package com.syrovia.view.menu;

/**
 * Closes a group: drawn like a header, with the optional name as the hint under the group.
 */
public class GroupEndItem extends HeaderItem {
    public GroupEndItem(Object name) {
        super(name);
    }

    public GroupEndItem(Object name, boolean showSeparator) {
        super(name, showSeparator);
    }

    public GroupEndItem(ItemMode mode, Object name, boolean showSeparator) {
        super(mode, name, showSeparator);
    }
}
