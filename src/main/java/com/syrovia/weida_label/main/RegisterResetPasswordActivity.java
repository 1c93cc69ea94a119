/*
 * Runs the password-reset screen: the user enters a phone number or email, requests a verification
 * code, then submits the code with a new password. Requests go through UserManager.sUserManager,
 * and replies return to a main-thread Handler registered with UserManager.piUserChanged from
 * onCreate to onDestroy. A successful code send starts a 100-second countdown that blocks new code
 * requests. A successful reset shows a toast, passes the entered account to confirm and closes the
 * screen, and register success and failure messages are handled as on the sign-up screen.
 */
package com.syrovia.weida_label.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.StringUtils;
import com.syrovia.common.CountdownTimer;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.AlertDialogs;
import com.syrovia.view.ios.IOSTextView;
import com.syrovia.view.ResourceUtils;

import app.resid.ColorRes;
import app.resid.DimenRes;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

public class RegisterResetPasswordActivity extends DzActivity {

    private EditText mobileInput;
    private AutoScaleTextView verifyView;
    private EditText verifyCodeInput;
    private EditText passwordInput;
    private IOSTextView confirmView;

    private CountdownTimer timer = null;
    /**
     * Seconds left before another code may be requested; at 0 or below the verify button works.
     */
    private int countdown;
    /**
     * Created lazily, reused, and closed by every handler message.
     */
    private Dialog progressDialog;

