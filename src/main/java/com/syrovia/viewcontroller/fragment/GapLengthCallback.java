/*
 * Printer progress callback for a gap-length write: on every progress report, whatever its status,
 * it has the item's fragment re-read the gap length.
 */
package com.syrovia.viewcontroller.fragment;

import com.syrovia.printer.IDzPrinter;

class GapLengthCallback implements IDzPrinter.ProgressCallback {
    final GapLengthItem item;

    GapLengthCallback(GapLengthItem gapLengthItem) {
        this.item = gapLengthItem;
    }

    @Override
    public void onProgress(IDzPrinter.GeneralProgress progress, Object param1Object) {
        item.fragment.onGapLengthChanged();
    }
}
