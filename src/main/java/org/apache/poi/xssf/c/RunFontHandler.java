/*
 * Takes the string that h gives for "val" on the node from the base newNode and hands it to the
 * parent, cast to org.apache.poi.xssf.usermodel.b, through its a method.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class RunFontHandler extends org.apache.poi.commonxml.b.e
{
    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "rFont");

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject parent)
    {
        XPOIStubObject parse = super.newNode(xmlPullParser, parent);

        if (parent != null)
        {
            String value = parse.h("val");
            ((org.apache.poi.xssf.usermodel.b) parent).a(value);
        }
        // Null is returned in every case, so rFont leaves no node of its own; its only effect is
        // on the parent.
        return null;
    }
}