    private boolean isCountdownFinished() {
        return countdown <= 0;
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply ends the wait, so the spinner closes before the switch.
            dismissDialog();

            switch (msg.what) {
                case UserManager.WhatSendVarifySuccess:
                    // Only a confirmed send starts the countdown; a failed send may be retried
                    // immediately.
                    startCountdown();
                    ToastUtils.show(ResourceUtils.getString(StringIds.wd_sended_please_check));
                    break;
                case UserManager.WhatSendVarifyFailed:
                    // The failure text is shown only when the payload is a String.
                    if (msg.obj instanceof String) {
                        ToastUtils.show((String) msg.obj);
                    }
                    break;
                case UserManager.WhatRegisterSuccess:
                    ToastUtils.show(ResourceUtils.getString(StringIds.wd_register_registerd_successfully));
                    // The register and reset-password successes both hand the entered account to
                    // confirm and close the screen. They differ only in the toast.
                    confirm(RegisterResetPasswordActivity.this.getMobileText());
                    finish();
                    break;
                case UserManager.WhatRegisterFailed:
                    ToastUtils.show((String) msg.obj);
                    break;
                case UserManager.WhatResetPasswordSuccess:
                    ToastUtils.show(ResourceUtils.getString(StringIds.wd_modify_password_successful));
                    confirm(RegisterResetPasswordActivity.this.getMobileText());
                    RegisterResetPasswordActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_register_reset_password);
        initViews();
        setupTexts();
        // Registered after initViews and setupTexts, so replies find bound views.
        UserManager.piUserChanged.register(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops replies and the ticking timer from reaching a destroyed screen.
        UserManager.piUserChanged.unregister(handler);
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    /**
     * 初始化页面上的视图
     */
    private void initViews() {
        mobileInput = findViewById(IdRes.et_register_1);
        // Uses the email input variation because the field takes either a phone number or an email
        // address.
        mobileInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        verifyView = findViewById(IdRes.tv_verify);
        verifyCodeInput = findViewById(IdRes.et_register_2);
        passwordInput = findViewById(IdRes.et_register_3);
        confirmView = findViewById(IdRes.tv_confirm_view);

        confirmView.setBackgroundDrawable(createRoundBackground(ColorRes.DZ_BASE_COLOR));
        updateVerifyButton();
    }

    /**
     * 创建圆角背景
     */
    private Drawable createRoundBackground(int colorId) {
        // The radii are x/y pairs for four corners, each dp_8 in pixels, and each call builds a
        // new drawable.
        int dp8 = getResources().getDimensionPixelSize(DimenRes.dp_8);
        float[] radii = {dp8, dp8, dp8, dp8, dp8, dp8, dp8, dp8};

        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        shapeDrawable.getPaint().setColor(ResourceUtils.getColor(colorId));
        return shapeDrawable;
    }

    private String getPasswordText() {
        if (passwordInput == null) {
            return "";
        }
        Editable editable = passwordInput.getText();
        if (StringUtils.isEmpty(editable)) {
            return "";
        }
        // Only the password goes through StringUtils.normalize; the account and code are passed on
        // as typed.
        return StringUtils.normalize(editable.toString());
    }

    /**
     * Returns an empty string for an unbound or blank field, so one emptiness check covers both
     * cases.
     */
    private String getMobileText() {
        if (mobileInput == null) {
            return "";
        }
        Editable editable = mobileInput.getText();
        if (StringUtils.isEmpty(editable)) {
            return "";
        }
        return editable.toString();
    }

    private String getVerifyCodeText() {
        if (verifyCodeInput == null) {
            return "";
        }
        Editable editable = verifyCodeInput.getText();
        if (StringUtils.isEmpty(editable)) {
            return "";
        }
        return editable.toString();
    }

    /**
     * 更新验证码按钮的状态
     */
    private void updateVerifyButton() {
        // A positive count gives the gray background and "15s" for 15; zero or below gives the
        // base colour and the verify label.
        if (countdown <= 0) {
            verifyView.setBackgroundDrawable(createRoundBackground(ColorRes.DZ_BASE_COLOR));
            verifyView.setText(ResourceUtils.getString(StringIds.wd_register_verify));
        } else {
            //更新倒计时秒数
            verifyView.setBackgroundDrawable(createRoundBackground(ColorRes.DZ_GRAY_COLOR));
            verifyView.setText(countdown + "s");
        }
    }

    private void setupTexts() {
        setTitle(ResourceUtils.getString(StringIds.wd_title_login_cloud));

        // Always shows the combined phone/email hint, without the language check that the sign-up
        // screen makes.
        String mobileHint = String.format("%s/%s",
                ResourceUtils.getString(StringIds.wd_register_mobile_number),
                ResourceUtils.getString(StringIds.wd_register_email_address));
        mobileInput.setHint(mobileHint);
        verifyCodeInput.setHint(ResourceUtils.getString(StringIds.wd_register_verication_code));
        passwordInput.setHint(ResourceUtils.getString(StringIds.wd_register_new_password));
        confirmView.setText(ResourceUtils.getString(StringIds.wd_register_re_password));
    }

    /**
     * 发送重置请求
     */
    private void resetPassword(String mobile, String verifyCode, String password) {
        // The same call serves phone and email accounts, with "2" passed as the third argument.
        UserManager.sUserManager.resetPasswordByVerifyCode(mobile, verifyCode, "2", password);
    }

    public static void start(Context context, ActivityCallback callback) {
        DzActivity.launch(RegisterResetPasswordActivity.class, context, callback);
    }

    private void showProgressDialog() {
        if (isFinishing()) {
            return;
        }

        if (progressDialog == null) {
            // Built once and reused for later requests.
            progressDialog = AlertDialogs.createLoadingDialog(this, "");
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * 启动验证码倒计时功能
     */
    private void startCountdown() {
        // A running timer is kept, so repeated success messages neither reset the count nor add a
        // second ticker.
        if (timer == null) {
            timer = new CountdownTimer(new Runnable() {
                @Override
                public void run() {
                    // Starting from 100, the ticks show "99s", "98s" and so on.
                    countdown--;
                    updateVerifyButton();
                    // Reaching exactly 0 stops and clears the timer; otherwise the tick re-posts
                    // itself 1000 ms later while the timer exists.
                    if (countdown == 0) {
                        timer.stop();
                        timer = null;
                    } else {
                        if (timer != null) {
                            timer.postDelayed(this, 1000);
                        }
                    }
                }
            });
            timer.start(0);
            // 设置倒计时时间（单位：秒）
            countdown = 100;
        }
    }

    public void onConfirmViewClick(View sender) {
        // Checks the account, then the password, then the code; the first blank field shows a
        // toast and returns, and only a full form shows the spinner and sends the reset.
        String mobileText = getMobileText();
        if (StringUtils.isEmpty(mobileText)) {
            ToastUtils.show(ResourceUtils.getString(StringIds.wd_enter_mobile_number));
            return;
        }

        String passwordText = getPasswordText();
        if (StringUtils.isEmpty(passwordText)) {
            ToastUtils.show(ResourceUtils.getString(StringIds.wd_enter_password));
            return;
        }

        String verifyCodeText = getVerifyCodeText();
        if (StringUtils.isEmpty(verifyCodeText)) {
            ToastUtils.show(ResourceUtils.getString(StringIds.wd_enter_verification_code));
            return;
        }
        showProgressDialog();
        resetPassword(mobileText, verifyCodeText, passwordText);
    }

    public void onVerifyViewClick(View sender) {
        // Taps are ignored while the countdown runs.
        if (!isCountdownFinished()) {
            return;
        }
        String mobile = getMobileText();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.show(ResourceUtils.getString(StringIds.wd_enter_mobile_number));
            return;
        }
        showProgressDialog();

        // Routes on a plain "@" test and passes "1", where the sign-up screen passes "0".
        if (StringUtils.contains(mobile, "@")) { // 看起来像是邮箱地址
            UserManager.sUserManager.sendEmailVerify(mobile, "1");
        } else { // 手机号
            UserManager.sUserManager.sendPhoneVerify(mobile, "1");
        }
    }

    @Override
    public void onPermissionsChecked() {
        super.onPermissionsChecked();
        // Reapplies the title, hints and button text after the permission check.
        setupTexts();
    }
}
