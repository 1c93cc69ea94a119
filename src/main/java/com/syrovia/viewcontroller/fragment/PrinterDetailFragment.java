/*
 * Shows one printer's details and settings as a grouped list rebuilt from a DzPrinterInfo, and
 * sends edits to the printer. Editable rows call the set helpers, which show a loading dialog and
 * pass the value with a progress callback to PrinterSettingsController; most callbacks then ask
 * the controller to re-read that value. uiHandler, registered with DzPrinterManager.piCurrChanged,
 * takes each current-printer message, swaps in the new info, closes the loading dialog and
 * rebuilds the whole list while keeping the scroll position. onCreateView creates the controller
 * before building the view, and getGapTypeList must fill gapTypeMap before getGapType reads it.
 */
package com.syrovia.viewcontroller.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.syrovia.cloud.print.DzPrinterInfo;
import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.common.DzApplication;
import com.syrovia.common.EnumUtils;
import com.syrovia.common.NumberUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.view.AlertDialogs;
import com.syrovia.view.DzBaseFragment;
import com.syrovia.view.DzListView;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.dialog.InputDialog;
import com.syrovia.view.dialog.WheelViewDialog;
import com.syrovia.view.ios.IOSImageView;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.SliderItem;
import com.syrovia.view.menu.SeparateValueItem;
import com.syrovia.view.menu.SwitchItem;
import com.syrovia.view.menu.ValueItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.attr.AttrIds;
import res.Ids;
import res.Layouts;
import app.attr.StringResources;

import settings.PrinterSettingsController;

public class PrinterDetailFragment extends DzBaseFragment {
    private DzListView listView;
    /**
     * Index of the first visible row, updated on every scroll. After refreshItems swaps the
     * adapter it is restored, so a rebuild does not jump back to the top.
     */
    private int scrollPosition;
    /**
     * When true, refreshItems appends a last group with a row that calls debugListener.
     */
    private final boolean debugMode;
    /**
     * Source of every displayed value. The handler replaces it when a message carries a
     * DzPrinterInfo. While it is null, refreshItems returns without building anything.
     */
    private DzPrinterInfo printerInfo;
    private final BackListener backListener;
    private final DebugListener debugListener;
    /**
     * Created in onCreateView before initView. Every set and refresh helper dereferences it, so it
     * must exist before any row is used.
     */
    private PrinterSettingsController controller;
    /**
     * Created lazily by the first showLoading and reused afterward.
     */
    private Dialog loadingDialog;

    /**
     * Bound to the main looper, so the dialog dismissal and list rebuild run on the UI thread
     * whichever thread sends the message. initView registers it and onDestroy removes it.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // 13: the current printer info has changed
            if (message.what == DzPrinterManager.WhatCurrPrinterParamChanged) {
                Object object = message.obj;
                // A message without a DzPrinterInfo still closes the loading dialog and rebuilds
                // from the previous info.
                if (object instanceof DzPrinterInfo) {
                    printerInfo = (DzPrinterInfo) object;
                }
                dismissLoading();
                refreshItems();
            }
        }
    };

    /**
     * The constant names are matched by valueOf against the tokens of the shown-gap-type resource.
     * Each constant's code equals its ordinal, and getGapTypeList stores that ordinal in
     * gapTypeMap for comparison with the printer's gap type.
     */
    public enum GapType implements EnumUtils.ValueEnum {
        None(0),
        Hole(1),
        Gap(2),
        Black(3),
        Transparent(4);

        private final int code;

        @Override
        public int value() {
            return code;
        }

        GapType(int i) {
            code = i;
        }
    }

    public interface BackListener {
        void onBack();
    }

    public interface DebugListener {
        void onDebugInfo();
    }

    /**
     * Leaves printerInfo null and both listeners null, so the list stays empty until a
     * current-printer message supplies an info.
     */
    public PrinterDetailFragment() {
        this(null, false, null, null);
    }

