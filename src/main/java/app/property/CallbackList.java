/*
 * addCallback adds a callback only when no equal one is present, and removeCallback drops the
 * first equal one.
 */
package app.property;

import java.util.ArrayList;

/**
 * The callbacks of a ListenerList.
 */
public class CallbackList extends ArrayList<ChangeCallback> {
    public void addCallback(ChangeCallback callback) {
        if (!contains(callback))
            add(callback);
    }

    public void removeCallback(ChangeCallback callback) {
        remove(callback);
    }
}
