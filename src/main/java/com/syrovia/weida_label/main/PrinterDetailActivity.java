/*
 * Shows and edits one printer's settings as grouped rounded list items: nickname, fixed device
 * facts, darkness and speed sliders, gap type and gap length, feed-out and hint-voice switches,
 * auto power-off, and read-only hardware details. launch stores the printer info in a static field
 * before the page exists. onPostCreate then builds the settings controller, fills the list and
 * registers the handler, and each later change notice replaces printerInfo and rebuilds every
 * item. Edits go out either through PrinterSettingsController or as raw packets through
 * IDzPrinter, and each one first shows a loading dialog that closes on the next rebuild or after
 * five seconds.
 */
package com.syrovia.weida_label.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import com.syrovia.cloud.print.DzPrinterInfo;
import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzConfig;
import com.syrovia.common.StringUtils;
import com.syrovia.common.NumberUtils;
import com.syrovia.common.DisplayUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.dialog.InputDialog;
import com.syrovia.view.AlertDialogs;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.ValueItem;
import com.syrovia.view.menu.SliderItem;
import com.syrovia.view.menu.SwitchItem;
import com.syrovia.view.menu.SeparateValueItem;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ListViewPage;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ButtonUtils;

import app.resid.AttrRes;
import app.resid.DrawableIds;
import app.resid.StringIds;
import consumable.info.DataPacket;
import printparam.PrintParamNames;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import settings.PrinterSettingsController;

public class PrinterDetailActivity extends ListViewPage {
	/**
	 * powerOffMinutesToText reads these by position (0 to 7 for 5 minutes up to 8 hours, 8 for
	 * none), and parsePowerOffMinutes turns an entry back into minutes, so changing the order
	 * breaks both.
	 */
	private static final List<String> powerOffOptions = new ArrayList<String>() {
		{
			add(StringUtils.format(StringIds.DzCommon_minuteOffset, 5));
			add(StringUtils.format(StringIds.DzCommon_minuteOffset, 10));
			add(StringUtils.format(StringIds.DzCommon_minuteOffset, 15));
			add(StringUtils.format(StringIds.DzCommon_minuteOffset, 30));
			add(StringUtils.format(StringIds.DzCommon_hourOffset, 1));
			add(StringUtils.format(StringIds.DzCommon_hourOffset, 2));
			add(StringUtils.format(StringIds.DzCommon_hourOffset, 4));
			add(StringUtils.format(StringIds.DzCommon_hourOffset, 8));
			add(ResourceUtils.getString(StringIds.DzCommon_none));
		}
	};
	/**
	 * Static so that launch can set it before the page instance is created; populateItems reads it
	 * and the handler replaces it, so every instance of this page shares it.
	 */
	private static DzPrinterInfo printerInfo;
	/**
	 * Captured in launch; decides whether populateItems adds the debug group at the end of the
	 * list.
	 */
	private static boolean debugMode;
	private android.app.AlertDialog optionPicker;
	private PrinterSettingsController printerControl;
	/**
	 * Holds the first visible row, updated by the scroll listener, so each rebuild in
	 * populateItems can restore the scroll position instead of jumping back to the top.
	 */
	private int scrollPosition;
	/**
	 * Runs on the main looper because it dismisses a dialog and rebuilds views. On a
	 * parameter-change message it takes the new DzPrinterInfo only when the message carries one,
	 * otherwise it keeps the old one, and in both cases it rebuilds.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case DzPrinterManager.WhatCurrPrinterParamChanged: {
					if (msg.obj instanceof DzPrinterInfo) {
						printerInfo = (DzPrinterInfo) msg.obj;
					}
					dismissLoadingDialog();
					populateItems();
					break;
				}
			}
		}
	};
	private Dialog loadingDialog;
	private AlertView gapLengthAlert;
	/**
	 * Maps each shown gap type name to its GapType ordinal; buildGapTypeNames fills it and
	 * currentGapTypeName and the disabled-index loop read it, so it must be built first.
	 */
	private final Map<String, Integer> gapTypeMap = new HashMap<>();

