package com.syrovia.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syrovia.common.Log2;
import com.syrovia.common.StringUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;

/**
 * DzDialogFragment is a base class for creating custom dialog fragments with a title, buttons, and optional content.
 *
 * It extends {@link DialogFragment} and enables flexible UI customization through various virtual methods.
 */
public abstract class DzDialogFragment extends DialogFragment {
    // The title TextView
    private AutoScaleTextView tvTitle;

    // Cancel button
    private AutoScaleTextView btnCancel;

    // Confirm button
    private AutoScaleTextView btnConfirm;

    /**
     * DialogStyle enumeration values.
     */
    public enum DialogStyle {
        /**
         * Center dialog style (default)
         */
        Center(0),
        /**
         * Bottom sheet style
         */
        Bottom(1),
        /**
         * Top sheet style
         */
        Top(2);

        /**
         * This int is what dialogStyle() returns; subclasses pick a style with
         * DialogStyle.X.getValue().
         */
        private final int value;

        DialogStyle(int value) {
            this.value = value;
        }

        /**
         * Gets the DialogStyle enum from the specified integer value.
         * @param value Integer value to map to DialogStyle
         * @return Corresponding DialogStyle, defaults to Center if not found.
         */
        public static DialogStyle fromValue(int value) {
            for (DialogStyle style : DialogStyle.values()) {
                if (style.getValue() == value) {
                    return style;
                }
            }
            // An unknown value, such as 5, is treated as Center for both the layout and the
            // gravity.
            return Center;
        }

        /**
         * Returns the integer value of the DialogStyle.
         * @return The integer value
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Returns the style of the dialog.
     * Default is Center style.
     */
    protected int dialogStyle() {
        return DialogStyle.Center.getValue();
    }

    /**
     * Returns whether dialog is cancelable on touch outside.
     * Default is true.
     */
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    /**
     * Defines the title text of the dialog.
     * @return Title text
     */
    protected String getTitle() {
        // A null or empty title hides the title view instead of showing blank text.
        return null;
    }

    /**
     * Visibility of the top line divider.
     * Default is false.
     */
    protected boolean shownTopLine() {
        return false;
    }

    /**
     * Visibility of the bottom line divider.
     * Default is false.
     */
    protected boolean shownBottomLine() {
        return false;
    }

    /**
     * Returns true if cancel button should be shown.
     */
    protected boolean isCancelButtonVisible() {
        return true;
    }

    /**
     * Returns true if confirm button should be shown.
     */
    protected boolean isConfirmButtonVisible() {
        return true;
    }

    /**
     * Text of the confirm button.
     * @return Confirm button text
     */
    protected String getConfirmButtonText() {
        // With the default null, the confirm button stays hidden unless a subclass supplies text,
        // because setupButtons needs non-empty text and a visible flag.
        return null;
    }

    /**
     * Text of the cancel button.
     * @return Cancel button text
     */
    protected String getCancelButtonText() {
        // This is read from onCreateView, when the fragment is attached, so getString has a
        // context.
        return getString(StringRes.DzCommon_cancel);
    }

    /**
     * Width ratio relative to the screen width [0-1].
     * Default is 0.8.
     */
    protected float getWidthRatio() {
        // This is multiplied by the display width in onStart. For example, 1080 px times 0.8 gives
        // a window 864 px wide.
        return 0.8f;
    }

    /**
     * Height ratio relative to the screen height [0-1].
     * Default is 0 (wrap content).
     */
    protected float getHeightRatio() {
        // Exactly 0 means WRAP_CONTENT. Any other value scales the display height, so 0.5 on 2400
        // px gives 1200 px.
        return 0f;
    }

    /**
     * Color of the confirm button text.
     * Default color is system action color2.
     */
    protected int getConfirmButtonColor() {
        return ResourceUtils.getColor(ColorRes.DZ_SYSTEM_ACTION_COLOR2);
    }

    /**
     * Color of the cancel button text.
     * Default color is system action color.
     */
    protected int getCancelButtonColor() {
        return ResourceUtils.getColor(ColorRes.DZ_SYSTEM_ACTION_COLOR);
    }

    /**
     * Provides the content fragment to be embedded in this dialog.
     * This method must be implemented by subclasses.
     */
    protected abstract Fragment getFragment();

