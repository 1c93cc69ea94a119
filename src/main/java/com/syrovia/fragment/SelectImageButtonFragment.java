/*
 * Lays out a row of icon-and-label buttons sized to fit the screen width and reports the tapped
 * button's index. images and labels are parallel lists: element i of each becomes one
 * ImageTextView. Images are cast to Drawable and labels to String. Sizing uses screen width and
 * density, then every button shares one LayoutParams and a click lambda that calls handleClick.
 */
package com.syrovia.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrovia.common.DisplayUtils;
import com.syrovia.common.DzApplication;
import com.syrovia.view.DzBaseFragment;
import com.syrovia.view.IdRes;
import com.syrovia.weida_label.view.ImageTextView;
import com.syrovia.view.LayoutIds;

import java.util.List;

public class SelectImageButtonFragment extends DzBaseFragment {

    private final List images;
    private final List labels;
    private final ImageButtonListener listener;

    public interface ImageButtonListener{
        void onButtonClick(int pos);
    }

    public SelectImageButtonFragment() {
        this(null, null, null);
    }

    public SelectImageButtonFragment(List images, List labels, ImageButtonListener listener) {
        this.images = images;
        this.labels = labels;
        this.listener = listener;
    }

    private void initView(View view){
        // Missing, empty or mismatched lists leave the inflated layout without any buttons.
        if (images == null || labels == null || images.size() == 0 || labels.size() == 0 || images.size() != labels.size()) {
            return;
        }

        Context context = DzApplication.getContext();
        float density= DisplayUtils.getDensity(context);
        LinearLayout vLayout = view.findViewById(IdRes.linear_item_border);
        int itemCount = images.size();
        // There is one gap before each icon plus one after the last, so n icons have n+1 gaps.
        int slotCount = itemCount + 1;
        int parentWidth = DisplayUtils.getScreenWidth(context);
        // Sizes are in pixels: 80dp icons and 16dp gaps scaled by density.
        int iconSize = (int) (density * 80.0f);
        int borderSize = (int) (16.0f * density) * slotCount;
        // shrink the icons when they and their gaps don't fit on the screen
        if (parentWidth <= iconSize * itemCount + borderSize){
            // Example with density 2, screen 720 and 4 items: iconSize is 160 and borderSize is
            // 32*5=160. Since 640+160=800 ≥ 720, iconSize becomes (720-160)/4=140.
            iconSize = (parentWidth - borderSize) / itemCount;
        }
        // Continuing the example, (720-560)/5/2 = 16. Integer division truncates, and the same
        // margin pads the layout and sits on both sides of each icon.
        int margin = (parentWidth - iconSize * itemCount) / slotCount / 2;
        vLayout.setPadding(margin,0,margin,0);
        // A single LayoutParams object is shared by all buttons, giving them equal size, weight
        // and margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize,iconSize);
        layoutParams.weight = 1.0f;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(margin,0, margin, 0);
        for (int i = 0; i < itemCount; i++){
            final ImageTextView imageTextView = new ImageTextView(getContext());
            imageTextView.setImageDrawable((Drawable)images.get(i));
            imageTextView.setText((String) labels.get(i));
            // A per-iteration copy of i is captured by the click lambda, so each button reports
            // its own index.
            final int position = i;
            imageTextView.setLayoutParams(layoutParams);
            imageTextView.setOnClickListener(v -> handleClick(position, v));
            vLayout.addView(imageTextView);
        }
    }

    private void handleClick(int position, View view) {
        if (listener != null){
            listener.onButtonClick(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.layout_select_image_button_dialog, container, false);
        initView(view);
        return view;
    }
}
