/*
 * Hosts a SignatureFragment inside the base dialog. On Confirm, it takes the drawn bitmap from the
 * fragment's SignatureView and hands it to the registered listener, then runs the base confirm
 * handling.
 */
package com.syrovia.viewcontroller.dialog;

import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.syrovia.view.DzDialogFragment;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.StringRes;
import com.syrovia.viewcontroller.fragment.SignatureFragment;
import com.syrovia.viewcontroller.view.SignatureView;

import resources.IdResources;

/**
 * 签名控件弹框
 */
public class SignatureDialog extends DzDialogFragment {
    @Override
    protected String getConfirmButtonText() {
        return ResourceUtils.getString(StringRes.DzCommon_confirm);
    }

    private SignatureFragment signatureFragment;
    /**
     * Created once and cached, so onConfirmClick reads the same fragment instance that the dialog
     * displays.
     */
    @Override
    protected Fragment getFragment() {
        if (signatureFragment == null) {
            signatureFragment = new SignatureFragment();
        }
        return signatureFragment;
    }

    /** Receives the drawn signature when Confirm is pressed. */
    public interface OnSignatureListener {
        void onSignature(Bitmap signature);
    }

    private OnSignatureListener listener;

    public SignatureDialog setOnSignatureListener(OnSignatureListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onConfirmClick() {
        // Null when the fragment was never created or its view is not inflated; the lookup expects
        // the view with this id to be a SignatureView.
        View pad = signatureFragment == null || signatureFragment.getView() == null ? null
                : signatureFragment.getView().findViewById(IdResources.view_signature);
        if (pad != null && listener != null) {
            listener.onSignature(((SignatureView) pad).getBitmap());
        }
        // Runs whether or not a bitmap was delivered to the listener.
        super.onConfirmClick();
    }

    @Override
    protected int dialogStyle() {
        return 1;
    }

    @Override
    protected float getHeightRatio() {
        return 0.55f;
    }

    @Override
    protected float getWidthRatio() {
        return 0.9f;
    }
}
