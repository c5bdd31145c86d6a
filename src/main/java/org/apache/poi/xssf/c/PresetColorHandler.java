/*
 * Wraps each DrawingML prstClr element in an XPOIPresetColor and, when the parent has a P_()
 * value, files that color in the XPOIColorScheme from getInstance() under the key P_().a() gives,
 * so other code can look it up there.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColorScheme;
import org.apache.poi.xssf.usermodel.XPOIPresetColor;
import org.xmlpull.v1.XmlPullParser;

public class PresetColorHandler extends org.apache.poi.commonxml.b.e
{

    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/drawingml/2006/main",
        "prstClr");

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject xpoiStubObject)
    {
        XPOIPresetColor colorValue = new XPOIPresetColor(xmlPullParser);
        // The checks only guard registration; without a parent or P_() the color is still
        // returned, just not recorded in the scheme.
        if (xpoiStubObject != null && xpoiStubObject.P_() != null)
        {
            XPOIColorScheme.getInstance().putColor(xpoiStubObject.P_().a(), colorValue);
        }

        return colorValue;
    }
}
