package org.apache.poi.xslf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * A slide id entry with its relationship id.
 *
 */
public class SlideId extends XPOIStubObject {
    /** My slide id */
    private final String id;
    
    /** My relationship id */
    private final String relId;

    /** Initialize the SlideId with the parser */
    public SlideId(XmlPullParser parser) {
        super(parser);
        // remove all attributes, the needed ones are added back below
        if (attributes != null) {
            // All parsed attributes are dropped so that only id and r:id are written back.
            attributes.clear();
        }
        id = parser.getAttributeValue("", "id");
        // The relId is read from the relationships namespace, while id has no namespace.
        relId = parser.getAttributeValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

        // Add this back so we generate the same xml if we rewrite it
        setAttribute("r:id", relId);
        
        // add id attribute
        if (id != null) {
            setAttribute("id", id);
        }
    }
    
    /** create a new SlideId from scratch */
    public SlideId(String id, String relId) {
        // Mirrors the parser constructor, so a new entry serializes like a parsed one.
        super(PmlElementNames.SLD_ID);
        this.id = id;
        this.relId = relId;

        // Add this back so we generate the same xml if we rewrite it
        setAttribute("r:id", relId);
        
        // add id attribute
        if (id != null) {
            setAttribute("id", id);
        }
    }
    
    /**
     * Getter for property id.
     *
     * @return Value of property id.
     */
    public final String getId() {
        return id;
    }

    /**
     * Getter for property relId.
     *
     * @return Value of property relId.
     */
    public final String getRelId() {
        return relId;
    }
}
