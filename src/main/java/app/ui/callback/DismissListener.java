/*
 * Callback that receives an object when something is dismissed.
 */
package app.ui.callback;

public interface DismissListener {
    void onDismiss(Object obj);
}
