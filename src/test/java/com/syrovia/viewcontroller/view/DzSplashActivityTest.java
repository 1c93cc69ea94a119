package com.syrovia.viewcontroller.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.syrovia.weida_label.AppTest;
import com.syrovia.weida_label.main.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import paths.AppPaths;
import res.IdResources;

public class DzSplashActivityTest extends AppTest {

    /**
     * Behind the genuine check (which stays in force and closes the splash), the start-up request asks for
     * the storage permission with the optional ones, explaining why; a refusal gives the rationale state, a return
     * from the settings asks again, and once granted the start goes on to its checks.
     */
    @Test
    public void permissionsExplainedRefusedAndRetried() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        // What the splash does on firstStartDone.
        splash.requestPermissions2();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        DialogFragment explanation = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("PermissionExplanationDialog");
        assertNotNull(explanation);
        TextView text = explanation.getDialog().findViewById(IdResources.tip_dialog_desc);
        assertTrue(text.getText().toString().contains("Storage permission"));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.INTERNET,
                Manifest.permission.WAKE_LOCK}, request.requestedPermissions);

        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("PermissionExplanationDialog"));
        assertEquals(2, splash.splashState);

        // Back from the app settings (request 1): asked again, now granted.
        splash.onActivityResult(1, Activity.RESULT_OK, null);
        ShadowActivity.PermissionsRequest retry = shadowOf(splash).getLastRequestedPermission();
        assertEquals(request.requestCode + 1, retry.requestCode);
        shadowOf(splash.getApplication()).grantPermissions(retry.requestedPermissions);
        splash.onRequestPermissionsResult(retry.requestCode, retry.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(-1, splash.splashState);
    }

    /** Refusing only an optional permission (here INTERNET) still goes on with the start. */
    @Test
    public void optionalPermissionRefusedStartGoesOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.requestPermissions2();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(3, splash.splashState);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(-1, splash.splashState);
    }
}
