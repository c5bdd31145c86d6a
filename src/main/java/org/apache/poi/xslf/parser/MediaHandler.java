/*
 * Creates a Media stub when the current element is named media and returns null for any other
 * name, even one the handler was registered under.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.Media;
import org.xmlpull.v1.XmlPullParser;

public final class MediaHandler extends NamedElementHandler {
    public MediaHandler(XPOIFullName fName) {
        super(fName);
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        if (parser.getName().equals("media")) {
            return new Media(parser);
        } else {
            return null;
        }
    }
}
