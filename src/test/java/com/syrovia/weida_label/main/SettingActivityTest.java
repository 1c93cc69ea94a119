/*
 * Tests the settings page. openSettings reaches SettingActivity from the editor. menuOpensItsPages
 * checks the activity class each row starts, using the intents Robolectric records.
 * agreementPagesLoad checks the URL each web page was asked to load and fetches it to check the
 * content. languageSwitchAppliesChinese switches to Simplified Chinese and back, checking that
 * pages already open change their texts. marked and findTextIn read the language list and page
 * texts after pending main-looper work has run.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import com.syrovia.common.DzApplication;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.DzWebViewActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SettingActivityTest extends AppTest {

    static SettingActivity openSettings() {
        MainActivity main = openMain();
        clickText(main, "Settings");
        return next(main, SettingActivity.class);
    }

    /** The page a web view was asked to load, as the cloud stand-in serves it. */
    static String loadedPage(DzWebViewActivity page, String expectedUrl) throws Exception {
        // idle first, so the load queued when the activity started has been issued.
        idle();
        WebView webView = page.findViewById(R.id.wv_agreement);
        // Robolectric's WebView only records the loaded URL, so the body is fetched separately
        // below.
        assertEquals(expectedUrl, shadowOf(webView).getLastLoadedUrl());
        // The body is read whole as UTF-8; if the server cannot be reached, the exception fails
        // the test.
        try (InputStream in = new URL(expectedUrl).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The settings menu opens the login, language, agreement, privacy, permission and about pages. */
    @Test
    public void menuOpensItsPages() {
        SettingActivity settings = openSettings();
        assertEquals("Settings", settings.getTitle().toString());
        String[][] rows = {{"Log in to the cloud", LoginActivity.class.getName()},
                {"Language", DzListViewActivity.class.getName()},
                {"User agreement", DzWebViewActivity.class.getName()},
                {"Privacy Policy", DzWebViewActivity.class.getName()},
                {"App permissions", DzListViewActivity.class.getName()},
                {"About us", AboutUsActivity.class.getName()}};
        // getNextStartedActivity takes recorded intents one at a time, so each check right after a
        // click sees that row's intent; a row that starts nothing gives null, and the assertion
        // fails with the row's label as its message.
        for (String[] row : rows) {
            clickItem(settings.getWindow().getDecorView(), row[0]);
            Intent started = shadowOf(settings).getNextStartedActivity();
            assertNotNull(row[0], started);
            assertEquals(row[0], row[1], started.getComponent().getClassName());
        }
    }

    /** The user agreement and the privacy policy (Settings) and the other agreement (registering) load from the cloud stand-in. */
    @Test
    public void agreementPagesLoad() throws Exception {
        SettingActivity settings = openSettings();
        tapText(settings, "User agreement");
        DzWebViewActivity page = next(settings, DzWebViewActivity.class);
        assertEquals("User agreement", page.getTitle().toString());
        // These tests expect the agreement pages from localhost on port 3643.
        assertTrue(loadedPage(page, "http://127.0.0.1:3643/agreement/user.html").contains("User agreement"));
        tapText(settings, "Privacy Policy");
        page = next(settings, DzWebViewActivity.class);
        assertTrue(loadedPage(page, "http://127.0.0.1:3643/agreement/privacy.html").contains("Privacy policy"));

        tapText(settings, "Log in to the cloud");
        LoginActivity login = next(settings, LoginActivity.class);
        click(login.findViewById(R.id.tv_register));
        RegisterActivity register = next(login, RegisterActivity.class);
        TextView agreement = register.findViewById(R.id.tv_agreement_view);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        page = next(register, DzWebViewActivity.class);
        assertTrue(loadedPage(page, "http://127.0.0.1:3643/agreement/other.html").contains("Other agreement"));
        // every page the manifest declares is a class of the app
        for (ActivityInfo info : settings.getPackageManager().getPackageInfo(settings.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // Class.forName throws ClassNotFoundException for any declared activity name that has
            // no class, which fails the test.
            Class.forName(info.name);
        }
    }

    /**
     * Choosing Simplified Chinese applies it at once without a restart: the open editor and the settings page show
     * their Chinese texts, the choice is marked and kept, the agreement, About, login and data pages open in Chinese;
     * choosing English restores them.
     */
    @Test
    public void languageSwitchAppliesChinese() throws Exception {
        MainActivity main = openMain();
        clickText(main, "Settings");
        SettingActivity settings = next(main, SettingActivity.class);
        tapText(settings, "Language");
        DzListViewActivity languages = next(settings, DzListViewActivity.class);
        // A row label joins the name in the app's current language with a part in parentheses that
        // stays the same, so the rows checked below carry different texts after the switch.
        tapText(languages, "Simplified Chinese(Simplified Chinese)");
        // The choice must show in both getLanguage and getCurrentLanguage.
        assertEquals(DzApplication.Language.SIMPLIFIED_CHINESE, DzApplication.getLanguage());
        assertEquals(DzApplication.Language.SIMPLIFIED_CHINESE, DzApplication.getCurrentLanguage());
        assertTrue(marked(languages, "简体中文(Simplified Chinese)"));
        assertFalse(marked(languages, "英语(English)"));
        // This is the settings page that was already open; its title changed without the activity
        // being restarted.
        assertEquals("设置", settings.getTitle().toString());
        assertNotNull(findTextIn(settings, "语言"));
        // main is the same editor instance opened at the start, and it now shows its Chinese
        // texts.
        assertNotNull(findTextIn(main, "设置"));
        assertNotNull(findTextIn(main, "标签名称"));

        clickItem(settings.getWindow().getDecorView(), "关于我们");
        assertNotNull(findTextIn(next(settings, AboutUsActivity.class), "官网"));
        clickItem(settings.getWindow().getDecorView(), "登录云平台");
        assertNotNull(findTextIn(next(settings, LoginActivity.class), "忘记密码"));
        // The editor's data button now carries its Chinese label, and the page it opens is in
        // Chinese too.
        clickText(main, "数据");
        assertNotNull(findTextIn(next(main, DataListActivity.class), "导入文件"));
        // The settings page that stayed open still opens pages after the editor navigation above.
        clickItem(settings.getWindow().getDecorView(), "用户协议");
        DzWebViewActivity page = next(settings, DzWebViewActivity.class);
        // The Chinese agreement is a separate file, user_cn.html, and its body must contain the
        // escaped title text.
        assertTrue(loadedPage(page, "http://127.0.0.1:3643/agreement/user_cn.html").contains("\u7528\u6237\u534f\u8bae"));

        // Switching back uses the same languages list, which by now shows its Chinese row labels.
        tapText(languages, "英语(English)");
        assertTrue(marked(languages, "English(English)"));
        assertEquals("Settings", settings.getTitle().toString());
        assertNotNull(findTextIn(main, "Settings"));
        assertNotNull(findTextIn(main, "Label name"));
    }

    /** Whether the language row shows its end mark. */
    static boolean marked(android.app.Activity languages, String row) {
        // The end icon is looked up in the row text's direct parent.
        android.widget.ImageView mark = ((View) findTextIn(languages, row).getParent()).findViewById(R.id.listitem_icon_end);
        // A row counts as marked only when the icon is shown and has a drawable set.
        return mark.isShown() && mark.getDrawable() != null;
    }

    static View findTextIn(android.app.Activity activity, String text) {
        // idle runs pending main-looper work first, so text changes such as a language switch are
        // in place before the search.
        idle();
        return findText(activity.getWindow().getDecorView(), text);
    }
}
