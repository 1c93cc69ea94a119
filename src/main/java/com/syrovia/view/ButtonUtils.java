package com.syrovia.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Helpers that put texts and images on views. A text or image is given as a resource id
 * (Integer) or as the value itself.
 */
public abstract class ButtonUtils {

    /**
     * Takes a click so that it does not reach the views below.
     */
    public static final View.OnClickListener CONSUME_CLICK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Sets the text; returns whether it is not empty. A null view does nothing.
     */
    public static boolean setText(TextView view, Object textOrId) {
        String text = ResourceUtils.getString(textOrId);
        if (view != null) view.setText(text);
        return !TextUtils.isEmpty(text);
    }

    /**
     * Sets the first of the two texts that is not null.
     */
    public static boolean setTexts(TextView view, Object textOrId, Object textOrId1) {
        return setText(view, textOrId != null ? textOrId : textOrId1);
    }

    private static Drawable toDrawable(View view, Object image) {
        if (image instanceof Integer) {
            int id = (Integer) image;
            return id == 0 ? null : ResourceUtils.getDrawable(id);
        }
        if (image instanceof Drawable) return (Drawable) image;
        if (image instanceof Bitmap) return new android.graphics.drawable.BitmapDrawable(view.getResources(), (Bitmap) image);
        return null;
    }

    /**
     * Sets the image (an id, Drawable or Bitmap); returns whether one was set. Null clears it.
     */
    public static boolean setImage(ImageView view, Object image) {
        if (view == null) return false;
        Drawable drawable = toDrawable(view, image);
        view.setImageDrawable(drawable);
        return drawable != null;
    }

    /**
     * Shows the image as the text view's icon, left of its text.
     */
    public static boolean setIcon(TextView view, Object image) {
        if (view == null) return false;
        Drawable drawable = toDrawable(view, image);
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return drawable != null;
    }

    public static View findView(Activity activity, int id) {
        return activity == null ? null : activity.findViewById(id);
    }

    /**
     * The frame that holds the activity's content.
     */
    public static View getContentView(Activity activity) {
        return findView(activity, android.R.id.content);
    }

    public static void removeFromParent(View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
    }
}
