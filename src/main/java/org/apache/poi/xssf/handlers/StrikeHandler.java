package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.b;
import org.xmlpull.v1.XmlPullParser;

/**
 * Sets the strikeout flag on the enclosing font properties.
 */
public final class StrikeHandler
    extends StubHandler
{
    /** The name for the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "strike");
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
            // A missing val counts as true, as do "true", "on" and "1"; other text gives false.
            // The parent must be b.
            final String val = createObject.getAttribute("val");
            ((b)parent).a_((val == null) || ("true".equals(val) || "on".equals(val) || "1".equals(val)));

        }
        return null;
    }
}
