/*
 * Hands files to ShareServerActivity as another app would, through VIEW with a data URI or SEND
 * with EXTRA_STREAM. It then checks where each kind lands under AppPaths, or which toast refuses
 * it. share writes the bytes under the given name in a new temporary directory, so the extension
 * decides how the file is handled, and asserts that the activity finishes after each handoff; zip
 * wraps a single entry for the archive case.
 */
package com.syrovia.cloud.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.syrovia.cloud.label.OpenedLabels;
import com.syrovia.common.FileUtils;
import com.syrovia.weida_label.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import paths.AppPaths;

public class ShareServerActivityTest extends AppTest {

    /**
     * A minimal label with an empty templateID, so the test can check that the import fills it
     * with the saved file's base name.
     */
    private static final String TEMPLATE = "<?xml version='1.0' encoding='UTF-8'?><LPAPI><templateID></templateID>"
            + "<labelName>Shared</labelName><labelWidth>40</labelWidth><labelHeight>30</labelHeight></LPAPI>";

    /** Hands a file of another app to the import screen, as Android does for "open with" (VIEW) or "share" (SEND). */
    static void share(String action, String name, byte[] data) throws Exception {
        // A new directory on each call keeps the given name exact, even when names repeat.
        File file = new File(Files.createTempDirectory("otherapp").toFile(), name);
        Files.write(file.toPath(), data);
        Intent intent = new Intent(action);
        if (Intent.ACTION_VIEW.equals(action)) {
            intent.setData(Uri.fromFile(file));
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        // The activity is expected to finish whatever the outcome, refusals included.
        assertTrue(open(ShareServerActivity.class, intent).isFinishing());
    }

    static byte[] zip(String name, byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the ZipOutputStream writes the archive's central directory, so the bytes are
        // read only after the block.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(data);
        }
        return out.toByteArray();
    }

    /** A template, a data file, a font, an image and a zip from other apps land where the app keeps each kind. */
    @Test
    public void sharedFilesLandInPlace() throws Exception {
        share(Intent.ACTION_VIEW, "label.wdfx", TEMPLATE.getBytes(StandardCharsets.UTF_8));
        String opened = OpenedLabels.getRecentOpened();
        // The opened path serves as the failure message.
        assertTrue(opened, opened.startsWith(AppPaths.labelDir) && opened.endsWith(".wdfx"));
        String saved = FileUtils.readString(opened);
        assertTrue(saved.contains("<labelName>Shared</labelName>"));
        // The template ID written into the file equals the file name without its extension.
        assertTrue(saved.contains("<templateID>" + FileUtils.getBaseName(opened) + "</templateID>"));

        share(Intent.ACTION_SEND, "items.csv", "name,qty\nA,1\nB,2\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(new File(AppPaths.dataDir + "items.csv").isFile());

        share(Intent.ACTION_VIEW, "MyFont.ttf", new byte[]{0, 1, 0, 0});
        assertTrue(new File(AppPaths.fontDir + "MyFont.ttf").isFile());

        share(Intent.ACTION_SEND, "photo.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Images are kept in the label directory, with _dtmp appended to the full file name.
        assertTrue(new File(AppPaths.labelDir + "photo.png_dtmp").isFile());

        share(Intent.ACTION_VIEW, "bundle.zip", zip("zipped.csv", "a,b\n1,2\n".getBytes(StandardCharsets.UTF_8)));
        // The zip is unpacked asynchronously: its entry reaches the data directory, and the
        // Temporary folder under rootDir is removed afterwards.
        waitUntil(() -> new File(AppPaths.dataDir + "zipped.csv").isFile());
        waitUntil(() -> !new File(AppPaths.rootDir + "Temporary").exists());
    }

    /** Files the app can't use are refused with a message and land nowhere. */
    @Test
    public void unusableFilesRefused() throws Exception {
        share(Intent.ACTION_VIEW, "notes.txt", "hello".getBytes(StandardCharsets.UTF_8));
        assertEquals("Unsupported file format", ShadowToast.getTextOfLatestToast());

        // The listing taken before the broken label lets the test show that nothing was added.
        String[] before = new File(AppPaths.labelDir).list();
        share(Intent.ACTION_VIEW, "broken.wdfx", "not a label".getBytes(StandardCharsets.UTF_8));
        assertEquals("\u6587\u4ef6\u683c\u5f0f\u5316\u5931\u8d25", ShadowToast.getTextOfLatestToast());
        assertTrue(Arrays.equals(before, new File(AppPaths.labelDir).list()));

        // An empty data file gets its own refusal message.
        share(Intent.ACTION_SEND, "empty.csv", new byte[0]);
        assertEquals("The data file is empty", ShadowToast.getTextOfLatestToast());
    }
}
