/*
 * A generic node of a parsed XML tree, carrying the element's full name, a table of attributes, an
 * ordered child list and a link to its parent. A node is filled from an XmlPullParser positioned
 * on a start tag, and addChild attaches children and sets their parent. The attribute and child
 * collections stay null until first needed. All three tree fields are transient, so Java
 * serialization skips them. Writing goes through a BasePartWriter, and the many short-named
 * methods are aliases or empty hooks for subclasses to override.
 */
package org.apache.poi.commonxml.model;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.writer.BasePartWriter;
import org.apache.poi.commonxml.writer.Visitor;
import org.xmlpull.v1.XmlPullParser;

public class XPOIStubObject extends BaseStubObject implements Serializable, Cloneable, Iterable<XPOIStubObject>, Writable
{
    /**
     * Null for a root or a detached node; addChild sets it on each added child, and clone sets it
     * on each copied child.
     */
    protected transient XPOIStubObject parent;
    /**
     * Created by addChild on first use; null means no child was ever added, which getChildCount
     * reports as 0 and iterator as an EmptyIterator.
     */
    protected transient List<XPOIStubObject> children;
    /**
     * Created on first use; keys and values are interned strings, and each name maps to one value.
     */
    protected transient Hashtable<String, String> attributes;

    /**
     * o must be a BasePartWriter; any other type fails with ClassCastException before anything is
     * written.
     */
    @Override
    public final void write(final Object o, final OutputStream outputStream) throws IOException {
        ((BasePartWriter)o).write(this, outputStream);
    }
    
    public final void writeWith(final BasePartWriter writer, final OutputStream outputStream) throws IOException {
        writer.write(this, outputStream);
    }
    
    public XPOIStubObject() {
        this.parent = null;
    }

    /**
     * Sets a property read from the element's content, such as its "text"; a plain node keeps
     * it as an attribute.
     */
    public void a(final String name, final String value) {
        setAttribute(name, value);
    }
    
    public XPOIStubObject(final XPOIFullName xpoiFullName) {
        super(xpoiFullName);
        this.parent = null;
    }
    
    public XPOIStubObject(final XmlPullParser xmlPullParser) {
        this.parent = null;
        // A null parser leaves the node with no name, attributes, children or parent, as the
        // no-argument constructor does.
        if (xmlPullParser != null) {
            this.readFromParser(xmlPullParser);
        }
    }
    
    /**
     * The parser constructor calls this, so a subclass override runs before that subclass's own
     * field initializers.
     */
    public void readFromParser(final XmlPullParser xmlPullParser) {
        a(xmlPullParser);
    }

    /** Reads the name and attributes of the start tag the parser is on (readFromParser). */
    public void a(final XmlPullParser xmlPullParser) {
        // Attributes from an earlier read stay in place when this tag has none, because the table
        // is replaced only when the count is nonzero.
        this.m_FullName = XPOIFullName.of(xmlPullParser.getNamespace(), xmlPullParser.getName());
        final int attributeCount = xmlPullParser.getAttributeCount();
        if (attributeCount != 0) {
            this.attributes = new Hashtable<String, String>();
            // Interning lets repeated names and values share one String instance across nodes.
            for (int i = 0; i < attributeCount; ++i) {
                xmlPullParser.getAttributePrefix(i);
                final String attributeName = xmlPullParser.getAttributeName(i);
                final String attributeValue = xmlPullParser.getAttributeValue(i);
                this.attributes.containsKey(attributeName);
                // a repeated attribute name keeps the last value
                this.attributes.put(attributeName.intern(), attributeValue.intern());
            }
        }
    }
    
    /** Called once the element's children are read; runs onChildrenRead(). */
    public void onLoaded() {
        onChildrenRead();
    }

    /** What a kind of node does once its children are read; a plain node does nothing. */
    public void onChildrenRead() {
    }

    /** The full name (getFullName). */
    public XPOIFullName P_() {
        return getFullName();
    }

    /** The full name (getFullName). */
    public XPOIFullName getElementName() {
        return getFullName();
    }

    /** The local name (getName). */
    public String getLocalName() {
        return getName();
    }

    /** The attribute's value (getAttribute). */
    public String h(final String name) {
        return getAttribute(name);
    }

    /** The attribute's value (getAttribute). */
    public String getAttributeValue(final String name) {
        return getAttribute(name);
    }

    /** Adds a child (addChild). */
    public void a(final XPOIStubObject child) {
        addChild(child);
    }

