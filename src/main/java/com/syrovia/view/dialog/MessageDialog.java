/*
 * Shows a message with a title and up to two buttons whose labels and colors come from the
 * constructor; each click dismisses and then calls the matching listener method. The five-argument
 * constructor takes the two system action colors from resources, while the no-argument one leaves
 * every field null or 0.
 */
package com.syrovia.view.dialog;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syrovia.fragment.MessageFragment;
import com.syrovia.view.ColorRes;
import com.syrovia.view.DzDialogFragment;
import com.syrovia.view.ResourceUtils;

/**
 * 用于显示MessageFragment的弹窗
 */
public class MessageDialog extends DzDialogFragment {
    private final String title;
    private final String message;

    private final MessageActionListener listener;
    private final String cancelText;
    private final String confirmText;
    private final int cancelColor;
    private final int confirmColor;

    public MessageDialog() {
        this(null, null, null, null, 0, 0, null);
    }

    public MessageDialog(String title, String message, @Nullable String cancelText, @Nullable String confirmText,
                         MessageActionListener listener) {
        // Cancel takes the first action color and confirm the second.
        this(title, message, cancelText, confirmText, ResourceUtils.getColor(ColorRes.DZ_SYSTEM_ACTION_COLOR)
                , ResourceUtils.getColor(ColorRes.DZ_SYSTEM_ACTION_COLOR2) , listener);
    }
    public MessageDialog(String title, String message, @Nullable String cancelText, @Nullable String confirmText
            , int cancelColor, int confirmColor, MessageActionListener listener) {
        this.title = title;
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.cancelColor = cancelColor;
        this.confirmColor = confirmColor;
        this.listener = listener;
    }
    @Override
    protected Fragment getFragment() {
        // Only the message goes to the fragment; the title, labels and colors reach the frame
        // through the getters below.
        return new MessageFragment(message);
    }

    @Override
    protected String getCancelButtonText() {
        // Returned unchanged, null included; the confirm text is handled the same way.
        return cancelText;
    }

    @Override
    protected String getConfirmButtonText() {
        return confirmText;
    }

    @Override
    protected float getWidthRatio() {
        return 0.7F;
    }

    @Override
    protected boolean shownBottomLine() {
        return true;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    /**
     * Both buttons always close, whether or not a listener is set.
     */
    @Override
    protected void onCancelClick() {
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected void onConfirmClick() {
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    protected int getCancelButtonColor() {
        // With the no-argument constructor both colors are 0.
        return cancelColor;
    }

    @Override
    protected int getConfirmButtonColor() {
        return confirmColor;
    }

    /**
     * Exactly one of these runs per click, after dismiss.
     */
    public interface MessageActionListener {
        void onCancel();
        void onConfirm();
    }
}
