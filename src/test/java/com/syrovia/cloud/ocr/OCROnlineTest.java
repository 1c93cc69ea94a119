package com.syrovia.cloud.ocr;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.syrovia.cloud.ocr.model.OcrError;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import app.res2.ResourceIds;

public class OCROnlineTest extends AppTest {

    /** J18: with the app's OCR keys the server hands out a token, and the image's text comes back. */
    @Test
    public void imageTextIsRecognized() {
        MainActivity main = openMain();
        server.addOcrClient(main.getString(ResourceIds.ocr_api_key).trim(), main.getString(ResourceIds.ocr_secret_key).trim());
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        server.putOcrText(jpeg.toByteArray(), "PART 42");

        AtomicReference<Object> answer = new AtomicReference<>();
        OCROnline.getInstance().startRecognize(image, new OnResultListener<String>() {
            @Override
            public void onResult(String result) {
                answer.set(result);
            }

            @Override
            public void onError(OcrError error) {
                answer.set(error);
            }
        });
        waitUntil(() -> answer.get() != null);
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof String && ((String) answer.get()).contains("PART 42"));
    }
}
