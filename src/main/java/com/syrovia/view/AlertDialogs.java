/*
 * Static helpers that build, show and style Android AlertDialogs whose title, message and button
 * texts may be given as string resource ids or CharSequences, resolved through ResourceUtils. Most
 * dialogs go from createBuilder to builder.create() and then through showDialog. showDialog shows
 * the dialog, makes a cancel press the negative button, may start a countdown on one button, and
 * applies iOS-style centering and colors. Buttons and title views are looked up only after show(),
 * because the dialog's views are built by showing it. The countdown is a Runnable that reposts
 * itself on its button each second until it clicks that button. The loading and progress dialogs
 * reuse the same builder and show steps with inflated layouts.
 */
package com.syrovia.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrovia.common.StringUtils;

/**
 * AlertDialog扩展类
 */
public abstract class AlertDialogs {
	/**
	 * 什么都不做的点击监听
	 */
	public static DialogInterface.OnClickListener emptyClickListener = new DialogInterface.OnClickListener() {
		// One shared, stateless instance, so any number of buttons can be given a listener that
		// does nothing.
		@Override
		public void onClick(DialogInterface dialog, int id) {
		}
	};

	/**
	 * iOS风格下设置对话框的风格
	 * 
	 * @param dlg
	 */
	public static void applyDialogStyle(AlertDialog dlg) {
		// Also called again by setButtonVisible each time a button is shown, so it must tolerate
		// being applied repeatedly.
		if (dlg == null)
			return;
		// Outside iOS style the dialog keeps its theme's look untouched.
		if (DzActivity.isIosStyle(dlg.getContext())) {
			Resources resources = dlg.getContext().getResources();

			// 设置title和message的文字居中
			TextView view = dlg.findViewById(resources.getIdentifier("alertTitle", "id", "android"));
			// The title and message ids are looked up by name in the android package at run time;
			// when no view is found the step is skipped.
			if (view != null)
				view.setGravity(Gravity.CENTER);
			view = dlg.findViewById(resources.getIdentifier("message", "id", "android"));
			if (view != null)
				view.setGravity(Gravity.CENTER);

			// 消极按钮(BUTTON_NEGATIVE)
			Button btn = dlg.getButton(DialogInterface.BUTTON_NEGATIVE);
			// Only visible buttons are recolored; a button that is shown later gets its color when
			// setButtonVisible calls this method again.
			if ((btn != null) && (btn.getVisibility() == View.VISIBLE)) {
				btn.setTextColor(resources.getColor(ColorRes.iOS_negativeButtonColor));
			}

			// 中性按钮(BUTTON_NEUTRAL)
			btn = dlg.getButton(DialogInterface.BUTTON_NEUTRAL);
			if ((btn != null) && (btn.getVisibility() == View.VISIBLE)) {
				btn.setTextColor(resources.getColor(ColorRes.DZ_BLACK_COLOR));
			}

			// 积极按钮(BUTTON_POSITIVE)
			btn = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
			if ((btn != null) && (btn.getVisibility() == View.VISIBLE)) {
				btn.setTextColor(resources.getColor(ColorRes.iOS_positiveButtonColor));
			}
		}
	}

	/**
	 * 创建AlertDialog.Builder，允许title或msg对象为字符串或StringRes常量；title为空时使用应用名称
	 * 
	 * @param context
	 * @param title
	 *            : 标题 ,为stringResId或者为一个CharSequence对象
	 * @param msg
	 *            : 消息内容 ,为stringResId或者为一个CharSequence对象
	 */
	public static AlertDialog.Builder createBuilder(Context context, Object title, Object msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String string = ResourceUtils.getString(title);
		// A null resolved title falls back to the app name, so every dialog built here has a
		// title.
		if (string == null) {
			builder.setTitle(StringRes.app_name);
		} else {
			builder.setTitle(string);
		}
		string = ResourceUtils.getString(msg);
		// The test is on the raw msg, so a null msg gives an empty message instead of null.
		if (msg == null) {
			builder.setMessage("");
		} else {
			builder.setMessage(string);
		}
		return builder;
	}

