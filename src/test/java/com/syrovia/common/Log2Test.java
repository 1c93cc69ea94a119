package com.syrovia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrovia.weida_label.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class Log2Test extends AppTest {

    /** What a log-collector app receives: each packet the app sends it. */
    private final List<JSONObject> received = new ArrayList<>();

    private final BroadcastReceiver collector = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(JSON.parseObject(((Log2.LogMessage) intent.getParcelableExtra(Log2.TAG)).json));
        }
    };

    private void report(int type) {
        Intent report = new Intent("com.syrovia.log.server.ACTION_SEND");
        report.putExtra(Log2.TAG, new Log2.LogMessage("{\"type\":" + type + "}"));
        DzApplication.getApplication().sendBroadcast(report);
        idle();
    }

    private boolean receivedLine(String tag, String text) {
        return received.stream().anyMatch(p -> p.getIntValue("type") == 2 && tag.equals(p.getString("tag")) && p.getString("text").contains(text));
    }

    /**
     * Once logging is set up the app announces itself to a log collector and forwards its log lines; the
     * collector's reports (error 95, upload 91) reach the app, which logs them (so they come back as lines); when
     * the app ends it says goodbye.
     */
    @Test
    public void appReportsToCollectorForwardsLinesAndTakesReports() {
        shadowOf(DzApplication.getApplication()).grantPermissions(Log2.LOG_PERMISSION);
        DzApplication.getApplication().registerReceiver(collector, new IntentFilter("com.syrovia.log.client.ACTION_SEND"), Context.RECEIVER_EXPORTED);
        openMain();
        JSONObject hello = received.get(0);
        assertEquals(1, hello.getIntValue("type"));
        assertEquals(5, hello.getIntValue("status"));
        assertEquals("com.syrovia.weida_label", hello.getString("packageName"));
        assertEquals("Label", hello.getString("appName"));

        report(95);
        report(91);
        assertTrue(receivedLine("ReportQueue", "\"type\":95"));
        assertTrue(receivedLine("ReportQueue", "\"type\":91"));

        DzApplication.getApplication().onTerminate();
        idle();
        JSONObject bye = received.get(received.size() - 1);
        assertEquals(1, bye.getIntValue("type"));
        assertEquals(0, bye.getIntValue("status"));
    }

    /** An app that doesn't hold the log permission hears none of the log lines. */
    @Test
    public void appWithoutLogPermissionHearsNothing() {
        DzApplication.getApplication().registerReceiver(collector, new IntentFilter("com.syrovia.log.client.ACTION_SEND"), Context.RECEIVER_EXPORTED);
        openMain();
        Log2.getLogger("Secret").error("password=1");
        idle();
        assertTrue(received.isEmpty());
    }
}
