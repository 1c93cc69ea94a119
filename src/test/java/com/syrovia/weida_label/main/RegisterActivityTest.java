package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.StringUtils;
import com.syrovia.weida_label.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.res2.ResourceIds;
import app.resid.IdRes;

public class RegisterActivityTest extends AppTest {

    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Asks for a code for the address typed on the page and types the code the server sent. */
    static void typeCode(android.app.Activity page, String address) {
        type(page, IdRes.et_register_1, address);
        click(page.findViewById(IdRes.tv_verify));
        waitUntil(() -> server.lastCode(address) != null);
        type(page, IdRes.et_register_2, server.lastCode(address));
    }

    /** Registers the address (phone or e-mail) with its code from the login page; the page gets the address back. */
    static void register(LoginActivity login, String address, String password) {
        click(login.findViewById(IdRes.tv_register));
        RegisterActivity register = next(login, RegisterActivity.class);
        typeCode(register, address);
        type(register, IdRes.et_register_3, password);
        click(register.findViewById(IdRes.img_select));
        click(register.findViewById(IdRes.tv_confirm_view));
        waitUntil(register::isFinishing);
        idle();
        assertEquals(address, ((EditText) login.findViewById(IdRes.login_name)).getText().toString());
    }

    /**
     * Registering by e-mail code hands the address back to the login page, and it logs in; a phone already
     * registered is told so when it asks for a code.
     */
    @Test
    public void registerByEmailCodeThenLogIn() {
        LoginActivity login = LoginActivityTest.openLogin();
        register(login, "5550111", "phonepw");
        click(login.findViewById(IdRes.tv_register));
        RegisterActivity again = next(login, RegisterActivity.class);
        type(again, IdRes.et_register_1, "5550111");
        click(again.findViewById(IdRes.tv_verify));
        String registered = again.getString(ResourceIds.DzDataController_api_error_phone_number_already_registered);
        waitUntil(() -> registered.equals(ShadowToast.getTextOfLatestToast()));
        again.finish();
        register(login, "reg@mail.test", "regpw");
        click(login.findViewById(IdRes.img_select));
        type(login, IdRes.login_password, "regpw");
        click(login.findViewById(IdRes.login_login));
        waitUntil(login::isFinishing);
        assertTrue(LoginManager.getLoginResult().isSelfRegister());
    }

    /** A phone number written with its country code (+) gets its code and registers. */
    @Test
    public void registerPhoneWithCountryCode() {
        register(LoginActivityTest.openLogin(), "+15550123", "pluspw");
    }

    /** A phone account (registered by SMS code) gets a new password by code and logs in with it; a wrong code is refused. */
    @Test
    public void resetForgottenPasswordByPhoneCode() {
        LoginActivity login = LoginActivityTest.openLogin();
        register(login, "5550100", "oldpw");

        click(login.findViewById(IdRes.tv_reset_password));
        RegisterResetPasswordActivity reset = next(login, RegisterResetPasswordActivity.class);
        typeCode(reset, "5550100");
        type(reset, IdRes.et_register_3, "newpw");
        type(reset, IdRes.et_register_2, "000000");
        click(reset.findViewById(IdRes.tv_confirm_view));
        String wrongCode = reset.getString(ResourceIds.DzDataController_api_error_sending_verification_incorrectly);
        waitUntil(() -> wrongCode.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());

        type(reset, IdRes.et_register_2, server.lastCode("5550100"));
        click(reset.findViewById(IdRes.tv_confirm_view));
        waitUntil(reset::isFinishing);
        assertTrue(LoginManager.login(null, "5550100", StringUtils.encode("newpw")));
        waitUntil(LoginManager::isLoginCloud);
    }
}
