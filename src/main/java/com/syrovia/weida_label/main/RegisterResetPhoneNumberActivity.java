/*
 * Lets a logged-in user replace the phone number on their account after confirming it with a
 * verification code. Tapping the verify view asks UserManager to send a code to the typed number
 * and shows a loading dialog. The results arrive as messages on a main-looper handler, registered
 * in onCreate and removed in onDestroy. That handler closes the dialog, then starts a 100-second
 * countdown or toasts the error text. Tapping confirm submits the login IDs, the new number and
 * the code; on success the new number goes back through confirm and the screen closes.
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
import com.syrovia.common.CountdownTimer;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.AlertDialogs;
import com.syrovia.view.DzActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.ios.IOSTextView;

import app.resid.ColorRes;
import res.DimenRes;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

public class RegisterResetPhoneNumberActivity extends DzActivity {
    /**
     * Seconds left before another code may be requested; zero or below means sending is allowed,
     * and updateVerifyView picks its look from this value.
     */
    private int countdown;
    /**
     * Created on first show and reused for both requests; the handler dismisses it on every
     * message it receives.
     */
    private Dialog progressDialog;

    private EditText phoneEdit;
    private AutoScaleTextView verifyView;
    private EditText codeEdit;
    private IOSTextView confirmView;

    /**
     * Created on a successful send and set back to null when the countdown ends or the activity
     * is destroyed, so a later send starts a new countdown.
     */
    private CountdownTimer countdownTimer = null;

    private boolean isCountdownFinished() {
        return countdown <= 0;
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initViews() {
        phoneEdit = findViewById(IdRes.et_register_1);
        verifyView = findViewById(IdRes.tv_verify);
        codeEdit = findViewById(IdRes.et_register_2);
        confirmView = findViewById(IdRes.tv_confirm_view);
        Drawable shapeDrawable = createRoundDrawable(ColorRes.DZ_BASE_COLOR);
        confirmView.setBackgroundDrawable(shapeDrawable);
        // countdown is still 0 here, so the verify view starts as the base-colored verify label.
        updateVerifyView();
    }

    /**
     * RoundRectShape takes an x and y radius for each of the four corners, hence eight copies of
     * the dp_8 size; both arrays for an inner hole are null, so the shape is filled solid.
     */
    private Drawable createRoundDrawable(int colorId) {
        float roundCorner = this.getResources().getDimensionPixelSize(DimenRes.dp_8);
        float[] roundArray = {roundCorner, roundCorner, roundCorner, roundCorner, roundCorner, roundCorner, roundCorner, roundCorner};
        RoundRectShape rrs = new RoundRectShape(roundArray, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rrs);
        shapeDrawable.getPaint().setColor(ResourceUtils.getColor(colorId));
        return shapeDrawable;
    }

    /**
     * Returns "" instead of null when the field is missing or empty, so callers need only
     * StringUtils.isEmpty.
     */
    private String getPhoneNumber() {
        if (phoneEdit == null) {
            return "";
        }
        Editable editable = phoneEdit.getText();
        if (StringUtils.isEmpty(editable)) {
            return "";
        } else {
            return editable.toString();
        }
    }

    private String getVerifyCode() {
        if (codeEdit == null) {
            return "";
        }
        Editable editable = codeEdit.getText();
        if (StringUtils.isEmpty(editable)) {
            return "";
        } else {
            return editable.toString();
        }
    }

    /**
     * A positive countdown such as 42 gives a gray background with the text "42s"; zero or less
     * restores the base color and the verify label.
     */
    private void updateVerifyView() {
        if (countdown <= 0) {
            Drawable shapeDrawable = createRoundDrawable(ColorRes.DZ_BASE_COLOR);
            verifyView.setBackgroundDrawable(shapeDrawable);
            verifyView.setText(ResourceUtils.getString(StringIds.wd_register_verify));
        } else {
            Drawable shapeDrawable = createRoundDrawable(ColorRes.DZ_GRAY_COLOR);
            verifyView.setBackgroundDrawable(shapeDrawable);
            verifyView.setText(countdown + "s");
        }
    }

    /**
     * Also run from onPermissionsChecked so all visible texts are read again from resources.
     */
    private void refreshTexts() {
        setTitle(ResourceUtils.getString(StringIds.wd_register_change_mobile_number));
        phoneEdit.setHint(ResourceUtils.getString(StringIds.wd_register_new_mobile_number));
        codeEdit.setHint(ResourceUtils.getString(StringIds.wd_register_verication_code));
        confirmView.setText(ResourceUtils.getString(StringIds.DzCommon_replace));
    }

    /**
     * Uses the current login result's loginID as the user name along with its userID; the outcome
     * comes back later on the handler as a reset success or failure message.
     */
    private void resetPhoneNumber() {
        Login.LoginResult loginResult = LoginManager.getLoginResult();
        String userID = loginResult.userID;
        String userName = loginResult.loginID;
        String newPhoneNum = getPhoneNumber();
        String verifyCode = getVerifyCode();
        UserManager.sUserManager.resetPhoneNumberByVerifyCode(userName, userID, newPhoneNum, verifyCode);
    }

    /**
     * An empty number only shows a toast; otherwise the dialog stays open until the handler
     * receives the send result.
     */
    private void sendVerifyCode() {
        String phoneNumber = getPhoneNumber();
        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(ResourceUtils.getString(StringIds.wd_enter_mobile_number));
            return;
        }
        showProgressDialog();
        UserManager.sUserManager.sendPhoneVerify(phoneNumber, "2");
    }

    public static void start(Context context, DzActivity.ActivityCallback callback) {
        DzActivity.launch(RegisterResetPhoneNumberActivity.class, context, callback);
    }

    /**
     * Nothing is shown while the activity is finishing; the second null check covers
     * createLoadingDialog returning null.
     */
    private void showProgressDialog() {
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = AlertDialogs.createLoadingDialog(this, "");
            }
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
    }

    /**
     * Every message first closes the dialog, including ones that fall through to default.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case UserManager.WhatSendVarifySuccess:
                    // If a countdown is already running, this success does not restart it.
                    startCountdown();
                    ToastUtils.show(ResourceUtils.getString(StringIds.wd_sended_please_check));
                    break;
                case UserManager.WhatResetPhoneNumberSuccess:
                    dismissProgressDialog();
                    // Hands the new number to the caller's callback before the screen closes.
                    confirm(getPhoneNumber());
                    finish();
                    break;
                case UserManager.WhatSendVarifyFailed:
                    // The failure text is shown only when obj is a String; otherwise the dialog
                    // just closes.
                    if (msg.obj instanceof String) {
                        ToastUtils.show((String) msg.obj);
                    }
                    break;
                case UserManager.WhatResetPhoneNumberFailed:
                    if (msg.obj instanceof String) {
                        ToastUtils.show((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs only when no timer exists. The first tick runs at once, taking 100 to 99; after the
     * hundredth tick countdown is 0, the verify label returns and the field is cleared.
     */
    private void startCountdown() {
        if (countdownTimer == null) {
            // Ticks once per second, starting right away
            countdownTimer = new CountdownTimer(new Runnable() {
                @Override
                public void run() {
                    countdown--;
                    updateVerifyView();
                    if (countdown <= 0) {
                        // Clearing the field lets the next successful send build a fresh timer.
                        countdownTimer = null;
                    } else if (countdownTimer != null) {
                        countdownTimer.postDelayed(this, 1000);
                    }
                }
            });
            // Set before start so that the first tick decrements from 100.
            countdown = 100;
            countdownTimer.start(0);
        }
    }

    /**
     * Checks the number first and then the code, toasting only the first one that is missing.
     */
    public void onConfirmViewClick(View view) {
        if (StringUtils.isEmpty(getPhoneNumber())) {
            ToastUtils.show(ResourceUtils.getString(StringIds.wd_enter_mobile_number));
            return;
        }
        if (StringUtils.isEmpty(getVerifyCode())) {
            ToastUtils.show(ResourceUtils.getString(StringIds.wd_enter_verification_code));
            return;
        }
        showProgressDialog();
        resetPhoneNumber();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_register_reset_phone_number);
        initViews();
        refreshTexts();
        // Registered after the views are bound, so incoming messages always find them.
        UserManager.piUserChanged.register(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.piUserChanged.unregister(handler);
        // Nulling the field makes a pending tick stop instead of posting again.
        countdownTimer = null;
    }

    @Override
    public void onPermissionsChecked() {
        super.onPermissionsChecked();
        refreshTexts();
    }

    public void onVerifyViewClick(View view) {
        // Sends are ignored while the countdown is still above zero.
        if (isCountdownFinished() == false) {
            return;
        }
        sendVerifyCode();
    }
}
