/*
 * Row showing one text button: it inflates the button layout when no view is reused, then sets the
 * button's text colour, a new rounded white background and the shown name. The background colour
 * is fixed at the resource default, while the text colour comes from the constructor.
 */
package com.syrovia.view.menu;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.common.DrawableUtils;
import com.syrovia.view.ButtonUtils;
import com.syrovia.view.ColorRes;
import com.syrovia.view.IdRes;
import com.syrovia.view.LayoutIds;
import com.syrovia.view.ResourceUtils;

public abstract class TextButtonItem extends ItemBase {
    private int textColor = ResourceUtils.getColor(ColorRes.DZ_DARK_COLOR);
    private int backgroundColor = ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR);

    public TextButtonItem(Object itemName, int textColor) {
        super(null, itemName);
        this.textColor = textColor;
    }

    private GradientDrawable createBackground() {
        return DrawableUtils.createRoundRectDrawable(this.backgroundColor, true, true, 24.0f);
    }

    @Override
    protected View initView(View view, ViewGroup parent) {
        if (view == null) {
            // Inflating with a null root drops the XML root's layout_ attributes; the parent only
            // supplies the context.
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.layout_item_text_button, null);
        }
        TextView v = view.findViewById(IdRes.listitem_button_1);
        v.setTextColor(this.textColor);
        // A new drawable on every bind, so rebinding never shares one background between rows.
        v.setBackground(createBackground());
        ButtonUtils.setText(v, getShownName());
        return view;
    }
}
