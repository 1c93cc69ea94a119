package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.syrovia.cloud.history.HistoryManagerTest;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.DzApplication;
import com.syrovia.common.StringUtils;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.base.MyListViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.resid.StringIds;
import paths.AppPaths;

public class TemplateListActivityTest extends AppTest {

    /** Saves the editor's label as a new template under the name typed. */
    static void savedAs(MainActivity main, String name) {
        press(main, "Save as");
        enterInDialog(name);
    }

    /**
     * A new label made in the editor is uploaded (saved first), opens from the template list's cloud
     * tab into the editor, and its delete button removes it from the cloud.
     */
    @Test
    public void openAndDeleteCloudTemplate() {
        MainActivity main = openMain();
        UploadSelectUserActivityTest.seed();
        CloudLoginInfoPageTest.loginAs(null, "Up", "uppw");
        String name = "Shelf tag";
        press(main, "New label");
        tapText(next(main, DzListViewActivity.class).getWindow().getDecorView(), "New");
        main.labelView.getLabelControl().setLabelName(name);
        UploadSelectUserActivityTest.upload(main, "ann");
        // A new login brings the cloud list as it now is.
        LoginManager.logout();
        CloudLoginInfoPageTest.loginAs(null, "Up", "uppw");

        main.onTemplatesClick(null);
        TemplateListActivity list = next(main, TemplateListActivity.class);
        View root = list.getWindow().getDecorView().findViewById(R.id.temp_list_cloud);
        waitUntil(() -> findText(root, name) != null);
        UploadSelectUserActivityTest.tapRow(root, name);
        assertTrue(list.isFinishing());
        idle();
        assertTrue(main.labelView.getFileName().startsWith(AppPaths.cloudPath));
        assertEquals(name, main.labelView.getLabelControl().getLabelName());
        connectPrinter(main, "XX-125867891"); // printed, it is kept in the print history
        clickText(main, "Print");
        printPages(next(main, MyListViewActivity.class).findViewById(R.id.btn_search_View), 1);
        waitUntil(() -> HistoryManagerTest.recorded(main.labelView.getFileName()));

        main.onTemplatesClick(null);
        TemplateListActivity again = next(main, TemplateListActivity.class);
        View root2 = again.getWindow().getDecorView().findViewById(R.id.temp_list_cloud);
        waitUntil(() -> findText(root2, name) != null);
        click(root2.findViewById(R.id.item_label_delete));
        clickItem(again.getWindow().getDecorView(), again.getString(StringIds.wd_delete_template));
        waitUntil(() -> UploadSelectUserActivityTest.names().isEmpty());
    }

    /**
     * Both labels uploaded for a user download at that user's login, though the cloud tab, opened at once, asks
     * for the list again while they download.
     */
    @Test
    public void cloudLabelsDownloadWhileTheListRefreshes() {
        MainActivity main = openMain();
        UploadSelectUserActivityTest.seed();
        CloudLoginInfoPageTest.loginAs(null, "Up", "uppw");
        for (String name : new String[]{"Crate A", "Crate B"}) {
            savedAs(main, name);
            UploadSelectUserActivityTest.upload(main, "ben");
        }
        LoginManager.logout();
        CloudLoginInfoPageTest.loginAs("Up", "ben", "benpw");
        synchronized (server) { // the cloud list's reply waits until the user's labels are loaded
            waitUntil(() -> LabelsManager.sCloudLabels.isReady() && LoginManager.getLoginUserID().equalsIgnoreCase(LabelsManager.getCloudUserID()));
        }
        TemplateListActivity list;
        synchronized (DzApplication.lock) { // the downloaded labels wait here to be stored
            waitUntil(() -> UploadSelectUserActivityTest.names().size() == 2);
            LoginManager.logout(); // the replies to the downloads now asked for come while logged out
            CloudLoginInfoPageTest.loginAs("Up", "ben", "benpw");
            main.onTemplatesClick(null);
            synchronized (server) { // the cloud tab asks for the list again; its last request is answered
                list = next(main, TemplateListActivity.class);
            }
            long listed = System.currentTimeMillis() + 1000; // its reply
            waitUntil(() -> System.currentTimeMillis() > listed);
        }
        ListView shown = list.findViewById(R.id.temp_list_cloud);
        waitUntil(() -> shown.getAdapter().getCount() == 3); // the downloaded labels and a spacer
        row(shown, "Crate A");
        row(shown, "Crate B");
    }

    /** Without a login, the list's online tab shows the public templates of the online user; one opens in the editor. */
    @Test
    public void openPublicOnlineTemplate() {
        server.addFactory("Web", StringUtils.encode("webpw"), 1);
        server.setOnlineID("Web", RuntimeEnvironment.getApplication().getString(R.string.online_login_id));
        server.addUser("Web", "wes", null, null, 0);
        server.setGroupNameF("Web", "wes", DzApplication.getLanguageCode() + "=Shop");
        MainActivity main = openMain(); // the start fetches the public users into the online-user cache
        CloudLoginInfoPageTest.loginAs(null, "Web", "webpw");
        String name = "Public tag";
        main.labelView.getLabelControl().setLabelName(name);
        UploadSelectUserActivityTest.upload(main, "wes");
        LoginManager.logout();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return UserManager.getAllOnlineUsers() != null;
        });
        // The next start reads the cache and takes its first user for the online labels.
        ((MyApplication) RuntimeEnvironment.getApplication()).initOnlineUser();

        main.onTemplatesClick(null);
        TemplateListActivity list = next(main, TemplateListActivity.class);
        click(list.findViewById(R.id.pager_radio_cloud));
        View root = list.findViewById(R.id.temp_list_cloud);
        waitUntil(() -> findText(root, name) != null);
        UploadSelectUserActivityTest.tapRow(root, name);
        assertTrue(list.isFinishing());
        idle();
        assertTrue(main.labelView.getFileName().startsWith(AppPaths.onlinePath));
    }
}
