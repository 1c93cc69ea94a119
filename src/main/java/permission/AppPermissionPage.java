/*
 * Shows a list of permission groups, each marked as set or not set. Tapping any item opens the
 * system details page for this app. start creates the page and launches it through
 * DzListViewActivity. The list is built only in onResume, so the states are checked again each
 * time the page comes back into view. A group counts as set only when every permission in it is
 * granted.
 */
package permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ListViewPage;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.ValueItem;

import app.resid.StringIds;

/**
 * Lists the permissions the app asks for (storage or photos, Bluetooth, location, camera) with whether each
 * is granted; a tap opens the system settings of the app, where they are changed.
 */
public class AppPermissionPage extends ListViewPage {

    /**
     * May be null; refreshItems then uses RoundedRectangle.
     */
    private final ItemMode itemMode;

    /**
     * Private so that pages are created only through start.
     */
    private AppPermissionPage(ItemMode itemMode, DzActivity.ActivityCallback callback) {
        super(callback);
        this.itemMode = itemMode;
    }

    public static void start(Context context, ItemMode itemMode, DzActivity.ActivityCallback callback) {
        DzListViewActivity.launch(context, new AppPermissionPage(itemMode, callback));
    }

    private static String[] photoPermissions() {
        // Android 13 (TIRAMISU) and later check READ_MEDIA_IMAGES; earlier versions check
        // READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private static String[] bluetoothPermissions() {
        // Android 12 (S) and later check the separate scan and connect runtime permissions;
        // earlier versions check BLUETOOTH and BLUETOOTH_ADMIN.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
    }

    /**
     * Stops at the first permission that is not granted. An empty array would count as granted.
     */
    private boolean isGranted(String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    private void openAppSettings() {
        // Opens the details page for this package through a "package:" URI; no result is awaited,
        // and onResume picks up any change.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private void addPermission(ItemsBuilder builder, int nameId, String[] permissions) {
        // The set or not-set text is fixed when the item is built, so only another refreshItems
        // call updates it.
        builder.addItem(new ValueItem(null, nameId, isGranted(permissions) ? StringIds.wd_tip_has_been_set : StringIds.wd_tip_not_set, true) {
            @Override
            public void onClick(View view) {
                openAppSettings();
            }
        });
    }

    private void refreshItems() {
        // A fresh builder each time, so repeated resumes do not add items twice.
        ItemsBuilder builder = new ItemsBuilder(itemMode == null ? ItemMode.RoundedRectangle : itemMode);
        builder.addHeader();
        addPermission(builder, StringIds.DzCommon_permission_external_storage, photoPermissions());
        addPermission(builder, StringIds.DzCommon_privacy_bluetooth, bluetoothPermissions());
        addPermission(builder, StringIds.DzCommon_privacy_location, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        // Location and camera each check a single permission, on every Android version.
        addPermission(builder, StringIds.DzCommon_privacy_camera, new String[]{Manifest.permission.CAMERA});
        builder.endGroup();
        // Hands the finished list to the page for display.
        bindBuilder(builder);
    }

    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        super.onPostCreate(activity, savedInstanceState);
        // The title is set once after creation, while the items themselves are rebuilt on every
        // resume.
        activity.setTitle(StringIds.DzCommon_privacy_app_permission);
    }

    /**
     * Also runs on the return from the system settings, so the states shown are current.
     */
    @Override
    public void onResume(DzActivity activity) {
        super.onResume(activity);
        refreshItems();
    }
}
