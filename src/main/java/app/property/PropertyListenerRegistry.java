/*
 * Registers ChangeCallback listeners and dispatches ChangeEvent changes with an undo flag.
 */
package app.property;

/**
 * 监听器注册器接口
 *
 */
public interface PropertyListenerRegistry {
    void addListener(ChangeCallback listener);

    void notifyChange(ChangeEvent change, boolean shouldUndo);

    void removeListener(ChangeCallback listener);
}
