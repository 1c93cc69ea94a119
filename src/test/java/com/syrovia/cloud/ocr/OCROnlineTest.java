/*
 * Drives the editor's text-from-photo flow from start to finish. It registers OCR credentials from
 * the app's resources with the server and grants the camera permission. It then answers the camera
 * intent by writing a white JPEG to the URI the app supplied, and tells the server which text
 * belongs to the exact image the app will upload. Confirm is pressed only after that, so the
 * request finds its text.
 */
package com.syrovia.cloud.ocr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.syrovia.common.DzBitmap;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;

import app.res2.ResourceIds;

public class OCROnlineTest extends AppTest {

    /** The editor's "Text from photo" takes a photo; on Confirm the text recognised online becomes a text element. */
    @Test
    public void photoTextBecomesTextElement() throws Exception {
        MainActivity main = openMain();
        server.addOcrClient(main.getString(ResourceIds.ocr_api_key).trim(), main.getString(ResourceIds.ocr_secret_key).trim());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        press(main, "Text from photo");
        press(main, "Photo");
        // Pressing Photo must have started the camera for a result; its intent carries the output
        // URI where the capture is expected.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        // The JPEG is written to the URI from EXTRA_OUTPUT, as a camera app would write its
        // capture.
        try (OutputStream out = main.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result comes with RESULT_OK and no data intent, so the app has to read the picture
        // from the URI it chose.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();

        // the server reads the text from the picture the app sends: the photo as OCROnline scales it
        String sent = DzBitmap.encodeBase64(ImageUtils.resize(new File(main.getFilesDir(), "ocr.jpg").getPath(), 1080, 1080, 80));
        server.putOcrText(Base64.decode(sent, Base64.DEFAULT), "PART 42\nLOT 7");
        press(main, "Confirm");
        LabelControl label = ((LabelView) main.findViewById(R.id.label_view)).getLabelControl();
        // Recognition runs asynchronously, so the test waits for the single child instead of
        // checking right after Confirm.
        waitUntil(() -> label.getChildren().getItems().size() == 1);
        assertEquals("PART 42\nLOT 7", ((TextControl) label.getChildren().getItems().get(0)).getContent());
    }
}
