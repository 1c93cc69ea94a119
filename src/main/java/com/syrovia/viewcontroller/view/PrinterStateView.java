/*
 * Compact badge showing the current printer's state. When the manager reports Connecting or
 * Disconnected, or has no current printer, it shows a red "not connected" badge. Otherwise it
 * shows the printer name, trimmed at the last hyphen, with a charging or battery icon. The
 * background color follows the power level, and orange replaces it whenever the printer status
 * code is nonzero. The badge refreshes when attached to a window and on printer and application
 * messages. The two message handlers exist only between attach and detach.
 */
package com.syrovia.viewcontroller.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrovia.cloud.print.DzPrinterInfo;
import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.common.DrawableUtils;
import com.syrovia.common.DisplayUtils;
import com.syrovia.common.DzApplication;
import com.syrovia.common.StringUtils;
import com.syrovia.common.DrawableUtils;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;

import resources.ColorResources;
import resources.DimenResources;
import resources.DrawableResources;
import resources.IdResources;
import resources.LayoutResources;
import app.attr.StringResources;

/**
 * 打印机状态显示界面
 */
public class PrinterStateView extends LinearLayout {

    /**
     * Inner layout from the inflated resource; the colored background goes on it rather than on
     * this outer LinearLayout.
     */
    private LinearLayout container;
    private AutoScaleTextView nameView;
    private ImageView iconView;

