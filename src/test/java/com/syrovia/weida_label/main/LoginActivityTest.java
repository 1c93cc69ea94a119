package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.StringUtils;
import com.syrovia.weida_label.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.resid.IdRes;
import app.resid.StringIds;

public class LoginActivityTest extends AppTest {

    private static boolean seeded;

    @Before
    public void seed() {
        if (seeded) return;
        seeded = true;
        server.addFactory("Acme", StringUtils.encode("factpw"), 1);
        server.addUser("Acme", "alice", StringUtils.encode("alicepw"), null, 0);
    }

    /** Opens the login page from the editor's settings, as a user logged out reaches it. */
    static LoginActivity openLogin() {
        MainActivity main = openMain();
        LoginManager.logout();
        main.onSettingsClick(null);
        SettingActivity settings = next(main, SettingActivity.class);
        clickItem(settings.getWindow().getDecorView(), settings.getString(StringIds.setting_login_cloud));
        return next(settings, LoginActivity.class);
    }

    static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** A user of an enterprise logs in after ticking the agreement; the name comes back next time. */
    @Test
    public void userLogsInWithEnterpriseAndNameIsRemembered() {
        LoginActivity login = openLogin();
        click(login.findViewById(IdRes.img_select));
        type(login, IdRes.login_name, "alice");
        type(login, IdRes.login_password, "alicepw");
        click(login.findViewById(IdRes.login_login));
        // The server needs the enterprise for a user name: the field appears.
        waitUntil(() -> login.findViewById(IdRes.login_factory).getVisibility() == View.VISIBLE);
        type(login, IdRes.login_factory, "Acme");
        click(login.findViewById(IdRes.login_login));
        waitUntil(login::isFinishing);
        assertTrue(LoginManager.isLoginCloud());
        assertEquals(4, LoginManager.getLoginType());
        assertEquals("alice", LoginManager.getLoginResult().username);

        LoginActivity again = openLogin();
        assertEquals("alice", ((EditText) again.findViewById(IdRes.login_name)).getText().toString());
    }

    /**
     * Errors: no agreement tick sends nothing; a wrong password leaves the page open and logged out (the app
     * turns the server's failure toasts off at start, MyApplication.initOnlineUser, so no message is shown).
     */
    @Test
    public void untickedAgreementAndWrongPasswordDoNotLogIn() {
        LoginActivity login = openLogin();
        type(login, IdRes.login_name, "Acme");
        type(login, IdRes.login_password, "nope");
        click(login.findViewById(IdRes.login_login));
        assertEquals(login.getString(StringIds.wd_register_please_read_rick, login.getString(StringIds.DzCommon_user_agreement)),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, LoginManager.getLoginStatus().loginResult.loginType);

        click(login.findViewById(IdRes.img_select));
        click(login.findViewById(IdRes.login_login));
        assertEquals(StringUtils.encode("nope"), LoginManager.getLoginStatus().inputPassword);
        waitUntil(() -> LoginManager.getLoginStatus().loginResult.loginType != 90);
        assertFalse(login.isFinishing());
        assertFalse(LoginManager.isLoginCloud());
    }
}
