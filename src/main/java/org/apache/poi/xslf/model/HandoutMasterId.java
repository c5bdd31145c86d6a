package org.apache.poi.xslf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class HandoutMasterId extends XPOIStubObject {
    private String relId;

    public HandoutMasterId(XmlPullParser parser) {
        super(parser);
        // The id is kept under its relationship attribute name
        if (hasAttribute("id")) {
            setAttribute("r:id", getAttribute("id"));
        }
    }
}