	/**
	 * Presses the button only if it exists and is visible, and reports whether a click happened;
	 * the cancel listener in showDialog relies on this to turn a cancel into a negative-button
	 * click.
	 */
	static boolean clickButton(AlertDialog dialog, int which) {
		if (dialog == null)
			return false;
		View btn = dialog.getButton(which);
		if ((btn != null) && (btn.getVisibility() == View.VISIBLE)) {
			btn.performClick();
			return true;
		}
		return false;
	}

	/**
	 * State lives across runs: delay counts down once per run and text keeps the button's original
	 * label. For example, with delay 3 the labels show 3, 2, 1 and 0 one second apart, then delay
	 * is -1 and the next run about 100 ms later clicks the button.
	 */
	static class ButtonCountdown implements Runnable {
		final Button button;
		int delay;
		CharSequence text;

		public ButtonCountdown(Button btn, int delay) {
			this.button = btn;
			this.delay = delay;
		}

		@Override
		public void run() {
			// 对话框已关闭（按钮已脱离窗口）时停止倒计时
			if ((button != null) && (button.getWindowToken() == null))
				return;
			// A negative delay means the last label has already been shown, so this run performs
			// the click instead of relabeling.
			if (delay < 0) {
				// 到时自动按下
				if (button != null) {
					button.performClick();
				}
			} else {
				if (button == null)
					return;
				// 设置按钮的倒计时
				if (text == null) {
					// The original label is captured once, so each countdown label is built from
					// it rather than from the previous countdown label.
					text = button.getText();
					if (text == null) {
						text = "";
					}
				}
				button.setText(StringUtils.format(button.getContext(), StringRes.DzCommon_autoCommit_format, text, delay));
				delay--;
				// After the 0 label the next run is only 100 ms away, so the automatic click
				// follows the last label almost at once.
				button.postDelayed(this, (delay < 0) ? 100 : 1000);
			}
		}
	}

	/**
	 * 启动按钮的倒计时
	 * 
	 * @param dialog
	 * @param buttonResId
	 * @param delay
	 */
	public static void startCountdown(AlertDialog dialog, int buttonResId, int delay) {
		// Any delay of 0 or below, including -1 for waiting forever, starts no countdown.
		if (delay <= 0)
			return;
		if (dialog == null)
			return;
		// The value goes to getButton, so it must be one of the DialogInterface button constants;
		// 0, as passed by show, matches no button and ends the countdown here.
		Button btn = dialog.getButton(buttonResId);
		if ((btn == null) || (btn.getVisibility() != View.VISIBLE))
			return;
		// Posting makes the first run, and the first countdown label, happen on the button's UI
		// thread after the current work finishes.
		btn.post(new ButtonCountdown(btn, delay));
	}

	/**
	 * 设置按钮上的文字
	 * 
	 * @param dialog
	 * @param buttonResId
	 * @param text
	 */
	public static void setButtonText(AlertDialog dialog, int buttonResId, Object text) {
		// The second text and the listener are null, so a null text hides the button and the
		// current listener is kept.
		setButtonTextAndListener(dialog, buttonResId, text, null, null);
	}

	/**
	 * 对Dialog.setButton设置Button的文字和监听的扩展
	 * 
	 * @param dialog
	 * @param buttonResId
	 * @param text
	 *            为stringResId或者为一个CharSequence对象
	 * @param listener
	 */
	public static void setButtonTextWithListener(AlertDialog dialog, int buttonResId, Object text, DialogInterface.OnClickListener listener) {
		setButtonTextAndListener(dialog, buttonResId, text, null, listener);
	}

	/**
	 * 对Dialog.setButton设置Button的文字和监听的扩展，两个文字都为空时隐藏按钮
	 * 
	 * @param dialog
	 *            Dialog对象
	 * @param buttonResId
	 *            (int)按钮id
	 * @param textOrId
	 * @param textOrId1
	 * @param listener
	 */
	public static void setButtonTextAndListener(AlertDialog dialog, int buttonResId, Object textOrId, Object textOrId1, DialogInterface.OnClickListener listener) {
		if (dialog == null)
			return;
		Button btn = dialog.getButton(buttonResId);
		if (btn == null)
			return;
		// Registering again with an empty label only changes which listener the button dispatches
		// to; the visible text is written straight to the button below.
		if (listener != null) {
			dialog.setButton(buttonResId, "", listener);
		}
		// Visibility is set after the text so applyDialogStyle, run on showing, colors the button
		// with its final label.
		if ((textOrId == null) && (textOrId1 == null)) {
			setButtonVisible(dialog, buttonResId, false);
			ButtonUtils.setText(btn, null);
		} else {
			ButtonUtils.setTexts(btn, textOrId, textOrId1);
			setButtonVisible(dialog, buttonResId, true);
		}
	}

