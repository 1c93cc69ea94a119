/*
 * Toggle row base that keeps a public toggled flag and opts out of the row click listener.
 */
package com.syrovia.view.menu;

public abstract class ToggleItem extends ItemBase {
    public boolean toggled;

    @Override
    protected boolean isClickable() {
        return false;
    }

    /**
     * Stores the flag only; no view is updated.
     */
    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }

    public ToggleItem(Object beginIcon, Object itemName) {
        super(beginIcon, itemName);
    }
}
