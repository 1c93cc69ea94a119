/*
 * Shows a titled row with two tappable guide images whose height is derived from the screen width.
 * The first two entries of images are Integer drawable resource ids. Each id is set as an image's
 * background and passed to the listener when that image is tapped.
 */
package app.label.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import com.syrovia.common.DisplayUtils;
import com.syrovia.view.menu.ItemBase;

import app.resid.IdRes;
import app.resid.LayoutRes;

public class GuideMenuItem extends ItemBase {

    private Context context;
    private String title;
    /**
     * Must hold at least two Integer resource ids; only indexes 0 and 1 are read.
     */
    private List images;
    private OnGuideImageClickListener listener;

    public GuideMenuItem(Context context, String title, List images, OnGuideImageClickListener listener) {
        super(null, null);
        this.context = context;
        this.title = title;
        this.images = images;
        this.listener = listener;
    }

    public interface OnGuideImageClickListener {
        void onImageClicked(int resourceId);
    }

    @Override
    protected View initView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_guide_item_view, null);
        }

        TextView titleView = convertView.findViewById(IdRes.guide_title_view);
        titleView.setText(title);

        LinearLayout imageLayout = convertView.findViewById(IdRes.image_layout);
        // Takes half of the screen width less 48 dp, truncated, scales it by 1334/750 with integer
        // division, then adds 32 dp. For example, at width 1080 and density 3: (1080 - 144) / 2 =
        // 468, 468 * 1334 / 750 = 832, and adding 96 gives 928 px.
        int imageWidth = (int) ((int) ((DisplayUtils.getScreenWidth(context) - 48 * DisplayUtils.getDensity(context)) * 0.5) * 1334 / 750 + 16 * DisplayUtils.getDensity(context) * 2);
        ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
        layoutParams.height = imageWidth;
        imageLayout.setLayoutParams(layoutParams);

        ImageView image1 = convertView.findViewById(IdRes.image_first);
        image1.setBackgroundResource((int) images.get(0));
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener just makes the taps do nothing.
                if (listener != null) {
                    listener.onImageClicked((int) images.get(0));
                }
            }
        });

        ImageView image2 = convertView.findViewById(IdRes.image_second);
        image2.setBackgroundResource((int) images.get(1));
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClicked((int) images.get(1));
                }
            }
        });

        return convertView;
    }
}
