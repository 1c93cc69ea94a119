/*
 * Hands NFCManagerActivity an NDEF_DISCOVERED intent whose single text/plain record holds a
 * printer name, and expects the printer bonded under that name to become the connected one.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.weida_label.AppTest;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class NFCManagerActivityTest extends AppTest {

    /** Touching the printer's NFC tag connects that printer. */
    @Test
    public void tagConnectsPrinter() {
        openMain();
        // Disconnecting first means a Connected state can only come from the tag.
        PrinterConfig.getInstance().disconnect();
        // The bonded device's name equals the tag's record text; that match is what the assertion
        // relies on.
        bondPrinter("XX-125867891", "00:11:22:33:44:55");
        NdefMessage tag = new NdefMessage(NdefRecord.createMime("text/plain", "XX-125867891".getBytes(StandardCharsets.UTF_8)));
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{tag});
        open(NFCManagerActivity.class, intent);
        // Connecting is asynchronous, so the state is polled.
        waitUntil(() -> DzPrinterManager.getCurrPrinterState() == IDzPrinter.PrinterState.Connected);
        assertEquals("XX-125867891", DzPrinterManager.getCurrPrinter().mDeviceName);
    }
}
