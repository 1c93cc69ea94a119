package app.property;

/**
 * 观察者接口
 *
 */
public interface ChangeObserver extends ChangeHandler, ChangeCallback {
}
