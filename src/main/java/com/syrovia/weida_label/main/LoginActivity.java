/*
 * Shows the cloud login screen. It reads a user name, an enterprise field when the server asks for
 * one, and a password, then passes them to LoginManager.login while a loading dialog is shown.
 * Login requires the agreement checkbox. The result arrives later on a main-looper handler that
 * onCreate registers on LoginManager.piLoginChanged and onDestroy unregisters. On success the name
 * is written to a file under AppPaths.dataDir and the screen closes. The static publicAccess flag,
 * set by launch, decides whether the password field, hint text and reset/register row are shown,
 * and picks the button's label and color.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.AlertDialogs;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzWebViewActivity;
import com.syrovia.view.EditTextUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ios.IOSTextView;

import paths.AppPaths;
import app.resid.ColorRes;
import res.DimenRes;
import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

public class LoginActivity extends DzActivity {

    /**
     * Static so launch can set it before an instance exists; initViews and refreshTexts read it,
     * and every launch overwrites it for any later instance.
     */
    private static boolean publicAccess; // 是否公开访问

    /**
     * factoryInput keeps its layout visibility until the login handler reveals it;
     * onLoginViewClick reads it only while it is visible, and otherwise sends a null enterprise
     * value.
     */
    private EditText factoryInput, nameInput, passwordInput; // 企业名称或手机号输入框、用户名或手机号输入框、密码
    private IOSTextView loginButton; // 登录
    private TextView tipText;
    private ImageView selectImage; // 勾选图片
    private TextView agreementText; // 协议展示
    private IOSTextView registerText, resetPasswordText; // 注册、重置密码

    private Dialog progressDialog; // 登录结果等待进度条
    /**
     * Set from the trimmed name field on each login attempt and written to disk only after the
     * handler sees a successful login, so a failed attempt does not replace the stored name.
     */
    private String userName;
    /**
     * readLastUserName and saveLastUserName both append this name to AppPaths.dataDir; they must
     * build the same path for a saved name to come back on the next launch.
     */
    private final String userNameFileName = "LastInputUserName.bin"; // 保存上次输入的用户名或手机号到本地

    // 隐私政策勾选
    private boolean agreementChecked = false;

    // 打开登录界面，publicAccess 为 true 时不显示密码输入框
    public static void launch(Context context, boolean publicAccess, ActivityCallback callback){
        // 记录是否公开访问
        LoginActivity.publicAccess = publicAccess;
        // publicAccess is assigned before this call because the new instance reads it in onCreate
        // through initViews and refreshTexts.
        launch(LoginActivity.class, context, callback);
    }

    /**
     * The dialog is created lazily by showProgressDialog, so it may still be null if no login was
     * attempted.
     */
    private void dismissProgressDialog(){
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Must run after setContentView, since every lookup uses the activity_login layout; visibility
     * and button colors depend on publicAccess, and the register button is only recolored in the
     * non-public branch.
     */
    private void initViews(){
        factoryInput = findViewById(IdRes.login_factory);
        nameInput = findViewById(IdRes.login_name);
        passwordInput = findViewById(IdRes.login_password);
        loginButton = findViewById(IdRes.login_login);
        tipText = findViewById(IdRes.tip_text);
        selectImage = findViewById(IdRes.img_select);
        LinearLayout resetLayout = findViewById(IdRes.layout_register_reset);
        agreementText= findViewById(IdRes.tv_agreement_view);

        // 注册按钮事件
        registerText = findViewById(IdRes.tv_register);
        registerText.setOnClickListener(this::onRegisterClick);
        resetPasswordText = findViewById(IdRes.tv_reset_password);

        // 勾选图片显示
        updateSelectImage();

        // In public access mode no password is collected; the reset/register row is INVISIBLE
        // rather than GONE, so it still occupies its space in the layout.
        if (publicAccess) {
            passwordInput.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
            resetLayout.setVisibility(View.INVISIBLE);
            loginButton.setBackgroundDrawable(createButtonBackground(ColorRes.MY_REGISTER_COLOR)); // 设置背景色
        } else {
            passwordInput.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.INVISIBLE);
            resetLayout.setVisibility(View.VISIBLE);
            loginButton.setBackgroundDrawable(createButtonBackground(ColorRes.DZ_BASE_COLOR)); // 设置背景色
            registerText.setBackgroundDrawable(createButtonBackground(ColorRes.MY_REGISTER_COLOR));
        }
    }

    // 代码添加按钮的背景，圆角
    private Drawable createButtonBackground(int color) {
        // 定义按钮圆角的半径
        float radius = getResources().getDimensionPixelSize(DimenRes.dp_8);
        // RoundRectShape expects eight values, an x and a y radius for each of the four corners,
        // so every corner gets the same dp_8 rounding.
        float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};

        // 创建圆角矩形
        RoundRectShape roundRect = new RoundRectShape(radii, null, null);

        // 创建Drawable
        ShapeDrawable drawable = new ShapeDrawable(roundRect);
        drawable.getPaint().setColor(ResourceUtils.getColor(color));// 设置背景色

        return drawable;
    }

    /**
     * Returns the file's text when the file exists, otherwise an empty string; refreshTexts puts
     * the result straight into the name field.
     */
    private String readLastUserName(){
        String fileName = AppPaths.dataDir + userNameFileName;
        if (FileUtils.exists(fileName)) {
            return FileUtils.readText(fileName);
        }

        return "";
    }

    /**
     * Views are bound before refreshTexts writes labels and hints into them, and the login
     * listener is registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_login);

        initViews();

        refreshTexts();

        // The handler runs on the main looper so it may touch views and call finish; it is kept in
        // loginHandler so onDestroy can unregister the same instance.
        LoginManager.piLoginChanged.register(loginHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg){
                // Only WhatLoginState is handled; any other code from piLoginChanged is ignored.
                if (msg.what == LoginManager.WhatLoginState){
                    // Success is read from LoginManager's current state, not from the message
                    // contents.
                    if (LoginManager.isLoginCloud()) {
                        // 如果登录成功，记住当前的用户名或手机号到本地
                        saveLastUserName();
                        finish();
                    } else {
                        // 需要企业信息时，显示企业输入框
                        if (LoginManager.getLoginStatus().loginResult.loginType == 91) {
                            // When the login result type is 91 the enterprise field is shown, and
                            // the next tap on login sends its trimmed text as the factory
                            // argument.
                            factoryInput.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs in both branches, including after finish, because finish does not stop
                    // this method.
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Writes the value captured by onLoginViewClick, so it is only meaningful after a login
     * attempt has set userName.
     */
    private void saveLastUserName() {
        String fileName = AppPaths.dataDir + userNameFileName;
        FileUtils.writeText(fileName, userName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps later login results from reaching the views of a destroyed activity.
        LoginManager.piLoginChanged.unregister(loginHandler);
    }

    @Override
    public void updateTexts() {
        super.updateTexts();
        // refreshTexts also reloads the saved name into the name field, so anything typed but not
        // yet logged in with is replaced.
        refreshTexts();
    }

    // 勾选按钮的点击
    public void onSelectViewClick(View view){
        // Each tap flips the agreement state; onLoginViewClick refuses to log in until it is true.
        agreementChecked = !agreementChecked;
        // 根据勾选状态更新图片
        updateSelectImage();
    }

    // 勾选图片显示
    private void updateSelectImage(){
        // Also called once from initViews, so the initial unchecked image is drawn before any tap.
        if (agreementChecked) {
            selectImage.setImageResource(DrawableIds.icon_selected);
        } else {
            selectImage.setImageResource(DrawableIds.icon_unselected);
        }
    }

    // 登录请求
    public void onLoginViewClick(View view){
        // Stays null unless the enterprise field is visible.
        String factory = null;

        // 点击登录时先检查是否勾选
        if (!agreementChecked) {
            // Reuses the same formatted agreement sentence shown under the checkbox as a toast,
            // and returns without sending anything.
            String content = ResourceUtils.getFormattedString(StringIds.wd_register_please_read_rick, ResourceUtils.getString(StringIds.DzCommon_user_agreement));
            ToastUtils.show(content);
            return;
        }

        //判断是否有企业输入框
        if (factoryInput.getVisibility() == View.VISIBLE) {
            factory = factoryInput.getText().toString().trim();
        }

        userName = nameInput.getText().toString().trim();
        // The password is taken untrimmed and may be empty, since only the user name is required;
        // it goes through StringUtils.encode before LoginManager.login.
        String password = passwordInput.getText().toString();

        // The name was trimmed above, so an all-space entry also stops here and moves focus back
        // to the name field.
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show(ResourceUtils.getString(StringIds.wb_enter_user_name_or_phone_number));
            EditTextUtils.requestFocus(nameInput);
            return;
        }

        // The keyboard is hidden and the dialog shown before the request; the dialog stays up
        // until the login handler dismisses it.
        EditTextUtils.hideKeyboard(this);
        showProgressDialog();
        LoginManager.login(factory, userName, StringUtils.encode(password));
    }

    // 等待进度条的显示
    private void showProgressDialog() {
        // Skipped while the activity is finishing, because showing a dialog on a finishing
        // activity can fail.
        if (isFinishing()) return;
        // Created once and reused for later attempts.
        if (progressDialog == null) {
            progressDialog = AlertDialogs.createLoadingDialog(this, "");
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    // 刷新界面文字及协议跳转
    private void refreshTexts() {
        // Everything here comes from string resources and publicAccess, so it can run again at any
        // time, as updateTexts does.
        setTitle(ResourceUtils.getString(StringIds.wd_title_login_cloud));
        if (publicAccess) {
            loginButton.setText(StringIds.wd_str_public_access);
        } else {
            loginButton.setText(StringIds.wd_str_login);
        }
        factoryInput.setHint(ResourceUtils.getString(StringIds.wd_name_of_factory) + " / " + ResourceUtils.getString(StringIds.wd_phone_of_factory));
        // The hint lists name, phone and email as accepted identifiers, joined by " / ".
        nameInput.setHint(
                String.format("%s / %s / %s",
                    ResourceUtils.getString(StringIds.wd_linfo_user_name),
                    ResourceUtils.getString(StringIds.wd_linfo_user_phone),
                    ResourceUtils.getString(StringIds.wd_register_email_address)
                )
        );
        // Prefills the last successfully used name, or an empty string when none was saved.
        nameInput.setText(readLastUserName());
        passwordInput.setHint(ResourceUtils.getString(StringIds.wd_login_password));
        // 协议点击跳转和展示

        String target = ResourceUtils.getString(StringIds.DzCommon_user_agreement);
        String content = ResourceUtils.getFormattedString(StringIds.wd_register_please_read_rick, target);
        if (content != null) {
            // The span covers exactly the agreement title inside the sentence; for example, a
            // title starting at index 10 with length 6 gives a clickable range from 10 up to 16.
            int start = content.indexOf(target);
            int count = target.length();
            int end = start + count;
            // 创建一个 SpannableString 对象以便应用颜色和 Clickable Span
            SpannableString htmlContent = new SpannableString(content);
            // 设置点击事件的 Span
            ClickableSpan clickableSpan = new ClickableSpan() {
                // Opens the user agreement in DzWebViewActivity, passing null as the callback.
                @Override
                public void onClick(View view) {
                    // 触发打开网页的Activity
                    DzWebViewActivity.launchUserAgreement(LoginActivity.this,null);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Only the color is set and super is not called, so the default ClickableSpan
                    // underline is not drawn.
                    ds.setColor(ResourceUtils.getColor(ColorRes.DZ_BASE_COLOR)); // 设置要变色的文本的颜色
                }
            };

            // 将 ClickableSpan 应用到协议文字部分
            htmlContent.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置文本内容到 TextView
            agreementText.setText(htmlContent);
        }
        // 设置 TextView 可点击
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // 移除点击效果的背景色
        agreementText.setHighlightColor(ResourceUtils.getColor(ColorRes.transparent));

        // Register and reset labels are refreshed here too, so they follow any later call to
        // updateTexts.
        registerText.setText(ResourceUtils.getString(StringIds.wd_register_register));
        resetPasswordText.setText(ResourceUtils.getString(StringIds.wd_register_re_password));
        tipText.setText(ResourceUtils.getString(StringIds.wd_tip_login_content3));
    }

    // 点击找回密码
    public void onResetPasswordViewClick(View view){
        // Opens RegisterResetPasswordActivity with a null second argument.
        RegisterResetPasswordActivity.start(this, null);
    }

    // 登录界面的注册按钮事件
    private void onRegisterClick(View v) {
        // Wired to the register button in initViews.
        openRegister();
    }

    /**
     * Opens registration; when it returns a String through onOk, that account is put into the name
     * field. Results of any other type are ignored.
     */
    public void openRegister() {
        RegisterActivity.start(this, new ActivityCallback() {
            @Override
            public void onOk(Activity activity, Object object) {
                super.onOk(activity, object);
                // 获取用户输入的账号并显示在登录界面
                if (object instanceof String) {
                    String account = (String)object;
                    if (nameInput != null) {
                        nameInput.setText(account);
                    }
                }
            }
        });

    }

    // 登录的监听事件
    private Handler loginHandler;
}
