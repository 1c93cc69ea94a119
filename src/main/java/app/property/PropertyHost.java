package app.property;

/**
 * An object holding property values that reports and undoes their changes.
 */
public interface PropertyHost {
    void onReset(boolean byFile);

    void resetToDefaults(boolean byFile);

    Iterable<String> getKeys();

    void addListener(ChangeHandler observer);

    void removeListener(ChangeHandler observer);

    void applyChange(PropertyChange change, boolean shouldUndo);
}
