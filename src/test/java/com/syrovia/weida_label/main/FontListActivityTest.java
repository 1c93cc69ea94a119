/*
 * Checks the cloud font list by driving the real screens against the test server. A font zip is
 * built from the first file in the app's bundled Fonts.zip and put on the server under the name
 * the listed font item declares. The first test taps the same list row twice, once to download and
 * once to pick, and waits between taps because downloads and list loading finish in the
 * background. The retry test calls FontManager directly and tells two download attempts apart by
 * the status object that FontManager reports.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.syrovia.cloud.font.FontManager;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.weida_label.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.resid.StringIds;
import paths.AppPaths;

public class FontListActivityTest extends AppTest {

    /**
     * A text's font row lists the cloud fonts; a tap downloads the font, the next tap picks it and the text draws
     * with it; edit mode deletes it.
     */
    @Test
    public void downloadPickAndDeleteCloudFont() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The ZipOutputStream must be closed by this try before toByteArray is read below, because
        // closing it writes the zip's central directory; without that the bytes would not be a
        // readable zip.
        try (ZipOutputStream out = new ZipOutputStream(zip);
             ZipInputStream bundled = new ZipInputStream(RuntimeEnvironment.getApplication().getAssets().open("Fonts.zip"))) {
            bundled.getNextEntry(); // a real font file: the one the app ships
            out.putNextEntry(new ZipEntry("Demo.ttf"));
            // This copies the first bundled entry's bytes under the file name the cloud item uses,
            // so the download has a real font to unpack.
            out.write(bundled.readAllBytes());
        }
        server.putFile("font/Demo.zip", zip.toByteArray());
        // fontName "Demo" must match both the zip name above and the Demo.ttf file waited for
        // later.
        server.putItem("font", new JSONObject().fluentPut("type", "Label").fluentPut("fontName", "Demo").fluentPut("fontNameL", "Demo")
                .fluentPut("fontVersion", "1").fluentPut("groupName", "Sans"));

        MainActivity main = openMain();
        main.onInsertTextClick(null);
        Dialog input = ShadowDialog.getLatestDialog();
        views(input.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText("Hello");
        clickItem(input.getWindow().getDecorView(), main.getString(StringIds.DzCommon_confirm));
        FontControl text = (FontControl) main.labelView.getSelectionManager().getFocusedControl();
        // The print bitmap is taken before any font change so the final assertion can show the
        // text now draws differently.
        Bitmap before = main.labelView.getDrawBitmap(BaseControl.DrawResult.Print, 0);
        clickItem(main.getWindow().getDecorView(), main.getString(StringIds.DzLabelEditor_fontName_prop_name));
        FontListActivity fonts = next(main, FontListActivity.class);
        // The font rows load in the background, so the first tap waits until at least one row
        // exists.
        waitUntil(() -> fontRow(fonts) != null);
        // The first tap on a font that is not downloaded only starts the download; it does not
        // pick the font.
        click(fontRow(fonts));
        waitUntil(() -> FileUtils.exists(AppPaths.fontDir + "Demo.ttf"));
        // The second tap happens once the file is on disk, and it picks the font and closes the
        // list.
        click(fontRow(fonts));
        assertTrue(fonts.isFinishing());
        // This lets the list's result reach MainActivity before the text's font is checked.
        idle();
        assertEquals("Demo", text.getFontName());
        assertFalse(before.sameAs(main.labelView.getDrawBitmap(BaseControl.DrawResult.Print, 0)));

        main.onFontsClick(null);
        FontListActivity manage = next(main, FontListActivity.class);
        // This title action switches the list into edit mode, which shows the delete buttons.
        click(manage.findViewById(com.syrovia.weida_label.R.id.title_opttext));
        click(manage.getWindow().getDecorView().findViewById(com.syrovia.weida_label.R.id.img_delete));
        // The delete is confirmed by choosing the delete-file item in the dialog that opens.
        clickItem(manage.getWindow().getDecorView(), manage.getString(StringIds.wd_delete_font_file));
        assertFalse(FileUtils.exists(AppPaths.fontDir + "Demo.ttf"));
    }

    /** A font whose download failed is downloaded on the next try. */
    @Test
    public void failedFontDownloadIsRetried() throws Exception {
        server.putItem("font", new JSONObject().fluentPut("type", "Label").fluentPut("fontName", "Retry").fluentPut("fontNameL", "Retry")
                .fluentPut("fontVersion", "1").fluentPut("groupName", "Sans"));
        openMain();
        // The font is known only after the app loads the cloud list on start, so the test waits
        // for it to have a status.
        waitUntil(() -> FontManager.getFontStatus("Retry") != null);
        FontManager.DownloadingInfo failed = FontManager.downloadFont("Retry"); // the cloud has no file for it yet
        // A new status object means the first, failed attempt has ended; retrying before that
        // would overlap with it.
        waitUntil(() -> FontManager.getFontStatus("Retry") != failed);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip);
             ZipInputStream bundled = new ZipInputStream(RuntimeEnvironment.getApplication().getAssets().open("Fonts.zip"))) {
            bundled.getNextEntry();
            out.putNextEntry(new ZipEntry("Retry.ttf"));
            out.write(bundled.readAllBytes());
        }
        server.putFile("font/Retry.zip", zip.toByteArray());
        // The second call must download the file now on the server instead of reusing the failed
        // attempt.
        FontManager.downloadFont("Retry");
        waitUntil(() -> FileUtils.exists(AppPaths.fontDir + "Retry.ttf"));
    }

    /** With the group of the user's other fonts listed before another group, each group shows its own fonts. */
    @Test
    public void eachGroupShowsItsOwnFonts() throws Exception {
        // The group uses the app's own string for the user's other fonts, so Mine's group is the
        // one for user fonts.
        String other = RuntimeEnvironment.getApplication().getString(StringIds.str_user_other_font);
        server.putItem("font", new JSONObject().fluentPut("type", "Label").fluentPut("fontName", "Mine").fluentPut("fontNameL", "Mine")
                .fluentPut("fontVersion", "1").fluentPut("groupName", other));
        server.putItem("font", new JSONObject().fluentPut("type", "Label").fluentPut("fontName", "Serif1").fluentPut("fontNameL", "Serif1")
                .fluentPut("fontVersion", "1").fluentPut("groupName", "Serif"));
        try (ZipInputStream bundled = new ZipInputStream(RuntimeEnvironment.getApplication().getAssets().open("Fonts.zip"))) {
            bundled.getNextEntry();
            // The font folder may not exist yet on a fresh test run, so it is created before the
            // write.
            new File(AppPaths.fontDir).mkdirs();
            // A local Mine.ttf makes Mine one of the user's installed fonts.
            Files.write(new File(AppPaths.fontDir, "Mine.ttf").toPath(), bundled.readAllBytes());
        }
        MainActivity main = openMain();
        main.onFontsClick(null);
        FontListActivity fonts = next(main, FontListActivity.class);
        waitUntil(() -> findText(fonts.getWindow().getDecorView(), "Serif") != null);
        tapText(fonts.getWindow().getDecorView(), "Serif");
        // Only Serif1 may be shown; if Mine's group leaked into the Serif group, the set would
        // have two names.
        assertEquals(Collections.singleton("Serif1"), fonts.fontItems.keySet());
    }

    /** The first font row shown (the list shows a preview picture of each font or its name). */
    private static View fontRow(FontListActivity fonts) {
        // This starts at the first preview image in the window.
        View row = fonts.getWindow().getDecorView().findViewById(com.syrovia.weida_label.R.id.img_font);
        while (row != null && row.getId() != com.syrovia.weida_label.R.id.listview_item) row = (View) row.getParent();
        // The method climbs parents until it finds the list item row, and returns null if no image
        // or row is found yet.
        return row;
    }
}
