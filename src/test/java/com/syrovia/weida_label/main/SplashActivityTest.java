package com.syrovia.weida_label.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syrovia.cloud.operational.OperationalControl;
import com.syrovia.weida_label.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

import paths.AppPaths;

public class SplashActivityTest extends AppTest {

    /**
     * Behind the genuine check (which stays in force), the splash's checks unpack the five bundled zips
     * where the managers read them; the versions are recorded, so after a restart nothing is unpacked again.
     */
    @Test
    public void offlineContentUnpackedOncePerVersion() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertTrue(splash.isFinishing());
        new File(AppPaths.basePath + "Version.bin").delete();
        OperationalControl.sOpControl = new OperationalControl();
        OperationalControl.init();
        splash.startChecks();

        File font = new File(AppPaths.fontDir + "DejaVuSansMono.ttf");
        assertTrue(font.isFile());
        assertTrue(new File(AppPaths.onlineLabelsDir + "offline/5E1D0C7A-3B2F-4A69-9C1E-0D8F4B2A6C31.wdfx").isFile());
        assertTrue(new File(AppPaths.rootPath + "Logos.en.bin").isFile());
        assertTrue(new File(AppPaths.historysDir).isDirectory());
        assertTrue(new File(AppPaths.remotesDir).isDirectory());
        assertFalse(new File(AppPaths.baseDir + "Fonts.zip").exists());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        font.delete();
        OperationalControl.sOpControl = new OperationalControl();
        OperationalControl.init();
        splash.startChecks();
        assertFalse(font.exists());
    }
}
