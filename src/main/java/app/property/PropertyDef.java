/*
 * Describes one property: display name, normalized key, owning class, value type, flag bits and
 * default value. The main constructor splits the given name list, takes the first entry as name
 * and key, and registers the def in PropertyRegistry under every listed name, so the other entries
 * act as aliases. Typed constructors wrap the default in the matching value class and pick a
 * PropertyType. The copy forms reuse another def's name, flags or type. The get*Value methods
 * convert a value and fall back to the default, then to a fixed value, when conversion yields
 * nothing.
 */
package app.property;

import com.syrovia.common.CacheUsedFlag;
import com.syrovia.common.ColorUtils;
import com.syrovia.common.EnumUtils;
import com.syrovia.common.FloatValue;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ValueHolder;

import java.util.ArrayList;

import property.PropertyRegistry;

/**
 * 属性值的定义，用于在获取或设置属性值之前获取属性值的名称、类型、默认值、标记等信息。
 */
public class PropertyDef {
    public final String name;
    /**
     * Normalized form of name; PropertyContainer stores values under this key.
     */
    public final String key;
    public final Class owner;
    public final PropertyType type;
    /**
     * Bit set tested by hasFlag and the is* helpers; some constructors also read bit 0x800 to
     * choose a type.
     */
    public final int flags;
    /**
     * Used when nothing is stored and as the second fallback of every conversion; typed
     * constructors wrap it in ValueHolder, FloatValue or CacheUsedFlag.
     */
    public final Object defaultValue;

    public PropertyDef(Class clazz, String _name, Object defaultValue, int flags) {
        this(clazz, _name, defaultValue, flags, PropertyType.OBJECT);
    }

    /**
     * A null type becomes OBJECT. Registration happens last, after every field is set, and uses
     * each listed name, so a two-name list yields one def reachable by both names.
     */
    public PropertyDef(Class clazz, String _name, Object defaultValue, int flags, PropertyType type) {
        owner = clazz;
        this.defaultValue = defaultValue;
        this.flags = flags;
        this.type = (type == null ? PropertyType.OBJECT : type);
        ArrayList<String> names = StringUtils.splitList(_name);
        name = (names.size() > 0 ? names.get(0) : "");
        key = StringUtils.normalizeKey(name);
        for (String tmp : names) {
            PropertyRegistry.register(tmp, this);
        }
    }

    /**
     * Copies name, default and type from source with new flags and owner, and registers the new
     * def under source's name.
     */
    public PropertyDef(Class clazz, int flags, PropertyDef source) {
        this(clazz, source.name, source.defaultValue, flags, source.type);
    }

    public PropertyDef(Class clazz, String _name, int defaultValue, int flags) {
        // Bit 0x800 in flags selects HEX_INT; otherwise INT.
        this(clazz, _name, new ValueHolder(defaultValue), flags, ((flags & 0x800) == 0 ? PropertyType.INT : PropertyType.HEX_INT));
    }

    public PropertyDef(Class clazz, String _name, double defaultValue, int flags) {
        this(clazz, _name, new FloatValue(defaultValue), flags, PropertyType.FLOAT);
    }

    public PropertyDef(Class clazz, PropertyDef source, double defaultValue) {
        this(clazz, source.name, new FloatValue(defaultValue), source.flags, source.type);
    }

    public PropertyDef(Class clazz, String _name, float defaultValue, int flags) {
        this(clazz, _name, new FloatValue(defaultValue), flags, PropertyType.FLOAT);
    }

    public PropertyDef(Class clazz, PropertyDef source, float defaultValue) {
        this(clazz, source.name, new FloatValue(defaultValue), source.flags, source.type);
    }

    public PropertyDef(Class clazz, String _name, String defaultValue, int flags) {
        this(clazz, _name, defaultValue, flags, PropertyType.STRING);
    }

    public PropertyDef(Class clazz, PropertyDef source, String defaultValue) {
        this(clazz, source.name, defaultValue, source.flags, source.type);
    }

    public PropertyDef(Class clazz, String _name, boolean defaultValue, int flags) {
        this(clazz, _name, new CacheUsedFlag(defaultValue), flags, PropertyType.BOOLEAN);
    }

    public PropertyDef(Class clazz, PropertyDef source, boolean defaultValue) {
        this(clazz, source.name, new CacheUsedFlag(defaultValue), source.flags, source.type);
    }

    public PropertyDef(Class clazz, String _name, Enum values[], Enum defaultValue, int flags) {
        // Without bit 0x800 the type is EnumOrdinalType, which writes numbers; with it, EnumType,
        // which writes the constant's toString.
        this(clazz, _name, defaultValue, flags, ((flags & 0x800) == 0 ? new PropertyType.EnumOrdinalType(values) : new PropertyType.EnumType(values)));
    }

    public PropertyDef(Class clazz, PropertyDef source, Enum defaultValue) {
        this(clazz, source.name, defaultValue, source.flags, source.type);
    }

    /**
     * Takes the name and a ValueHolder default from the arguments, and flags and type from source.
     */
    public PropertyDef(Class clazz, PropertyDef source, String hexName, int hexFlags) {
        this(clazz, hexName, new ValueHolder(hexFlags), source.flags, source.type);
    }

