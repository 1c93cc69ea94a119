/*
 * Keeps a history of printed labels as pairs of image files on disk, one preview and one print
 * image, whose names carry every print setting. onPrinted builds a HistoryInfo from the label
 * control, saves both bitmaps on a LoopTask and fires piLabelChanged once both are written;
 * deleteHistoryLabel removes the pair and fires it again. HistoryInfo encodes settings into a
 * '#'-separated name in valueOf(LabelControl) and decodes them through valueOf(String) and its
 * constructor, so the field order of the format string and the indexes read by the constructor
 * must stay in step.
 */
package com.syrovia.cloud.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.syrovia.common.CacheUsedFlag;
import com.syrovia.common.ChangeNotifier;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.DzTime;
import com.syrovia.common.EnumUtils;
import com.syrovia.common.FileUtils;
import com.syrovia.common.LoopTask;
import com.syrovia.common.NumberUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ValueHolder;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.utils.EditorLength;

import java.io.File;
import java.sql.Date;
import java.util.Locale;

import paths.AppPaths;

/**
 * 标签打印历史管理类
 * 
 */
public class HistoryManager {
	/**
	 * Message code passed to piLabelChanged whenever the set of saved history entries changes.
	 */
	public static final int WhatHistoryLabelList = 1;

	// 标签打印历史记录的通知器
	public static final ChangeNotifier piLabelChanged = new ChangeNotifier();

	public static void init(Context context) {
	}

	public static void fini() {
	}

	/**
	 * Deletes the print image first, then the preview; && short-circuits, so a failed first delete
	 * skips the second, and cached bitmaps are recycled only when both deletes succeed. Listeners
	 * are notified either way.
	 */
	public static void deleteHistoryLabel(HistoryInfo info) {
		if (info != null) {
			if (FileUtils.deleteFile(info.getFullName(true)) && FileUtils.deleteFile(info.getFullName(false))) {
				info.recycle();
			}
			piLabelChanged.notifyChanged(WhatHistoryLabelList);
		}
	}

	/**
	 * Takes ownership of both bitmaps: every path recycles them, either at once or after the
	 * background save. Returns the new entry before its files are written, or null when a bitmap
	 * is missing or the label path is rejected by valueOf.
	 */
	public static HistoryInfo onPrinted(LabelControl labelControl, final Bitmap previewBitmap, final Bitmap printBitmap, int copies) {
		if (previewBitmap == null) {
			if (printBitmap != null) {
				printBitmap.recycle();
			}
			return null;
		}
		if (printBitmap == null) {
			previewBitmap.recycle();
			return null;
		}

		final HistoryInfo historyInfo = HistoryInfo.valueOf(labelControl, copies);
		if (historyInfo != null) {
			new LoopTask() {
				@Override
				public void loop() {
					String fileP = historyInfo.getFullName(false);
					String fileD = historyInfo.getFullName(true);
					// Both images share the per-day folder taken from the preview path, so one
					// makeDirs call also covers the print file.
					FileUtils.makeDirs(FileUtils.getParentPath(fileP));

					// The preview is saved only if the print image was; listeners hear of the
					// entry only once both files exist, yet the bitmaps are recycled whatever the
					// outcome.
					if (DzBitmap.saveBitmap(printBitmap, fileD) && DzBitmap.saveBitmap(previewBitmap, fileP)) {
						piLabelChanged.notifyChanged(WhatHistoryLabelList);
					}

					previewBitmap.recycle();
					printBitmap.recycle();
				}
			}.start(4);
			return historyInfo;
		}

		previewBitmap.recycle();
		printBitmap.recycle();
		return null;
	}

	/**
	 * Suffix that valueOf(LabelControl) appends directly after the last field of every history
	 * name.
	 */
	public static final String ExtName = ".png_dtmp";

	/**
	 * 标签打印历史记录类
	 * 
	 */
	public static class HistoryInfo {
		public final String historyFile;
		public final String location; // 标签文件所在的目录名
		public final String userID; // 用户ID，可为空字符串
		public final String templateID;
		public final String labelName; // 不包含扩展名
		public final EditorLength labelWidth;
		public final EditorLength labelHeight;
		public final DzBitmap.Direction orientation;
		public final String printDate;
		public final String printTime;
		public final int printPages;
		public final LabelControl.GapType gapType;
		public final float gapLength;
		public final int printDarkness;
		public final int printSpeed;
		public final float horizontalOffset;
		public final float verticalOffset;
		public final boolean antiColor;
		public final boolean horFlip;