    /** Adds a child (addChild). */
    public void addObject(final XPOIStubObject child) {
        addChild(child);
    }

    /** The children (getChildren). */
    public List<XPOIStubObject> H() {
        return getChildren();
    }

    /** The children (getChildren). */
    public List<XPOIStubObject> getChildObjects() {
        return getChildren();
    }

    /** Removes all children. */
    public void clearChildren() {
        // Empties the list in place, so a list obtained earlier from getChildren also becomes
        // empty; removed children keep their parent link.
        if (this.children != null) {
            this.children.clear();
        }
    }

    public XPOIStubObject getParent() {
        return this.parent;
    }
    
    public void setParent(final XPOIStubObject parent) {
        this.parent = parent;
    }

    /** The parent (getParent). */
    public XPOIStubObject F() {
        return getParent();
    }

    /** Sets the parent (setParent). */
    public void b(final XPOIStubObject parent) {
        setParent(parent);
    }

    /** Sets the full name (setFullName). */
    public void a(final XPOIFullName fullName) {
        setFullName(fullName);
    }
    
    /**
     * A null child is ignored. The child's parent is set before it is appended, and adding the
     * same child twice lists it twice.
     */
    public void addChild(final XPOIStubObject parent) {
        if (parent != null) {
            parent.setParent(this);
            if (this.children == null) {
                this.children = new ArrayList<XPOIStubObject>();
            }
            this.children.add(parent);
        }
    }
    
    public final int getChildCount() {
        return (this.children != null) ? this.children.size() : 0;
    }
    
    public final boolean hasAttribute(final String s) {
        // True only when the table exists and holds a value for s; a Hashtable cannot hold null
        // values, so this matches containsKey.
        return this.attributes != null && this.attributes.get(s) != null;
    }
    
    /** Whether the attribute is set (hasAttribute). */
    public boolean g(final String name) {
        return hasAttribute(name);
    }

    /** The first child of that local name (findChildByName). */
    public XPOIStubObject j(final String name) {
        return findChildByName(name);
    }

    public String getAttribute(final String s) {
        // Null when there is no attribute table or the name is absent.
        return (this.attributes != null) ? this.attributes.get(s) : null;
    }
    
    public Hashtable<String, String> getAttributes() {
        // The live table, or null before any attribute is set; changes to it change this node.
        return this.attributes;
    }
    
    public void setAttribute(final String s, final String s2) {
        // Created on first use. Both strings are interned, so a null name or value throws
        // NullPointerException, and a repeated name replaces the old value.
        if (this.attributes == null) {
            this.attributes = new Hashtable<String, String>();
        }
        this.attributes.put(s.intern(), s2.intern());
    }
    
    public final String removeAttribute(final String s) {
        // Returns the removed value, or null when the name is absent or the node has no table.
        return (this.attributes != null) ? this.attributes.remove(s) : null;
    }
    
    public final List<XPOIStubObject> getChildren() {
        // The live list, or null when no child was ever added; getChildCount and iterator instead
        // treat that case as empty.
        return this.children;
    }
    
    public final void reset() {
        // Clearing before nulling also empties any table or list a caller still holds; the name
        // and parent are kept.
        if (this.attributes != null) {
            this.attributes.clear();
            this.attributes = null;
        }
        if (this.children != null) {
            this.children.clear();
            this.children = null;
        }
    }
    
    public final void accept(final Visitor visitor) throws IOException {
        visitor.visit(this);
    }

    
    @Override
    public Iterator<XPOIStubObject> iterator() {
        // The list's own iterator, so its remove deletes from this node's children.
        return (this.children != null) ? this.children.iterator() : new EmptyIterator<XPOIStubObject>(this);
    }
    
    public final XPOIStubObject findChildByName(final String anotherString) {
        if (this.children != null) {
            for (final XPOIStubObject xpoiStubObject : this.children) {
                // Returns the first child in insertion order whose local name equals the argument.
                if (xpoiStubObject.getName().equals(anotherString)) {
                    return xpoiStubObject;
                }
            }
        }
        return null;
    }
    
