/*
 * Wraps each DrawingML sysClr element in an XPOISystemColor and, when the parent has a P_() value,
 * also records it in the XPOIColorScheme from getInstance() keyed by P_().a().
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColorScheme;
import org.apache.poi.xssf.usermodel.XPOISystemColor;
import org.xmlpull.v1.XmlPullParser;

public class SystemColorHandler extends org.apache.poi.commonxml.b.e
{

    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/drawingml/2006/main",
        "sysClr");

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject xpoiStubObject)
    {
        XPOISystemColor systemClr = new XPOISystemColor(xmlPullParser);
        // Without a parent or P_() the system color is still returned to the caller, but it is not
        // added to the scheme.
        if (xpoiStubObject != null && xpoiStubObject.P_() != null)
        {
            XPOIColorScheme.getInstance().putColor(xpoiStubObject.P_().a(), systemClr);
        }
        return systemClr;
    }
}
