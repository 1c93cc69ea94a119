package app.property;

import java.util.ArrayList;
import java.util.List;

/**
 * The change handlers of a property container.
 */
public class ChangeNotifier {
    private final List<ChangeHandler> handlers = new ArrayList<>();

    public boolean hasListeners() {
        return !handlers.isEmpty();
    }

    public void addHandler(ChangeHandler handler) {
        if (handler != null && !handlers.contains(handler))
            handlers.add(handler);
    }

    public void removeHandler(ChangeHandler handler) {
        handlers.remove(handler);
    }

    public void fire(PropertyChange change) {
        // A copy, so handlers may unregister themselves while being called.
        for (ChangeHandler h : new ArrayList<>(handlers)) {
            try {
                h.onPropertyChanged(change);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