    /**
     * Corner radius in pixels, fixed at construction; for example, density 2.0 gives 16 px.
     */
    private final int cornerRadius;
    private void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);

        // attachToRoot is true, so the resource's views become children of this view, and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(LayoutResources.layout_printer_state, this, true);
        container = findViewById(IdResources.layout_printer_state);
        nameView = findViewById(IdResources.printer_name_view);
        iconView = findViewById(IdResources.state_icon_view);
    }

    // 更新连接后的文本和图标
    private void updateConnected(DzPrinterInfo info, String name, boolean isNormal) {
        if (info == null) {
            return;
        }
        // Level 1 shows red, levels 2 to 4 green, and any other value, including 0, shows the
        // empty-battery icon on red.
        int power = info.getPowerPercentCount();

        nameView.setText(name);
        // Charging gets the view_horizontal_padding dimension on the right, the same as the
        // not-connected state; the battery states use view_horizontal_padding2.
        if (info.isCharging()) {
            nameView.setPadding(nameView.getPaddingLeft(), nameView.getPaddingTop(), (int)ResourceUtils.getDimension(DimenResources.view_horizontal_padding), nameView.getPaddingBottom());
        }else {
            nameView.setPadding(nameView.getPaddingLeft(), nameView.getPaddingTop(), (int) ResourceUtils.getDimension(DimenResources.view_horizontal_padding2), nameView.getPaddingBottom());
        }

        Drawable icon;
        GradientDrawable bg;
        final float density = DisplayUtils.getDensity(DzApplication.getContext());
        if (info.isCharging()) {
            icon = DrawableUtils.tint(ResourceUtils.getDrawable(DrawableResources.printer_charging), ResourceUtils.getColor(ColorResources.DZ_WHITE_COLOR));
            bg = getGreenDrawable();
            // Charging pads the icon 6 dp on every side; at density 3.0 that is 18 px each.
            int padding = (int) (density * 6);
            iconView.setPadding(padding, padding, padding, padding);
        } else {
            switch (power) {
                case 1:
                    icon = DrawableUtils.tint(ResourceUtils.getDrawable(DrawableResources.printer_power_1), ResourceUtils.getColor(ColorResources.DZ_WHITE_COLOR));
                    bg = getRedDrawable();
                    // Each battery icon sits flush on three sides with 4 dp on the right,
                    // replacing any padding left by the charging or not-connected state.
                    iconView.setPadding(0, 0, (int) (4 * density), 0);
                    break;
                case 2:
                    icon = DrawableUtils.tint(ResourceUtils.getDrawable(DrawableResources.printer_power_2), ResourceUtils.getColor(ColorResources.DZ_WHITE_COLOR));
                    bg = getGreenDrawable();
                    iconView.setPadding(0, 0, (int) (4 * density), 0);
                    break;
                case 3:
                    icon = DrawableUtils.tint(ResourceUtils.getDrawable(DrawableResources.printer_power_3), ResourceUtils.getColor(ColorResources.DZ_WHITE_COLOR));
                    bg = getGreenDrawable();
                    iconView.setPadding(0, 0, (int) (4 * density), 0);
                    break;
                case 4:
                    icon = DrawableUtils.tint(ResourceUtils.getDrawable(DrawableResources.printer_power_4), ResourceUtils.getColor(ColorResources.DZ_WHITE_COLOR));
                    bg = getGreenDrawable();
                    iconView.setPadding(0, 0, (int) (4 * density), 0);
                    break;
                default:
                    icon = DrawableUtils.tint(ResourceUtils.getDrawable(DrawableResources.printer_power_0), ResourceUtils.getColor(ColorResources.DZ_WHITE_COLOR));
                    bg = getRedDrawable();
                    iconView.setPadding(0, 0, (int) (4 * density), 0);
            }
        }

        // Applied last, so an abnormal status shows orange whatever the charge, while the icon
        // keeps its power or charging image.
        if (!isNormal) {
            bg = getOrangeDrawable();
        }

        container.setBackground(bg);
        iconView.setImageDrawable(icon);
    }

    /**
     * A new drawable is built on each call, so backgrounds are never shared between updates.
     */
    private GradientDrawable getGreenDrawable() {
        return DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor(ColorResources.DZ_GREEN_COLOR),
                true,
                true,
                cornerRadius
        );
    }

    private GradientDrawable getOrangeDrawable() {
        return DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor(ColorResources.DZ_ORANGE_COLOR),
                true,
                true,
                cornerRadius
        );
    }

    private GradientDrawable getRedDrawable() {
        return DrawableUtils.createRoundedDrawable(
                ResourceUtils.getColor(ColorResources.DZ_RED_COLOR),
                true,
                true,
                cornerRadius
        );
    }

    // 显示未连接时文本和图标
    private void showNotConnected(String text) {
        container.setBackground(getRedDrawable());
        nameView.setText(text);
        nameView.setPadding(nameView.getPaddingLeft(), nameView.getPaddingTop(), (int) ResourceUtils.getDimension(DimenResources.view_horizontal_padding), nameView.getPaddingBottom());
        Drawable icon = DrawableUtils.tint(ResourceUtils.getDrawable(DrawableResources.printer_not_connect), ResourceUtils.getColor(ColorResources.DZ_WHITE_COLOR));

        final float density = DisplayUtils.getDensity(DzApplication.getContext());
        iconView.setPadding(0, (int) (6 * density), 0, (int) (6 * density));

        iconView.setImageDrawable(icon);
    }

    /**
     * Non-null only while attached; the attach listener creates and registers them, and detach
     * unregisters and clears them.
     */
    private Handler currChangeHandler;
    private Handler appStateHandler;

    // 显示当前打印机状态和文本图标
    private void refreshState() {
        IDzPrinter.PrinterState state = DzPrinterManager.getCurrPrinterState();
        // Only these two states count as not connected; every other state, including either
        // connected value, goes on to read the current printer.
        if (state == IDzPrinter.PrinterState.Connecting || state == IDzPrinter.PrinterState.Disconnected) {
            showNotConnected(ResourceUtils.getString(StringResources.wdvc_printer_state_not_connected));
        } else {
            DzPrinterInfo info = DzPrinterManager.getCurrPrinter();
            if (info == null) {
                showNotConnected(ResourceUtils.getString(StringResources.wdvc_printer_state_not_connected));
            } else {
                String name = info.getShownDeviceName();
                // Any nonzero status code counts as abnormal and turns the badge orange in
                // updateConnected.
                boolean isNormal = info.mPrinterStatus == 0;
                // Keeps the text before the last hyphen, so a name "ABC-12-XY" shows as "ABC-12";
                // a name without a hyphen is unchanged.
                if (StringUtils.contains(name, "-")) {
                    name = StringUtils.substring(name, 0, name.lastIndexOf("-"));
                }
                updateConnected(info, name, isNormal);
            }
        }
    }

    public PrinterStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrinterStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final float density = DisplayUtils.getDensity(context);
        // Computed before initViews so the background helpers can use it as soon as the first
        // refresh runs.
        cornerRadius = (int) (8 * density);

        initViews(context);

        // 附加到窗口时注册消息监听，分离时注销
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {

            /**
             * 当前打印机改变
             * @param msg 消息
             * @return 是否处理，true：处理，false：不处理
             */
            private boolean handleCurrChanged(Message msg) {
                // Refreshes for these three codes. It returns true for every message, including
                // the ones it ignores.
                switch (msg.what) {
                    // The three cases share one refresh, since each can change the name, state or
                    // parameters shown.
                    case DzPrinterManager.WhatCurrPrinterChanged:
                    case DzPrinterManager.WhatCurrPrinterStateChanged:
                    case DzPrinterManager.WhatCurrPrinterParamChanged:
                        refreshState();
                        break;
                    default:
                        break;
                }
                return true;
            }
            /**
             * 应用程序消息
             * @param msg 消息
             * @return 是否处理，true：处理，false：不处理
             */
            private boolean handleAppState(Message msg) {
                // Refreshes only for this message code and returns false whether or not it
                // refreshed.
                if (msg.what == 4) {
                    refreshState();
                }
                return false;
            }
            @Override
            public void onViewAttachedToWindow(View v) {
                // Refreshes first so the badge is current before any message arrives.
                refreshState();
                currChangeHandler = HandlerUtils.createHandler(msg -> handleCurrChanged(msg));
                appStateHandler = HandlerUtils.createHandler(msg -> handleAppState(msg));
                // Each registration is paired with an unregister on detach, so a detached view
                // stops receiving refresh messages.
                DzPrinterManager.piCurrChanged.register(currChangeHandler);
                DzApplication.dispatcher.register(appStateHandler);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The null checks let a detach that follows no attach, or a repeated detach, pass
                // without unregistering anything.
                if (null != currChangeHandler) {
                    DzPrinterManager.piCurrChanged.unregister(currChangeHandler);
                    currChangeHandler = null;
                }
                if (null != appStateHandler) {
                    DzApplication.dispatcher.unregister(appStateHandler);
                    appStateHandler = null;
                }
            }
        });
    }
}