    /**
     * Takes the name and a FloatValue default from the arguments, and flags and type from source.
     */
    public PropertyDef(Class clazz, PropertyDef source, String decName, double decFlags) {
        this(clazz, decName, new FloatValue(decFlags), source.flags, source.type);
    }

    @Override
    public String toString() {
        // Example: name width, owner Shape and flags 4096 give "width(Shape, 0x00001000)".
        return String.format("%s(%s, 0x%08X)", name, owner.getSimpleName(), flags);
    }

    /**
     * A String compares by name through matchesName and a PropertyDef through sameAs; anything
     * else is unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof String)
            return matchesName((String) obj);
        if (obj instanceof PropertyDef)
            return sameAs((PropertyDef) obj);
        return false;
    }

    /**
     * Equal keys match regardless of owner. Different keys under the same owner never match.
     * Across owners, two defs match when the registry maps one def's key, looked up under the
     * other's owner, back to that other def.
     */
    public boolean sameAs(PropertyDef other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (StringUtils.sameKey(key, other.key))
            return true;
        if (owner == other.owner)
            return false;
        if (PropertyRegistry.findDef(owner, other.key) == this)
            return true;
        if (PropertyRegistry.findDef(other.owner, key) == other)
            return true;
        return false;
    }

    public boolean matches(String name) {
        return matchesName(name);
    }

    /**
     * Parses a text value with this def's type; null gives the default.
     */
    public String parseString(String text) {
        return getStringValue(text);
    }

    /**
     * Delegates to getIntValue, so the same fallback applies: the default, then 0.
     */
    public int parseInt(String text) {
        return getIntValue(text);
    }

    public float parseFloat(String text) {
        return getFloatValue(text);
    }

    public Enum parseEnum(Enum values[], String text) {
        return getEnumFromValues(values, text);
    }

    /**
     * Matches the key through StringUtils.matchesKey, or when the registry resolves the name for
     * this owner to this def, which covers alias names.
     */
    public boolean matchesName(String name) {
        if (StringUtils.matchesKey(key, name))
            return true;
        return PropertyRegistry.findDef(owner, name) == this;
    }

    @Override
    public int hashCode() {
        // One shared hash, since sameAs can equate defs with different keys through registry aliases.
        return 0;
    }

    /**
     * True when any bit of the argument is set, so a multi-bit mask such as 4098 or 3 passes if
     * either bit is set; any def passing isModifiable therefore also passes isPersistent.
     */
    public boolean hasFlag(int _flags) {
        return (flags & _flags) != 0;
    }

    public boolean isTransient() {
        return hasFlag(64);
    }

    public boolean isInvisible() {
        return hasFlag(8);
    }

    public boolean isNoSerialize() {
        return hasFlag(8192);
    }

    public boolean isReadOnly() {
        return hasFlag(4);
    }

    public boolean isModifiable() {
        return hasFlag(4096);
    }

    public boolean isPersistent() {
        return hasFlag(4098);
    }

    public boolean isNoDefault() {
        return hasFlag(3);
    }

    /**
     * Falls back to the default's text when the value is null or its type gives no text; returns
     * null only if both fail.
     */
    public String getStringValue(Object value) {
        if (value != null) {
            String ret = type.toText(value);
            if (ret != null) {
                return ret;
            }
        }
        if (defaultValue != null) {
            return type.toText(defaultValue);
        }
        return null;
    }

    /**
     * When ValueHolder.from gives null for the value, the default is tried, then 0.
     */
    public int getIntValue(Object value) {
        ValueHolder ret = ValueHolder.from(value);
        if (ret != null) {
            return ret.value;
        }
        ret = ValueHolder.from(defaultValue);
        if (ret != null) {
            return ret.value;
        }
        return 0;
    }

    /**
     * Same fallback chain through FloatValue.from, ending at 0.0f.
     */
    public float getFloatValue(Object value) {
        FloatValue ret = FloatValue.from(value);
        if (ret != null) {
            return ret.value;
        }
        ret = FloatValue.from(defaultValue);
        if (ret != null) {
            return ret.value;
        }
        return 0.0f;
    }

    /**
     * Same fallback chain through CacheUsedFlag.from, ending at false.
     */
    public boolean getBoolValue(Object value) {
        CacheUsedFlag ret = CacheUsedFlag.from(value);
        if (ret != null) {
            return ret.value;
        }
        ret = CacheUsedFlag.from(defaultValue);
        if (ret != null) {
            return ret.value;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public Enum getEnumValue(@SuppressWarnings("rawtypes") Class clazz, Object value) {
        Enum ret = EnumUtils.findEnum(clazz, value);
        if (ret != null) {
            return ret;
        }
        ret = EnumUtils.findEnum(clazz, defaultValue);
        if (ret != null) {
            return ret;
        }
        return null;
    }

    public Enum getEnumFromValues(Enum values[], Object value) {
        Enum ret = EnumUtils.findEnumIn(values, value);
        if (ret != null) {
            return ret;
        }
        ret = EnumUtils.findEnumIn(values, defaultValue);
        if (ret != null) {
            return ret;
        }
        return null;
    }

    /**
     * Same fallback chain through ColorUtils.from, ending at null.
     */
    public int[] getIntArrayValue(Object value) {
        ColorUtils ret = ColorUtils.from(value);
        if (ret != null) {
            return ret.values;
        }
        ret = ColorUtils.from(defaultValue);
        if (ret != null) {
            return ret.values;
        }
        return null;
    }
}
