package com.syrovia.weida_label.main;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syrovia.cloud.login.LoginManager;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;

import org.junit.Test;

import app.resid.StringIds;
import paths.AppPaths;

public class TemplateListActivityTest extends AppTest {

    /** J20 + J24: a cloud label opens from the template list into the editor; its delete button removes it from the cloud. */
    @Test
    public void openAndDeleteCloudTemplate() {
        MainActivity main = openMain();
        UploadSelectUserActivityTest.seed();
        CloudLoginInfoPageTest.loginAs(null, "Up", "uppw");
        String name = "Shelf tag";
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

        main.onTemplatesClick(null);
        TemplateListActivity again = next(main, TemplateListActivity.class);
        View root2 = again.getWindow().getDecorView().findViewById(R.id.temp_list_cloud);
        waitUntil(() -> findText(root2, name) != null);
        click(root2.findViewById(R.id.item_label_delete));
        clickItem(again.getWindow().getDecorView(), again.getString(StringIds.wd_delete_template));
        waitUntil(() -> UploadSelectUserActivityTest.names().isEmpty());
    }
}
