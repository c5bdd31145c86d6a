/*
 * Builds an XPOIFont straight from the parser for each spreadsheetml font element, registers it
 * with XPOIFontsContainer and returns it as the element's object.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.apache.poi.xssf.usermodel.XPOIFontsContainer;
import org.xmlpull.v1.XmlPullParser;

public final class FontHandler
    extends StubHandler
{
    /** The name for the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "font");

    /** {@inheritDoc} */
    @Override
    public final XPOIFullName getFullName()
    {
        return elementName;
    }

    /** {@inheritDoc} */
    @Override
    public final XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent)
    {
        // The font is built from the parser itself, not from a stub made by super.createObject.
        final XPOIFont font = new XPOIFont(xpp);
        // The registration is a static call, so every instance of this handler adds to the same
        // container.
        XPOIFontsContainer.a(font);
        return font;
    }
}
