/*
 * Declares the callback pair that a selection reports to: a selected value, or a cancel.
 */
package callback;

/**
 * 选择操作（图片、数据列等）的回调。
 */
public class Callbacks {

    public interface SelectCallback {
        /** 选中了 data，arg 为发起选择的对象 */
        void onSelected(Object arg, Object data);

        void onCancel(Object arg);
    }
}
