/*
 * Builds an XPOITabcolor from a tabColor element's rgb, auto, indexed, theme and tint values and
 * stores it on the parent sheet's XPOISheetPr, passing each value on as the raw string. A parent
 * that is not an XPOISheet is only logged, and null is always returned.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOITabcolor;
import org.xmlpull.v1.XmlPullParser;

public final class TabColorHandler extends org.apache.poi.commonxml.b.e
{
    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "tabColor");

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject parent)
    {
        if (!(parent instanceof XPOISheet))
        {
            com.qo.logger.Logger2.error("Parent object must be instance of XPOISheet!");
        }
        else
        {
            XPOIStubObject element = super.newNode(xmlPullParser, parent);
            // The tab color is created even when the base node is null, in which case the sheet
            // receives an XPOITabcolor with no values set.
            XPOITabcolor tabcolor = new XPOITabcolor();
            if (element != null)
            {
                String value = element.h("rgb");
                // Each attribute is optional and is copied only when present, so several can be
                // set together, for example theme 4 with tint -0.25, and an absent one leaves that
                // field untouched.
                if (value != null)
                {
                    tabcolor.setRgb(value);
                }
                value = element.h("auto");
                if (value != null)
                {
                    tabcolor.setAuto(value);
                }
                value = element.h("indexed");
                if (value != null)
                {
                    tabcolor.setIndexed(value);
                }
                value = element.h("theme");
                if (value != null)
                {
                    tabcolor.setTheme(value);
                }
                value = element.h("tint");
                if (value != null)
                {
                    tabcolor.setTint(value);
                }
            }
            // In SpreadsheetML, tabColor is nested inside sheetPr, whose handler attaches an
            // XPOISheetPr to the sheet before this child is reached.
            XPOISheet xSheet = (XPOISheet) parent;
            // getSheetPr() must return non-null at this point, or the call throws.
            xSheet.getSheetPr().setTabColor(tabcolor);
        }

        return null;
    }
}
