/*
 * Listener for a changed selection in segmented or separated choice views. Implementers supply
 * onSegmentChanged, and onChanged forwards to it by default.
 */
package listener;

import android.view.View;

import com.syrovia.view.ios.IOSStyleView;

/**
 * 分段、分隔选择控件的选中项改变。
 */
public interface OnChangedListener {
    /** 选中项由 oldIndex 改为 newIndex */
    void onSegmentChanged(View source, int oldIndex, int newIndex, IOSStyleView.OnChangeType type);

    /** 控件通知选中项改变 */
    default void onChanged(View source, int oldIndex, int newIndex, IOSStyleView.OnChangeType type) {
        // All four arguments are passed on unchanged.
        onSegmentChanged(source, oldIndex, newIndex, type);
    }
}
