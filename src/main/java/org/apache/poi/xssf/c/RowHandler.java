/*
 * Creates an XPOIRow for each spreadsheet row element, but only when the parent node is an
 * XPOISheet; for any other parent, including null, it logs an error and returns null, so that row
 * yields no node.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIRow;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

public final class RowHandler extends org.apache.poi.commonxml.b.e
{
    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "row");
    /**
     * Object given at construction and handed unchanged to each XPOIRow this handler creates.
     */
    private final org.apache.poi.commonxml.b.a context;

    public RowHandler(org.apache.poi.commonxml.b.a sharedIdRegistry)
    {
        this.context = sharedIdRegistry;
    }

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject obj)
    {
        XPOIRow row = null;
        if (!(obj instanceof XPOISheet))
        {
            com.qo.logger.Logger2.error("Parent object must be instance of XPOISheet!");
        }
        else
        {
            row = new XPOIRow(xmlPullParser, this.context);
        }
        return row;
    }
}