		protected Bitmap bitmapPreview;
		protected Bitmap bitmapPrint;

		/**
		 * Decodes the '#'-split fields: 0 timestamp, 2 copies, 3 location, 4 user ID, 5 template
		 * ID, 6 label name, 7 orientation, 8 and 9 width and height, 10 and 11 gap, 12 and 13
		 * darkness and speed, 14 and 15 offsets, 16 and 17 optional flags. Unparsable numbers fall
		 * back to defaults: 1 copy, 255 darkness and speed, gap 3, offsets 0.
		 */
		protected HistoryInfo(String historyFile, String[] args) {
			this.historyFile = historyFile;
			String printDate = args[0];
			// Field 0 has the form yyyyMMdd-HHmmss-SSS, so chars 0-7 give the date and chars 9-14
			// the time; a stamp whose chars 9-14 are 134502 yields 13:45:02.
			this.printDate = printDate.substring(0, 4) + "-" + printDate.substring(4, 6) + "-" + printDate.substring(6, 8);
			String printTime = args[0];
			this.printTime = printTime.substring(9, 11) + ":" + printTime.substring(11, 13) + ":" + printTime.substring(13, 15);
			this.printPages = ValueHolder.parseInt(args[2], 1);

			this.location = args[3];
			this.userID = args[4];
			this.templateID = args[5];
			this.labelName = FileUtils.getNameWithoutExtension(args[6]);

			this.orientation = EnumUtils.parseEnum(DzBitmap.Direction.class, args[7], DzBitmap.Direction.Normal);
			this.labelWidth = new EditorLength(args[8]);
			this.labelHeight = new EditorLength(args[9]);
			this.gapType = EnumUtils.parseEnum(LabelControl.GapType.class, args[10], LabelControl.GapType.Gap);
			this.gapLength = NumberUtils.parseFloat(args[11], 3f);
			this.printDarkness = ValueHolder.parseInt(args[12], 255);
			this.printSpeed = ValueHolder.parseInt(args[13], 255);
			this.horizontalOffset = NumberUtils.parseFloat(args[14], 0f);
			this.verticalOffset = NumberUtils.parseFloat(args[15], 0f);
			// Names with fewer fields get false for both trailing flags.
			this.antiColor = args.length > 16 ? CacheUsedFlag.parseBoolean(args[16]) : false;
			this.horFlip = args.length > 17 ? CacheUsedFlag.parseBoolean(args[17]) : false;
		}

		/**
		 * Checks the fixed layout: a 19-char timestamp, then '#1#' at chars 19-21. Print image
		 * names have '2' at char 20 (see getFullName), so only preview names pass.
		 */
		public static boolean isValid(String file) {
			if (TextUtils.isEmpty(file)) {
				return false;
			}
			if (file.length() < 33) {
				return false;
			}
			if (file.charAt(19) != '#') {
				return false;
			}
			if (file.charAt(20) != '1') {
				return false;
			}
			if (file.charAt(21) != '#') {
				return false;
			}
			return true;
		}

		/**
		 * Returns null when the layout check fails or the split yields fewer than 15 fields.
		 */
		public static HistoryInfo valueOf(String file) {
			if (!isValid(file)) {
				return null;
			}

			String[] args = StringUtils.split(FileUtils.cleanName(file, "", ""), '#');
			if (args == null || args.length < 15) {
				return null;
			}

			return new HistoryInfo(file, args);
		}

		/**
		 * Re-stamps a name: everything before the first '#' is replaced by the given date
		 * formatted as a timestamp, then the result is parsed as usual.
		 */
		public static HistoryInfo valueOf(String file, Date printDate) {
			if (!isValid(file)) {
				return null;
			}

			int index = file.indexOf('#');
			if (index < 0) {
				return null;
			}

			file = DzTime.formatDate(printDate, "yyyyMMdd-HHmmss-SSS") + file.substring(index);
			return valueOf(file);
		}

