/*
 * Keeps an XML element, or a run of text inside one, as a generic tree: tag name with optional
 * prefix, attributes, namespace-qualified full name, children and a parent link. The parser
 * constructor records name and attributes through a(XmlPullParser). Child elements then arrive
 * through a(XPOIStubObject) and text through a(String, String), and both end in addChildNode,
 * which links the child back to this node. writeTo and readFrom persist all fields except the
 * parent, and clone copies the whole subtree with parent links pointing into the copy.
 */
package org.apache.poi.xwpf.model;

import com.qo.android.multiext.ExtUtil;
import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XWPFRoundtripObject extends XPOIStubObject implements Persistent {

    /**
     * OT_XML for nodes built from a parser, OT_TEXT for text nodes; left null by the no-argument
     * constructor until readFrom sets it.
     */
    private XWPFRoundtripObject$ObjectType m_objectType;
    private String m_tagName;
    private String m_text;
    /**
     * Null when the element had no attributes, in which case h(), b(), g() and getAttributes()
     * report null.
     */
    private Hashtable<String, String> m_attributes;
    /**
     * Null until the first child is added.
     */
    private List<XWPFRoundtripObject> m_children;
    private XPOIFullName m_FullName;
    private XPOIStubObject m_parent;

    @Override
    public Object clone() {
        return copyTree();
    }

    public XWPFRoundtripObject() {
        super();
    }

    public XWPFRoundtripObject(XmlPullParser p) {
        m_objectType = XWPFRoundtripObject$ObjectType.OT_XML;
        m_text = null;
        a(p);
    }

    /**
     * Text nodes have no tag name, attributes or full name, so a(String) skips them and toString
     * shows a null name for them.
     */
    private XWPFRoundtripObject(String text) {
        m_objectType = XWPFRoundtripObject$ObjectType.OT_TEXT;
        m_text = text;
    }

    @Override
    public final void readFrom(JsonReader reader) throws IOException {
        String value = reader.readString("m_objectType");
        // valueOf throws IllegalArgumentException if the stored name is not a constant of the
        // enum.
        m_objectType = (value == null) ? null : XWPFRoundtripObject$ObjectType.valueOf(value);
        m_tagName = reader.readString("m_tagName");

        XWPFRoundtripObject[] childArray = (XWPFRoundtripObject[])reader.readTaggedArray("m_children");
        // Copied into an ArrayList because Arrays.asList is fixed-size and addChildNode must still
        // be able to append; children read here get no parent link, since the parent is not
        // persisted.
        m_children = childArray != null ? new ArrayList<XWPFRoundtripObject>(Arrays.asList(childArray)) : null;

        m_attributes = (Hashtable<String, String>)ExtUtil.readMap(new Hashtable<String, String>(), reader, String.class, String.class, "m_attributes");
        m_FullName = (XPOIFullName)reader.readTagged("m_FullName");
        m_text = reader.readString("m_text");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException {
        writer.writeString((m_objectType == null) ? null : m_objectType.toString(), "m_objectType");
        writer.writeString(m_tagName, "m_tagName");

        // A null child list is written as an empty array.
        XWPFRoundtripObject[] childArray = m_children == null ? new XWPFRoundtripObject[0]
                : m_children.toArray(new XWPFRoundtripObject[m_children.size()]);
        writer.writeTaggedArray(childArray, "m_children");

        ExtUtil.writeMap(m_attributes, writer, String.class, String.class, "m_attributes");
        writer.writeTagged(m_FullName, "m_FullName");
        writer.writeString(m_text, "m_text");
    }


    public final XWPFRoundtripObject$ObjectType c() {
        return m_objectType;
    }

    public final String d() {
        return m_tagName;
    }

    public final String e() {
        return m_text;
    }

    /**
     * Returns the first child whose full prefixed tag equals name ignoring case, so "W:P" finds a
     * child tagged "w:p"; text children have no tag and are skipped.
     */
    public final XWPFRoundtripObject a(String name) {
        if (m_children == null) {
            return null;
        }
        for (XWPFRoundtripObject child : m_children) {
            if (child.m_tagName != null && child.m_tagName.equalsIgnoreCase(name)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public final void a(XmlPullParser parser) {
        m_FullName = XPOIFullName.a(parser.getNamespace(), parser.getName());

        String prefix = parser.getPrefix();
        String name = parser.getName();
        if (prefix != null && prefix.length() != 0) {
            // Joins prefix and local name, e.g. prefix "w" and name "p" give "w:p"; the builder is
            // sized to exactly that length.
            m_tagName = new StringBuilder(String.valueOf(prefix).length() + 1 + String.valueOf(name).length())
                    .append(prefix).append(":").append(name).toString();
        } else {
            m_tagName = name;
        }
        int n = parser.getAttributeCount();

        // The map is created only when there are attributes, keeping m_attributes null otherwise;
        // a repeated attribute key keeps the last value put.
        if (n != 0) {
            m_attributes = new Hashtable<String, String>();
            for (int i = 0; i < n; i++) {
                prefix = parser.getAttributePrefix(i);
                name = parser.getAttributeName(i);
                String value = parser.getAttributeValue(i);
                if (prefix != null && prefix.length() != 0) {
                    name = new StringBuilder(String.valueOf(prefix).length() + 1 + String.valueOf(name).length())
                            .append(prefix).append(":").append(name).toString();
                }
                m_attributes.put(name.intern(), value.intern());
            }
        }
    }

    @Override
    public final String h(String attributeName) {
        return m_attributes != null ? m_attributes.get(attributeName) : null;
    }

    public final String b(String name) {
        return h(name);
    }

    private void addChildNode(XWPFRoundtripObject child) {
        if (child != null) {
            child.m_parent = this; // link back to the parent
            if (m_children == null) {
                m_children = new ArrayList<XWPFRoundtripObject>();
            }
            m_children.add(child);
        }
    }

    public final List<XWPFRoundtripObject> f() {
        return m_children;
    }

    public final Hashtable<String, String> getAttributes() {
        return m_attributes;
    }

    @Override
    public final XPOIStubObject F() {
        return m_parent;
    }

    @Override
    public final void b(XPOIStubObject parent) {
        m_parent = parent;
    }

    @Override
    public final XPOIFullName P_() {
        return m_FullName;
    }

    /** @return the attributes of the element. */
    public final Hashtable<String, String> g() {
        return m_attributes;
    }

    public final String E() {
        return m_FullName != null ? m_FullName.a() : null;
    }

    @Override
    public final void a(XPOIFullName fullName) {
        m_FullName = fullName;
    }

    @Override
    public final void a(XPOIStubObject child) {
        if (child instanceof XWPFRoundtripObject) {
            addChildNode((XWPFRoundtripObject)child);
        } else {
            // Rejects any other stub type, since m_children holds only roundtrip nodes and
            // copyTree and a(String) read their fields directly.
            throw new IllegalArgumentException("May not call XWPFRoundtripObject.addChild() for objects other than XWPFRoundtripObject");
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("name: " + m_tagName);
        if (m_attributes != null && m_attributes.size() > 0) {
            sb.append("\nattributes: " + m_attributes.toString());
        }
        if (m_children != null && m_children.size() > 0) {
            sb.append("\nchildern: " + m_children.toString());
        }
        return sb.toString();
    }

    /**
     * super.clone shares the attribute map and full name with the original, while children are
     * copied recursively and re-parented to the copy; the top copy keeps the original's parent.
     * Text nodes have no children, which ends the recursion.
     */
    private XWPFRoundtripObject copyTree() {
        XWPFRoundtripObject copy;

        try {
            copy = (XWPFRoundtripObject)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException("XWPFRoundtripObject does not support clone() functionality!");
        }
        if (m_children != null) {
            copy.m_children = new ArrayList<XWPFRoundtripObject>(m_children.size());
            for (XWPFRoundtripObject child : m_children) {
                XWPFRoundtripObject childCopy = child.copyTree();
                childCopy.m_parent = copy;
                copy.m_children.add(childCopy);
            }
        }
        return copy;
    }

    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
    }

    @Override
    public final void a(String prefix, String text) {
        // Only the "text" prefix creates a child; any other prefix is ignored.
        if (prefix.equals("text")) {
            addChildNode(new XWPFRoundtripObject(text));
        }
    }

}