    public final XPOIStubObject findChild(final XPOIFullName xpoiFullName) {
        if (this.children != null) {
            for (final XPOIStubObject xpoiStubObject : this.children) {
                // Matches with XPOIFullName.equals and returns the first such child in insertion
                // order.
                if (xpoiStubObject.getFullName().equals(xpoiFullName)) {
                    return xpoiStubObject;
                }
            }
        }
        return null;
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Each child prints through its own toString, so the text covers the whole subtree.
        sb.append("fullName: " + this.m_FullName);
        if (this.attributes != null && this.attributes.size() > 0) {
            sb.append("\nattributes: " + this.attributes.toString());
        }
        if (this.children != null && this.children.size() > 0) {
            sb.append("\nchildern: " + this.children.toString());
        }
        return sb.toString();
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the fields as they are, so the copy shares the full name object and
        // this node's parent but is not in that parent's child list.
        final XPOIStubObject xpoiStubObject = (XPOIStubObject)super.clone();
        if (this.children != null) {
            // Children are cloned recursively and pointed at the copy, so the two trees share no
            // child nodes.
            xpoiStubObject.children = new ArrayList<XPOIStubObject>(this.children.size());
            for (final XPOIStubObject xpoiStubObject2 : this.children) {
                final XPOIStubObject xpoiStubObject3 = (XPOIStubObject)xpoiStubObject2.clone();
                xpoiStubObject3.parent = xpoiStubObject;
                xpoiStubObject.children.add(xpoiStubObject3);
            }
        }
        if (this.attributes != null) {
            // A new table with the same entries; the strings themselves are shared.
            xpoiStubObject.attributes = new Hashtable<String, String>(this.attributes);
        }
        return xpoiStubObject;
    }
    
    /**
     * Removes only the first child whose full name equals the argument. Null or unnamed entries
     * are passed over, and the removed child keeps its parent link.
     */
    public final void removeChild(final XPOIFullName xpoiFullName) {
        if (this.children != null) {
            final Iterator<XPOIStubObject> iterator = this.children.iterator();
            while (iterator.hasNext()) {
                final XPOIStubObject xpoiStubObject = iterator.next();
                if (xpoiStubObject != null && xpoiStubObject.getFullName() != null && xpoiStubObject.getFullName().equals(xpoiFullName)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Empty, and this class has no static fields to reset.
     */
    public static void resetStatics() {
    }

	// No-op hooks; subclasses override the ones they support.
	public void A(String string) {

		
	}

	public void k(String valueOf) {

		
	}

	public void m(String string) {

		
	}

	public void l(String string) {

		
	}

	public void o(String string) {

		
	}

	public void n(String string) {

		
	}

	public void q(String string) {

		
	}

	public void p(String string) {

		
	}

	public void s(String string) {

		
	}

	public void r(String string) {

		
	}

	public void u(String string) {

		
	}

	public void t(String string) {

		
	}

	public void w(String string) {

		
	}

	public void v(String string) {

		
	}

	public void y(String string) {

		
	}

	public void x(String string) {

		
	}

	public void z(String string) {

		
	}

	/**
	 * Names such as a, g, h and j also have a String or other overload, so a call passing a bare
	 * null does not compile without a cast.
	 */
	public void a(Boolean valueOf) {

		
	}

	public void b(Boolean valueOf) {

		
	}

	public void c(Boolean valueOf) {

		
	}

	public void d(Boolean valueOf) {

		
	}

	public void e(Boolean valueOf) {

		
	}

	public void f(Boolean valueOf) {

		
	}

	public void g(Boolean valueOf) {

		
	}

	public void h(Boolean valueOf) {

		
	}

	public void i(Boolean valueOf) {

		
	}

	public void j(Boolean valueOf) {

		
	}

	public void k(Boolean valueOf) {

		
	}

	public void l(Boolean valueOf) {

		
	}

	public void m(Boolean valueOf) {

		
	}

	public void n(Boolean valueOf) {

		
	}

	public void o(Boolean valueOf) {

		
	}

	public void p(Boolean valueOf) {

		
	}

	public void q(Boolean valueOf) {

		
	}

	public void r(Boolean valueOf) {

		
	}

	public void s(Boolean valueOf) {

		
	}

	public void t(Boolean valueOf) {

		
	}

	public void u(Boolean valueOf) {

		
	}

	public void v(Boolean valueOf) {

		
	}

	public void w(Boolean valueOf) {

		
	}

	public void x(Boolean valueOf) {

		
	}

	public void y(Boolean valueOf) {

		
	}

	/**
	 * Takes a primitive boolean: d(true) binds here, while d(Boolean.TRUE) binds to d(Boolean), so
	 * a subclass must override the one its callers use.
	 */
	public void d(boolean b) {

		
	}

	/**
	 * Also takes a primitive; a call b(true) binds to b(Boolean) by boxing, not to this method.
	 */
	public void b_(boolean b) {

		
	}
	

}
