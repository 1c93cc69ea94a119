/*
 * A popup that lists shape choices, reports the tapped shape as an integer code to an
 * OnShapeSelectListener, and then closes. The content view is inflated in the constructor and
 * handed to the base Popup. bindViews then reads it back through rootView to label, decorate and
 * wire each option. Opening and closing supply no animation.
 */
package app.label.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.syrovia.view.DzActivity;
import com.syrovia.view.DzPopupViews;
import com.syrovia.view.ResourceUtils;
import com.syrovia.weida_label.view.ImageTextView;

import app.resid.ColorRes;
import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

/**
 * 插入矩形
 */
public class InsertShapePopup extends DzPopupViews.Popup {

    /**
     * Codes passed to onShapeSelected are 0 line, 1 rectangle, 2 round rectangle, 3 ellipse and 4
     * circle, fixed by the order in bindViews.
     */
    public interface OnShapeSelectListener {
        void onShapeSelected(int shapeType);
    }

    private ImageTextView insertLineView, rectangleView, roundRectangleView, ellipseView, circleView;
    private TextView cancelView;
    private OnShapeSelectListener listener;

    public InsertShapePopup(DzActivity activity, OnShapeSelectListener listener) {
        super(LayoutInflater.from(activity).inflate(LayoutRes.popup_view_insert_rectangle, null));
        this.listener = listener;
        // Runs after super, so the inherited rootView is read once the base constructor has
        // finished.
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        // 线
        insertLineView = rootView.findViewById(IdRes.zhixian);
        // Each option gets its label string, icon and dark text color before its click listener.
        insertLineView.setTextID(StringIds.DzLabelEditor_shape_line);
        insertLineView.setSrcID(DrawableIds.insert_shape_line);
        insertLineView.setTextColor(ColorRes.DZ_DARK_COLOR);
        insertLineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a shape tap does nothing and the popup stays open; only cancel
                // still closes it.
                if (listener != null) {
                    // The listener is told first and the popup is dismissed after, the same for
                    // every shape.
                    listener.onShapeSelected(0);
                    dismissAnimated();
                }
            }
        });
        // 矩形
        rectangleView = rootView.findViewById(IdRes.juxing);
        rectangleView.setTextID(StringIds.DzLabelEditor_shape_rectangle);
        rectangleView.setSrcID(DrawableIds.insert_shape_rectangle);
        rectangleView.setTextColor(ColorRes.DZ_DARK_COLOR);
        rectangleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShapeSelected(1);
                    dismissAnimated();
                }
            }
        });
        // 圆角矩形
        roundRectangleView = rootView.findViewById(IdRes.yuanjiaojuxing);
        roundRectangleView.setTextID(StringIds.DzLabelEditor_shape_round_rectangle);
        roundRectangleView.setSrcID(DrawableIds.insert_shape_round_rectangle);
        roundRectangleView.setTextColor(ColorRes.DZ_DARK_COLOR);
        roundRectangleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShapeSelected(2);
                    dismissAnimated();
                }
            }
        });
        // 椭圆
        ellipseView = rootView.findViewById(IdRes.tuoyuan);
        ellipseView.setTextID(StringIds.insert_shape_ellipse);
        ellipseView.setSrcID(DrawableIds.insert_shape_ellipse);
        ellipseView.setTextColor(ColorRes.DZ_DARK_COLOR);
        ellipseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShapeSelected(3);
                    dismissAnimated();
                }
            }
        });
        // 圆
        circleView = rootView.findViewById(IdRes.zhengyuan);
        circleView.setTextID(StringIds.DzLabelEditor_shape_circle);
        circleView.setSrcID(DrawableIds.insert_shape_circle);
        circleView.setTextColor(ColorRes.DZ_DARK_COLOR);
        circleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShapeSelected(4);
                    dismissAnimated();
                }
            }
        });
        // 取消
        cancelView = rootView.findViewById(IdRes.btn_close);
        // Cancel closes the popup without calling the listener.
        cancelView.setText(ResourceUtils.getString(StringIds.DzCommon_cancel));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAnimated();
            }
        });
    }

    @Override
    protected Animation createOpenAnimation(boolean bPlayAnimation) {
        // No animation for opening, whether or not bPlayAnimation asks for one.
        return null;
    }

    @Override
    protected Animation createCloseAnimation(boolean bPlayAnimation) {
        // Likewise, no animation when closing.
        return null;
    }
}
