/*
 * For each rgbColor element, builds an XPOIColor from its rgb attribute and adds it to the shared
 * XPOIIndexedColors instance. IndexedColorsHandler resets that same instance when an indexedColors
 * element starts.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIIndexedColors;
import org.xmlpull.v1.XmlPullParser;

public final class RgbColorHandler
    extends StubHandler
{
    /** The name for the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "rgbColor");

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
        // The rgb text is passed to XPOIColor unparsed, so a missing attribute hands null to the
        // constructor.
        final String val = createObject.getAttribute("rgb");
        XPOIColor color = new XPOIColor(val);
        XPOIIndexedColors.getInstance().addColor(color);
        // Only the shared palette keeps the colour; the caller gets the plain stub.
        return createObject;
    }
}
