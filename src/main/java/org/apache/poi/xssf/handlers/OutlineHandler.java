/*
 * Sets the outline flag on the enclosing XPOIRunProperties from the val attribute of an outline
 * element. Any other parent, or no parent, leaves everything unchanged.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIRunProperties;
import org.xmlpull.v1.XmlPullParser;

public final class OutlineHandler
    extends StubHandler
{
    /** The name for the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "outline");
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
            // Other parent types are skipped here rather than cast, so they throw nothing. A
            // missing val counts as true, as do "true", "on" and "1". Any other text, e.g. "0" or
            // "false", sets false.
            if (parent instanceof XPOIRunProperties)
            {
                ((XPOIRunProperties)parent).setOutline((val == null) || ("true".equals(val) || "on".equals(val) || "1".equals(val)));
            }

        }
        return null;
    }
}
