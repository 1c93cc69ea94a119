/*
 * Only declares a callback that reports a chosen font name or a cancel.
 */
package core;

import android.app.Activity;

/**
 * 字体的选择。
 */
public class FontSelector {

    public interface SelectCallback {
        void onSelect(Activity activity, String fontName);

        void onCancel(Activity activity);
    }
}
