/*
 * Holds property values in a map keyed by normalized key, plus a list of loose DzTagObject tags;
 * PropertyDef definitions are looked up in PropertyRegistry by runtime class. Typed setters, and
 * setValue for keys that have a def, funnel into applyValue, which parses the value, compares it
 * with the current or default value and fires a Set event only on a real change. Getters fall back
 * to the def default. writeStart opens the XML element, writeAttributes adds the remaining
 * attributes and tags, and writeEnd closes it. loadFromTags routes known names into values and
 * keeps the rest as tags, and applyChange replays or reverts recorded events.
 */
package app.property;

import android.text.TextUtils;

import com.syrovia.common.CacheUsedFlag;
import com.syrovia.common.ColorUtils;
import com.syrovia.common.ObjectUtils;
import com.syrovia.common.FloatValue;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ValueHolder;
import com.syrovia.data.DzTagObject;
import com.syrovia.editor.DzProvider.ChangedType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import property.PropertyIo;
import property.PropertyRegistry;

public class PropertyContainer implements PropertyHost, PropertyIo.Element {
    /**
     * A key missing from this map means the def default applies, while a key mapped to null is a
     * stored null that getValueFor returns as is.
     */
    protected final HashMap<String, Object>         values;
    /**
     * Null when no tags are held; addTag creates the list, and removeTag and clear set it back to
     * null, which isEmpty relies on.
     */
    protected ArrayList<DzTagObject>                tags    = null;
    /**
     * Notifier for ChangeHandler observers; notifyChange builds an event only when it reports
     * listeners.
     */
    protected final ChangeNotifier                  listeners;

    public PropertyContainer() {
        values = new HashMap<>(15);
        listeners = new ChangeNotifier();
    }

    /**
     * Rejects null tags and tags with an empty name; a tag whose name is already present is
     * appended, not replaced.
     */
    public boolean addTag(DzTagObject value) {
        if (value == null || TextUtils.isEmpty(value.name))
            return false;
        if (tags == null)
            tags = new ArrayList<>();
        tags.add(value);
        return true;
    }

    /**
     * Returned by getTags whenever tags is null, so callers can loop without a null check.
     */
    protected static final Iterable<DzTagObject> EMPTY_ITERABLE = new ArrayList<>();

    @Override
    public boolean isSerializable() {
        return true;
    }

    /**
     * Registry entry that maps the DzObject tag name to a creator producing a plain
     * PropertyContainer.
     */
    protected static final PropertyRegistry.Entry TYPE = new PropertyRegistry.Entry(PropertyContainer.class, new PropertyIo.Creator() {

        @Override
        public String getTagNames() {
            return "DzObject";
        }

        @Override
        public Object create(PropertyIo.Owner context) {
            return new PropertyContainer();
        }
    });

    // 子类需重写本方法
    public PropertyRegistry.Entry getTypeInfo() {
        throw null;
    }

    @Override
    public void writeAttributes(XmlSerializer serializer, String namespace, Iterable defs) throws IOException {
        // Defs flagged no-serialize are skipped here because writeStart writes those as plain
        // attributes on the start tag.
        for (PropertyDef d : (Iterable<PropertyDef>) defs) {
            if (d.isNoSerialize()) {
                continue;
            }
            if (shouldWrite(d)) {
                writeDefAttribute(serializer, d, namespace);
            }
        }
        // Tags come after the def attributes; writeTags skips attribute-type tags and any tag
        // whose name is also a stored or known key.
        writeTags(serializer, namespace);
    }

    /**
     * Passes only defs whose isPersistent check succeeds; subclasses can override it to filter
     * further, and both write paths use it.
     */
    protected boolean shouldWrite(PropertyDef d) {
        return (d != null && d.isPersistent());
    }

    @Override
    public void writeStart(XmlSerializer serializer, String namespace, Iterable defs) throws IOException {
        // The namespace argument is passed as the element name of the start tag.
        serializer.startTag(null, namespace);
        for (PropertyDef d : (Iterable<PropertyDef>) defs) {
            if (!d.isNoSerialize())
                continue;
            if (shouldWrite(d)) {
                writeAttribute(serializer, d);
            }
        }
        // Attribute-type tags go on the start tag unless their name matches a stored value or a
        // known def, so a def value takes precedence over a tag with the same name.
        for (DzTagObject t : getTags()) {
            if (!t.isAttribute()) {
                continue;
            }
            if (hasKey(t.name)) {
                continue;
            }
            writeTag(serializer, t);
        }
    }

