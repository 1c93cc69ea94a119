/*
 * Keeps ChangeCallback listeners in a CallbackList and delivers each ChangeEvent to them in turn.
 * The list is created lazily: add creates it on first use, and remove drops it back to null once
 * it becomes empty. Null therefore means no listeners, and hasListeners and fire both check for
 * it.
 */
package app.property;

/**
 * 监听器列表类
 *
 */
public class ListenerList {

    // 是否有观察者
    public boolean hasListeners() {
        return listeners != null && listeners.size() > 0;
    }

    // 触发事件
    public void fire(ChangeEvent event) {
        if (listeners != null) {
            // Each listener runs inside its own try block, so one that throws does not stop
            // delivery to the rest.
            for (ChangeCallback h : (Iterable<ChangeCallback>) listeners) {
                try {
                    h.onChange(event);
                } catch (Exception e) {
                    // 防止中间的某个观察者崩掉后影响到后面的其他观察者
                }
            }
        }
    }

    // 增加观察者
    public void add(ChangeCallback listener) {
        if (listener != null) {
            if (listeners == null) {
                listeners = new CallbackList();
            }
            listeners.addCallback(listener);
        }
    }

    // 删除观察者
    public void remove(ChangeCallback listener) {
        if (listener != null && listeners != null) {
            listeners.removeCallback(listener);
            if (listeners.isEmpty()) {
                listeners = null;
            }
        }
    }

    /**
     * Null until the first add, and null again after the last remove.
     */
    protected CallbackList listeners = null;
}
