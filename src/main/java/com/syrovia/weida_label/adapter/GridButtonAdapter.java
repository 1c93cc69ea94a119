/*
 * Shows barcode types as a grid of text buttons, each labelled with its enum constant's name. The
 * button matching selectedType gets white text on a base-color rounded background; the rest get
 * dark gray text on the neutral background. Taps go to onTypeClick, which has an empty private
 * body. items and selectedType are protected fields, so the list and selection are set from
 * outside this class.
 */
package com.syrovia.weida_label.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.common.DrawableUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.view.ios.IOSTextView;

import java.util.List;

import app.resid.ColorRes;
import app.resid.IdRes;
import app.resid.LayoutRes;

public class GridButtonAdapter extends RecyclerView.Adapter<GridButtonAdapter.GridButtonViewHolder> {

    protected List items;
    protected BarcodeControl.BarcodeType selectedType;


    @NonNull
    @Override
    public GridButtonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_grid_button_item, parent, false);
        return new GridButtonViewHolder(view);
    }

    static class GridButtonViewHolder extends RecyclerView.ViewHolder {
        public IOSTextView textView;

        public GridButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(IdRes.gird_button_text);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GridButtonViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Each item is cast to a BarcodeType, and its constant name serves as both label and match
        // key.
        final BarcodeControl.BarcodeType mBarcodeType = (BarcodeControl.BarcodeType) items.get(position);
        holder.textView.setText(mBarcodeType.name());

        // Matches by constant name, not by identity. A null selectedType leaves every button in
        // the normal style.
        if (selectedType != null && StringUtils.equals(selectedType.name(), mBarcodeType.name())) {
            holder.textView.setTextColor(com.syrovia.view.ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR));
            holder.textView.setBackground(createSelectedBackground());
        } else {
            holder.textView.setTextColor(com.syrovia.view.ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
            holder.textView.setBackground(createNormalBackground());
        }

        // The tapped type is captured at bind time, not looked up by position on click.
        holder.textView.setOnClickListener((v) -> onTypeClick(mBarcodeType, v));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Creates a new drawable on every bind; both styles pass the same radius of 8.0 and differ
     * only in fill color.
     */
    private GradientDrawable createNormalBackground() {
        return DrawableUtils.createRoundBackground(com.syrovia.view.ResourceUtils.getColor(ColorRes.DZ_BACKGROUND_COLOR), true, true, 8.0f);
    }


    private GradientDrawable createSelectedBackground() {
        return DrawableUtils.createRoundBackground(com.syrovia.view.ResourceUtils.getColor(ColorRes.DZ_BASE_COLOR), true, true, 8.0f);
    }


    /**
     * Receives the tapped type; its body is empty, so a tap has no effect here.
     */
    private void onTypeClick(BarcodeControl.BarcodeType type, View view) {
    }



}
