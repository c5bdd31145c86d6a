package org.apache.poi.commonxml.container;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.parsing.ContentPartParser;
import org.xmlpull.v1.XmlPullParser;

public final class RelationshipParser extends ContentPartParser {

    /** 
     * @return - returns xpoi full name descriptor of relationship item
     * 
     */

    @Override
    public final XPOIFullName getElementName() {
        return XPOIFullName.of("http://schemas.openxmlformats.org/package/2006/relationships",
            "Relationship");
    }

    /** parses the relationship xml item to a relationship xpoi model
     * 
     */

    @Override
    public final XPOIStubObject parseObject(XmlPullParser parser, XPOIStubObject stubObject) {
        return new XPOIRelationship(parser);
    }

}
