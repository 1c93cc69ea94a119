/*
 * Dialog that swaps three fragments in one slot: the printer list, a printer's detail page and its
 * debug-info page. Selecting a printer in the list opens its details. From the details, back
 * returns to the list and the debug action opens debug info, whose back returns to the details.
 * The detail and debug fragments are cached per printer object, and the list fragment is created
 * once per dialog.
 */
package com.syrovia.viewcontroller.view;

import androidx.fragment.app.Fragment;

import com.syrovia.cloud.print.DzPrinterInfo;
import com.syrovia.view.CmActivity;
import com.syrovia.view.DzDialogFragment;
import com.syrovia.viewcontroller.fragment.PrinterDebugInfoFragment;
import com.syrovia.viewcontroller.fragment.PrinterDetailFragment;
import com.syrovia.viewcontroller.fragment.PrinterListFragment;

/**
 * 打印机列表对话框
 */
public class PrinterListDialog extends DzDialogFragment {
    /**
     * Passed into the list fragment together with the two flags; the no-argument constructor
     * leaves it null.
     */
    private CmActivity activity;
    private boolean isSelectable, isEditable;

    private PrinterListFragment listFragment;
    private PrinterDetailFragment detailFragment;
    private PrinterDebugInfoFragment debugInfoFragment;
    private DzPrinterInfo detailInfo, debugInfo;

    /**
     * Creates a dialog with no activity whose list is neither selectable nor editable.
     */
    public PrinterListDialog() {
        this(null, false, false);
    }

    public PrinterListDialog(CmActivity activity, boolean isSelectable, boolean isEditable) {
        this.activity = activity;
        this.isSelectable = isSelectable;
        this.isEditable = isEditable;
    }

    @Override
    protected float getHeightRatio() {
        return 0.90f;
    }

    @Override
    protected float getWidthRatio() {
        return 0.95f;
    }

    @Override
    protected int dialogStyle() {
        return 1;
    }

    @Override
    protected Fragment getFragment() {
        return getListFragment();
    }

    private PrinterListFragment getListFragment() {
        if (listFragment == null) {
            // Created on first use, so the activity and flags are read once; a later change to the
            // fields would not reach an existing list fragment.
            listFragment = new PrinterListFragment(activity, isSelectable, isEditable, this::onPrinterSelected, this::dismiss);
        }
        return listFragment;
    }

    private void showListFragment() {
        // Reuses the cached list fragment, so returning from details does not rebuild the list.
        replaceFragment(getListFragment());
    }

    private void onPrinterSelected(DzPrinterInfo info) {
        replaceFragment(getDetailFragment(info));
    }

    /**
     * A null info gives null. The fragment is rebuilt when a different printer is given, and
     * later calls with the same printer return that same instance.
     */
    private PrinterDetailFragment getDetailFragment(DzPrinterInfo info) {
        if (info == null) {
            return null;
        }
        // Compared by reference, so a different object describing the same printer still creates a
        // new fragment.
        if (detailFragment == null || detailInfo != info) {
            detailInfo = info;
            detailFragment = new PrinterDetailFragment(
                    info,
                    isEditable,
                    this::showListFragment,
                    () -> showDebugInfoFragment(info)
            );
        }
        return detailFragment;
    }

    /**
     * Reached from the debug page's back action with that page's printer, which hits the detail
     * cache when that printer is still the cached one.
     */
    private void showDetailFragment(DzPrinterInfo info) {
        replaceFragment(getDetailFragment(info));
    }

    /**
     * Cached like the detail fragment: rebuilt when a different printer is given.
     */
    private PrinterDebugInfoFragment getDebugInfoFragment(DzPrinterInfo info) {
        if (info == null) {
            return null;
        }
        if (debugInfoFragment == null || debugInfo != info) {
            debugInfo = info;
            debugInfoFragment = new PrinterDebugInfoFragment(
                    info,
                    () -> showDetailFragment(info)
            );
        }
        return debugInfoFragment;
    }

    /**
     * Called from the detail page's debug action, whose lambda holds the printer the detail page
     * was built for.
     */
    private void showDebugInfoFragment(DzPrinterInfo info) {
        replaceFragment(getDebugInfoFragment(info));
    }

}
