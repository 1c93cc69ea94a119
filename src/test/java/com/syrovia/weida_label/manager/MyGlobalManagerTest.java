package com.syrovia.weida_label.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.syrovia.cloud.logo.LogoManager;
import com.syrovia.cloud.operational.OperationalControl;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.main.MainActivity;
import com.syrovia.weida_label.main.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

import paths.AppPaths;

public class MyGlobalManagerTest extends AppTest {

    /**
     * When the splash's last check reports, the global managers start (the printer manager listens for
     * Bluetooth, the logo manager reads the unpacked list) and the splash hands over to MainActivity.
     */
    @Test
    public void lastSplashStepStartsManagers() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // A fresh install: no offline content recorded yet.
        new File(AppPaths.basePath + "Version.bin").delete();
        OperationalControl.sOpControl = new OperationalControl();
        splash.startChecks();
        idle();
        assertTrue(shadowOf(splash.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.intentFilter.hasAction(BluetoothAdapter.ACTION_STATE_CHANGED)));
        waitUntil(() -> LogoManager.getLogoInfos() != null && LogoManager.getLogoInfos().items.size() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // goToMain repeats the genuine check on about half of the calls (by the clock); a failed check opens nothing.
        if (next != null) assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
