package v0;

import android.net.Uri;
import android.text.TextUtils;

/**
 * A scanned code. A web link carries the issuing app ("app") and either a scan-login session ("slID", a
 * {@link LoginScanUrl}) or a template group ("globalID", a {@link TemplateScanUrl}); text that is no link names a
 * printer ({@link PrinterScanUrl}); empty text and other links are an {@link UnknownScanUrl}.
 */
public class ScanUrl {
    public String app;
    public String slId;

    public static ScanUrl parse(String code) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) {
            return new UnknownScanUrl();
        }
        String text = code.trim();
        if (!text.startsWith("http://") && !text.startsWith("https://")) {
            return new PrinterScanUrl();
        }
        Uri uri = Uri.parse(text);
        ScanUrl url;
        if (!TextUtils.isEmpty(uri.getQueryParameter("slID"))) {
            url = new LoginScanUrl();
            url.slId = uri.getQueryParameter("slID");
        } else if (!TextUtils.isEmpty(uri.getQueryParameter("globalID"))) {
            url = new TemplateScanUrl();
            url.slId = uri.getQueryParameter("globalID");
        } else {
            return new UnknownScanUrl();
        }
        url.app = uri.getQueryParameter("app");
        return url;
    }
}