    @Override
    public void loadFromTags(Iterable tags) {
        if (tags == null) {
            return;
        }
        Class<?> clazz = getClass();
        List<String> selfDef = new ArrayList<>();
        // A tag with non-blank text marks its name as supplied. Container tags, and names with no
        // def for this class, are kept as tags; names with a def go through setFromTag, so their
        // text is parsed and may fire change events.
        for (DzTagObject item : (Iterable<DzTagObject>) tags) {
            if (!StringUtils.isBlank(item.text)) {
                selfDef.add(item.name);
            }
            if (item.type == DzTagObject.Type.Container) {
                addTagObject(item);
            } else {
                PropertyDef def = PropertyRegistry.findDef(clazz, item.name);
                if (def == null) {
                    addTagObject(item);
                } else {
                    setFromTag(def, item.text);
                }
            }
        }
        // Collects each def of this class whose name received no non-blank text, including a def
        // whose tag was present but blank. Example: tags width="10" and height="" on a class
        // defining width, height and color pass height and color to onMissingTags.
        List<PropertyDef> missing = new ArrayList<>();
        for (PropertyDef d : PropertyRegistry.defsOf(clazz)) {
            if (!selfDef.contains(d.name)) {
                missing.add(d);
            }
        }
        onMissingTags(missing);
    }

    /**
     * Subclass hook; by default it stores the text through applyValue, so the def type parses it.
     */
    public void setFromTag(PropertyDef d, String text) {
        applyValue(d, text);
    }

    public void onMissingTags(List<PropertyDef> missing) {
        // 用于在加载 TAG 时有些标签未指定属性值的情况处理，子类可重写本方法以便设置这些属性。
    }

    public void writeTag(XmlSerializer serializer, DzTagObject item) throws IOException {
        serializer.attribute(null, item.name, StringUtils.escapeXml(item.text));
    }

    /**
     * Writes the value text through the serializer with XML escaping and no namespace, unlike
     * writeDefAttribute, which delegates to PropertyIo.writeAttribute with the namespace.
     */
    public void writeAttribute(XmlSerializer serializer, PropertyDef def) throws IOException {
        serializer.attribute(null, def.name, StringUtils.escapeXml(getString(def)));
    }

    public void writeDefAttribute(XmlSerializer serializer, PropertyDef def, String namespace) throws IOException {
        PropertyIo.writeAttribute(serializer, def.name, getString(def), namespace);
    }

    @Override
    public void writeEnd(XmlSerializer serializer, String namespace, Iterable defs) throws IOException {
        serializer.endTag(null, namespace);
    }

    /**
     * Consumes the tag: the match is removed, so a second call returns null unless another tag
     * with that name remains.
     */
    public String getTagValue(String name) {
        DzTagObject t = removeTag(name);
        return t == null ? null : t.text;
    }

    public Iterable<DzTagObject> getTags() {
        return tags == null ? EMPTY_ITERABLE : tags;
    }

    public void addTagObject(DzTagObject item) {
        addTag(item);
    }

    @Override
    public void onReset(boolean byFile) {

    }

    /**
     * Each stored value goes through setValue, so def-backed keys are parsed and may fire events.
     * Tags are appended as the same objects, without checking for duplicates.
     */
    public void copyFrom(PropertyContainer source) {
        for (String k : source.values.keySet()) {
            setValue(k, source.getValue(k));
        }
        if (source.tags != null) {
            for (DzTagObject item : source.tags) {
                addTag(item);
            }
        }
    }

    @Override
    public void resetToDefaults(boolean byFile) {
        if (!byFile) {
            // copy default values from template
            PropertyContainer tmp = PropertyRegistry.defaultsOf(getClass());
            if (tmp != null) {
                copyFrom(tmp);
            }
        }
    }

    public DzTagObject removeTag(String string) {
        if (tags == null)
            return null;
        // Searches from the end, so the most recently added match is removed; an emptied list
        // becomes null to keep isEmpty accurate.
        for (int i = tags.size() - 1; i >= 0; --i) {
            DzTagObject item = tags.get(i);
            if (StringUtils.matchesKey(item.name, string)) {
                tags.remove(i);
                if (tags.isEmpty())
                    tags = null;
                return item;
            }
        }
        return null;
    }

    protected void writeTags(XmlSerializer serializer, String namespace) throws IOException {
        for (DzTagObject item : getTags()) {
            if (item.isAttribute()) {
                continue;
            }
            if (hasKey(item.name)) {
                continue;
            }
            item.serialize(serializer, namespace);
        }
    }

