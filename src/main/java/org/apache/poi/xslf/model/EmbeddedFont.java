/*
 * Root object that remembers one attribute name chosen by its creator and reports that attribute's
 * value; attributes buffered during reading are replayed through storeAttribute once the children
 * have been read.
 */
package org.apache.poi.xslf.model;

import org.xmlpull.v1.XmlPullParser;

public class EmbeddedFont extends XSLFRootObject {
    private final String attribute;

    public EmbeddedFont(final XmlPullParser parser, final String attribute) {
        super(parser);
        this.attribute = attribute;
    }

    /**
     * Returns the value stored under the name given to the constructor.
     */
    public final String getAttribute() {
        return getAttributeValue(attribute);
    }

    @Override
    public final void onChildrenRead() {
        // Replays the buffered attributes, then drops the buffer
        if (attributes != null) {
            for (Attribute f : attributes) {
                storeAttribute(f.name, f.value, f.namespace);
            }
            attributes.clear();
            attributes = null;
        }
    }
}
