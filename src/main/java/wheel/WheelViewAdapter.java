/*
 * Serves a WheelView's items from a list; a null list counts as empty, and an index outside
 * 0..size-1 gives null.
 */
package wheel;

import java.util.List;

/**
 * The items a WheelView shows, from a list.
 */
public class WheelViewAdapter {

    private final List items;

    public WheelViewAdapter(List items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int index) {
        return index >= 0 && index < getItemsCount() ? items.get(index) : null;
    }
}
