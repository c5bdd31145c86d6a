/*
 * Wraps each DrawingML schemeClr element in an XPOISchemeColor and, when the parent has a P_()
 * value, also stores it in the XPOIColorScheme from getInstance() under the key P_().a() returns.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColorScheme;
import org.apache.poi.xssf.usermodel.XPOISchemeColor;
import org.xmlpull.v1.XmlPullParser;

public class SchemeColorHandler extends org.apache.poi.commonxml.b.e
{

    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/drawingml/2006/main",
        "schemeClr");

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject xpoiStubObject)
    {
        XPOISchemeColor schemeClr = new XPOISchemeColor(xmlPullParser);
        // Registration is skipped for a null parent or a null P_(), but the scheme color node is
        // returned either way.
        if (xpoiStubObject != null && xpoiStubObject.P_() != null)
        {
            XPOIColorScheme.getInstance().putColor(xpoiStubObject.P_().a(), schemeClr);
        }
        return schemeClr;
    }
}
