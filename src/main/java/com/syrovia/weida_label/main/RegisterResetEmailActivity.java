/*
 * Runs the change-email screen for a signed-in user: the user enters a new email address, requests
 * a code sent to it, then submits the code to replace the account's email. Both requests go
 * through UserManager.sUserManager, and replies come back to a main-thread Handler registered with
 * UserManager.piUserChanged from onCreate to onDestroy. A successful code send starts a 100-second
 * countdown that blocks new requests. A successful change hands the new address to confirm and
 * closes the screen, and every reply closes the shared progress dialog.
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
import android.view.View;
import android.widget.EditText;

import com.syrovia.cloud.login.Login;
import com.syrovia.cloud.login.LoginManager;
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

public class RegisterResetEmailActivity extends DzActivity {

    private EditText emailInput;
    private AutoScaleTextView verifyView;
    private EditText verifyCodeInput;
    private IOSTextView confirmView;

    private CountdownTimer timer = null;
    /**
     * Seconds until another code may be requested; a value of 0 allows a request.
     */
    private int countdown;
    private Dialog progressDialog;

    private boolean isCountdownFinished() {
        return countdown <= 0;
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Handles replies on the main looper, and dismissDialog runs first for every message type.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissDialog();
            switch (msg.what) {
                case UserManager.WhatSendVarifySuccess:
                    // The countdown starts only on a confirmed send, so a failed send can be
                    // retried at once.
                    startCountdown();
                    ToastUtils.show(ResourceUtils.getString(StringIds.wd_sended_please_check));
                    break;
                case UserManager.WhatSendVarifyFailed:
                    if (msg.obj instanceof String) {
                        ToastUtils.show((String) msg.obj);
                    }
                    break;
                case UserManager.WhatResetEmailNumberFailed:
                    // As for a failed code request, the text is shown only when the payload is a String.
                    if (msg.obj instanceof String) {
                        ToastUtils.show((String) msg.obj);
                    }
                    break;
                case UserManager.WhatResetEmailNumberSuccess:
                    // Success shows no toast; the entered address goes to confirm before the
                    // screen finishes.
                    RegisterResetEmailActivity.this.dismissDialog();
                    confirm(RegisterResetEmailActivity.this.getEmailText());
                    RegisterResetEmailActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_register_reset_email);
        initViews();
        setupTexts();
        // Registration follows view binding, so replies always find bound views.
        UserManager.piUserChanged.register(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps replies and the ticking timer from reaching a destroyed screen.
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
        emailInput = findViewById(IdRes.et_register_1);
        verifyView = findViewById(IdRes.tv_verify);
        verifyCodeInput = findViewById(IdRes.et_register_2);
        confirmView = findViewById(IdRes.tv_confirm_view);

        confirmView.setBackgroundDrawable(createRoundBackground(ColorRes.DZ_BASE_COLOR));
        // With countdown still at 0, this draws the active verify label.
        updateVerifyButton();
    }

    /**
     * 创建圆角背景
     */
    private Drawable createRoundBackground(int colorId) {
        // The corner radii come in x/y pairs for four corners, all dp_8 in pixels.
        int dp8 = getResources().getDimensionPixelSize(DimenRes.dp_8);
        float[] radii = {dp8, dp8, dp8, dp8, dp8, dp8, dp8, dp8};

        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        shapeDrawable.getPaint().setColor(ResourceUtils.getColor(colorId));
        return shapeDrawable;
    }

    private String getEmailText() {
        if (emailInput == null) {
            return "";
        }
        Editable editable = emailInput.getText();
        if (StringUtils.isEmpty(editable)) {
            return "";
        }
        // The address is returned as typed; its format is checked later with StringUtils.isEmail.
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
        // A positive count shows the gray background and the seconds, so 37 reads "37s"; zero or
        // less restores the verify label.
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
        setTitle(ResourceUtils.getString(StringIds.wd_register_change_email_address));

        emailInput.setHint(ResourceUtils.getString(StringIds.wd_register_new_email));
        verifyCodeInput.setHint(ResourceUtils.getString(StringIds.wd_register_verication_code));

        confirmView.setText(ResourceUtils.getString(StringIds.DzCommon_replace));
    }

    /**
     * 发送重置请求
     */
    private void resetEmail() {
        // The user id and login id from LoginManager.getLoginResult are sent along with the new
        // address and code, with loginID going in as the token argument.
        Login.LoginResult loginResult = LoginManager.getLoginResult();
        final String userID = loginResult.userID;
        final String token = loginResult.loginID;
        final String mail = this.getEmailText();
        final String verifyCode = this.getVerifyCodeText();
        // The format check happens after onConfirmViewClick has already shown the spinner. The
        // invalid branch must dismiss it itself, because no handler reply will arrive.
        if (StringUtils.isEmail(mail)) {
            UserManager.sUserManager.resetEmailNumberByVerifyCode(token, userID, mail, verifyCode);
        } else {
            dismissDialog();
            ToastUtils.show(ResourceUtils.getString(StringIds.wd_enter_email_address_error));
        }
    }

    /**
     * 发送验证请求
     */
    private void sendVerifyCode() {
        String mail = getEmailText();
        // An empty field and a malformed address each show a toast and return without the spinner;
        // only a valid address starts a request.
        if (StringUtils.isEmpty(mail)) {
            ToastUtils.show(ResourceUtils.getString(StringIds.wd_enter_mobile_number));
            return;
        }
        if (StringUtils.isEmail(mail)) {
            showProgressDialog();
            // Sends "2" as the second argument, where the sign-up screen sends "0" and the
            // password reset sends "1".
            UserManager.sUserManager.sendEmailVerify(mail, "2");
        } else {
            ToastUtils.show(ResourceUtils.getString(StringIds.wd_enter_email_address_error));
        }
    }

    public static void start(Context context, ActivityCallback callback) {
        DzActivity.launch(RegisterResetEmailActivity.class, context, callback);
    }

    private void showProgressDialog() {
        // A finishing activity gets no dialog.
        if (isFinishing()) {
            return;
        }

        if (progressDialog == null) {
            // The dialog is made once and reused for later requests.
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
        // An existing timer is left running, so repeated success messages do not restart the
        // count.
        if (timer == null) {
            timer = new CountdownTimer(new Runnable() {
                @Override
                public void run() {
                    // Each tick lowers the count by one and redraws; starting from 100 the button
                    // shows "99s", "98s" and so on.
                    countdown--;
                    updateVerifyButton();
                    // Reaching exactly 0 stops and clears the timer; any other value re-posts the
                    // tick 1000 ms later, as long as the timer still exists.
                    if (countdown == 0) {
                        timer.stop();
                        timer = null;
                    } else if (timer != null) {
                        timer.postDelayed(this, 1000);
                    }
                }
            });
            timer.start(0);
            // 设置倒计时时间（单位：秒）
            countdown = 100;
        }
    }

    public void onConfirmViewClick(View sender) {
        // Only emptiness is checked here; the address format is checked in resetEmail.
        String mailText = getEmailText();
        if (StringUtils.isEmpty(mailText)) {
            ToastUtils.show(ResourceUtils.getString(StringIds.wd_enter_mobile_number));
            return;
        }

        String verifyCodeText = getVerifyCodeText();
        if (StringUtils.isEmpty(verifyCodeText)) {
            ToastUtils.show(ResourceUtils.getString(StringIds.wd_enter_verification_code));
            return;
        }
        // The spinner shows before resetEmail, which may dismiss it straight away for a malformed
        // address.
        showProgressDialog();
        resetEmail();
    }

    public void onVerifyViewClick(View sender) {
        // Taps are ignored while seconds remain.
        if (!isCountdownFinished()) {
            return;
        }

        // 发送验证请求
        sendVerifyCode();
    }

    @Override
    public void onPermissionsChecked() {
        super.onPermissionsChecked();
        // Reapplies the title and hints after the permission check.
        setupTexts();
    }
}
