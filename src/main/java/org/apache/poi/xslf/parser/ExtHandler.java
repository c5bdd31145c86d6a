/*
 * Turns extension markup into stub objects: extLst becomes an ExtLst and ext an Ext, both read
 * from the parser.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Ext;
import org.apache.poi.xslf.model.ExtLst;
import org.xmlpull.v1.XmlPullParser;

public final class ExtHandler extends NamedElementHandler {
    public ExtHandler(XPOIFullName fName) {
        super(fName);
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        if (parser.getName().equals("extLst")) {
            return new ExtLst(parser);
        } else if (parser.getName().equals("ext")) {
            return new Ext(parser);
        } else {
            // Whole-name equality keeps ext and extLst apart; any other name returns null.
            return null;
        }
    }
}
