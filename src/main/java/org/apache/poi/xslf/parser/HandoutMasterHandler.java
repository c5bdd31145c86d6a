/*
 * Creates handout master stubs: handoutMasterIdLst yields a HandoutMasterIdList and
 * handoutMasterId a HandoutMasterId, both read from the parser.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.HandoutMasterId;
import org.apache.poi.xslf.model.HandoutMasterIdList;
import org.xmlpull.v1.XmlPullParser;

public final class HandoutMasterHandler extends NamedElementHandler {
    public HandoutMasterHandler(XPOIFullName fName) {
        super(fName);
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        // The id and list names differ only by the Lst suffix; exact equality keeps them apart,
        // and any other name returns null.
        if (parser.getName().equals("handoutMasterId")){
            return new HandoutMasterId(parser);
        } else if (parser.getName().equals("handoutMasterIdLst")) {
            return new HandoutMasterIdList(parser);
        } else {
            return null;
        }
    }
}
