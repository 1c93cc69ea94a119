/*
 * load parses a file into a DzTagObject tree and builds objects recursively through create. create
 * looks up each tag's creator in PropertyRegistry, gives plain child tags to loadFromTags and
 * builds nested registered tags as child controls. save goes the other way through write, which
 * emits the start, attributes, children and end of each element. Output first goes to a ".tmp"
 * file beside the target and is renamed into place at the end.
 */
package property;

import android.util.Xml;

import app.property.PropertyContainer;

import com.syrovia.data.DzTagObject;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContainerControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reads and writes property containers (labels and their controls) as XML files. Each object is an
 * element named after its registered type; its properties are child elements (or attributes), and
 * the controls of a container follow as nested elements.
 */
public final class PropertyIo {
    private PropertyIo() {
    }

    /**
     * Creates objects for the XML tags it names (";"-separated).
     */
    public interface Creator {
        /**
         * PropertyRegistry splits these on ';' and maps each trimmed, lowercased name to this
         * creator, so tag lookup ignores case.
         */
        String getTagNames();

        /**
         * Receives the owner passed to load; PropertyRegistry.createObject first swaps a label
         * context for its manager.
         */
        Object create(Owner owner);
    }

    /**
     * The owner that created objects belong to.
     */
    public interface Owner {
    }

    /**
     * An object that can be written to and read from XML.
     */
    public interface Element {
        boolean isSerializable();

        /**
         * write passes the element's type name in the namespace parameter, together with the defs
         * from PropertyRegistry.defsOf.
         */
        void writeStart(XmlSerializer serializer, String namespace, Iterable defs) throws IOException;

        void writeAttributes(XmlSerializer serializer, String namespace, Iterable defs) throws IOException;

        void writeEnd(XmlSerializer serializer, String namespace, Iterable defs) throws IOException;

        /**
         * Receives every child tag that is not read as a child control.
         */
        void loadFromTags(Iterable tags);
    }

    public static Element load(String path, Owner owner) throws XmlPullParserException, IOException {
        DzTagObject root = DzTagObject.parseFile(path);
        // A file that parses to nothing gives null.
        if (root == null)
            return null;
        Object o = create(root, owner);
        // onLoadFinished runs only on the root, after the whole tree, children included, has been
        // built.
        if (o instanceof BaseControl)
            ((BaseControl) o).onLoadFinished(true);
        return (o instanceof Element) ? (Element) o : null;
    }

    private static Object create(DzTagObject tag, Owner owner) {
        PropertyRegistry.Entry entry = PropertyRegistry.findByTag(tag.name);
        // Unknown tag names give null; a parent drops such a child.
        if (entry == null)
            return null;
        Object o = entry.creator.create(owner);
        // Objects that are not Elements come back without their tags or children being read.
        if (!(o instanceof Element))
            return o;
        List<DzTagObject> props = new ArrayList<>();
        List<DzTagObject> controls = new ArrayList<>();
        if (tag.children != null) {
            for (Object c : tag.children) {
                DzTagObject t = (DzTagObject) c;
                // Nested elements of registered types are the container's controls.
                if (t.type == DzTagObject.Type.Container && o instanceof ContainerControl && PropertyRegistry.findByTag(t.name) != null)
                    controls.add(t);
                else
                    props.add(t);
            }
        }
        ((Element) o).loadFromTags(props);
        // Properties load before the children are built and added in document order; a child that
        // does not come out as a BaseControl is skipped.
        for (DzTagObject t : controls) {
            Object child = create(t, owner);
            if (child instanceof BaseControl)
                ((ContainerControl) o).addChild((BaseControl) child);
        }
        return o;
    }

    public static boolean save(Element root, String path) throws IOException {
        if (root == null || path == null)
            return false;
        File file = new File(path);
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        // Writing to path + ".tmp" keeps the old file until serialization ends; an exception
        // leaves both the old file and the temp file in place.
        File temp = new File(path + ".tmp");
        OutputStream out = new FileOutputStream(temp);
        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            write(serializer, root);
            serializer.endDocument();
            serializer.flush();
        } finally {
            // The stream is closed even when serializing throws.
            out.close();
        }
        // The target is removed before the rename; a false result means the new content is still
        // only in the ".tmp" file.
        file.delete();
        return temp.renameTo(file);
    }

    private static void write(XmlSerializer serializer, Element element) throws IOException {
        // A non-serializable element is left out together with all of its children.
        if (!element.isSerializable())
            return;
        // Every serializable Element must also be a PropertyContainer, or this cast throws
        // ClassCastException.
        PropertyContainer c = (PropertyContainer) element;
        String tag = c.getTypeInfo().typeName;
        Iterable defs = PropertyRegistry.defsOf(c.getClass());
        element.writeStart(serializer, tag, defs);
        element.writeAttributes(serializer, tag, defs);
        // Children are written after the attributes and before the end, recursively, so they nest
        // inside the element.
        if (element instanceof ContainerControl) {
            for (BaseControl child : ((ContainerControl) element).getChildList().getItems())
                write(serializer, child);
        }
        element.writeEnd(serializer, tag, defs);
    }

    /**
     * Writes one property as a child element; a null value writes nothing.
     */
    public static void writeAttribute(XmlSerializer serializer, String name, String value, String alias) throws IOException {
        // Writes <name>value</name> with no namespace; an empty string still writes an empty
        // element.
        if (value == null)
            return;
        serializer.startTag(null, name);
        serializer.text(value);
        serializer.endTag(null, name);
    }
}
