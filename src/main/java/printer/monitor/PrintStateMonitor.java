/*
 * Drives a printing job through a state machine: connect or refresh the current printer, print
 * pages one bitmap at a time, then finish with a success or failure notice. startPrintList stores
 * the page list and layout fields, then jumps to the connecting state. Printer state changes and
 * print progress arrive through two main-looper handlers and are posted back as events. The print
 * state renders each page through the subclass's renderPage and advances pageIndex on each
 * success. A failure either shows a toast or shows an error in the progress dialog, where
 * confirming resumes from the failed page.
 */
package printer.monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.syrovia.cloud.print.DzPrinterInfo;
import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.common.DzArrayList;
import com.syrovia.common.StateMachine;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.view.ResourceUtils;
import com.syrovia.viewcontroller.fragment.PrintProgressDialog;

import app.attr.StringResources;

/**
 * Subclasses supply renderPage and may override canShowFailure, useProgressDialog,
 * shouldNotifyFailure and onProgress to change how results are shown.
 */
public abstract class PrintStateMonitor extends StateMachine {
	protected final Context context;

	public PrintStateMonitor(Context context) {
		super("PrintStateMonitor");
		this.context = context;
	}

	/**
	 * Returns the bitmap for one label index taken from pageList; a null result sends the machine
	 * to the failure state with reason Other.
	 */
	protected abstract Bitmap renderPage(int page);
	/**
	 * When this returns false, failure states send CANCEL_CODE instead of showing a message.
	 */
	protected boolean canShowFailure() {
		return true;
	}
	protected boolean useProgressDialog() {
		return true;
	}
	protected PrintProgressDialog progressDialog;
	/**
	 * Holds one label index per printed page, with repeats already expanded, so its size is the
	 * page total.
	 */
	protected DzArrayList pageList;
	protected boolean useList;
	protected int columns;
	protected int rows;
	protected boolean columnMajor;
	protected Bundle printOptions;
	/**
	 * Zero-based position in pageList of the page being printed; it is kept across a retry so
	 * printing resumes at the same page.
	 */
	protected int pageIndex;
	protected int pageTotal;
	protected Bitmap currentBitmap;
	/**
	 * Returns null unless the context is an AppCompatActivity; otherwise it builds the dialog
	 * once, caches it in progressDialog, and returns the cached one on later calls.
	 */
	protected PrintProgressDialog createProgressDialog(Context context) {
		if (!(context instanceof AppCompatActivity))
			return null;

		AppCompatActivity af = (AppCompatActivity) context;
		if (progressDialog==null) {
			progressDialog = new PrintProgressDialog(ResourceUtils.getString(StringResources.wdvc_str_printer),
					new PrintProgressDialog.ProgressCallback() {

				@Override
				public void onCancel() {
					onPrintCancelled();
				}

				@Override
				public void onConfirm() {
					onPrintConfirmed();
				}
			});
			// Sets the initial progress to the one-based page number before the dialog is shown.
			progressDialog.updateProgress(pageIndex + 1, pageTotal);
			progressDialog.show(af.getSupportFragmentManager(), "PrinterProgressFragment");
		}
		return progressDialog;
	}

	/**
	 * True when no page follows the current one; with pageTotal 0 it is also true.
	 */
	protected boolean isLastPage() {
		return pageIndex+1>=pageTotal;
	}

	/**
	 * Renders the page after pageIndex, because the success handler calls this before incrementing
	 * pageIndex.
	 */
	Bitmap renderCurrentBitmap() {
		if (DzArrayList.isNullOrEmpty(pageList))
			return null;

		int index = pageIndex+1;
		// In layout mode the label index is computed from the layout. For example, with columns 2
		// and rows 3 in row order, index 3 gives 3/3 = 1; an index at or past columns gives null.
		if (!useList) {
			int page;
			if (index<=0)
				page = 0;
			else if (columnMajor)
				page = index%columns;
			else
				page = index/rows;
			if (page>=columns)
				return null;
			return renderPage(page);
		} else if (index<=pageList.size()) {
			return renderPage((Integer) pageList.get(index));
		} else {
			return null;
		}
	}

