/*
 * Holds the fallback branch of a content choice, keeping every child and attribute in read order
 * for writing back. On top of the stored data, it offers lookups for the first transition and the
 * first embedded object among the children.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Attribute;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.usermodel.transition.Transition;
import org.xmlpull.v1.XmlPullParser;

public class Fallback extends XSLFFullRoundtripContainer {
    private List<XPOIStubObject> elements;
    private final List<Attribute> attributes;

    public Fallback(XmlPullParser parser) {
        super(parser);
        this.elements = new ArrayList();
        this.attributes = new ArrayList();
    }

    @Override
    protected final void storeChild(XPOIStubObject element) {
        this.elements.add(element);
    }

    @Override
    protected final void storeAttribute(String fullName, String value, String prefix) {
        Attribute attribute = new Attribute(this, fullName, value, prefix);
        this.attributes.add(attribute);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> ht = new Hashtable();
        for (Attribute attribute : this.attributes) {
            // Each key is the namespace joined to the name, and a repeated key keeps only its last
            // value.
            ht.put(String.valueOf(attribute.namespace) + attribute.name, attribute.value);
        }
        return ht;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        return this.elements;
    }

    public final Transition getTransition() {
        // A linear scan in read order: the first Transition wins, and null means none was read.
        for (XPOIStubObject element : this.elements) {
            if (element instanceof Transition) {
                return (Transition) element;
            }
        }
        return null;
    }

    public final XPOIStubObject getEmbeddedObject() {
        for (XPOIStubObject element : this.elements) {
            // OLE objects, tables and charts all count, and whichever of them comes first is
            // returned.
            if ((element instanceof OleObject) || (element instanceof Table) || (element instanceof Chart)) {
                return element;
            }
        }
        return null;
    }

    @Override
    protected final void clearStore() {
        // Only the child list is reset here; the stored attributes remain.
        this.elements = new ArrayList();
    }
}