    public PropertyDef findDefByKey(String key) {
        return PropertyRegistry.findDef(getClass(), key);
    }

    public PropertyDef findDefFor(PropertyDef def) {
        return def == null ? null : findDefByKey(def.key);
    }

    /**
     * Maps a def, possibly belonging to another class, to this class's def with the same key, and
     * falls back to the given def when this class has none; getters use it so class-specific
     * defaults apply.
     */
    protected PropertyDef resolveDef(PropertyDef def) {
        if (def == null)
            return null;
        PropertyDef ret = findDefByKey(def.key);
        return (ret == null ? def : ret);
    }

    /**
     * True for a stored value or for a def known to this class, even if no value is set.
     */
    public boolean hasKey(String key) {
        return hasValue(key) || findDefByKey(key) != null;
    }

    public boolean hasDef(PropertyDef def) {
        return hasValueFor(def) || findDefFor(def) != null;
    }

    public boolean hasValue(String key) {
        return values.containsKey(StringUtils.normalizeKey(key));
    }

    public boolean hasValueFor(PropertyDef def) {
        if (def == null)
            return false;
        return hasValue(def.key);
    }

    /**
     * Keys with a def go through applyValue with parsing and notification; other keys are stored
     * raw with no event. An empty key, or a value equal to the stored one (absent counts as null),
     * returns false without storing.
     */
    public boolean setValue(String key, Object value) {
        PropertyDef def = findDefByKey(key);
        if (def != null)
            return applyValue(def, value);
        if (TextUtils.isEmpty(key))
            return false;
        key = StringUtils.normalizeKey(key);
        Object oldValue = null;
        if (values.containsKey(key))
            oldValue = values.get(key);
        if (oldValue == null ? value == null : oldValue.equals(value))
            return false;
        values.put(key, value);
        return true;
    }

    public boolean setString(PropertyDef def, String value) {
        return applyValue(def, value);
    }

    public boolean setInt(PropertyDef def, int value) {
        return applyValue(def, new ValueHolder(value));
    }

    public boolean setIntArray(PropertyDef def, int value) {
        return applyValue(def, new ColorUtils(value));
    }

    public boolean setFloat(PropertyDef def, float value) {
        return applyValue(def, new FloatValue(value));
    }

    public boolean setDouble(PropertyDef def, double value) {
        return applyValue(def, new FloatValue(value));
    }

    public boolean setBool(PropertyDef def, boolean value) {
        return applyValue(def, new CacheUsedFlag(value));
    }

    /**
     * Skips building the PropertyChange when no handler is registered.
     */
    protected void notifyChange(PropertyDef def, Object oldValue, Object newValue, ChangedType changType) {
        if (listeners.hasListeners()) {
            PropertyChange chang = new PropertyChange(this, def, oldValue, newValue, changType);
            listeners.fire(chang);
        }
    }

    public boolean isEmpty() {
        return values.isEmpty() && tags == null;
    }

    /**
     * Fires a Clear event for each stored key that has a def before the map is emptied, so
     * handlers can still read the old values; keys without a def and tags are dropped silently.
     * Returns false when there was nothing to clear.
     */
    public boolean clear() {
        if (isEmpty()) {
            return false;
        }
        if (listeners.hasListeners()) {
            for (String s : values.keySet()) {
                PropertyDef def = findDefByKey(s);
                if (def != null) {
                    notifyChange(def, values.get(s), null, ChangedType.Clear);
                }
            }
        }
        values.clear();
        tags = null;
        return true;
    }

    /**
     * def.key is already normalized by PropertyDef; the default comes through resolveDef, so this
     * class's own def wins.
     */
    public Object getValueFor(PropertyDef def) {
        if (def == null)
            return null;
        if (values.containsKey(def.key))
            return values.get(def.key);
        return resolveDef(def).defaultValue;
    }

    public Object getValue(String key) {
        key = StringUtils.normalizeKey(key);
        if (values.containsKey(key))
            return values.get(key);
        PropertyDef def = findDefByKey(key);
        return (def == null ? null : def.defaultValue);
    }

    /**
     * Each typed getter resolves the def first and returns a fixed fallback (null, 0 or false)
     * only for a null def; otherwise the def converts the stored or default value.
     */
    public String getString(PropertyDef def) {
        def = resolveDef(def);
        return def == null ? null : def.getStringValue(getValueFor(def));
    }

