/*
 * Collects Log2.Header reports in one static list and writes them to the log only when flush runs.
 * Each report is turned into JSON, and the list is then emptied. Both methods lock the class, so a
 * report added during a flush waits, and it is neither lost nor logged twice.
 */
package reports;

import com.alibaba.fastjson.JSON;
import com.syrovia.common.Log2;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志服务发来的报告，在 flush 时写入日志。
 */
public class ReportQueue {
    private static final Log2 log = Log2.getLogger("ReportQueue");
    private static final List<Log2.Header> reports = new ArrayList<>();

    public static synchronized void add(Log2.Header report) {
        reports.add(report);
    }

    public static synchronized void flush() {
        for (Log2.Header report : reports) {
            log.info(JSON.toJSONString(report));
        }
        reports.clear();
    }
}
