/*
 * Starts a custom indexed colour palette. Each indexedColors element resets the shared
 * XPOIIndexedColors instance and marks it as having custom colours, then builds the usual stub.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIIndexedColors;
import org.xmlpull.v1.XmlPullParser;

public final class IndexedColorsHandler
    extends StubHandler
{
    /** The name for the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "indexedColors");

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
        // Both calls run before the stub is built. RgbColorHandler adds each rgbColor to this same
        // singleton, so this reset comes before the colours that follow it in the document.
        XPOIIndexedColors.getInstance().reset();
        XPOIIndexedColors.getInstance().setCustomColorsFound(true);
        return super.createObject(xpp, parent);
    }
}
