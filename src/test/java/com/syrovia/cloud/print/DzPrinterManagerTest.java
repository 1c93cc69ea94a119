/*
 * Checks that the last-used printer reconnects by itself after Bluetooth goes off and on again, by
 * switching the shadow adapter and broadcasting the matching ACTION_STATE_CHANGED intents.
 */
package com.syrovia.cloud.print;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.syrovia.printer.IDzPrinter;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.main.MainActivity;

import org.junit.Test;

import java.time.Duration;

public class DzPrinterManagerTest extends AppTest {

    /** When Bluetooth comes back on, the printer used last is connected again by itself. */
    @Test
    public void lastPrinterReconnectsWhenBluetoothReturns() {
        MainActivity main = openMain();
        connectPrinter(main, "XX-125867891");
        // Runs the main-looper work due within 200 ms before Bluetooth goes off, so there is a
        // remembered printer to reconnect to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the connected printer is saved
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter state is changed before the broadcast so any receiver that queries the
        // adapter sees it off.
        shadowOf(adapter).setEnabled(false);
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // The explicit disconnect lets the state reach Disconnected, which must be seen before
        // Bluetooth returns so the later Connected comes from the reconnect.
        com.syrovia.printer.PrinterConfig.getInstance().disconnect();
        waitUntil(() -> DzPrinterManager.getCurrPrinterState() == IDzPrinter.PrinterState.Disconnected);
        shadowOf(adapter).setEnabled(true);
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        waitUntil(() -> DzPrinterManager.getCurrPrinterState() == IDzPrinter.PrinterState.Connected);
        assertEquals("XX-125867891", DzPrinterManager.getCurrPrinter().mDeviceName);
    }
}
