/*
 * Shows a bitmap in a popup, scaled to the screen width, with a download action that saves the
 * shown image to the gallery. Tapping the background closes the popup with its animation. Below
 * Android 11 the save asks for storage permissions first; from Android 11 on it writes through
 * MediaStore with no request.
 */
package app.label.item;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrovia.common.AlbumUtils;
import com.syrovia.common.ByteUtils;
import com.syrovia.common.CommonStringIds;
import com.syrovia.common.DisplayUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzPopupViews;
import com.syrovia.view.ResourceUtils;

import app.permission.PermissionHelper;
import app.resid.IdRes;
import app.resid.LayoutRes;

public class ImagePreviewDialog extends DzPopupViews.Popup {

	private DzActivity dzActivity;
	private Bitmap bitmap;

	public ImagePreviewDialog(DzActivity activity, Bitmap bitmap) {
		super(LayoutInflater.from(activity).inflate(LayoutRes.layout_image_preview_dialog, null));
		
        this.dzActivity = activity;
        this.bitmap = bitmap;
		initViews(rootView);
	}

	/**
	 * Sizes and fills the image view, then wires the download and background clicks.
	 */
	private void initViews(View view){

		ImageView imageView = view.findViewById(IdRes.dialog_image_view);

		if (bitmap != null) {
			int wDialog = DisplayUtils.getScreenWidth(dzActivity);

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// The width check avoids division by zero. For example, a 400×200 bitmap on a
			// 1080-pixel-wide screen gets width 1080 and height (int)(200 × 2.7) = 540.
			if (width > 0) {
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				int newWidth = wDialog;
				int newHeight = (int)(height * ((double) newWidth / width));

				params.width = newWidth;
				params.height = newHeight;
			}

			imageView.setImageBitmap(bitmap);
		}

		LinearLayout download = view.findViewById(IdRes.dialog_image_download);
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The bytes come from the drawable the view shows at click time and are captured
				// before any permission prompt.
				byte[] data = ByteUtils.drawableToBytes(imageView.getDrawable());
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
					final String[] PERMISSION_ALBUM = new String[]{
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE
					};

					PermissionHelper.requestPermissions(dzActivity, PERMISSION_ALBUM, new PermissionHelper.PermissionCallback() {

						@Override
						public void onDenied(String[] permission, int idx) {
							super.onDenied(permission, idx);
							ToastUtils.show(ResourceUtils.getString(CommonStringIds.DzCommon_image_save_wrong));
						}

						@Override
						public void onGranted(String[] permission) {
							// Permissions are checked again before saving; if they are missing,
							// the same failure toast as on denial is shown.
							if (PermissionHelper.hasPermissions(dzActivity, PERMISSION_ALBUM)) {
								AlbumUtils.saveToAlbum(dzActivity, data, null, "");
							} else {
								ToastUtils.show(ResourceUtils.getString(CommonStringIds.DzCommon_image_save_wrong));
							}
						}
					});
				} else {
					AlbumUtils.saveToMediaStore(dzActivity, data, "");
				}
			}
		});

		RelativeLayout bgLayout = view.findViewById(IdRes.bg_layout);
		bgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAnimated();
			}
		});
	}

}
