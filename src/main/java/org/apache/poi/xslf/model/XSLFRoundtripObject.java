/*
 * Element kept for writing back unchanged. It nests other elements of its own type directly and
 * forwards any other child object to the nearest ancestor that is not of this type. When it is
 * read, it also records the namespace declarations the element itself makes.
 */
package org.apache.poi.xslf.model;

import java.util.HashMap;

import com.qo.logger.Logger2;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XSLFRoundtripObject extends XPOIStubObject {
    /**
     * Transient, so it is null after deserialization until readFromParser runs again; it is also
     * null when the element declares no namespaces.
     */
    private transient HashMap<String, String> namespaces;
    public XSLFRoundtripObject(XmlPullParser parser) {
       super(parser);
    }

    @Override
    public final void addChild(XPOIStubObject object) {
        if (null != object) {
            // The child is added here in every case, before it is forwarded.
            super.addChild(object);
            // other objects are passed up to the nearest ancestor that is not a roundtrip object
            if (object instanceof XSLFRoundtripObject) {
                // Nested roundtrip objects stay only in this element's subtree.
                return;
            }
            XPOIStubObject topParent = getParent();
            // Climbs past enclosing roundtrip objects: for a chain A, then B, then this element,
            // where only A is not a roundtrip object, B is skipped and A receives the object.
            while (topParent instanceof XSLFRoundtripObject) {
                topParent = topParent.getParent();
            }
            topParent.addObject(object);
        }
    }
    
    @Override
    public final void readFromParser(XmlPullParser parser) {
        super.readFromParser(parser);
        try {
            // Same index range as in XSLFFullRoundtripContainer: only the declarations made by
            // this element.
            int start = parser.getNamespaceCount(parser.getDepth() - 1);
            int end = parser.getNamespaceCount(parser.getDepth());

            if (start < end) {
                namespaces = new HashMap<String, String>();
            }

            for (int i = start; i < end; i++) {
                String prefix = parser.getNamespacePrefix(i);
                String ns = parser.getNamespaceUri(i);
                // Default namespace declarations, which have a null prefix, are skipped.
                if (prefix != null) {
                    namespaces.put(prefix, ns);
                }
            }
        } catch (XmlPullParserException ex) {
            // Errors are only logged; reading of the element goes on.
            Logger2.error("XPOIRoundtripObject parse:" + ex);
        }
    }
    /**
     * Returns the live map, which may be null.
     */
    public final HashMap<String, String> getNamespaces() {
        return namespaces;
    }
}
