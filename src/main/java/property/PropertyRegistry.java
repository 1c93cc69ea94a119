package property;

import app.LabelContext;
import app.property.PropertyContainer;
import app.property.PropertyDef;

import com.syrovia.common.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The registry of property definitions (per owner class, by name) and of serializable types (by
 * XML tag name).
 */
public final class PropertyRegistry {
    private static final Map<Class, Map<String, PropertyDef>> defs = new HashMap<>();
    private static final Map<Class, Map<String, PropertyDef>> ordered = new HashMap<>();
    private static final List<Entry> entries = new ArrayList<>();
    private static final Map<String, Entry> tags = new HashMap<>();

    private PropertyRegistry() {
    }

    /**
     * A serializable type: its class and the creator that names its XML tags.
     */
    public static class Entry {
        public final Class clazz;
        public final PropertyIo.Creator creator;
        /** The first of the creator's tag names; written as the element name. */
        public final String typeName;

        public Entry(Class clazz, PropertyIo.Creator creator) {
            this.clazz = clazz;
            this.creator = creator;
            String[] names = creator.getTagNames().split(";");
            this.typeName = names[0].trim();
            synchronized (entries) {
                entries.add(this);
            }
        }
    }

    public static synchronized void register(String name, PropertyDef def) {
        if (name == null || def == null)
            return;
        String key = StringUtils.normalizeKey(name.trim());
        Map<String, PropertyDef> map = defs.get(def.owner);
        if (map == null) {
            map = new HashMap<>();
            defs.put(def.owner, map);
            ordered.put(def.owner, new LinkedHashMap<String, PropertyDef>());
        }
        map.put(key, def);
        ordered.get(def.owner).put(def.key, def);
    }

    /**
     * Finds the def registered under the name for the class or its nearest superclass.
     */
    public static synchronized PropertyDef findDef(Class clazz, String name) {
        if (name == null)
            return null;
        String key = StringUtils.normalizeKey(name.trim());
        for (Class c = clazz; c != null; c = c.getSuperclass()) {
            Map<String, PropertyDef> map = defs.get(c);
            if (map != null && map.containsKey(key))
                return map.get(key);
        }
        return null;
    }

    /**
     * All defs a class sees, superclass defs first; a subclass def replaces the defs it is
     * registered over (by any of its names).
     */
    public static synchronized Collection<PropertyDef> defsOf(Class clazz) {
        List<Class> chain = new ArrayList<>();
        for (Class c = clazz; c != null; c = c.getSuperclass())
            chain.add(0, c);
        LinkedHashMap<String, PropertyDef> ret = new LinkedHashMap<>();
        for (Class c : chain) {
            Map<String, PropertyDef> names = defs.get(c);
            if (names == null)
                continue;
            for (Map.Entry<String, PropertyDef> e : names.entrySet()) {
                PropertyDef old = ret.get(e.getKey());
                if (old != null && old != e.getValue())
                    ret.remove(e.getKey());
            }
            for (PropertyDef d : ordered.get(c).values())
                ret.put(d.key, d);
        }
        return ret.values();
    }

    /**
     * No default templates are registered; containers then keep their defs' defaults.
     */
    public static PropertyContainer defaultsOf(Class clazz) {
        return null;
    }

    public static Iterable<String> keysOf(Class clazz, Set<String> keys) {
        LinkedHashSet<String> ret = new LinkedHashSet<>();
        for (PropertyDef d : defsOf(clazz))
            ret.add(d.key);
        if (keys != null)
            ret.addAll(keys);
        return ret;
    }

    /**
     * Maps the tag names of every created entry to it.
     */
    public static void registerTypes() {
        synchronized (entries) {
            for (Entry e : entries) {
                for (String name : e.creator.getTagNames().split(";")) {
                    if (!name.trim().isEmpty())
                        tags.put(name.trim().toLowerCase(), e);
                }
            }
        }
    }

    public static Entry findByTag(String tag) {
        if (tag == null)
            return null;
        String key = tag.trim().toLowerCase();
        synchronized (entries) {
            // Entries created after the last registration are picked up on a miss.
            if (!tags.containsKey(key))
                registerTypes();
            return tags.get(key);
        }
    }

    /**
     * Creates an object of the registered type. A document (label) owner stands for its manager.
     */
    public static Object createObject(Object owner, String typeName) {
        Entry e = findByTag(typeName);
        if (e == null)
            return null;
        if (owner instanceof LabelContext)
            owner = ((LabelContext) owner).getManager();
        return e.creator.create((PropertyIo.Owner) owner);
    }
}
