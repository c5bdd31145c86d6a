package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.b;
import org.xmlpull.v1.XmlPullParser;

/**
 * Copies the integer val attribute of a charset element onto the enclosing font properties, which
 * must be an b.
 */
public final class CharsetHandler
    extends StubHandler
{
    /** The name for the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "charset");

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
            final String val = createObject.getAttribute("val");
            // A missing or non-numeric val throws NumberFormatException out of this handler.
            int intValue = Integer.parseInt(val);
            ((b)parent).a(intValue);
        }

        // The value now lives on the parent, so this element yields no object.
        return null;
    }
}
