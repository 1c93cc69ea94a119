/*
 * Callback carrying a changed value with its group id, item id and view.
 */
package view.listener;

import android.view.View;

public interface ItemChangeListener {
    void onItemChanged(int groupId, int itemId, int value, View view);
}
