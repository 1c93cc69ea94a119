/*
 * Callback that receives a clicked item's object and its position.
 */
package app.ui.callback;

public interface ItemClickListener {
    void onItemClick(Object obj, int pos);
}
