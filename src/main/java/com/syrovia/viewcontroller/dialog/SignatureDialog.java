package com.syrovia.viewcontroller.dialog;

import androidx.fragment.app.Fragment;

import com.syrovia.view.DzDialogFragment;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.StringRes;
import com.syrovia.viewcontroller.fragment.SignatureFragment;

/**
 * 签名控件弹框
 */
public class SignatureDialog extends DzDialogFragment {
    @Override
    protected String getConfirmButtonText() {
        return ResourceUtils.getString(StringRes.DzCommon_confirm);
    }

    /**
     * Cached so that repeated getFragment calls always return the same signature fragment
     * instance.
     */
    private SignatureFragment signatureFragment;
    @Override
    protected Fragment getFragment() {
        if (signatureFragment == null) {
            signatureFragment = new SignatureFragment();
        }
        return signatureFragment;
    }

    @Override
    protected void onConfirmClick() {
        // Only delegates to the base handling. Nothing from the signature fragment is read here.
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
