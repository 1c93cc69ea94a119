/*
 * Text label for the current printer. When the printer manager reports a connected state and has a
 * printer, it shows that printer's display name, with its status text appended in parentheses when
 * the status code is nonzero. In every other case it shows the generic printer string. The text is
 * recomputed each time the view becomes visible. The view also reports itself as focused at all
 * times and ignores focus losses.
 */
package com.syrovia.viewcontroller.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.syrovia.cloud.print.DzPrinterInfo;
import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.common.StringUtils;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.view.ResourceUtils;

import app.attr.StringResources;

/**
 * 当前打印机状态显示界面
 */
public class CurrPrinterStateTextView extends AppCompatTextView {

    /**
     * Both colors are taken from the text color in the constructor and are set equal in this
     * class, so a status suffix renders in the same color as a plain name.
     */
    private int statusColor;
    private int defaultColor;

    private void refreshText() {
        IDzPrinter.PrinterState state = DzPrinterManager.getCurrPrinterState();
        String text;
        int color;
        // Both connected variants are treated alike; any other state falls to the generic label.
        if (state == IDzPrinter.PrinterState.Connected || state == IDzPrinter.PrinterState.Connected2) {
            DzPrinterInfo info = DzPrinterManager.getCurrPrinter();
            if (info == null) {
                text = ResourceUtils.getString(StringResources.wdvc_str_printer);
                color = defaultColor;
            } else {
                text = info.getShownDeviceName();
                // Nonzero status adds a suffix, for example a name "P1" with status text "Paper
                // out" becomes "P1(Paper out)".
                if (info.mPrinterStatus != 0) {
                    text = String.format("%s(%s)", text, info.getPrinterStatus());
                    color = statusColor;
                } else {
                    color = defaultColor;
                }
            }
        } else {
            text = ResourceUtils.getString(StringResources.wdvc_str_printer);
            color = defaultColor;
        }

        // Skips the update only when the label already holds identical non-empty text, so the
        // color is left unchanged in that case too.
        if (!StringUtils.isEmpty(getText().toString()) && StringUtils.isEqual(text, getText().toString())) {
            return;
        }

        setText(text);
        setTextColor(color);
    }

    protected CurrPrinterStateTextView() {
        super(null);
    }

    public CurrPrinterStateTextView(Context context) {
        this(context, null);
    }

    public CurrPrinterStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read after super has applied XML attributes, so the default color reflects any style or
        // textColor given in layout.
        defaultColor = getCurrentTextColor();
        statusColor = defaultColor;
    }

    @Override
    public boolean isFocused() {
        // 强制表示拥有焦点
        return true;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus is never forwarded, so the view never sees a false window-focus
        // state.
        if (hasWindowFocus) {
            super.onWindowFocusChanged(true);
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only focus gains reach the superclass, keeping the view's internal state as focused, in
        // line with isFocused.
        if (focused) {
            super.onFocusChanged(true, direction, previouslyFocusedRect);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Refreshes only on becoming visible; a hidden label is not updated until shown again.
        if (visibility == View.VISIBLE) {
            refreshText();
        }
    }
}