    /**
     * z is the debug flag. Either listener may be null; both are null-checked before use.
     */
    public PrinterDetailFragment(DzPrinterInfo dzPrinterInfo, boolean z, BackListener backListener, DebugListener debugListener) {
        this.debugMode = z;
        this.printerInfo = dzPrinterInfo;
        this.backListener = backListener;
        this.debugListener = debugListener;
    }

    public void initController() {
        this.controller = new PrinterSettingsController();
    }

    /**
     * Each set helper first shows the loading dialog and then hands the value and callback to the
     * controller. The dialog closes on the next current-printer message or after the 5 s timeout,
     * whichever comes first.
     */
    private void setAutoOutPage(boolean z, IDzPrinter.ProgressCallback callback) {
        showLoading();
        this.controller.setAutoOutPage(z, callback);
    }

    /**
     * The on...Changed helpers only ask the controller to re-read one value and never touch the
     * list. The list is rebuilt only when uiHandler gets a current-printer message.
     */
    private void onAutoOutPageChanged() {
        this.controller.refreshAutoOutPage();
    }

    private void setOpenHintVoice(boolean z, IDzPrinter.ProgressCallback callback) {
        showLoading();
        this.controller.setOpenHintVoice(z, callback);
    }

    private void onHintVoiceChanged() {
        this.controller.refreshHintVoice();
    }

    private void onPowerOffChanged() {
        this.controller.refreshAutoPowerOff();
    }

    private void refreshPrinterConnection() {
        PrinterConfig.getInstance().refresh();
    }

    private void setPowerOffMinutes(int val, IDzPrinter.ProgressCallback callback) {
        showLoading();
        controller.setAutoPowerOff(val, callback);
    }

    /**
     * Package-private so GapLengthItem can call it. val is in hundredths of a millimetre, for
     * example 1250 for 12.5 mm.
     */
    final void setGapLength(int val, IDzPrinter.ProgressCallback callback) {
        showLoading();
        controller.setGapLength(val, callback);
    }

    /**
     * Called from GapLengthCallback on every progress report of a gap-length write.
     */
    final void onGapLengthChanged() {
        controller.refreshGapLength();
    }

    private void setGapType(int val, IDzPrinter.ProgressCallback callback) {
        showLoading();
        controller.setGapType(val, callback);
    }

    private void onGapTypeChanged() {
        controller.refreshGapType();
    }

    private void setDarkness(int val, IDzPrinter.ProgressCallback callback) {
        showLoading();
        controller.setDarkness(val, callback);
    }

    private void onDarknessChanged() {
        controller.refreshDarkness();
    }

    private void setPrintSpeed(int val, IDzPrinter.ProgressCallback callback) {
        showLoading();
        controller.setPrintSpeed(val, callback);
    }

    private void onSpeedChanged() {
        controller.refreshSpeed();
    }

