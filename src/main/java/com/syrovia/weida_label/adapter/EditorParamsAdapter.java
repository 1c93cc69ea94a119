/*
 * Lays out a strip of icon-and-label buttons, each sized as a fixed fraction of the screen width,
 * and reports taps by position to the listener. setData supplies parallel names and values lists
 * and refreshes the whole list. The item count follows values, so names must be at least as long.
 */
package com.syrovia.weida_label.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.common.StringUtils;
import com.syrovia.view.ButtonUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;

import java.util.List;

import app.resid.IdRes;
import app.resid.LayoutRes;

/**
 * 图标和文字适配器
 */

public class EditorParamsAdapter extends RecyclerView.Adapter<EditorParamsAdapter.EditorParamsViewHolder> {

    private List names; // 名字
    private List values; // 图片

    private int itemWidth; // 子项目宽度为总宽度的 1/4.5
    private EditorParamsAdapter.OnItemClickListener listener;

    public EditorParamsAdapter(float screenWidth, EditorParamsAdapter.OnItemClickListener listener) {
        this.listener = listener;
        // On a 1080 px wide screen this gives 240 px per item, so four and a half items span the
        // width.
        itemWidth = (int) (screenWidth / 4.5);
    }

    @NonNull
    @Override
    public EditorParamsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_editor_params_item, parent, false);
        return new EditorParamsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EditorParamsViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Each bind overwrites the layout's width with itemWidth, so recycled views keep the same
        // size whatever the inflated layout declared.
        ViewGroup.LayoutParams layoutParams = holder.layout.getLayoutParams();
        layoutParams.width = itemWidth;
        holder.layout.setLayoutParams(layoutParams);

        // Each name entry passes through ResourceUtils.getText, and a null result is shown as an
        // empty label.
        String content = StringUtils.nullToEmpty(ResourceUtils.getString(names.get(position)));
        ButtonUtils.setText(holder.textView, content);
        ButtonUtils.setImage(holder.iconView, values.get(position));

        // 设置点击事件
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time, so the index reflects the list as it
                // is then. listener is called with no null check, so the constructor must receive
                // one.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    /**
     * names and values are read at the same index, so both lists must be in the same order.
     */
    public void setData(List names, List values) {
        this.names = names;
        this.values = values;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return values == null ? 0 : values.size();
    }

    static class EditorParamsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        AutoScaleTextView textView;
        ImageView iconView;

        public EditorParamsViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(IdRes.ll_editor_params_view);
            textView = itemView.findViewById(IdRes.btn_text);
            iconView = itemView.findViewById(IdRes.btn_img);
        }
    }

    /**
     * 设置每个item的点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
