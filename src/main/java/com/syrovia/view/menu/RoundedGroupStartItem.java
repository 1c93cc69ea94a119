package com.syrovia.view.menu;

/**
 * Divider between two rows of a rounded group. Its mode lets ItemsAdapter give it the group's
 * card background.
 */
public class RoundedGroupStartItem extends GroupStartItem {
    public RoundedGroupStartItem(ItemMode mode) {
        setItemMode(mode);
    }
}
