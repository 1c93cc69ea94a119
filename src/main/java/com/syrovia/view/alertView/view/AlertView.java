/*
 * Builds a dimmed full-size overlay in code and adds it to a parent view. An Alert puts a 280 dp
 * rounded panel in the centre; an ActionSheet puts a panel at the bottom, with the cancel button
 * in a box of its own. The panel holds the title, the message, the extra views and the buttons
 * made from the texts. show finds a parent and showIn builds and attaches the overlay. A button
 * click dismisses before it calls the listener. The overlay is rebuilt on each show, and
 * rootView's parent tells whether it is attached.
 */
package com.syrovia.view.alertView.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovia.view.ButtonUtils;
import com.syrovia.view.ColorRes;
import com.syrovia.view.ContextHolder;
import com.syrovia.view.EditTextUtils;
import com.syrovia.view.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import app.ui.callback.DismissListener;
import app.ui.callback.ItemClickListener;

/**
 * An alert box (Style.Alert, in the middle of the screen) or an action sheet (Style.ActionSheet,
 * at the bottom) laid over an activity's content: a title, a message, extra views such as input
 * fields, and buttons. The listener gets the button's position: the destructive buttons first,
 * then the others, counted from 0; the cancel button gives -1. Any button closes the view.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCEL_POSITION = -1;

    private final Context context;
    private final Style style;
    private final ItemClickListener listener;
    private final String title;
    private final String msg;
    private final String cancel;
    /**
     * The lists are filled from the constructor arrays, so a null array becomes an empty list and
     * the build loops never see null.
     */
    private final List<String> destructive = new ArrayList<>();
    private final List<String> others = new ArrayList<>();
    /**
     * Placed in the header each time the overlay is built, so they survive dismiss and show again.
     */
    private final List<View> extViews = new ArrayList<>();
    private DismissListener dismissListener;
    /**
     * The overlay from the last showIn; it stays set after dismiss, which is why isShowing checks
     * its parent and not null.
     */
    private FrameLayout rootView;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others, Context context, Style style, ItemClickListener listener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) for (String s : destructive) this.destructive.add(s);
        if (others != null) for (String s : others) this.others.add(s);
        this.context = context;
        // A null style falls back to Alert.
        this.style = style == null ? Style.Alert : style;
        this.listener = listener;
    }

    /**
     * The colour of the cancel button's text; null keeps the default.
     */
    protected Integer getCancelTextColor() {
        return null;
    }

    /**
     * Adds a view (such as an input field) below the message.
     */
    public void addExtView(View view) {
        extViews.add(view);
    }

    public AlertView setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public boolean isShowing() {
        // Only an attached overlay counts; one built earlier and then removed reads as not
        // showing.
        return rootView != null && rootView.getParent() != null;
    }

    /**
     * Shows the view over the content of its activity (or of the current activity when it was
     * made with another context).
     */
    public void show() {
        Activity activity = context instanceof Activity ? (Activity) context : ContextHolder.getTopActivity();
        // With no activity found, nothing is shown and no error is raised.
        if (activity == null) return;
        View content = ButtonUtils.getContentView(activity);
        // The overlay is added only to a content view that is a ViewGroup; any other kind leaves
        // show doing nothing.
        if (content instanceof ViewGroup) showIn((ViewGroup) content);
    }

    public void showIn(ViewGroup parent) {
        // A call while attached does nothing, so one AlertView never stacks two overlays.
        if (isShowing() || parent == null) return;
        // The views are rebuilt on every show, from the current texts and extra views.
        rootView = createViews(parent.getContext());
        parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (!isShowing()) return;
        // Done before removing the views, while they are still in the window.
        for (View view : extViews) EditTextUtils.hideKeyboard(view);
        ButtonUtils.removeFromParent(rootView);
        // The extra views can be shown again by a later show.
        for (View view : extViews) ButtonUtils.removeFromParent(view);
        // Reached only when something was showing, so the dismiss listener hears one call per
        // shown overlay.
        if (dismissListener != null) dismissListener.onDismiss(this);
    }

    private void onButtonClick(int position) {
        // Dismiss runs first, so the listener sees isShowing false and can call show again to
        // build a fresh overlay.
        dismiss();
        if (listener != null) listener.onItemClick(this, position);
    }

    private int dp(Context context, float value) {
        // Converts dp to pixels with the display density, truncated to int; 10 dp at density 3 is
        // 30 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private GradientDrawable roundBox(Context context) {
        GradientDrawable box = new GradientDrawable();
        box.setColor(ResourceUtils.getColor(ColorRes.bgColor_alertview_alert));
        box.setCornerRadius(dp(context, 10));
        return box;
    }

    private TextView createText(Context context, String text, int colorId, float sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(ResourceUtils.getColor(colorId));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    /**
     * Each button keeps the position it was given here; the lambda captures it for the click.
     */
    private TextView createButton(Context context, String text, int colorId, final int position) {
        TextView button = createText(context, text, colorId, 17);
        button.setMinHeight(dp(context, 44));
        button.setOnClickListener(v -> onButtonClick(position));
        return button;
    }

    private View createDivider(Context context, boolean vertical) {
        View line = new View(context);
        line.setBackgroundColor(ResourceUtils.getColor(ColorRes.DZ_SYSTEM_LINE_COLOR));
        line.setLayoutParams(vertical ? new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    /**
     * The buttons in order: destructive, others, and (in an alert) cancel.
     */
    private List<TextView> createButtons(Context context, boolean withCancel) {
        List<TextView> buttons = new ArrayList<>();
        // Only destructive and other buttons take numbers, in that order. Two destructive buttons
        // and one other get 0, 1 and 2; cancel uses CANCEL_POSITION.
        int position = 0;
        for (String s : destructive) buttons.add(createButton(context, s, ColorRes.textColor_alert_button_destructive, position++));
        for (String s : others) buttons.add(createButton(context, s, ColorRes.textColor_alert_button_others, position++));
        // Cancel joins this list only when asked, as alerts do, and only with non-empty text; the
        // action sheet builds its own cancel box.
        if (withCancel && !TextUtils.isEmpty(cancel)) {
            TextView button = createButton(context, cancel, ColorRes.textColor_alert_button_cancel, CANCEL_POSITION);
            Integer color = getCancelTextColor();
            if (color != null) button.setTextColor(color);
            // In an alert with two buttons the cancel button stands first, on the left.
            if (buttons.size() == 1) buttons.add(0, button); else buttons.add(button);
        }
        return buttons;
    }

    private LinearLayout createHeader(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 16);
        box.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(title)) {
            TextView view = createText(context, title, ColorRes.textColor_alert_title, 18);
            view.setTypeface(Typeface.DEFAULT_BOLD);
            box.addView(view);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView view = createText(context, msg, ColorRes.textColor_alert_msg, 14);
            view.setPadding(0, dp(context, 6), 0, 0);
            box.addView(view);
        }
        for (View view : extViews) {
            // An extra view still inside an earlier header is detached first, since a view can
            // have only one parent and addView fails otherwise.
            ButtonUtils.removeFromParent(view);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(context, 8);
            box.addView(view, lp);
        }
        return box;
    }

    private FrameLayout createViews(Context context) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x60000000);
        // Being clickable, the overlay takes taps over its whole area, so the views beneath do not
        // get them.
        root.setClickable(true);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        if (style == Style.Alert) {
            panel.setBackground(roundBox(context));
            panel.addView(createHeader(context));
            List<TextView> buttons = createButtons(context, true);
            LinearLayout row = new LinearLayout(context);
            // Two buttons stand side by side, more stand one below the other.
            row.setOrientation(buttons.size() == 2 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            for (int i = 0; i < buttons.size(); i++) {
                // Dividers go only between buttons: vertical lines in a two-button row, horizontal
                // lines in a column.
                if (i > 0) row.addView(createDivider(context, buttons.size() == 2));
                // In a two-button row each button has zero width and weight 1, so the two split
                // the panel evenly.
                row.addView(buttons.get(i), buttons.size() == 2 ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A line separates the header from the buttons only when there are buttons.
            if (!buttons.isEmpty()) panel.addView(createDivider(context, false));
            panel.addView(row);
            root.addView(panel, new FrameLayout.LayoutParams(dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            // A tap outside an action sheet closes it.
            root.setOnClickListener(v -> dismiss());
            int margin = dp(context, 10);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackground(roundBox(context));
            // Clickable, so taps inside the box are consumed and do not reach the root's dismiss
            // listener.
            box.setClickable(true);
            LinearLayout header = createHeader(context);
            // An empty header (no title, message or extra views) is left out, so its padding adds
            // no blank area.
            if (header.getChildCount() > 0) box.addView(header);
            for (TextView button : createButtons(context, false)) {
                // A divider goes before each button that follows the header or another button.
                if (box.getChildCount() > 0) box.addView(createDivider(context, false));
                box.addView(button);
            }
            panel.addView(box);
            // Cancel sits in a rounded box of its own, 10 dp below the main box, and is left out
            // when its text is empty.
            if (!TextUtils.isEmpty(cancel)) {
                TextView button = createButton(context, cancel, ColorRes.textColor_alert_button_cancel, CANCEL_POSITION);
                Integer color = getCancelTextColor();
                if (color != null) button.setTextColor(color);
                button.setBackground(roundBox(context));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = margin;
                panel.addView(button, lp);
            }
            // The panel hugs the bottom of the overlay, 10 dp in from every edge.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            lp.setMargins(margin, margin, margin, margin);
            root.addView(panel, lp);
        }
        return root;
    }
}
