/*
 * Shows a read-only list of a printer's diagnostic data: identifiers, paper and print lengths,
 * page count, and stack and heap figures. When the view is created, it asks PrinterConfig for
 * fresh debug info and immediately builds the list from the current DzPrinterInfo. It then
 * registers a main-thread Handler on DzPrinterManager.piCurrChanged, and each parameter-changed
 * message rebuilds the whole list from that same DzPrinterInfo object. The handler is removed in
 * onDestroy, and the back icon only notifies the BackClickListener.
 */
package com.syrovia.viewcontroller.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrovia.cloud.print.DzPrinterInfo;
import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.common.NumberUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.view.DzBaseFragment;
import com.syrovia.view.DzListView;
import com.syrovia.view.ios.IOSImageView;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.ValueItem;

import res.IdResources;
import res.LayoutResources;

/**
 * 打印机详细资料
 */
public class PrinterDebugInfoFragment extends DzBaseFragment {
    private final DzPrinterInfo printerInfo;
    private final BackClickListener listener;

    /**
     * Used when Android recreates the fragment; printerInfo is then null and showDebugInfo does
     * nothing.
     */
    public PrinterDebugInfoFragment() {
        this(null, null);
    }

    public PrinterDebugInfoFragment(DzPrinterInfo printerInfo, BackClickListener listener) {
        this.printerInfo = printerInfo;
        this.listener = listener;
    }

    /**
     * 这个函数用于将打印机的点数单位转换为米单位。如果没有打印机信息或 DPI 无效，则返回点数单位；
     * 否则将点数除以每米的点数（由打印机的 DPI 换算），保留三位小数
     *
     * @param i 表示需要转换的点数数值大小
     * @return 返回一个经过计算得到的打印线长度，单位为米
     */
    private double dotsToMeters(int i) {
        if (printerInfo == null) {
            return i;
        }
        if (printerInfo.mPrinterDPI <= 0) {
            return i;
        }
        // DPI divided by 25.4 gives dots per millimetre, and times 1000 gives dots per metre.
        // Example: at 203 DPI that is about 7992.13 dots per metre, so 1,000,000 dots become
        // 125.123.
        return NumberUtils.divide(i, (printerInfo.mPrinterDPI / 25.4) * 1000, 3);
    }

    /**
     * 请求打印机调试信息，结果通过 piCurrChanged 通知返回
     */
    private void requestDebugInfo() {
        // Only sends the request; the reply arrives later through the handler below, which redraws
        // the list.
        PrinterConfig.getInstance().requestDebugInfo();
    }

    private DzListView listView;

    private void initView(@NonNull View view) {
        listView = view.findViewById(IdResources.lv_listview);
        IOSImageView backButton = view.findViewById(IdResources.icon_back);
        // With a null listener the back icon does nothing.
        backButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBackClick();
            }
        });
    }

    /**
     * Rebuilds the adapter from scratch on every call, so repeated calls replace the list rather
     * than append to it. Every row is a label and value pair whose isEnabled returns false.
     */
    protected void showDebugInfo() {
        if (printerInfo == null) {
            return;
        }

        // Each of the three groups is opened with addFooter and closed with endGroup.
        ItemsBuilder builder = new ItemsBuilder(ItemMode.RoundedRectangle);
        builder.addFooter();
        builder.addRoundedItem(new ValueItem(null, "MCU ID", printerInfo.mMcuId, false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });

        builder.addRoundedItem(new ValueItem(null, "量产日期", printerInfo.mManuShipTime, false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        builder.endGroup();

        builder.addFooter();
        // The three length rows pass raw dot counts through dotsToMeters and append a metre suffix
        // to the resulting double.
        String value = dotsToMeters(printerInfo.mWorkLines) + " m";
        builder.addRoundedItem(new ValueItem(null, "走纸长度", value, false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });

        value = dotsToMeters(printerInfo.mPrintLines) + " m";
        builder.addRoundedItem(new ValueItem(null, "打印长度", value, false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });

        value = dotsToMeters(printerInfo.mNullLines) + " m";
        builder.addRoundedItem(new ValueItem(null, "空行长度", value, false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });

        // Numeric counters are converted with StringUtils.valueOf before being passed as the value
        // text.
        builder.addRoundedItem(new ValueItem(null, "打印页数", StringUtils.valueOf(printerInfo.mPrintPages), false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        builder.endGroup();

        builder.addFooter();
        // Stack and heap figures are shown as DzPrinterInfo reports them, without unit conversion.
        builder.addRoundedItem(new ValueItem(null, "StackHead", printerInfo.mStackHead, false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        builder.addRoundedItem(new ValueItem(null, "StackTail", printerInfo.mStackTail, false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        builder.addRoundedItem(new ValueItem(null, "HeapHead", printerInfo.mHeapHead, false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        builder.addRoundedItem(new ValueItem(null, "HeapTail", printerInfo.mHeapTail, false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        builder.addRoundedItem(new ValueItem(null, "MaxStack", StringUtils.valueOf(printerInfo.mMaxStack), false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        builder.addRoundedItem(new ValueItem(null, "HeapUnused", StringUtils.valueOf(printerInfo.mHeapUnused), false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        builder.addRoundedItem(new ValueItem(null, "HeapMinUnused", StringUtils.valueOf(printerInfo.mHeapMinUnused), false) {
            @Override
            protected boolean isEnabled() {
                return false;
            }
        });
        builder.endGroup();

        // Requires initView to have run, since listView is only assigned there.
        listView.setAdapter(builder.build());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.layout_printer_details_dialog, container, false);
        initView(view);
        // The request goes out before the first draw, so the list first shows whatever
        // DzPrinterInfo already holds and is redrawn when the reply message arrives.
        requestDebugInfo();
        showDebugInfo();
        // Registered after the first draw and paired with removeHandler in onDestroy, so the
        // printer manager stops calling into this fragment once it is destroyed.
        DzPrinterManager.piCurrChanged.addHandler(handler);
        return view;
    }

    /**
     * Bound to the main looper, so showDebugInfo touches the list view on the UI thread; messages
     * with any other what value are ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // 13: 打印机调试信息已返回
            if (msg.what == DzPrinterManager.WhatCurrPrinterParamChanged) {
                showDebugInfo();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        DzPrinterManager.piCurrChanged.removeHandler(handler);
    }

    public interface BackClickListener {
        void onBackClick();
    }
}
