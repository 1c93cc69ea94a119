package v0;

import android.net.Uri;
import android.text.TextUtils;

/**
 * A scanned code. A web link carries the issuing app ("app") and either a scan-login session ("slID", a
 * {@link LoginScanUrl}) or a template group ("globalID", a {@link TemplateScanUrl}); any other text names a
 * printer ({@link PrinterScanUrl}); the rest is an {@link UnknownScanUrl}.
 */
public class ScanUrl {
    public final String code;
    public String app;
    public String slId;

    protected ScanUrl(String code) {
        this.code = code;
    }

    public static ScanUrl parse(String code) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) {
            return new UnknownScanUrl(code);
        }
        String text = code.trim();
        if (!text.startsWith("http://") && !text.startsWith("https://")) {
            return new PrinterScanUrl(text);
        }
        Uri uri = Uri.parse(text);
        ScanUrl url;
        if (!TextUtils.isEmpty(uri.getQueryParameter("slID"))) {
            url = new LoginScanUrl(text);
            url.slId = uri.getQueryParameter("slID");
        } else if (!TextUtils.isEmpty(uri.getQueryParameter("globalID"))) {
            url = new TemplateScanUrl(text);
            url.slId = uri.getQueryParameter("globalID");
        } else {
            return new UnknownScanUrl(text);
        }
        url.app = uri.getQueryParameter("app");
        return url;
    }
}
