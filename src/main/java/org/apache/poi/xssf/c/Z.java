/*
 * Handles the spreadsheet rPh element by delegating to the base newNode and returning its result.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIPhoneticRun;
import org.xmlpull.v1.XmlPullParser;

public final class Z extends org.apache.poi.commonxml.b.e
{
    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "rPh");

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject parent)
    {
        new XPOIPhoneticRun();
        // Whatever the base returns, including null, is passed straight back, so this element gets
        // exactly the node the base class builds.
        return (super.newNode(xmlPullParser, parent));
    }
}
