/*
 * Shows a read-only list of one printer's details in three rounded groups. The first group holds
 * identifiers, the second holds lengths converted from dots to meters plus a page count, and the
 * third holds memory figures. start keeps the printer info in a static field and launches the
 * page. onPostCreate asks PrinterConfig to refresh, sets up the title bar, builds the list and
 * registers a handler on DzPrinterManager.piCurrChanged. That handler rebuilds the list from the
 * static info whenever WhatCurrPrinterParamChanged arrives. The title's refresh option only
 * repeats the refresh request, and onPrevDestroy unregisters the handler.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.syrovia.cloud.print.DzPrinterInfo;
import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.common.DisplayUtils;
import com.syrovia.common.DzConfig;
import com.syrovia.common.MathUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ListViewPage;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.ValueItem;

import app.resid.DrawableIds;
import app.resid.StringIds;

public class PrinterDetailPage extends ListViewPage {

    /**
     * Static, set by start and read on every rebuild of the list.
     */
    private static DzPrinterInfo printerInfo;

    // Converts a dot count into meters using the printer's DPI
    private double toMeters(int len) {
        // Without info or with a DPI of zero or less, the raw dot count is returned unconverted,
        // which avoids dividing by zero.
        if (printerInfo == null || printerInfo.mPrinterDPI <= 0) return len;
        // The second argument is dots per meter: DPI / 25.4 gives dots per millimeter, and times
        // 1000 gives dots per meter. For example, 203 DPI gives about 7992 dots per meter, and the
        // result is kept to 3 decimal places.
        return MathUtils.scale(len, printerInfo.mPrinterDPI / 25.4 * 1000, 3);
    }

    private PrinterDetailPage(DzActivity.ActivityCallback callback) {
        super(callback);
    }

    private void initTitleBar() {
        activity.setTitleBackIcon(DrawableIds.icon_title_back);
        activity.setTitle(StringIds.wdvc_printer_detail);
        activity.setTitleOptionText(DzConfig.getString(StringIds.DzCommon_refresh));
    }

    private void requestPrinterInfo() {
        // No list is rebuilt here; new values appear only when printerHandler receives
        // WhatCurrPrinterParamChanged.
        PrinterConfig.getInstance().refresh();
    }

    public static void start(Context context, DzPrinterInfo info, DzActivity.ActivityCallback callback) {
        printerInfo = info;
        DzListViewActivity.launch(context, new PrinterDetailPage(callback));
    }

    protected void populateDetails() {
        // With no printer info nothing is bound, and the list stays as it was.
        if (printerInfo == null) return;
        float scale = DisplayUtils.getScale(activity);
        // Padding and margin are given in density-independent units and scaled to pixels. For
        // example, a scale of 2 gives 32 and 16 pixels, and the int cast drops any fraction.
        int padding = (int) (16 * scale);
        int margin = (int) (8 * scale);
        setListPadding(padding, margin, padding, margin);

        ItemsBuilder items = new ItemsBuilder(ItemMode.RoundedRectangle);
        items.addFooter();
        // Every row overrides isEnabled to return false, so each one shows a value and reacts to
        // no taps.
        items.addRoundedItem(new ValueItem(null, "MCU ID", printerInfo.mMcuId, false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        items.addRoundedItem(new ValueItem(null, "量产日期", printerInfo.mManuShipTime, false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        items.endGroup();

        // The second group holds the three lengths, each converted by toMeters and suffixed with "
        // m", and then the printed page count.
        items.addFooter();
        items.addRoundedItem(new ValueItem(null, "走纸长度", toMeters(printerInfo.mWorkLines) + " m", false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        items.addRoundedItem(new ValueItem(null, "打印长度", toMeters(printerInfo.mPrintLines) + " m", false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        items.addRoundedItem(new ValueItem(null, "空行长度", toMeters(printerInfo.mNullLines) + " m", false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        // Counts go through StringUtils.formatNumber instead of the meter conversion.
        items.addRoundedItem(new ValueItem(null, "打印页数", StringUtils.formatNumber(printerInfo.mPrintPages), false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        items.endGroup();

        // The third group shows stack and heap heads and tails as given, and formats the three
        // numeric memory sizes.
        items.addFooter();
        items.addRoundedItem(new ValueItem(null, "StackHead", printerInfo.mStackHead, false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        items.addRoundedItem(new ValueItem(null, "StackTail", printerInfo.mStackTail, false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        items.addRoundedItem(new ValueItem(null, "HeapHead", printerInfo.mHeapHead, false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        items.addRoundedItem(new ValueItem(null, "HeapTail", printerInfo.mHeapTail, false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        items.addRoundedItem(new ValueItem(null, "MaxStack", StringUtils.formatNumber(printerInfo.mMaxStack), false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        items.addRoundedItem(new ValueItem(null, "HeapUnused", StringUtils.formatNumber(printerInfo.mHeapUnused), false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        items.addRoundedItem(new ValueItem(null, "HeapMinUnused", StringUtils.formatNumber(printerInfo.mHeapMinUnused), false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        items.endGroup();

        // Binding a fresh builder replaces the rows, so each rebuild shows the current values of
        // the static info.
        bindBuilder(items);
    }

    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        requestPrinterInfo();
        initTitleBar();
        populateDetails();
        // Registered once per creation; onPrevDestroy unregisters this same handler.
        DzPrinterManager.piCurrChanged.register(printerHandler);
        super.onPostCreate(activity, savedInstanceState);
    }

    @Override
    public void onPrevDestroy(DzActivity activity) {
        super.onPrevDestroy(activity);
        DzPrinterManager.piCurrChanged.unregister(printerHandler);
    }

    private final Handler printerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only this message rebuilds the list; other messages are ignored.
                case DzPrinterManager.WhatCurrPrinterParamChanged:
                    populateDetails();
                    break;
            }
        }
    };

    @Override
    protected void onTitleOptionClick(View v) {
        // Refresh repeats the request; the list changes when the handler's rebuild runs.
        requestPrinterInfo();
    }
}
