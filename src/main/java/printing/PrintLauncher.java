package printing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.syrovia.cloud.history.HistoryManager;
import com.syrovia.common.DzArrayList;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.printer.IDzPrinter;

import printer.monitor.PrintStateMonitor;

/**
 * Prints the listed pages of the label shown in a LabelView on the current printer, with the
 * progress dialog, and records the print in the history when it is done.
 */
public final class PrintLauncher {

    public interface PrintCallback {
        void onPrintDone();

        void onPrintFailed(IDzPrinter.PrintFailReason reason);
    }

    /**
     * A label without printable content is only printed when the caller skips that check.
     */
    public static void start(Activity activity, LabelView labelView, Bundle options, DzArrayList pages, boolean skipLengthCheck, PrintCallback callback) {
        if (!skipLengthCheck && !labelView.getLabelControl().canPrint(true)) {
            callback.onPrintFailed(IDzPrinter.PrintFailReason.Other);
            return;
        }
        PrintStateMonitor monitor = new PrintStateMonitor(activity) {
            @Override
            protected Bitmap renderPage(int page) {
                return labelView.getDrawBitmap(BaseControl.DrawResult.Print, page);
            }

            /**
             * Asked with null when all pages are printed, and with the reason when printing fails.
             */
            @Override
            protected boolean shouldNotifyFailure(IDzPrinter.PrintFailReason reason) {
                if (reason == null) {
                    HistoryManager.onPrinted(labelView.getLabelControl(), labelView.getDrawBitmap(BaseControl.DrawResult.Share, 0),
                            labelView.getDrawBitmap(BaseControl.DrawResult.Print, 0), pageTotal);
                    // The label goes on from the page after the last one printed.
                    LabelView.showPage(labelView.getLabelControl(), (Integer) pageList.get(pageList.size() - 1) + 1);
                    callback.onPrintDone();
                } else {
                    callback.onPrintFailed(reason);
                }
                return true;
            }
        };
        if (!monitor.startPrint(pages, options)) {
            callback.onPrintFailed(IDzPrinter.PrintFailReason.Disconnected);
        }
    }
}
