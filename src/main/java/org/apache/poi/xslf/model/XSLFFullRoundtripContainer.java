/*
 * Base class for XML elements whose attributes and child objects are buffered while the element is
 * read, then passed to the subclass hooks storeAttribute and storeChild when onChildrenRead runs.
 * The parser constructor fills the attribute buffer and records the namespace declarations made on
 * this element itself. The inherited addChild fills the children buffer. After the handoff both
 * buffers are dropped, so subclasses answer getAttributes and getChildObjects from their own
 * stored state. Cloning rebuilds that state in the copy by cloning each child and passing it to
 * storeChild, and serialization writes the full name as two extra strings.
 */
package org.apache.poi.xslf.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.qo.logger.Logger2;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Buffers attributes and children while parsing, then hands them to storeAttribute and storeChild in
 * t_(), so subclasses see complete data.
 */
public abstract class XSLFFullRoundtripContainer extends XSLFRoundtripContainer {
    /**
     * Null until the first attribute arrives, and null again once onChildrenRead has handed the
     * buffer off.
     */
    protected ArrayList<Attribute> attributes;
    /**
     * Maps each prefix to its URI for declarations made on this element only; stays null when the
     * element declares none.
     */
    private HashMap<String, String> namespaces;

    public XSLFFullRoundtripContainer(XPOIFullName name) {
        super(name);
    }

    /**
     * Redeclared abstract so each subclass reports children from its own store, because the
     * inherited list is dropped after onChildrenRead.
     */
    @Override
    public abstract List<XPOIStubObject> getChildObjects();

    public XSLFFullRoundtripContainer(XmlPullParser parser) {
        // Sets the name field directly, because this constructor goes through the parent's
        // no-argument constructor.
        m_FullName = XPOIFullName.of(parser.getNamespace(), parser.getName());
        int attrCount = parser.getAttributeCount();

        // parse attributes
        if (0 != attrCount) {
            attributes = new ArrayList<Attribute>();

            for (int i = 0; i < attrCount; i++) {
                String ns = parser.getAttributePrefix(i);
                String attrName = parser.getAttributeName(i);
                String attlVal = parser.getAttributeValue(i);

                // A null prefix becomes an empty string, and names and values are interned;
                // XSLFRoundtripVmlObject relies on interning when it compares a name with !=.
                attributes.add(new Attribute(this, attrName.intern(), attlVal.intern(), ns == null ? "" : ns.intern()));
            }
        }

        try {
            // The declarations made by the current element sit at the indices between the counts
            // at the enclosing depth and at this depth; counts of 2 and 5 mean indices 2, 3 and 4.
            int start = parser.getNamespaceCount(parser.getDepth() - 1);
            int end = parser.getNamespaceCount(parser.getDepth());

            if (start < end) {
                namespaces = new HashMap<String, String>();
            }

            for (int i = start; i < end; i++) {
                String prefix = parser.getNamespacePrefix(i);
                String ns = parser.getNamespaceUri(i);
                // The pull parser gives a null prefix for a default namespace declaration, so that
                // declaration is not kept.
                if (prefix != null) {
                    namespaces.put(prefix, ns);
                }
            }
        } catch (XmlPullParserException ex) {
            // A parser error is only logged; the map keeps whatever was added before it.
            Logger2.error("AlternateContent parse:" + ex);
        }
    }

    @Override
    public void onChildrenRead() {
        // The parent hook runs first; then every buffered attribute reaches storeAttribute before
        // any child reaches storeChild, each in buffered order.
        super.onChildrenRead();

        // hand the buffered attributes and children to the subclass, then drop the buffers
        if (attributes != null) {
            for (Attribute a : attributes) {
                storeAttribute(a.name, a.value, a.namespace);
            }
        }

        if (objects != null) {
            for (XPOIStubObject object : objects) {
                storeChild(object);
            }
        }

        // The buffers are dropped after handoff, so a second t_() stores and adds
        // nothing.
        if (attributes != null) {
            attributes.clear();
            attributes = null;
        }
        if (objects != null) {
            objects.clear();
            objects = null;
        }
    }

    protected abstract void storeChild(XPOIStubObject object);

    protected abstract void storeAttribute(String name, String value, String ns);

    protected void clearStore() {
    }

    @Override
    public Object clone() {
        XSLFFullRoundtripContainer clonedObject = null;
        try {
            // This is a shallow copy, so until the steps below replace them, the copy shares the
            // original's fields, including any collections a subclass holds.
            clonedObject = (XSLFFullRoundtripContainer) super.clone();
            // the copy gets its own buffers; children are cloned into it below
            clonedObject.objects = null;
            if (attributes != null) {
                // Each buffered attribute is rebuilt with the clone passed where the original
                // passed itself; after onChildrenRead the buffer is null and nothing is copied.
                clonedObject.attributes = new ArrayList<Attribute>();
                for (Attribute a : attributes) {
                    clonedObject.attributes.add(new Attribute(clonedObject, a.name, a.value, a.namespace));
                }
            }
            // Lets a subclass replace collections it would otherwise share with the original
            // before storeChild adds cloned children to the copy; the default does nothing.
            clonedObject.clearStore();

            // Children come from the original's store and are each cloned, reparented to the copy
            // and stored there; a null list, as BiLevel returns, adds none.
            List<XPOIStubObject> children = getChildObjects();
            if (children != null) {
                for (XPOIStubObject child : children) {
                    XPOIStubObject clonedChild = (XPOIStubObject) child.clone();
                    clonedChild.setParent(clonedObject);
                    clonedObject.storeChild(clonedChild);
                }
            }
        } catch (CloneNotSupportedException e) {
            Logger2.error("Clone error.", e);
            // On failure the error is logged and null is returned instead of an exception.
            clonedObject = null;
        }
        return clonedObject;
    }

    @Override
    public final void a(String name, String value) {
        // Attributes added here also wait in the buffer until t_(), always with an empty
        // prefix.
        if (attributes == null) {
            attributes = new ArrayList<Attribute>();
        }
        // add to buffer
        attributes.add(new Attribute(this, name.intern(), value.intern(), ""));
    }

    /**
     * Returns the live map, not a copy, and null when the element declared no namespaces.
     */
    public final HashMap<String, String> getNamespaces() {
        return namespaces;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The two name strings follow the default fields, namespace first; readObject must read
        // them back in the same order.
        out.defaultWriteObject();
        out.writeObject(getFullName().getNamespace());
        out.writeObject(getFullName().getLocalName());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Java evaluates arguments left to right, so the namespace is read before the local name,
        // matching writeObject.
        setFullName(XPOIFullName.of((String) in.readObject(), (String) in.readObject()));
    }
}