	/**
	 * Invoked by the dialog's cancel button.
	 */
	protected void onPrintCancelled() {
		sendEvent(CANCEL_CODE);
	}

	/**
	 * Invoked by the dialog's confirm button; the failure state 34537472 treats FORCE_CODE as a
	 * retry.
	 */
	protected void onPrintConfirmed() {
		sendEvent(FORCE_CODE);
	}

	/**
	 * Called with null after each page and on success, and with a reason on failure; returning
	 * false makes those states send CANCEL_CODE instead of showing a message.
	 */
	protected boolean shouldNotifyFailure(IDzPrinter.PrintFailReason reason) {
		return true;
	}

	/**
	 * Reports nothing when pageList is empty; in list mode it also reports nothing once pageIndex
	 * reaches the list size.
	 */
	void notifyProgress(IDzPrinter.PrintProgress progress) {
		if (!DzArrayList.isNullOrEmpty(pageList)) {
			if (!useList) {
				int page;
				int copie;
				if (pageIndex<=0) {
					copie = 0;
					page = 0;
				} else if (columnMajor) {
					copie = pageIndex%columns;
					page = pageIndex/columns;
				} else {
					copie = pageIndex/rows;
					page = pageIndex%rows;
				}

				onProgress(progress, copie, page);
			} else if (pageIndex<pageList.size()) {
				int page = ((Integer)pageList.get(pageIndex));
				int copie;
				if (columns<=0 || rows<=0)
					copie = 0;
				else
					copie = columnMajor ? (pageIndex/columns) : (pageIndex%rows);

				onProgress(progress, page, copie);
			}
		}
	}

	protected void onProgress(IDzPrinter.PrintProgress progress, int page, int copie) { }

	/**
	 * Maps each failure reason to a string resource; reasons without a case fall through to the
	 * general failure message.
	 */
	static int reasonToMessageId(IDzPrinter.PrintFailReason reason, boolean printing) {
		switch (reason) {
			case Cancelled:
				return StringResources.wdvc_message_print_failed_cancelled;
			case Disconnected:
				return StringResources.DzDataController_message_printer_connect_failed;
			case IsPrinting:
				return StringResources.wdvc_message_print_failed_isprinting;
			case IsRotating:
				return StringResources.wdvc_message_print_failed_isrotating;
			case VolTooLow:
				return StringResources.DzDataController_message_print_failed_voltoolow;
			case VolTooHigh:
				return StringResources.DzDataController_message_print_failed_voltoohigh;
			case TphTooHot:
				return StringResources.DzDataController_message_print_failed_tphtoohot;
			case CoverOpened:
				return StringResources.DzDataController_message_print_failed_cover_opened;
			case No_Paper:
				return StringResources.DzDataController_message_print_failed_no_paper;
			case TphOpened:
				return StringResources.DzDataController_message_print_failed_ribbon_can_opened;
			case No_Ribbon:
				return StringResources.DzDataController_message_print_failed_no_ribbon;
			case Unmatched_Ribbon:
				return StringResources.DzDataController_message_print_failed_unmatched_ribbon;
			case TphTooCold:
				return StringResources.DzDataController_message_print_failed_tphtoocold;
			case EnvNotReady:
				return StringResources.wdvc_message_print_failed_env_not_ready;

			case Usedup_Ribbon:
				return StringResources.DzDataController_message_print_failed_usedup_ribbon;
			case Usedup_Ribbon2:
				return StringResources.DzDataController_message_print_failed_usedup_ribbon2;
			case No_Label:
				return StringResources.DzDataController_message_print_failed_no_label;
			case Unmatched_Label:
				return StringResources.DzDataController_message_print_failed_unmatched_label;
			case Usedup_Label:
				return StringResources.DzDataController_message_print_failed_usedup_label;
			case TphNotFound:
				return StringResources.DzDataController_message_print_failed_tphnotfound;
			case No_Ribbon2:
				return StringResources.DzDataController_message_print_failed_no_ribbon2;
			case Unmatched_Ribbon2:
				return StringResources.DzDataController_message_print_failed_unmatched_ribbon2;
			case LabelCanOpend:
				return StringResources.DzDataController_message_print_failed_label_can_opend;

			// A timeout reads as a print timeout while printing and as a connect timeout
			// otherwise.
			case Timeout:
				if (printing)
					return StringResources.wdvc_printer_print_time_out;
				else
					return StringResources.wdvc_message_printer_connect_timeout;
			default:
				return StringResources.wdvc_message_print_failed_general;
		}
	}

