/*
 * Builds a row that takes no clicks and shows a message: it inflates the message layout when no
 * view is recycled, shows the image and the text only when each has something to show, and paints
 * the text in the color fixed at construction.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.view.ButtonUtils;
import com.syrovia.view.IdRes;
import com.syrovia.view.LayoutIds;

/**
 * Message row for an empty list: an image above a message in the given text color.
 */
public class MessageItem extends ListItem {
    /**
     * Passed to setTextColor as it is, so it must be a color value and not a color resource id.
     */
    private final int textColor;

    public MessageItem(Object icon, Object message, int textColor) {
        super(icon, message);
        this.textColor = textColor;
    }

    @Override
    protected View initView(View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.layout_item_message_ios, null);
        }
        ImageView iconView = view.findViewById(IdRes.listitem_icon_begin);
        TextView messageView = view.findViewById(IdRes.listitem_name);
        // A false result from the setter hides the slot with GONE, so an absent image or message
        // takes no room.
        iconView.setVisibility(ButtonUtils.setImage(iconView, beginIcon) ? View.VISIBLE : View.GONE);
        messageView.setVisibility(ButtonUtils.setText(messageView, getShownName()) ? View.VISIBLE : View.GONE);
        messageView.setTextColor(textColor);
        return view;
    }
}
