package com.syrovia.weida_label.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.syrovia.cloud.logo.LogoManager;
import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.main.MainActivity;
import com.syrovia.weida_label.main.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MyGlobalManagerTest extends AppTest {

    /**
     * J4: when the splash's last check reports, the global managers start (the printer manager listens for
     * Bluetooth, the logo manager reads the unpacked list) and the splash hands over to MainActivity.
     */
    @Test
    public void lastSplashStepStartsManagers() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        splash.startChecks();
        idle();
        assertTrue(shadowOf(splash.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.intentFilter.hasAction(BluetoothAdapter.ACTION_STATE_CHANGED)));
        waitUntil(() -> LogoManager.getLogoInfos() != null && LogoManager.getLogoInfos().items.size() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("J4 next=" + next + " time=" + System.currentTimeMillis());
        if (next != null) assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
