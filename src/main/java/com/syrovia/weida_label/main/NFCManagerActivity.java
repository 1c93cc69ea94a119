/*
 * Passes NFC intents through without staying on screen. It hands a copy of its intent to
 * NfcUtils.processIntent and forwards that copy to PrinterConfig when the call returns 2. It
 * finishes on its first onResume, so it never remains visible.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrovia.common.NfcUtils;
import com.syrovia.printer.PrinterConfig;

/**
 * NFC使用的中间界面。
 */
public class NFCManagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(getIntent());
		int requestCode = NfcUtils.processIntent(this, "com.syrovia.manager.EXTRA_NDEF_INTENT", intent);
		if (requestCode == 2) {
			PrinterConfig.getInstance().handleIntent(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		finish();
	}

}