	private PrinterDetailActivity(DzActivity.ActivityCallback activityCallback) {
		super(activityCallback);
	}
	private void sendAutoFeedOut(boolean enabled)
	{
		showLoadingDialog();
		boolean auto = enabled;
		// The fourth byte carries the switch state, 1 for on and 0 for off; every other byte is
		// fixed.
		byte[] data1 = {0x1F, 0x4D, 5, (byte) (auto ? 1 : 0), 0, 0, 0x04, 0, (byte) 0x88}; // 设置自动出纸
		// The callback refreshes PrinterConfig once the send reports any progress other than Info
		// or Start.
		IDzPrinter.Factory.getInstance().sendData(data1, (p, data) -> {
			onFeedOutSent(p, data);
		});
	}
	private void sendHintVoice(boolean enabled)
	{
		showLoadingDialog();
		boolean auto = enabled;
		// Differs from the feed-out packet only in its seventh byte; the fourth byte again carries
		// the on/off state.
		byte[] data1 = {0x1F, 0x4D, 5, (byte) (auto ? 1 : 0), 0, 0, 0x08, 0, (byte) 0x88};

		IDzPrinter.Factory.getInstance().sendData(data1, (p, data) -> {
			onHintVoiceSent(p, data);
		});
	}

	public static void launch(Context fromCtx, DzPrinterInfo printerInfo, DzActivity.ActivityCallback activityCallback) {
		// Both static fields are set before the page is created so that populateItems, run from
		// onPostCreate, sees them.
		debugMode = DzApplication.isDebug();
		PrinterDetailActivity.printerInfo = printerInfo;
		DzListViewActivity.launch(fromCtx, new PrinterDetailActivity(activityCallback));
	}
	private void dismissLoadingDialog()
	{
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	/**
	 * 根据设备当前的 gap type，从 gapTypeMap 中查找对应的名称
	 */
	private String currentGapTypeName()
	{
		// Reverse lookup through gapTypeMap. It returns null when the device's type is not among
		// the shown types, and then indexOf in populateItems yields -1, so no segment is selected.
		int gapType = printerInfo.mGapType;
		if (gapTypeMap.containsValue(gapType))
		{
			for (Map.Entry<String, Integer> entry : gapTypeMap.entrySet())
			{
				String key = entry.getKey();
				Integer value = entry.getValue();
				// Integer compared with int unboxes, so this is a value comparison.
				if (value == gapType)
					return key;
			}
		}
		return null;
	}

	/**
	 * 通过 shown_label_gap_type 获取要显示的 gap 类型名称，并构建 gapTypeMap
	 */
	private List buildGapTypeNames()
	{
		List ret = null;

		// Starts from the full localized name list indexed by GapType ordinal. If
		// shown_label_gap_type splits into any names, only those are kept. For example, naming the
		// constants at ordinals 0 and 2 returns those two names and maps each to 0 and 2.
		ret = ResourceUtils.getStringList(AttrRes.GapType, 1);
		List<String> allGapTypeNames = ret;

		String[] displayedGapTypes = StringUtils.split(ResourceUtils.getString(StringIds.DzCommon_shown_label_gap_type));

		if (displayedGapTypes != null && displayedGapTypes.length > 0)
		{
			ret = new ArrayList();
			for (String gapType : displayedGapTypes)
			{
				if (StringUtils.isEmpty(gapType))
					continue;

				// valueOf throws IllegalArgumentException for a name that is not a GapType
				// constant.
				LabelControl.GapType gt = LabelControl.GapType.valueOf(gapType);
				String gapTypeName = allGapTypeNames.get(gt.ordinal());
				ret.add(gapTypeName);

				// Rebuilding on every refresh puts the same keys again, which only overwrites
				// them.
				gapTypeMap.put(gapTypeName,gt.ordinal());
			}
		}
		return ret;
	}
	/**
	 *  自动关机，格式转换
	 */
	private static String powerOffMinutesToText(int minutes) {
		// Any value not listed, including 15, shows the 15-minute entry; for example, 20 minutes
		// displays as 15 minutes.
		switch (minutes) {
			case 5:
				return powerOffOptions.get(0);
			case 10:
				return powerOffOptions.get(1);
			case 30:
				return powerOffOptions.get(3);
			case 60:
				return powerOffOptions.get(4);
			case 120:
				return powerOffOptions.get(5);
			case 240:
				return powerOffOptions.get(6);
			case 480:
				return powerOffOptions.get(7);
			case 0:
				return powerOffOptions.get(8);    //界面显示 无
			case 15:
			default:
				return powerOffOptions.get(2);
		}
	}

	/**
	 * Parses the token before the first space, as minutes when the text contains the localized
	 * minute word and times 60 when it contains the hour word. An entry starting with "2 " that
	 * contains the hour word gives 120. Empty or unmatched text gives 15, and a non-numeric first
	 * token makes parseInt throw.
	 */
	private int parsePowerOffMinutes(String text) {
		if (StringUtils.isEmpty(text)) {
			return 15;
		}
		if (StringUtils.contains(text, ResourceUtils.getString(StringIds.DzCommon_minute))) {
			return Integer.parseInt(text.split(" ")[0]);
		}
		if (StringUtils.contains(text, ResourceUtils.getString(StringIds.DzCommon_hour))) {
			return Integer.parseInt(text.split(" ")[0]) * 60;
		}
		if (StringUtils.isEqual(ResourceUtils.getString(StringIds.DzCommon_none), text)) {
			return 0;
		}
		return 15;
	}
	/**
	 * These three refreshes run only from the Success branch of the matching slider or segment
	 * callback.
	 */
	private void notifyGapTypeChanged() {
		printerControl.refreshGapType();
	}

	private void notifyDarknessChanged() {
		printerControl.refreshDarkness();
	}

	private void notifySpeedChanged() {
		printerControl.refreshSpeed();
	}
	/**
	 * The three setters show the loading dialog first and then pass the printer's progress
	 * callback through unchanged.
	 */
	private void setGapType(final int gapType, final IDzPrinter.ProgressCallback printerCallback)
	{
		showLoadingDialog();
		printerControl.setGapType(gapType, printerCallback);
	}
	private void setPrintDarkness(final int darkness, final IDzPrinter.ProgressCallback printerCallback)
	{
		showLoadingDialog();
		printerControl.setDarkness(darkness,printerCallback);
	}

	private void setPrintSpeed(final int speed, final IDzPrinter.ProgressCallback printerCallback) {
		showLoadingDialog();
		printerControl.setPrintSpeed(speed, printerCallback);
	}

	private void sendPowerOffTime(int minutes) {
		showLoadingDialog();
		// A negative value skips the send, but the loading dialog is already up and stays until a
		// rebuild or the five-second timeout.
		if (minutes >= 0) {
			// Command byte 72 with the minutes as a 16-bit value; for example, 8 hours is sent as
			// 480.
			byte[] data = new DataPacket((byte) 72, (short) minutes, true).toBytes();
			IDzPrinter.Factory.getInstance().sendData(data, (p, data1) -> {
				onPowerOffSent(p, data1);
			});
		}
	}

	private void refreshPrinterStatus() {
		PrinterConfig.getInstance().refresh();
	}
	private void sendGapLength(int gapLength)
	{
		showLoadingDialog();
		byte[] data;
		// Values up to 0x3FFF (16383) are sent as a short. Larger ones are capped at 0x3FFFFF and
		// packed big-endian into three bytes with the top two bits of the first byte set; for
		// example, 20000 (0x4E20) becomes C0 4E 20. The gap-length dialog sends at most 3000, so
		// it uses the short form.
		if (gapLength > 0x3FFF) {
			gapLength = Math.min(gapLength, 0x3FFFFF);
			data = new byte[3];
			data[0] = (byte) (gapLength >>> 16 | 0xC0);
			data[1] = (byte) (gapLength >>> 8 & 0xFF);
			data[2] = (byte) (gapLength & 0xFF);
			data = new DataPacket((byte) 69, data).toBytes();
		} else {
			data = new DataPacket((byte) 69, (short) gapLength, true).toBytes();
		}
		IDzPrinter.Factory.getInstance().sendData(data, (p, data1) -> {
			onGapLengthSent(p, data1);
		});
	}
	/**
	 * Nudges the raw slider value against the drag direction, truncates it to a multiple of
	 * stepSize and clamps it to [min, max]. With a step of 1000 and an old value of 2000, a new
	 * value of 900 gives 1900 and then 1000, while 2300 gives 2299 and then 2000. Equal values
	 * give 0 before clamping.
	 */
	private int clampStep(int newValue, int oldValue, int min, int max, int stepSize)
	{
		int value;
		if (newValue < oldValue)
			value = newValue + stepSize;
		else if (newValue > oldValue)
			value = newValue > 0 ? newValue - 1 : newValue - stepSize;
		else
			value = 0;

		value = value / stepSize * stepSize;
		value = value < min ? min : value;
		value = value > max ? max : value;

		return value;
	}
	/**
	 * These four static callbacks refresh PrinterConfig for any progress except Info and Start, so
	 * Success and any other final state both trigger it.
	 */
	private static void onFeedOutSent(IDzPrinter.GeneralProgress p, Object data) {
		if (p != IDzPrinter.GeneralProgress.Info && p != IDzPrinter.GeneralProgress.Start) {
			PrinterConfig.getInstance().refresh();
		}
	}
	private static void onHintVoiceSent(IDzPrinter.GeneralProgress p, Object data) {
		if (p != IDzPrinter.GeneralProgress.Info && p != IDzPrinter.GeneralProgress.Start) {
			PrinterConfig.getInstance().refresh();
		}
	}

	private static void onPowerOffSent(IDzPrinter.GeneralProgress p, Object data) {
		if (p != IDzPrinter.GeneralProgress.Info && p != IDzPrinter.GeneralProgress.Start) {
			PrinterConfig.getInstance().refresh();
		}
	}

	private static void onGapLengthSent(IDzPrinter.GeneralProgress p, Object data)
	{
		if (p != IDzPrinter.GeneralProgress.Info && p != IDzPrinter.GeneralProgress.Start) {
			PrinterConfig.getInstance().refresh();
		}
	}

	private void showLoadingDialog()
	{
		// Avoids attaching a dialog to an activity that is closing.
		if (hostActivity.isFinishing())
			return;

		if (loadingDialog == null)
			loadingDialog = AlertDialogs.createLoadingDialog(hostActivity, "");

		// Only a dialog that is not already showing is shown and given a five-second fallback
		// dismiss, so a printer that never answers cannot leave it up.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
			HandlerUtils.getMainHandler().postDelayed(() -> dismissLoadingDialog(), 5000);
		}
	}