    /**
     * Returns silently in four cases: there is no current activity, it is finishing, the dialog
     * could not be created, or the dialog is already showing. In the last case no further timeout
     * is scheduled.
     */
    private void showLoading() {
        Activity activity = DzApplication.getCurrentActivity();
        if (activity == null)
            return;
        if (activity.isFinishing())
            return;
        if (loadingDialog == null)
            loadingDialog = AlertDialogs.createLoadingDialog(activity, "");
        if (loadingDialog == null)
            return;
        if (loadingDialog.isShowing())
            return;
        loadingDialog.show();

        // The delayed dismiss closes the dialog even if no printer message ever arrives.
        final PrinterDetailFragment self = this;
        // 设置超时5S
        HandlerUtils.getMainHandler().postDelayed(() -> self.dismissLoading(), 5000L);
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so both the timeout and
     * the handler can call it.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Maps each shown gap-type label to its GapType ordinal. getGapTypeList fills it; getGapType
     * and the separator scan in refreshItems read it. Entries are only added or overwritten, never
     * removed.
     */
    private final Map gapTypeMap = new HashMap();

    /**
     * Returns the labels to show. When the shown-gap-type resource names GapType constants, each
     * name is turned into its ordinal, and that ordinal indexes the full GapType label list; the
     * label is kept in resource order and recorded in gapTypeMap. For example, names Gap and Black
     * pick labels 2 and 3 and map them to 2 and 3. A name that is not a GapType constant makes
     * valueOf throw IllegalArgumentException.
     */
    private List getGapTypeList() {
        List list = ResourceUtils.getStringList(AttrIds.GapType, 1);
        String shownLabel = ResourceUtils.getString(StringResources.DzCommon_shown_label_gap_type);
        String[] shownGapTypes = StringUtils.split(shownLabel);
        List names = new ArrayList<>();
        if (shownGapTypes != null && shownGapTypes.length > 0) {
            for (String str : shownGapTypes) {
                if (!StringUtils.isEmpty(str)) {
                    int ordinal = GapType.valueOf(str).ordinal();
                    String name = (String) list.get(ordinal);
                    names.add(name);
                    gapTypeMap.put(name, ordinal);
                }
            }
        } else {
            // In this branch gapTypeMap is not filled, so on a first build getGapType returns null
            // and no unsupported positions are collected.
            names = list;
        }
        return names;
    }

    /**
     * Reverse lookup of the label whose stored ordinal equals printerInfo.mGapType. It returns
     * null when none matches, which makes the caller's indexOf give -1.
     */
    private String getGapType() {
        int gapType = printerInfo.mGapType;
        if (gapTypeMap.containsValue(gapType)) {
            Iterator vt = gapTypeMap.entrySet().iterator();
            while (vt.hasNext()) {
                Map.Entry next = (Map.Entry) vt.next();
                String key = (String) next.getKey();
                int value = (int) next.getValue();
                if (value == gapType)
                    return key;
            }
        }
        return null;
    }

    /**
     * Nine labels in wheel order. Positions 0–7 pair with 5, 10, 15, 30, 60, 120, 240 and 480
     * minutes in formatPowerOffLabel, and position 8 is the "none" label for 0. The list is built
     * once, at class initialization.
     */
    private static final List powerOffOptions = new ArrayList() {{
        add(StringUtils.format(StringResources.DzCommon_minuteOffset, 5));
        add(StringUtils.format(StringResources.DzCommon_minuteOffset, 10));
        add(StringUtils.format(StringResources.DzCommon_minuteOffset, 15));
        add(StringUtils.format(StringResources.DzCommon_minuteOffset, 30));
        add(StringUtils.format(StringResources.DzCommon_hourOffset, 1));
        add(StringUtils.format(StringResources.DzCommon_hourOffset, 2));
        add(StringUtils.format(StringResources.DzCommon_hourOffset, 4));
        add(StringUtils.format(StringResources.DzCommon_hourOffset, 8));
        add(ResourceUtils.getString(StringResources.DzCommon_none));
    }};

    /**
     * Any minute value outside the nine supported ones shows the 15-minute label; for example, 45
     * gives index 2.
     */
    private static String formatPowerOffLabel(int autoPowerOffMins) {
        switch (autoPowerOffMins) {
            case 5: return (String) powerOffOptions.get(0);
            case 10: return (String) powerOffOptions.get(1);
            case 15: return (String) powerOffOptions.get(2);
            case 30: return (String) powerOffOptions.get(3);
            case 60: return (String) powerOffOptions.get(4);
            case 120: return (String) powerOffOptions.get(5);
            case 240: return (String) powerOffOptions.get(6);
            case 480: return (String) powerOffOptions.get(7);
            case 0:  return (String) powerOffOptions.get(8);
        }
        return (String) powerOffOptions.get(2);// default
    }
    /**
     * Inverse of formatPowerOffLabel, working on the label text. The minute word is tested before
     * the hour word, then the none label. A matched label whose first space-separated token is not
     * an integer makes parseInt throw NumberFormatException. Unmatched text falls back to 15
     * minutes.
     */
    private int parsePowerOffMinutes(String label) {
        if (StringUtils.isEmpty(label)) {// by default
            return 15;
        }
        // match: 5 minutes --> 5
        String minuteZone = ResourceUtils.getString(StringResources.DzCommon_minute);
        if (StringUtils.contains(label, minuteZone)) {
            String minuteStr = label.split(" ")[0];
            return Integer.parseInt(minuteStr);
        }
        // match: 1 hour --> 60
        String hourZone = ResourceUtils.getString(StringResources.DzCommon_hour);
        if (StringUtils.contains(label, hourZone)) {
            String hourStr = label.split(" ")[0];
            int hour = Integer.parseInt(hourStr);
            return hour * 60;
        }
        String none = ResourceUtils.getString(StringResources.DzCommon_none);
        if (StringUtils.isEqual(none, label)) {
            return 0;
        }
        return 15;// by default
    }

    /**
     * Wires the back icon and scroll tracking, builds the list once, then registers uiHandler for
     * current-printer messages. onDestroy undoes the registration.
     */
    private void initView(View root) {
        AutoScaleTextView textView = root.findViewById(Ids.title_view);
        textView.setText(ResourceUtils.getString(StringResources.wdvc_printer_detail));
        IOSImageView iosImageView = root.findViewById(Ids.icon_back);
        iosImageView.setOnClickListener(view -> {
            if (backListener != null) {
                backListener.onBack();
            }
        });
        listView = root.findViewById(Ids.lv_listview);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollPosition = firstVisibleItem;
            }
        });
        refreshItems();

        DzPrinterManager.piCurrChanged.addHandler(uiHandler);
    }

    /**
     * Rebuilds every row, and the anonymous items capturing values, from printerInfo on each call.
     * Values captured here, such as the supported lists and the power-off label, reflect the info
     * at build time.
     */
    protected void refreshItems() {
        if (printerInfo == null)
            return;
        ItemsBuilder builder = new ItemsBuilder(ItemMode.RoundedRectangle);

        builder.beginGroup();
        // The nickname is read from app preferences keyed by device name, falling back to the
        // device name itself.
        String name = (String) DzApplication.prefs.get(printerInfo.mDeviceName, printerInfo.mDeviceName);
        builder.add(new ValueItem(null, StringResources.DzCommon_nick_name, name, true) {
            private void applyNickName(String newNickName) {
                try {
                    if (StringUtils.isEmpty(newNickName)) {// by default
                        newNickName = "";
                    }
                    // Updates the row, stores the name under the device name, then sends the
                    // current-printer message so uiHandler rebuilds the list. Any exception is
                    // printed and swallowed.
                    setValue(newNickName);
                    DzApplication.prefs.put(printerInfo.mDeviceName, newNickName);
                    DzPrinterManager.piCurrChanged.sendMessage(DzPrinterManager.WhatCurrPrinterParamChanged);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onClick(View view) {
                ValueItem self = this;
                new InputDialog(ResourceUtils.getString(StringResources.DzCommon_nick_name), null, (String) value, false, text -> applyNickName(text))
                        .show(getChildFragmentManager(), "InputDialog");
            }
        });
        builder.endGroup();

        builder.beginGroup();
        name = printerInfo.mDeviceName;
        builder.add(new ValueItem(null, StringResources.wdvc_printer_device_name, name, false));
        builder.add(new ValueItem(null, StringResources.wdvc_printer_device_dpi, printerInfo.mPrinterDPI + " DPI", false));
        int width = printerInfo.mPrintWidth;
        // Converts dots to millimetres using DPI / 25.4 dots per mm. For example, 384 px at 203
        // DPI gives 384 / 7.99 ≈ 48 mm.
        builder.add(new ValueItem(null, StringResources.wdvc_printer_print_width, width + "px, " + Math.round(width / (printerInfo.mPrinterDPI / 25.4)) + " mm", false));
        if (DzApplication.isVipUser()) {
            builder.add(new ValueItem(null, "出纸宽度（vip）", printerInfo.mPaperWidth + " mm", false));
            builder.add(new ValueItem(null, "销售区域（vip）", printerInfo.getPrinterLocateArea(), false));
        }
        builder.endGroup();

        builder.beginGroup();
        // Slider positions are indices into the supported-darkness list. Entries are compared with
        // mPrintDarkness + 1 and written back minus 1. For example, with list [1,2,3,4,5] and
        // mPrintDarkness 2, the entry 3 gives position 2. A level missing from the list gives -1,
        // which is clamped to 0.
        List lDrakness = printerInfo.getSupportDarknessList();
        final int maxDarkness = lDrakness.size() - 1;
        int curDarkness = printerInfo.mPrintDarkness + 1;
        final int darkness = Math.max(0, lDrakness.indexOf(curDarkness));
        builder.add(new SliderItem(null, Integer.valueOf(StringResources.wdvc_print_printDarkness), darkness, 1, maxDarkness, false) {
            @Override
            protected Object getValueText() {
                // The list entry at the current position indexes the PrintDarkness label array. An
                // entry outside the array falls back to label 1.
                String[] itemLabels = ResourceUtils.getResources().getStringArray(AttrIds.PrintDarkness);
                int drakness = (int) lDrakness.get(value);
                if (drakness < 0 || drakness >= itemLabels.length) {
                    return itemLabels[1];// by default
                } else {
                    return itemLabels[drakness];
                }
            }

            @Override
            protected void onProgressChanged(View view, int progress, int by) {
                // The new position comes from by, not progress, and is clamped to 1..maxDarkness.
                // For example, by 7 with maxDarkness 4 gives 4. Position 0 is never written, even
                // though it can be the initial display.
                progress = Math.max(Math.min(by, maxDarkness), 1);
                int value = (int) lDrakness.get(progress);
                setDarkness( value - 1, new IDzPrinter.ProgressCallback() {
                    @Override
                    public void onProgress(IDzPrinter.GeneralProgress param1IGeneralProgress, Object param1Object) {
                        // The darkness refresh is requested only on Success.
                        if (param1IGeneralProgress == IDzPrinter.GeneralProgress.Success)
                            onDarknessChanged();
                    }
                });
            }
        });

        // Same position scheme as darkness: entries are compared with mPrintSpeed + 1 and written
        // back minus 1.
        List lSpeed = printerInfo.getSupportSpeedList();
        final int maxSpeed = lSpeed.size() - 1;
        int curSpeed = printerInfo.mPrintSpeed + 1;
        final int speed = Math.max(0, lSpeed.indexOf(curSpeed));
        builder.add(new SliderItem(null, Integer.valueOf(StringResources.wdvc_print_print_speed), speed, 1, maxSpeed, false) {
            @Override
            protected Object getValueText() {
                String[] itemLabels = ResourceUtils.getResources().getStringArray(AttrIds.PrintSpeed);
                int speed = (int) lSpeed.get(value);
                if (speed < 0 || speed >= itemLabels.length) {
                    return itemLabels[1];// by default
                } else {
                    return itemLabels[speed];
                }
            }

            @Override
            protected void onProgressChanged(View view, int progress, int by) {
                // Clamped to 1..maxSpeed, like the darkness slider.
                progress = Math.max(Math.min(by, maxSpeed), 1);
                int value = (int) lSpeed.get(progress);
                setPrintSpeed(value - 1, new IDzPrinter.ProgressCallback() {
                    @Override
                    public void onProgress(IDzPrinter.GeneralProgress param1IGeneralProgress, Object param1Object) {
                        // The speed refresh is requested on every progress report, whatever its
                        // status.
                        onSpeedChanged();
                    }
                });
            }
        });

        /* GapType */
        List gapTypeList = getGapTypeList();
        // getGapTypeList runs first so gapTypeMap is filled before getGapType looks up the current
        // label. The index is -1 when the current type has no shown label.
        int gapTypeIndex = gapTypeList.indexOf(getGapType());
        String aGapType = "";
        List separateIndexes = new ArrayList();
        // A type counts as supported when its decimal code occurs anywhere in this string; for
        // example, code 2 is supported when the string contains the character 2.
        String str = printerInfo.mSupportedGapTypes;
        // Collects the list positions whose code is absent from the supported string and passes
        // them to the SeparateValueItem. Labels not in gapTypeMap are never collected.
        for (int i = 0, n = gapTypeList.size(); i < n; i++) {
            aGapType = (String) gapTypeList.get(i);
            if (StringUtils.isEmpty(aGapType))
                continue;
            if (gapTypeMap.containsKey(aGapType)) {
                Integer gTypeLabel = (Integer) gapTypeMap.get(aGapType);
                if (gTypeLabel == null)
                    continue;
                String gTypeValue = gTypeLabel + "";
                if (!StringUtils.contains(str, gTypeValue)) {
                    // 位置没找到说明 此位置工单选项不支持
                    separateIndexes.add(i);
                }
            }
        }

        builder.add(new SeparateValueItem(StringResources.wdvc_label_gaptype, gapTypeIndex, gapTypeList, separateIndexes) {
            @Override
            protected void onSeparatorChanged(View view, int oldValue, int newValue, IOSStyleView.OnChangeType onChangeType) {
                if (oldValue == newValue) {
                    return;
                }
                // Position 0 sends code 0, and any other position n sends n + 1. Position 1 sends
                // 2, position 2 sends 3, and position 3 sends 4.
                int gapType = newValue;
                if (newValue > 0) {
                    gapType = newValue + 1;
                }
                setGapType(gapType, new IDzPrinter.ProgressCallback() {
                    @Override
                    public void onProgress(IDzPrinter.GeneralProgress param1IGeneralProgress, Object param1Object) {
                        onGapTypeChanged();
                    }
                });
                // The new selection is shown right after the write is issued, without waiting for
                // the printer.
                setState(newValue);
            }
        });
        // The gap length row appears only for a non-zero gap type. mGapLength is in hundredths of
        // a millimetre and is rounded to 0.5 mm steps. For example, 237 becomes (237 + 25) / 50 *
        // 50 = 250, shown as 2.50 mm.
        if (printerInfo.mGapType != 0) {
            int gapLength = printerInfo.mGapLength;
            gapLength = (gapLength + 25) / 50 * 50;
            double gapMm = gapLength * 0.01;// unit: mm
            String gapInfo = NumberUtils.format(gapMm, 2) + ResourceUtils.getString(StringResources.str_mm);
            // gapMm seeds the item's input dialog. A new item is made on each rebuild, so it
            // follows the latest length.
            builder.add(new GapLengthItem(this, null, StringResources.wdvc_label_gaplength, gapInfo, true, gapMm));
        }
        if (printerInfo.shownAutoOutPage()) {
            builder.add(new SwitchItem(null, Integer.valueOf(StringResources.wdvc_printer_auto_feed_out), printerInfo.mAutoOutPage) {
                @Override
                protected void onSwitchChanged(View param1View, boolean param1Boolean, IOSStyleView.OnChangeType param1OnChangeType) {
                    // The switch state is written as given, and every progress report requests a
                    // refresh of the auto-feed value.
                    setAutoOutPage(param1Boolean, new IDzPrinter.ProgressCallback() {
                        @Override
                        public void onProgress(IDzPrinter.GeneralProgress param2IGeneralProgress, Object param2Object) {
                            PrinterDetailFragment.this.onAutoOutPageChanged();
                        }
                    });
                }
            });
        }
        if (printerInfo.shownOpenHintVoice()) {
            builder.add(new SwitchItem(null, Integer.valueOf(StringResources.wdvc_printer_open_voice), printerInfo.mOpenHintVoice) {
                @Override
                protected void onSwitchChanged(View param1View, boolean param1Boolean, IOSStyleView.OnChangeType param1OnChangeType) {
                    setOpenHintVoice(!param1Boolean, new IDzPrinter.ProgressCallback() {
                        @Override
                        public void onProgress(IDzPrinter.GeneralProgress param2IGeneralProgress, Object param2Object) {
                            onHintVoiceChanged();
                        }
                    });
                }
            });
        }
        //自动关机默认15分钟
        //自动关机选项 5分钟 10分钟 15分钟 30分钟 1小时 2小时 4小时 8小时 不开启
        String powerOffLabel = formatPowerOffLabel(printerInfo.mAutoPowerOffMins);

        builder.add(new ValueItem(null, StringResources.wdvc_printer_auto_power_off, powerOffLabel, true) {
            @Override
            public void onClick(View view) {
                // The wheel opens on the option matching the label captured when the list was
                // built.
                int selected = powerOffOptions.indexOf(powerOffLabel);

                new WheelViewDialog(ResourceUtils.getString(StringResources.wdvc_printer_auto_power_off), selected, powerOffOptions, new WheelViewDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int index) {
                        // The chosen label is turned back into minutes by parsing its text, so
                        // this round trip depends on the labels matching what parsePowerOffMinutes
                        // looks for.
                        int mins = parsePowerOffMinutes((String) powerOffOptions.get(index));
                        setPowerOffMinutes(mins, new IDzPrinter.ProgressCallback() {
                            @Override
                            public void onProgress(IDzPrinter.GeneralProgress s, Object o) {
                                onPowerOffChanged();
                            }
                        });
                        // A refresh is requested right after the write is issued, in addition to
                        // the one from the callback.
                        onPowerOffChanged();
                    }
                }).show(getChildFragmentManager(), "WheelViewDialog");
            }
        });

        builder.endGroup();

        builder.beginGroup();
        name = "";
        // The manufacturer field holds several names split by StringUtils.split. The first is used
        // for the zh and tc languages; otherwise the second is used, falling back to the first
        // when only one exists. An empty field leaves the row blank.
        String manufacturer = printerInfo.manufacturer;
        if (!StringUtils.isEmpty(manufacturer)) {
            String[] manufacturers = StringUtils.split(manufacturer);
            if (manufacturers != null) {
                DzApplication.Language language = DzApplication.getLanguage();
                if (StringUtils.isEqual("zh", language.code) || StringUtils.isEqual("tc", language.code)) {
                    if (manufacturers.length > 0)
                        name = manufacturers[0];
                } else {
                    if (manufacturers.length > 1)
                        name = manufacturers[1];
                    else if (manufacturers.length > 0)
                        name = manufacturers[0];
                }
            }
        }
        builder.add(new ValueItem(null, StringResources.wdvc_printer_manufacturer, name, false));

        name = printerInfo.getShownDeviceType();
        builder.add(new ValueItem(null, StringResources.wdvc_printer_device_type, name, false));

        name = printerInfo.mDeviceAddress;
        builder.add(new ValueItem(null, StringResources.wdvc_printer_device_address, name, false));

        name = printerInfo.mSoftwareVersion;
        builder.add(new ValueItem(null, StringResources.wdvc_printer_software_version, name, false));

        name = printerInfo.mHardwareVersion;
        builder.add(new ValueItem(null, StringResources.wdvc_printer_hardware_version, name, false));

        // One decimal place; for example, 36.47 is shown as 36.5 °C.
        name = new DecimalFormat("0.0").format(printerInfo.mPrinterHeadtemp) + " °C";
        builder.add(new ValueItem(null, StringResources.wdvc_printer_temperature, name, false));

        name = NumberUtils.format(printerInfo.mBatteryVoltage, 2) + " V";
        builder.add(new ValueItem(null, StringResources.wdvc_printer_battery_voltage, name, false));

        builder.endGroup();


        if (debugMode) {
            builder.beginGroup();
            builder.add(new ValueItem(null, "调试信息（1级作弊）", null, false) {
                @Override
                public void onClick(View param1View) {
                    if (debugListener != null)
                        debugListener.onDebugInfo();
                }
            });
            builder.endGroup();
        }

        // Setting a new adapter resets the scroll, so the saved first-visible position is restored
        // right after.
        listView.setAdapter(builder.build());
        listView.setSelection(scrollPosition);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.layout_printer_details_dialog, container, false);
        // The controller must exist before initView builds the rows, since their click and slider
        // handlers call into it.
        initController();
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops current-printer messages from rebuilding this fragment's list after it is
        // destroyed.
        DzPrinterManager.piCurrChanged.removeHandler(uiHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared printer configuration is refreshed every time the fragment resumes.
        refreshPrinterConnection();
    }
}
