/*
 * Runs the sign-up screen: the user enters a phone number or email, requests a verification code,
 * types the code and a password, ticks the agreement box and submits. Clicks call
 * UserManager.sUserManager, and its replies come back as messages to a main-thread Handler that is
 * registered with UserManager.piUserChanged for the screen's lifetime. A successful code request
 * starts a once-per-second countdown that greys out the verify button and blocks further requests
 * until it reaches zero. A successful registration passes the entered account to confirm and
 * closes the screen, and every reply dismisses the shared progress dialog first.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.DzApplication;
import com.syrovia.common.StringUtils;
import com.syrovia.common.CountdownTimer;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzWebViewActivity;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.AlertDialogs;
import com.syrovia.view.ios.IOSTextView;
import com.syrovia.view.ResourceUtils;

import app.resid.ColorRes;
import app.resid.DrawableIds;
import app.resid.DimenRes;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

public class RegisterActivity extends DzActivity {

    private EditText mobileInput;
    private AutoScaleTextView verifyView;
    private EditText verifyCodeInput;
    private EditText passwordInput;
    private IOSTextView confirmView;
    private ImageView selectView;
    private TextView agreementView;

    /**
     * Starts unticked, so the user must tap the select view at least once before
     * onConfirmViewClick will submit anything.
     */
    private boolean agreed = false;
    private CountdownTimer timer = null;
    /**
     * Seconds left before another code may be requested; the initial 0 means the verify button is
     * live.
     */
    private int countdown;
    /**
     * Created lazily by showProgressDialog and reused, then dismissed by every handler message.
     */
    private Dialog progressDialog;

    /**
     * Uses <= 0 rather than == 0, so any non-positive count counts as finished.
     */
    private boolean isCountdownFinished() {
        return countdown <= 0;
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Receives UserManager replies on the main looper, so the view updates below run on the UI
     * thread; it is registered in onCreate and unregistered in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, success or failure, ends the wait, so the spinner is closed before the
            // message type is examined.
            dismissDialog();
            switch (msg.what) {
                case UserManager.WhatSendVarifySuccess:
                    // Only a confirmed send starts the countdown, so after a failed send the
                    // button stays available for an immediate retry.
                    startCountdown();
                    ToastUtils.show(ResourceUtils.getString(StringIds.wd_sended_please_check));
                    break;
                case UserManager.WhatSendVarifyFailed:
                    // The failure text is shown only when the payload is a String; any other
                    // payload is dropped with no toast.
                    if (msg.obj instanceof String) {
                        ToastUtils.show((String) msg.obj);
                    }
                    break;
                case UserManager.WhatRegisterSuccess:
                    ToastUtils.show(ResourceUtils.getString(StringIds.wd_register_registerd_successfully));
                    // The register and reset-password successes both hand the entered account to
                    // confirm before the screen closes. They differ only in the toast.
                    confirm(getMobileText());
                    finish();
                    break;
                case UserManager.WhatRegisterFailed:
                    ToastUtils.show((String) msg.obj);
                    break;
                case UserManager.WhatResetPasswordSuccess:
                    ToastUtils.show(ResourceUtils.getString(StringIds.wd_modify_password_successful));
                    confirm(getMobileText());
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_register);
        // Views must be bound before setupTexts, which writes hints and the agreement text into
        // them.
        initViews();
        setupTexts();
        // Registered after the views exist, so a reply always finds bound views to update.
        UserManager.piUserChanged.register(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops replies reaching a destroyed screen, and stopping the timer halts
        // the self-reposting tick.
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
        // Uses the email-address variation because the same field accepts an email as well as a
        // phone number.
        mobileInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        verifyView = findViewById(IdRes.tv_verify);
        verifyCodeInput = findViewById(IdRes.et_register_2);
        passwordInput = findViewById(IdRes.et_register_3);
        confirmView = findViewById(IdRes.tv_confirm_view);
        selectView = findViewById(IdRes.img_select);
        agreementView = findViewById(IdRes.tv_agreement_view);

        confirmView.setBackgroundDrawable(createRoundBackground(ColorRes.DZ_BASE_COLOR));
        LinearLayout layout_agree = this.findViewById(IdRes.layout_agreement_view);
        // The agreement row is forced visible whatever the layout declares.
        layout_agree.setVisibility(View.VISIBLE);
        // Draws the initial state: the unticked icon, and with countdown at 0 the active verify
        // label.
        updateSelectView();
        updateVerifyButton();
    }

    /**
     * 创建圆角背景
     */
    private Drawable createRoundBackground(int colorId) {
        // The eight radii are x/y pairs for the four corners, all dp_8 in pixels, so every corner
        // is rounded equally; each call builds a new drawable.
        int dp8 = getResources().getDimensionPixelSize(DimenRes.dp_8);
        float[] radii = {dp8, dp8, dp8, dp8, dp8, dp8, dp8, dp8};

        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        shapeDrawable.getPaint().setColor(ResourceUtils.getColor(colorId));
        return shapeDrawable;
    }

    /**
     * Returns an empty string when the field is unbound or blank, so callers need only one
     * emptiness check.
     */
    private String getPasswordText() {
        if (passwordInput == null) {
            return "";
        }
        Editable editable = passwordInput.getText();
        if (StringUtils.isEmpty(editable)) {
            return "";
        }
        // Only the password passes through StringUtils.normalize; the account and code are
        // returned as typed.
        return StringUtils.normalize(editable.toString());
    }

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
        // Called on each countdown tick: a positive count shows the gray background with seconds,
        // so 42 reads "42s"; at 0 or below the base-colour background and the verify label return.
        if (countdown <= 0) {
            verifyView.setBackgroundDrawable(createRoundBackground(ColorRes.DZ_BASE_COLOR));
            verifyView.setText(ResourceUtils.getString(StringIds.wd_register_verify));
        } else {
            //更新倒计时秒数
            verifyView.setBackgroundDrawable(createRoundBackground(ColorRes.DZ_GRAY_COLOR));
            verifyView.setText(countdown + "s");
        }
    }

    private void updateSelectView() {
        if (agreed) {
            selectView.setImageResource(DrawableIds.icon_selected);
        } else {
            selectView.setImageResource(DrawableIds.icon_unselected);
        }
    }

    private void setupTexts() {
        setTitle(ResourceUtils.getString(StringIds.wd_title_login_cloud));

        String mobileHint;
        // Chinese locales get a combined hint in the form "phone/email"; other locales see only
        // the email hint.
        if (DzApplication.isChineseLanguage()) {
            mobileHint = String.format("%s/%s",
                    ResourceUtils.getString(StringIds.wd_register_mobile_number),
                    ResourceUtils.getString(StringIds.wd_register_email_address));
        } else {
            mobileHint = ResourceUtils.getString(StringIds.wd_register_email_address);
        }
        mobileInput.setHint(mobileHint);
        verifyCodeInput.setHint(ResourceUtils.getString(StringIds.wd_register_verication_code));
        passwordInput.setHint(ResourceUtils.getString(StringIds.wd_password));
        confirmView.setText(ResourceUtils.getString(StringIds.wd_register_register));

        String localText = ResourceUtils.getString(StringIds.DzCommon_user_agreement);
        // The agreement title is inserted into a sentence and then searched for again, so that
        // only that substring becomes clickable; if the formatted string is null the method stops
        // here and the agreement view gets no text.
        String s = ResourceUtils.getFormattedString(StringIds.wd_register_please_read_rick, localText);
        if (s == null) {
            return;
        }
        // The span bounds come from the first match: a 12-character title found at index 5 gives a
        // span from 5 to 17. The sentence must contain the title, because indexOf otherwise
        // returns -1 and setSpan rejects a negative start.
        int indexStartOfLocalText = s.indexOf(localText);
        int indexEndOfLocalText = indexStartOfLocalText + localText.length();

        // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
        // highlight hides the press background.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setHighlightColor(ResourceUtils.getColor(ColorRes.transparent));

        SpannableString spannableString = new SpannableString(s);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DzWebViewActivity.launchOtherAgreement(RegisterActivity.this, null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ResourceUtils.getColor(ColorRes.DZ_BASE_COLOR));
            }
        };

        spannableString.setSpan(clickableSpan, indexStartOfLocalText, indexEndOfLocalText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementView.setText(spannableString);
    }

    /**
     * 发送注册请求
     */
    private void registerAccount(String mobile, String verifyCode, String password) {
        // Entries containing "@" register by email; everything else is treated as a phone number.
        // The verify button routes on the same plain "@" test, so both tests agree and the code
        // and the registration use the same channel.
        if (StringUtils.contains(mobile, "@")) {
            UserManager.sUserManager.registerByEmailVerifyCode(mobile, verifyCode, password);
        } else {
            UserManager.sUserManager.registerByPhoneVerifyCode(mobile, verifyCode, password);
        }
    }

    /**
     * Entry point for other screens; the callback is handed to DzActivity.launch with this class.
     */
    public static void start(Context context, ActivityCallback callback) {
        DzActivity.launch(RegisterActivity.class, context, callback);
    }

    private void showProgressDialog() {
        // A finishing activity gets no dialog, so a late request never attaches one to a closing
        // screen.
        if (isFinishing()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = AlertDialogs.createLoadingDialog(this, "");
        }
        // Checked again because the factory result is not assumed to be non-null.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * 启动验证码倒计时功能
     */
    private void startCountdown() {
        // A running timer is left alone, so a second success message neither resets the count nor
        // creates a second ticker.
        if (timer == null) {
            timer = new CountdownTimer(new Runnable() {
                @Override
                public void run() {
                    // Each tick lowers the count by one and redraws the button; starting from 100
                    // this gives "99s", "98s" and so on.
                    countdown--;
                    updateVerifyButton();
                    // The tick that reaches exactly 0 stops and clears the timer, which lets the
                    // next startCountdown build a new one; any other value re-posts the tick 1000
                    // ms later.
                    if (countdown == 0) {
                        timer.stop();
                        timer = null;
                    } else {
                        // Skips the re-post once the field has been cleared, for example by
                        // onDestroy.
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
        // Checks run in a fixed order (agreement, account, password, code), and the first failure
        // shows its toast and returns, so each tap gives at most one message.
        if (!agreed) {
            // Reuses the same agreement sentence that setupTexts builds, as the reminder.
            String text = ResourceUtils.getFormattedString(StringIds.wd_register_please_read_rick, ResourceUtils.getString(StringIds.DzCommon_user_agreement));
            ToastUtils.show(text);
            return;
        }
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
        // The spinner goes up before the request, and the handler closes it when UserManager
        // replies.
        showProgressDialog();
        registerAccount(mobileText, verifyCodeText, passwordText);
    }

    public void onVerifyViewClick(View sender) {
        // Taps made while seconds remain are ignored with no feedback.
        if (!isCountdownFinished()) {
            return;
        }
        String mobile = getMobileText();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.show(ResourceUtils.getString(StringIds.wd_enter_mobile_number));
            return;
        }
        showProgressDialog();

        if (StringUtils.contains(mobile, "@")) { // 看起来像是邮箱地址
            // Passes "0" as the second argument, where the reset-password screen passes "1" to the
            // same calls.
            UserManager.sUserManager.sendEmailVerify(mobile, "0");
        } else { // 手机号
            UserManager.sUserManager.sendPhoneVerify(mobile, "0");
        }
    }

    public void onSelectViewClick(View sender) {
        // Each tap flips the flag and redraws the icon to match.
        agreed = !agreed;
        updateSelectView();
    }

    @Override
    public void onPermissionsChecked() {
        super.onPermissionsChecked();
        // Rebuilds the title, hints and agreement link after the permission check.
        setupTexts();
    }
}
