/*
 * Receives a broadcast whose Log2.TAG extra holds a JSON envelope, reads only the header type from
 * it, then parses the same JSON again as an upload or error report and adds it to the report
 * queue. A missing extra, an unparsable header or any other type is ignored.
 */
package com.syrovia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.syrovia.common.Log2;

/**
 * 日志广播接收
 */
public class LogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log2.LogMessage env = intent.getParcelableExtra(Log2.TAG);
        if (env != null) {
            // The header is parsed only to choose the case; the full report class is parsed from
            // the same string afterwards.
            Log2.Header h = JSON.parseObject(env.json, Log2.Header.class);
            if (h != null) {
                switch (h.type) {
                    case 91:
                        Log2.UploadReport uploadReport = JSON.parseObject(env.json, Log2.UploadReport.class);
                        reports.ReportQueue.add(uploadReport);
                        // Only type 91 flushes the queue at once; type 95 reports stay queued
                        // until something else flushes.
                        reports.ReportQueue.flush();
                        break;
                    case 95:
                        Log2.ErrorReport errorReport = JSON.parseObject(env.json, Log2.ErrorReport.class);
                        reports.ReportQueue.add(errorReport);
                        break;
                }
            }
        }
    }
}
