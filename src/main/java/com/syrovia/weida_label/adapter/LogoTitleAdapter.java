/*
 * Shows logo group titles as rounded chips. The chip at selectedIndex is filled with the base
 * color and has white text; the others are neutral with dark gray text. Taps report the bound
 * position to the listener. setTitles and setSelectedIndex only store values, so the caller must
 * notify the adapter to redraw.
 */
package com.syrovia.weida_label.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.common.DrawableUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;

import java.util.List;

import app.resid.ColorRes;
import app.resid.IdRes;
import app.resid.LayoutRes;

public class LogoTitleAdapter extends RecyclerView.Adapter<LogoTitleAdapter.TitleViewHolder> {



    private List titles;
    /**
     * Starts at 0, so the first title is highlighted until another index is set.
     */
    private int selectedIndex;
    private final OnTitleClickListener listener;

    public LogoTitleAdapter(OnTitleClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_logo_title_item, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
        // Titles are cast to CharSequence, so both plain strings and styled text are accepted.
        CharSequence title = (CharSequence) titles.get(position);
        holder.textView.setText(title);
        // The listener receives the position captured at bind time.
        holder.container.setOnClickListener((v) -> onTitleClick(position, v));

        if (position == selectedIndex) {
            holder.container.setBackground(createSelectedBackground());
            holder.textView.setTextColor(com.syrovia.view.ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR));

        } else {
            holder.container.setBackground(createNormalBackground());
            holder.textView.setTextColor(com.syrovia.view.ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
        }
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }


    static class TitleViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        AutoScaleTextView textView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(IdRes.ll_logo_title_view);
            textView = itemView.findViewById(IdRes.logo_title_text);
        }
    }


    /**
     * With a null listener, taps do nothing.
     */
    private void onTitleClick(int index, View v) {
        if (listener != null) {
            listener.onTitleSelected(index);
        }
    }

    /**
     * Creates a new drawable on every bind; the selected and normal styles share a radius of 100
     * and differ only in fill color.
     */
    private GradientDrawable createSelectedBackground() {
        return DrawableUtils.createRoundBackground(com.syrovia.view.ResourceUtils.getColor(ColorRes.DZ_BASE_COLOR), true, true, 100);
    }


    private GradientDrawable createNormalBackground() {
        return DrawableUtils.createRoundBackground(com.syrovia.view.ResourceUtils.getColor(ColorRes.DZ_BACKGROUND_COLOR), true, true, 100);
    }

    public interface OnTitleClickListener {
        void onTitleSelected(int pos);
    }

    /**
     * No notify call; the new list is read on later binds.
     */
    public void setTitles(List titles) {
        this.titles = titles;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