    public int getInt(PropertyDef def) {
        def = resolveDef(def);
        return def == null ? 0 : def.getIntValue(getValueFor(def));
    }

    public int[] getIntArray(PropertyDef def) {
        def = resolveDef(def);
        return def == null ? null : def.getIntArrayValue(getValueFor(def));
    }

    public float getFloat(PropertyDef def) {
        def = resolveDef(def);
        return def == null ? 0 : def.getFloatValue(getValueFor(def));
    }

    public boolean getBool(PropertyDef def) {
        def = resolveDef(def);
        return def == null ? false : def.getBoolValue(getValueFor(def));
    }

    public Enum getEnumByClass(Class clazz, PropertyDef def) {
        def = resolveDef(def);
        return def == null ? null : def.getEnumValue(clazz, getValueFor(def));
    }

    public Enum getEnumByValues(Enum values[], PropertyDef def) {
        def = resolveDef(def);
        return def == null ? null : def.getEnumFromValues(values, getValueFor(def));
    }

    /**
     * The old value is read before removal so the Clear event can carry it; the event fires only
     * when the key has a def.
     */
    public boolean removeValue(String key) {
        if (TextUtils.isEmpty(key))
            return false;
        key = StringUtils.normalizeKey(key);
        if (!values.containsKey(key))
            return false;
        PropertyDef def = findDefByKey(key);
        Object oldValue = values.get(key);
        values.remove(key);
        if (def != null) {
            notifyChange(def, oldValue, null, ChangedType.Clear);
        }
        return true;
    }

    public boolean removeValueFor(PropertyDef def) {
        if (def == null)
            return false;
        return removeValue(def.key);
    }

    @Override
    public Iterable<String> getKeys() {
        return PropertyRegistry.keysOf(getClass(), values.keySet());
    }

    /**
     * Template defaults are copied first, then the onReset hook runs, so overrides see the
     * restored values.
     */
    public void resetAll() {
        resetToDefaults(false);
        onReset(false);
    }

    @Override
    public void addListener(ChangeHandler observer) {
        listeners.addHandler(observer);
    }

    @Override
    public void removeListener(ChangeHandler observer) {
        listeners.removeHandler(observer);
    }

    @Override
    public void applyChange(PropertyChange change, boolean shouldUndo) {
        // Ignores events whose source is not this container according to equals.
        if (change == null || !equals(change.source)) {
            return;
        }
        // Undo restores oldValue only while the current value still equals the event's new value,
        // with a null new value standing for the def default. Example: after width 10 to 20, undo
        // at 20 sets 10, but if width is now 30 nothing changes.
        if (shouldUndo) {
            Object newValue = change.newValue;
            if (newValue == null) {
                newValue = change.def == null ? null : change.def.defaultValue;
            }
            if (ObjectUtils.equal(getValueFor(change.def), newValue))
                applyValue(change.def, change.oldValue);
        } else {
            // Redo likewise requires the current value to equal the old value (null meaning the
            // default) before reapplying a Set or repeating a Clear; other change types are
            // ignored.
            Object oldValue = change.oldValue;
            if (oldValue == null) {
                oldValue = change.def == null ? null : change.def.defaultValue;
            }
            switch (change.changeType) {
            case Set:
                if (ObjectUtils.equal(getValueFor(change.def), oldValue))
                    applyValue(change.def, change.newValue);
                break;
            case Clear:
                if (ObjectUtils.equal(getValueFor(change.def), oldValue))
                    removeValueFor(change.def);
                break;
            }
        }
    }

    /**
     * Resolves the def for this class, then parses non-null values with its type, keeping the raw
     * value when parse returns null. The old value is the stored value or the def default, so
     * giving an unset key its default stores nothing and returns false. A null value stores an
     * explicit null.
     */
    public boolean applyValue(PropertyDef def, Object value) {
        if (def == null)
            return false;
        def = resolveDef(def);
        if (value != null) {
            Object tmp = def.type.parse(value);
            if (tmp != null) {
                value = tmp;
            }
        }
        Object oldValue = null;
        if (values.containsKey(def.key))
            oldValue = values.get(def.key);
        else
            oldValue = def.defaultValue;
        if (oldValue == null ? value == null : oldValue.equals(value))
            return false;
        values.put(def.key, value);
        // The event fires after the map is updated, so handlers read the new value.
        notifyChange(def, oldValue, value, ChangedType.Set);
        return true;
    }

}
