/*
 * Defines the single callback that ListenerList.fire invokes with each ChangeEvent.
 */
package app.property;

public interface ChangeCallback {
    void onChange(ChangeEvent event);
}
