/*
 * Holds one property change as final fields: the container it came from, the property definition,
 * the values before and after, and the kind of change, for the container's change handlers.
 */
package app.property;

import com.syrovia.editor.DzProvider.ChangedType;

/**
 * One change of a property value, sent to the container's change handlers.
 */
public class PropertyChange {
    public final PropertyContainer source;
    public final PropertyDef def;
    public final Object oldValue;
    public final Object newValue;
    public final ChangedType changeType;

    public PropertyChange(PropertyContainer source, PropertyDef def, Object oldValue, Object newValue, ChangedType changeType) {
        this.source = source;
        this.def = def;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.changeType = changeType;
    }
}
