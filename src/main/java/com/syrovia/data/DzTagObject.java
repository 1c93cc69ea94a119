/*
 * Reads an XML document into a tree of DzTagObject nodes and writes such a tree back out as XML.
 * parseElement recurses once per start tag: each element's attributes become leading children of
 * type Attribute, an element holding only text becomes a Property carrying that text, and an
 * element with child elements becomes a Container. getChild, getChildren, getValue and getContent
 * look up direct children by case-insensitive name, and serialize and toString walk the same tree,
 * relying on attributes coming first in each children list.
 */
package com.syrovia.data;

import android.text.TextUtils;
import android.util.Xml;

import com.syrovia.common.DzArrayList;
import com.syrovia.common.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class DzTagObject {
    /**
     * Shared list returned by getChildList for nodes without children; every such node hands out
     * this same instance, so callers must not add to it.
     */
    protected static final DzArrayList EMPTY = new DzArrayList();

    public static DzTagObject parseStream(InputStream stream) throws IOException, XmlPullParserException {
        if (stream == null) {
            return null;
        }

        // The stream is not closed here; closing stays with the caller, unlike parseFile.
        try {
            XmlPullParser parser = Xml.newPullParser();

            parser.setInput(stream, "UTF-8");

            return parseElement(parser);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static DzTagObject parseFile(String file) throws IOException, XmlPullParserException {
        if (TextUtils.isEmpty(file)) {
            return null;
        }

        try {
            XmlPullParser parser = Xml.newPullParser();

            FileInputStream input = new FileInputStream(file);
            try {
                parser.setInput(input, "UTF-8");

                return parseElement(parser);
            } finally {
                // Closes the file after parsing whether parseElement returns or throws.
                input.close();
            }
        } catch (FileNotFoundException e) {
            // A file that cannot be opened yields null rather than an exception; other I/O and
            // parse errors still propagate.
            e.printStackTrace();
            return null;
        }
    }

    public static DzTagObject parseElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Skips forward to the next start tag, so leading document events are passed over; null
        // when none remains.
        if (!seekEvent(parser, XmlPullParser.START_TAG)) {
            return null;
        }

        DzTagObject element = new DzTagObject(parser.getName());

        int count = parser.getAttributeCount();
        // Attributes are added before any child element, which serialize depends on when it writes
        // attributes.
        if (count > 0) {
            element.children = new DzArrayList();

            for (int i = 0; i < count; i++) {
                String name = parser.getAttributeName(i);
                String value = parser.getAttributeValue(i);

                element.children.add(new DzTagObject(name, value, Type.Attribute));
            }
        }

        int event = parser.next();

        while (event == XmlPullParser.COMMENT) {
            event = parser.next();
        }

        // An element closed right away, such as <a/> or <a></a>, gets empty text instead of null.
        if (event == XmlPullParser.END_TAG) {
            element.text = "";
            return element;
        }

        // Text directly followed by the end tag makes a Property with that text. If an element
        // follows instead, the text is dropped to null and the loop below parses mixed content,
        // where later text is skipped as well.
        if (event == XmlPullParser.TEXT) {
            element.text = parser.getText();

            event = parser.next();

            if (event == XmlPullParser.END_TAG) {
                return element;
            }

            element.text = null;
        }

        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    // The recursive call consumes the child's whole subtree up to its end tag; a
                    // failed child makes this whole parse return null.
                    DzTagObject child = parseElement(parser);
                    if (child == null) {
                        return null;
                    }

                    if (element.children == null) {
                        element.children = new DzArrayList();
                    }

                    element.children.add(child);

                    // Any child element turns this node into a Container, though it started as a
                    // Property.
                    element.type = Type.Container;
                    break;

                case XmlPullParser.TEXT:
                case XmlPullParser.COMMENT:
                    break;

                case XmlPullParser.END_TAG:
                    return element;

                default:
                    // Any other event type aborts the parse with null.
                    return null;
            }

            event = parser.next();
        }

        // Reached only when the document ends before this element's end tag.
        return element;
    }

    public static boolean seekEvent(XmlPullParser parser, int expectEvent) throws IOException, XmlPullParserException {
        // Starts from the parser's current event, so if the parser already sits on the expected
        // event nothing is consumed.
        for (int event = parser.getEventType(); event != expectEvent; event = parser.next()) {
            if (event == XmlPullParser.END_DOCUMENT) {
                return false;
            }
        }
        return true;
    }

    public DzTagObject getChild(String name) {
        if (children == null) {
            return null;
        }

        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // First match in list order wins; attribute and element children are both searched.
        for (Object c : children) {
            DzTagObject child = (DzTagObject) c;

            if (name.equalsIgnoreCase(child.name)) {
                return child;
            }
        }

        return null;
    }

    public DzArrayList getChildren(String name) {
        DzArrayList result = new DzArrayList();

        if (children == null) {
            return result;
        }

        if (TextUtils.isEmpty(name)) {
            return result;
        }

        for (Object c : children) {
            DzTagObject child = (DzTagObject) c;

            if (name.equalsIgnoreCase(child.name)) {
                result.add(child);
            }
        }

        return result;
    }

    public String getContent() {
        String value = getText("Content");

        // Prefers a non-empty child named Content, attribute or text property, over this node's
        // own text; <a Content="x">y</a> gives x, while <a>y</a> gives y.
        return TextUtils.isEmpty(value) ? text : value;
    }

    public String getText(String name) {
        return getValue(name, true);
    }

    /**
     * 查找指定名字的属性节点；属性只有在 isText 为 true 时才参与查找，容器节点不参与
     */
    public String getValue(String name, boolean isText) {
        if (children == null) {
            return null;
        }

        if (TextUtils.isEmpty(name)) {
            return null;
        }

        for (Object c : children) {
            DzTagObject child = (DzTagObject) c;

            // Attribute falls through to the Property case when isText is true; Container children
            // match no case and are skipped, so only leaf values are returned.
            switch (child.type) {
                case Attribute:
                    if (!isText) {
                        continue;
                    }
                case Property:
                    if (name.equalsIgnoreCase(child.name)) {
                        return child.text;
                    }
            }
        }

        return null;
    }

    public boolean isAttribute() {
        return type == Type.Attribute;
    }

    @Override
    public int hashCode() {
        // Derived from the name alone.
        return name.hashCode();

    }

    /**
     * 构造一个指定名字的节点
     *
     * @param name the name of this node
     */
    public DzTagObject(String name) {
        this.name = name;
    }

    /**
     * 构造一个属性节点
     *
     * @param name  the name of this node
     * @param value the value of thie node
     */
    public DzTagObject(String name, String value, Type type) {
        this.name = name;
        this.text = value;
        this.type = type;
    }

    public DzArrayList getChildList() {
        return (children == null) ? EMPTY : children;
    }

    /**
     * 按照树型结构自己序列化该节点自身
     *
     * @param indent 缩进字符串，为 null 时不缩进也不换行
     */
    public boolean serialize(XmlSerializer serializer, String indent) throws IOException {
        if (indent != null) {
            serializer.text(indent);
        }
        serializer.startTag(null, name);

        if (children != null) {
            for (Object o : children) {
                DzTagObject child = (DzTagObject) o;

                // Attributes are written only while they lead the list; the first non-attribute
                // child ends the loop, so attributes placed after an element are not written.
                if (!child.isAttribute()) {
                    break;
                }
                serializer.attribute(null, child.name, StringUtils.notNull(child.text));
            }
        }

        // Container nodes write each child element on its own line; any other node writes only its
        // text between the tags.
        if (type == Type.Container) {
            if (indent != null) {
                serializer.text("\r\n");
            }

            // Each level adds four spaces: root indent "" gives children four spaces and
            // grandchildren eight; a null indent stays null all the way down.
            String nextIndent = (indent == null) ? null : indent + "    ";
            for (Object c : children) {
                DzTagObject child = (DzTagObject) c;

                if (child.isAttribute()) {
                    continue;
                }

                if (!child.serialize(serializer, nextIndent)) {
                    return false;
                }
            }

            if (indent != null) {
                serializer.text(indent);
            }
        } else {
            serializer.text(StringUtils.notNull(text));
        }

        serializer.endTag(null, name);

        if (indent != null) {
            serializer.text("\r\n");
        }

        return true;
    }

    @Override
    public String toString() {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            XmlSerializer serializer = Xml.newSerializer();

            serializer.setOutput(output, "UTF-8");
            serializer.startDocument("UTF-8", true);

            // Compact output with no indentation or line breaks; returns null if writing fails.
            if (!serialize(serializer, null)) {
                return null;
            }

            serializer.endDocument();

            return output.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 定义数据对象的类型
     */
    public static enum Type {
        Attribute, Property, Container;
    }

    public final String name;
    public String text = null;
    /**
     * Every node starts as Property; parseElement changes it to Container when it finds a child
     * element.
     */
    public Type type = Type.Property;
    public DzArrayList children = null;
}
