/*
 * Creates an XPOIHSLColor for each drawingml hslClr element and returns it as the element's
 * object. It also stores the colour in the shared XPOIColorScheme, keyed by the local name of its
 * parent element. The class is not final, so createObject may be overridden.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColorScheme;
import org.apache.poi.xssf.usermodel.XPOIHSLColor;
import org.xmlpull.v1.XmlPullParser;

public class HslColorHandler
    extends StubHandler
{
    /** The name for the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main",
                                                                                          "hslClr");

    /** {@inheritDoc} */
    @Override
    public final XPOIFullName getFullName()
    {
        return elementName;
    }

    /** {@inheritDoc} */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent)
    {
        XPOIHSLColor hslColor = new XPOIHSLColor(xpp);

        if (parent != null)
        {
            if (parent.getElementName() != null)
            {
                // The key is the parent's local name, so two hslClr elements whose parents share a
                // local name are put under the same key. With no parent, or a parent without a
                // name, the colour is returned but not stored.
                XPOIColorScheme.getInstance().putColor(parent.getElementName().getLocalName(), hslColor);
            }
        }

        return hslColor;
    }

}
