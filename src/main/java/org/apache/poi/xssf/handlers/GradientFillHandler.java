/*
 * Creates an XPOIGradientFill from the parser for each gradientFill element, attaches it to the
 * enclosing XPOIFill and returns it as the element's object.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIFill;
import org.apache.poi.xssf.usermodel.XPOIGradientFill;
import org.xmlpull.v1.XmlPullParser;

public final class GradientFillHandler
    extends StubHandler
{
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "gradientFill");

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
        // The parent must be a non-null XPOIFill. A null parent gives a NullPointerException and
        // any other type gives a ClassCastException, and neither is caught here.
        final XPOIGradientFill f = new XPOIGradientFill(xpp);

        ((XPOIFill)parent).a(f);
        return f;
    }
}
