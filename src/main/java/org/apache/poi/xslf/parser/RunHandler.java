package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.TextBreak;
import org.apache.poi.xslf.usermodel.TextField;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the runs of a paragraph (text runs, fields and line breaks) and their properties by local
 * name. Any other
 * name returns null.
 */
public final class RunHandler extends NamedElementHandler {
    public RunHandler(XPOIFullName fName) {
        super(fName);
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        final String name = parser.getName();
        if (name.equals("r")) {
            return new CharacterRun(parser);
        } else if (name.equals("fld")) {
            return new TextField(parser);
        } else if (name.equals("br")) {
            return new TextBreak(parser);
        } else if (name.equals("rPr")) {
            return new org.apache.poi.xslf.usermodel.CharacterRunProperties(parser);
        }
        return null;
    }
}