	/**
	 * Builds columns consecutive label indices starting at 0, each repeated rows times, in the
	 * order chosen by columnMajor.
	 */
	public static DzArrayList createIndexList(int columns, int rows, boolean columnMajor) {
		return expandIndexList(null, 0, columns, rows, columnMajor);
	}

	/**
	 * 生成需要打印的索引列表。
	 * @param labelIndexList 原标签打印索引列表。如果为空，则原打印索引列表为从原标签打印索引起始开始的 [labelCopies] 个连续的索引。
	 * @param startLabelIndex 原标签打印索引起始。
	 * @param labelCopies 原标签打印索引列表为空时生成的连续索引数量。
	 * @param copies 每个标签重复的次数。
	 * @param columnMajor 是否按列先排列。
	 * @return 新生成的打印索引列表。
	 */
	public static DzArrayList expandIndexList(DzArrayList labelIndexList, int startLabelIndex, int labelCopies, int copies, boolean columnMajor) {
		DzArrayList pageList = new DzArrayList<>();
		// With no source list, the labels become labelCopies consecutive indices starting at
		// startLabelIndex.
		if (DzArrayList.isNullOrEmpty(labelIndexList)) {
			labelIndexList = new DzArrayList<>();
			for (int i = 0; i< labelCopies; i++) {
				labelIndexList.add(startLabelIndex++);
			}
		}

		// Swapping the loop bounds changes only the order. For labels [5,6] with copies 3, row
		// order gives [5,5,5,6,6,6] and column order gives [5,6,5,6,5,6].
		int m = copies;
		int n = labelIndexList.size();
		if (columnMajor) {
			m = n;
			n = copies;
		}
		for (int j = 0; j<n; j++) {
			for (int i = 0; i<m; i++) {
				pageList.add((Integer) labelIndexList.get(columnMajor ? i : j));
			}
		}

		return pageList;
	}

	/**
	 * Looks up the reason's text; for a current printer whose mDeviceType is 3 it replaces the
	 * character 碳 with 色.
	 */
	static String failMessage(IDzPrinter.PrintFailReason reason, boolean printing) {
		String text = ResourceUtils.getString(reasonToMessageId(reason, printing));
		DzPrinterInfo printer = DzPrinterManager.getCurrPrinter();
		if (printer==null) return text;
		if (printer.mDeviceType==3 && StringUtils.contains(text, "碳"))
			text = text.replace("碳", "色");
		return text;
	}

	private static final int CANCEL_CODE			= 1;
	private static final int FORCE_CODE				= 1 << 27;
	/**
	 * Does nothing on a null reason. Cancelled and Disconnected go to the toast failure state;
	 * every other reason goes to state 34537472, which offers a retry in the dialog.
	 */
	private void postFailure(int action, IDzPrinter.PrintFailReason reason) {
		if (reason==null) return;

		switch (reason) {
			case Cancelled:
			case Disconnected:
				gotoStateWithData(67239936, action, reason);	break;
			default:
				gotoStateWithData(34537472, action, reason);	break;
		}
	}