    // ================== Lifecycle ==================

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requestFeature must run before the dialog's content view is set, or the window throws,
        // so it happens here rather than in onCreateView.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the inflated layout's own background and
            // corners show instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The order matters: bindViews fills the fields the setup steps use, and the content
        // fragment is added last, once its container exists.
        View view = createDialogView(inflater, container);
        bindViews(view);
        setupTitle(view);
        setupDividerLines(view);
        setupButtons(view);
        attachContentFragment();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;

        // This runs on every start, so cancel-on-outside, size and gravity are reapplied from the
        // current display metrics.
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        Window window = dialog.getWindow();
        if (window != null) {
            // The cast truncates, so 1000 px times 0.75 gives 750.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * getWidthRatio());
            int height = getHeightRatio() == 0f
                    ? WindowManager.LayoutParams.WRAP_CONTENT
                    : (int) (getResources().getDisplayMetrics().heightPixels * getHeightRatio());
            window.setLayout(width, height);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = getGravity();
            window.setAttributes(lp);
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the view references makes setTitle and the button setters no-ops until the next
        // onCreateView, since they null-check.
        tvTitle = null;
        btnCancel = null;
        btnConfirm = null;
        super.onDestroyView();
    }

    // ================== Dialog Methods ==================

    @Override
    public void dismiss() {
        // A plain dismiss after the state is saved throws IllegalStateException. The state-loss
        // variant avoids that, but the dismissal may not be restored.
        if (isStateSaved()) {
            dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Avoid showing dialog if state already saved
        if (manager.isStateSaved()) return;
        // When the state is already saved, show returns without showing and without throwing.
        super.show(manager, tag);
    }

    /**
     * Replaces the content fragment inside dialog.
     *
     * @param fragment New fragment to show.
     */
    public void replaceFragment(Fragment fragment) {
        if (fragment != null) {
            // A back stack entry lets the child manager pop back to the previous content. A null
            // fragment is ignored.
            getChildFragmentManager().beginTransaction()
                    .replace(IdRes.container_content, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Sets the title text.
     *
     * @param title Title to set.
     */
    protected void setTitle(String title) {
        // This has no effect before the view is created or after it is destroyed. An empty title
        // hides the view.
        if (tvTitle != null) {
            if (!StringUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the text of the cancel button.
     *
     * @param cancelText Text for cancel button.
     */
    protected void setCancelButtonText(String cancelText) {
        // Empty text hides the button. The click still goes to onCancelClick, as in the initial
        // setup.
        updateButton(btnCancel, cancelText, getCancelButtonColor(),
                v -> handleCancelTextClick(v));
    }

    /**
     * Sets the text of the confirm button.
     *
     * @param confirmText Text for confirm button.
     */
    protected void setConfirmButtonText(String confirmText) {
        updateButton(btnConfirm, confirmText, getConfirmButtonColor(),
                v -> handleConfirmTextClick(v));
    }

    /**
     * Called when confirm button clicked.
     */
    protected void onConfirmClick() {
        // By default a click closes the dialog. Overrides that skip super keep it open.
        dismiss();
    }

    /**
     * Called when cancel button clicked.
     */
    protected void onCancelClick() {
        dismiss();
    }

    /**
     * Safely shows this dialog fragment in the given activity's FragmentManager.
     * <p>
     * Prevents crashes or IllegalStateExceptions caused by attempting to show a dialog
     * when the activity is already finishing or has been destroyed.
     * </p>
     *
     * <p>If the activity is in a finished state, this method simply returns without action.</p>
     *
     * @param activity The {@link AppCompatActivity} to show the dialog in.
     * @param dialog The {@link DzDialogFragment} instance to display.
     */
    public static void safeShow(@NonNull AppCompatActivity activity, @NonNull DzDialogFragment dialog) {
        // Don't show dialog if activity is finishing or destroyed
        if (activity.isFinishing() || activity.isDestroyed()) return;

        // The tag is the simple class name, so two dialogs of the same class share one tag.
        FragmentManager fm = activity.getSupportFragmentManager();
        String tag = dialog.getClass().getSimpleName();
        try {
            // Try the usual show method
            dialog.show(fm, tag);
        } catch (Exception e) {
            // If normal show fails, add it allowing state loss
            fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
            Log2.getLogger(tag).error(e.getMessage());
        }
    }

    // ================== Private Helpers ==================

    private int getGravity() {
        int style = dialogStyle();
        // fromValue maps unknown values to Center, so the final branch is reached only by Top.
        if (DialogStyle.fromValue(style) == DialogStyle.Center) {
            return Gravity.CENTER;
        } else if (DialogStyle.fromValue(style) == DialogStyle.Bottom) {
            return Gravity.BOTTOM;
        } else {
            return Gravity.TOP;
        }
    }

    private View createDialogView(LayoutInflater inflater, ViewGroup container) {
        int style = dialogStyle();
        if (DialogStyle.fromValue(style) == DialogStyle.Center) {
            return inflater.inflate(LayoutIds.dialog_base_with_center, container, false);
        } else if (DialogStyle.fromValue(style) == DialogStyle.Bottom) {
            return inflater.inflate(LayoutIds.dialog_base_with_bottom, container, false);
        } else {
            return inflater.inflate(LayoutIds.dialog_base_with_bottom, container, false);
        }
    }

    private void bindViews(View view) {
        // Any of these ids may be absent from the inflated layout. The title and button code
        // null-checks the results.
        btnCancel = view.findViewById(IdRes.tip_dialog_left_btn);
        btnConfirm = view.findViewById(IdRes.tip_dialog_right_btn);
        tvTitle = view.findViewById(IdRes.tv_title);
    }

    private void setupTitle(View root) {
        tvTitle = root.findViewById(IdRes.tv_title);
        String title = getTitle();
        if (tvTitle != null) {
            if (!StringUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        }
    }

    private void setupDividerLines(View root) {
        View tLine = root.findViewById(IdRes.line_top);
        if (tLine != null) {
            tLine.setVisibility(shownTopLine() ? View.VISIBLE : View.GONE);
        }
        View bLine = root.findViewById(IdRes.line_bottom);
        if (bLine != null) {
            bLine.setVisibility(shownBottomLine() ? View.VISIBLE : View.GONE);
        }
    }

    private void setupButtons(View root) {
        // The gap view follows the confirm button's visibility.
        View gapLine = root.findViewById(IdRes.view_gap);

        // Confirm button
        String confirmText = getConfirmButtonText();
        // Both conditions are needed: non-empty text and isConfirmButtonVisible().
        if (!StringUtils.isEmpty(confirmText) && isConfirmButtonVisible()) {
            updateButton(btnConfirm, confirmText, getConfirmButtonColor(),
                    v -> handleConfirmClick(v));
            gapLine.setVisibility(View.VISIBLE);
        } else {
            if (btnConfirm != null) {
                btnConfirm.setVisibility(View.GONE);
            }
            gapLine.setVisibility(View.GONE);
        }

        // Cancel button
        String cancelText = getCancelButtonText();
        if (!StringUtils.isEmpty(cancelText) && isCancelButtonVisible()) {
            updateButton(btnCancel, cancelText, getCancelButtonColor(),
                    v -> handleCancelClick(v));
        } else if (btnCancel != null) {
            btnCancel.setVisibility(View.GONE);
        }
    }

    private void updateButton(AutoScaleTextView btn,
                              String text,
                              int color,
                              View.OnClickListener listener) {
        if (btn != null) {
            if (!StringUtils.isEmpty(text)) {
                // Visibility is set again here, so a button hidden earlier reappears when it gets
                // text.
                btn.setVisibility(View.VISIBLE);
                btn.setText(text);
                btn.setTextColor(color);
                btn.setOnClickListener(listener);
            } else {
                btn.setVisibility(View.GONE);
            }
        }
    }

    private void attachContentFragment() {
        if (getChildFragmentManager().findFragmentById(IdRes.container_content) != null) return;
        Fragment fragment = getFragment();
        if (fragment != null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(IdRes.container_content, fragment)
                    .commit();
        }
    }

    /**
     * Both click paths end in the same overridable onConfirmClick and onCancelClick.
     */
    private void handleConfirmClick(View v) {
        onConfirmClick();
    }

    private void handleCancelClick(View v) {
        onCancelClick();
    }

    private void handleConfirmTextClick(View v) {
        onConfirmClick();
    }

    private void handleCancelTextClick(View v) {
        onCancelClick();
    }
}
