/*
 * Sorts an intent into NFC tag events and everything else. An intent forwarded inside an extra is
 * unwrapped first: its action, data and extras are copied onto the outer intent, so later reads of
 * that intent see the NFC content.
 */
package com.syrovia.common;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;

/**
 * NFC 意图的识别。
 */
public class NfcUtils {
    /** 不是 NFC 意图 */
    private static final int REQUEST_NONE = 0;
    /** NFC 标签的意图 */
    private static final int REQUEST_NDEF = 2;

    /**
     * 识别 intent：其它应用转来的（放在 extraName 中的）NFC 意图先取出放入 intent；
     * 是 NFC 标签的意图时返回 {@link #REQUEST_NDEF}，否则返回 {@link #REQUEST_NONE}。
     */
    public static int processIntent(Activity activity, String extraName, Intent intent) {
        if (intent == null) return REQUEST_NONE;
        Intent inner = intent.getParcelableExtra(extraName);
        if (inner != null) {
            intent.setAction(inner.getAction());
            intent.setData(inner.getData());
            // replaceExtras drops all of the outer intent's own extras, including the wrapper
            // extra itself.
            intent.replaceExtras(inner);
        }
        String action = intent.getAction();
        // All three NFC discovery actions give the same result, so callers cannot tell NDEF, tech
        // and tag dispatch apart.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            return REQUEST_NDEF;
        }
        return REQUEST_NONE;
    }
}