	/**
	 * Turns printer state messages into events whose action is the state ordinal plus 16777216,
	 * which is the form the state cases compare against.
	 */
	Handler stateHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DzPrinterManager.WhatCurrPrinterStateChanged:
					PrintStateMonitor.this.postEvent(msg.arg2 + 16777216, 0, msg.obj);
					break;
				case DzPrinterManager.WhatCurrPrinterConnectedOK:
					PrintStateMonitor.this.postEvent(IDzPrinter.PrinterState.Connected.ordinal() + 16777216, 0, msg.obj);
					break;
			}
		}
	};

	/**
	 * Reposts every progress message as an event with action msg.what plus 33554432 and msg.arg1
	 * as its argument.
	 */
	Handler progressHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			PrintStateMonitor.this.postEvent(msg.what + 33554432, msg.arg1, msg.obj);
		}
	};

	@Override
	public int handleEvent(int input, int action, int arg, Object obj) {
		switch (input) {
			// CANCEL_CODE here fails the job as Cancelled. Entering registers both handlers and
			// resets the page counters; exiting unregisters them and drops the dialog.
			case 33554432:
				if (action==CANCEL_CODE) {
					gotoStateWithData(67239936, 0, IDzPrinter.PrintFailReason.Cancelled);
					return 1;
				}
				switch (action) {
					case EVENT_ENTER:
						DzPrinterManager.piCurrChanged.register(stateHandler);
						DzPrinterManager.piPrintProgress.register(progressHandler);
						// pageList must already be set by startPrintList, since its size becomes
						// pageTotal.
						pageTotal = pageList.size();
						pageIndex = 0;
						break;
					case EVENT_EXIT:
						DzPrinterManager.piPrintProgress.unregister(progressHandler);
						DzPrinterManager.piCurrChanged.unregister(stateHandler);
						if (progressDialog!=null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						break;
					default:
						break;
				}
				break;

			case 33619968:
				// Cancelling while connecting also cancels the printer operation, unlike the other
				// cancel paths.
				if (action==CANCEL_CODE) {
					gotoStateWithData(67239936, 0, IDzPrinter.PrintFailReason.Cancelled);
					PrinterConfig.getInstance().cancel();
					return 1;
				}
				switch (action) {
					case EVENT_ENTER:
						if (useProgressDialog())
							progressDialog = createProgressDialog(context);
						// This refreshes the current printer. A Connected event then leads to
						// printing, Connecting leads to the waiting state, Disconnected leads to
						// failure without a reason, and the 10 s timer leads to Timeout.
						DzPrinterManager.setCurrPrinter(DzPrinterManager.getCurrPrinter(), DzPrinterManager.DzConnectCause.Refresh);
						startTimer(10000L);		// 10 秒
						break;
					case EVENT_EXIT:
						stopTimer();
						break;
					case EVENT_TIMER:
						gotoStateWithData(67239936, 0, IDzPrinter.PrintFailReason.Timeout);
						return 1;
					default:
						if (action==IDzPrinter.PrinterState.Connected.ordinal() + 16777216) {
							gotoState(34078720);
							return 1;
						}
						if (action==IDzPrinter.PrinterState.Disconnected.ordinal() + 16777216) {
							gotoState(67239936);
							return 1;
						}
						if (action==IDzPrinter.PrinterState.Connecting.ordinal() + 16777216) {
							gotoState(33685504);
							return 1;
						}
						break;
				}
				break;

			// Waits up to 35 seconds for the printer to finish connecting. Connected starts
			// printing, Disconnected fails with that reason, and the timer fails with Timeout.
			case 33685504:
				switch (action) {
					case EVENT_ENTER:
						startTimer(35000L);
						break;
					case EVENT_EXIT:
						stopTimer();
						break;
					case EVENT_TIMER:
						gotoStateWithData(67239936, 0, IDzPrinter.PrintFailReason.Timeout);
						return 1;
					default:
						if (action==IDzPrinter.PrinterState.Connected.ordinal() + 16777216) {
							gotoState(34078720);
							return 1;
						}
						if (action==IDzPrinter.PrinterState.Disconnected.ordinal() + 16777216) {
							gotoStateWithData(67239936, 0, IDzPrinter.PrintFailReason.Disconnected);
							return 1;
						}
						break;
				}
				break;

			case 34078720:
				if (action==EVENT_ENTER) {
					// Renders the current page on entry. An empty pageList, which happens when
					// columns or rows is 0 in layout mode, fails at once with reason Other.
					currentBitmap = pageIndex<pageList.size() ? renderPage((Integer) pageList.get(pageIndex)) : null;
					if (currentBitmap==null) {
						gotoStateWithData(67239936, 0, IDzPrinter.PrintFailReason.Other);
					} else {
						PrinterConfig.getInstance().printBitmap(currentBitmap, printOptions);
					}
					break;
				}
				switch (action) {
					case 33554454:
						notifyProgress(IDzPrinter.PrintProgress.StartCopy);
						if (useProgressDialog()) {
							if (progressDialog!=null)
								progressDialog.updateProgress(pageIndex + 1, pageTotal);
						} else if (!shouldNotifyFailure(null)) {
							if (progressDialog!=null)
								progressDialog.dismiss();
						}
						return 1;
					case 33554455:
						notifyProgress(IDzPrinter.PrintProgress.DataEnded);
						return 1;
					// After a page succeeds, the last page leads to the success state with
					// pageTotal in the message. Otherwise the next page is sent before pageIndex
					// moves on. With pageTotal 3, the successes at pageIndex 0 and 1 print the
					// next pages, and the one at 2 finishes.
					case 33554456:
						notifyProgress(IDzPrinter.PrintProgress.Success);
						if (isLastPage()) {
							gotoStateWithData(67174400, 0, ResourceUtils.getFormattedString(StringResources.wdvc_message_print_success, pageTotal));
						} else {
							// 移入下一页
							Bitmap bitmap = renderCurrentBitmap();
							if (bitmap!=null)
								PrinterConfig.getInstance().printBitmap(bitmap, printOptions);
							// Recycles the previous bitmap only when renderPage returned a
							// different object, so a reused bitmap is not recycled while it is
							// still in use.
							if (bitmap!=currentBitmap) {
								if (currentBitmap!=null) currentBitmap.recycle();
								currentBitmap = bitmap;
							}
							if (currentBitmap==null) {
								gotoStateWithData(67239936, 0, IDzPrinter.PrintFailReason.Other);
							} else if (useProgressDialog()) {
								if (progressDialog!=null)
									progressDialog.updateProgress(pageIndex + 1, pageTotal);
							} else if (!shouldNotifyFailure(null)) {
								if (progressDialog!=null)
									progressDialog.dismiss();
							}
						}
						pageIndex++;
						return 1;
					// A failure carrying a reason goes through postFailure; one without a reason
					// leaves the state unchanged.
					case 33554457:
						notifyProgress(IDzPrinter.PrintProgress.Failed);
						if (obj instanceof IDzPrinter.PrintFailReason) {
							postFailure(0, (IDzPrinter.PrintFailReason) obj);
						}
						return 1;
					default:
						// Losing the printer in the middle of a page fails with reason Other
						// rather than Disconnected.
						if (action==IDzPrinter.PrinterState.Disconnected.ordinal() + 16777216) {
							notifyProgress(IDzPrinter.PrintProgress.Failed);
							gotoStateWithData(67239936, 0, IDzPrinter.PrintFailReason.Other);
							return 1;
						}
						break;
				}
				break;

			// Retry waits here. FORCE_CODE goes back to connecting only while pages remain, and it
			// starts at the page that failed.
			case 34537472:
				if (action==FORCE_CODE) {
					if (pageIndex<pageTotal)
						gotoState(33619968);
				} else if (action==EVENT_ENTER) {
					// A reason shows the error inside the progress dialog; without a reason, or
					// when suppressed, the job is cancelled.
					if (obj instanceof IDzPrinter.PrintFailReason) {
						IDzPrinter.PrintFailReason reason = (IDzPrinter.PrintFailReason) obj;
						if (shouldNotifyFailure(reason) && canShowFailure())
							showFailureTip(context, failMessage(reason, true));
						else
							sendEvent(CANCEL_CODE);
					} else {
						notifyProgress(IDzPrinter.PrintProgress.Failed);
						shouldNotifyFailure(IDzPrinter.PrintFailReason.Cancelled);
						sendEvent(CANCEL_CODE);
					}
				}
				break;

			// CANCEL_CODE from the end states moves the machine to state 16777216.
			case 67108864:
				if (action==CANCEL_CODE) {
					gotoState(16777216);
					return 1;
				}
				switch (action) {
					case EVENT_ENTER:
						// Command 256 goes to the printer on every entry; options and the bitmap
						// are released only when entry carries data.
						PrinterConfig.getInstance().sendCommand(256);
						if (obj!=null) {
							printOptions = null;
							if (currentBitmap!=null) {
								currentBitmap.recycle();
								currentBitmap = null;
							}
						}
						break;
					case EVENT_EXIT:
						if (progressDialog!=null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						break;
					default:
						break;
				}
				break;

			// Shows the success toast, or cancels right away when shouldNotifyFailure(null)
			// returns false.
			case 67174400:
				if (action==EVENT_ENTER) {
					if (shouldNotifyFailure(null))
						ToastUtils.showResText(StringResources.wdvc_title_print_state_success);
					else
						sendEvent(CANCEL_CODE);
				}
				break;

			// Same choice as state 34537472, but it shows a toast instead of the dialog error and
			// offers no retry.
			case 67239936:
				if (action==EVENT_ENTER) {
					if (obj instanceof IDzPrinter.PrintFailReason) {
						IDzPrinter.PrintFailReason reason = (IDzPrinter.PrintFailReason) obj;
						if (shouldNotifyFailure(reason) && canShowFailure())
							ToastUtils.showText(failMessage(reason, true));
						else
							sendEvent(CANCEL_CODE);
					} else {
						notifyProgress(IDzPrinter.PrintProgress.Failed);
						shouldNotifyFailure(IDzPrinter.PrintFailReason.Cancelled);
						sendEvent(CANCEL_CODE);
					}
				}
				break;
		}
		return 0;
	}

	/**
	 * Returns false and changes nothing when no printer is current.
	 */
	public boolean startPrintList(DzArrayList pageList, int columns, int rows, boolean columnMajor, Bundle printOptions) {
		DzPrinterInfo printer = DzPrinterManager.getCurrPrinter();
		if (printer==null) return false;

		if (printOptions==null)
			printOptions = new Bundle();
		// Forces one copy per print call, since repeats are already expanded in pageList.
		printOptions.putInt("PRINT_COPIES", 1);

		// An empty or null list switches to layout mode, where the list is generated from columns
		// and rows.
		useList = !DzArrayList.isNullOrEmpty(pageList);
		if (!useList)
			pageList = createIndexList(columns, rows, columnMajor);
		this.pageList = pageList;
		this.columns = columns;
		this.rows = rows;
		this.columnMajor = columnMajor;
		this.printOptions = printOptions;

		// All fields are assigned before the state change because the entry handlers read pageList
		// and printOptions.
		gotoState(33619968);
		return true;
	}

	/**
	 * List mode with no layout: columns and rows are 0, so the progress copy index stays 0.
	 */
	public boolean startPrint(DzArrayList pageList, Bundle printOptions) {
		return startPrintList(pageList, 0, 0, false, printOptions);
	}

	/**
	 * Skips empty text; without an AppCompatActivity context no dialog exists and nothing is
	 * shown. The message gets a common tip on a second line.
	 */
	protected void showFailureTip(Context con, String tip) {
		if (StringUtils.isEmpty(tip))
			return;
		if (progressDialog==null)
			progressDialog = createProgressDialog(con);
		if (progressDialog==null)
			return;
		progressDialog.showErrorMessage(tip + '\n'+ResourceUtils.getString(StringResources.wdvc_message_print_failed_common_tip));
	}
}
