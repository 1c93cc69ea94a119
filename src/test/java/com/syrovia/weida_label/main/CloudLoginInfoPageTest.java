/*
 * Drives the cloud account page, a DzListViewActivity opened from the editor's settings, against
 * the shared server of AppTest. It covers logging out, public access, factory-admin settings, user
 * management, and password, phone and e-mail changes. Most steps start a server round-trip, so
 * tests wait with waitUntil on LoginManager, UserManager or toast state rather than asserting at
 * once. The helpers work in order: loginAs logs in and waits, openAccount walks Main → Settings →
 * account, and answer fills and confirms an alert that the page shows.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.StringUtils;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.weida_label.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.resid.IdRes;
import app.resid.StringIds;

public class CloudLoginInfoPageTest extends AppTest {

    /**
     * Static because JUnit builds a new instance for each test. The fixtures are added on the
     * first test only, so the later tests rely on the server keeping them.
     */
    private static boolean seeded;

    @Before
    public void seed() {
        if (seeded) return;
        seeded = true;
        // Passwords are stored encoded the same way loginAs sends them. The last argument is 1
        // only for Pub, the factory the public-access test enters by name alone.
        server.addFactory("Corp", StringUtils.encode("corppw"), 0);
        server.addUser("Corp", "bob", StringUtils.encode("bobpw"), null, 0);
        server.addFactory("Pub", StringUtils.encode("pubpw"), 1);
        server.addUser("Pub", "pat", null, null, 0);
        // hid differs from pat only in its last argument, 1, and the public-user list must not
        // show it.
        server.addUser("Pub", "hid", null, null, 1);
        server.addFactory("Fab", StringUtils.encode("fabpw"), 0);
        server.addUser("Fab", "fay", null, null, 0);
    }

    static void loginAs(String factory, String name, String password) {
        // Callers pass the plain password and it is encoded here. The login finishes
        // asynchronously, hence the wait.
        LoginManager.login(factory, name, StringUtils.encode(password));
        waitUntil(LoginManager::isLoginCloud);
    }

    /** The account page, opened from the editor's settings. */
    static DzListViewActivity openAccount(MainActivity main) {
        // The handler is called directly with a null view.
        main.onSettingsClick(null);
        SettingActivity settings = next(main, SettingActivity.class);
        clickItem(root(settings), settings.getString(StringIds.setting_cloud_account));
        return next(settings, DzListViewActivity.class);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Fills the input fields of the alert shown over the page and confirms it. */
    static void answer(Activity page, String... texts) {
        // EditTexts are collected in tree order, and the alert's fields come last. So the last
        // texts.length fields are filled in order; for answer(page, "s1", "s2") with two fields,
        // index 0 gets s1 and index 1 gets s2. Passing more texts than fields gives a negative
        // index and throws.
        List<EditText> edits = views(root(page), EditText.class, new ArrayList<>());
        for (int i = 0; i < texts.length; i++) edits.get(edits.size() - texts.length + i).setText(texts[i]);
        clickItem(root(page), page.getString(StringIds.DzCommon_confirm));
    }

    /** The account page shows the user; log out from it closes it and ends the login. */
    @Test
    public void accountPageShowsUserAndLogsOut() {
        MainActivity main = openMain();
        loginAs("Corp", "bob", "bobpw");
        DzListViewActivity page = openAccount(main);
        assertNotNull(findText(root(page), "bob"));
        clickItem(root(page), page.getString(StringIds.wd_str_logout));
        // The menu item and the dialog's confirming button carry the same label, so the label is
        // clicked twice: first on the page, then in the dialog.
        clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(StringIds.wd_str_logout));
        assertFalse(LoginManager.isLoginCloud());
        assertTrue(page.isFinishing());
    }

    /** The screen turned while the log-out choice shows rebuilds the account page, which then closes. */
    @Test
    public void screenTurnsWhileLogoutChoiceShows() {
        MainActivity main = openMain();
        loginAs("Corp", "bob", "bobpw");
        main.onSettingsClick(null);
        SettingActivity settings = next(main, SettingActivity.class);
        clickItem(root(settings), settings.getString(StringIds.setting_cloud_account));
        // Idling records the start intent, which is replayed through a controller so the page can
        // be recreated.
        idle();
        ActivityController<DzListViewActivity> controller = Robolectric.buildActivity(DzListViewActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        clickItem(root(controller.get()), controller.get().getString(StringIds.wd_str_logout));
        // recreate mimics a configuration change. The rebuilt page finishes while the login stays,
        // so the pending log-out choice is dropped, not carried out.
        controller.recreate();
        assertTrue(controller.get().isFinishing());
        assertTrue(LoginManager.isLoginCloud());
    }

    /** Public access (Settings) with the factory name alone, then a public user picked on the account page. */
    @Test
    public void publicAccessThenPickPublicUser() {
        MainActivity main = openMain();
        // Clears any login left by an earlier test, so public access starts from none.
        LoginManager.logout();
        main.onSettingsClick(null);
        SettingActivity settings = next(main, SettingActivity.class);
        clickItem(root(settings), settings.getString(StringIds.wd_str_public_access));
        LoginActivity login = next(settings, LoginActivity.class);
        assertEquals(View.GONE, login.findViewById(IdRes.login_password).getVisibility());
        ((EditText) login.findViewById(IdRes.login_name)).setText("Pub");
        click(login.findViewById(IdRes.img_select));
        click(login.findViewById(IdRes.login_login));
        // Login ends asynchronously, so the type is read only once the screen has closed.
        waitUntil(login::isFinishing);
        assertEquals(5, LoginManager.getLoginType());

        DzListViewActivity page = openAccount(main);
        waitUntil(() -> findText(root(page), "pat") != null);
        assertNull(findText(root(page), "hid"));
        clickItem(root(page), "pat");
        waitUntil(() -> LoginManager.getLoginType() == 6);
        assertEquals("pat", LoginManager.getLoginResult().username);
    }

    /** The factory admin allows public access, picks the default user and changes the factory password. */
    @Test
    public void factoryAdminSettings() {
        MainActivity main = openMain();
        // A null factory with the factory's own name and password logs in as the factory itself,
        // as the factory-admin tests here do.
        loginAs(null, "Fab", "fabpw");
        DzListViewActivity page = openAccount(main);
        // The first CompoundButton in the page's tree is taken as the public-access switch.
        CompoundButton publicAccess = views(root(page), CompoundButton.class, new ArrayList<>()).get(0);
        click(publicAccess);
        waitUntil(() -> LoginManager.getLoginResult().hasPublicVisit());
        waitUntil(() -> findText(root(page), page.getString(StringIds.wd_str_default_access_user)) != null);
        clickItem(root(page), page.getString(StringIds.wd_str_default_access_user));
        SearchUserActivity search = next(page, SearchUserActivity.class);
        waitUntil(() -> findText(root(search), "fay") != null);
        clickItem(root(search), "fay");
        // Fab's only user is fay, so item 0 of the loaded list is hers.
        String fay = UserManager.sUserManager.getUserInfos().items.get(0).userID;
        waitUntil(() -> fay.equals(LoginManager.getLoginResult().defaultUser));

        clickItem(root(page), page.getString(StringIds.wd_linfo_change_factory_password));
        answer(page, "fabpw", "fabnew");
        String done = page.getString(StringIds.wd_modify_password_successful);
        waitUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        LoginManager.logout();
        // Logging in again with the new password shows that the change reached the server.
        loginAs(null, "Fab", "fabnew");
    }

    /** The factory acting as a user sees that user's templates; "All factory templates" shows every one it has. */
    @Test
    public void factoryAdminSeesAllFactoryTemplates() {
        MainActivity main = openMain();
        // Adds the Up factory and its users, then uploads a template meant for ann while logged in
        // as the factory. Logged in as ben, no labels are listed; choosing all factory templates
        // closes the page, returns the login to type 1 and lists ann's template.
        UploadSelectUserActivityTest.seed();
        loginAs(null, "Up", "uppw");
        main.labelView.getLabelControl().setLabelName("For ann");
        UploadSelectUserActivityTest.upload(main, "ann");
        LoginManager.logout();
        loginAs("Up", "ben", "uppw");
        assertEquals(2, LoginManager.getLoginType());
        waitUntil(() -> LabelsManager.sCloudLabels.getLabels().isEmpty());

        DzListViewActivity page = openAccount(main);
        clickItem(root(page), page.getString(StringIds.wd_tip_factory_all_template));
        assertTrue(page.isFinishing());
        waitUntil(() -> LoginManager.getLoginType() == 1);
        waitUntil(() -> UploadSelectUserActivityTest.names().contains("For ann"));
    }

    /** A self-registered user changes the password, then deletes the account. */
    @Test
    public void selfRegisteredUserChangesPasswordAndDeletesAccount() {
        LoginActivity login = LoginActivityTest.openLogin();
        // Registers through the login screen's helpers, then logs in with the new account.
        RegisterActivityTest.register(login, "self@mail.test", "s1");
        loginAs(null, "self@mail.test", "s1");
        MainActivity main = openMain();
        DzListViewActivity page = openAccount(main);
        clickItem(root(page), page.getString(StringIds.wd_register_change_password));
        // The alert's fields take the old password, then the new one; the page closes on success,
        // and the later login with s2 checks it.
        answer(page, "s1", "s2");
        waitUntil(page::isFinishing);
        LoginManager.logout();
        loginAs(null, "self@mail.test", "s2");

        DzListViewActivity again = openAccount(main);
        clickItem(root(again), again.getString(StringIds.wd_register_cancel));
        // Cancelling the account needs a confirm, and success both closes the page and ends the
        // login.
        clickItem(root(again), again.getString(StringIds.DzCommon_confirm));
        waitUntil(again::isFinishing);
        assertFalse(LoginManager.isLoginCloud());
    }

    /** The factory admin creates a user, finds it in the user search, renames it and deletes it. */
    @Test
    public void factoryAdminCreatesFindsAndDeletesUser() {
        // A factory made fresh in this test starts with no users. That makes the size-1 check,
        // item 0 and the final empty list exact.
        server.addFactory("Mill", StringUtils.encode("millpw"), 0);
        MainActivity main = openMain();
        loginAs(null, "Mill", "millpw");
        DzListViewActivity page = openAccount(main);
        clickItem(root(page), page.getString(StringIds.wd_linfo_new_user));
        DzListViewActivity newUser = next(page, DzListViewActivity.class);
        clickItem(root(newUser), newUser.getString(StringIds.wd_linfo_user_name));
        answer(newUser, "neo");
        clickItem(root(newUser), newUser.getString(StringIds.wd_linfo_user_password));
        answer(newUser, "neopw");
        // This title-bar text saves the new user, and the form closes when the server accepts it.
        click(newUser.findViewById(com.syrovia.weida_label.R.id.title_opttext_3));
        waitUntil(newUser::isFinishing);

        // updateUserInfos reloads asynchronously, hence the wait on the list's content.
        UserManager.sUserManager.updateUserInfos();
        waitUntil(() -> UserManager.sUserManager.getUserInfos().items.size() == 1);
        clickItem(root(page), page.getString(StringIds.wd_search_user));
        SearchUserActivity search = next(page, SearchUserActivity.class);
        ((EditText) search.findViewById(IdRes.edit_search)).setText("ne");
        waitUntil(() -> findText(root(search), "neo") != null);
        clickItem(root(search), "neo");
        DzListViewActivity edit = next(search, DzListViewActivity.class);
        clickItem(root(edit), edit.getString(StringIds.wd_linfo_user_name));
        answer(edit, "neo2");
        click(edit.findViewById(com.syrovia.weida_label.R.id.title_opttext_3));
        waitUntil(edit::isFinishing);

        UserManager.sUserManager.updateUserInfos();
        waitUntil(() -> "neo2".equals(UserManager.sUserManager.getUserInfos().items.get(0).username));
        // Saving closes the detail, the search and the account page: open them again.
        assertTrue(page.isFinishing());
        DzListViewActivity page2 = openAccount(main);
        clickItem(root(page2), page2.getString(StringIds.wd_search_user));
        SearchUserActivity again = next(page2, SearchUserActivity.class);
        waitUntil(() -> findText(root(again), "neo2") != null);
        clickItem(root(again), "neo2");
        DzListViewActivity detail = next(again, DzListViewActivity.class);
        // Delete opens a choice, and the delete-user entry confirms it.
        clickItem(root(detail), detail.getString(StringIds.DzCommon_delete));
        clickItem(root(detail), detail.getString(StringIds.wd_delete_user));
        waitUntil(detail::isFinishing);
        UserManager.sUserManager.updateUserInfos();
        waitUntil(() -> UserManager.sUserManager.getUserInfos().items.isEmpty());
    }

    /** A self-registered user changes the phone, then the e-mail, each by a code sent to the new address, and is logged in under it. */
    @Test
    public void selfRegisteredUserChangesPhoneAndEmail() {
        LoginActivity login = LoginActivityTest.openLogin();
        RegisterActivityTest.register(login, "5550147", "p1");
        loginAs(null, "5550147", "p1");
        MainActivity main = openMain();
        DzListViewActivity page = openAccount(main);
        clickItem(root(page), page.getString(StringIds.wd_register_mobile_number));
        RegisterResetPhoneNumberActivity phone = next(page, RegisterResetPhoneNumberActivity.class);
        // Enters the new number and the code sent to it, through the register test's helper.
        RegisterActivityTest.typeCode(phone, "5550148");
        click(phone.findViewById(IdRes.tv_confirm_view));
        waitUntil(phone::isFinishing);
        waitUntil(() -> LoginManager.isLoginCloud() && "5550148".equals(LoginManager.getLoginResult().userPhone));

        DzListViewActivity again = openAccount(main);
        clickItem(root(again), again.getString(StringIds.wd_register_email_address));
        RegisterResetEmailActivity mail = next(again, RegisterResetEmailActivity.class);
        RegisterActivityTest.typeCode(mail, "moved@mail.test");
        click(mail.findViewById(IdRes.tv_confirm_view));
        waitUntil(mail::isFinishing);
        // The login result is cast to UserInfo to read userEmail.
        waitUntil(() -> LoginManager.isLoginCloud() && "moved@mail.test".equals(((com.syrovia.cloud.user.User.UserInfo) LoginManager.getLoginResult()).userEmail));
    }

    /**
     * The factory admin sets a user's password, then views that user's templates, logged in as the user with the
     * factory's own password, which setting another's password leaves as it was.
     */
    @Test
    public void factoryAdminSetsPasswordAndViewsUserTemplates() throws Exception {
        server.addFactory("Kiln", StringUtils.encode("kilnpw"), 0);
        server.addUser("Kiln", "kay", StringUtils.encode("old"), null, 0);
        MainActivity main = openMain();
        // The label is saved to a temporary file, and its text is registered on the server as a
        // Kiln template. Viewing kay's templates can then find it.
        java.io.File made = java.io.File.createTempFile("kay", ".wdfx");
        main.labelView.getLabelControl().setLabelName("Kay tag");
        assertTrue(main.labelView.getLabelControl().saveAs(made.getPath(), false));
        server.addTemplate("Kiln", "Kay tag", new String(java.nio.file.Files.readAllBytes(made.toPath()), "UTF-8"));
        loginAs(null, "Kiln", "kilnpw");
        DzListViewActivity page = openAccount(main);
        clickItem(root(page), page.getString(StringIds.wd_search_user));
        SearchUserActivity search = next(page, SearchUserActivity.class);
        waitUntil(() -> findText(root(search), "kay") != null);
        clickItem(root(search), "kay");
        DzListViewActivity detail = next(search, DzListViewActivity.class);

        clickItem(root(detail), detail.getString(StringIds.wd_modify_password_user));
        // The admin's dialog has one field, the user's new password.
        answer(detail, "kaypw");
        String done = detail.getString(StringIds.DzDataController_modify_password_successful);
        waitUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));

        clickItem(root(detail), detail.getString(StringIds.wd_view_the_user_template));
        // Viewing a user's templates logs in as that user; the final login with kaypw shows that
        // the password set here works.
        waitUntil(() -> LoginManager.isLoginCloud() && "kay".equals(LoginManager.getLoginResult().username));
        assertEquals(2, LoginManager.getLoginType());
        waitUntil(() -> UploadSelectUserActivityTest.names().contains("Kay tag"));
        LoginManager.logout();
        loginAs("Kiln", "kay", "kaypw");
    }
}
