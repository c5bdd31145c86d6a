package org.apache.poi.xslf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Adds a prefixed "r:id" copy of the "id" attribute, so the relationship-prefixed name is written
 * when the element is serialized again.
 */
public class NotesMasterId extends XPOIStubObject {
    /** The relId for this notes master */
    private String relId;

    /** Initialize the NotesMasterId with the parser */
    public NotesMasterId(XmlPullParser parser) {
        super(parser);

        if(hasAttribute("id")) {
            // The plain "id" attribute is left in place, so both names are present afterwards.
            setAttribute("r:id", getAttributeValue("id"));
        }
    }
}
