/*
 * Hands a URL, phone number or email address to whichever app the system resolves for a view, dial
 * or sendto intent. Every path goes through start, which shows the exception message as a toast
 * when no app can handle the intent.
 */
package com.syrovia.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * 用其它应用打开网址、拨号、写邮件。
 */
public class ExternalUrlOpener {

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(e.getMessage());
        }
    }

    public static void openUrl(Activity activity, String url) {
        // An empty URL is ignored with no toast; dial and sendEmail have no such check.
        if (StringUtils.isEmpty(url)) return;
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void open(Activity activity, String url) {
        openUrl(activity, url);
    }

    public static void dial(Activity activity, String phone) {
        start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + StringUtils.trim(phone))));
    }

    public static void sendEmail(Activity activity, String address) {
        start(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + StringUtils.trim(address))));
    }
}
