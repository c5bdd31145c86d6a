/*
 * Reads the val attribute of an sz element as a decimal font size and passes it to the enclosing
 * parent, which must be a b.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.b;
import org.xmlpull.v1.XmlPullParser;

public final class FontSizeHandler
    extends StubHandler
{
    /** The name for the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "sz");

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
        // With no parent nothing is set, though the stub is still built.
        if (parent != null)
        {
            final String val = createObject.getAttribute("val");
            // For example, val "10.5" gives 10.5. A missing or non-numeric val makes
            // Double.parseDouble throw, and a parent that is not a b throws ClassCastException;
            // neither is caught here.
            double doubleValue = Double.parseDouble(val);
            ((b)parent).a(doubleValue);
        }
        return null;
    }
}