	/**
	 * Must run before any setter or notify method, which is why onPostCreate calls it before
	 * populateItems.
	 */
	public void initPrinterSettings()
	{
		printerControl = new PrinterSettingsController();
	}
	protected void populateItems()
	{
		// Nothing is built until launch or the handler has supplied printer info.
		if (printerInfo == null)
			return;

		hostActivity.setTitle(StringIds.wdvc_printer_detail);
		hostActivity.setTitleOptionText(DzConfig.getString(StringIds.DzCommon_refresh));

		// Converts 16 dp and 8 dp to pixels; at a density of 2.0 that gives 32 px horizontally and
		// 16 px vertically.
		float pixelsPerDp = DisplayUtils.getDensity(hostActivity);
		int horizontalPadding = (int) (16 * pixelsPerDp);
		int verticalPadding = (int) (8 * pixelsPerDp);
		setListPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

		ItemsBuilder itemsBuilder = new ItemsBuilder(ItemMode.RoundedRectangle);

		itemsBuilder.beginGroup();
		// The nickname is stored in prefs under the device name, with an empty string as the
		// default.
		itemsBuilder.addRoundedItem(new ValueItem(null, StringIds.DzCommon_nick_name, (String)DzApplication.prefs.get(printerInfo.mDeviceName, ""), true) {
			private void onNickNameEntered(String text)
			{
				try
				{
					if (StringUtils.isEmpty(text))
						text = "";

					setValue(text);
					DzApplication.prefs.put(printerInfo.mDeviceName, text);
					// Posting the change notice makes the registered handler rebuild the whole
					// list.
					DzPrinterManager.piCurrChanged.post(DzPrinterManager.WhatCurrPrinterParamChanged);
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
			}

			@Override
			public void onClick(View view)
			{
				final ValueItem item = this;
				InputDialog inputDialog = new InputDialog(ResourceUtils.getString(StringIds.DzCommon_nick_name), null, (String) value, false, text -> onNickNameEntered(text));

				inputDialog.show(hostActivity.getSupportFragmentManager(), "InputDialog");
			}
		});
		itemsBuilder.endGroup();

		itemsBuilder.beginGroup();
		itemsBuilder.addRoundedItem(new ValueItem(null, StringIds.wdvc_printer_device_name, printerInfo.mDeviceName, false));
		itemsBuilder.addRoundedItem(new ValueItem(null, StringIds.wdvc_printer_device_dpi,printerInfo.mPrinterDPI + " DPI", false));
		int width_px = printerInfo.mPrintWidth;
		// Pixels divided by dots per millimetre; 384 px at 203 DPI is 384 / 7.992, about 48.05,
		// shown as 48 mm.
		long width_mm = Math.round(width_px / (printerInfo.mPrinterDPI / 25.4D));

		itemsBuilder.addRoundedItem(new ValueItem(null, StringIds.wdvc_printer_print_width, width_px + "px, " + width_mm + " mm", false));
		itemsBuilder.endGroup();

		itemsBuilder.beginGroup();
		int maxDarkness = PrinterConfig.getInstance().getParam().darknessLevels;
		// The slider works in thousandths of a level. Level n is stored as n × 1000, so 5 darkness
		// levels span 0 to 4000.
		SliderItem darknessItem = new SliderItem(null, StringIds.wdvc_print_printDarkness, Math.round((printerInfo.mPrintDarkness) * 1000.0f),
				0, Math.round((maxDarkness - 1) * 1000.0f), false) {
			@Override
			protected Object getShownValue()
			{
				// Integer division maps any slider value back to a whole level for the label.
				return PrintParamNames.darknessName(value / 1000);
			}

			@Override
			protected void onValueChanged(View v, int newValue, int oldValue)
			{
				// clampStep works in slider units; dividing by 1000 turns the result into the
				// level that is sent.
				newValue = clampStep(newValue, oldValue, 0, (maxDarkness - 1) * 1000, 1000) / 1000;
				if (newValue <= 0)
					newValue = 0;

				final SliderItem item = this;
				setPrintDarkness(newValue, (p, data) -> onDarknessSet(p, data));
			}

			private void onDarknessSet(IDzPrinter.GeneralProgress p, Object data) {
				if (p == IDzPrinter.GeneralProgress.Success) {
					notifyDarknessChanged();
				}
			}
		};

		itemsBuilder.addRoundedItem(darknessItem);

		int maxSpeed = PrinterConfig.getInstance().getParam().speedLevels;
		SliderItem printSpeedItem = new SliderItem(null, StringIds.wdvc_print_print_speed, Math.round((printerInfo.mPrintSpeed) * 1000.0f),
				0, Math.round((maxSpeed - 1) * 1000.0f), false) {
			@Override
			protected Object getShownValue()
			{
				return PrintParamNames.speedName(value / 1000);
			}

			@Override
			protected void onValueChanged(View v, int newValue, int oldValue)
			{
				newValue = clampStep(newValue, oldValue, 0, (maxSpeed - 1) * 1000, 1000) / 1000;
				if (newValue <= 0)
					newValue = 0;

				final SliderItem item = this;
				setPrintSpeed(newValue, (p, data) -> onSpeedSet(p, data));
			}

			private void onSpeedSet(IDzPrinter.GeneralProgress p, Object data) {
				if (p == IDzPrinter.GeneralProgress.Success) {
					notifySpeedChanged();
				}
			}
		};

		itemsBuilder.addRoundedItem(printSpeedItem);

		List gapTypeNames = buildGapTypeNames();
		String gapTypeName = currentGapTypeName();
		// Is -1 when currentGapTypeName returns null.
		int gapTypeIndex = gapTypeNames.indexOf(gapTypeName);
		List disabledIndexes = new ArrayList();
		String supportedGapTypes = printerInfo.mSupportedGapTypes;
		// Disables a shown type when its ordinal, as text, is not found as a substring of
		// mSupportedGapTypes.
		for (int i = 0; i < gapTypeNames.size(); ++i) {
			String gapTypeNameTest = (String) gapTypeNames.get(i);
			if (!StringUtils.isEmpty(gapTypeNameTest) && gapTypeMap.containsKey(gapTypeNameTest)) {
				Integer gapTypeValueTest = gapTypeMap.get(gapTypeNameTest);
				if (gapTypeValueTest != null && !StringUtils.contains(supportedGapTypes, gapTypeValueTest + "")) {
					// 存在这个gap type，但是设备列表中没找到
					disabledIndexes.add(i);
				}
			}
		}
		itemsBuilder.addRoundedItem(new SeparateValueItem(StringIds.wdvc_label_gaptype, gapTypeIndex, gapTypeNames, disabledIndexes) {
			@Override
			protected void onSeparatorChanged(View v, int preIndex, int currIndex, IOSStyleView.OnChangeType onChangeType)
			{
				if (preIndex == currIndex)
					return;

				// Index 0 is sent as type 0, and every later index is sent one higher; for
				// example, picker index 1 sends type 2.
				int gapType = currIndex;
				if (gapType > 0) // 通过 shown_label_gap_type 将 gap type 中某种类型去掉后，需要更新 currIndex
					gapType++;

				final SeparateValueItem item = this;
				setGapType(gapType,(p, data) -> {
					onGapTypeSet(p, data);
				});
				// The selection changes at once, before the printer answers.
				setState(currIndex);
			}

			private void onGapTypeSet(IDzPrinter.GeneralProgress p, Object data) {
				if (p == IDzPrinter.GeneralProgress.Success) {
					notifyGapTypeChanged();
				}
			}
		});

		// 设备 gap type 为0，表示没有垫片，隐藏gaplength的逻辑
		if (printerInfo.mGapType != 0) {
			double rate = 0.01;
			// mGapLength is in hundredths of a millimetre, rounded to the nearest 50 (0.5 mm); 312
			// gives 337 / 50 × 50 = 300, shown as 3.00 mm.
			int tmp = (printerInfo.mGapLength + 25) / 50 * 50;
			double gapLengthVal = tmp * rate;    //四舍五入

			String gapLength = NumberUtils.format(gapLengthVal,2) + ResourceUtils.getString(StringIds.str_mm);
			itemsBuilder.addRoundedItem(new ValueItem(null, StringIds.wdvc_label_gaplength, gapLength, true) {
				@Override
				public void onClick(View view)
				{
					// 手动设置电子标签缝隙长度AlertView
					EditText editText = new EditText(hostActivity);
					// Prefills the editor with the currently shown length in millimetres.
					DisplayUtils.setupEditText(editText, "", NumberUtils.format(gapLengthVal,2), true);
					DisplayUtils.configureInput(editText, true);

					String unit = ResourceUtils.getString(StringIds.wd_unit) + ResourceUtils.getString(StringIds.str_mm) + "\n";
					String range = ResourceUtils.getString(StringIds.wd_range) + "0" + "~" + "30";

					final ValueItem item = this;
					gapLengthAlert = new AlertView(ResourceUtils.getString(StringIds.wdvc_label_gaplength), unit + range, ResourceUtils.getString(StringIds.DzCommon_cancel), new String[]{ResourceUtils.getString(StringIds.DzCommon_confirm)},
							null, hostActivity, AlertView.Style.Alert, (o, position) -> onGapLengthConfirmed(editText,o, position));

					gapLengthAlert.addExtView(editText);
					gapLengthAlert.show();
				}
				private void onGapLengthConfirmed(EditText view, Object o, int position) {
					if (position != -1) {// -1 代表取消
						String gapLengthStr = view.getText().toString();
						if (StringUtils.isEmpty(gapLengthStr))
							return;
						// Unparsable text becomes 0, and the value is then clamped to the 0–30 mm
						// range stated in the dialog.
						float gaplength = NumberUtils.parseFloat(gapLengthStr,0f);
						if (gaplength < 0 || gaplength > 30.00) {
							gaplength = (gaplength < 0) ? 0 : 30;
						}

						/*1: 限制不能输入小于0或者大于30的数字
						 * 2: 转换mm -> 0.01mm
						 * 3: 四舍五入到 50 的倍数
						 * */
						int tmp = (int) (gaplength * 100.0F);
						// For example, 12.34 mm becomes 1234, then (1234 + 25) / 50 × 50 = 1250,
						// which is shown as 12.50 mm.
						tmp = (tmp + 25) / 50 * 50;
						sendGapLength(tmp);
						double tmp2 = tmp / 100.0;    //四舍五入
						// The label is updated before the printer confirms; the next rebuild
						// replaces it with whatever the printer reports.
						setValue(NumberUtils.format(tmp2,2) + ResourceUtils.getString(StringIds.str_mm));    // 刷新界面
						gapLengthAlert.dismiss();
					}
				}
			});
		}

		// The feed-out and hint-voice switches are added only when printerInfo says they should be
		// shown.
		if (printerInfo.shownAutoOutPage())
		{
			itemsBuilder.addRoundedItem(new SwitchItem(null, StringIds.wdvc_printer_auto_feed_out, printerInfo.mAutoOutPage) {
				@Override
				protected void onSwitchChanged(View view, boolean isOn, IOSStyleView.OnChangeType onChangeType)
				{
					sendAutoFeedOut(isOn);
				}
			});
		}

		if (printerInfo.shownOpenHintVoice())
		{
			itemsBuilder.addRoundedItem(new SwitchItem(null, StringIds.wdvc_printer_open_voice, printerInfo.mOpenHintVoice) {
				@Override
				protected void onSwitchChanged(View view, boolean isOn, IOSStyleView.OnChangeType onChangeType)
				{
					// Sends the opposite of the switch position, so turning the switch on sends 0
					// in the state byte.
					sendHintVoice(!isOn);
				}
			});
		}

		int autoPowerOffMinute = printerInfo.mAutoPowerOffMins;
		String autoPowerOffStr = powerOffMinutesToText(autoPowerOffMinute);
		itemsBuilder.addRoundedItem(new ValueItem(null, StringIds.wdvc_printer_auto_power_off, autoPowerOffStr, true) {
			@Override
			public void onClick(View view)
			{
				final ValueItem item = this;
				// Looks up the label captured when the list was built; -1 leaves no option
				// checked.
				int preIndex = powerOffOptions.indexOf(autoPowerOffStr);

				// Choosing an entry closes the dialog and passes only its index on; the other
				// arguments are unused.
				optionPicker = new android.app.AlertDialog.Builder(hostActivity).setSingleChoiceItems(powerOffOptions.toArray(new String[0]), preIndex, (dialog, which) -> { dialog.dismiss(); onPowerOffSelected(which, 0, 0, null); }).create();
				optionPicker.show();
			}
			private void onPowerOffSelected(int options1, int option2, int options3, View v) {
				final String autoPowerOffStr = powerOffOptions.get(options1);
				// The label changes right away, while the power-off packet is sent in the
				// background.
				sendPowerOffTime(parsePowerOffMinutes(autoPowerOffStr));
				setValue(autoPowerOffStr);
			}
		});

		itemsBuilder.endGroup();

		itemsBuilder.beginGroup();
		String manufacturer = printerInfo.manufacturer;
		String manufacturerName = "";
		if (!StringUtils.isEmpty(manufacturer))
		{
			// The manufacturer text is split into entries. Chinese and traditional-Chinese
			// languages take the first entry, and other languages take the second, falling back to
			// the first when only one exists.
			String[] manus = StringUtils.split(manufacturer);
			if (manus != null)
			{
				DzApplication.Language lang = DzApplication.getLanguage();
				if (StringUtils.isEqual("zh", lang.code) || StringUtils.isEqual("tc", lang.code))
					manufacturerName = manus.length > 0 ? manus[0] : ""; // 第一行为中文厂商信息
				else
					manufacturerName = manus.length > 1 ? manus[1] : (manus.length > 0 ? manus[0] : ""); // 第二行为英文厂商信息
			}
		}
		itemsBuilder.addRoundedItem(new ValueItem(null, StringIds.wdvc_printer_manufacturer, manufacturerName, false));
		itemsBuilder.addRoundedItem(new ValueItem(null, StringIds.wdvc_printer_device_type, printerInfo.getShownDeviceType(), false));
		itemsBuilder.addRoundedItem(new ValueItem(null, StringIds.wdvc_printer_device_address, printerInfo.mDeviceAddress, false));
		itemsBuilder.addRoundedItem(new ValueItem(null, StringIds.wdvc_printer_software_version, printerInfo.mSoftwareVersion, false));
		itemsBuilder.addRoundedItem(new ValueItem(null, StringIds.wdvc_printer_hardware_version, printerInfo.mHardwareVersion, false));
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		// One decimal place followed by degrees Celsius, for example 36.5 °C.
		String temperature = decimalFormat.format(printerInfo.mPrinterHeadtemp) + " \u00B0C";
		itemsBuilder.addRoundedItem(new ValueItem(null, StringIds.wdvc_printer_temperature, temperature, false));
		int temperatureCurr = printerInfo.getPowerPercentValue();
		itemsBuilder.addRoundedItem(new ValueItem(null, StringIds.wdvc_printer_battery_voltage, temperatureCurr + "%", false));
		itemsBuilder.endGroup();

		// 在调试版本上显示用于调试的按钮
		if (debugMode)
		{
			itemsBuilder.beginGroup();
			itemsBuilder.addRoundedItem(new ValueItem(null, "调试信息（1级作弊）", null, false) {
				@Override
				public void onClick(View view)
				{
					PrinterDetailPage.start(hostActivity, printerInfo, null);
				}
			});
			itemsBuilder.endGroup();
		}

		// Replaces the list content, so the saved scroll row is reapplied right after.
		bindBuilder(itemsBuilder);

		listView.setSelection(scrollPosition);
	}
	@Override
	public void onPostCreate(final DzActivity activity, Bundle savedInstanceState)
	{
		hostActivity.setTitleBackIcon(DrawableIds.icon_title_back);
		initPrinterSettings();

		listView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				scrollPosition = firstVisibleItem;
			}
		});

		populateItems();

		// Registered after the first build, so every later change notice runs the handler's
		// rebuild.
		DzPrinterManager.piCurrChanged.register(handler);

		super.onPostCreate(activity, savedInstanceState);
	}

	@Override
	public void onPrevDestroy(DzActivity activity)
	{
		super.onPrevDestroy(activity);

		// Unregistering stops the handler from rebuilding a page that has been destroyed.
		DzPrinterManager.piCurrChanged.unregister(handler);
	}
	@Override
	public void onResume(DzActivity activity)
	{
		super.onResume(activity);
		// Asks for fresh printer status each time the page comes to the front.
		refreshPrinterStatus();
	}

	@Override
	protected void onTitleOptionClick(View v)
	{
		// The title option carries the refresh label set in populateItems.
		refreshPrinterStatus();
	}
}
