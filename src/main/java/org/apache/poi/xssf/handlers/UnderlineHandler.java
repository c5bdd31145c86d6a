/*
 * Passes the val text of a u element, unconverted, to the enclosing parent, which must be a b.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.b;
import org.xmlpull.v1.XmlPullParser;

public final class UnderlineHandler
    extends StubHandler
{
    /** The name for the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "u");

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
        if (parent != null)
        {
            // Unlike italic and strike, val is not turned into a boolean: the raw string, e.g.
            // "double", goes to the String overload, and so does null when the attribute is
            // absent. A null parent skips the call, and any other parent that is not a b throws
            // ClassCastException.
            final String val = createObject.getAttribute("val");
            ((b)parent).b(val);
        }
        return null;
    }
}
