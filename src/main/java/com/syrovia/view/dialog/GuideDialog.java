/*
 * Steps through guide pages in a GuideFragment: confirm moves forward, and cancel moves back or,
 * on the first page, closes. pageIndex is the shared cursor, and both buttons ignore clicks while
 * pages is null or empty.
 */
package com.syrovia.view.dialog;

import androidx.fragment.app.Fragment;

import com.syrovia.fragment.GuideFragment;
import com.syrovia.view.DzDialogFragment;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.StringRes;

import java.util.List;

public class GuideDialog extends DzDialogFragment {
    private int pageIndex;
    private List pages;
    private GuideFragment fragment;

    @Override
    protected float getWidthRatio() {
        return 0.7F;
    }

    @Override
    protected boolean shownTopLine() {
        return true;
    }

    @Override
    protected boolean shownBottomLine() {
        return true;
    }

    @Override
    protected String getConfirmButtonText() {
        return ResourceUtils.getString(StringRes.DzCommon_next);
    }

    @Override
    protected String getCancelButtonText() {
        return ResourceUtils.getString(StringRes.DzCommon_cancel);
    }

    @Override
    protected Fragment getFragment() {
        // Created once and cached, so showCurrentPage drives the same fragment that getFragment
        // returned.
        if (fragment == null) {
            fragment = new GuideFragment(pages);
        }
        return fragment;
    }

    @Override
    protected String getTitle() {
        return ResourceUtils.getString(StringRes.DzCommon_tutorial);
    }

    @Override
    protected void onCancelClick() {
        if (pages == null || pages.isEmpty()) {
            return;
        }
        // Example with pages 0 to 2: cancel on page 2 shows page 1, and cancel on page 0
        // dismisses.
        if (pageIndex > 0) {
            pageIndex--;
            showCurrentPage();
        } else {
            dismiss();
        }
    }

    @Override
    protected void onConfirmClick() {
        if (pages == null || pages.isEmpty()) {
            return;
        }
        // With three pages, confirm on index 2 changes nothing and the dialog stays open.
        if (pageIndex < pages.size() - 1) {
            pageIndex++;
            showCurrentPage();
        }
    }

    private void showCurrentPage() {
        // Before getFragment has run there is nothing to update, though pageIndex has already
        // moved.
        if (fragment == null) {
            return;
        }
        fragment.showPage(pageIndex);
        if (pageIndex < 0) {
            return;
        }
        if (pages == null || pageIndex >= pages.size()) {
            return;
        }
    }
}
