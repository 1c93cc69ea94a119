/*
 * Offers two insert choices, image and logo, in a popup. Each choice reports a fixed type string
 * to the listener and closes the popup; cancel closes the popup without reporting. Both animation
 * factories return null.
 */
package app.label.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.syrovia.view.DzActivity;
import com.syrovia.view.DzPopupViews;
import com.syrovia.weida_label.view.ImageTextView;

import app.resid.ColorRes;
import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;
import com.syrovia.view.ResourceUtils;

public class InsertImagePopup extends DzPopupViews.Popup {
	private OnInsertTypeListener listener;

	private ImageTextView photoAlbumView, logoView;
	private TextView closeView;

	public InsertImagePopup(DzActivity activity, OnInsertTypeListener listener) {
		super(LayoutInflater.from(activity).inflate(LayoutRes.popup_view_insert_image, null));

		this.listener = listener;
		initViews(rootView);
	}

	private void initViews(View view){
		photoAlbumView = view.findViewById(IdRes.photo_album_view);
		photoAlbumView.setTextID(StringIds.DzLabelEditor_propHeaderHint_image); // 图片
		photoAlbumView.setSrcID(DrawableIds.insert_image);
		photoAlbumView.setTextColor(ColorRes.DZ_DARK_COLOR);
		photoAlbumView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, tapping does nothing and the popup stays open.
				if (listener != null) {
					// The type strings are fixed literals, so the listener must compare against
					// "PHOTO" and "LOGO" exactly.
					listener.onInsertType("PHOTO");
					dismissAnimated();
				}
			}
		});

		logoView = view.findViewById(IdRes.logo_view);
		logoView.setTextID(StringIds.DzLabelEditor_propHeaderHint_logo); // LOGO
		logoView.setSrcID(DrawableIds.insert_logo);
		logoView.setTextColor(ColorRes.DZ_DARK_COLOR);
		logoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onInsertType("LOGO");
					dismissAnimated();
				}
			}
		});

		closeView = view.findViewById(IdRes.btn_close);
		closeView.setText(ResourceUtils.getString(StringIds.DzCommon_cancel));
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAnimated();
			}
		});
	}

	public interface OnInsertTypeListener {
		void onInsertType(String type);
	}

	/**
	 * Both animation factories return null; dismissAnimated on the three buttons works with these
	 * overrides.
	 */
	@Override
	protected Animation createOpenAnimation(boolean addToParent) {
		return null;
	}

	@Override
	protected Animation createCloseAnimation(boolean removeFromParent) {
		return null;
	}
}