	/**
	 * 显示一个对话框
	 * 
	 * @param dialog
	 */
	public static AlertDialog show(AlertDialog dialog) {
		// Button id 0 and delay 0 start no countdown, but the cancel listener and styling still
		// apply.
		return showDialog(dialog, 0, 0);
	}

	/**
	 * 显示一个对话框，取消时按下消极按钮，并可启动按钮的倒计时
	 * 
	 * @param dialog
	 * @param buttonResId
	 * @param delay
	 */
	public static AlertDialog showDialog(AlertDialog dialog, int buttonResId, int delay) {
		if (dialog == null)
			return null;
		// Must come first: the countdown and style steps look up buttons and views that exist only
		// once the dialog is shown.
		dialog.show();
		// Replaces any cancel listener set earlier; a cancel from the back key, or from an outside
		// touch when allowed, runs the negative button's listener as a click, and does nothing if
		// there is no visible negative button.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (dialog instanceof AlertDialog) {
					clickButton((AlertDialog) dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			}
		});
		startCountdown(dialog, buttonResId, delay);
		applyDialogStyle(dialog);
		return dialog;
	}

	/**
	 * Shows a dialog whose close button runs the listener.
	 */
	public static AlertDialog showAlert(Context context, Object title, Object msg, DialogInterface.OnClickListener listener) {
		// createSimpleCloseDialog already returns a shown dialog; show passes it through
		// showDialog again without a countdown.
		return show(createSimpleCloseDialog(context, title, msg, listener));
	}

	/**
	 * 用关闭按钮创建一个确认对话框
	 * 
	 * @param context
	 *            窗口上下文对象
	 * @param title
	 *            窗口标题
	 * @param msg
	 *            窗口内容
	 * @param listener
	 *            关闭按钮被按下时的回调函数
	 */
	public static AlertDialog createSimpleCloseDialog(Context context, Object title, Object msg, DialogInterface.OnClickListener listener) {
		// Delay 0 gives no countdown and no cancel on an outside touch.
		return createCloseDialog(context, title, msg, 0, listener);
	}

	/**
	 * 用关闭按钮创建一个确认对话框
	 * 
	 * @param context
	 *            窗口上下文对象
	 * @param title
	 *            窗口标题
	 * @param msg
	 *            窗口内容
	 * @param delay
	 *            等待确认的时间。0表示立即显示，不等待； -1表示一直等待，不会自动关闭；>0表示到时时间会自动关闭并用negativeId的按钮调用listener
	 * @param listener
	 *            关闭按钮被按下时的回调函数
	 */
	public static AlertDialog createCloseDialog(Context context, Object title, Object msg, int delay, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = createBuilder(context, title, msg);
		builder.setCancelable(true);
		// 关闭按钮
		builder.setNegativeButton(StringRes.str_close, listener);
		final AlertDialog dlg = builder.create();
		// Outside touches cancel only while a countdown runs; with 0 or -1 only the back key
		// cancels.
		dlg.setCanceledOnTouchOutside(delay > 0);
		// The countdown runs on the close button, so when it ends the close listener runs.
		return showDialog(dlg, DialogInterface.BUTTON_NEGATIVE, delay);
	}

	/**
	 * 设置对话框按钮是否可见
	 * 
	 * @param dialog
	 * @param buttonResId
	 * @param visible
	 */
	public static void setButtonVisible(AlertDialog dialog, int buttonResId, boolean visible) {
		if (dialog == null)
			return;
		Button btn = dialog.getButton(buttonResId);
		if (btn == null)
			return;
		// GONE rather than INVISIBLE, so a hidden button takes no space in the button bar.
		if (visible) {
			btn.setVisibility(View.VISIBLE);
			applyDialogStyle(dialog);
		} else {
			btn.setVisibility(View.GONE);
		}
		// Requests a new layout so the button bar is measured again after the visibility change.
		btn.requestLayout();
	}

	/**
	 * 创建一个自定义的菊花加载对话框，允许设置提示内容，不显示按钮，要关闭时，调用返回的Dialog的dismiss函数。
	 * 
	 * @param context
	 *            窗口上下文对象
	 * @param msg
	 *            窗口内容
	 */
	public static Dialog createLoadingDialog(Context context, Object msg) {
		// The returned Dialog is not shown; the caller shows it and must dismiss it, since it
		// cannot be cancelled by the user.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.layout_dialog_loading, null);// 得到加载view
		if (view == null)
			return null;
		LinearLayout layout = view.findViewById(IdRes.dialog_view);// 提示框
		ImageView rotateImg = view.findViewById(IdRes.dialog_rotate_img);// 菊花
		TextView tipContent = view.findViewById(IdRes.dialog_tip_conent);// 提示内容

		Animation anim = AnimationUtils.loadAnimation(context, AnimRes.dialog_loading_anim);// 加载动画
		if (rotateImg != null) {
			// The animation starts on the inflated view before the dialog is shown, so the spinner
			// is already turning when the dialog appears.
			rotateImg.startAnimation(anim);// 使用ImageView显示动画
		}
		if (tipContent != null) {
			tipContent.setText(ResourceUtils.getString(msg));
		}

		Dialog dialog = new Dialog(context, StyleRes.loading_dialog);// 创建自定义样式dialog
		dialog.setCancelable(false);// 必须通过代码去取消
		// Only the inner layout found by id becomes the content, sized to fill the dialog window.
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return dialog;
	}

	/**
	 * 用确认和取消按钮创建一个确认对话框
	 * 
	 * @param context
	 *            窗口上下文对象
	 * @param title
	 *            窗口标题
	 * @param msg
	 *            窗口内容
	 * @param positiveListener
	 *            确认按钮被按下时的回调函数
	 * @param negativeLister
	 *            取消按钮被按下时的回调函数
	 */
	public static AlertDialog createDefaultConfirmDialog(Context context, Object title, Object msg, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeLister) {
		// defaultId -1 equals DialogInterface.BUTTON_POSITIVE, but with delay 0 no countdown
		// starts, so it never takes effect here.
		return createConfirmDialog(context, title, msg, -1, 0, positiveListener, negativeLister);
	}

	/**
	 * 用确认和取消按钮创建一个确认对话框
	 * 
	 * @param context
	 *            窗口上下文对象
	 * @param title
	 *            窗口标题
	 * @param msg
	 *            窗口内容
	 * @param defaultId
	 *            到时自动关闭时默认按下哪个按钮
	 * @param delay
	 *            等待确认的时间。0表示立即显示，不等待； -1表示一直等待，不会自动关闭；>0表示到时时间会自动关闭并用defaultId的按钮调用listener
	 * @param confirmListener
	 *            确认按钮被按下时的回调函数
	 * @param cancelListener
	 *            取消按钮被按下时的回调函数
	 */
	public static AlertDialog createConfirmDialog(Context context, Object title, Object msg, int defaultId, int delay,
			DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = createBuilder(context, title, msg);
		builder.setCancelable(true);
		// 取消按钮
		builder.setNegativeButton(StringRes.DzCommon_cancel, cancelListener);
		// 确定按钮
		builder.setPositiveButton(StringRes.DzCommon_confirm, confirmListener);
		final AlertDialog dlg = builder.create();
		// As in createCloseDialog, outside touches cancel only when a countdown is running.
		dlg.setCanceledOnTouchOutside(delay > 0);
		// A cancel presses the negative button, so cancelListener runs for back-key cancels too.
		return showDialog(dlg, defaultId, delay);
	}

	/**
	 * 用是、否和取消按钮创建一个确认对话框
	 * 
	 * @param context
	 *            窗口上下文对象
	 * @param title
	 *            窗口标题
	 * @param msg
	 *            窗口内容
	 * @param defaultId
	 *            到时自动关闭时默认按下哪个按钮
	 * @param delay
	 *            等待确认的时间。0表示立即显示，不等待； -1表示一直等待，不会自动关闭；>0表示到时时间会自动关闭并用defaultId的按钮调用listener
	 * @param yesListener
	 *            是按钮被按下时的回调函数
	 * @param noListener
	 *            否按钮被按下时的回调函数
	 * @param cancelListener
	 *            取消按钮被按下时的回调函数
	 */
	public static AlertDialog createYesNoDialog(Context context, Object title, Object msg, int defaultId, int delay, DialogInterface.OnClickListener yesListener,
			DialogInterface.OnClickListener noListener, DialogInterface.OnClickListener cancelListener) {
		// Cancel maps to the negative button, no to the neutral button and yes to the positive
		// button; a cancel therefore reaches cancelListener, not noListener.
		AlertDialog.Builder builder = createBuilder(context, title, msg);
		builder.setCancelable(true);
		// 取消按钮(BUTTON_NEGATIVE)
		builder.setNegativeButton(StringRes.DzCommon_cancel, cancelListener);
		// 中性按钮(BUTTON_NEUTRAL)
		builder.setNeutralButton(StringRes.str_no, noListener);
		// 积极按钮(BUTTON_POSITIVE)
		builder.setPositiveButton(StringRes.str_yes, yesListener);
		final AlertDialog dlg = builder.create();
		dlg.setCanceledOnTouchOutside(delay > 0);
		return showDialog(dlg, defaultId, delay);
	}

	/**
	 * 用是、否和取消按钮创建一个确认对话框
	 * 
	 * @param context
	 *            窗口上下文对象
	 * @param title
	 *            窗口标题
	 * @param msg
	 *            窗口内容
	 * @param yesListener
	 *            是按钮被按下时的回调函数
	 * @param noListener
	 *            否按钮被按下时的回调函数
	 * @param cancelListener
	 *            取消按钮被按下时的回调函数
	 */
	public static AlertDialog createDefaultYesNoDialog(Context context, Object title, Object msg, DialogInterface.OnClickListener yesListener,
			DialogInterface.OnClickListener noListener, DialogInterface.OnClickListener cancelListener) {
		// Delay 0 means no countdown, so defaultId -1 is not used.
		return createYesNoDialog(context, title, msg, -1, 0, yesListener, noListener, cancelListener);
	}

	/**
	 * 创建一个进度对话框,允许设置标题、进度文字、进度和取消监听等
	 */
	public static ProgressHolder createProgressDialog(Context context, Object title, Object msg, Object cancelBtnText, DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = createBuilder(context, title, msg);
		builder.setCancelable(true);
		// The cancel text is resolved here, before it reaches the builder.
		builder.setNegativeButton(ResourceUtils.getString(cancelBtnText), cancelListener);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.layout_progressbar, null);
		ProgressBar progressBar = view.findViewById(IdRes.dzview_progressbar);
		TextView progressHint = view.findViewById(IdRes.dzview_progresshint);
		builder.setView(view);
		AlertDialog dlg = builder.create();
		// Outside touches cannot close the progress dialog; the back key still cancels it, which
		// runs cancelListener through the negative button.
		dlg.setCanceledOnTouchOutside(false);
		// show starts no countdown; a null result is passed on as a null holder.
		dlg = show(dlg);
		if (dlg == null)
			return null;

		ProgressHolder holder = new ProgressHolder(dlg, progressBar, progressHint);
		// Starts the hint at "0%" and the bar at 0 as soon as the dialog appears.
		holder.setProgress(0);
		return holder;
	}

	/**
	 * Keeps the shown dialog with its bar and hint views, so the caller can update progress and
	 * later dismiss through the dialog field.
	 */
	public static class ProgressHolder {
		public final AlertDialog dialog;
		public final ProgressBar progressBar;
		public final TextView hintView;

		public ProgressHolder(final AlertDialog dialog, final ProgressBar progressBar, final TextView progressHint) {
			this.dialog = dialog;
			this.progressBar = progressBar;
			this.hintView = progressHint;
		}

		/**
		 * The hint shows the raw value with a percent sign, for example 42 gives "42%", while the
		 * bar receives the same number against whatever maximum its layout sets.
		 */
		public void setProgress(int value) {
			if (hintView != null) {
				hintView.setText(value + "%");
			}
			if (progressBar != null) {
				progressBar.setProgress(value);
			}
		}
	}

}
