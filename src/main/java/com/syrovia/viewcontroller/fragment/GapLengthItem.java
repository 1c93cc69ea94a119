/*
 * A list row that shows the gap length in millimetres and edits it. Clicking opens a numeric input
 * dialog prefilled with the current value. The entered text is clamped to 0–30 mm and rounded to
 * half-millimetre steps. The result is sent to the printer through the fragment and shown back as
 * the row's value.
 */
package com.syrovia.viewcontroller.fragment;

import android.view.View;

import com.syrovia.common.NumberUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.dialog.InputDialog;
import com.syrovia.view.menu.ValueItem;

import app.attr.StringResources;

class GapLengthItem extends ValueItem {
    final PrinterDetailFragment fragment;
    final double gapLength;

    GapLengthItem(PrinterDetailFragment fragment, Object icon, Object title, Object value, boolean expand, double gapLength) {
        super(icon, title, value, expand);
        this.fragment = fragment;
        this.gapLength = gapLength;
    }

    private void applyGapLength(String length) {
        // Empty input leaves both the printer and the row unchanged.
        if (StringUtils.isEmpty(length)) {
            return;
        }
        // clamp to 0..30 mm, then round to steps of 0.5 mm (in units of 0.01 mm)
        float floatVal = NumberUtils.parseFloat(length, 0.0f);
        if (floatVal < 0.0f) {
            floatVal = 0.0f;
        } else if (floatVal > 30.0f) {
            floatVal = 30.0f;
        }
        int gapLength = (int) (floatVal * 100.0f);
        // Rounds to the nearest 50 hundredths: 12.37 mm gives 1237, then (1237 + 25) / 50 * 50 =
        // 1250, shown as 12.50 mm.
        gapLength = (gapLength + 25) / 50 * 50;
        IDzPrinter.ProgressCallback callback = new GapLengthCallback(this);
        // The row text is updated right after the write is issued, without waiting for the
        // printer. GapLengthCallback then has the fragment re-read the length.
        fragment.setGapLength(gapLength, callback);
        double gapMm = gapLength / 100.0;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(NumberUtils.format(gapMm, 2));
        stringBuilder.append(ResourceUtils.getString(StringResources.str_mm));
        setValue(stringBuilder.toString());
    }

    @Override
    public void onClick(View view) {
        final GapLengthItem self = this;
        // The dialog is prefilled from the length captured when the row was built. Rows are
        // rebuilt on each refresh, so this stays current.
        new InputDialog(ResourceUtils.getString(StringResources.wdvc_label_gaplength), null, NumberUtils.format(gapLength, 2), true, text -> self.applyGapLength(text))
                .show(fragment.getChildFragmentManager(), "InputDialog");
    }
}