		/**
		 * Builds a fresh name from the label's settings and the current time, then parses it back,
		 * so the returned entry holds exactly what decoding that name yields.
		 */
		public static HistoryInfo valueOf(LabelControl labelControl, int copies) {
			if (labelControl == null) {
				return null;
			}
			String templateFile = labelControl.getFilePath();
			String labelsPath = AppPaths.labelsPath;
			if (!StringUtils.startsWith(templateFile, labelsPath)) {
				return null;
			}

			// The path below labelsPath must be location or location/userID; a third segment is
			// accepted only when empty, and anything else yields null.
			String[] args = StringUtils.split(templateFile.substring(labelsPath.length()), File.separatorChar);
			if (args == null || args.length < 1 || args.length > 3) {
				return null;
			}

			String location;
			String userID;
			if (args.length == 1) {
				userID = "";
				location = StringUtils.normalize(args[0]);
			} else if (args.length == 2 || (args.length == 3 && TextUtils.isEmpty(args[2]))) {
				location = StringUtils.normalize(args[0]);
				userID = StringUtils.normalize(args[1]);
			} else {
				return null;
			}

			String labelFile = FileUtils.cleanName(labelControl.getFileName(), "", "");

			int darkness = labelControl.getPrintDarkness();
			// Darkness and speed of 255 are written as empty fields; the constructor's default of
			// 255 restores them on decode.
			String sDarkness = ((darkness == 255) ? "" : "" + darkness);
			int speed = labelControl.getPrintSpeed();
			String sSpeed = ((speed == 255) ? "" : "" + speed);

			// Locale.US keeps '.' as the decimal separator so the %f fields parse back. Fields are
			// positional, so an empty user ID, darkness or speed still takes its slot, and field 1
			// is always 1 as isValid expects.
			String file = String.format(Locale.US, "%s#%d#%d#%s#%s#%s#%s#%s#%s#%s#%s#%f#%s#%s#%f#%f#%d#%d%s", DzTime.formatCurrentTime("yyyyMMdd-HHmmss-SSS"), 1, copies,
					location, userID, labelFile, FileUtils.toSafeName(labelControl.getLabelName()), labelControl.getOrientation(),
					new EditorLength(labelControl.getLabelWidth()).toSimpleString(), new EditorLength(labelControl.getLabelHeight()).toSimpleString(),
					labelControl.getGapType(), labelControl.getGapLength(), sDarkness, sSpeed, labelControl.getHorOffset(), labelControl.getVertOffset(),
					labelControl.isAntiColor() ? 1 : 0, labelControl.isHorFlip() ? 1 : 0, ExtName);
			return valueOf(file);
		}

		public String getFullName(boolean printBitmap) {
			return getFullName(this.historyFile, printBitmap);
		}

		/**
		 * Rebuilds the source template path from the decoded location, optional user ID and
		 * template ID, mirroring the split in valueOf(LabelControl).
		 */
		public String getTemplateFile() {
			String templateFile;
			if (TextUtils.isEmpty(userID)) {
				templateFile = AppPaths.labelsPath + location + File.separator + templateID + ".wdfx";
			} else {
				templateFile = AppPaths.labelsPath + location + File.separator + userID + File.separator + templateID + ".wdfx";
			}
			return templateFile;
		}

		/**
		 * Loads each image lazily from disk on first request and caches it until recycle() frees
		 * it.
		 */
		public Bitmap getBitmap(boolean printBitmap) {
			if (printBitmap) {
				if (bitmapPrint == null) {
					bitmapPrint = DzBitmap.loadBitmap(getFullName(true));
				}
				return bitmapPrint;
			} else {
				if (bitmapPreview == null) {
					bitmapPreview = DzBitmap.loadBitmap(getFullName(false));
				}
				return bitmapPreview;
			}
		}

		public void recycle() {
			if (bitmapPreview != null) {
				bitmapPreview.recycle();
				bitmapPreview = null;
			}
			if (bitmapPrint != null) {
				bitmapPrint.recycle();
				bitmapPrint = null;
			}
		}

		/**
		 * Preview images keep the history name; print images keep chars 0-19 and replace the rest
		 * with '2' plus a hash of the full name. Both live under historyPath in a folder named by
		 * the first 8 chars, the yyyyMMdd date, so entries group by print day.
		 */
		public static String getFullName(String historyFile, boolean printBitmap) {
			if (printBitmap) {
				historyFile = historyFile.substring(0, 20) + "2" + FileUtils.getFileHash(historyFile);
			}
			return AppPaths.historyPath + historyFile.substring(0, 8) + File.separator + historyFile;
		}
	}
}
