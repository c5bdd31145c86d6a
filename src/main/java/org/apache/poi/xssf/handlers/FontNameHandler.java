package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.b;
import org.xmlpull.v1.XmlPullParser;

/**
 * Copies the name element's val onto the enclosing font properties as text.
 */
public final class FontNameHandler
    extends StubHandler
{
    /** The name for the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "name");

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
        XPOIStubObject createObject = super.createObject(xpp, parent);
        // The parent must be a non-null b or the cast fails; val is passed on
        // unparsed, null included.
        final String string = createObject.getAttribute("val");

        ((b)parent).a(string);
        return null;
    }
}
