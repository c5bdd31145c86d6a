/*
 * Builds dash style stubs: prstDash becomes a PresetDash and custDash a CustDash, both read from
 * the parser.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.CustDash;
import org.apache.poi.xslf.model.PresetDash;
import org.xmlpull.v1.XmlPullParser;

public final class DashHandler extends NamedElementHandler {

    public DashHandler(XPOIFullName fName) {
        super(fName);
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        if (parser.getName().equals("prstDash")) 
            return new PresetDash(parser);
        else if (parser.getName().equals("custDash"))
            return new CustDash(parser);
        // Any other element name fails both tests and returns null.
        return null;
    }

}
