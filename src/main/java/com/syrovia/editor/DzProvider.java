package com.syrovia.editor;

/**
 * Holder of the editor's shared provider types.
 */
public final class DzProvider {
    private DzProvider() {
    }

    /**
     * How a property value changed.
     */
    public enum ChangedType {
        Set,
        Clear
    }
}
