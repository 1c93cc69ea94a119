package com.syrovia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrovia.weida_label.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class Log2Test extends AppTest {

    private static JSONObject lastClientInfo() {
        List<Intent> sent = shadowOf(DzApplication.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.syrovia.log.client.ACTION_SEND", last.getAction());
        return JSON.parseObject(((Log2.LogMessage) last.getParcelableExtra(Log2.TAG)).json);
    }

    /**
     * J64: when a log-collector app connects (message 1 on Log2.handlerHub; nothing in the app sends it, so the
     * test sends it as the collector's connect would), the app announces itself, takes the collector's reports,
     * and says goodbye on message 2.
     */
    @Test
    public void collectorConnectsReportsAndLeaves() {
        Log2.handlerHub.sendEmptyMessage(1);
        idle();
        JSONObject hello = lastClientInfo();
        assertEquals(5, hello.getIntValue("status"));
        assertEquals("com.syrovia.weida_label", hello.getString("packageName"));
        assertEquals("Label", hello.getString("appName"));

        Intent report = new Intent("com.syrovia.log.server.ACTION_SEND");
        report.putExtra(Log2.TAG, new Log2.LogMessage("{\"type\":91}"));
        DzApplication.getApplication().sendBroadcast(report);
        idle();
        assertTrue(ShadowLog.getLogsForTag("ReportQueue").stream().anyMatch(l -> l.msg.contains("\"type\":91")));

        Log2.handlerHub.sendEmptyMessage(2);
        idle();
        assertEquals(0, lastClientInfo().getIntValue("status"));
    }
}
