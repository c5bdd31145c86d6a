/*
 * Holds one alternative branch of a content choice as read from XML, keeping every child object
 * and every attribute in read order so they can be written back unchanged. The parser drives
 * storeChild and storeAttribute while reading, and getAttributes and getChildObjects later feed
 * the stored data back out.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Attribute;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class Choice extends XSLFFullRoundtripContainer {
    private List<XPOIStubObject> elements;
    private final List<Attribute> attributes;

    public Choice(XmlPullParser parser) {
        super(parser);
        elements = new ArrayList();
        attributes = new ArrayList();
    }

    @Override
    protected final void storeChild(XPOIStubObject element) {
        elements.add(element);
    }

    @Override
    protected final void storeAttribute(String fullName, String value, String prefix) {
        Attribute attribute = new Attribute(this, fullName, value, prefix);
        attributes.add(attribute);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // Each key joins an attribute's namespace and name. If two attributes give the same joined
        // key, only the later value is kept, and Hashtable throws on a null value.
        Hashtable<String, String> ht = new Hashtable();
        for (Attribute attribute : attributes) {
            ht.put(String.valueOf(attribute.namespace) + attribute.name, attribute.value);
        }
        return ht;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        return elements;
    }

    // Always returns the first element, whatever the index
    public final XPOIStubObject getElement(int index) {
        if (elements.size() <= 0) {
            return null;
        }
        return elements.get(0);
    }

    @Override
    protected final void clearStore() {
        // Only the child list is reset here; the stored attributes remain.
        elements = new ArrayList();
    }
}
