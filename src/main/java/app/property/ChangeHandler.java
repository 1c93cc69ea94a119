/*
 * Receives PropertyChange events; PropertyContainer.addListener registers these handlers with its
 * notifier.
 */
package app.property;

/**
 * 属性变化监控器
 *
 */
public interface ChangeHandler {
    void onPropertyChanged(PropertyChange event);
}
