package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.StringUtils;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;

import org.junit.Test;

import app.label.item.LabelListItem;
import app.res2.ResourceIds;
import app.resid.IdRes;
import com.syrovia.weida_label.base.MyListViewActivity;

import java.util.ArrayList;

public class UploadSelectUserActivityTest extends AppTest {

    /** Taps the row of a list that shows the text, as a user taps a list item. */
    static void tapRow(View root, String text) {
        View found = findText(root, text);
        assertNotNull("no row shows " + text, found);
        View row = found;
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        idle();
    }

    private static boolean seeded;

    /** The factory "Up" (password uppw) with users ann and ben; the label tests share it, as the editor's label is one. */
    static void seed() {
        if (seeded) return;
        seeded = true;
        server.addFactory("Up", StringUtils.encode("uppw"), 0);
        server.addUser("Up", "ann", StringUtils.encode("annpw"), null, 0);
        server.addUser("Up", "ben", StringUtils.encode("benpw"), null, 0);
    }

    /** Uploads the editor's label for the user picked in the upload page. */
    static void upload(MainActivity main, String userName) {
        waitUntil(() -> !UserManager.sUserManager.getUserInfos().items.isEmpty());
        main.onUploadClick(null);
        UploadSelectUserActivity select = next(main, UploadSelectUserActivity.class);
        waitUntil(() -> findText(select.getWindow().getDecorView(), userName) != null);
        tapRow(select.getWindow().getDecorView(), userName);
        click(select.findViewById(R.id.title_btn_confirm));
        // The confirmation sheet lies over the editor, whose own button says "Upload" too: the sheet's is the last one.
        clickLast(main.getWindow().getDecorView(), main.getString(ResourceIds.DzCommon_upload));
        waitUntil(() -> LabelsManager.mUploadLabelInfos.isEmpty());
    }

    /** The label is uploaded for the user picked; that user then finds it among the cloud labels. */
    @Test
    public void uploadLabelForSelectedUser() {
        MainActivity main = openMain();
        seed();
        CloudLoginInfoPageTest.loginAs(null, "Up", "uppw");
        String name = "Bin label";
        main.labelView.getLabelControl().setLabelName(name);
        upload(main, "ann");

        LoginManager.logout();
        CloudLoginInfoPageTest.loginAs("Up", "ben", "benpw");
        waitUntil(() -> LabelsManager.sCloudLabels.getLabels().isEmpty());
        LoginManager.logout();
        CloudLoginInfoPageTest.loginAs("Up", "ann", "annpw");
        waitUntil(() -> names().contains(name));
        assertEquals(1, LabelsManager.sCloudLabels.getLabels().size());
    }

    /** A local template's "Upload to cloud" uploads it for the users picked in the user list. */
    @Test
    public void templateRowUploadsForSelectedUser() {
        MainActivity main = openMain();
        seed();
        CloudLoginInfoPageTest.loginAs(null, "Up", "uppw");
        waitUntil(() -> !UserManager.sUserManager.getUserInfos().items.isEmpty());
        TemplateListActivityTest.savedAs(main, "Row label");
        String file = main.labelView.getFileName();
        main.onTemplatesClick(null);
        TemplateListActivity templates = next(main, TemplateListActivity.class);
        click(templates.findViewById(IdRes.pager_radio_local)); // a login shows the cloud tab first
        ListView local = templates.findViewById(IdRes.template_local_list);
        int[] at = {-1};
        waitUntil(() -> {
            for (int i = 0; local.getAdapter() != null && i < local.getAdapter().getCount(); i++) {
                Object item = local.getAdapter().getItem(i);
                if (item instanceof LabelListItem && file.equals(((LabelListItem) item).getLabelName())) at[0] = i;
            }
            return at[0] >= 0;
        });
        click(local.getAdapter().getView(at[0], null, local).findViewById(IdRes.item_label_share));
        tapText(templates.getWindow().getDecorView(), main.getString(R.string.template_share_to_cloud));
        MyListViewActivity users = next(templates, MyListViewActivity.class);
        tapRow(users.getWindow().getDecorView(), "ben");
        tapText(users.getWindow().getDecorView(), "Finish");
        clickLast(templates.getWindow().getDecorView(), main.getString(ResourceIds.DzCommon_upload));
        waitUntil(() -> LabelsManager.mUploadLabelInfos.isEmpty());

        LoginManager.logout();
        CloudLoginInfoPageTest.loginAs("Up", "ben", "benpw");
        waitUntil(() -> names().contains("Row label"));
    }

    static ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<>();
        for (LabelsManager.LabelInfo info : LabelsManager.sCloudLabels.getLabels()) names.add(info.labelName);
        return names;
    }
}
