/*
 * Stand-in for the camera scan SDK: there is no camera here, so "scanning" reads the picture that the camera
 * would take from the file that the system property camera.picture names, decodes the barcode or QR code in it
 * with zxing, and hands the text to the app's listener on the main thread.
 */
package scan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class ScanLauncher {

    public static final String PICTURE_PROPERTY = "camera.picture";

    public void start(Activity activity, ScanListeners.ResultListener listener) {
        ScanListeners.ScanResult result = decode(System.getProperty(PICTURE_PROPERTY));
        new Handler(Looper.getMainLooper()).post(() -> listener.onScanResult(result));
    }

    static ScanListeners.ScanResult decode(String picture) {
        Bitmap bitmap = null;
        try (java.io.FileInputStream in = new java.io.FileInputStream(picture)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // no picture: nothing scanned
        }
        if (bitmap == null) return null;
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))), hints);
            ScanListeners.ScanResult result = new ScanListeners.ScanResult();
            result.text = code.getText();
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
