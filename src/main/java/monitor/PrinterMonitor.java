package monitor;

import android.os.Handler;
import android.os.Looper;

import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.view.CmActivity;

/**
 * The app-wide printer monitor: reconnects the last printer when the app starts, and re-reads the
 * connected printer's status (battery, paper, temperature) once a minute until stopped.
 */
public final class PrinterMonitor {
    static final long INTERVAL = 60 * 1000L;
    static final Handler handler = new Handler(Looper.getMainLooper());
    static final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (DzPrinterManager.getCurrPrinterState() == IDzPrinter.PrinterState.Connected) {
                PrinterConfig.getInstance().refresh();
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public static void start(CmActivity activity) {
        stop();
        DzPrinterManager.connectLastPrinter(activity);
        handler.postDelayed(poll, INTERVAL);
    }

    public static void stop() {
        handler.removeCallbacks(poll);
    }
}
