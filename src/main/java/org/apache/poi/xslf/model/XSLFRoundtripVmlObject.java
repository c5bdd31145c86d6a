/*
 * VML element kept for writing back. It stores every attribute except one named text under a key
 * built from its prefix, and it keeps every child. It also forwards each added child to the
 * nearest ancestor that is not itself a VML object.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.xml.SlideMarshaller;
import org.xmlpull.v1.XmlPullParser;

public class XSLFRoundtripVmlObject extends XSLFFullRoundtripContainer {
    /**
     * Hides the inherited attribute buffer of the same name; inside this class the name refers to
     * this map.
     */
    private final Hashtable<String, String> attributes = new Hashtable<String, String>();
    private final ArrayList<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    public XSLFRoundtripVmlObject(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final void addChild(XPOIStubObject object) {
        if (null != object) {
            // The inherited addChild buffers the child for the later handoff to storeChild.
            super.addChild(object);
            // also pass the object up to the nearest ancestor that is not a VML object
            XPOIStubObject topParent = getParent();
            // Nested VML objects are skipped, so the child reaches the first ancestor that is not
            // a VML object.
            while (topParent instanceof XSLFRoundtripVmlObject) {
                topParent = topParent.getParent();
            }
            topParent.addObject(object);
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // Returns a shallow copy, so callers cannot change the stored map.
        return (Hashtable<String, String>) attributes.clone();
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // Builds a new list on each call, so changing it leaves the stored children unchanged.
        ArrayList<XPOIStubObject> childs = new ArrayList<XPOIStubObject>();
        childs.addAll(children);
        return childs;
    }

    @Override
    protected final void storeChild(XPOIStubObject object) {
        children.add(object);
    }

    @Override
    protected final void storeAttribute(String name, String value, String prefix) {
        // Comparing by reference works because names are interned when they are buffered, so they
        // share the literal's instance.
        if (name != "text") {
            attributes.put((SlideMarshaller.prefixOf(prefix) + name), value);
        }
    }
}
