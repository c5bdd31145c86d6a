/*
 * Creates LevelParagraphProperties stubs tagged with a paragraph level that is fixed when the
 * handler is built.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.LevelParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class ParagraphPropertiesHandler extends NamedElementHandler {
    /**
     * The level is set once in the constructor and passed unchanged to every stub; no range check
     * is made.
     */
    private final int level;

    public ParagraphPropertiesHandler(XPOIFullName fName, int level) {
        super(fName);
        this.level = level;
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        return new LevelParagraphProperties(parser, level);
    }
}
